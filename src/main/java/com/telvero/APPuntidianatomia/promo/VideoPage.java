/*
 * Plays one video, read from a content provider URI built from
 * HumanAnatomyApplication.organVideoName, with play/pause, stop, a seek bar and a next button that
 * appears with a frame animation when the clip ends. onCreateView inflates the layout and starts
 * playback at once. The prepared listener sizes the seek bar and starts a 100 ms polling Runnable
 * that copies the playback position into the seek bar while the video plays. The isStop flag
 * decides whether playPause can resume with start or must set the source again after stopPlayback.
 * onPauseFragment releases playback and nulls myVideoView; onResumeFragment and onResume look it
 * up again from myView.
 */
package com.telvero.APPuntidianatomia.promo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.VideoView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

/**
 * Fragment that plays the organ video served by the zip content provider,
 * with play/pause, stop and seek controls.
 */
@SuppressLint("NewApi")
public class VideoPage extends Fragment implements IControlVideoInTab,
		IThemeListener, IFragmentLifecycle {
	private View myView;
	private VideoView myVideoView;
	private ImageButton imgbtn_next;
	/**
	 * True means the player has been stopped and released, so the next play must set the source
	 * again; the stop button sets it, and onResumeFragment and every prepared clip clear it.
	 */
	private boolean isStop = true;
	/**
	 * Set by a left-to-right swipe and onResumeFragment, cleared by a right-to-left swipe; each
	 * swipe reloads only when it flips this flag, so repeated swipes in one direction do nothing
	 * after the first.
	 */
	private boolean isFirstVideo = true;
	private SeekBar seekBar;
	private ImageView play_pause;
	RelativeLayout resp;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view from an earlier call that still has a parent is detached before a newly inflated
		// one replaces it in myView.
		if (myView != null) {
			ViewGroup parent = (ViewGroup) myView.getParent();
			if (parent != null)
				parent.removeViewInLayout(myView);
		}
		// An InflateException is swallowed, leaving myView as it was before this call, so the
		// lookups below run on that view.
		try {
			myView = inflater.inflate(R.layout.video_page, null, false);
		} catch (InflateException e) {

		}

		/* the Seek bar widget for advancing video manually */
		seekBar = (SeekBar) myView.findViewById(R.id.seekBar1);

		/* Button that moves the pager to the next page */
		imgbtn_next = (ImageButton) myView.findViewById(R.id.imgbtn_next);

		/* Video View that play the video */
		myVideoView = (VideoView) myView.findViewById(R.id.videoView1);

		/* control to pause/play video */
		play_pause = (ImageView) myView.findViewById(R.id.play_pause);

		/* control to stop video */
		ImageView stop = (ImageView) myView.findViewById(R.id.stop);
		resp = (RelativeLayout) myView.findViewById(R.id.container_resp);

		getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);

		/* Current video file is accessed at a content provider */
		myVideoView.setVideoURI((Uri
				.parse("content://com.telvero.APPuntidianatomia.promo.provider.ZipFileContentProvider/"
						+ HumanAnatomyApplication.organVideoName)));

		// Playback starts right away; seek bar sizing and the animation reset wait for onPrepared.
		myVideoView.start();

		/* the finger gesture (image that has swipe movements animation) disabled */
		imgbtn_next.setVisibility(View.INVISIBLE);
		// The next button stays hidden and disabled until onCompletion shows it.
		imgbtn_next.setEnabled(false);

		/* listener added to pause/play widget */
		play_pause.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onPlayPause();
			}
		});

		/* listener added to stop widget */
		stop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// stopPlayback releases the player, so this flag makes the next playPause set the
				// URI again instead of only calling start.
				isStop = true;
				myVideoView.stopPlayback();
				play_pause.setImageResource(R.drawable.play);
			}
		});

		myVideoView.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// The seek bar max becomes the duration in milliseconds, so progress and seekTo
				// share one unit; a 90 s clip gives a max of 90000.
				isStop = false;
				if (myVideoView != null && seekBar != null) {
					seekBar.setMax(myVideoView.getDuration());
					seekBar.postDelayed(onEverySecond, 100);
				}
				// The cast requires the next button's drawable to be an AnimationDrawable; it is
				// stopped and rewound to frame 0 so a new clip shows it at rest.
				AnimationDrawable frameAnimation = (AnimationDrawable) imgbtn_next.getDrawable();
				if (frameAnimation.isRunning()) {
					frameAnimation.stop();
				}

				frameAnimation.selectDrawable(0);
			}
		});

		/*
		 * Listener that enables the finger gesture image button and starts
		 * its animation when the video ends
		 */
		myVideoView.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {

				// At the end of the clip the next button becomes usable and animates; isStop stays
				// false, so the next play tap takes the plain start branch of playPause.
				imgbtn_next.setVisibility(View.VISIBLE);

				imgbtn_next.setEnabled(true);
				AnimationDrawable frameAnimation = (AnimationDrawable) imgbtn_next.getDrawable();
				frameAnimation.start();

				play_pause.setImageResource(R.drawable.play);

			}
		});

		/* Listener that interact with video seek bar */
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Polling in onEverySecond calls setProgress, which also reaches this method with
				// fromUser false; the check keeps those ticks from seeking the video to where it
				// already is.
				if (fromUser) {
					myVideoView.seekTo(progress);
					AnimationDrawable frameAnimation = (AnimationDrawable) imgbtn_next.getDrawable();
					if (frameAnimation.isRunning()) {
						frameAnimation.stop();
					}

					frameAnimation.selectDrawable(0);
				}
			}
		});

		/*
		 * Touch listener that moves the pager to the next page when the touch
		 * is released
		 */
		imgbtn_next.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The pager moves to page 1 only on finger release; returning true consumes every
				// touch event on the button.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					ViewPagerFragmentActivity.pager.setCurrentItem(1, true);
				}
				return true;
			}
		});

		return myView;

	}

	/*
	 * This method executes the change from a video to another using a right to
	 * left swipe
	 */
	public void onRightToLeftSwipe() {
		// A playing video is reloaded and started with the pause icon; a paused one is reloaded
		// and held near its start with the play icon.
		if (isFirstVideo) {
			isFirstVideo = false;
			if (myVideoView.isPlaying()) {
				myVideoView.stopPlayback();
				myVideoView
						.setVideoURI((Uri
								.parse("content://com.telvero.APPuntidianatomia.promo.provider.ZipFileContentProvider/"
										+ HumanAnatomyApplication.organVideoName)));
				myVideoView.start();
				play_pause.setImageResource(R.drawable.pause);
			} else {
				myVideoView.stopPlayback();
				myVideoView
						.setVideoURI((Uri
								.parse("content://com.telvero.APPuntidianatomia.promo.provider.ZipFileContentProvider/"
										+ HumanAnatomyApplication.organVideoName)));
				// Positions the reloaded clip at 1 ms without starting it, so it stays paused.
				myVideoView.seekTo(1);
				play_pause.setImageResource(R.drawable.play);
			}

		}
	}

	/*
	 * This method executes the change a previous video using left to right
	 * swipe method
	 */
	public void onLeftToRightSwipe() {

		// Mirror of onRightToLeftSwipe, acting only when a right-to-left swipe cleared
		// isFirstVideo.
		if (!isFirstVideo) {
			isFirstVideo = true;
			if (myVideoView.isPlaying()) {
				myVideoView.stopPlayback();
				myVideoView
						.setVideoURI((Uri
								.parse("content://com.telvero.APPuntidianatomia.promo.provider.ZipFileContentProvider/"
										+ HumanAnatomyApplication.organVideoName)));
				myVideoView.start();
				play_pause.setImageResource(R.drawable.pause);
			} else {
				myVideoView.stopPlayback();
				myVideoView
						.setVideoURI((Uri
								.parse("content://com.telvero.APPuntidianatomia.promo.provider.ZipFileContentProvider/"
										+ HumanAnatomyApplication.organVideoName)));
				myVideoView.seekTo(1);
				play_pause.setImageResource(R.drawable.play);
			}
		}
	}

	/**
	 * Only forwards to the superclass.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/*
	 * Reloads the current video and restarts playback
	 */
	public void refresh() {
		// Hides the next button, shows the pause icon and restarts the video from the beginning;
		// isStop is left to onPrepared to clear.
		imgbtn_next.setVisibility(View.INVISIBLE);
		imgbtn_next.setEnabled(false);
		play_pause.setImageResource(R.drawable.pause);
		if (isFirstVideo) {

			myVideoView
					.setVideoURI((Uri
							.parse("content://com.telvero.APPuntidianatomia.promo.provider.ZipFileContentProvider/"
									+ HumanAnatomyApplication.organVideoName)));
			myVideoView.start();
		} else {
			myVideoView
					.setVideoURI((Uri
							.parse("content://com.telvero.APPuntidianatomia.promo.provider.ZipFileContentProvider/"
									+ HumanAnatomyApplication.organVideoName)));
			myVideoView.start();
		}

	}

	/*
	 * Controls play and pause actions
	 */
	public void playPause() {
		imgbtn_next.setVisibility(View.INVISIBLE);
		imgbtn_next.setEnabled(false);
		// Three cases: playing pauses; stopped sets the source again; paused or completed calls
		// start and restarts seek bar polling.
		if (myVideoView.isPlaying()) {
			myVideoView.pause();
			play_pause.setImageResource(R.drawable.play);
		} else if (isStop) {
			isStop = false;
			if (isFirstVideo) {

				myVideoView
						.setVideoURI((Uri
								.parse("content://com.telvero.APPuntidianatomia.promo.provider.ZipFileContentProvider/"
										+ HumanAnatomyApplication.organVideoName)));
				myVideoView.start();
			} else {
				myVideoView
						.setVideoURI((Uri
								.parse("content://com.telvero.APPuntidianatomia.promo.provider.ZipFileContentProvider/"
										+ HumanAnatomyApplication.organVideoName)));
				myVideoView.start();
			}
			play_pause.setImageResource(R.drawable.pause);
		} else {
			myVideoView.start();
			myVideoView.requestFocus();
			// Polling must be restarted because onEverySecond stops posting itself once the video
			// is not playing.
			seekBar.postDelayed(onEverySecond, 100);
			play_pause.setImageResource(R.drawable.pause);
		}

	}

	@Override
	public void onPlayPause() {
		playPause();
	}

	@Override
	public void onRefresh() {
		refresh();
	}

	@Override
	public void onThemeOne() {

	}

	@Override
	public void onThemeTwo() {
	}

	@Override
	public void onThemeThree() {
	}

	@Override
	public void onPauseFragment() {
		// After this, onEverySecond, onPauseVideo and onPlayVideo see a null myVideoView and do
		// nothing until onResumeFragment or onResume look it up again.
		if (myVideoView != null) {
			myVideoView.stopPlayback();
			myVideoView.invalidate();
		}
		myVideoView = null;
		// Requests finalization and garbage collection right after dropping the video view
		// reference.
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	}

	@Override
	public void onPause() {
		super.onPause();
		PowerManager mPowerManager;
		mPowerManager = (PowerManager) getActivity().getSystemService(
				Context.POWER_SERVICE);
		// Playback is paused here only when the screen is off; on other pauses it is left as it
		// is.
		if (!mPowerManager.isScreenOn()) {
			onPauseVideo();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Runtime.getRuntime().gc();
		System.gc();
	}

	@Override
	public void onResumeFragment() {
		// Stops the activity's shared audio, shows the transcript icon, resets both flags,
		// restarts the video from the beginning and rewinds the next button animation; it acts
		// only once onCreateView has set myView.
		ViewPagerFragmentActivity.audio.stopPlaying();
		if (myView != null) {

			myVideoView = (VideoView) myView.findViewById(R.id.videoView1);

			ViewPagerFragmentActivity.imageView_transcript
					.setVisibility(View.VISIBLE);
			imgbtn_next.setVisibility(View.INVISIBLE);
			imgbtn_next.setEnabled(false);
			isFirstVideo = true;
			isStop = false;
			play_pause.setImageResource(R.drawable.pause);
			myVideoView
					.setVideoURI((Uri
							.parse("content://com.telvero.APPuntidianatomia.promo.provider.ZipFileContentProvider/"
									+ HumanAnatomyApplication.organVideoName)));
			myVideoView.start();
			AnimationDrawable frameAnimation = (AnimationDrawable) imgbtn_next.getDrawable();
			if (frameAnimation.isRunning()) {
				frameAnimation.stop();
			}

			frameAnimation.selectDrawable(0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Finds the views again in myView when onPauseFragment has nulled myVideoView; this needs
		// myView to be set by onCreateView.
		if (seekBar == null || myVideoView == null) {
			seekBar = (SeekBar) myView.findViewById(R.id.seekBar1);

			myVideoView = (VideoView) myView.findViewById(R.id.videoView1);

		}

	}

	/* Updates the seek bar with the playback position while the video plays */
	private final Runnable onEverySecond = new Runnable() {

		// Copies the current position in milliseconds into the seek bar and reposts itself after
		// 100 ms only while playing, so the loop ends on pause, stop or completion and is
		// restarted by onPrepared, playPause or onPlayVideo.
		public void run() {
			if (myVideoView != null) {
				if (seekBar != null) {
					seekBar.setProgress(myVideoView.getCurrentPosition());

				}

				if (myVideoView.isPlaying()) {
					seekBar.postDelayed(onEverySecond, 100);
				}
			}
		}
	};

	@Override
	public void onPauseVideo() {
		// isStop is left unchanged, so the next playPause resumes with start rather than setting
		// the source again.
		if (myVideoView != null) {
			myVideoView.pause();
			play_pause.setImageResource(R.drawable.play);
		}
	}

	@Override
	public void onPlayVideo() {
		if (myVideoView != null) {
			// Resumes playback and restarts seek bar polling, which stopped when the video paused.
			myVideoView.start();
			myVideoView.requestFocus();
			seekBar.postDelayed(onEverySecond, 100);
			play_pause.setImageResource(R.drawable.pause);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The "&cd" field is the screen name in this analytics library; an app view with it is
		// sent each time the fragment starts.
		Tracker easyTracker = EasyTracker.getInstance(getActivity());
		easyTracker.set("&cd", "Concept Animation - Respiratory");

		easyTracker.send(MapBuilder.createAppView().build());
	}

	@Override
	public void onStop() {
		super.onStop();
		// Pairs the analytics stop call with the fragment stopping, using the hosting activity.
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());

	}

}
