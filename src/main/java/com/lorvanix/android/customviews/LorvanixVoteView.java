/*
 * Draws a two-button vote bar for one Tweet. A downvote button sits at the left edge and an upvote
 * button at the right, each showing its count, with coloured bars growing outward from the centre
 * in proportion to each count. setTweet reads the counts and the user's own vote from the Tweet
 * through CommonUtils, and onDraw lays everything out from those cached values. A release on a
 * button toggles the vote through OnVoteListener, then re-reads the same Tweet, so the view shows
 * whatever the listener changed on it.
 */
package com.lorvanix.android.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.appspot.lorvanix.lorvanix.model.Tweet;
import com.lorvanix.android.R;
import com.lorvanix.android.util.CommonUtils;

public class LorvanixVoteView extends View {

    private static final String TAG = LorvanixVoteView.class.getSimpleName();

    /**
     * The upvote bar, outline and text paints are one Paint object, and the same holds for the
     * downvote side. The stroke width set in onDraw and the 14 dp text size therefore apply to all
     * three.
     */
    private Paint downVoteBarPaint, upVoteBarPaint, downLinePaint, upLinePaint, inactiveLinePaint, textUpPaint, textActivePaint, textDownPaint, textInactivePaint;
    private RectF downVoteButtonRectF;
    private RectF upVoteButtonRectF;
    private float minWidthButton;
    private float defaultMargin;
    private float cornerRadius;
    private boolean downvoted;
    private boolean upvoted;

    private OnVoteListener mListener;
    private Tweet tweet;
    private int downVotes;
    private int upVotes;
    private int totalVotes;


    public LorvanixVoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        upVoteBarPaint = upLinePaint = textUpPaint = paint(getResources().getColor(R.color.upvote));
        downVoteBarPaint = downLinePaint = textDownPaint = paint(getResources().getColor(R.color.downvote));
        inactiveLinePaint = paint(Color.LTGRAY);
        textActivePaint = paint(Color.WHITE);
        textInactivePaint = paint(Color.BLACK);
        minWidthButton = CommonUtils.dpToPx(48);
        defaultMargin = CommonUtils.dpToPx(8);
        cornerRadius = CommonUtils.dpToPx(4);
    }

    private static Paint paint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(CommonUtils.dpToPx(14));
        return paint;
    }

    public void setOnVoteListener(OnVoteListener listener) {
        mListener = listener;
    }

    public void setTweet(Tweet tweet) {
        this.tweet = tweet;
        updateFromTweet();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);



    }

    @Override
    protected void onDraw(Canvas canvas) {

        float hWidth = getWidth() / 2.0f;
        float hHeight = getHeight() / 2.0f;

        float fWidth = getWidth();
        float fHeight = getHeight();


        downVoteBarPaint.setStrokeWidth(hHeight);
        upVoteBarPaint.setStrokeWidth(hHeight);


        float barDownVoteLeft = 0;
        float barUpVoteRight = fWidth;

        float textCenterY = hHeight;

        String voteUp = String.valueOf(upVotes);
        String voteDown = String.valueOf(downVotes);

        // With no votes at all, the buttons show + and - instead of two zeros.
        if(upVotes == 0 && downVotes == 0) {
            voteUp = "+";
            voteDown = "-";
        }

        float upWidth = textUpPaint.measureText(voteUp);
        float downWidth = textDownPaint.measureText(voteDown);

        Rect textUpBounds = new Rect();
        textUpPaint.getTextBounds(voteUp, 0, voteUp.length(), textUpBounds);

        Rect textDownBounds = new Rect();
        textDownPaint.getTextBounds(voteDown, 0, voteDown.length(), textDownBounds);


        float buttonWidth = Math.max(downWidth, upWidth);
        // Both buttons share one width: the wider count plus a margin on each side, but never less
        // than 48 dp.
        float buttonRectWidth = Math.max(minWidthButton, 2 * defaultMargin + buttonWidth);

        // Each half of the bar runs from the centre to one margin short of a button, and that
        // length is divided over all votes. With hWidth 200 px, buttonRectWidth 60 px, a 10 px
        // margin and 10 votes, each vote gets 13 px, so 7 upvotes draw 91 px right of centre.
        float pixelsPerVote = (hWidth - buttonRectWidth - defaultMargin) / totalVotes;

        downVoteButtonRectF = new RectF(barDownVoteLeft, 0, barDownVoteLeft + buttonRectWidth, fHeight);
        upVoteButtonRectF = new RectF(barUpVoteRight - buttonRectWidth, 0, barUpVoteRight, fHeight);

        canvas.drawLine(hWidth, hHeight, hWidth + upVotes * pixelsPerVote, hHeight, upVoteBarPaint);
        canvas.drawLine(hWidth - downVotes * pixelsPerVote, hHeight, hWidth, hHeight, downVoteBarPaint);

        // A button is filled with its side's colour when the user voted that way, and light grey
        // otherwise. Its label is white or black to match.
        if(downvoted){
            canvas.drawRoundRect(downVoteButtonRectF, cornerRadius, cornerRadius, downLinePaint);
        }else{
            canvas.drawRoundRect(downVoteButtonRectF, cornerRadius, cornerRadius, inactiveLinePaint);
        }

        if(upvoted){
            canvas.drawRoundRect(upVoteButtonRectF, cornerRadius, cornerRadius, upLinePaint);
        }else{
            canvas.drawRoundRect(upVoteButtonRectF, cornerRadius, cornerRadius, inactiveLinePaint);
        }

        if(downvoted){
            // x is the button centre minus half the measured text width. The baseline sits half
            // the glyph height below mid-height, so the text looks vertically centred.
            canvas.drawText(voteDown, barDownVoteLeft + buttonRectWidth / 2 - downWidth / 2, textCenterY + textDownBounds.height() / 2, textActivePaint);
        }else{
            canvas.drawText(voteDown, barDownVoteLeft + buttonRectWidth / 2 - downWidth / 2, textCenterY + textDownBounds.height() / 2, textInactivePaint);
        }

        if(upvoted){
            canvas.drawText(voteUp, barUpVoteRight - buttonRectWidth / 2 - upWidth / 2, textCenterY + textUpBounds.height() / 2, textActivePaint);
        }else{
            canvas.drawText(voteUp, barUpVoteRight - buttonRectWidth / 2 - upWidth / 2, textCenterY + textUpBounds.height() / 2, textInactivePaint);
        }


        super.onDraw(canvas);


    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Votes fire only on release. The hit boxes come from the last onDraw, so a draw must
        // happen before any touch.
        if (event.getAction() == MotionEvent.ACTION_UP) {

            if (downVoteButtonRectF.contains(event.getX(), event.getY())) {
                doDownvote();
                return true;
            } else if (upVoteButtonRectF.contains(event.getX(), event.getY())) {
                doUpvote();
                return true;
            }

        }

        // Touches inside either button are consumed so that parents do not act on them. Touches
        // outside both get the default View handling.
        if(!downVoteButtonRectF.contains(event.getX(), event.getY()) && !upVoteButtonRectF.contains(event.getX(), event.getY())) {

            return super.onTouchEvent(event);

        }


        return true;
    }

    /**
     * Toggles the downvote. An existing downvote is removed; otherwise any upvote is removed first
     * and then the downvote is added, so both are never requested together. Without a listener,
     * only the log lines run.
     */
    private void doDownvote(){

        if(downvoted){
            Log.i(TAG, "remove downvote");
            if(mListener != null){
                mListener.onRemoveDownvote();
            }
        }else{
            if(upvoted){
                Log.i(TAG, "remove upvote");
                if(mListener != null){
                    mListener.onRemoveUpvote();
                }
            }

            Log.i(TAG, "add downvote");
            if(mListener != null){
                mListener.onAddDownvote();
            }
        }
        // Counts change on screen only if the listener updated this same Tweet.
        updateFromTweet();
        invalidate();
    }

    /**
     * Same as doDownvote, with the up and down roles swapped.
     */
    private void doUpvote(){
        if(upvoted){
            Log.i(TAG, "remove upvote");
            if(mListener != null){
                mListener.onRemoveUpvote();
            }
        }else{
            if(downvoted){
                Log.i(TAG, "remove downvote");
                if(mListener != null){
                    mListener.onRemoveDownvote();
                }
            }

            Log.i(TAG, "add upvote");
            if(mListener != null){
                mListener.onAddUpvote();
            }
        }
        updateFromTweet();
        invalidate();
    }

    private void updateFromTweet() {
        upVotes = CommonUtils.getUpvotes(tweet);
        downVotes = CommonUtils.getDownvotes(tweet);
        // Kept as the divisor for the per-vote bar scale in onDraw.
        totalVotes = upVotes + downVotes;
        downvoted = CommonUtils.isDownvotedByMe(tweet);
        upvoted = CommonUtils.isUpvotedByMe(tweet);
    }


    public static interface OnVoteListener{

        void onAddDownvote();
        void onRemoveDownvote();
        void onAddUpvote();
        void onRemoveUpvote();
    }

}
