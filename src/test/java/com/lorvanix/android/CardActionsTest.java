/*
 * Exercises the buttons on a main-screen feed card: the overflow menu's copy and report items, the
 * share button, picture and video taps, and the clickable user name and text spans. Each test
 * reaches a card through AppTestCase's launch, feed and item helpers and taps it. It then checks
 * the effect through Robolectric shadows (the clipboard, the next started intent, dialog
 * fragments) or through the server's report list. startedText turns the next started intent into
 * one comparable string.
 */
package com.lorvanix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvanix.android.activities.PoshActivity;
import com.lorvanix.android.util.Base62;


import org.junit.Test;

public class CardActionsTest extends AppTestCase {

    /**
     * Builds the link expected for a post from the Base62 form of its ID.
     */
    private static String shortUrl(long id) {
        return "http://www.shortlink.example/s/" + Base62.fromBase10(id);
    }

    /** Opens the card's "more" menu and taps one of its items. */
    private void menu(View card, int itemId) {
        card.findViewById(R.id.posh_item_button_more).performClick();
        // The more button opens a popup window rather than a fragment, so the item is found in the
        // latest popup that the application shadow recorded.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(itemId).performClick();
        idle();
    }

    private String startedText() {
        // Takes the next intent off the shadow's queue, so each call checks a newer one. A SEND
        // intent is compared by its text extra, and any other intent by its data URI.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent.getAction() + " " + (Intent.ACTION_SEND.equals(intent.getAction())
                ? intent.getStringExtra(Intent.EXTRA_TEXT) : intent.getDataString());
    }

    @Test
    public void menuCopiesTheShortLinkAndReportsOnlyWhenConfirmed() {
        signIn();
        PoshActivity activity = launch(PoshActivity.class);
        View card = item(feed(activity, 0), 0);
        menu(card, R.id.posh_item_button_overflow_share);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shortUrl(5002), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The report dialog is answered first with Cancel, then with OK. The empty check at the
        // top of the second pass proves that the cancelled dialog sent no report.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            assertTrue(server.post(5002).reports.isEmpty());
            menu(card, R.id.posh_item_button_overflow_report);
            DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ReportDialog");
            ((AlertDialog) confirm.getDialog()).getButton(button).performClick();
            idle();
        }
        // The report request runs in the background, so the test polls until the server lists the
        // signed-in user as a reporter.
        waitFor("report", () -> server.post(5002).reports.contains(ALICE));
    }

    @Test
    public void shareButtonSendsTheOwnTextOnlyForOwnPosts() {
        signIn();
        RecyclerView hot = feed(launch(PoshActivity.class), 0);
        item(hot, 0).findViewById(R.id.posh_item_button_share).performClick();
        // Position 0 is another user's post and gets the "Post by @…" text. Position 5 (post 5008)
        // is the signed-in user's own post and gets the "My post" text.
        assertEquals("android.intent.action.SEND Post by @carol on Lorvanix: " + shortUrl(5002), startedText());
        item(hot, 5).findViewById(R.id.posh_item_button_share).performClick();
        assertEquals("android.intent.action.SEND My post on Lorvanix: " + shortUrl(5008), startedText());
    }

    @Test
    public void pictureOpensFullScreenAndVideoOpensItsUrl() {
        PoshActivity activity = launch(PoshActivity.class);
        RecyclerView hot = feed(activity, 0);
        FragmentManager fm = activity.getSupportFragmentManager();
        item(hot, 0).findViewById(R.id.posh_item_image).performClick();
        idle();
        DialogFragment full = (DialogFragment) fm.findFragmentByTag("dialog");
        // The picture URL points at this test's server port. The wait below holds until the
        // full-screen image has a drawable.
        assertEquals("http://127.0.0.1:" + server.port() + "/img/photo1.png", full.getArguments().getString("url"));
        ImageView image = (ImageView) full.getDialog().findViewById(R.id.fullscreen_image);
        waitFor("picture", () -> image.getDrawable() != null);
        // Tapping the full-screen image dismisses the dialog, so its tag no longer finds a
        // fragment.
        image.performClick();
        idle();
        assertNull(fm.findFragmentByTag("dialog"));
        // Card 2 carries a video, so tapping its image starts a VIEW intent for the video URL
        // instead of opening the dialog.
        item(hot, 2).findViewById(R.id.posh_item_image).performClick();
        assertEquals("android.intent.action.VIEW https://video.example/v1.mp4", startedText());
    }

    @Test
    public void usersMentionsAndLinksOpenTheirPages() {
        RecyclerView hot = feed(launch(PoshActivity.class), 0);
        item(hot, 0).findViewById(R.id.user_name).performClick();
        assertEquals("android.intent.action.VIEW https://twitter.com/intent/user?user_id=1003", startedText());
        // Card 5's text holds a web link and card 6's holds a mention. Each opens its target
        // through the span's onClick.
        tapFirstLink(item(hot, 5));
        assertEquals("android.intent.action.VIEW https://blog.example/robolectric", startedText());
        tapFirstLink(item(hot, 6));
        assertEquals("android.intent.action.VIEW twitter://user?screen_name=alice", startedText());
    }

    /**
     * Calls the first span's onClick as a tap would. This throws if the text holds no
     * ClickableSpan, and the cast assumes the text was set as a Spanned.
     */
    private static void tapFirstLink(View card) {
        TextView text = (TextView) card.findViewById(R.id.comment_text);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
    }
}
