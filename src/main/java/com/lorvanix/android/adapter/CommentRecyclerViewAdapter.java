/*
 * Binds comments to rows inflated from layout_comment_item. Each row shows the comment text with
 * Twitter formatting and, when the comment has a user, the author's image and name. Taps on the
 * image or name go to the CommentInteractionListener given at construction. addComments replaces
 * the whole content and records the tweet id that image loading uses.
 */
package com.lorvanix.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appspot.lorvanix.lorvanix.model.Comment;
import com.lorvanix.android.R;
import com.lorvanix.android.adapter.viewholder.CommentViewHolder;
import com.lorvanix.android.util.CommonUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CommentRecyclerViewAdapter extends RecyclerView.Adapter<CommentViewHolder> {

    /**
     * Holds the list object passed to the constructor. addComments clears and refills that object,
     * so the caller's list changes too.
     */
    private List<Comment> comments = new ArrayList<>();
    private CommentViewHolder.CommentInteractionListener listener;
    /**
     * 0 until addComments is called; passed to the image loader together with the user id and
     * comment id.
     */
    private long tweetId;

    public CommentRecyclerViewAdapter(List<Comment> comments, CommentViewHolder.CommentInteractionListener listener) {
        this.comments = comments;
        this.listener = listener;
    }

    public void addComments(long tweetId, List<Comment> commentsList) {
        this.tweetId = tweetId;
        // Clearing first makes this a replace rather than an append. notifyDataSetChanged then
        // redraws every row.
        comments.clear();
        comments.addAll(commentsList);
        this.notifyDataSetChanged();
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_comment_item, viewGroup, false);
        return new CommentViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder commentViewHolder, int position) {
        final Comment comment = (Comment)getItem(position);

        // The text is set on every bind, so a recycled row never keeps an earlier comment's text.
        CommonUtils.setupTwitterTextView(commentViewHolder.text, comment.getComment());

        // Image, name and click handling need the comment's user. Comments without one clear all
        // three, which a recycled row may still hold for another user.
        if (comment.getUser() != null) {
            CommonUtils.loadUserImageForComments(commentViewHolder.itemView.getContext(), commentViewHolder.userImage,
                    comment.getUser().getPictureUrl(), comment.getUser().getId(), tweetId, comment.getId());

            commentViewHolder.userText.setText(comment.getUser().getName());
            // A new listener on each bind captures this row's comment. The null check allows the
            // adapter to be built with a null listener.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUserClick(comment.getUser());
                    }
                }
            };
            commentViewHolder.userImage.setOnClickListener(onClickListener);
            commentViewHolder.userText.setOnClickListener(onClickListener);
        } else {
            Picasso.with(commentViewHolder.itemView.getContext()).cancelRequest(commentViewHolder.userImage);
            commentViewHolder.userImage.setImageDrawable(null);
            commentViewHolder.userText.setText(null);
            commentViewHolder.userImage.setOnClickListener(null);
            commentViewHolder.userText.setOnClickListener(null);
        }
    }

    /**
     * Returns Object, which callers cast to Comment. A position outside the list throws.
     */
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }
}
