/*
 * Binds Vote rows from layout_votes_item. Each row shows the voter's name, an "upvoted" or
 * "downvoted" label in its matching color, and the voter's image. A tap on a row is forwarded to
 * the VoteInteractionListener with the vote and its user. The tweet id given at construction is
 * passed to image loading along with each user id.
 */
package com.lorvanix.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appspot.lorvanix.lorvanix.model.User;
import com.lorvanix.android.R;
import com.lorvanix.android.adapter.viewholder.VotesViewHolder;
import com.lorvanix.android.model.Vote;
import com.lorvanix.android.util.CommonUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class VoterRecyclerViewAdapter extends RecyclerView.Adapter<VotesViewHolder> {

    private List<Vote> votes = new ArrayList<>();
    private VotesViewHolder.VoteInteractionListener listener;
    private Context context;
    /**
     * A single Picasso instance, used to cancel pending loads on rows whose vote has no user.
     */
    private Picasso picasso;
    private long tweetId;

    public VoterRecyclerViewAdapter(long tweetId, List<Vote> votes, Context context, VotesViewHolder.VoteInteractionListener listener) {
        // Keeps the given list object rather than a copy.
        this.votes = votes;
        this.context = context;
        this.listener = listener;
        picasso = Picasso.with(context);
        this.tweetId = tweetId;
    }

    @Override
    public VotesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_votes_item, viewGroup, false);
        return new VotesViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final VotesViewHolder votesViewHolder, int position) {
        final Vote vote = (Vote)getItem(position);
        final User user = vote.getUser();
        // A new listener on each bind replaces the one a recycled row held for its previous vote.
        votesViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so it must be non-null. A vote
                // without a user has no profile to open.
                if (user != null) {
                    listener.onVoteClick(vote, user);
                }
            }
        });

        // Setting null clears the name when the vote has no user.
        votesViewHolder.userText.setText(user != null ? user.getName() : null);
        // Only the upvoted flag is checked, so every other vote gets the downvoted label and
        // color.
        if (vote.isUpvoted()) {
            votesViewHolder.text.setText(context.getResources().getString(R.string.upvoted));
            votesViewHolder.text.setTextColor(context.getResources().getColor(R.color.upvote));
        } else {
            votesViewHolder.text.setText(context.getResources().getString(R.string.downvoted));
            votesViewHolder.text.setTextColor(context.getResources().getColor(R.color.downvote));
        }

        // A user image is loaded only when the vote has a user, keyed by user id and tweet id.
        // Otherwise a recycled row's earlier image is cleared.
        if (user != null) {
            CommonUtils.loadUserImage(context, votesViewHolder.userImage, user.getPictureUrl(), user.getId(), tweetId);
        } else {
            picasso.cancelRequest(votesViewHolder.userImage);
            votesViewHolder.userImage.setImageDrawable(null);
        }
    }

    /**
     * Returns Object, which callers cast to Vote. A position outside the list throws.
     */
    public Object getItem(int position) {
        return votes.get(position);
    }

    @Override
    public int getItemCount() {
        return votes.size();
    }
}
