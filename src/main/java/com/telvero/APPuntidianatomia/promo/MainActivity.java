package com.telvero.APPuntidianatomia.promo;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.expansion.downloader.SampleDownloaderActivity;
import com.telvero.APPuntidianatomia.promo.core.Utils;

public class MainActivity extends FragmentActivity {
	
	RelativeLayout main;
	BindImageFromExpansableFile bindBitMap;
	/**
	 * Static, so it is shared across instances. onCreate sets it, and onResume and the credits
	 * touch clear it, so the intro is created at most once per creation of this screen.
	 */
	static boolean isFirsttime = false;
	HelpDialog helpDialog;
	TermsOfUseDialog termsOfUseDialog;
	/**
	 * Set by the credits touch and cleared in onRestart; in this class it is otherwise only
	 * printed.
	 */
	boolean isDialogOpen = false;
	static boolean mainactivity = true;
	SharedPreferences pref;
	/**
	 * Static and shared. Every control handler and onPause stop it before another screen, dialog
	 * or app covers this one.
	 */
	static HumanAnatomyAudio audio;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		isFirsttime = true;
		System.out.println("savedInstanceState = " + isDialogOpen);
		System.out.println("savedInstanceState0 = " + isFirsttime);
		TextView txtview_termsOfUse = (TextView) findViewById(R.id.txtview_termsOfUse);
		TextView txtview_copyright = (TextView) findViewById(R.id.txtview_copyright);
		main = (RelativeLayout) findViewById(R.id.mainLayout);
		SharedPreferences ThemePreferences = getSharedPreferences("ThemeColor",
				MODE_PRIVATE);
		bindBitMap = new BindImageFromExpansableFile(this);
		// getInt returns 0 when nothing has been stored yet. Writing 1 marks the theme as seeded,
		// so later launches keep whatever ThemeType is stored by then.
		if (ThemePreferences.getInt("ThemeColor", 0) == 0) {
			SharedPreferences.Editor themeEditor = ThemePreferences.edit();
			themeEditor.putInt("ThemeColor", 1);
			themeEditor.putInt("ThemeType", Utils.THEME_THREE);
			themeEditor.commit();
		}
		HumanAnatomyApplication.isDragDrop = false;
		pref = getSharedPreferences("TermFirstEntry",
				MODE_PRIVATE);
		// Terms of use must be accepted on first launch
		if (pref.getString("entryKey", "").length() == 0) {
			Dialog dialog = new TermsOfUseDialog(this, 1);
			// The user cannot dismiss it with back or an outside touch, so the terms dialog itself
			// must close it.
			dialog.setCancelable(false);
			dialog.show();
		}
		ImageButton imageButton_help = (ImageButton) findViewById(R.id.imageButton_help);
		imageButton_help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Dismissing and dropping the previous instance keeps repeated taps from stacking
				// help dialogs.
				if (helpDialog != null) {
					helpDialog.dismiss();
					helpDialog = null;
				}
				if (audio != null) {
					audio.stopPlaying();
				}
				Bundle args = new Bundle();
				args.putString("key", "MainActivity");
				android.support.v4.app.FragmentManager fmanager = getSupportFragmentManager();
				helpDialog = HelpDialog.newInstance();
				helpDialog.setArguments(args);
				helpDialog.show(fmanager, "help");
			}
		});

		txtview_termsOfUse.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Acting only on ACTION_UP opens one dialog per tap. Returning true for every
				// event consumes the whole gesture, so the view's own touch handling never runs.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (termsOfUseDialog != null) {
						termsOfUseDialog.dismiss();
					}
					termsOfUseDialog = new TermsOfUseDialog(MainActivity.this,
							1);
					termsOfUseDialog.show();
					if (audio != null) {
						audio.stopPlaying();
					}
				}
				return true;
			}
		});

		TextView txtview_Credits = (TextView) findViewById(R.id.txtview_Credits);

		txtview_Credits.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (termsOfUseDialog != null) {
						termsOfUseDialog.dismiss();
					}
					// Same dialog class with 2 instead of 1. Clearing isFirsttime here stops the
					// intro from starting on the next onResume.
					termsOfUseDialog = new TermsOfUseDialog(MainActivity.this,
							2);
					termsOfUseDialog.show();
					isDialogOpen = true;
					isFirsttime = false;
					if (audio != null) {
						audio.stopPlaying();
					}
				}
				return true;
			}
		});

		txtview_copyright.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri
							.parse(HumanAnatomyApplication.linkCopyright));
					startActivity(i);
					if (audio != null) {
						audio.stopPlaying();
					}
				}
				return true;
			}
		});

	}

	public void onClickGo(View v) {
		// Finishing first keeps this screen off the back stack behind DragandDrop.
		finish();
		startActivity(new Intent(this, DragandDrop.class));
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (audio != null) {
			audio.stopPlaying();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (SampleDownloaderActivity
				.expansionFilesDelivered(MainActivity.this)) {
			// Trimming means a key made only of whitespace does not count as accepted here.
			if (pref.getString("entryKey", "").trim()
					.length() > 0) {
				System.out.println("savedInstanceState = " + isDialogOpen);
				System.out.println("savedInstanceState0 = " + isFirsttime);
				if (isFirsttime) {
					audio = new HumanAnatomyAudio("intro", MainActivity.this);
				}
			}
			// The intro plays once per start of this screen (here or on accepting the terms), not
			// again on each return to it.
			isFirsttime = false;
		} else {
			// This screen stays underneath the downloader, so onResume runs this check again when
			// the user comes back.
			startActivity(new Intent(MainActivity.this,
					SampleDownloaderActivity.class));
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Clears the drag-and-drop flag each time the user comes back to this screen from a
		// stopped state.
		HumanAnatomyApplication.isDragDrop = false;
		if (isDialogOpen) {
			isDialogOpen = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing 0 removes the background drawable, so the view no longer holds it.
		main.setBackgroundResource(0);
		finish();
		Runtime.getRuntime().gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back goes to the home screen instead of the previous activity
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			// Starts the home screen in a new task without keeping it in history.
			i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
