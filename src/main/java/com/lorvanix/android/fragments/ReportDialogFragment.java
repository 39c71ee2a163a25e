/*
 * Shows a confirmation dialog for reporting one tweet. The tweet id goes in through the arguments
 * bundle and is read back in onCreate. The report button then sends a ReportRequest through the
 * hosting activity's SpiceManager. The fragment is retained across configuration changes, and both
 * buttons log an analytics event.
 */
package com.lorvanix.android.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.lorvanix.android.LorvanixApplication;
import com.lorvanix.android.R;
import com.lorvanix.android.activities.BaseActivity;
import com.lorvanix.android.network.requests.ReportRequest;

public class ReportDialogFragment extends DialogFragment {

	private long					tweetId;

	public static DialogFragment newInstance(long tweetId) {
		ReportDialogFragment f = new ReportDialogFragment();

		Bundle args = new Bundle();
		// This key must match the one read in onCreate, or tweetId silently stays 0.
		args.putLong("tweet_id", tweetId);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fragment created without newInstance has no arguments, so tweetId keeps its default of
		// 0.
		if (getArguments() != null) {
			tweetId = getArguments().getLong("tweet_id");
		}
		// Retaining the instance keeps tweetId in the field across rotation, so it is not re-read
		// from the arguments.
		setRetainInstance(true);
	}

	@Override
	public void onDestroyView() {
		// Without this the retained dialog's dismiss message would remove the fragment on rotation.
		if (getDialog() != null && getRetainInstance()) {
			getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(R.string.report_dialog_message_detail)
				.setPositiveButton(R.string.report_dialog_report, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						LorvanixApplication.trackEvent("Report Dialog", "report");

						// The cast requires the host to be a BaseActivity; any other host throws
						// ClassCastException here.
						BaseActivity activity = (BaseActivity) getActivity();

						LorvanixApplication.trackEvent("Report", "" + tweetId);

						// The request runs asynchronously, and dismiss follows at once without
						// waiting for its outcome.
						activity.getSpiceManager().execute(new ReportRequest(tweetId), new EmptyBooleanListener());

						dismiss();
					}
				}).setNegativeButton(R.string.report_dialog_cancel, new DialogInterface.OnClickListener() {
					// AlertDialog dismisses itself after a button click, so cancel only needs to
					// log.
					public void onClick(DialogInterface dialog, int id) {
						LorvanixApplication.trackEvent("Report Dialog", "cancel");
					}
				});
		// Create the AlertDialog object and return it
		return builder.create();
	}
}
