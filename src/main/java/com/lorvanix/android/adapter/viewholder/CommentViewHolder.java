/*
 * Holds the views of one comment row in a RecyclerView list, looked up once when the holder is
 * built so binding code can set them directly. A tap anywhere on the row is reported through
 * CommentInteractionListener.onCommentClick, with the row view as the anchor. The holder declares
 * onUserClick but attaches nothing to it.
 */
package com.lorvanix.android.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.appspot.lorvanix.lorvanix.model.User;
import com.lorvanix.android.R;
import com.lorvanix.android.customviews.TwitterTextView;

public class CommentViewHolder extends RecyclerView.ViewHolder{

    public TwitterTextView text;
    public TextView userText;
    public ImageView userImage;

    public static interface CommentInteractionListener{
        void onUserClick(User user);
        void onCommentClick(View anchor);
    }

    public CommentViewHolder(View itemView, final CommentInteractionListener listener) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the row still takes taps but nothing is reported.
                if (listener != null) {
                    listener.onCommentClick(v);
                }
            }
        });
        text = (TwitterTextView) itemView.findViewById(R.id.comment_text);
        userText = (TextView) itemView.findViewById(R.id.comment_name);
        userImage = (ImageView) itemView.findViewById(R.id.comment_user_image);
    }
}
