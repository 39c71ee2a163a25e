/*
 * Feeds a list of tweets into rows inflated from fragment_posh_list_item, and each row is drawn by
 * PoshItemUtil. The adapter keeps the largest total vote count across all tweets and hands it to
 * every row. It recomputes that count whenever tweets are added. Item ids are tweet ids, with
 * stable ids turned on. The Twitter connection state and the screen height are read once, at
 * construction.
 */
package com.lorvanix.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.appspot.lorvanix.lorvanix.model.Tweet;
import com.lorvanix.android.R;
import com.lorvanix.android.activities.TwitterLoginActivity;
import com.lorvanix.android.adapter.viewholder.PoshViewHolder;
import com.lorvanix.android.util.CommonUtils;
import com.lorvanix.android.util.PoshItemUtil;

import java.util.ArrayList;
import java.util.List;

public class PoshRecyclerViewAdapter extends RecyclerView.Adapter<PoshViewHolder> {

    private List<Tweet> poshs = new ArrayList<>();
    /**
     * Largest getTotalVotes over the list, or 0 for an empty list. For example, totals of 3, 7 and
     * 5 give 7.
     */
    private int maxTotalVotes = 0;
    private PoshViewHolder.ListInteractionListener listener;
    private Context context;
    /**
     * Read once, so a later login or logout is not reflected until a new adapter is built.
     */
    private boolean connectedWithTwitter;
    /**
     * Height of the default display in pixels.
     */
    private int height = 0;

    public PoshRecyclerViewAdapter(List<Tweet> items, Context context, PoshViewHolder.ListInteractionListener listener) {
        // Keeps the caller's list object, so addPoshList also grows the caller's list.
        poshs = items;
        this.context = context;
        this.listener = listener;
        connectedWithTwitter = TwitterLoginActivity.isConnected(context);

        setMaxTotalVotes();
        // Stable ids come from getItemId, so the tweet ids in the list must be unique.
        setHasStableIds(true);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
    }

    private void setMaxTotalVotes() {
        maxTotalVotes = 0;
        for (int i = 0; i < poshs.size(); i++) {
            Tweet posh = (Tweet)getItem(i);
            if (posh.getTotalVotes() >= maxTotalVotes) {
                maxTotalVotes = posh.getTotalVotes();
            }
        }
    }

    @Override
    public long getItemId(int i) {
        return ((Tweet)getItem(i)).getId();
    }

    /**
     * Appends and recomputes maxTotalVotes over the whole list.
     */
    public void addPoshList(List<Tweet> poshs) {
        this.poshs.addAll(poshs);
        setMaxTotalVotes();
        // A full refresh is needed because a new maximum can change the display of every row, not
        // only the new ones.
        notifyDataSetChanged();
    }

    @Override
    public PoshViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_posh_list_item, viewGroup, false);
        return new PoshViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(final PoshViewHolder poshViewHolder, int position) {
        // A new helper is created on each bind and given the screen height minus 300dp converted
        // to pixels.
        PoshItemUtil poshItemUtil = new PoshItemUtil(context, height - CommonUtils.dpToPx(300));
        Tweet posh = (Tweet)getItem(position);
        poshItemUtil.setView(posh, poshViewHolder, maxTotalVotes, listener, connectedWithTwitter);
    }

    public Object getItem(int position) {
        return poshs.get(position);
    }

    @Override
    public int getItemCount() {
        return poshs.size();
    }
}
