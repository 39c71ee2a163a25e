package com.lorvanix.android.customviews;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page once the last items come into view and a cursor is known, and not again
 * until more items have arrived. A new adapter or fewer items (a refresh) start again at page 1.
 */
public abstract class EndlessOnScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    private String currentCursor;
    private int currentPage = 1;
    /**
     * Item count when the last page was asked for, -1 when none was.
     */
    private int requestedAt = -1;

    public EndlessOnScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore(int currentPage, String currentCursor);

    /**
     * @param currentCursor where the next page starts, null when there is none
     */
    public void setCurrentCursor(String currentCursor) {
        this.currentCursor = currentCursor;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int count = layoutManager.getItemCount();
        if (recyclerView.getAdapter() != adapter || count < requestedAt) {
            adapter = recyclerView.getAdapter();
            currentPage = 1;
            requestedAt = -1;
        }
        if (currentCursor != null && count > requestedAt && count > 0
                && layoutManager.findLastVisibleItemPosition() >= count - 2) {
            requestedAt = count;
            onLoadMore(++currentPage, currentCursor);
        }
    }
}
