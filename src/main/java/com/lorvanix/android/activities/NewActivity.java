/*
 * Shows a shared tweet and lets the user turn it into a new post. onCreate keeps the launching
 * intent only when it is a plain-text share, and picks one of two layouts based on that.
 * initActionSendView pulls a numeric status id out of the shared text into currentTweetId and asks
 * the Twitter API for that tweet. mStatusCallback then fills the hidden status card and swaps it
 * in for the info text. The create button calls addTweet, which sends currentTweetId to the
 * backend through the spice manager and finishes the activity when the request succeeds.
 */
package com.lorvanix.android.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.FontAwesome;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.lorvanix.android.LorvanixApplication;
import com.lorvanix.android.R;
import com.lorvanix.android.network.requests.CreatePostRequest;
import com.lorvanix.android.util.CommonUtils;
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * start activity from Android share menu
 */
public class NewActivity extends BaseActivity {

    private static final String TAG = NewActivity.class.getSimpleName();

    /**
     * Set only when the activity is started by a text/plain ACTION_SEND intent; it stays null
     * otherwise and selects the plain layout in onCreate.
     */
    private Intent actionSend;

    /**
     * Stays 0 until initActionSendView parses a status id from the shared text; addTweet sends
     * whatever value it holds at click time.
     */
    private long currentTweetId = 0;

    // SIMPLE_DATE_FORMAT for tweet creation date.
    final String TWITTER = "EEE MMM dd HH:mm:ss ZZZZZ yyyy";

    /**
     * incoming activity - start with action send (share posh).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Get intent, action and MIME type
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Both the action and the MIME type must match, so a share of an image or of any other
        // type falls through to the plain layout.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                actionSend = intent;
            }
        }

        // The share layout has to be set before initActionSendView runs, because that method and
        // mStatusCallback look up views that only exist in activity_new_action_send.
        if (actionSend != null) {
            setContentView(R.layout.activity_new_action_send);
            initActionSendView();

        } else {
            setContentView(R.layout.activity_new);
            Intent returnIntent = new Intent();
            // Without a share, the activity only sets result code 1 with an empty intent for its
            // caller.
            setResult(1, returnIntent);
        }

        LorvanixApplication.trackScreen("New Post");
        initActionBar();
    }

    /**
     * Registered only in initActionSendView, after the share layout is set, so the findViewById
     * lookups below resolve against that layout.
     */
    private Callback<Tweet> mStatusCallback = new Callback<Tweet>() {

        @Override
        public void success(Result<Tweet> result) {
            // A null result or null tweet leaves the info text visible and the status card hidden.
            if (result != null && result.data != null) {
                Tweet tweet = result.data;
                Picasso picasso = Picasso.with(NewActivity.this);

                TextView infoText = (TextView) findViewById(R.id.text_action_send);
                View statusContainer = findViewById(R.id.container_status);
                ImageView statusUserImage = (ImageView) statusContainer.findViewById(R.id.user_image);
                TextView statusUserDisplayName = (TextView) statusContainer.findViewById(R.id.user_display_name);
                TextView statusUserName = (TextView) statusContainer.findViewById(R.id.user_twitter_name);
                TextView statusUserText = (TextView) statusContainer.findViewById(R.id.posh_item_text);
                ImageView statusMediaImage = (ImageView) statusContainer.findViewById(R.id.posh_item_image);
                TextView statusTime = (TextView) statusContainer.findViewById(R.id.posh_item_time);

                statusUserText.setText(tweet.text);
                statusUserName.setText("@" + tweet.user.screenName);
                statusUserDisplayName.setText(tweet.user.name);

                // The parse uses the pattern in TWITTER (weekday, month, day, time, zone offset,
                // year); if it fails, the error is logged and reported, and the time view keeps
                // its layout text while the rest of the card still fills.
                try {
                    SimpleDateFormat sf = new SimpleDateFormat(TWITTER);
                    Date d = sf.parse(tweet.createdAt);
                    statusTime.setText(CommonUtils.getFriendlyTime(d));
                } catch (ParseException e) {
                    Log.e(TAG, "could not parse date", e);
                    Crashlytics.logException(e);
                }
                picasso.load(tweet.user.profileImageUrl).into(statusUserImage);

                // Only the first extended media item is shown; the image view is hidden when the
                // tweet has no media, so an empty slot is not left in the card.
                if (tweet.extendedEtities != null && tweet.extendedEtities.media != null
                        && tweet.extendedEtities.media.size() > 0) {
                    statusMediaImage.setVisibility(View.VISIBLE);
                    picasso.load(tweet.extendedEtities.media.get(0).mediaUrl).into(statusMediaImage);
                } else {
                    statusMediaImage.setVisibility(View.GONE);
                }

                // The info text and the card swap visibility only after every field is set, so a
                // half-filled card is never shown.
                infoText.setVisibility(View.GONE);
                statusContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void failure(TwitterException e) {
        }
    };

    /**
     * Sets up the share screen: the create button with a Twitter icon, then the check of the
     * shared text, then either a tweet lookup or a "no valid post" state with the button hidden.
     */
    private void initActionSendView() {
        TextView infoText = (TextView) findViewById(R.id.text_action_send);
        View statusContainer = findViewById(R.id.container_status);
        Button buttonAddNewPosh = (Button) findViewById(R.id.button_create_post);
        buttonAddNewPosh.setCompoundDrawables(new IconicsDrawable(this, FontAwesome.Icon.faw_twitter)
                .colorRes(R.color.white).sizeDp(25), null, null, null);
        buttonAddNewPosh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                addTweet();
            }
        });

        String receivedShare = actionSend.getStringExtra(Intent.EXTRA_TEXT);
        String tweetId = null;
        boolean validTweet = false;

        // validTweet only records that EXTRA_TEXT exists; the URL shape is checked in the next
        // condition.
        if (receivedShare != null) {
            validTweet = true;
        }

        // The status card stays hidden until mStatusCallback succeeds.
        statusContainer.setVisibility(View.GONE);

        // The text must contain the Twitter domain and a "/status/" segment; anything else, or a
        // missing extra, gets the "not found" branch.
        if (validTweet && receivedShare.contains("twitter.com") && receivedShare.contains("/status/")) {
            try {
                // getTwitterId returns "" when no digit follows "/status/", and a run too long for
                // a long also fails, so both cases throw NumberFormatException and are handled
                // like an invalid post.
                currentTweetId = Long.parseLong(getTwitterId(receivedShare));
                tweetId = "" + currentTweetId;
            } catch (NumberFormatException e) {
                infoText.setText(getResources().getString(R.string.no_valid_post));
                buttonAddNewPosh.setVisibility(View.GONE);
                LorvanixApplication.trackEvent("New Post Intent", "tweet not found");
                return;
            }

            infoText.setText(getResources().getString(R.string.tweet_found));
            // The tweet is fetched asynchronously; until the callback runs, the screen shows the
            // "tweet found" text.
            Twitter.getApiClient().getStatusesService().show(currentTweetId, false, false, false,
                    mStatusCallback);

            LorvanixApplication.trackEvent("New Post Intent", tweetId);
        } else {
            infoText.setText(getResources().getString(R.string.no_valid_post));
            buttonAddNewPosh.setVisibility(View.GONE);
            LorvanixApplication.trackEvent("New Post Intent", "tweet not found");
        }
        Log.i(TAG, "" + receivedShare);

    }

    /**
     * Returns the run of ASCII digits right after the first "/status/", stopping at the first
     * non-digit; for example ".../status/12345?s=20" yields "12345", and ".../status/abc" yields
     * "". The caller has already checked that "/status/" is present, so indexOf never returns -1
     * here.
     */
    public static String getTwitterId(String input) {
        StringBuilder result = new StringBuilder(input.length());
        int i = input.indexOf("/status/") + "/status/".length();
        while (i < input.length()) {
            char ch = input.charAt(i);
            // '/' and ':' sit on either side of '0'..'9' in ASCII, so this test accepts exactly
            // the decimal digits.
            if (ch > '/' && ch < ':') {
                result.append(ch);
            } else {
                break;
            }
            i++;
        }
        return result.toString();
    }

    /**
     * Turns on the up arrow, and onOptionsItemSelected maps it to onBackPressed.
     */
    private void initActionBar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(getResources().getString(R.string.action_new));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is mapped to back, but the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts currentTweetId to the backend; a success result of true sets RESULT_CANCELED with an
     * empty intent before finishing, while false finishes without setting a result here.
     */
    private void addTweet() {

        LorvanixApplication.trackEvent("Add new Post", "" + currentTweetId);
        RequestListener<Boolean> requestListener = new RequestListener<Boolean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
            }

            @Override
            public void onRequestSuccess(Boolean result) {
                if (result) {
                    Intent returnIntent = new Intent();
                    setResult(RESULT_CANCELED, returnIntent);
                    finish();
                } else {
                    finish();
                }
            }
        };
        getSpiceManager().execute(new CreatePostRequest(currentTweetId), requestListener);
    }

    /**
     * let the user share an invite via the share view
     */
    private void inviteFriends() {
        // Builds a plain-text share of the invite message and opens the system chooser; the
        // activity then finishes, so the chooser returns to the previous screen.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, this.getResources().getString(
                R.string.invite_share_text));
        startActivity(Intent.createChooser(sendIntent, this.getResources().getString(
                R.string.share)));
        finish();
    }

    /**
     * Show dialog to invite friends
     */
    @SuppressLint("ValidFragment")
    private class InviteFriendsDialog extends DialogFragment {
        /**
         * Yes starts the invite share, and no just closes this activity; both choices are tracked
         * as analytics events.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.invite_friends)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            LorvanixApplication.trackEvent("Invite Friends Dialog", "yes");
                            inviteFriends();
                        }
                    }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            LorvanixApplication.trackEvent("Invite Friends Dialog", "no");
                            finish();
                        }
                    });
            // Create the AlertDialog object and return it
            return builder.create();
        }
    }

    /**
     * show Dialog to confirm creating new posh
     */
    @SuppressLint("ValidFragment")
    private class CreatePoshDialog extends DialogFragment {
        /**
         * OK creates the post through addTweet; cancel only records the event and leaves the
         * screen open.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.use_tweet_to_create_new_post)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            LorvanixApplication.trackEvent("Create Posh Dialog", "create");
                            addTweet();
                        }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            LorvanixApplication.trackEvent("Create Posh Dialog", "cancel");
                        }
                    });
            // Create the AlertDialog object and return it
            return builder.create();
        }
    }

}
