package com.lorvanix.android.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.lorvanix.android.R;
import com.lorvanix.android.activities.PoshActivity;
import com.lorvanix.android.config.Config;

/**
 * Tells how a post is made. OK marks the info as seen, so createNewPosh goes straight to the
 * Twitter app from then on, and calls it right away.
 */
public class CreateInfoDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.new_post)
				.setMessage(R.string.create_info_message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Config.getConfig().edit().putBoolean("create_info", true).commit();
						((PoshActivity) getActivity()).createNewPosh();
					}
				});
		return builder.create();
	}
}
