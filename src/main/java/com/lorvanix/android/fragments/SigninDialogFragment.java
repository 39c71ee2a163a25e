package com.lorvanix.android.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Toast;

import com.lorvanix.android.LorvanixApplication;
import com.lorvanix.android.R;
import com.lorvanix.android.activities.TwitterLoginActivity;

/**
 * Asks the user to sign in with Twitter. The sign-in button starts TwitterLoginActivity from the
 * host activity (request code 1338), which hands the result back here; the dialog stays open
 * until the sign-in succeeds.
 */
public class SigninDialogFragment extends DialogFragment {

	public static SigninDialogFragment newInstance() {
		return new SigninDialogFragment();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setMessage(R.string.twitter_dialog_message)
				.setPositiveButton(R.string.sign_in, null)
				.setNegativeButton(R.string.cancel, null)
				.create();
		// Set after showing, so a tap does not close the dialog before the result arrives.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface d) {
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LorvanixApplication.trackEvent("Twitter Dialog", "connect");
						Intent intent = new Intent(getActivity(), TwitterLoginActivity.class);
						getActivity().startActivityForResult(intent, 1338);
					}
				});
			}
		});
		return dialog;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1338 && resultCode == 1) {
			dismiss();
		} else if (requestCode == 1338 && resultCode == 2) {
			Toast.makeText(getActivity(), R.string.twitter_login_failed, Toast.LENGTH_LONG).show();
		}
	}
}
