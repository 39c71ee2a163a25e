/*
 * Checks EndlessOnScrollListener's paging on a real RecyclerView of 40-px items laid out in a 100
 * x 100 frame. Scrolling to the last item asks once for the next page with the current cursor, a
 * null cursor stops further loads, and a fresh adapter makes page 2 load again. Each load is
 * recorded as the page number joined to the cursor, so "2a" means page 2 with cursor a.
 */
package com.lorvanix.android.customviews;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lorvanix.android.AppTestCase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EndlessOnScrollListenerTest extends AppTestCase {

    private static class Items extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Mutable so the test can grow the list the way a loaded page would.
         */
        int count = 10;

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            View item = new View(parent.getContext());
            // With 40-px items a 100-px list shows under three items, so position 0 stays far from
            // the end.
            item.setMinimumHeight(40);
            return new RecyclerView.ViewHolder(item) { };
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }

        public int getItemCount() { return count; }
    }

    private final List<String> loads = new ArrayList<>();
    private RecyclerView list;
    private EndlessOnScrollListener listener;

    /** Shows the given position, lays the list out and reports a scroll. */
    private void scrollTo(int position) {
        // Notifying first makes the next layout use the new item count.
        list.getAdapter().notifyDataSetChanged();
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 100);
        // The listener is never added to the list, so each scroll is reported to it directly after
        // layout.
        listener.onScrolled(list, 0, 0);
    }

    @Test
    public void loadsOncePerPageByCursorAndAgainAfterRefresh() {
        list = new RecyclerView(app);
        LinearLayoutManager manager = new LinearLayoutManager(app);
        list.setLayoutManager(manager);
        listener = new EndlessOnScrollListener(manager) {
            @Override
            public void onLoadMore(int currentPage, String currentCursor) {
                loads.add(currentPage + currentCursor);
            }
        };
        Items items = new Items();
        list.setAdapter(items);
        listener.setCurrentCursor("a");
        scrollTo(0);
        assertEquals(List.of(), loads);
        scrollTo(9);
        // A second report at the same end adds nothing: each page is requested only once.
        scrollTo(9);
        assertEquals(List.of("2a"), loads);

        items.count = 20;
        listener.setCurrentCursor("b");
        scrollTo(19);
        assertEquals(List.of("2a", "3b"), loads);

        items.count = 30;
        listener.setCurrentCursor(null);
        scrollTo(29);
        // With a null cursor, reaching item 29 asks for no page.
        assertEquals(List.of("2a", "3b"), loads);

        list.setAdapter(new Items());
        listener.setCurrentCursor("c");
        scrollTo(9);
        // After the 10-item adapter replaces the 30-item one, reaching item 9 asks for page 2
        // again with cursor c.
        assertEquals(List.of("2a", "3b", "2c"), loads);
    }
}
