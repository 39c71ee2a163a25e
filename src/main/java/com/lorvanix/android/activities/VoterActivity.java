/*
 * Lists who upvoted and who downvoted one tweet, whose id arrives in the "tweet_id" intent extra.
 * On a first start, the tweet cached in DataManager fills the vote bars and buttons through
 * PoshItemUtil. A DetailRequest run by the spice manager then fetches the tweet's details, and
 * onRequestSuccess turns them into Vote rows for a VoterRecyclerViewAdapter. Tapping a row comes
 * back through onVoteClick and opens that user's profile.
 */
package com.lorvanix.android.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.appspot.lorvanix.lorvanix.model.Tweet;
import com.appspot.lorvanix.lorvanix.model.TweetWithDetails;
import com.appspot.lorvanix.lorvanix.model.User;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.lorvanix.android.R;
import com.lorvanix.android.adapter.VoterRecyclerViewAdapter;
import com.lorvanix.android.adapter.viewholder.VotesViewHolder;
import com.lorvanix.android.manager.DataManager;
import com.lorvanix.android.model.Vote;
import com.lorvanix.android.network.requests.DetailRequest;
import com.lorvanix.android.util.PoshItemUtil;
import com.lorvanix.android.util.TwitterUtils;

import java.util.ArrayList;
import java.util.List;

public class VoterActivity extends BaseActivity implements RequestListener<TweetWithDetails>, VotesViewHolder.VoteInteractionListener  {

    private static final String TAG = VoterActivity.class.getSimpleName();

    /**
     * Null until the first successful detail request; each success replaces it with a new adapter.
     */
    private VoterRecyclerViewAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Cached tweet used for the vote bars. It is looked up only when savedInstanceState is null,
     * so it stays null after a restore.
     */
    private Tweet tweet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voter);

        recyclerView = (RecyclerView)findViewById(R.id.recylcerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // A missing extra gives 0, and that value is then used for both the cache lookup and the
        // request.
        long tweetId = getIntent().getLongExtra("tweet_id", 0);

        // Only a first creation reads the cache. If the cache lacks the tweet, the bars are left
        // as the layout defines them.
        if (savedInstanceState == null) {
            tweet = DataManager.getInstance().getTweetById(tweetId);
            if (tweet != null) {
                setData();
            }
        }
        // The adapter is created only in onRequestSuccess, so it is null here and the request is
        // sent. This activity receives the result as the listener.
        if (adapter == null) {
            DetailRequest request = new DetailRequest(tweetId);
            getSpiceManager().execute(request, this);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(R.string.voter);
    }

    private void setData() {
        if (tweet != null) {
            PoshItemUtil poshItemUtil = new PoshItemUtil(this);

            TextView downvoteCountText = (TextView)findViewById(R.id.posh_item_number_downvotes);
            TextView upvoteCountText = (TextView)findViewById(R.id.posh_item_number_upvotes);
            View upvoteBar = findViewById(R.id.posh_item_bar_upvotes);
            View downvoteBar = findViewById(R.id.posh_item_bar_downvotes);

            TextView downvoteButton = (TextView)findViewById(R.id.posh_item_button_downvote);
            TextView upvoteButton = (TextView)findViewById(R.id.posh_item_button_upvote);

            // PoshItemUtil fills the bars, buttons and counts from the tweet's votes.
            poshItemUtil.setVoteView(tweet, downvoteBar, upvoteBar, downvoteButton, upvoteButton, downvoteCountText, upvoteCountText);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up navigates back and consumes the event.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
    }

    @Override
    public void onRequestSuccess(TweetWithDetails tweetWithDetails) {

        Log.i(TAG, "received tweet details");

        // Upvoters come first and downvoters second, each in list order. For example, two upvoters
        // and one downvoter give three rows, and the first two are marked upvoted.
        List<Vote> votes = new ArrayList<>();

        // A missing details object or a missing list adds no rows; with no details at all, the
        // adapter gets an empty list.
        if (tweetWithDetails.getDetails() != null) {
            if (tweetWithDetails.getDetails().getUpvotedBy() != null) {
                for (User user : tweetWithDetails.getDetails().getUpvotedBy()) {
                    Vote vote = new Vote();
                    // Only the flag for the vote's own direction is set; the adapter shows any
                    // vote not marked upvoted as downvoted.
                    vote.setUpvoted(true);
                    vote.setUser(user);
                    votes.add(vote);
                }
            }

            if (tweetWithDetails.getDetails().getDownvotedBy() != null) {
                for (User user : tweetWithDetails.getDetails().getDownvotedBy()) {
                    Vote vote = new Vote();
                    vote.setDownvoted(true);
                    vote.setUser(user);
                    votes.add(vote);
                }
            }
        }

        // The tweet id is read from the intent again for image loading. This activity serves as
        // both the context and the click listener.
        adapter = new VoterRecyclerViewAdapter(getIntent().getLongExtra("tweet_id", 0), votes, this, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onVoteClick(Vote vote, User user) {
        // Passes the user's id and name to TwitterUtils, which opens and tracks the profile.
        TwitterUtils.openAndTrackProfile(this, user.getId(), user.getName());
    }
}
