/*
 * Holds the text, user picture and user name views of one vote row, each found once by id.
 * VoteInteractionListener declares a callback that takes the Vote and its User, but this holder
 * takes no listener and sets no click handler.
 */
package com.lorvanix.android.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.appspot.lorvanix.lorvanix.model.User;
import com.lorvanix.android.R;
import com.lorvanix.android.model.Vote;

public class VotesViewHolder extends RecyclerView.ViewHolder {

    public TextView text;
    public ImageView userImage;
    public TextView userText;

    public static interface VoteInteractionListener {
        void onVoteClick(Vote vote, User user);
    }

    public VotesViewHolder(View itemView) {
        super(itemView);
        text = (TextView) itemView.findViewById(R.id.votes_text);
        userImage = (ImageView) itemView.findViewById(R.id.votes_user_image);
        userText = (TextView) itemView.findViewById(R.id.votes_user_name);
    }
}
