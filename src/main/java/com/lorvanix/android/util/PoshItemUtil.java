/*
 * Binds a tweet to a list-row view holder. setView fills in the author, text, comment summary,
 * vote bar and media, and wires click and touch listeners that forward user actions to a
 * ListInteractionListener. The vote buttons scale on touch through Rebound springs; a release sets
 * the holder's validVote flag, and the spring's next update consumes it to apply a local upvote or
 * downvote, redraw the bar through setVoteView and notify the listener. setVoteView must run
 * before executeImageRequest, because the latter records the buttons' visibility to restore after
 * the image loads.
 */
package com.lorvanix.android.util;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.appspot.lorvanix.lorvanix.model.Tweet;
import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.lorvanix.android.R;
import com.lorvanix.android.activities.TwitterLoginActivity;
import com.lorvanix.android.adapter.viewholder.PoshViewHolder;
import com.lorvanix.android.customviews.TwitterTextView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Tweet related util methods
 */
public class PoshItemUtil {

    private static final String TAG = PoshItemUtil.class.getSimpleName();
    /**
     * Static, so every instance shares one cap, computed in pixels from 320dp when the class
     * loads.
     */
    private static int maxImageHeight = CommonUtils.dpToPx(320);

    /**
     * Spring manager
     */
    private final BaseSpringSystem mSpringSystem = SpringSystem.create();

    /**
     * Picasso instance
     */
    private Picasso picasso;

    /**
     * Hosting context
     */
    private Context context;

    /**
     * Current user id
     */
    private long userId;

    /**
     * Vibrator
     */
    private Vibrator vibrator;

    /**
     * Constructs an instance with the provided context
     */
    public PoshItemUtil(Context ctx) {
        // Passing -1 leaves the shared maxImageHeight unchanged, because init only applies values
        // of zero or more.
        init(ctx, -1);
    }

    public PoshItemUtil(Context ctx, int maxHeight) {
        init(ctx, maxHeight);
    }

    private void init(Context ctx, int maxHeight) {
        context = ctx;
        picasso = Picasso.with(context);
        userId = TwitterLoginActivity.getUserId(context);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Any non-negative value replaces the static cap for every instance, e.g.
        // PoshItemUtil(ctx, 500) makes 500 px the limit everywhere.
        if (maxHeight >= 0) {
            maxImageHeight = maxHeight;
        }
    }

    /**
     * Set up a tweet view with the provided tweet
     *
     * @param tweet                   Data
     * @param viewMetaData            View holder
     * @param listener                Click listener for tweet view
     * @param connectedWithTwitter    Twitter connect status
     */
    public void setView(final Tweet tweet,
                        final PoshViewHolder viewMetaData,
                        int maxTotalVotes,
                        final PoshViewHolder.ListInteractionListener listener,
                        final boolean connectedWithTwitter) {

        // User data
        final View.OnClickListener userClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument is always null; the listener receives only the tweet
                // author's id.
                listener.onUserClick(tweet.getUserId(), null);
            }
        };

        // User name
        CommonUtils.loadUserImage(context, viewMetaData.userImage, tweet.getUserPic(),
                tweet.getUserId(), tweet.getId());
        viewMetaData.userImage.setOnClickListener(userClickListener);
        viewMetaData.userName.setText(tweet.getUserName());
        viewMetaData.userName.setOnClickListener(userClickListener);

        // Share with twitter
        viewMetaData.shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TwitterUtils.shareToTwitter(context, tweet);
            }
        });

        // Over flow
        setOverflowWindow(viewMetaData.moreButton, tweet, listener);

        // Detail screen
        viewMetaData.poshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // statusImage is passed even for text-only tweets, where the code further down
                // hides it.
                listener.onDetailClick(viewMetaData.statusImage, tweet);
            }
        });

        // Votes
        viewMetaData.votesContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The voter list opens only when the tweet has at least one vote of either kind;
                // taps on a zero-vote tweet do nothing.
                if (tweet.getDownvotes() + tweet.getUpvotes() > 0) {
                    listener.onVotesClick(viewMetaData.votesContainer, tweet);
                }
            }
        });

        // Vote bar
        setVoteView(viewMetaData, tweet);

        // Up vote
        SpringConfig config = new SpringConfig(100, 6);
        // Each setView call creates a fresh pair of springs in the shared spring system, with
        // tension 100 and friction 6 from this config.
        final Spring mScaleSpringUpvote = mSpringSystem.createSpring();
        mScaleSpringUpvote.setSpringConfig(config);
        viewMetaData.upvoteButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes every touch event, so the button never gets a click; a
                // vote is cast only through the spring listener below.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mScaleSpringUpvote.setEndValue(1);
                        break;
                    // ACTION_UP sets the flag, vibrates for 10 ms and falls through to release the
                    // spring to 0. ACTION_CANCEL releases it without setting the flag, so a
                    // cancelled gesture casts no vote.
                    case MotionEvent.ACTION_UP:
                        viewMetaData.validVote = true;
                        // no break here
                        vibrator.vibrate(10);
                    case MotionEvent.ACTION_CANCEL:
                        mScaleSpringUpvote.setEndValue(0);
                        break;
                }
                return true;
            }
        });
        mScaleSpringUpvote.addListener(new SimpleSpringListener() {

            @Override
            public void onSpringUpdate(Spring spring) {

                // Maps spring position 0..1 to scale 1..0.8, so a full press shrinks the button to
                // 80%; a position of 0.5 gives scale 0.9.
                float mappedValue = (float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(),
                        0, 1, 1, 0.8);
                viewMetaData.upvoteButton.setScaleX(mappedValue);
                viewMetaData.upvoteButton.setScaleY(mappedValue);

                // The flag set on release is read on the first spring update after it and cleared
                // at once, so one release casts at most one vote. validVote lives on the view
                // holder and is shared with the downvote button.
                if (viewMetaData.validVote) {
                    viewMetaData.validVote = false;
                    // Checks run in this order: an unconnected user is sent to connect, a user who
                    // already voted either way gets a toast, and only otherwise is the vote
                    // applied.
                    if (!TwitterUtils.isTwitterConnected(context)) {
                        listener.connectWithTwitter();
                    } else if (CommonUtils.isUpvotedByMe(tweet) || CommonUtils.isDownvotedByMe(tweet)) {
                        Toast.makeText(context,
                                context.getResources().getString(R.string.you_already_voted),
                                Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // The tweet is changed locally and the bar redrawn before the listener is
                        // told, so the row shows the new vote at once.
                        tweet.setUpvotedByCurrentUser(true);
                        tweet.setUpvotes(tweet.getUpvotes() + 1);
                        setVoteView(viewMetaData, tweet);
                        listener.onAddUpvote(tweet);
                    }
                } else {
                    viewMetaData.validVote = false;
                }
            }
        });

        // Down vote
        final Spring mScaleSpringDownvote = mSpringSystem.createSpring();
        mScaleSpringDownvote.setSpringConfig(config);
        // Same press, release and flag handling as the upvote button, driven by its own spring.
        viewMetaData.downvoteButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mScaleSpringDownvote.setEndValue(1);
                        break;
                    case MotionEvent.ACTION_UP:
                        viewMetaData.validVote = true;
                        // no break here
                        vibrator.vibrate(10);
                    case MotionEvent.ACTION_CANCEL:
                        mScaleSpringDownvote.setEndValue(0);
                        break;
                }
                return true;
            }
        });
        mScaleSpringDownvote.addListener(new SimpleSpringListener() {

            @Override
            public void onSpringUpdate(Spring spring) {
                float mappedValue = (float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(),
                        0, 1, 1, 0.8);
                viewMetaData.downvoteButton.setScaleX(mappedValue);
                viewMetaData.downvoteButton.setScaleY(mappedValue);

                if (viewMetaData.validVote) {
                    viewMetaData.validVote = false;
                    if (!TwitterUtils.isTwitterConnected(context)) {
                        listener.connectWithTwitter();
                    } else if (CommonUtils.isUpvotedByMe(tweet) || CommonUtils.isDownvotedByMe(tweet)) {
                        Toast.makeText(context,
                                context.getResources().getString(R.string.you_already_voted),
                                Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // Same order as the upvote path: mark the user's vote, increment the
                        // count, redraw, then call onAddDownvote.
                        tweet.setDownvotedByCurrentUser(true);
                        tweet.setDownvotes(tweet.getDownvotes() + 1);
                        setVoteView(viewMetaData, tweet);
                        listener.onAddDownvote(tweet);
                    }
                } else {
                    viewMetaData.validVote = false;
                }
            }
        });

        // Comments
        View.OnClickListener onCommentsClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commenting requires a Twitter connection; the comment button and the comment
                // info area share this listener.
                if (!TwitterUtils.isTwitterConnected(context)) {
                    listener.connectWithTwitter();
                } else {
                    listener.onCommentsClick(viewMetaData.commentContainer, tweet);
                }
            }
        };
        viewMetaData.commentContainer.setOnClickListener(onCommentsClickListener);
        viewMetaData.commentInfoContainer.setOnClickListener(onCommentsClickListener);

        // Last comment
        CommonUtils.loadUserImage(context, viewMetaData.commentImage, tweet.getUserPic(),
                tweet.getUserId(), tweet.getId());
        // The comment preview is filled from the tweet's own author picture, name and text, and
        // tapping the picture opens that author.
        viewMetaData.commentImage.setOnClickListener(userClickListener);
        viewMetaData.commentName.setText(tweet.getUserName());
        // The preview is capped at three lines with a trailing ellipsis, set before the text goes
        // in.
        viewMetaData.commentText.setMaxLines(3);
        viewMetaData.commentText.setEllipsize(TextUtils.TruncateAt.END);
        CommonUtils.setupTwitterTextView(viewMetaData.commentText, tweet.getText());
        viewMetaData.moreCommentText.setVisibility(View.VISIBLE);
        // Picks the singular or plural template and formats the count into it, e.g. a count of 4
        // uses more_comments_plural with 4; a count of zero or less shows no_comment.
        if (tweet.getCommentCount() > 0) {
            String template;
            if (tweet.getCommentCount() == 1) {
                template = context.getResources().getString(R.string.more_comments_singular);
            } else {
                template = context.getResources().getString(R.string.more_comments_plural);
            }
            viewMetaData.moreCommentText.setText(String.format(template, tweet.getCommentCount()));
        } else {
            viewMetaData.moreCommentText.setText(context.getResources().getString(R.string.no_comment));
        }
        // Image
        viewMetaData.containerImage.setVisibility(View.VISIBLE);
        // Photos take priority over videos, and only the first one of either is shown. A tweet
        // with neither hides the image, the play overlay and the whole container.
        if (tweet.getPics() != null && !tweet.getPics().isEmpty()) {
            viewMetaData.statusImage.setVisibility(View.VISIBLE);
            viewMetaData.statusImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(v, tweet);
                    }
                }
            });
            // The height is set from the first photo's reported size before the load starts, so
            // the row is laid out at its final height while the image downloads.
            setImageHeight(viewMetaData, tweet.getPics().get(0).getW(), tweet.getPics().get(0).getH());
            executeImageRequest(tweet.getPics().get(0).getUrl(), viewMetaData);
            viewMetaData.playImage.setVisibility(View.GONE);
        } else if (tweet.getVids() != null && !tweet.getVids().isEmpty()) {
            viewMetaData.statusImage.setVisibility(View.VISIBLE);
            viewMetaData.statusImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onVideoClick(tweet);
                    }
                }
            });
            // No height is computed for videos; the thumbnail loads into the same statusImage and
            // the play overlay is shown on top.
            executeImageRequest(tweet.getVids().get(0).getThumbUrl(), viewMetaData);
            viewMetaData.playImage.setVisibility(View.VISIBLE);
        } else {
            viewMetaData.statusImage.setVisibility(View.GONE);
            viewMetaData.playImage.setVisibility(View.GONE);
            viewMetaData.containerImage.setVisibility(View.GONE);
        }

    }

    public boolean bindCommentView(View commentView, String userImageUrl, String userName,
                                   String comment, Callback dataLoadCallback) {
        // Any null argument makes the method return false and leaves the view untouched.
        if (userImageUrl == null || userName == null || comment == null) {
            return false;
        }

        ImageView commentUserImage = (ImageView) commentView.findViewById(R.id.comment_user_image);
        TextView commentNameText = (TextView) commentView.findViewById(R.id.comment_name);
        TwitterTextView commentTextView = (TwitterTextView) commentView.findViewById(R.id.comment_text);

        // The callback is optional; when one is given, Picasso reports success or failure of the
        // avatar load through it.
        if (dataLoadCallback == null) {
            picasso.load(userImageUrl)
                    .into(commentUserImage);
        } else {
            picasso.load(userImageUrl)
                    .into(commentUserImage, dataLoadCallback);
        }
        commentNameText.setText(userName);
        CommonUtils.setupTwitterTextView(commentTextView, comment);
        return true;
    }

    /**
     * Set votes
     *
     * @param viewMetaData View holder
     * @param tweet        Data source
     */
    private void setVoteView(final PoshViewHolder viewMetaData, Tweet tweet) {
        setVoteView(tweet, viewMetaData.downvoteBar, viewMetaData.upvoteBar, viewMetaData.downvoteButton,
                viewMetaData.upvoteButton, viewMetaData.downvoteCountText,
                viewMetaData.upvoteCountText);
    }

    public void setVoteView(Tweet tweet, View downvoteBar, View upvoteBar,
                            TextView downvoteButton, TextView upvoteButton,
                            TextView downvoteCountText, TextView upvoteCountText) {
        // The bar holds ten votes at 10dp each, so its full width is 100dp converted to pixels.
        int unitVotes = 10;
        int unitWidth = CommonUtils.dpToPx(unitVotes);
        int voteBarWidth = unitWidth * unitVotes;

        // Votes
        upvoteCountText.setVisibility(View.VISIBLE);
        downvoteCountText.setVisibility(View.VISIBLE);

        // Vote bar
        if (tweet.getUpvotes() < unitVotes && tweet.getDownvotes() < unitVotes) {
            // While both counts are below ten, each vote adds a fixed 10dp; 3 up and 7 down give
            // 30dp and 70dp.
            upvoteBar.getLayoutParams().width = tweet.getUpvotes() * unitWidth;
            downvoteBar.getLayoutParams().width = tweet.getDownvotes() * unitWidth;
        } else {
            // Otherwise the larger count fills the full 100dp and the other scales with it: 25 up
            // and 5 down give 4dp per vote, so 100dp and 20dp. max is at least 10 here, so the
            // division never hits zero.
            int max = Math.max(tweet.getUpvotes(), tweet.getDownvotes());
            float movingUnit = voteBarWidth / (float) max;
            upvoteBar.getLayoutParams().width = (int) (tweet.getUpvotes() * movingUnit);
            downvoteBar.getLayoutParams().width = (int) (tweet.getDownvotes() * movingUnit);
        }

        // Vote count text
        String downvoteCountContent, upvoteCountContent;

        // Down vote count
        if (CommonUtils.isDownvotedByMe(tweet)) {
            downvoteCountText.setVisibility(View.VISIBLE);
            // The current user's own vote is shown with the you string: three downvotes including
            // the user's read "2 + you", and a single one reads just "you".
            if (tweet.getDownvotes() > 1) {
                downvoteCountContent = String.valueOf(tweet.getDownvotes() - 1)
                        + " + " + context.getResources().getString(R.string.you);
            } else {
                downvoteCountContent = context.getResources().getString(R.string.you);
            }
        } else {
            if (tweet.getDownvotes() > 0) {
                downvoteCountText.setVisibility(View.VISIBLE);
            }
            downvoteCountContent = String.valueOf(tweet.getDownvotes());
        }
        downvoteCountText.setText(downvoteCountContent);

        // Up vote count
        if (CommonUtils.isUpvotedByMe(tweet)) {
            upvoteCountText.setVisibility(View.VISIBLE);
            if (tweet.getUpvotes() > 1) {
                upvoteCountContent = String.valueOf(tweet.getUpvotes() - 1)
                        + " + " + context.getResources().getString(R.string.you);
            } else {
                upvoteCountContent = context.getResources().getString(R.string.you);
            }
        } else {
            if (tweet.getUpvotes() > 0) {
                upvoteCountText.setVisibility(View.VISIBLE);
            }
            upvoteCountContent = String.valueOf(tweet.getUpvotes());
        }
        upvoteCountText.setText(upvoteCountContent);

        // Vote button
        if (CommonUtils.isVotedByMe(tweet)) {
            // Once the user has voted either way, both buttons are removed. The null checks let
            // callers pass no buttons.
            if (upvoteButton != null) {
                upvoteButton.setVisibility(View.GONE);
            }
            if (downvoteButton != null) {
                downvoteButton.setVisibility(View.GONE);
            }
        } else {
            if (upvoteButton != null) {
                upvoteButton.setVisibility(View.VISIBLE);
            }
            if (downvoteButton != null) {
                downvoteButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Set up overflow window
     *
     * @param button Button to trigger overflow window
     */
    public void setOverflowWindow(final View button, final Tweet tweet,
                                  final PoshViewHolder.ListInteractionListener listener) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is inflated on every tap, with no parent, because PopupWindow
                // supplies its own container.
                View popupView = LayoutInflater.from(view.getContext()).inflate(R.layout.fragment_posh_list_item_more, null);
                final PopupWindow popupWindow = new PopupWindow(popupView,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Being outside-touchable and having a background drawable lets a tap outside
                // close the popup; being focusable lets it receive keys such as back.
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());

                TextView overflowShare = (TextView) popupView.findViewById(R.id.posh_item_button_overflow_share);
                TextView overflowReport = (TextView) popupView.findViewById(R.id.posh_item_button_overflow_report);

                overflowShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        copyToClipboard(view.getContext(), tweet);
                        popupWindow.dismiss();
                    }
                });

                overflowReport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onReportClick(tweet);
                        popupWindow.dismiss();
                    }
                });

                // The popup's top-left corner is placed 10dp above and left of the button's
                // on-screen position, so the popup overlaps the button.
                int[] clickingLocation = new int[2];
                view.getLocationOnScreen(clickingLocation);
                int xPos = clickingLocation[0] - CommonUtils.dpToPx(10);
                int yPos = clickingLocation[1] - CommonUtils.dpToPx(10);
                popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xPos, yPos);
            }
        });
    }

    /**
     * Issue a Picasso request
     */
    private void executeImageRequest(String url, final PoshViewHolder viewMetaData) {
        // The vote buttons stay invisible until the image request succeeds, then take back the
        // visibility setVoteView gave them (gone once voted).
        final int visibility = viewMetaData.upvoteButton.getVisibility();
        viewMetaData.upvoteButton.setVisibility(View.INVISIBLE);
        viewMetaData.downvoteButton.setVisibility(View.INVISIBLE);

        // The upvote button's saved visibility is restored to both buttons, which holds because
        // setVoteView always gives the two the same visibility.
        picasso.load(url)
                .into(viewMetaData.statusImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        viewMetaData.upvoteButton.setVisibility(visibility);
                        viewMetaData.downvoteButton.setVisibility(visibility);
                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    /**
     * Set image view height
     *
     * @param viewMetaData View holder
     * @param w            Width
     * @param h            Height
     */
    private void setImageHeight(PoshViewHolder viewMetaData, int w, int h) {
        if (viewMetaData.statusImage.getWidth() > 0 && w > 0 && h > 0) {
            // Scales the photo to the view's width: a 1200x900 photo in a 600px-wide view gives a
            // ratio of 2 and a height of 450, which is then capped at maxImageHeight.
            float ratio = w / (float) viewMetaData.statusImage.getWidth();
            int height = (int) (h / ratio);
            if (height > maxImageHeight) {
                height = maxImageHeight;
            }
            ViewGroup.LayoutParams lp = viewMetaData.statusImage.getLayoutParams();
            lp.height = height;
            viewMetaData.statusImage.setLayoutParams(lp);
        } else {
            // Used when the view hasn't been measured yet or the photo has no valid size; only a
            // max height is set, and the layout height stays as it was.
            viewMetaData.statusImage.setMaxHeight(maxImageHeight);
        }
    }

    /**
     * Copy tweet content to clip board
     *
     * @param context Hosting context
     * @param tweet   Data source
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void copyToClipboard(Context context, Tweet tweet) {
        // Below API 11 the older text ClipboardManager is used; @TargetApi covers the ClipData
        // path taken otherwise.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(TwitterUtils.getClipboardText(tweet));
        } else {
            android.content.ClipboardManager clipboard =
                    (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is a fixed string; the copied text comes from
            // TwitterUtils.getClipboardText.
            ClipData clip = ClipData.newPlainText("text label", TwitterUtils.getClipboardText(tweet));
            clipboard.setPrimaryClip(clip);
        }

        // Confirms the copy with a short toast on either path.
        Toast.makeText(context, context.getResources().getString(R.string.copied_to_clipboard),
                Toast.LENGTH_SHORT)
                .show();
    }

}
