/*
 * Draws a one-shot vote slider. A cursor sits in the centre, and the user drags it sideways until
 * it snaps onto the downvote end on the left or the upvote end on the right, then lifts the finger
 * to commit. onTouchEvent updates the drag flags and positions. onDraw turns them into one of
 * three pictures (idle cursor, drag in progress, chosen end) and rebuilds the hit boxes that the
 * touch code tests against, so a draw must come before any touch. Releasing while snapped calls
 * OnVoteListener once and locks the view until reset; releasing anywhere else returns the cursor
 * to the centre.
 */
package com.lorvanix.android.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.lorvanix.android.R;
import com.lorvanix.android.util.CommonUtils;

public class LorvanixDragVoteView extends View {

    private static final String TAG = LorvanixDragVoteView.class.getSimpleName();

    /**
     * Created on the first draw as a diagonal gradient, from the downvote colour through white to
     * the upvote colour, sized to the view at that moment. Later size changes do not rebuild it.
     */
    private Paint dragButtonPaint;

    private Paint upvotePaint, downvotePaint;
    private Paint upvoteIconPaint, downvoteIconPaint;
    private Paint iconFilterPaint;
    private Paint iconPaint;

    private PointF upvotePosition, downvotePosition;
    /**
     * dragPosition is where the cursor is drawn, and it jumps to an end when snapped.
     * currentDragPosition tracks the raw finger x and decides snapping. Both are null between
     * gestures, and onDraw re-centres them.
     */
    private PointF dragPosition;
    private PointF currentDragPosition;
    private RectF dragButtonRectF;
    private long dragStartTime;

    private int upVoteColor, downVoteColor;
    private Bitmap upvoteIcon, downvoteIcon, cursorIcon;

    /**
     * voted locks the view after a commit. downvoted and upvoted mark the end the cursor is
     * snapped to, at most one at a time. isDragging runs from grabbing the cursor until release.
     */
    private boolean downvoted, upvoted, isDragging, voted;

    private static float defaultMargin;
    private static float dragButtonRadius, dragButtonRadiusBig;
    private RectF downVoteButtonRectF;
    private RectF upVoteButtonRectF;
    private float minWidthButton;
    private OnVoteListener mListener;
    Vibrator vibrator;


    public LorvanixDragVoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        upVoteColor = getResources().getColor(R.color.upvote);
        downVoteColor = getResources().getColor(R.color.downvote);
        // Each side's bar paint and icon paint are one shared Paint object, so the stroke width
        // set in onDraw applies to both.
        upvotePaint = upvoteIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        upvotePaint.setColor(upVoteColor);
        downvotePaint = downvoteIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        downvotePaint.setColor(downVoteColor);
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint.setColor(Color.GRAY);
        iconFilterPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        upvoteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.drag_vote_up);
        downvoteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.drag_vote_down);
        cursorIcon = BitmapFactory.decodeResource(getResources(), R.drawable.drag_vote_cursor);
        minWidthButton = CommonUtils.dpToPx(40);
        defaultMargin = CommonUtils.dpToPx(8);
        dragButtonRadius = CommonUtils.dpToPx(16);
        dragButtonRadiusBig = CommonUtils.dpToPx(20);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void setOnVoteListener(OnVoteListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);



    }

    @Override
    protected void onDraw(Canvas canvas) {

        if(isInEditMode()){
            super.onDraw(canvas);
            return;
        }

        float hWidth = getWidth() / 2.0f;
        float hHeight = getHeight() / 2.0f;

        float fWidth = getWidth();
        float fHeight = getHeight();
        float buttonRadius = minWidthButton / 2;
        float buttonIconRadius = buttonRadius / 1.5f;

        // Half-width of the cursor box: buttonRadius scaled by the cursor bitmap's aspect ratio.
        // With buttonRadius 30 px and a bitmap 40 wide by 60 high, cursorWidth = 30/60*40 = 20 px,
        // so the box is 40 by 60 px.
        float cursorWidth = buttonRadius / cursorIcon.getHeight() * cursorIcon.getWidth();

        if(dragPosition == null){
            dragPosition = new PointF(hWidth, hHeight);
        }

        if(currentDragPosition == null){
            currentDragPosition = new PointF(hWidth, hHeight);
        }

        if(dragButtonPaint == null){
            int colors[] = new int[] { downVoteColor, downVoteColor, Color.WHITE, upVoteColor, upVoteColor };
            Shader dragButtonShader = new LinearGradient(0, 0, fWidth, fHeight, colors, null, Shader.TileMode.CLAMP);
            dragButtonPaint = new Paint();
            dragButtonPaint.setShader(dragButtonShader);
            dragButtonPaint.setAntiAlias(true);
        }

        downvotePaint.setStrokeWidth(hHeight);
        upvotePaint.setStrokeWidth(hHeight);

        float barDownVoteLeft = 0;
        float barUpVoteRight = fWidth;

        // Each end is set once, buttonRadius plus a margin in from its edge at mid-height. A later
        // size change keeps the old positions.
        if(upvotePosition == null){
            upvotePosition = new PointF(barUpVoteRight - buttonRadius - defaultMargin, hHeight);
        }

        if(downvotePosition == null){
            downvotePosition = new PointF(barDownVoteLeft + buttonRadius + defaultMargin, hHeight);
        }

        // Rebuilt on every draw. The inner edges of these boxes (the right side of the down box
        // and the left side of the up box) are the snap thresholds used in onTouchEvent.
        downVoteButtonRectF = new RectF(downvotePosition.x - buttonIconRadius, downvotePosition.y - buttonIconRadius, downvotePosition.x + buttonIconRadius, downvotePosition.y + buttonIconRadius);
        upVoteButtonRectF = new RectF(upvotePosition.x - buttonIconRadius, upvotePosition.y - buttonIconRadius, upvotePosition.x + buttonIconRadius, upvotePosition.y + buttonIconRadius);

        dragButtonRectF = new RectF(dragPosition.x - cursorWidth, dragPosition.y - buttonRadius, dragPosition.x + cursorWidth, dragPosition.y + buttonRadius);

        // Once voted, only the chosen end is drawn, as a coloured circle with its icon, and no
        // cursor remains.
        if(voted){
            if(downvoted){
                canvas.drawCircle(downvotePosition.x, downvotePosition.y, buttonRadius, downvoteIconPaint);
                canvas.drawBitmap(downvoteIcon, new Rect(0,0,downvoteIcon.getWidth()-1,downvoteIcon.getHeight()-1), downVoteButtonRectF, downvotePaint);
            }
            if(upvoted){
                canvas.drawCircle(upvotePosition.x, upvotePosition.y, buttonRadius, upvoteIconPaint);
                canvas.drawBitmap(upvoteIcon, new Rect(0,0,upvoteIcon.getWidth()-1,upvoteIcon.getHeight()-1), upVoteButtonRectF, upvotePaint);
            }
        }else{
            if(isDragging){
                drawDragButton(canvas, dragButtonPaint);
                canvas.drawCircle(upvotePosition.x, upvotePosition.y, buttonRadius, iconPaint);
                canvas.drawCircle(downvotePosition.x, downvotePosition.y, buttonRadius, iconPaint);

                canvas.drawBitmap(downvoteIcon, new Rect(0,0,downvoteIcon.getWidth()-1,downvoteIcon.getHeight()-1), downVoteButtonRectF, iconFilterPaint);
                canvas.drawBitmap(upvoteIcon, new Rect(0,0,upvoteIcon.getWidth()-1,upvoteIcon.getHeight()-1), upVoteButtonRectF, iconFilterPaint);

                // Keeps redrawing about every 10 ms while dragging, so the cursor's growth and the
                // finger tracking show without further touch events.
                postInvalidateDelayed(10);
            }else{
                canvas.drawBitmap(cursorIcon, new Rect(0, 0, cursorIcon.getWidth() - 1, cursorIcon.getHeight() - 1), dragButtonRectF, null);
            }
        }

        super.onDraw(canvas);


    }

    /**
     * Draws the gradient cursor at dragPosition. Its radius grows from dragButtonRadius to
     * dragButtonRadiusBig over the first 100 ms of a drag.
     */
    private void drawDragButton(Canvas canvas, Paint dragButtonPaint) {
        float radius = dragButtonRadius;
        if(isDragging){
            radius = calculateValue(dragButtonRadius, dragButtonRadiusBig, 100, dragStartTime);
        }
        canvas.drawCircle(dragPosition.x, dragPosition.y, radius, dragButtonPaint);
    }

    /**
     * Interpolates linearly from startValue to endValue by elapsed time, clamped at endValue. From
     * 16 to 20 over 100 ms, 50 ms after startTime gives 16 + 4*0.5 = 18; anything past 100 ms
     * gives 20.
     */
    private float calculateValue(float startValue, float endValue, long time, long startTime) {
        long currentTime = System.currentTimeMillis() - startTime;
        float percent = (float) currentTime / time;
        if (percent > 1) percent = 1;
        return (endValue - startValue) * percent + startValue;
    }




    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // After a vote, no gesture is handled here. Ancestors may intercept again, and the event
        // goes to the default View handling.
        if(voted){

            interceptTouchEvents(event, false);

            return super.onTouchEvent(event);

        }else if(event.getAction() == MotionEvent.ACTION_UP){

            // A release commits only when the cursor is snapped to an end. The listener must
            // already be set, because doDownvote and doUpvote call it directly.
            if(downvoted){
                doDownvote();
                setVoted();
                Log.i(TAG, "downvote");
            }else if(upvoted) {
                doUpvote();
                setVoted();
                Log.i(TAG, "upvote");
            }else{
                reset();
            }

        }else {

            // A cancel clears all state. With isDragging now false, the event falls through to the
            // last branch and goes to the default handling.
            if(event.getAction() == MotionEvent.ACTION_CANCEL){
                reset();
            }



            if (isDragging) {

                if (currentDragPosition != null)
                    currentDragPosition.x = event.getX();

                // Only x follows the finger. Crossing an end box's inner edge pins the cursor to
                // that end's centre. Between the two edges the cursor follows the finger and
                // neither side is marked.
                if(currentDragPosition.x <= downVoteButtonRectF.right){
                    dragPosition.x = downvotePosition.x;
                    dragPosition.y = downvotePosition.y;
                    didSnap(true, false);
                }else if(currentDragPosition.x >= upVoteButtonRectF.left) {
                    dragPosition.x = upvotePosition.x;
                    dragPosition.y = upvotePosition.y;
                    didSnap(false, true);
                }else{
                    didSnap(false, false);
                    if(dragPosition != null)
                        dragPosition.x = event.getX();
                }

                // Stops every ancestor from intercepting moves while dragging, so a scrolling
                // parent cannot take the gesture away.
                interceptTouchEvents(event, true);
            } else if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {

                // A drag starts only when a down or move lands inside the idle cursor box. Touches
                // elsewhere are consumed but otherwise ignored.
                if (dragButtonRectF.contains(event.getX(), event.getY())) {
                    isDragging = true;
                    dragStartTime = System.currentTimeMillis();
                    invalidate();
                }
            } else {

                interceptTouchEvents(event, false);

                return super.onTouchEvent(event);

            }
        }

        return true;
    }

    /**
     * Locks in the result. The snapped flag stays set so onDraw shows that end, and the cleared
     * positions drop the cursor.
     */
    private void setVoted() {
        voted = true;
        isDragging = false;
        dragPosition = null;
        currentDragPosition = null;
        invalidate();
    }

    /**
     * Returns to the undecided state, with neither side marked. The cursor is recentered on the
     * next draw.
     */
    public void reset(){
        voted = false;
        downvoted = false;
        upvoted = false;
        isDragging = false;
        dragPosition = null;
        currentDragPosition = null;
        invalidate();
    }

    /**
     * Sends the request up the whole parent chain, but only for move events, the kind a scrolling
     * parent would intercept.
     */
    private void interceptTouchEvents(MotionEvent event, boolean disallow) {
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {

            ViewParent controller = getParent();
            while (controller != null) {
                controller.requestDisallowInterceptTouchEvent(disallow);
                controller = controller.getParent();
            }

        }
    }

    /**
     * Vibrates for 10 ms only when the cursor first enters an end, not on each move while it stays
     * there. Then it records which end, if any, holds the cursor.
     */
    private void didSnap(boolean snappedDown, boolean snappedUp){
        if(!downvoted && snappedDown){
            vibrator.vibrate(10);
        }
        if(!upvoted && snappedUp){
            vibrator.vibrate(10);
        }

        downvoted = snappedDown;
        upvoted = snappedUp;
    }

    private void doDownvote(){
        mListener.onAddDownvote();
    }

    private void doUpvote(){
        mListener.onAddUpvote();
    }

    public static interface OnVoteListener{

        void onAddDownvote();
        void onAddUpvote();

    }
}
