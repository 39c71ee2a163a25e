/*
 * Checks touch handling in the two vote views. LorvanixVoteView reports a tap on its up button,
 * first removing the user's own downvote. LorvanixDragVoteView reports a drag onto the up button
 * only once until reset. Each view is measured, laid out and drawn before it is touched, and
 * listener calls are recorded in order in calls.
 */
package com.lorvanix.android.customviews;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.appspot.lorvanix.lorvanix.model.Tweet;
import com.lorvanix.android.AppTestCase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VoteViewTest extends AppTestCase {

    private final List<String> calls = new ArrayList<>();

    /** Lays the view out 400 x 60 at an offset inside its parent, as in a row, and draws it. */
    private static void draw(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        // Touch x values are in the view's own coordinates, so x 395 lies 5 px inside the right
        // edge of the 400-px width. The parent offset does not enter into it.
        view.layout(100, 20, 500, 80);
        view.draw(new Canvas(Bitmap.createBitmap(400, 60, Bitmap.Config.ARGB_8888)));
    }

    private static void touch(View view, float... xs) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            // The last event is always UP. For xs = 200, 390, 390 the events are DOWN at 200, MOVE
            // at 390 and UP at 390; two values give DOWN then UP. y 30 is the middle of the 60-px
            // height.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i == xs.length - 1 ? 2 : i], xs[i], 30, 0));
        }
    }

    @Test
    public void tapOnUpButtonUpvotesAfterRemovingOwnDownvote() {
        LorvanixVoteView view = new LorvanixVoteView(app, Robolectric.buildAttributeSet().build());
        view.setOnVoteListener(new LorvanixVoteView.OnVoteListener() {
            public void onAddDownvote() { calls.add("addDown"); }
            public void onRemoveDownvote() { calls.add("removeDown"); }
            public void onAddUpvote() { calls.add("addUp"); }
            public void onRemoveUpvote() { calls.add("removeUp"); }
        });
        view.setTweet(new Tweet().setUpvotes(3).setDownvotes(1));
        draw(view);
        touch(view, 395, 395);
        // The tweet carries no vote by the user, so the tap only adds an upvote.
        assertEquals(List.of("addUp"), calls);

        calls.clear();
        view.setTweet(new Tweet().setUpvotes(3).setDownvotes(1).setDownvotedByCurrentUser(true));
        draw(view);
        touch(view, 395, 395);
        // With the user's downvote set, the downvote is removed before the upvote is added.
        assertEquals(List.of("removeDown", "addUp"), calls);
    }

    @Test
    public void dragOntoUpButtonVotesOnceUntilReset() {
        LorvanixDragVoteView view = new LorvanixDragVoteView(app, Robolectric.buildAttributeSet().build());
        view.setOnVoteListener(new LorvanixDragVoteView.OnVoteListener() {
            public void onAddDownvote() { calls.add("down"); }
            public void onAddUpvote() { calls.add("up"); }
        });
        draw(view);
        touch(view, 200, 390, 390);
        assertEquals(List.of("up"), calls);

        draw(view);
        touch(view, 200, 390, 390);
        // A second drag onto the up button reports nothing.
        assertEquals(List.of("up"), calls);

        view.reset();
        draw(view);
        // A drag that stays at x 200 never reaches the button and reports no vote.
        touch(view, 200, 200);
        assertEquals(List.of("up"), calls);
        draw(view);
        touch(view, 200, 390, 390);
        assertEquals(List.of("up", "up"), calls);
    }
}
