/*
 * Plays a stepped series of nervous-system videos in a pager page, one VideoView per page. The
 * step index count picks each video and title through getVideoName, and step 3 replaces the player
 * with a picture plus eye/ear and function/structure buttons that pick one of four more videos.
 * Static videoCount records the last video choice so playPause can reload the right URI after a
 * stop. A runnable reposted every 100 ms keeps the seek bar in step with playback. Lifecycle and
 * pager callbacks reset the page to step 0 and restart the first video, and step changes ask
 * hTranscript to hide its transcript alert.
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
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

/**
 * Lint's NewApi check is silenced for this class, which calls View.setBackground, a call that
 * needs API level 16 or newer.
 */
@SuppressLint("NewApi")
public class VideoPageNervous extends Fragment implements IControlVideoInTab,
		IThemeListener, IFragmentLifecycle {

	private ProgressDialog progress;
	View v;
	private TextView structureBtn;
	private TextView functionBtn;
	private Button eyeBtn;
	private Button earBtn;
	private ImageView play_pause, imgView;
	private ImageButton imgbtn_next, imgbtn_prev;
	/**
	 * Step index: 0 to 2 each map to a video in getVideoName, and 3 is the picture step. The next
	 * button raises it and the previous button lowers it.
	 */
	private int count = 0;
	/**
	 * Set by the stop button, because stopPlayback releases the player and a plain start cannot
	 * resume it; playPause then reloads a URI. Cleared in onPrepared.
	 */
	private boolean isStop = true;
	private SeekBar seekBar;
	private VideoView myVideoView;
	private TextView titleView;
	/**
	 * Guard for the swipe handlers. It alternates, so each swipe direction reloads the video only
	 * when the other direction came last.
	 */
	private boolean isFirstVideo = true;
	/**
	 * Root view inflated in onCreateView and reused by the lifecycle hooks, which check it for
	 * null because they can run before inflation.
	 */
	private View myView;
	hideTranscript hTranscript;
	private LinearLayout PlayPauseController;
	private BindImageFromExpansableFile bindImageFromExpansableFile;
	/**
	 * Static, so all instances share it. It follows count for steps 0 to 3, and the
	 * function/structure buttons set it to 3 to 6: eye function, ear function, eye structure, ear
	 * structure. playPause reads it to choose the URI after a stop.
	 */
	public static int videoCount = 0;

	/**
	 * The host passes the listener that gets hideTranscriptAlert calls on every step or video
	 * change.
	 */
	public VideoPageNervous(hideTranscript hTranscript) {
		super();
		this.hTranscript = hTranscript;
	}

	/**
	 * The empty constructor every fragment needs for the system to make it again; onCreateView then
	 * takes the activity as hTranscript.
	 */
	public VideoPageNervous() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Removes the previously inflated root from its old parent before a new layout is
		// inflated.
		if (myView != null) {
			ViewGroup parent = (ViewGroup) myView.getParent();
			if (parent != null)
				parent.removeViewInLayout(myView);
		}
		// An InflateException is swallowed here, leaving myView with whatever value it had before.
		try {
			myView = inflater.inflate(R.layout.video_page_nervous, null,
					false);
			hideSoftKeyboard(myView);
		} catch (InflateException e) {

		}

		// Used with the no-argument constructor. The cast throws ClassCastException if the
		// activity does not implement hideTranscript.
		if (hTranscript == null)
			hTranscript = (hideTranscript) getActivity();
		bindImageFromExpansableFile = new BindImageFromExpansableFile(
				getActivity());
		PlayPauseController = (LinearLayout) myView
				.findViewById(R.id.play_pause_controller);
		seekBar = (SeekBar) myView.findViewById(R.id.seekBar1);
		imgbtn_next = (ImageButton) myView.findViewById(R.id.imgbtn_next);
		view_ner = (RelativeLayout) myView.findViewById(R.id.container_nerv);
		imgbtn_prev = (ImageButton) myView.findViewById(R.id.imgbtn_prev);
		imgView = (ImageView) myView.findViewById(R.id.imageView);
		titleView = (TextView) myView.findViewById(R.id.title);
		eyeBtn = (Button) myView.findViewById(R.id.eye_btn);
		earBtn = (Button) myView.findViewById(R.id.ear_btn);
		functionBtn = (TextView) myView.findViewById(R.id.function_btn);
		structureBtn = (TextView) myView.findViewById(R.id.structure_btn);
		eyeBtn.setVisibility(View.GONE);
		earBtn.setVisibility(View.GONE);
		titleView.setText("Organi del sistema nervoso");
		myVideoView = (VideoView) myView.findViewById(R.id.videoView1);
		play_pause = (ImageView) myView.findViewById(R.id.play_pause);
		ImageView stop = (ImageView) myView.findViewById(R.id.stop);
		getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);

		// Step 0's video starts at once, so the toggle shows the pause icon and the previous arrow
		// stays hidden.
		myVideoView.setVideoURI(Uri.parse(getVideoName()));
		play_pause.setImageResource(R.drawable.pause);
		myVideoView.start();
		imgbtn_next.setVisibility(View.VISIBLE);
		imgbtn_prev.setVisibility(View.INVISIBLE);
		functionBtn.setVisibility(View.GONE);
		structureBtn.setVisibility(View.GONE);

		play_pause.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onPlayPause();
			}
		});

		stop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Marks a full stop so the next play reloads the source instead of calling start
				// on a released player.
				isStop = true;
				myVideoView.stopPlayback();
				play_pause.setImageResource(R.drawable.play);

			}
		});

		myVideoView
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						// The seek bar's max is the duration in milliseconds, so progress values
						// can go straight to seekTo. The update loop starts 100 ms later. The next
						// button's drawable must be an AnimationDrawable; it is stopped and reset
						// to frame 0.
						isStop = false;
						if (myVideoView != null && seekBar != null) {
							seekBar.setMax(myVideoView.getDuration());
							seekBar.postDelayed(onEverySecond, 100);
						}
						AnimationDrawable frameAnimation = (AnimationDrawable) imgbtn_next
								.getDrawable();
						if (frameAnimation.isRunning()) {
							frameAnimation.stop();
						}
						frameAnimation.selectDrawable(0);
					}
				});
		myVideoView
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						// On steps 0 to 2 the next arrow animates when a video ends. Any step then
						// rewinds to 0 and shows the play icon.
						if (count < 3) {
							AnimationDrawable frameAnimation = (AnimationDrawable) imgbtn_next
									.getDrawable();
							frameAnimation.start();
						}
						seekBar.setProgress(0);
						myVideoView.seekTo(0);
						play_pause.setImageResource(R.drawable.play);
					}
				});
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only drags by the user seek the video. The programmatic setProgress in
				// onEverySecond reports fromUser false, so it does not seek back into itself.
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
		imgbtn_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showNextVideo();
			}
		});
		imgbtn_prev.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Goes back one step and clears the eye choice. The arrow hides at step 0, and an
				// invisible view takes no clicks, so count does not go below 0. Leaving step 3
				// hides the picture and choice buttons and resets their backgrounds.
				hTranscript.hideTranscriptAlert();
				count--;
				isEyeBtnClicked = false;
				videoCount = count;
				if (count <= 0) {
					imgbtn_prev.setVisibility(View.INVISIBLE);
				} else
					imgbtn_prev.setVisibility(View.VISIBLE);
				imgbtn_next.setVisibility(View.VISIBLE);
				imgView.setVisibility(View.GONE);
				functionBtn.setVisibility(View.GONE);
				structureBtn.setVisibility(View.GONE);
				eyeBtn.setVisibility(View.GONE);
				earBtn.setVisibility(View.GONE);
				PlayPauseController.setVisibility(View.VISIBLE);
				functionBtn.setBackgroundResource(R.drawable.function);
				structureBtn.setBackgroundResource(R.drawable.structure_btn);
				play_pause.setImageResource(R.drawable.pause);
				// Visibility returns on a 10 ms delayed post, which runs after setVideoURI and
				// start below. seekTo(1) sets the position at 1 ms before start.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						myVideoView.setVisibility(View.VISIBLE);
					}
				}, 10);
				myVideoView.setVideoURI(Uri.parse(getVideoName()));
				myVideoView.seekTo(1);
				myVideoView.start();
			}
		});
		earBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hTranscript.hideTranscriptAlert();
				// Highlights the ear button and shows the ear picture in place of the player and
				// its controls. It clears isEyeBtnClicked so function and structure load the ear
				// videos. The function and structure backgrounds go back to unselected.
				bindImageFromExpansableFile.addImageToView(earBtn,
						"focus_btn.png", true);
				bindImageFromExpansableFile.addImageToView(eyeBtn,
						"nor_btn1.png", true);
				isEyeBtnClicked = false;
				imgView.setVisibility(View.VISIBLE);
				myVideoView.setVisibility(View.GONE);
				bindImageFromExpansableFile.addImageToView(imgView,
						"ns_desc_ear_bg.png", true);
				PlayPauseController.setVisibility(View.GONE);
				functionBtn
						.setBackground(getResources().getDrawable(R.drawable.function));
				structureBtn.setBackground(getResources().getDrawable(
						R.drawable.structure_btn));

			}
		});
		eyeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hTranscript.hideTranscriptAlert();
				// The eye twin of the ear handler. Setting isEyeBtnClicked makes function and
				// structure choose the eye videos.
				isEyeBtnClicked = true;
				bindImageFromExpansableFile.addImageToView(earBtn,
						"nor_btn1.png", true);
				bindImageFromExpansableFile.addImageToView(eyeBtn,
						"focus_btn.png", true);
				imgView.setVisibility(View.VISIBLE);
				bindImageFromExpansableFile.addImageToView(imgView,
						"ns_desc_eye_bg.png", true);
				myVideoView.setVisibility(View.GONE);
				PlayPauseController.setVisibility(View.GONE);
				functionBtn
						.setBackground(getResources().getDrawable(R.drawable.function));
				structureBtn.setBackground(getResources().getDrawable(
						R.drawable.structure_btn));

			}
		});
		functionBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks function as selected and plays the eye or ear function video, based on the
				// last eye/ear choice. videoCount becomes 3 or 4 so a later stop-then-play reloads
				// this same video.
				hTranscript.hideTranscriptAlert();
				functionBtn.setBackground(getResources().getDrawable(
						R.drawable.function_sel));
				structureBtn.setBackground(getResources().getDrawable(
						R.drawable.structure_btn));
				imgView.setVisibility(View.GONE);
				PlayPauseController.setVisibility(View.VISIBLE);
				String videoPath;
				if (isEyeBtnClicked) {
					videoCount = 3;
					videoPath = "content://" + HumanAnatomyApplication.AUTHORITY + "/"
							+ HumanAnatomyApplication.organNervousEyeFunctionVideoName;
					System.out.println("inside eye function...");
				} else {
					videoCount = 4;
					videoPath = "content://" + HumanAnatomyApplication.AUTHORITY + "/"
							+ HumanAnatomyApplication.organNervousEarFunctionVideoName;
					System.out.println("inside ear function...");
				}
				play_pause.setImageResource(R.drawable.pause);

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						myVideoView.setVisibility(View.VISIBLE);
					}
				}, 10);
				myVideoView.setVideoURI(Uri.parse(videoPath));
				myVideoView.start();
			}
		});

		structureBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same as the function handler, but for the structure videos, with videoCount
				// 5 for eye and 6 for ear.
				hTranscript.hideTranscriptAlert();
				functionBtn
						.setBackground(getResources().getDrawable(R.drawable.function));
				structureBtn.setBackground(getResources().getDrawable(
						R.drawable.structure_btn_sel));
				imgView.setVisibility(View.GONE);
				PlayPauseController.setVisibility(View.VISIBLE);
				String videoPath;
				if (isEyeBtnClicked) {
					videoCount = 5;

					videoPath = "content://" + HumanAnatomyApplication.AUTHORITY + "/"
							+ HumanAnatomyApplication.organNervousEyeStructureVideoName;
				} else {
					videoCount = 6;
					videoPath = "content://" + HumanAnatomyApplication.AUTHORITY + "/"
							+ HumanAnatomyApplication.organNervousEarStructureVideoName;
				}

				play_pause.setImageResource(R.drawable.pause);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						myVideoView.setVisibility(View.VISIBLE);
					}
				}, 10);
				myVideoView.setVideoURI(Uri.parse(videoPath));
				myVideoView.start();
			}
		});

		return myView;

	}

	/**
	 * Moves one step forward. Example: from count 2, count and videoCount become 3 and the picture
	 * step shows with eye preselected and the next arrow hidden. Playback is stopped instead of
	 * loading a URI. Any other count shows the player with both arrows and loads getVideoName's
	 * video from 1 ms.
	 */
	protected void showNextVideo() {

		hTranscript.hideTranscriptAlert();
		count++;
		videoCount = count;
		if (count == 3) {
			isEyeBtnClicked = true;
			myVideoView.setVisibility(View.GONE);
			bindImageFromExpansableFile.addImageToView(imgView,
					"ns_desc_eye_bg.png", true);
			imgView.setVisibility(View.VISIBLE);
			imgbtn_next.setVisibility(View.INVISIBLE);
			imgbtn_prev.setVisibility(View.VISIBLE);
			functionBtn.setVisibility(View.VISIBLE);
			structureBtn.setVisibility(View.VISIBLE);
			PlayPauseController.setVisibility(View.GONE);
			eyeBtn.setVisibility(View.VISIBLE);
			earBtn.setVisibility(View.VISIBLE);
			bindImageFromExpansableFile.addImageToView(earBtn,
					"nor_btn1.png", true);
			bindImageFromExpansableFile.addImageToView(eyeBtn,
					"focus_btn.png", true);
		} else {
			imgbtn_next.setVisibility(View.VISIBLE);
			imgbtn_prev.setVisibility(View.VISIBLE);
			myVideoView.setVisibility(View.VISIBLE);
			PlayPauseController.setVisibility(View.VISIBLE);
			functionBtn.setVisibility(View.GONE);
			structureBtn.setVisibility(View.GONE);
			eyeBtn.setVisibility(View.GONE);
			earBtn.setVisibility(View.GONE);
			imgView.setVisibility(View.GONE);
		}
		// Each step change resets the function and structure backgrounds to the unselected images.
		functionBtn.setBackground(getResources().getDrawable(R.drawable.function));
		structureBtn.setBackground(getResources()
				.getDrawable(R.drawable.structure_btn));

		play_pause.setImageResource(R.drawable.pause);
		if (count < 3) {
			myVideoView.setVideoURI(Uri.parse(getVideoName()));
			myVideoView.seekTo(1);
			myVideoView.start();
		} else {
			myVideoView.stopPlayback();
		}
	}

	RelativeLayout view_ner;
	/**
	 * True makes the function/structure buttons choose eye videos. Entering step 3 and the eye
	 * button set it; the ear and previous buttons clear it.
	 */
	boolean isEyeBtnClicked = false;

	/**
	 * Builds the content URI from the app's AUTHORITY and the video name for count 0 to 2, and
	 * sets the title as a side effect. Example: count 1 gives AUTHORITY plus
	 * organNervousSecondVideoName and the title "Azione riflessa". Any other count returns only
	 * the base URI ending in a slash and leaves the title unchanged.
	 */
	private String getVideoName() {
		String videoPath = "content://" + HumanAnatomyApplication.AUTHORITY + "/";
		if (count == 0) {
			titleView.setText("Organi del sistema nervoso");

			videoPath = videoPath
					+ HumanAnatomyApplication.organNervousVideoName;

		} else if (count == 1) {
			titleView.setText("Azione riflessa");
			videoPath = videoPath
					+ HumanAnatomyApplication.organNervousSecondVideoName;
		} else if (count == 2) {
			titleView.setText("Organi sensoriali: percezione ed elaborazione");
			videoPath = videoPath
					+ HumanAnatomyApplication.organNervousThridVideoName;
		}
		return videoPath;
	}

	/**
	 * Acts only when isFirstVideo is true. It reloads the current step's video, since count is
	 * unchanged. Playing stays playing; a paused video is loaded at 1 ms with the play icon.
	 */
	public void onRightToLeftSwipe() {
		if (isFirstVideo) {
			isFirstVideo = false;
			if (myVideoView.isPlaying()) {
				myVideoView.stopPlayback();
				myVideoView.setVideoURI(Uri.parse(getVideoName()));
				myVideoView.start();
				play_pause.setImageResource(R.drawable.pause);
			} else {
				myVideoView.stopPlayback();
				myVideoView.setVideoURI(Uri.parse(getVideoName()));
				myVideoView.seekTo(1);
				play_pause.setImageResource(R.drawable.play);
			}
		}

	}

	/**
	 * The mirror of onRightToLeftSwipe, acting only after a right-to-left swipe has cleared
	 * isFirstVideo.
	 */
	public void onLeftToRightSwipe() {
		if (!isFirstVideo) {
			isFirstVideo = true;
			if (myVideoView.isPlaying()) {
				myVideoView.stopPlayback();
				myVideoView.setVideoURI(Uri.parse(getVideoName()));
				myVideoView.start();
				play_pause.setImageResource(R.drawable.pause);
			} else {
				myVideoView.stopPlayback();
				myVideoView.setVideoURI(Uri.parse(getVideoName()));
				myVideoView.seekTo(1);
				play_pause.setImageResource(R.drawable.play);
			}
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Returns the page to step 0 and re-enables the next arrow. It tells the host, which must be a
	 * ViewPagerFragmentActivity, to show the playing state, then starts the first video.
	 */
	public void refresh() {
		count = 0;
		videoCount = 0;
		imgbtn_next.setEnabled(true);
		showFirstStep();
		((ViewPagerFragmentActivity) getActivity()).updatePlayPauseButton(true);
		play_pause.setImageResource(R.drawable.pause);

		if (isFirstVideo) {
			myVideoView.setVideoURI(Uri.parse(getVideoName()));
			myVideoView.start();
		} else {
			myVideoView.setVideoURI(Uri.parse(getVideoName()));
			myVideoView.start();
		}
	}

	/**
	 * The first step on screen: the player, its controls and the next button, without the
	 * previous button or step 3's picture and buttons.
	 */
	private void showFirstStep() {
		imgbtn_next.setVisibility(View.VISIBLE);
		imgbtn_prev.setVisibility(View.INVISIBLE);
		myVideoView.setVisibility(View.VISIBLE);
		PlayPauseController.setVisibility(View.VISIBLE);
		imgView.setVisibility(View.GONE);
		functionBtn.setVisibility(View.GONE);
		structureBtn.setVisibility(View.GONE);
		eyeBtn.setVisibility(View.GONE);
		earBtn.setVisibility(View.GONE);
	}

	/**
	 * Three cases. Playing pauses. A full stop reloads the URI that videoCount selects, for
	 * example 4 gives the ear function video, and any other value gives the current step's video.
	 * A pause resumes playback.
	 */
	public void playPause() {
		if (myVideoView.isPlaying()) {

			play_pause.setImageResource(R.drawable.play);
			myVideoView.pause();
		} else {
			if (isStop) {
				play_pause.setImageResource(R.drawable.pause);

				isStop = false;
				String videoPath;
				if (videoCount == 3) {
					videoPath = "content://"
							+ HumanAnatomyApplication.AUTHORITY + "/"
							+ HumanAnatomyApplication.organNervousEyeFunctionVideoName;
					myVideoView.setVideoURI(Uri.parse(videoPath));
					myVideoView.start();
				} else if (videoCount == 4) {
					videoPath = "content://"
							+ HumanAnatomyApplication.AUTHORITY + "/"
							+ HumanAnatomyApplication.organNervousEarFunctionVideoName;

					myVideoView.setVideoURI(Uri.parse(videoPath));
					myVideoView.start();
				} else if (videoCount == 5) {
					videoPath = "content://"
							+ HumanAnatomyApplication.AUTHORITY + "/"
							+ HumanAnatomyApplication.organNervousEyeStructureVideoName;
					myVideoView.setVideoURI(Uri.parse(videoPath));
					myVideoView.start();
				} else if (videoCount == 6) {
					videoPath = "content://"
							+ HumanAnatomyApplication.AUTHORITY + "/"
							+ HumanAnatomyApplication.organNervousEarStructureVideoName;
					myVideoView.setVideoURI(Uri.parse(videoPath));
					myVideoView.start();
				} else {
					myVideoView.setVideoURI(Uri.parse(getVideoName()));
					myVideoView.start();
				}

			} else {
				play_pause.setImageResource(R.drawable.pause);
				myVideoView.start();
				myVideoView.requestFocus();
				// The seek loop stops reposting itself once playback pauses, so resuming must
				// start it again.
				seekBar.postDelayed(onEverySecond, 100);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Runtime.getRuntime().gc();
		System.gc();
	};

	// Keeps the seek bar in step with playback while the video plays.
	final private Runnable onEverySecond = new Runnable() {
		@Override
		public void run() {
			if (myVideoView != null) {
				if (seekBar != null) {
					seekBar.setProgress(myVideoView.getCurrentPosition());
				}
				// Reposts itself every 100 ms only while playing. Any code that restarts playback
				// must post it again to keep the bar moving.
				if (myVideoView.isPlaying()) {
					seekBar.postDelayed(onEverySecond, 100);
				}
			}

		}
	};

	@Override
	public void onPlayPause() {
		playPause();
	}

	@Override
	public void onRefresh() {
		refresh();
	}

	/**
	 * The theme callbacks are empty, so theme changes leave this page unchanged.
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

	@Override
	public void onPauseFragment() {
		System.out.println("tester1 = " + count);
		// Resets the page to step 0 and loads the first video, then stops playback and drops the
		// reference, so the page ends up not playing. onResume, onStart and onResumeFragment find
		// the VideoView again through myView.
		if (myView != null) {
			myVideoView = (VideoView) myView.findViewById(R.id.videoView1);
			count = 0;
			videoCount = 0;
			titleView.setText("Organi del sistema nervoso");
			isFirstVideo = true;
			isStop = false;
			ViewPagerFragmentActivity.imageView_transcript
					.setVisibility(View.VISIBLE);
			play_pause.setImageResource(R.drawable.pause);
			myVideoView.setVideoURI(Uri.parse(getVideoName()));
			myVideoView.start();
		}
		if (myVideoView != null) {
			myVideoView.stopPlayback();
			myVideoView = null;
		}
		Runtime.getRuntime().runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	}

	@Override
	public void onResumeFragment() {
		// Stops the host's shared audio player before the first video restarts.
		ViewPagerFragmentActivity.audio.stopPlaying();
		if (myView != null) {
			myVideoView = (VideoView) myView.findViewById(R.id.videoView1);
			count = 0;
			videoCount = 0;
			titleView.setText("Organi del sistema nervoso");
			isFirstVideo = true;
			isStop = false;
			ViewPagerFragmentActivity.imageView_transcript
					.setVisibility(View.VISIBLE);
			play_pause.setImageResource(R.drawable.pause);
			myVideoView.setVideoURI(Uri.parse(getVideoName()));
			myVideoView.start();
			// Clears any pending next-arrow animation left from a finished video before the first
			// step is shown again.
			AnimationDrawable frameAnimation = (AnimationDrawable) imgbtn_next
					.getDrawable();
			if (frameAnimation.isRunning()) {
				frameAnimation.stop();
			}
			frameAnimation.selectDrawable(0);
			showFirstStep();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Looks up the views again after onPauseFragment set myVideoView to null. myView is
		// already inflated here because onCreateView runs before onResume.
		if (seekBar == null || myVideoView == null) {
			seekBar = (SeekBar) myView.findViewById(R.id.seekBar1);
			myVideoView = (VideoView) myView.findViewById(R.id.videoView1);
		}

	}

	/**
	 * Sets the dialog text through runOnUiThread, so a caller on any thread can use it. progress
	 * must have been created first.
	 */
	public void progressMsg(final String msg) {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				progress.setMessage(msg);
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		PowerManager mPowerManager = (PowerManager) getActivity()
				.getSystemService(Context.POWER_SERVICE);
		// Playback pauses only when the screen is off; a pause with the screen on leaves the video
		// playing.
		if (!mPowerManager.isScreenOn()) {
			onPauseVideo();
		}
	}

	@Override
	public void onPauseVideo() {
		// The null check covers the time after onPauseFragment and before the view is looked up
		// again.
		if (myVideoView != null) {
			myVideoView.pause();
			play_pause.setImageResource(R.drawable.play);
		}
	}

	@Override
	public void onPlayVideo() {
		// Besides starting playback, this restarts the seek loop that stopped when playback
		// paused.
		if (myVideoView != null) {
			myVideoView.start();
			myVideoView.requestFocus();
			seekBar.postDelayed(onEverySecond, 100);
			play_pause.setImageResource(R.drawable.pause);
		}
	}

	public void hideSoftKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides any soft keyboard bound to the view's window token.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	public void onStart() {
		super.onStart();
		System.out.println("tester = " + count);
		// Same reset to step 0 as onResumeFragment. Then it sets the screen-name field "&cd" on
		// the EasyTracker and sends an app-view hit for this page.
		if (myView != null) {
			myVideoView = (VideoView) myView.findViewById(R.id.videoView1);
			count = 0;
			videoCount = 0;
			titleView.setText("Organi del sistema nervoso");
			isFirstVideo = true;
			isStop = false;
			ViewPagerFragmentActivity.imageView_transcript
					.setVisibility(View.VISIBLE);
			play_pause.setImageResource(R.drawable.pause);
			myVideoView.setVideoURI(Uri.parse(getVideoName()));
			myVideoView.start();
			showFirstStep();
			Tracker v3EasyTracker = EasyTracker.getInstance(getActivity());
			v3EasyTracker.set("&cd", "Concept Animation - Nervous");
			v3EasyTracker.send(MapBuilder.createAppView().build());
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Reports the host activity's stop to EasyTracker.
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}
}
