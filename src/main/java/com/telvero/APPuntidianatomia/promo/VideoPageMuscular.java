/*
 * Plays two muscular-system animation clips in a pager tab, loading each from a content URI made
 * of HumanAnatomyApplication.AUTHORITY and a clip name. onCreateView binds the views, starts the
 * overview clip and wires the controls. Touch swipes on the video, the next and prev buttons, and
 * the play-pause and stop controls switch clips or pause them, sharing state through isFirstVideo,
 * videoCount, isStop and swipeIncrement. The pager activity calls onResumeFragment, which reloads
 * the overview clip, and onPauseFragment, which stops playback and nulls the video view until it
 * is looked up again. While a clip plays, onEverySecond moves the seek bar to the playback
 * position every 100 ms.
 */
package com.telvero.APPuntidianatomia.promo;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

@SuppressLint("NewApi")
public class VideoPageMuscular extends Fragment implements IControlVideoInTab,IThemeListener,IFragmentLifecycle {
	/**
	 * Index of the clip on screen, 0 for the overview and 1 for the second. onCompletion reads it
	 * to decide whether the next button should animate, and the pager's transcript reads it. It
	 * is static, so every instance shares one value.
	 */
	static int videoCount = 0;
	private ProgressDialog progress;
	private View myView;
	BindImageFromExpansableFile bindImageFromExpansableFile;
	// ===================== Seek Bar ====================
	private SeekBar seekBar;
	// =================== Text for viode Name ===================
	private TextView textView_videoName;
	private ImageButton imgbtn_prev, imgbtn_next;
	// ==================== Video View =====================
	private VideoView myVideoView;
	private ImageView play_pause;
	RelativeLayout mus;

	/**
	 * The point where a touch went down on the video and where it lifted; ACTION_UP compares them
	 * against MIN_DISTANCE to classify a swipe.
	 */
	protected float downX;
	protected float downY;
	protected float upX;
	protected float upY;

	/**
	 * Horizontal travel, in the pixel units of MotionEvent.getX, that a touch must exceed to count
	 * as a swipe. For example, down at x=300 and up at x=200 gives deltaX 100, which is over 60,
	 * so it is a right-to-left swipe.
	 */
	private final int MIN_DISTANCE = 60;
	/**
	 * Set by the stop button and cleared when a clip is prepared. stopPlayback drops the loaded
	 * source, so playPause must set the URI again before it can start.
	 */
	boolean isStop = true;
	/**
	 * True while the overview clip is current. It selects which URI refresh and playPause load,
	 * and it decides whether a leftward drag is kept for a clip change or handed back to the
	 * pager.
	 */
	boolean isFirstVideo = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// When the pager asks for the view again, the earlier view may still sit in its old
		// parent, so it is detached before a new one is inflated.
		if (myView != null) {
			ViewGroup parent = (ViewGroup) myView.getParent();
			if (parent != null)
				parent.removeViewInLayout(myView);
		}
		try {
			myView = inflater.inflate(R.layout.videopage_muscular, null, false);

		} catch (InflateException e) {
			/* keep the previously inflated view */
		}

		// ============ Bind Img From Expansable File ===============
		bindImageFromExpansableFile = new BindImageFromExpansableFile(
				getActivity());

		// ======== Getting XML id =============
		seekBar = (SeekBar) myView.findViewById(R.id.seekBar1);
		textView_videoName = (TextView) myView
				.findViewById(R.id.textView_videoName);

		imgbtn_next = (ImageButton) myView.findViewById(R.id.imgbtn_next);
		imgbtn_prev = (ImageButton) myView.findViewById(R.id.imgbtn_prev);

		mus = (RelativeLayout) myView.findViewById(R.id.container_mus);

		myVideoView = (VideoView) myView.findViewById(R.id.videoView1);

		play_pause = (ImageView) myView.findViewById(R.id.play_pause);
		ImageView stop = (ImageView) myView.findViewById(R.id.stop);

		getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);

		// ============= Intialize Video View with initial video===========
		textView_videoName.setText("Apparato muscolare: panoramica");
		// The clip is served by the content provider registered under AUTHORITY, with the clip
		// name as the path.
		myVideoView.setVideoURI(Uri.parse("content://"
				+ HumanAnatomyApplication.AUTHORITY + "/"
				+ HumanAnatomyApplication.organMuscularVideoName));
		videoCount = 0;
		// The button shows the action it will take next, so the pause icon goes with a playing
		// clip.
		play_pause.setImageResource(R.drawable.pause);
		myVideoView.start();

		// The overview is the first clip, so there is nothing to step back to.
		imgbtn_prev.setVisibility(View.GONE);

		play_pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPlayPause();
			}
		});
		stop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				isStop = true;
				myVideoView.stopPlayback();
				play_pause.setImageResource(R.drawable.play);

			}
		});

		myVideoView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isProcessed = false;
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: {

					downX = event.getX();
					downY = event.getY();
					// Stops the pager from stealing the gesture, so horizontal drags on the video
					// reach this listener instead of changing tabs.
					ViewPagerFragmentActivity.pager
							.requestDisallowInterceptTouchEvent(true);

					isProcessed = true;

					break;

				}

				case MotionEvent.ACTION_UP: {
					upX = event.getX();
					upY = event.getY();

					float deltaX = downX - upX;
					float deltaY = downY - upY;

					// deltaX is downX minus upX. A negative value means the finger moved right and
					// selects the previous clip; a positive value means it moved left and selects
					// the next one. For example, down at 100 and up at 250 gives -150, which calls
					// onLeftToRightSwipe.
					if (Math.abs(deltaX) > MIN_DISTANCE) {
						if (deltaX < 0) {
							onLeftToRightSwipe();

							isProcessed = true;
						} else if (deltaX > 0) {
							onRightToLeftSwipe();

							isProcessed = true;
						} else if (Math.abs(deltaY) > MIN_DISTANCE) {
							ViewPagerFragmentActivity.pager
									.requestDisallowInterceptTouchEvent(false);

							isProcessed = true;
						}

					}
					break;
				}

				case MotionEvent.ACTION_MOVE: {
					// A leftward drag on the second clip hands control back to the pager so it can
					// page to the next tab. On the overview clip the gesture is kept so the swipe
					// loads clip two.
					float deltaX = downX - event.getX();
					if (deltaX > 0) {
						if (!isFirstVideo)
							ViewPagerFragmentActivity.pager
									.requestDisallowInterceptTouchEvent(false);

						isProcessed = true;
					}

					break;
				}

				}

				// ACTION_DOWN always returns true, which keeps the later MOVE and UP events of the
				// gesture coming to this listener.
				return isProcessed;

			}

		});

		// ======= Set Seek Bar Range according to video ===========
		myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// A source is loaded now, so playPause can resume it without setting the URI
				// again.
				isStop = false;
				if (myVideoView != null && seekBar != null) {

					// The bar's range is the duration in milliseconds, so a progress value is a
					// position that seekTo accepts directly.
					seekBar.setMax(myVideoView.getDuration());
					seekBar.postDelayed(onEverySecond, 100);

					// The next button's drawable is cast to an AnimationDrawable. It is reset to
					// frame 0 so the hint animation stops whenever a clip loads.
					AnimationDrawable frameAnimation = (AnimationDrawable) imgbtn_next
							.getDrawable();
					if (frameAnimation.isRunning()) {
						frameAnimation.stop();
					}
					frameAnimation.selectDrawable(0);
				}
			}
		});

		// ======= change Play-pause button image ===========
		myVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// The next button is shown and animated only when the overview clip ends, as a cue
				// to move on to clip two.
				if (videoCount == 0) {
					imgbtn_next.setVisibility(View.VISIBLE);
					imgbtn_next.setEnabled(true);

					// Starting frame animation
					AnimationDrawable frameAnimation = (AnimationDrawable) imgbtn_next
							.getDrawable();
					frameAnimation.start();

				}
				// Rewinds to the start, so the next play begins from zero, and the play icon is
				// shown.
				seekBar.setProgress(0);
				myVideoView.seekTo(0);
				play_pause.setImageResource(R.drawable.play);

			}
		});

		// ======= Change Video on seekbar posution =========
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only user drags seek. Without this check, every tick of onEverySecond would seek
				// the video to its own position.
				if (fromUser) {
					myVideoView.seekTo(progress);

					AnimationDrawable frameAnimation = (AnimationDrawable) imgbtn_next
							.getDrawable();
					if (frameAnimation.isRunning()) {
						frameAnimation.stop();
					}
					frameAnimation.selectDrawable(0);
				}
			}
		});

		// ============ next button Click Listener =============
		imgbtn_next.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The button acts on release. It returns true for every event so that it receives
				// the ACTION_UP.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					videoCount = 1;
					isFirstVideo = false;
					textView_videoName.setText("Muscoli del corpo umano");
					imgbtn_prev.setVisibility(View.VISIBLE);
					imgbtn_next.setVisibility(View.GONE);
					myVideoView
							.setVideoURI(Uri
									.parse("content://"
											+ HumanAnatomyApplication.AUTHORITY
											+ "/"
											+ HumanAnatomyApplication.organMuscularSecondVideoName));
					play_pause.setImageResource(R.drawable.pause);
					myVideoView.start();
				}
				return true;
			}
		});

		// ========= Previous button Click Listener =============
		imgbtn_prev.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Returns to the overview clip and swaps the button visibility back.
					videoCount = 0;
					isFirstVideo = true;
					imgbtn_next.setVisibility(View.VISIBLE);
					imgbtn_prev.setVisibility(View.GONE);
					textView_videoName.setText("Apparato muscolare: panoramica");
					myVideoView
							.setVideoURI(Uri
									.parse("content://"
											+ HumanAnatomyApplication.AUTHORITY
											+ "/"
											+ HumanAnatomyApplication.organMuscularVideoName));
					play_pause.setImageResource(R.drawable.pause);
					myVideoView.start();
				}
				return true;
			}

		});
		return myView;
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	// Updates the seek bar while the video is playing
	private final Runnable onEverySecond = new Runnable() {
		public void run() {
			// myVideoView is null after onPauseFragment, and this check ends the loop then.
			if (myVideoView == null)
				return;
			if (seekBar != null) {
				seekBar.setProgress(myVideoView.getCurrentPosition());
			}
			if (myVideoView.isPlaying()) {
				seekBar.postDelayed(onEverySecond, 100);
			}
		}

	};

	/**
	 * Both swipe handlers set this to 1. A right-to-left swipe that loads clip two while paused
	 * sets it to 2.
	 */
	int swipeIncrement = 1;
	
	/**
	 * Acts only on the overview clip, moving to clip two. If the clip is playing, clip two starts
	 * at once. If it is paused, clip two is loaded, moved to 1 ms and left paused with the play
	 * icon.
	 */
	public void onRightToLeftSwipe() {
		if (isFirstVideo) {
			swipeIncrement = 1;
			isFirstVideo = false;
			videoCount = 1;
			if (myVideoView.isPlaying()) {
				myVideoView.stopPlayback();
				textView_videoName.setText("Muscoli del corpo umano");
				myVideoView.setVideoURI(Uri.parse("content://"
						+ HumanAnatomyApplication.AUTHORITY + "/"
						+ HumanAnatomyApplication.organMuscularSecondVideoName));
				myVideoView.start();
				play_pause.setImageResource(R.drawable.pause);
				
			} else {
				if (swipeIncrement == 1) {
					swipeIncrement = 2;
					myVideoView.stopPlayback();
					textView_videoName.setText("Muscoli del corpo umano");
					myVideoView.setVideoURI(Uri.parse("content://"
							+ HumanAnatomyApplication.AUTHORITY + "/"
							+ HumanAnatomyApplication.organMuscularSecondVideoName));
					myVideoView.seekTo(1);
					play_pause.setImageResource(R.drawable.play);
				
				} else {
					ViewPagerFragmentActivity.pager.setCurrentItem(1, true);
				}

			}
		}
	}

	/**
	 * Mirrors onRightToLeftSwipe: from clip two it reloads the overview, playing or paused to
	 * match the current state. On the overview only swipeIncrement is reset.
	 */
	public void onLeftToRightSwipe() {
		swipeIncrement = 1;
		if (!isFirstVideo) {
			isFirstVideo = true;
			videoCount = 0;

			if (myVideoView.isPlaying()) {
				myVideoView.stopPlayback();
				textView_videoName.setText("Apparato muscolare: panoramica");
				myVideoView.setVideoURI(Uri.parse("content://"
						+ HumanAnatomyApplication.AUTHORITY + "/"
						+ HumanAnatomyApplication.organMuscularVideoName));
				myVideoView.start();
				play_pause.setImageResource(R.drawable.pause);

			} else {
				myVideoView.stopPlayback();
				textView_videoName.setText("Apparato muscolare: panoramica");
				myVideoView.setVideoURI(Uri.parse("content://"
						+ HumanAnatomyApplication.AUTHORITY + "/"
						+ HumanAnatomyApplication.organMuscularVideoName));
				myVideoView.seekTo(1);
				play_pause.setImageResource(R.drawable.play);

			}
		}
	}

	@Override
	public void onRefresh() {
		refresh();

	}

	/**
	 * Reloads the current clip from its start and plays it, choosing the URI by isFirstVideo.
	 */
	public void refresh() {

		play_pause.setImageResource(R.drawable.pause);
		if (isFirstVideo) {

			textView_videoName.setText("Apparato muscolare: panoramica");
			myVideoView.setVideoURI(Uri.parse("content://"+HumanAnatomyApplication.AUTHORITY + "/"
							+ HumanAnatomyApplication.organMuscularVideoName));
			play_pause.setImageResource(R.drawable.pause);
			myVideoView.start();

		} else {
			textView_videoName.setText("Muscoli del corpo umano");
			myVideoView
					.setVideoURI(Uri.parse("content://"
							+ HumanAnatomyApplication.AUTHORITY + "/"
							+ HumanAnatomyApplication.organMuscularSecondVideoName));
			play_pause.setImageResource(R.drawable.pause);
			myVideoView.start();
		}

	}

	/**
	 * The three theme callbacks do nothing in this tab.
	 */
	@Override
	public void onThemeOne() {

	}

	@Override
	public void onThemeTwo() {

	}

	@Override
	public void onThemeThree() {

	}

	/**
	 * Pauses if playing. After a stop, stopPlayback has released the source, so the current clip's
	 * URI is set again and started. After a pause, it resumes in place and restarts the seek-bar
	 * loop, which ended when playback paused.
	 */
	public void playPause() {

		if (myVideoView.isPlaying()) {
			myVideoView.pause();
			play_pause.setImageResource(R.drawable.play);
		} else {
			if (isStop) {
				isStop = false;
				if (isFirstVideo) {

					textView_videoName.setText("Apparato muscolare: panoramica");
					myVideoView
							.setVideoURI(Uri
									.parse("content://"
											+ HumanAnatomyApplication.AUTHORITY
											+ "/"
											+ HumanAnatomyApplication.organMuscularVideoName));
					myVideoView.start();

				} else {
					textView_videoName.setText("Muscoli del corpo umano");
					myVideoView
							.setVideoURI(Uri
									.parse("content://"
											+ HumanAnatomyApplication.AUTHORITY
											+ "/"
											+ HumanAnatomyApplication.organMuscularSecondVideoName));
					play_pause.setImageResource(R.drawable.pause);
					myVideoView.start();
				}
				play_pause.setImageResource(R.drawable.pause);
			} else {
				play_pause.setImageResource(R.drawable.pause);

				myVideoView.start();
				myVideoView.requestFocus();
				seekBar.postDelayed(onEverySecond, 100);

				play_pause.setImageResource(R.drawable.pause);
			}

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		Runtime.getRuntime().gc();
		System.gc();

	}

	@Override
	public void onPlayPause() {
		playPause();

	}

	/**
	 * Pauses the clip only when the screen has gone off. Otherwise stopping is left to
	 * onPauseFragment when the pager leaves this tab.
	 */
	@Override
	public void onPause() {
		super.onPause();
		PowerManager mPowerManager = (PowerManager) getActivity()
				.getSystemService(Context.POWER_SERVICE);
		if (!mPowerManager.isScreenOn()) {
			onPauseVideo();
		}
	}

	@Override
	public void onPauseFragment() {

		
		// After this, the null-guarded methods (onPauseVideo, onPlayVideo and the seek-bar
		// runnable) do nothing until onResumeFragment or onResume finds the view again.
		if (myVideoView != null) {
			myVideoView.stopPlayback();
			myVideoView = null;
		}
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();

	}

	@Override
	public void onResumeFragment() {
		// Stops audio started elsewhere in the pager so that it does not play over the video.
		ViewPagerFragmentActivity.audio.stopPlaying();

		if (myView != null) {

			// The reference was nulled in onPauseFragment, so it is looked up again in the
			// retained view.
			myVideoView = (VideoView) myView.findViewById(R.id.videoView1);
			isFirstVideo = true;
			// The URI is set and started just below, so playPause should pause or resume rather
			// than reload.
			isStop = false;

			textView_videoName.setText("Apparato muscolare: panoramica");
			// Shows the pager's transcript button for this tab. With videoCount reset to 0, the
			// transcript refers to the overview clip.
			ViewPagerFragmentActivity.imageView_transcript
					.setVisibility(View.VISIBLE);
			videoCount = 0;
			myVideoView
					.setVideoURI(Uri
							.parse("content://"
									+ HumanAnatomyApplication.AUTHORITY
									+ "/"
									+ HumanAnatomyApplication.organMuscularVideoName));
			play_pause.setImageResource(R.drawable.pause);
			imgbtn_prev.setVisibility(View.GONE);
			imgbtn_next.setVisibility(View.VISIBLE);
			myVideoView.start();

			// Entering the tab restarts on the overview with the next-button hint stopped at its
			// first frame.
			AnimationDrawable frameAnimation = (AnimationDrawable) imgbtn_next
					.getDrawable();
			if (frameAnimation.isRunning()) {
				frameAnimation.stop();
			}
			frameAnimation.selectDrawable(0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restores the references that onPauseFragment may have cleared, using the view from
		// onCreateView.
		if (seekBar == null || myVideoView == null) {
			seekBar = (SeekBar) myView.findViewById(R.id.seekBar1);
			myVideoView = (VideoView) myView.findViewById(R.id.videoView1);
		}
	}

	/**
	 * Posts the update to the UI thread, since dialog text must change there, so callers may run
	 * on any thread.
	 */
	public void progressMsg(final String msg) {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				progress.setMessage(msg); // set that message
			}
		});
	}

	@Override
	public void onPauseVideo() {
		// The view is null between onPauseFragment and the next lookup, and this check makes the
		// call do nothing then.
		if (myVideoView != null) {
			myVideoView.pause();
			play_pause.setImageResource(R.drawable.play);
		}
	}

	@Override
	public void onPlayVideo() {
		if (myVideoView != null) {

			myVideoView.start();
			myVideoView.requestFocus();
			// Restarts the seek-bar loop, which ends whenever playback is not running.
			seekBar.postDelayed(onEverySecond, 100);
			play_pause.setImageResource(R.drawable.pause);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Sends a Google Analytics app-view hit, with the screen name set through the "&cd" field.
		Tracker easyTracker = EasyTracker.getInstance(getActivity());
		easyTracker.set("&cd", "Concept Animation - Muscular");
		easyTracker.send(MapBuilder.createAppView().build());
	}
	
	@Override
	public void onStop() {
		// Ends the analytics activity tracking that EasyTracker pairs with its start call.
		super.onStop();
		// Stop the analytics tracking
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}

}
