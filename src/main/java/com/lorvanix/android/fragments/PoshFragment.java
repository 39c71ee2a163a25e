/*
 * Shows one stream of tweets in a snapping vertical list. The first page is loaded through
 * DataManager into PoshRequestListener, and later pages through an EndlessOnScrollListener that
 * carries a cursor. Row actions from the adapter arrive through the ListInteractionListener
 * callbacks, where votes are sent with the activity's SpiceManager and the stored Vote records
 * whether sending worked. The instance is retained, so poshAdapter and showEmptyView outlive a
 * recreated view and decide in onViewCreated whether to reload. The host activity must be a
 * PoshActivity, because the SpiceManager and the new post action are obtained by casting to it.
 */
package com.lorvanix.android.fragments;

import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.appspot.lorvanix.lorvanix.model.Tweet;
import com.appspot.lorvanix.lorvanix.model.TweetsWithCursor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.FontAwesome;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.lorvanix.android.LorvanixApplication;
import com.lorvanix.android.R;
import com.lorvanix.android.activities.CommentActivity;
import com.lorvanix.android.activities.PoshActivity;
import com.lorvanix.android.activities.VoterActivity;
import com.lorvanix.android.adapter.PoshRecyclerViewAdapter;
import com.lorvanix.android.adapter.viewholder.PoshViewHolder;
import com.lorvanix.android.config.StreamType;
import com.lorvanix.android.customviews.EndlessOnScrollListener;
import com.lorvanix.android.customviews.StickyRecyclerView;
import com.lorvanix.android.manager.DataManager;
import com.lorvanix.android.model.Vote;
import com.lorvanix.android.network.requests.DownvoteRequest;
import com.lorvanix.android.network.requests.UpvoteRequest;
import com.lorvanix.android.util.CommonUtils;
import com.lorvanix.android.util.TwitterUtils;

import java.util.Timer;
import java.util.TimerTask;

import garlato.github.com.appvirality.AbstractBuilder;
import garlato.github.com.appvirality.invite.InviteSnackbarBuilder;

public class PoshFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, PoshViewHolder.ListInteractionListener {
  private static final String TAG = PoshFragment.class.getSimpleName();
  private StreamType type;
  private StickyRecyclerView recyclerView;
  private SpiceManager spiceManager;
  private PoshRecyclerViewAdapter poshAdapter;
  private SwipeRefreshLayout mSwipeRefreshLayout;
  private boolean showEmptyView = false;
  private EndlessOnScrollListener scrollListener;
  private View emptyView;
  private int mSessionVoteCount = 0;
  private ImageView loadingView;

  /**
   * Stores the stream type by ordinal, which onCreate turns back into a constant through
   * StreamType.values(), so the lookup relies on the enum's declaration order.
   */
  public static Fragment newInstance(StreamType t) {
    PoshFragment fragment = new PoshFragment();

    Bundle args = new Bundle();
    args.putInt("streamtype", t.ordinal());
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments, type stays null, and the later comparisons with HOT and MY then treat it
    // as neither.
    if (getArguments() != null) {
      this.type = StreamType.values()[getArguments().getInt("streamtype")];
    }
    // Keeps this instance, with its adapter and cursor, across activity recreation; only the views
    // are rebuilt.
    setRetainInstance(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_posh, container, false);
  }

  @Override
  public void onViewCreated(View v, Bundle savedInstanceState) {
    super.onViewCreated(v, savedInstanceState);
    // The layout must supply a StickyRecyclerView with the list id, plus the empty, loading image
    // and pull layout views looked up below.
    this.recyclerView = (StickyRecyclerView) getView().findViewById(android.R.id.list);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getActivity());
    linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
    // Setting the layout manager on StickyRecyclerView also hands it the LinearLayoutManager it
    // needs for snapping and orientation.
    this.recyclerView.setLayoutManager(linearLayoutManager);
    this.scrollListener = new EndlessOnScrollListener(linearLayoutManager) {
      @Override
      public void onLoadMore(int current_page, String currentCursor) {
        // Failures only log. A null or empty page leaves both the adapter and the cursor
        // unchanged, so the old cursor stays in use.
        DataManager.getInstance().getLatestPoshs(spiceManager, type, currentCursor, new RequestListener<TweetsWithCursor>() {
          @Override
          public void onRequestFailure(SpiceException spiceException) {
            Log.e(TAG, "request failed", spiceException);
          }

          @Override
          public void onRequestSuccess(TweetsWithCursor tweetsWithCursor) {
            if (tweetsWithCursor.getTweets() != null && !tweetsWithCursor.getTweets().isEmpty()) {
              Log.i(TAG, "loaded " + tweetsWithCursor.getTweets().size() + " more poshs on page " + current_page);
              poshAdapter.addPoshList(tweetsWithCursor.getTweets());
              setCurrentCursor(tweetsWithCursor.getCursor());
            }
          }
        });
      }
    };
    this.recyclerView.addOnScrollListener(this.scrollListener);
    emptyView = getView().findViewById(android.R.id.empty);
    final Animation pulse = AnimationUtils.loadAnimation(getActivity(), R.anim.pulse);
    loadingView = (ImageView) getView().findViewById(R.id.loading_image);
    loadingView.startAnimation(pulse);
    Button newPostButton = (Button) emptyView.findViewById(R.id.button_new_post);
    newPostButton.setCompoundDrawables(new IconicsDrawable(getActivity(), FontAwesome.Icon.faw_twitter).colorRes(R.color.white).sizeDp(25),
        null, null, null);
    newPostButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        PoshActivity activity = (PoshActivity) getActivity();
        if (activity != null) {
          activity.createNewPosh();
        }
      }
    });

    this.mSwipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.pull_layout);
    // The refresh spinner travels from one action bar height down to two.
    mSwipeRefreshLayout.setProgressViewOffset(true, getActionBarHeight(), getActionBarHeight() * 2);
    mSwipeRefreshLayout.setOnRefreshListener(this);
    // A new fragment has no adapter and loads, unless it is the MY stream already known to be
    // empty. A retained fragment reattaches its adapter and takes the SpiceManager from the new
    // activity, since the stored one came from the previous activity.
    if (poshAdapter == null) {
      if (this.type == StreamType.MY && showEmptyView) {
        mSwipeRefreshLayout.setRefreshing(false);
        hideLoadingView();
        showEmptyView();
      } else {
        updateView(true);
      }
    } else {
      mSwipeRefreshLayout.setRefreshing(false);
      hideLoadingView();
      recyclerView.setAdapter(poshAdapter);

      spiceManager = ((PoshActivity) getActivity()).getSpiceManager();
      hideEmtpyView();
    }
  }

  /**
   * On initial load only HOT is fetched at once. Other streams wait 3000 ms on a one-shot Timer,
   * whose task fetches on the timer thread and then cancels the timer so its thread can end. A
   * refresh shows the spinner and fetches immediately with no cursor, so PoshRequestListener
   * replaces the whole list.
   */
  public void updateView(boolean initial) {
    //if not initial loading, show the refresh animation
    if (!initial) {
      mSwipeRefreshLayout.setRefreshing(true);
    }
    spiceManager = ((PoshActivity) getActivity()).getSpiceManager();
    if (initial && this.type != StreamType.HOT) {
      // delay the initial loading for streams other than hot
      final Timer t = new Timer();
      t.schedule(new TimerTask() {
        public void run() {
          DataManager.getInstance().getLatestPoshs(spiceManager, type, null, new PoshRequestListener());
          t.cancel();
        }
      }, 3000);

    } else {
      DataManager.getInstance().getLatestPoshs(spiceManager, type, null, new PoshRequestListener());
    }
  }

  @Override
  public void onAddUpvote(final Tweet tweet) {
    // The Vote for this tweet is looked up before sending. Both outcomes set the sent flag and
    // save it, so a failed vote stays marked unsent.
    final Vote vote = DataManager.getInstance().getVoteByTweetId(tweet.getId());
    RequestListener<Boolean> listener = new RequestListener<Boolean>() {

      @Override
      public void onRequestFailure(SpiceException spiceException) {
        vote.setSent(false);
        vote.save();
      }

      @Override
      public void onRequestSuccess(final Boolean aBoolean) {
        vote.setSent(true);
        vote.save();
      }
    };
    LorvanixApplication.trackEvent("Upvote", "" + tweet.getId());
    LorvanixApplication.getMixpanel().getPeople().increment("upvotes", 1);
    spiceManager.execute(new UpvoteRequest(tweet), listener);

    this.increaseSessionVoteCount();
  }

  @Override
  public void onAddDownvote(final Tweet tweet) {
    // Mirrors onAddUpvote with the downvote request and counters.
    final Vote vote = DataManager.getInstance().getVoteByTweetId(tweet.getId());
    RequestListener<Boolean> listener = new RequestListener<Boolean>() {

      @Override
      public void onRequestFailure(SpiceException spiceException) {
        vote.setSent(false);
        vote.save();
      }

      @Override
      public void onRequestSuccess(final Boolean aBoolean) {
        vote.setSent(true);
        vote.save();
      }
    };
    LorvanixApplication.getMixpanel().getPeople().increment("downvotes", 1);
    LorvanixApplication.trackEvent("Downvote", "" + tweet.getId());
    spiceManager.execute(new DownvoteRequest(tweet), listener);

    this.increaseSessionVoteCount();
  }

  /**
   * Counts votes for this fragment instance. The invite snackbar's condition reads the count when
   * checked, so it holds from the second vote on; tapping the snackbar shares the app.
   */
  private void increaseSessionVoteCount() {
    this.mSessionVoteCount++;
    //show a snack bar if enough votes has been made
    InviteSnackbarBuilder inviteSnackbarBuilder = (InviteSnackbarBuilder) new InviteSnackbarBuilder(getContext()).withCustomConditionOnly
        (new AbstractBuilder.CustomCondition() {

          @Override
          public boolean shouldShow() {
            return mSessionVoteCount > 1;
          }
        });
    inviteSnackbarBuilder.show(getActivity().findViewById(android.R.id.content), new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        CommonUtils.shareApp(getActivity());
      }
    });
  }

  @Override
  public void onUserClick(long userId, String twitterName) {
    TwitterUtils.openAndTrackProfile(this.getActivity(), userId, twitterName);
  }

  @Override
  public void onReportClick(Tweet tweet) {
    DialogFragment newFragment = ReportDialogFragment.newInstance(tweet.getId());
    newFragment.show(getActivity().getSupportFragmentManager(), "ReportDialog");
  }

  @Override
  public void onDetailClick(View v, Tweet tweet) {
    startDetailActivity(v, tweet);
  }

  /**
   * Needs at least one picture, because get(0) throws on an empty list.
   */
  @Override
  public void onImageClick(View v, Tweet tweet) {
    LorvanixApplication.trackEvent("Image Fullscreen", "" + tweet.getId());
    // only the first picture is shown
    FullScreenImageDialogFragment newFragment = FullScreenImageDialogFragment.newInstance(tweet.getPics().get(0).getUrl());
    newFragment.show(getActivity().getSupportFragmentManager(), "dialog");
  }

  /**
   * Opens the first video's URL with whatever app handles ACTION_VIEW; the tweet must have at
   * least one video.
   */
  @Override
  public void onVideoClick(Tweet tweet) {
    LorvanixApplication.trackEvent("Video", "" + tweet.getId());
    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tweet.getVids().get(0).getUrl())));
  }

  /**
   * Shows the sign in dialog only while the fragment is attached to an activity.
   */
  @Override
  public void connectWithTwitter() {
    PoshActivity activity = (PoshActivity) getActivity();
    if (activity != null) {
      DialogFragment newFragment = SigninDialogFragment.newInstance();
      newFragment.show(getActivity().getSupportFragmentManager(), "SigninDialog");
    }
  }

  /**
   * From Lollipop on, the tapped view animates into VoterActivity as the shared element named
   * votebar; older versions start it plainly. The tweet id is the only extra.
   */
  @Override
  public void onVotesClick(View v, Tweet tweet) {
    LorvanixApplication.trackEvent("Votes Dialog", "" + tweet.getId());
    Intent i = new Intent(getActivity(), VoterActivity.class);
    i.putExtra("tweet_id", tweet.getId());
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      ActivityOptionsCompat transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), v, "votebar");
      getActivity().startActivity(i, transitionActivityOptions.toBundle());
    } else {
      startActivity(i);
    }
  }

  @Override
  public void onCommentsClick(View v, Tweet tweet) {
    LorvanixApplication.trackEvent("Comments Dialog", "" + tweet.getId());
    startCommentActivity(v, tweet);
  }

  private void startDetailActivity(View view, Tweet tweet) {
  }

  /**
   * Same pattern as onVotesClick, with the comment shared element and a Jelly Bean version check.
   */
  private void startCommentActivity(View view, Tweet tweet) {
    Intent i = new Intent(getActivity(), CommentActivity.class);
    i.putExtra("tweet_id", tweet.getId());
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      ActivityOptionsCompat transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), view, "comment");
      getActivity().startActivity(i, transitionActivityOptions.toBundle());
    } else {
      startActivity(i);
    }
  }

  @Override
  public void onRefresh() {
    //update view if user swipes to refresh
    updateView(false);
  }

  /**
   * Does nothing before onViewCreated has found the list, and jumps without animation.
   */
  public void scrollTop() {
    if (this.recyclerView != null) {
      this.recyclerView.scrollToPosition(0);
    }
  }

  /**
   * The flag survives view recreation through the retained instance, which lets onViewCreated skip
   * reloading an empty MY stream.
   */
  private void showEmptyView() {
    showEmptyView = true;
    emptyView.setVisibility(View.VISIBLE);
    mSwipeRefreshLayout.setVisibility(View.GONE);
  }

  /**
   * Stops the pulse as well: a view with a running animation is drawn whatever its visibility.
   */
  private void hideLoadingView() {
    loadingView.clearAnimation();
    loadingView.setVisibility(View.INVISIBLE);
  }

  /**
   * Clears the flag kept for recreated views and swaps the empty view back out for the list.
   */
  private void hideEmtpyView() {
    showEmptyView = false;
    emptyView.setVisibility(View.GONE);
    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Reads actionBarSize from the activity theme and falls back to 0 when it is not defined. The
   * TypedArray must be recycled after reading.
   */
  private int getActionBarHeight() {
    int actionBarSize;
    TypedArray styledAttributes = this.getActivity().getTheme()
        .obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
    actionBarSize = (int) styledAttributes.getDimension(0, 0);
    styledAttributes.recycle();
    return actionBarSize;
  }

  /**
   * Handles full loads from updateView. Unlike the paging listener it replaces the adapter, which
   * drops any pages appended since.
   */
  private final class PoshRequestListener implements RequestListener<TweetsWithCursor> {
    @Override
    public void onRequestFailure(SpiceException spiceException) {
      if (mSwipeRefreshLayout != null) {
        mSwipeRefreshLayout.setRefreshing(false);
      }
      hideLoadingView();
      // The list layout is shown even on failure, so pull to refresh stays reachable.
      mSwipeRefreshLayout.setVisibility(View.VISIBLE);
      Log.e(TAG, "request failed", spiceException);
    }

    @Override
    public void onRequestSuccess(TweetsWithCursor result) {
      if (mSwipeRefreshLayout != null) {
        mSwipeRefreshLayout.setRefreshing(false);
      }
      hideLoadingView();
      if (result.getTweets() != null && !result.getTweets().isEmpty()) {
        hideEmtpyView();
        // The cursor is handed to the paging listener first, so the next page continues after this
        // result.
        scrollListener.setCurrentCursor(result.getCursor());
        poshAdapter = new PoshRecyclerViewAdapter(result.getTweets(), getActivity(), PoshFragment.this);
        // Stable ids must be chosen before setAdapter registers the RecyclerView as an observer;
        // RecyclerView throws if this is changed afterwards.
        poshAdapter.setHasStableIds(true);
        recyclerView.setAdapter(poshAdapter);
      } else {
        showEmptyView();
      }
    }
  }
}
