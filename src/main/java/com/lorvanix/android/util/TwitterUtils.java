/*
 * Static helpers that hand tweets and Twitter profiles to other apps through intents, logging an
 * analytics event first. Sharing builds plain text from string resources around a short link made
 * from the tweet id. It picks the own-tweet wording when the tweet's user matches the logged-in
 * user, and steers the send intent to the Twitter app when one can take it. Profile opening
 * prefers a numeric id and falls back to a screen name.
 */
package com.lorvanix.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.appspot.lorvanix.lorvanix.model.Tweet;
import com.lorvanix.android.LorvanixApplication;
import com.lorvanix.android.R;
import com.lorvanix.android.activities.TwitterLoginActivity;

import java.util.List;

public class TwitterUtils {

    public static void shareToTwitter(Context context, Tweet tweet) {
        LorvanixApplication.trackEvent("Share", "" + tweet.getId());
        Intent i = new Intent(Intent.ACTION_SEND);
        // Tweets by the logged-in user get the own-share wording, and all others get the generic
        // text.
        String text = tweet.getUserId().longValue() == TwitterLoginActivity.getUserId(context)? getOwnShareText(tweet) : getShareText(tweet);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, text);
        setTwitterAppOnly(i);
        context.startActivity(i);
    }

    public static void openAndTrackProfile(Context context, long userID, String screenName) {
        // A positive id wins; otherwise a non-empty screen name is used, and with neither nothing
        // is tracked or opened.
        if (userID > 0) {
            LorvanixApplication.trackEvent("User", "" + userID);
            openProfile(context, userID);
        } else if (screenName !=  null && !screenName.isEmpty()) {
            LorvanixApplication.trackEvent("User", screenName);
            openProfile(context, screenName);
        }
    }

    public static void openProfile(Context context, long userID) {
        String url = "https://twitter.com/intent/user?user_id=" + userID;
        LorvanixApplication.trackEvent("Open Profile", "" + userID);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        context.startActivity(i);
    }

    public static void openProfile(Context context, String screenName) {
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + screenName));
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/" + screenName));
        }
        // The new-task flag lets this start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getShareText(Tweet tweet) {
        // Without a screen name the alternate resource is formatted with the short link alone;
        // otherwise the screen name comes first, then the link.
        return tweet.getScreenName() != null ? String.format(LorvanixApplication.getContext().getString(R.string.twitter_share_text), tweet.getScreenName(), getShortUrl(tweet)) : String.format(LorvanixApplication.getContext().getString(R.string.twitter_share_text_alt), getShortUrl(tweet));
    }

    public static String getOwnShareText(Tweet tweet) {
        return String.format(LorvanixApplication.getContext().getString(R.string.twitter_share_text_own), getShortUrl(tweet));
    }

    public static String getClipboardText(Tweet tweet) {
        return getShortUrl(tweet);
    }

    // Targets the official Twitter app directly if it can handle the intent
    public static void setTwitterAppOnly(Intent intent) {
        // Only activities that match the default category are listed, as startActivity needs. The
        // first whose package begins with the Twitter prefix is pinned, and if none matches the
        // intent is left for normal resolution.
        List<ResolveInfo> resInfo = LorvanixApplication.getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : resInfo) {
            if (info.activityInfo.packageName.startsWith("com.twitter.android")) {
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                break;
            }
        }
    }

    public static String getShortUrl(Tweet tweet) {
        // The tweet id, converted by Base62.fromBase10, is appended to a fixed path.
        return "http://www.shortlink.example/s/" + Base62.fromBase10(tweet.getId());
    }

    public static boolean isTwitterConnected(Context context) {
        return TwitterLoginActivity.isConnected(context);
    }

    public static void logoutFromTwitter(Context context) {
        TwitterLoginActivity.logout(context);
    }
}
