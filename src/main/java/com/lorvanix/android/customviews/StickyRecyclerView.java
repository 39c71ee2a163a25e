/*
 * Extends RecyclerView so that children shrink with their distance from the middle, slow flings
 * turn into an immediate snap, and the centred child index goes to a listener once scrolling
 * settles. Each onScrolled call records the direction in mScrollDirection and rescales the visible
 * children. fling either snaps at once or lets a fast fling run and sets mIsFlinging, which
 * onScrollStateChanged clears and turns into a snap when the list goes idle. Snapping and
 * orientation both depend on the LinearLayoutManager captured in setLayoutManager, so snapping
 * does nothing until one is set.
 */
package com.lorvanix.android.customviews;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * A RecyclerView that snaps the item nearest the middle into the centre
 * after a slow drag or a fling, and reports the centred child index once scrolling stops.
 */
public class StickyRecyclerView extends RecyclerView {

    private static final String TAG = StickyRecyclerView.class.getSimpleName();

    /**
     * Receives the child index, not the adapter position, of the view closest to the middle each
     * time scrolling becomes idle.
     */
    public interface OnCenterItemChangedListener {
        void onCenterItemChanged(int index);
    }

    private OnCenterItemChangedListener mCenterItemChangedListener;
    /**
     * Set only through setLayoutManager and null until then; in that case getOrientation reports
     * vertical and both snap methods return without scrolling.
     */
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Set when a fast fling is handed to the superclass, so the next idle state can snap. It is
     * cleared before the snap starts so that the snap's own idle state does not snap again.
     */
    private boolean mIsFlinging = false;
    // 0/1: horizontal forward/backward, 2/3: vertical forward/backward
    private int mScrollDirection;

    public StickyRecyclerView(Context context) {
        super(context);
    }

    public StickyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Acts only on idle. A pending fling becomes a snap first, then the listener gets the centre
     * index measured at that moment, before the animated snap has moved the list.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        Log.i(TAG, "scroll state: " + state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            if (mIsFlinging) {
                mIsFlinging = false;
                smoothScrollToCenter();
            }

            // When the snap does move the list it ends in another idle state, which reports again
            // with the index after snapping.
            if (mCenterItemChangedListener != null) {
                if (getOrientation() == OrientationHelper.HORIZONTAL) {
                    mCenterItemChangedListener.onCenterItemChanged(findCenterViewIndexX());
                } else {
                    mCenterItemChangedListener.onCenterItemChanged(findCenterViewIndexY());
                }
            }
        }
    }

    public void setOnCenterItemChangedListener(OnCenterItemChangedListener listener) {
        mCenterItemChangedListener = listener;
    }

    /**
     * Picks the axis from the layout manager's orientation. The snap also relies on
     * mScrollDirection from the last onScrolled call, so before any scroll the field's default of
     * 0 applies; only the horizontal method acts on it, and a vertical list stays still.
     */
    public void smoothScrollToCenter() {

        if(getOrientation() == OrientationHelper.HORIZONTAL){
            smoothScrollToCenterX();
        } else {
            smoothScrollToCenterY();
        }

    }

    private int getOrientation() {
        return mLinearLayoutManager == null ? OrientationHelper.VERTICAL : mLinearLayoutManager.getOrientation();
    }

    /**
     * Called after each scroll step with the distance moved. The direction recorded here decides
     * which edge the next snap aligns.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);

        // Track the scroll direction.
        if(getOrientation() == OrientationHelper.HORIZONTAL){
            setScrollDirectionX(dx);
        }else{
            setScrollDirectionY(dy);
        }

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float percentage = 0;
            if(getOrientation() == OrientationHelper.HORIZONTAL){
                percentage = getPercentageFromCenterX(child);
            }else{
                percentage = getPercentageFromCenterY(child);
            }
            // A percentage of 0 keeps full size and larger ones shrink the child linearly, e.g.
            // 0.25 gives 0.9. At 1.0 the scale is 0.6, and beyond 1.0 it keeps shrinking.
            float scale = 1.0f - (percentage * 0.4f);
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    /**
     * Overridden so that every fling passes through the speed check; the log line shows only the
     * vertical velocity.
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        Log.i(TAG, "velocityY: " + velocityY);
        return checkFling(velocityX, velocityY);
    }

    /**
     * Speeds of at most 20000 on both axes are replaced by an immediate snap and reported as
     * handled by returning true without flinging. A faster speed on either axis flings normally,
     * defers the snap to the idle state and returns what the superclass returns.
     */
    private boolean checkFling(int velocityX, int velocityY) {
        boolean result = true;
        //if scrolling is not fast, just align it to the closest item.
        if (Math.abs(velocityX) <= 20000 && Math.abs(velocityY) <= 20000) {
            smoothScrollToCenter();
        } else {
            mIsFlinging = true;
            result = super.fling(velocityX, velocityY);
        }
        return result;
    }

    /**
     * Divides the distance from the child's vertical centre to the parent's by half the parent
     * height plus the child height. For a 1000 px parent and a 200 px child centred at 700 this is
     * 200 / 700, about 0.29, which gives a scale near 0.89.
     */
    private float getPercentageFromCenterY(View child) {
        int parentMidY = getMeasuredHeight() / 2;
        // getY includes any translation, and the child height is halved in integer arithmetic, so
        // odd heights round down.
        float myMidY = child.getY() + (child.getHeight() / 2);
        float dis2midY = Math.max(parentMidY, myMidY)
            - Math.min(parentMidY, myMidY);
        int midPercentY = ((getMeasuredHeight() / 2) + child
            .getHeight()); // get 100% value
        return dis2midY / midPercentY;
    }

    /**
     * Same measure across the width; a child centred exactly in the parent yields 0.
     */
    private float getPercentageFromCenterX(View child){
        int parentMidX = getMeasuredWidth() / 2;
        float myMidX = child.getX() + (child.getWidth() / 2);
        float dis2midX = Math.max(parentMidX, myMidX)
            -  Math.min(parentMidX, myMidX);
        int midPercentPParent = ((getMeasuredWidth() / 2) + child.getWidth()); // get 100% value
        return dis2midX / midPercentPParent;
    }

    /**
     * Returns the child index of the view whose centre is nearest the middle. Ties keep the lower
     * index because the comparison is strict. With no children it throws IllegalStateException,
     * which onScrollStateChanged passes on when a listener is set.
     */
    private int findCenterViewIndexY() {

        int centralViewIndex = -1;
        int minDistance = Integer.MAX_VALUE;
        int centralY = getMeasuredHeight() / 2;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getLayoutManager().getChildAt(i);
            int childCentralY = (int) (child.getY() + child.getHeight() / 2);
            int distance = Math.abs(centralY - childCentralY);
            if (distance < minDistance) {
                minDistance = distance;
                centralViewIndex = i;
            }
        }
        if (centralViewIndex == -1) {
            throw new IllegalStateException("Can't find central view.");
        }

        return centralViewIndex;
    }

    /**
     * Horizontal twin of findCenterViewIndexY, with the same tie and no-children rules.
     */
    private int findCenterViewIndexX(){
        int centralViewIndex = -1;
        int minDistance = Integer.MAX_VALUE;
        int centralX = getMeasuredWidth() / 2;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getLayoutManager().getChildAt(i);
            int childCentralX = (int) (child.getX() + child.getWidth() / 2);
            int distance = Math.abs(centralX - childCentralX);
            if (distance < minDistance) {
                minDistance = distance;
                centralViewIndex = i;
            }
        }
        if (centralViewIndex == -1) {
            throw new IllegalStateException("Can't find central view.");
        }

        return centralViewIndex;
    }

    /**
     * Scrolling forward, it centres the last visible item by moving its top to (height -
     * itemHeight) / 2. Backward, it centres the first visible item by moving its bottom to
     * itemHeight + (height - itemHeight) / 2. With a 1000 px list and a 400 px last item whose top
     * is at 700, the target top is 300 and the list scrolls by 400. Any other direction value
     * leaves the list still.
     */
    private void smoothScrollToCenterY() {
        if (mLinearLayoutManager != null) {
            int lastVisibleView = mLinearLayoutManager.findLastVisibleItemPosition();
            int firstVisibleView = mLinearLayoutManager.findFirstVisibleItemPosition();
            View firstView = mLinearLayoutManager.findViewByPosition(firstVisibleView);
            View lastView = mLinearLayoutManager.findViewByPosition(lastVisibleView);
            int recyclerViewHeight = getHeight();
            int preScaleTop = (recyclerViewHeight - lastView.getHeight()) / 2;
            int postScaleBotttom = firstView.getHeight() + (recyclerViewHeight - firstView.getHeight()) / 2;
            int targetMinY = lastView.getTop();
            int targetMaxY = firstView.getBottom();
            int diffMinTop = targetMinY - preScaleTop;
            // Negated so that a first item whose bottom sits above its target yields a negative
            // scroll, which moves the content down.
            int diffPostMax = -(postScaleBotttom - targetMaxY);
            if(mScrollDirection == 2){
                smoothScrollBy(0, diffMinTop);
            } else if(mScrollDirection == 3){
                smoothScrollBy(0, diffPostMax);
            }
        }
    }

    /**
     * Horizontal twin: forward centres the last visible item by its left edge, backward centres
     * the first by its right edge.
     */
    private void smoothScrollToCenterX(){
        if (mLinearLayoutManager != null) {
            int lastVisibleView = mLinearLayoutManager.findLastVisibleItemPosition();
            int firstVisibleView = mLinearLayoutManager.findFirstVisibleItemPosition();
            View firstView = mLinearLayoutManager.findViewByPosition(firstVisibleView);
            View lastView = mLinearLayoutManager.findViewByPosition(lastVisibleView);
            int recyclerViewWidth = getWidth();
            int preScaleStart = (recyclerViewWidth - lastView.getWidth()) / 2;
            int postScaleEnd = firstView.getWidth() + (recyclerViewWidth - firstView.getWidth()) / 2;
            int targetMinX = lastView.getLeft();
            int targetMaxX = firstView.getRight();
            int diffMinStart = targetMinX - preScaleStart;
            int diffPostMax = -(postScaleEnd - targetMaxX);
            if(mScrollDirection == 0){
                smoothScrollBy(diffMinStart, 0);
            } else if(mScrollDirection == 1){
                smoothScrollBy(diffPostMax, 0);
            }
        }

    }

    /**
     * Returns one of the four codes described at the field, taken from the most recent onScrolled
     * call.
     */
    public int getScrollDirection(){
        return this.mScrollDirection;
    }

    private void setScrollDirectionX(int dx){
        // A zero step counts as forward.
        this.mScrollDirection = dx >= 0 ? 0 : 1;
    }

    private void setScrollDirectionY(int dy){
        this.mScrollDirection = dy >= 0 ? 2 : 3;
    }

    /**
     * Any layout manager that is not a LinearLayoutManager makes the cast throw ClassCastException
     * before the superclass sees it.
     */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        mLinearLayoutManager = (LinearLayoutManager) layout;
        super.setLayoutManager(layout);
    }
}
