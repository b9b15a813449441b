/*
 * Shows one full-screen help picture chosen by the "key" argument and closes when its text view is
 * tapped. newInstance only applies the full-screen style; the caller must attach the arguments
 * itself, and onCreateView and onDismiss both read them through isFromPager. Closing by any path
 * runs onDismiss, which refreshes the pager's tab only for the pager key.
 */
package com.telvero.APPuntidianatomia.promo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Full-screen help picture. The "key" argument names the opener: "MainActivity" shows the start
 * screen's help, "ViewPager" the module pager's, whose help tab gets its normal look back on close.
 */
public class HelpDialog extends DialogFragment {

	/**
	 * No arguments are set here, so a caller that never calls setArguments gets the start-screen
	 * picture and no tab refresh.
	 */
	public static HelpDialog newInstance() {
		HelpDialog frag = new HelpDialog();
		frag.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.help, container, false);
		ImageView imageView_help = (ImageView) view.findViewById(R.id.imageView_help);
		// Any key other than "ViewPager", including a missing bundle or key, falls to help_001.
		imageView_help.setImageResource(isFromPager() ? R.drawable.help_01 : R.drawable.help_001);
		TextView textview_help = (TextView) view.findViewById(R.id.textview_help);
		textview_help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dismiss() also runs onDismiss below, so the tab refresh happens here too.
				dismiss();
			}
		});
		return view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// instanceof is false for a null activity, so a dialog closed after detaching skips the
		// refresh.
		if (isFromPager() && getActivity() instanceof ViewPagerFragmentActivity) {
			((ViewPagerFragmentActivity) getActivity()).updateTab();
		}
	}

	private boolean isFromPager() {
		// A null bundle short-circuits, and the constant-first equals copes with a missing key,
		// whose value comes back null.
		return getArguments() != null && "ViewPager".equals(getArguments().getString("key"));
	}
}
