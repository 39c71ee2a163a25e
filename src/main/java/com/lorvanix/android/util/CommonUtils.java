/*
 * Static UI helpers. Profile images load with Picasso and fall back to a server endpoint. Links
 * and the share chooser open through intents, after logging analytics events through the
 * application. Mentions and URLs in a TwitterTextView become clickable. Other helpers convert dp
 * to pixels, format elapsed time compactly and read the current user's vote flags from a Tweet.
 * The link click listener and the link color use the static application context, not the caller's.
 */
package com.lorvanix.android.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.appspot.lorvanix.lorvanix.model.Tweet;
import com.lorvanix.android.LorvanixApplication;
import com.lorvanix.android.R;
import com.lorvanix.android.customviews.TwitterTextView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {

    private static final String TAG = CommonUtils.class.getSimpleName();
    /**
     * Read once when the class loads, so the application context must already exist by then.
     */
    private static Context context = LorvanixApplication.getContext();
    /**
     * Used for times older than three days: two-digit day, a dot and a space, then two-digit
     * month.
     */
    private static SimpleDateFormat sf = new SimpleDateFormat("dd. MM", Locale.ENGLISH);

    /**
     * The given URL is tried first. Only if Picasso reports an error is a second load made from
     * the profile picture endpoint, keyed by user id and tweet id.
     */
    public static void loadUserImage(Context context, final ImageView imageView, String url,
                                     final long userId, final long tweetId) {
        final Picasso picasso = Picasso.with(context);
        picasso.load(url).into(imageView, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {
                // fall back to the server-side profile picture
                String format = String.format("http://www.app-host.example/profilepic?u=%s&t=%s",
                        userId, tweetId);
                picasso.load(format).into(imageView);

            }
        });

    }

    /**
     * Same as loadUserImage, except that the fallback URL also carries the comment id.
     */
    public static void loadUserImageForComments(Context context, final ImageView imageView,
        String url,
        final long userId,
        final long tweetId, final long commentId) {
        final Picasso picasso = Picasso.with(context);
        picasso.load(url).into(imageView, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {
                // fall back to the server-side profile picture
                String format = String.format("http://www.app-host.example/profilepic?u=%s&t=%s&c=%s",
                        userId, tweetId, commentId);
                picasso.load(format).into(imageView);

            }
        });
    }


    /**
     * The link is logged as an analytics event before the view intent starts.
     * FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that is not an activity.
     */
    public static void openAndTrackLink(Context context, String href) {
        LorvanixApplication.trackEvent("Link", href);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(href));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }


    public static void setupTwitterTextView(TwitterTextView twitterTextView, String text) {
        twitterTextView.setText(text);

        MovementMethod m = twitterTextView.getMovementMethod();
        // An existing LinkMovementMethod is kept. Otherwise the local one is installed, but only
        // when the view allows clickable links.
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            if (twitterTextView.getLinksClickable()) {
                twitterTextView.setMovementMethod(
                        TwitterTextView.LocalLinkMovementMethod.getInstance());
            }
        }
        twitterTextView.setOnTextLinkClickListener(new TwitterTextView.TextLinkClickListener() {
            @Override
            public void onTextLinkClick(View textView, String clickedString) {
                // Clicks are routed by first character. '@' opens that profile, with the '@'
                // stripped and id 0. 'h' is treated as a URL. Anything else is ignored.
                if (clickedString.charAt(0) == '@') {
                    TwitterUtils.openAndTrackProfile(context, 0, clickedString.substring(1));
                } else if (clickedString.charAt(0) == 'h') {
                    CommonUtils.openAndTrackLink(context, clickedString);
                }
            }
        });

        twitterTextView.gatherLinksForText(text);
        twitterTextView.setTextColor(Color.BLACK);
        twitterTextView.setLinkTextColor(context.getResources().getColor(R.color.links));

    }

    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics =
                LorvanixApplication.getContext().getResources().getDisplayMetrics();
        // Scales by the display density factor. With density 2, 10 dp gives 20 px.
        return Math.round(dp * displayMetrics.density);
    }

    /**
     * The elapsed milliseconds are split into seconds, minutes, hours and days by dividing by 60,
     * 60 and 24 in turn. Only the largest nonzero unit is returned. For example, 90,061 seconds
     * gives 1 s, 1 m, 1 h and 1 d, so the result is "1 d".
     */
    public static String getFriendlyTime(Date dateTime) {
        StringBuffer time = new StringBuffer();

        long sec = 0;
        long min = 0;
        long hrs = 0;
        long days = 0;

        Date current = Calendar.getInstance().getTime();
        long diffInms = current.getTime() - dateTime.getTime();
        long diffInSeconds = diffInms / 1000;

        sec = diffInSeconds >= 60 ? diffInSeconds % 60 : diffInSeconds;
        diffInSeconds = (diffInSeconds / 60);

        min = diffInSeconds >= 60 ? diffInSeconds % 60 : diffInSeconds;
        diffInSeconds = (diffInSeconds / 60);

        hrs = diffInSeconds >= 24 ? diffInSeconds % 24 : diffInSeconds;
        diffInSeconds = (diffInSeconds / 24);

        days = diffInSeconds;

        // Four or more days show the date; one to three days show "n d".
        if (days > 3) {
            return sf.format(dateTime);
        } else if (days > 0) {
            return days + " d";
        } else if (hrs > 0) {
            return hrs + " h";
        } else if (min > 0) {
            return min + " m";
        } else {
            return sec + " s";
        }
    }

    public static int getUpvotes(Tweet tweet) {
        return tweet.getUpvotes();
    }

    public static int getDownvotes(Tweet tweet) {
        return tweet.getDownvotes();
    }

    /**
     * True if the current user has either upvoted or downvoted the tweet. Null flags count as no
     * vote. A NullPointerException, for example from a null tweet, is logged and returns false.
     */
    public static boolean isVotedByMe(Tweet tweet) {
        try {

            if (tweet.getDownvotedByCurrentUser() != null &&
                    tweet.getDownvotedByCurrentUser()) {
                return true;
            } else if (tweet.getUpvotedByCurrentUser() == null) {
                return false;
            } else if (tweet.getUpvotedByCurrentUser() == false) {
                return false;
            } else {
                return true;
            }

        } catch (NullPointerException npe) {
            Log.e(TAG, "could not get vote state");
            return false;
        }
    }

    /**
     * True only when the downvote flag is non-null and true; a NullPointerException is logged and
     * returns false.
     */
    public static boolean isDownvotedByMe(Tweet tweet) {
        try {
            if (tweet.getDownvotedByCurrentUser() != null && tweet.getDownvotedByCurrentUser()) {
                return true;
            } else {
                return false;
            }
        } catch (NullPointerException npe) {
            Log.e(TAG, "could not get vote state");
            return false;
        }
    }

    /**
     * True only when the upvote flag is non-null and true; a NullPointerException is logged and
     * returns false.
     */
    public static boolean isUpvotedByMe(Tweet tweet) {
        try {
            if (tweet.getUpvotedByCurrentUser() != null && tweet.getUpvotedByCurrentUser()) {
                return true;
            } else {
                return false;
            }
        } catch (NullPointerException npe) {
            Log.e(TAG, "could not get vote state");
            return false;
        }
    }

    /**
     * Logs a menu share event, then offers the invite text as plain text through a chooser titled
     * with the invite_chooser string.
     */
    public static void shareApp(Context context) {
        LorvanixApplication.trackEvent("Sharing is caring" ,"Menu");
        Intent share = new Intent(Intent.ACTION_SEND);
        String tweetText = context.getResources().getString(R.string.sharing_is_caring);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, tweetText);

        Intent chooser =
                Intent.createChooser(share, context.getResources().getString(R.string.invite_chooser));
        context.startActivity(chooser);

    }

}
