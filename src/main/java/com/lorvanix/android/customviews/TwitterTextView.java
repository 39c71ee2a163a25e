/*
 * Turns @names, #tags and http or https links in a text into ClickableSpans that report the
 * matched string to one listener. gatherLinksForText builds the spans and sets the text. The spans
 * react to touches only when a movement method such as LocalLinkMovementMethod is set on the view;
 * that method maps a touch to a character offset and calls the span it finds there.
 */
package com.lorvanix.android.customviews;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A TextView whose @names, #tags and http(s) links are clickable. A tap hands the clicked string
 * to the {@link TextLinkClickListener}.
 */
public class TwitterTextView extends TextView {

    private static final Pattern LINKS = Pattern.compile("@\\w+|#\\w+|https?://\\S+");

    private TextLinkClickListener listener;

    public interface TextLinkClickListener {
        void onTextLinkClick(View textView, String clickedString);
    }

    public TwitterTextView(Context context) {
        super(context);
    }

    public TwitterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTextLinkClickListener(TextLinkClickListener listener) {
        this.listener = listener;
    }

    public void gatherLinksForText(String text) {
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = LINKS.matcher(text);
        while (matcher.find()) {
            // Copied to a final local so that each span keeps its own match.
            final String clicked = matcher.group();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onTextLinkClick(widget, clicked);
                    }
                }
            }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Replaces any earlier text and spans. A listener set later still applies, because the
        // spans read the field at click time.
        setText(spannable);
    }

    /**
     * Calls the ClickableSpan a tap is released over. Touches elsewhere are left to the view.
     */
    public static class LocalLinkMovementMethod extends LinkMovementMethod {

        private static LocalLinkMovementMethod instance;

        public static LocalLinkMovementMethod getInstance() {
            // Created lazily and shared by every view that uses it.
            if (instance == null) {
                instance = new LocalLinkMovementMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            Layout layout = widget.getLayout();
            if ((action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) || layout == null) {
                return false;
            }
            // Converts the touch from view coordinates to layout coordinates by removing the
            // padding and adding the scroll.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
            if (links.length == 0) {
                return false;
            }
            // A DOWN on a span is consumed so that the matching UP also comes here; only the UP
            // fires the click.
            if (action == MotionEvent.ACTION_UP) {
                links[0].onClick(widget);
            }
            return true;
        }
    }
}
