/*
 * Schedules the rating dialog on the main thread. When the delay runs out, it checks the activity
 * state and the inherited show conditions, then counts a showing and adds the fragment. The
 * fragment carries the feedback address in its arguments and writes the answered flag itself
 * through a fresh preferences object, so the builder need not outlive the delay for that. Later is
 * not an answer, so the dialog can return until the times-shown limit is reached.
 */
package garlato.github.com.appvirality.rating;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.lorvanix.android.R;

import garlato.github.com.appvirality.AbstractBuilder;
import garlato.github.com.appvirality.AppViralityPreferences;

/**
 * Asks the user, after a delay, to rate the app or send feedback. Each showing counts towards the
 * times-shown limit; rating or feedback counts as an answer, after which it is not shown again.
 */
public class RatingDialogBuilder extends AbstractBuilder {

    public static final String TAG = "RatingDialog";

    /**
     * This is 0 unless withDelay is called, and the dialog then runs on the next main-loop pass.
     * Seconds are turned into milliseconds as a long, so 30 gives 30000.
     */
    private int mDelaySeconds;

    public RatingDialogBuilder(Context context) {
        super(context);
    }

    public RatingDialogBuilder withDelay(int seconds) {
        mDelaySeconds = seconds;
        return this;
    }

    /**
     * The conditions are checked when the delay has passed. Nothing is shown once the fragment
     * manager's activity is gone or has saved its state.
     */
    public void showDialogFragment(final FragmentManager fragmentManager) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!fragmentManager.isDestroyed() && !fragmentManager.isStateSaved() && shouldShow()) {
                    // Counted before show, so the limit is still reached if the user leaves the
                    // dialog without choosing.
                    mPreferences.increaseTimesShown();
                    Bundle args = new Bundle();
                    args.putString("feedback_mail", mFeedbackMail);
                    RatingDialogFragment fragment = new RatingDialogFragment();
                    fragment.setArguments(args);
                    fragment.show(fragmentManager, TAG);
                }
            }
        }, mDelaySeconds * 1000L);
    }

    public static class RatingDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.rating_title)
                    .setMessage(R.string.rating_message)
                    .setPositiveButton(R.string.rating_rate, this)
                    .setNeutralButton(R.string.rating_feedback, this)
                    .setNegativeButton(R.string.rating_later, this)
                    .create();
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Context context = getActivity();
            // getActivity is null once the fragment is detached; the click is then ignored without
            // marking an answer.
            if (which == DialogInterface.BUTTON_NEGATIVE || context == null) {
                return;
            }
            // Marked before the intent is started, so the answer counts even when no app can open
            // it.
            new AppViralityPreferences(context).setAnswered();
            String packageName = context.getPackageName();
            try {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } else {
                    Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getArguments().getString("feedback_mail")));
                    mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));
                    startActivity(mail);
                }
            } catch (ActivityNotFoundException e) {
                // nothing on the device can open it
            }
        }
    }
}
