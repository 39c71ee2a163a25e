/*
 * Shows the signed-in user's profile screen: a toolbar whose home button goes back, a user card
 * filled from the Twitter account service, and buttons for a how-it-works screen, sharing the app,
 * sending feedback email, following on Twitter and logging out. onCreate sets the layout and
 * toolbar, then init looks up the user card and wires each section in a fixed order. The profile
 * card and the logout button depend on TwitterUtils.isTwitterConnected. Logout ends the activity
 * with a result code so the caller that started it can react.
 */
package com.lorvanix.android.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvanix.android.LorvanixApplication;
import com.lorvanix.android.R;
import com.lorvanix.android.util.CommonUtils;
import com.lorvanix.android.util.TwitterUtils;
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.User;

public class ProfileActivity extends BaseActivity {

    /**
     * Card holding the image, screen name and name. It is assigned in init and shown or hidden by
     * the credentials callback, which may run after init has returned.
     */
    View mUserContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(getString(R.string.title_activity_profile));

        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home (the up arrow) acts like back, but the item is still passed to super and super's
        // result is returned.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void init() {
        // Must be assigned before initProfile runs, because its callbacks change this view's
        // visibility.
        mUserContainer = findViewById(R.id.container_user);

        initProfile();
        initHow();
        initInvite();
        initFeedback();
        initFollow();
        initLogout();
    }

    private void initProfile() {
        // Without a Twitter connection nothing here runs, and the card keeps the visibility set by
        // the layout.
        if (TwitterUtils.isTwitterConnected(this)) {
            final ImageView userImage = (ImageView) findViewById(R.id.user_image);
            final TextView userScreenName = (TextView) findViewById(R.id.user_screen_name);
            final TextView userName = (TextView) findViewById(R.id.user_name);

            // A stored user id of zero or less means there is no user to verify, so no request is
            // made.
            if (TwitterLoginActivity.getUserId(this) > 0) {
                // verifyCredentials is asynchronous. Both callbacks update this activity's views
                // through the captured final locals and the field.
                Twitter.getApiClient().getAccountService().verifyCredentials(false, false, new Callback<User>() {
                    @Override
                    public void success(Result<User> result) {
                        User user = result.data;

                        Picasso.with(ProfileActivity.this).load(user.profileImageUrl).into(userImage);
                        // Screen names are shown with a leading @; for example, "news" becomes
                        // "@news".
                        userScreenName.setText("@" + user.screenName);
                        userName.setText(user.name);
                        mUserContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        // Any failure hides the whole card instead of leaving it partly filled.
                        mUserContainer.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    private void initHow() {
        View howButton = findViewById(R.id.button_how);
        howButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, HowActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initInvite() {
        View inviteButton = findViewById(R.id.button_invite);
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.shareApp(ProfileActivity.this);
            }
        });
    }

    private void initFeedback() {
        View feedbackButton = findViewById(R.id.button_feedback);
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is tracked before the chooser opens, so it counts even if the user
                // then cancels.
                LorvanixApplication.trackEvent("Feedback");

                // ACTION_SENDTO with a mailto URI limits the choice to apps that handle email.
                // Only the subject is prefilled.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "info@exampleapp.example", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.feedback_subject));
                startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.feedback_title)));
            }
        });
    }

    private void initFollow() {
        View followButton = findViewById(R.id.button_follow);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LorvanixApplication.trackEvent("Follow");

                // Opens a fixed screen name using the application context, after the event is
                // tracked.
                TwitterUtils.openProfile(getApplicationContext(), "exampleapp");
            }
        });
    }

    private void initLogout() {
        // The logout button is made visible and wired only when connected; otherwise it keeps its
        // layout visibility.
        if (TwitterUtils.isTwitterConnected(this)) {
            View logoutButton = findViewById(R.id.button_logout);
            logoutButton.setVisibility(View.VISIBLE);
            logoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logout runs before the result is set and the activity finishes, so the
                    // caller receives result code 1 after the logout has happened.
                    TwitterUtils.logoutFromTwitter(ProfileActivity.this);

                    Intent output = new Intent();
                    // Result code 1 equals Activity.RESULT_FIRST_USER; the intent carries no
                    // extras.
                    setResult(1, output);
                    finish();
                }
            });
        }
    }
}
