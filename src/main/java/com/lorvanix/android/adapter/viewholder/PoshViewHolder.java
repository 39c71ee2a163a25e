/*
 * Caches the child views of one post card in a RecyclerView list: author, media with a play
 * overlay, action buttons, vote bars and counts, and a comment preview. The constructor only looks
 * each view up by id and stores it in a public field for the adapter to fill and wire. The
 * listener argument is accepted, but no click handler is attached here. ListInteractionListener
 * gathers the callbacks that the card's controls can trigger.
 */
package com.lorvanix.android.adapter.viewholder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appspot.lorvanix.lorvanix.model.Tweet;
import com.lorvanix.android.R;
import com.lorvanix.android.customviews.TwitterTextView;

public class PoshViewHolder extends RecyclerView.ViewHolder {

    public boolean validVote = false;
    /**
     * The whole item view, the same object as itemView, kept under its own name.
     */
    public View poshView;

    public ImageView userImage;
    public TextView userName;
    public ImageView statusImage;
    public ImageView playImage;
    public CardView containerImage;
    public TextView moreButton;
    public TextView shareImage;

    public View votesContainer;
    public View downvotesContainer;
    public LinearLayout upvotesContainer;
    public TextView downvoteCountText;
    public TextView upvoteCountText;
    public View upvoteBar;
    public View downvoteBar;
    public TextView downvoteButton;
    public TextView upvoteButton;
    public View commentContainer;
    public ImageView commentImage;
    public TextView commentName;
    public TwitterTextView commentText;
    public TextView moreCommentText;
    public View commentInfoContainer;

    /**
     * Most of these callbacks pass the Tweet shown on the card. onUserClick passes only an id and
     * a name, and connectWithTwitter passes nothing.
     */
    public interface ListInteractionListener {
        void onAddUpvote(Tweet tweet);

        void onAddDownvote(Tweet tweet);

        void onUserClick(long id, String username);

        void connectWithTwitter();

        void onImageClick(View anchor, Tweet tweet);

        void onVideoClick(Tweet tweet);

        void onCommentsClick(View view, Tweet tweet);

        void onVotesClick(View view, Tweet tweet);

        void onDetailClick(View view, Tweet tweet);

        void onReportClick(Tweet tweet);
    }

    /**
     * Every lookup assumes the inflated layout contains these ids. A missing id leaves that field
     * null. A view of another type makes the cast throw ClassCastException.
     */
    public PoshViewHolder(View itemView, final ListInteractionListener listener) {
        super(itemView);

        poshView = itemView;
        userImage = (ImageView) itemView.findViewById(R.id.user_image);
        userName = (TextView) itemView.findViewById(R.id.user_name);
        statusImage = (ImageView) itemView.findViewById(R.id.posh_item_image);
        playImage = (ImageView) itemView.findViewById(R.id.posh_item_play_image);
        containerImage = (CardView) itemView.findViewById(R.id.container_image);
        moreButton = (TextView) itemView.findViewById(R.id.posh_item_button_more);
        shareImage = (TextView) itemView.findViewById(R.id.posh_item_button_share);
        votesContainer = itemView.findViewById(R.id.posh_item_votes_container);
        downvotesContainer = itemView.findViewById(R.id.posh_item_votes_container_downvotes);
        upvotesContainer = (LinearLayout) itemView.findViewById(R.id.posh_item_votes_container_upvotes);
        downvoteCountText = (TextView) itemView.findViewById(R.id.posh_item_number_downvotes);
        upvoteCountText = (TextView) itemView.findViewById(R.id.posh_item_number_upvotes);
        upvoteBar = itemView.findViewById(R.id.posh_item_bar_upvotes);
        downvoteBar = itemView.findViewById(R.id.posh_item_bar_downvotes);
        downvoteButton = (TextView) itemView.findViewById(R.id.posh_item_button_downvote);
        upvoteButton = (TextView) itemView.findViewById(R.id.posh_item_button_upvote);
        commentContainer = itemView.findViewById(R.id.posh_item_comment_container);
        // The comment preview uses the same ids that CommentViewHolder looks up, so the card must
        // contain the same comment views nested inside it.
        commentImage = (ImageView) itemView.findViewById(R.id.comment_user_image);
        commentName = (TextView) itemView.findViewById(R.id.comment_name);
        commentText = (TwitterTextView) itemView.findViewById(R.id.comment_text);
        moreCommentText = (TextView) itemView.findViewById(R.id.more_comment_text);
        commentInfoContainer = itemView.findViewById(R.id.posh_item_comment_info_container);
    }

}
