/*
 * Shows the comments of one tweet and posts new ones, with all data going through the DataManager
 * singleton on this activity's SpiceManager. onCreate starts with an empty adapter and requests
 * the tweet details. The activity itself is the listener, so onRequestSuccess stores the details
 * and fills the list. Sending a comment calls addComment and, on success, clears the input and
 * rebuilds the list from the stored details. A tap on a comment's user opens that Twitter profile.
 */
package com.lorvanix.android.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.appspot.lorvanix.lorvanix.model.Comment;
import com.appspot.lorvanix.lorvanix.model.TweetWithDetails;
import com.appspot.lorvanix.lorvanix.model.User;
import com.lorvanix.android.R;
import com.lorvanix.android.adapter.CommentRecyclerViewAdapter;
import com.lorvanix.android.adapter.viewholder.CommentViewHolder;
import com.lorvanix.android.manager.DataManager;
import com.lorvanix.android.util.TwitterUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the comments of one tweet (extra "tweet_id") and lets the user add one.
 */
public class CommentActivity extends BaseActivity implements RequestListener<TweetWithDetails>, CommentViewHolder.CommentInteractionListener {

    private CommentRecyclerViewAdapter adapter;
    private EditText input;
    /**
     * Read from the "tweet_id" extra, and 0 when the extra is missing.
     */
    private long tweetId;
    /**
     * The cached details; DataManager.addComment appends new comments to their list.
     */
    private TweetWithDetails details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.comments);

        tweetId = getIntent().getLongExtra("tweet_id", 0);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.comment_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentRecyclerViewAdapter(new ArrayList<Comment>(), this);
        recyclerView.setAdapter(adapter);

        input = (EditText) findViewById(R.id.comment_input);
        findViewById(R.id.comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });

        // The reply arrives in onRequestSuccess below, and the list stays empty until then.
        DataManager.getInstance().getTweetDetails(getSpiceManager(), tweetId, this);
    }

    /**
     * A blank input is not sent. The input is cleared once the comment is stored.
     */
    private void sendComment() {
        // Trimmed, so input of only spaces counts as blank and the text that is sent has no
        // leading or trailing spaces.
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        DataManager.getInstance().addComment(getSpiceManager(), text, tweetId, new RequestListener<Comment>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
            }

            @Override
            public void onRequestSuccess(Comment comment) {
                input.setText("");
                // Rebuilds from the stored details rather than adding the returned comment. Before
                // the first details reply, details is null and nothing is drawn.
                showComments();
            }
        });
    }

    private void showComments() {
        // Guards against a reply that has no details; a null comment list is shown as an empty
        // one.
        if (details != null && details.getDetails() != null) {
            List<Comment> comments = details.getDetails().getComments();
            adapter.addComments(tweetId, comments != null ? comments : new ArrayList<Comment>());
        }
    }

    /**
     * Failures are dropped, leaving the list as it was.
     */
    @Override
    public void onRequestFailure(SpiceException spiceException) {
    }

    @Override
    public void onRequestSuccess(TweetWithDetails tweetWithDetails) {
        // Kept so that later comment sends can redraw from the same object.
        details = tweetWithDetails;
        showComments();
    }

    @Override
    public void onUserClick(User user) {
        TwitterUtils.openAndTrackProfile(this, user.getId(), user.getName());
    }

    @Override
    public void onCommentClick(View anchor) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
