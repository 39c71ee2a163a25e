/*
 * Tests the main screen's feed: toolbar tabs and pager, HOT order and card texts, loading a second
 * page at the end, scrolling up on a tab tap, the empty view, the loading circle after a rotation,
 * and pull-to-refresh. Lists are reached through AppTestCase's feed and item helpers, which wait
 * until loading and refreshing end. Some tests change the server's data directly and check that
 * the app reloads it. text reads a TextView by ID and is also used by the other test classes.
 */
package com.lorvanix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvanix.android.activities.PoshActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FeedTest extends AppTestCase {

    @Test
    public void mainScreenHasToolbarTabsAndThreePages() {
        PoshActivity activity = launch(PoshActivity.class);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar.findViewById(R.id.tab_bar));
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.tab_bar);
        // The pager holds three pages, but only two tabs show here, with no user signed in.
        assertEquals(2, tabs.getChildCount());
        assertEquals("HOT", tabs.getChildAt(0).getContentDescription());
        assertEquals("NEW", tabs.getChildAt(1).getContentDescription());
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void hotShowsPostsByVotesWithUserTextAndCounts() {
        PoshActivity activity = launch(PoshActivity.class);
        RecyclerView hot = feed(activity, 0);
        View first = item(hot, 0);
        assertNoLoadingCircle(activity);
        // Item IDs are post IDs, so these lines assert HOT's order by votes: 5002, then 5006, then
        // 5004.
        assertEquals(5002L, hot.getAdapter().getItemId(0));
        assertEquals(5006L, hot.getAdapter().getItemId(1));
        assertEquals(5004L, hot.getAdapter().getItemId(2));
        assertEquals("Carol Chen", text(first, R.id.user_name));
        assertEquals("Sunset over the harbour tonight #photo", text(first, R.id.comment_text));
        assertEquals("10", text(first, R.id.posh_item_number_upvotes));
        assertEquals("1", text(first, R.id.posh_item_number_downvotes));
        assertEquals("3 comments", text(first, R.id.more_comment_text));
        // Cards are drawn smaller the farther they are from the middle of the list.
        assertTrue(hot.getChildAt(0).getScaleX() < 1 || hot.getChildAt(1).getScaleX() < 1);
    }

    @Test
    public void afterARotationTheFeedShowsWithoutTheCircleAndTheTabStillScrollsUp() {
        // Built without launch so the controller stays at hand for recreate, which rebuilds the
        // activity as a configuration change would.
        ActivityController<PoshActivity> controller = Robolectric.buildActivity(PoshActivity.class).setup();
        item(feed(controller.get(), 0), 0);
        PoshActivity activity = controller.recreate().get();
        idle();
        assertNoLoadingCircle(activity);
        RecyclerView hot = feed(activity, 0);
        // Showing item 8 scrolls the list away from the top, so the tab tap has something to undo.
        item(hot, 8);
        tapHotAndWaitForTheTop(activity, hot);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndTappingTheTabScrollsUp() {
        PoshActivity activity = launch(PoshActivity.class);
        RecyclerView hot = feed(activity, 0);
        item(hot, 0);
        // Showing the last of the first ten posts makes the feed request the next page, whose two
        // posts bring the total to twelve.
        assertEquals(10, hot.getAdapter().getItemCount());
        hot.scrollToPosition(9);
        waitFor("second page", () -> hot.getAdapter().getItemCount() == 12);
        assertEquals(5011L, hot.getAdapter().getItemId(10));
        tapHotAndWaitForTheTop(activity, hot);
    }

    @Test
    public void emptyFeedShowsTheEmptyViewWithItsButton() {
        // The posts are cleared before launch, so the first load already finds none.
        server.clearPosts();
        PoshActivity activity = launch(PoshActivity.class);
        View empty = page(activity, 0).getView().findViewById(android.R.id.empty);
        waitFor("empty view", () -> empty.getVisibility() == View.VISIBLE);
        assertTrue(empty.findViewById(R.id.button_new_post).isShown());
    }

    @Test
    public void pullToRefreshReloadsTheFeed() {
        PoshActivity activity = launch(PoshActivity.class);
        RecyclerView hot = feed(activity, 0);
        item(hot, 0);
        // Twelve new upvotes (eight extra voters plus four users) lift post 5007 above post 5002,
        // which has ten, so 5007 leads after the reload.
        synchronized (server) {
            for (long voter = 2001; voter <= 2008; voter++) {
                server.post(5007).up.add(voter);
            }
            server.post(5007).up.addAll(java.util.Arrays.asList(1002L, 1003L, 1004L, 1005L));
        }
        // The reload counts as done once the list holds a new adapter object, so the old one is
        // kept to compare against.
        RecyclerView.Adapter<?> before = hot.getAdapter();
        page(activity, 0).onRefresh();
        waitFor("reload", () -> hot.getAdapter() != before);
        assertEquals(5007L, hot.getAdapter().getItemId(0));
    }

    private void assertNoLoadingCircle(PoshActivity activity) {
        View loading = page(activity, 0).getView().findViewById(R.id.loading_image);
        // A view with a running animation is drawn whatever its visibility.
        assertTrue(loading.getVisibility() != View.VISIBLE && loading.getAnimation() == null);
    }

    /** Taps the open HOT tab, which scrolls its list back to the top. */
    private void tapHotAndWaitForTheTop(PoshActivity activity, RecyclerView hot) {
        ((ViewGroup) activity.findViewById(R.id.tab_bar)).getChildAt(0).performClick();
        // The cast assumes the feed uses a LinearLayoutManager. The wait ends once position 0 is
        // the first visible item.
        waitFor("top", () -> ((LinearLayoutManager) hot.getLayoutManager()).findFirstVisibleItemPosition() == 0);
    }

    /**
     * Throws NullPointerException if no view has the ID, and ClassCastException if that view is no
     * TextView.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
