/*
 * newInstance creates the dialog and puts the picture URL into the arguments, so the URL survives
 * recreation. onCreateView loads the picture with Picasso into the inflated ImageView, which must
 * be the layout's root view, and a tap on the image dismisses the dialog.
 */
package com.lorvanix.android.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvanix.android.R;
import com.squareup.picasso.Picasso;

/**
 * Shows one picture (argument "url") over the whole screen; a tap closes it.
 */
public class FullScreenImageDialogFragment extends DialogFragment {

	public static FullScreenImageDialogFragment newInstance(String url) {
		FullScreenImageDialogFragment f = new FullScreenImageDialogFragment();

		Bundle args = new Bundle();
		args.putString("url", url);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses a full-screen black theme with no title, and is set in onCreate so it applies
		// before the dialog is built.
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView image = (ImageView) inflater.inflate(R.layout.dialog_fullscreen_image, container, false);
		Picasso.with(getActivity()).load(getArguments().getString("url")).into(image);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return image;
	}
}
