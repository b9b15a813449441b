/*
 * Runs a two-page video screen about the circulatory system inside a ViewFlipper. Child 0 plays an
 * intro video in myVideoView with seekBar. Child 1 offers three topic buttons that set `type`,
 * plus structure and function icons that load one of six videos into myVideoView2 with seekBar11.
 * Every host-facing control (onPlayPause, onRefresh, onPauseVideo, onPlayVideo) branches on
 * flip1's displayed child, and the onEverySecond runnable moves the matching seek bar every 100
 * ms. The video views and the MediaMetadataRetriever are static and shared with the static frame
 * helpers; onPauseFragment nulls the views, so onResumeFragment must look them up again before
 * they are used.
 */
package com.telvero.APPuntidianatomia.promo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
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
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import com.telvero.APPuntidianatomia.promo.core.Utils;

import java.io.IOException;

/**
 * Turns off lint's API-level warnings for the whole fragment, including the calls to
 * setBackgroundDrawable and isScreenOn.
 */
@SuppressLint("NewApi")
public class VideoPageCirculatory extends Fragment implements IControlVideoInTab, IThemeListener, IFragmentLifecycle {
	/**
	 * Root view, kept across onCreateView calls; when it is reused, it is first detached from its
	 * old parent.
	 */
	View myView ;

	/***************************************button declarations *****************/
	private Button btn_heart,btn_blood,btn_bloodVessels;
	/**
	 * The structure and function icons act as buttons: their touch listeners swap the selected and
	 * normal drawables and load a video into myVideoView2.
	 */
	private ImageView imgview_structure, imgview_function;
	/**
	 * Shows the Italian prompt for the selected topic; it is hidden while a structure or function
	 * video is showing.
	 */
	private TextView textview_instruction;
	/**
	 * Static picture of the selected topic, shown in place of myVideoView2 until structure or
	 * function is pressed.
	 */
	private ImageView imageView_staticImage;
	/**
	 * Child 0 is the intro video page and child 1 is the topic page; every play, pause, refresh
	 * and polling branch keys off getDisplayedChild().
	 */
	private ViewFlipper flip1;

	/***********************************Relative Layouts ****************************************/
	RelativeLayout viewHolder,container_cir;
	/**
	 * videoController_relativeLayout becomes VISIBLE only after a structure or function pick, and
	 * INVISIBLE (space kept) after a topic pick; video_relative_layout_secondPart is toggled
	 * between VISIBLE and GONE at the same moments.
	 */
	private RelativeLayout videoController_relativeLayout, video_relative_layout_secondPart;
	LinearLayout linearLayout2;

	/**
	 * Returns to the intro page on finger-up.
	 */
	private ImageButton imgbtn_prev;
	/**
	 * Touch target on the topic page that turns horizontal swipes into page changes.
	 */
	RelativeLayout relativeLayout_secondPart;

	/***************************************VideoView *********************************************/
	private static VideoView myVideoView, myVideoView2;

	/*********************************Strings , integers & Parts of Body ***************************/
	private String type;
	/**
	 * Static so that the static startBlinking and stopBlinking can reach it; its drawable is cast
	 * to AnimationDrawable everywhere, so the layout must give it a frame animation.
	 */
	static ImageButton imgbtn_next;
	ImageView play_pause;
	private ImageView play_pause1;

	/*********************************** boolean declarations ****************************/
	boolean isStop = false,isStop1=false;
	/**
	 * Set when a video is chosen: heart structure 1, heart function 2, blood 3 and 4, blood
	 * vessels 5 and 6 (structure odd, function even).
	 */
	public static int videoNumber = 0;
	/**
	 * While true, leftward drags on either video area are consumed without letting the pager
	 * intercept them; onLeftToRightSwipe reloads the intro only when it is false.
	 */
	boolean isFirstVideo = true;
	/**
	 * Set to true in onCreateView, onLeftToRightSwipe and onResumeFragment, and to false in
	 * onRightToLeftSwipe, so it records whether the intro page is the one in view.
	 */
	public static boolean isFirstPage = true;
	/**
	 * True only after a structure or function icon is pressed; a topic button or moving to the
	 * topic page clears it.
	 */
	public static boolean isVideo = false;

	/**
	 * Chooses between the structure and function video sets when refresh1 or playPause1 reloads
	 * myVideoView2.
	 */
	protected boolean isStructure = false;
	/**
	 * step1 and step2 are reset to 0 whenever a structure or function icon is pressed.
	 */
	protected int  step1 = 0, step2 = 0, step = 0;

	/*********************************** SeekBars ***********************/
	SeekBar seekBar;
	/**
	 * Tracks myVideoView2 in milliseconds; its max is set to the video duration in the matching
	 * onPrepared.
	 */
	private SeekBar seekBar11;

	/****************************************Bitmap ********************************/
	private  BitmapDrawable desc_blood, desc_blood_vessel,explore_heart, function_sel,function, structure_btn_sel,structure_btn;

	/********************************** Classes , handlers & Other Declaration **************/
    private ProgressDialog progress;
    /**
     * Created with the activity in onCreateView.
     */
    BindImageFromExpansableFile bindImageFromExpansableFile;
    /**
     * Shared across instances; each video load releases the old retriever and makes a new one,
     * onDestroy releases it, and getVideoFrame/getVideoFrame1 read frames from it.
     */
    private static MediaMetadataRetriever retriever;
	/**
	 * Activity captured in onCreateView so the static frame helpers can reach resources.
	 */
	private static Context context;

	/**
	 * Minimum horizontal travel, in the touch event's pixel units, for a gesture to count as a
	 * swipe. Example: down at x=200 and up at x=130 gives deltaX 70, which is more than 60, so it
	 * is a right-to-left swipe.
	 */
	final static int MIN_DISTANCE = 60;
	/**
	 * Shared by both swipe listeners; ACTION_DOWN writes downX and downY, and ACTION_UP and
	 * ACTION_MOVE compare against them.
	 */
	protected float downX, downY,upX, upY;


	/**
	 * Reuses or inflates the layout, binds every view, starts the intro video at once, and wires
	 * every listener; the listeners capture this fragment's views and read the shared fields at
	 * event time.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
//		check if the fragment is already running or not
		if (myView != null) {
			// removeViewInLayout detaches the old root without requesting a new layout pass, so it
			// can be returned again without an "already has a parent" error.
			ViewGroup parent = (ViewGroup) myView.getParent();
			if (parent != null)
				parent.removeViewInLayout(myView);
		}

		// If inflation throws InflateException, the error is swallowed and myView keeps its
		// previous value (null on the first call), so the findViewById calls below depend on it.
		try {
			myView = inflater.inflate(R.layout.video_page_circulatory, null, false);
		} catch (InflateException e) {
		}
		// Fresh views start on the intro page with the heart topic preselected, matching the heart
		// button's selected background.
		isFirstPage = true;
		context = getActivity();
		type = "heart";
		bindImageFromExpansableFile = new BindImageFromExpansableFile(getActivity());
		btn_heart = (Button) myView.findViewById(R.id.btn_heart);
		btn_blood = (Button) myView.findViewById(R.id.btn_blood);
		btn_bloodVessels = (Button) myView.findViewById(R.id.btn_bloodVessels);
		imgview_structure = (ImageView) myView.findViewById(R.id.imgview_structure);
		imgview_function = (ImageView) myView.findViewById(R.id.imgview_function);
		textview_instruction = (TextView) myView.findViewById(R.id.textview_instruction);
		imageView_staticImage = (ImageView) myView.findViewById(R.id.imageView_staticImage);
		myVideoView2 = (VideoView) myView.findViewById(R.id.videoView2);
		play_pause1 = (ImageView) myView.findViewById(R.id.play_pause1);
		ImageView stop1 = (ImageView) myView.findViewById(R.id.stop1);
		seekBar11 = (SeekBar) myView.findViewById(R.id.seekBar11);

		container_cir=(RelativeLayout) myView.findViewById(R.id.container_cir);
		videoController_relativeLayout = (RelativeLayout) myView.findViewById(R.id.videoController_relativeLayout);
		video_relative_layout_secondPart = (RelativeLayout) myView.findViewById(R.id.video_relative_layout_secondPart);
		linearLayout2 = (LinearLayout) myView.findViewById(R.id.linearLayout2);
		relativeLayout_secondPart = (RelativeLayout) myView.findViewById(R.id.relativeLayout_secondPart);

		viewHolder = (RelativeLayout) myView.findViewById(R.id.container);///main lay
		seekBar = (SeekBar) myView.findViewById(R.id.seekBar1);/////seekbar1
		imgbtn_next = (ImageButton) myView.findViewById(R.id.imgbtn_next);/////imgbtn_next

		imgbtn_prev = (ImageButton) myView.findViewById(R.id.imgbtn_prev);

		myVideoView = (VideoView) myView.findViewById(R.id.videoView1);
		play_pause = (ImageView) myView.findViewById(R.id.play_pause);//////play_pause
		ImageView stop = (ImageView) myView.findViewById(R.id.stop);///////stop
		flip1 = (ViewFlipper) myView.findViewById(R.id.flip1);

		// A translucent window pixel format lets the VideoView surfaces blend with the views
		// layered above them.
		getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);



		/*****************************method setVideoURI() ***************************************/
		// play first video automatically by default
		Uri uri = Uri.parse("content://" + HumanAnatomyApplication.AUTHORITY+ "/" + HumanAnatomyApplication.video_parts_of_the_cardiovascular_System);
		myVideoView.setVideoURI(uri);
		myVideoView.start();

		// A previous instance may have left a retriever in the static field; it is released before
		// a new one replaces it.
		if (retriever != null) try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
		retriever = new MediaMetadataRetriever();

		// blinkin
		final AnimationDrawable frameAnimation = (AnimationDrawable) imgbtn_next.getDrawable();
		// Resets the next arrow's frame animation to its first frame, so it shows still until the
		// intro finishes.
		if (frameAnimation.isRunning())
			frameAnimation.stop();

		frameAnimation.selectDrawable(0);

		// Goes through onPlayPause, so this icon works the same way as the host activity's own
		// play button.
		play_pause.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onPlayPause();
			}
		});

		// Returning true consumes the whole gesture so ACTION_UP also arrives. Finger-down updates
		// the selection visuals and stops myVideoView2; finger-up shows the heart picture and
		// prompt and starts narration 1.
		btn_heart.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					((ViewPagerFragmentActivity) getActivity()).updateTranscriptButton(false);
					isVideo = false;
					imgview_structure.setImageResource(R.drawable.structure_btn);
					imgview_function.setImageResource(R.drawable.function);

					
					// Stops the second player only if it is playing, so a paused video is not
					// stopped again.
					if (myVideoView2 != null)
					{
						if(myVideoView2.isPlaying())
						{
							myVideoView2.stopPlayback();
						}
					}	
					
					// Only the touched topic gets sel_btn; the other two are reset to nor_btn.
					btn_heart.setBackgroundResource(R.drawable.sel_btn);
					btn_blood.setBackgroundResource(R.drawable.nor_btn);
					btn_bloodVessels.setBackgroundResource(R.drawable.nor_btn);
				
					myVideoView2.setVisibility(View.GONE);
					
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// The content change waits for finger-up, so the selected background appears
					// on press but the picture, text and narration only on release.
					textview_instruction.setVisibility(View.VISIBLE);
					textview_instruction.setText("Clicca sulle icone Struttura e Funzione per esplorare il cuore.");
						playAudio(1);
					
					imageView_staticImage.setVisibility(View.VISIBLE);
					video_relative_layout_secondPart.setVisibility(View.GONE);
					// INVISIBLE rather than GONE keeps the controller's space, so the layout does
					// not shift when a video is later chosen.
					videoController_relativeLayout.setVisibility(View.INVISIBLE);
					
					
					// Read later by the structure and function listeners, refresh1 and playPause1
					// to pick which video URI to load.
					type = "heart";
					imageView_staticImage.setImageResource(R.drawable.cross_section_of_human_heart);
					
				}

				return true;
			}
		});
		
		// Same press and release steps as the heart button, but for blood: narration 2, the blood
		// picture and type "blood".
		btn_blood.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					((ViewPagerFragmentActivity) getActivity()).updateTranscriptButton(false);
					isVideo = false;
					imgview_structure.setImageResource(R.drawable.structure_btn);
					imgview_function.setImageResource(R.drawable.function);

					
					if (myVideoView2 != null)
					{
						if(myVideoView2.isPlaying())
						{
							myVideoView2.stopPlayback();
						}
					}	


					btn_heart.setBackgroundResource(R.drawable.nor_btn);
					btn_blood.setBackgroundResource(R.drawable.sel_btn);
					btn_bloodVessels.setBackgroundResource(R.drawable.nor_btn);
					
					myVideoView2.setVisibility(View.GONE);
					
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					textview_instruction.setVisibility(View.VISIBLE);
					textview_instruction.setText("Clicca sulle icone Struttura e Funzione per esplorare il sangue.");
					playAudio(2);

					imageView_staticImage.setVisibility(View.VISIBLE);
					video_relative_layout_secondPart.setVisibility(View.GONE);
					videoController_relativeLayout.setVisibility(View.INVISIBLE);
					
					type = "blood";
					imageView_staticImage.setImageResource(R.drawable.desc_blood);
					
				}

				return true;
			}
		});
		
		// Same press and release steps for blood vessels: narration 3, the vessel picture and type
		// "bloodVessels".
		btn_bloodVessels.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					((ViewPagerFragmentActivity) getActivity()).updateTranscriptButton(false);
					isVideo = false;
					imgview_structure.setImageResource(R.drawable.structure_btn);
					imgview_function.setImageResource(R.drawable.function);

					
					if (myVideoView2 != null)
					{
						if(myVideoView2.isPlaying())
						{
							myVideoView2.stopPlayback();
						}
					}	
					
					btn_heart.setBackgroundResource(R.drawable.nor_btn);
					btn_blood.setBackgroundResource(R.drawable.nor_btn);
					btn_bloodVessels.setBackgroundResource(R.drawable.sel_btn);
					
					myVideoView2.setVisibility(View.GONE);
					
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					textview_instruction.setVisibility(View.VISIBLE);
					textview_instruction.setText("Clicca sulle icone Struttura e Funzione per esplorare i vasi sanguigni.");
					
						playAudio(3);

					imageView_staticImage.setVisibility(View.VISIBLE);
					video_relative_layout_secondPart.setVisibility(View.GONE);
					videoController_relativeLayout.setVisibility(View.INVISIBLE);
					
					type = "bloodVessels";
					imageView_staticImage.setImageResource(R.drawable.desc_blood_vessel);
					
				}

				return true;
			}
		});

		// Finger-down marks the structure icon selected and readies myVideoView2; finger-up stops
		// narration and loads the structure video that matches `type`.
		imgview_structure.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					isVideo = true;
					textview_instruction.setVisibility(View.INVISIBLE);
					imgview_structure.setImageResource(R.drawable.structure_btn_sel);
					imgview_function.setImageResource(R.drawable.function);

					
					// The structure flag lets a later refresh1 or playPause1 reload the structure
					// set instead of the function set.
					isStructure = true;
					step1 = 0;
					 step2 = 0;
					// Stopping first releases any earlier topic video before a new URI is set on
					// release.
					myVideoView2.stopPlayback();
					myVideoView2.setVisibility(View.VISIBLE);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {

					// Stops topic narration so it does not play over the video soundtrack.
					ViewPagerFragmentActivity.audio.stopPlaying();
					// The pause icon is shown before playback actually begins, since start() below
					// only queues playback until the view is prepared.
					play_pause1.setImageResource(R.drawable.pause);
					((ViewPagerFragmentActivity) getActivity()).updatePlayPauseButton(true);

					imageView_staticImage.setVisibility(View.GONE);

					 // Case-insensitive match on the topic; if `type` matches none of the three,
					 // no video is loaded, but the video area and controller below are still
					 // shown.
					 if(type.equalsIgnoreCase("heart"))
						{
						    
						 		videoNumber = 1;
								Uri uri = Uri.parse("content://" + HumanAnatomyApplication.AUTHORITY+ "/" + HumanAnatomyApplication.video_heart_structure);
								myVideoView2.setVideoURI(uri);
								// Layers this video's surface above other SurfaceViews in the
								// window, so it sits above the intro player's surface.
								myVideoView2.setZOrderMediaOverlay(true);
								myVideoView2.start();
								// A new retriever replaces the old one for every video load, so
								// getVideoFrame1 never holds a retriever left over from an earlier
								// video.
								try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
								retriever = new MediaMetadataRetriever();
						}
						
						
						else if(type.equalsIgnoreCase("blood"))
						{
						    

								videoNumber = 3;

								Uri uri = Uri.parse("content://" + HumanAnatomyApplication.AUTHORITY+ "/" + HumanAnatomyApplication.video_blood_structure);
								myVideoView2.setVideoURI(uri);
								myVideoView2.setZOrderMediaOverlay(true);
								myVideoView2.start();
								try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
								retriever = new MediaMetadataRetriever();
						}
						
						else if(type.equalsIgnoreCase("bloodVessels"))
						{
						    

								videoNumber = 5;

								Uri uri = Uri.parse("content://" + HumanAnatomyApplication.AUTHORITY+ "/" + HumanAnatomyApplication.video_blood_vessels_structure);
								myVideoView2.setVideoURI(uri);
								myVideoView2.setZOrderMediaOverlay(true);
								myVideoView2.start();
								try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
								retriever = new MediaMetadataRetriever();
						}
					
							// The video area and controller appear for every type, after the
							// branch.
							video_relative_layout_secondPart.setVisibility(View.VISIBLE);

					((ViewPagerFragmentActivity) getActivity()).updateTranscriptButton(true);
						 videoController_relativeLayout.setVisibility(View.VISIBLE);

				}

				return true;
			}
		});
		
		// Mirrors the structure listener for the function videos (2, 4, 6); it clears isStructure
		// and makes myVideoView2 visible on finger-up rather than on finger-down.
		imgview_function.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					isVideo = true;
					textview_instruction.setVisibility(View.INVISIBLE);
					imgview_structure.setImageResource(R.drawable.structure_btn);
					imgview_function.setImageResource(R.drawable.function_sel);

					
					isStructure = false;
					 step1 = 0;
					 step2 = 0;
					// Stops any playing topic video as soon as the finger touches.
					myVideoView2.stopPlayback();

				} else if (event.getAction() == MotionEvent.ACTION_UP) {

					ViewPagerFragmentActivity.audio.stopPlaying();
					play_pause1.setImageResource(R.drawable.pause);
					((ViewPagerFragmentActivity) getActivity()).updatePlayPauseButton(true);

					imageView_staticImage.setVisibility(View.GONE);

							if(type.equalsIgnoreCase("heart"))
							{
							    

											videoNumber = 2;
											Uri uri = Uri.parse("content://" + HumanAnatomyApplication.AUTHORITY+ "/" + HumanAnatomyApplication.video_heart_function);
											myVideoView2.setVideoURI(uri);
											myVideoView2.setZOrderMediaOverlay(true);
											myVideoView2.start();
											try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
											retriever = new MediaMetadataRetriever();
							}
							
							
							else if(type.equalsIgnoreCase("blood"))
							{
							    

										videoNumber = 4;
										Uri uri = Uri.parse("content://" + HumanAnatomyApplication.AUTHORITY+ "/" + HumanAnatomyApplication.video_blood_function);
										myVideoView2.setVideoURI(uri);
										myVideoView2.setZOrderMediaOverlay(true);
										myVideoView2.start();
										try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
										retriever = new MediaMetadataRetriever();
							}	
							else if(type.equalsIgnoreCase("bloodVessels"))
							{
							    

										videoNumber = 6;
										Uri uri = Uri.parse("content://" + HumanAnatomyApplication.AUTHORITY+ "/" + HumanAnatomyApplication.video_blood_vessels_function);
										myVideoView2.setVideoURI(uri);
										myVideoView2.setZOrderMediaOverlay(true);
										myVideoView2.start();
										try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
										retriever = new MediaMetadataRetriever();
							}
					
														video_relative_layout_secondPart.setVisibility(View.VISIBLE);

														((ViewPagerFragmentActivity) getActivity()).updateTranscriptButton(true);
														videoController_relativeLayout.setVisibility(View.VISIBLE);

														myVideoView2.setVisibility(View.VISIBLE);

				}

				return true;
			}
		});

		// stopPlayback releases the player, so isStop tells playPause to reload the URI rather
		// than resume.
		stop.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				isStop=true;
				myVideoView.stopPlayback();
				play_pause.setImageResource(R.drawable.play);
				((ViewPagerFragmentActivity) getActivity()).updatePlayPauseButton(false);
			}
		});
		
		play_pause1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onPlayPause();
			}
		});

		// Same as the intro stop button, but for myVideoView2; isStop1 makes playPause1 reload by
		// type and isStructure.
		stop1.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				isStop1=true;
				myVideoView2.stopPlayback();
				play_pause1.setImageResource(R.drawable.play);
				((ViewPagerFragmentActivity) getActivity()).updatePlayPauseButton(false);
			}
		});


		/* videoView media player setOnPreparedListener ****/
		myVideoView2.setOnPreparedListener(new OnPreparedListener() {
			// Fires once the second player can play: it clears the stop flag, sets seekBar11's
			// range to the duration in milliseconds, and starts the 100 ms polling chain.
			public void onPrepared(MediaPlayer mp) {
				isStop1 = false;
				if (myVideoView2 != null)
					if (seekBar11 != null) {
						seekBar11.setMax(myVideoView2.getDuration());
						seekBar11.postDelayed(onEverySecond, 100);
					}
			}
		});
		// Swipe detector for the topic page. Finger-down records where the finger went down and
		// stops the pager from intercepting, so this view gets the rest of the gesture. Example:
		// down at x=300 and up at x=380 gives deltaX -80; since |-80| > 60 and the value is
		// negative, it goes back to the intro. Up at x=220 gives deltaX 80, which moves the pager
		// to item 1.
		relativeLayout_secondPart.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					downX = event.getX();
					downY = event.getY();
					result = true;
					// Without this, the ViewPager would take horizontal moves and change pages
					// before ACTION_UP could be judged here.
					ViewPagerFragmentActivity.pager.requestDisallowInterceptTouchEvent(true);
					break;
				}
				case MotionEvent.ACTION_UP: {
					upX = event.getX();
					upY = event.getY();
					float deltaX = downX - upX;
					float deltaY = downY - upY;
					// swipe horizontal?
					if (Math.abs(deltaX) > MIN_DISTANCE) {
						// left or right
						if (deltaX < 0) {
							onLeftToRightSwipe();
							result = true;
						}
						else if (deltaX > 0) {
							onRightToLeftSwipe1();
							result = true;
						}
						// Now tell the view to stop propagating
						else if (Math.abs(deltaY) > MIN_DISTANCE) {
							ViewPagerFragmentActivity.pager.requestDisallowInterceptTouchEvent(false);
							result = true;
						}
					}
					break;
				}
				// Compares the finger's position now with where it went down.
				case MotionEvent.ACTION_MOVE:
					// A leftward drag (deltaX > 0) is consumed; the pager is allowed to intercept
					// again only when isFirstVideo is false.
					float deltaX = downX - event.getX();

					// swipe horizontal?
					if (deltaX > 0) {
						if (!isFirstVideo)
							ViewPagerFragmentActivity.pager.requestDisallowInterceptTouchEvent(false);
						result = true;
					}
			

					break;
				}
				// Returns false for any other action, such as cancel, and for an ACTION_UP shorter
				// than MIN_DISTANCE.
				return result;


			}
		});


		// At the end of playback only the icons change; the position is left at the end.
		myVideoView2.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				play_pause1.setImageResource(R.drawable.play);
				((ViewPagerFragmentActivity) getActivity()).updatePlayPauseButton(false);							
			}
		});
		// Seeks only on user drags, because onEverySecond's setProgress calls report fromUser
		// false and would otherwise seek on every tick.
		seekBar11.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					myVideoView2.seekTo(progress);
				}
			}
		});

		/* videoView media player setOnPreparedListener ****/
		myVideoView.setOnPreparedListener(new OnPreparedListener() {
			// Prepared callback for the intro: clears isStop, sizes seekBar to the duration in
			// milliseconds, starts polling, and stops the next arrow blinking, since a new play
			// has begun.
			public void onPrepared(MediaPlayer mp) {
				isStop = false;
				if (myVideoView != null)
					if (seekBar != null) {
						seekBar.setMax(myVideoView.getDuration());
						seekBar.postDelayed(onEverySecond, 100);
					}
				AnimationDrawable frameAnimation = (AnimationDrawable) imgbtn_next.getDrawable();
				if (frameAnimation.isRunning())
					frameAnimation.stop();

				frameAnimation.selectDrawable(0);

			}

		});

		// Swipe detector on the intro video: a right-to-left swipe longer than 60 opens the topic
		// page; a left-to-right swipe is consumed with no action, since there is no earlier page
		// here.
		myVideoView.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					downX = event.getX();
					downY = event.getY();
					result = true;
					ViewPagerFragmentActivity.pager.requestDisallowInterceptTouchEvent(true);
					break;
				}
				case MotionEvent.ACTION_UP: {
					upX = event.getX();
					upY = event.getY();
					float deltaX = downX - upX;
					float deltaY = downY - upY;
					// swipe horizontal?
					if (Math.abs(deltaX) > MIN_DISTANCE) {
						// left or right
						if (deltaX < 0) {
							result = true;
						}
						else if (deltaX > 0) {
							onRightToLeftSwipe();
							result = true;
						}
						// Now tell the view to stop propagating
						else if (Math.abs(deltaY) > MIN_DISTANCE) {
							ViewPagerFragmentActivity.pager.requestDisallowInterceptTouchEvent(false);
							result = true;
						}
					}
					break;
				}

				case MotionEvent.ACTION_MOVE:
					float deltaX = downX - event.getX();

					// swipe horizontal?
					if (deltaX > 0) {
						if (!isFirstVideo)
							ViewPagerFragmentActivity.pager.requestDisallowInterceptTouchEvent(false);
						result = true;
					}
			

					break;
				}
				return result;


			}
		});

		// When the intro ends, the next arrow starts blinking as a prompt, and the video is
		// rewound to 1 ms so a frame, not a blank surface, is shown.
		myVideoView.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				AnimationDrawable frameAnimation = (AnimationDrawable) imgbtn_next.getDrawable();
				if(!frameAnimation.isRunning())
					frameAnimation.start();

				myVideoView.seekTo(1);
				play_pause.setImageResource(R.drawable.play);
				((ViewPagerFragmentActivity) getActivity()).updatePlayPauseButton(false);
			}
		});

		// Same user-only seek rule as seekBar11, applied to the intro player.
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					myVideoView.seekTo(progress);
				}
			}
		});


		// Acts on finger-up only, and consumes the touch either way.
		imgbtn_prev.setOnTouchListener(new OnTouchListener() {


			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP)
					onLeftToRightSwipe();
				return true;
			}
		});


		// On finger-up, reads the saved theme number ("ThemeType" in the "ThemeColor" prefs,
		// default THEME_ONE) to color the topic prompt, then opens the topic page. Themes one and
		// two give black text and theme three gives white; any other number leaves the color
		// unchanged.
		imgbtn_next.setOnTouchListener(new OnTouchListener() {


			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					SharedPreferences prefs = getActivity().getSharedPreferences("ThemeColor", getActivity().MODE_PRIVATE);
					int themeNumber = prefs.getInt("ThemeType", Utils.THEME_ONE); //1 is the default value.
					System.out.println("ThemeType in ThemeUtil page : " + themeNumber);

					switch (themeNumber)

					{
					case Utils.THEME_ONE:
						textview_instruction.setTextColor(getResources().getColor(R.color.black));

						break;
					case Utils.THEME_TWO:
						textview_instruction.setTextColor(getResources().getColor(R.color.black));


						break;

					case Utils.THEME_THREE:
						textview_instruction.setTextColor(getResources().getColor(R.color.white));

						break;

					}
					onRightToLeftSwipe();

				}

				return true;
			}
		});



		return myView;

	}

	/**
	 * Moves the host ViewPager to item 1 with a smooth scroll, leaving this fragment; it is used
	 * by the topic page's right-to-left swipe.
	 */
	public void onRightToLeftSwipe1() {
		ViewPagerFragmentActivity.pager.setCurrentItem(1, true);
	}

	/**
	 * Opens the topic page in its default heart state. It stops any topic video, pauses and
	 * rewinds the intro, flips to child 1 and shows a modal hint dialog with narration.
	 */
	public void onRightToLeftSwipe() {

		isVideo = false;
		myVideoView.setVisibility(View.GONE);
		isFirstPage = false;
		((ViewPagerFragmentActivity) getActivity()).updateTranscriptButton(false);
		
		imgview_structure.setImageResource(R.drawable.structure_btn);
		imgview_function.setImageResource(R.drawable.function);

		
		
		if (myVideoView2 != null)
		{
			if(myVideoView2.isPlaying())
			{
				myVideoView2.stopPlayback();
			}
		}	
		
		btn_heart.setBackgroundResource(R.drawable.sel_btn);
		btn_blood.setBackgroundResource(R.drawable.nor_btn);
		btn_bloodVessels.setBackgroundResource(R.drawable.nor_btn);
		
		myVideoView2.setVisibility(View.GONE);
		
		textview_instruction.setVisibility(View.VISIBLE);
		textview_instruction.setText("Clicca sulle icone Struttura e Funzione per esplorare il cuore.");
		imageView_staticImage.setVisibility(View.VISIBLE);
		video_relative_layout_secondPart.setVisibility(View.GONE);
		videoController_relativeLayout.setVisibility(View.INVISIBLE);
		type = "heart";
		imageView_staticImage.setImageResource(R.drawable.cross_section_of_human_heart);
		
		
		isStop1=false;
		// Must run before setDisplayedChild(1): onPauseVideo pauses whichever player flip1
		// currently shows, and at this point that is still the intro.
		onPauseVideo();
		Uri uri = Uri.parse("content://" + HumanAnatomyApplication.AUTHORITY+ "/" + HumanAnatomyApplication.video_parts_of_the_cardiovascular_System);
		myVideoView.setVideoURI(uri);
		// Reloading the URI and seeking to 1 ms leaves the intro parked at its first frame for a
		// return visit.
		myVideoView.seekTo(1);
		flip1.setDisplayedChild(1); 

		// With max 0, the intro seek bar shows no progress while its page is hidden.
		seekBar.setMax(0);

	
		// A borderless, transparent dialog that cannot be dismissed by back or an outside tap, so
		// only btn_close closes it; requestWindowFeature has to come before setContentView.
		final Dialog dialog = new Dialog(getActivity());
     	dialog.getWindow().setBackgroundDrawable(
     			new ColorDrawable(android.graphics.Color.TRANSPARENT));
     	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
     	dialog.setContentView(R.layout.message_dialog);
     	dialog.setCancelable(false);
     	TextView textView_message = (TextView) dialog.findViewById(R.id.textView_message);
     	
		    textView_message.setText("Esplora le schede Cuore, Sangue e Vasi sanguigni.");
     	
     	
     	
     	
     	
     	ImageButton btn_close=(ImageButton) dialog.findViewById(R.id.btn_close);
		// Closing the hint switches narration to the heart prompt, since heart is the topic
		// preselected above.
		btn_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				playAudio(1);
				dialog.dismiss();
			}
		});
		
// The hint's own narration (tag 4) plays while the dialog is up.
playAudio(4);
		dialog.show();
	
	}

	/**
	 * Returns to the intro page: it flips to child 0, swaps which video view is visible,
	 * re-enables the transcript button and stops narration. The intro is reset to a paused state
	 * only when isFirstVideo was false.
	 */
	public void onLeftToRightSwipe() {

		flip1.setDisplayedChild(0); 
		myVideoView.setVisibility(View.VISIBLE);
		myVideoView2.setVisibility(View.GONE);
		
		((ViewPagerFragmentActivity) getActivity()).updateTranscriptButton(true);
		
		ViewPagerFragmentActivity.audio.stopPlaying();
		isFirstPage = true;
		// The two branches differ only in whether start() or seekTo(1) follows the reload; both
		// end with the play icon shown.
		if (!isFirstVideo) {
			isFirstVideo = true;
			if (myVideoView.isPlaying()) {
				myVideoView.stopPlayback();
				Uri uri = Uri.parse("content://" + HumanAnatomyApplication.AUTHORITY+ "/" + HumanAnatomyApplication.video_parts_of_the_cardiovascular_System);
				myVideoView2.setVideoURI(uri);
				try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
				retriever = new MediaMetadataRetriever();
				myVideoView.start();

				play_pause.setImageResource(R.drawable.play);
				((ViewPagerFragmentActivity) getActivity()).updatePlayPauseButton(false);

			} else {
				myVideoView.stopPlayback();
				Uri uri = Uri.parse("content://" + HumanAnatomyApplication.AUTHORITY+ "/" + HumanAnatomyApplication.video_parts_of_the_cardiovascular_System);
				myVideoView2.setVideoURI(uri);
				try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
				retriever = new MediaMetadataRetriever();
				myVideoView.seekTo(1);
				play_pause.setImageResource(R.drawable.play);
				((ViewPagerFragmentActivity) getActivity()).updatePlayPauseButton(false);

			}
		}

	}

	

	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}


	/**
	 * Restarts the intro from the beginning by setting its URI again; both branches load the same
	 * video and show the pause icon.
	 */
	public void refresh() {
		final AnimationDrawable frameAnimation = (AnimationDrawable) imgbtn_next.getDrawable();
		if (frameAnimation.isRunning())
			frameAnimation.stop();

		frameAnimation.selectDrawable(0);
		((ViewPagerFragmentActivity) getActivity()).updatePlayPauseButton(true);
		play_pause.setImageResource(R.drawable.pause);
		if (isFirstVideo) {
			Uri uri = Uri.parse("content://" + HumanAnatomyApplication.AUTHORITY+ "/" + HumanAnatomyApplication.video_parts_of_the_cardiovascular_System);
			myVideoView.setVideoURI(uri);
			myVideoView.start();
		} else {
			Uri uri = Uri.parse("content://" + HumanAnatomyApplication.AUTHORITY+ "/" + HumanAnatomyApplication.video_parts_of_the_cardiovascular_System);
			myVideoView.setVideoURI(uri);
			myVideoView.start();
		}
	}
	
	/**
	 * Restarts the current topic video from the start, chosen by isStructure and then `type`; if
	 * `type` matches none of the three, only the icons change.
	 */
	public void refresh1() {

		((ViewPagerFragmentActivity) getActivity()).updatePlayPauseButton(true);
		play_pause1.setImageResource(R.drawable.pause);
		
		if(isStructure)
		{
   		 
		    
		
			 if(type.equalsIgnoreCase("heart"))
				{
					Uri uri = Uri.parse("content://" + HumanAnatomyApplication.AUTHORITY+ "/" + HumanAnatomyApplication.video_heart_structure);
					myVideoView2.setVideoURI(uri);
					myVideoView2.start();
				}
				
				
				else if(type.equalsIgnoreCase("blood"))
				{
					Uri uri = Uri.parse("content://" + HumanAnatomyApplication.AUTHORITY+ "/" + HumanAnatomyApplication.video_blood_structure);
					myVideoView2.setVideoURI(uri);
					myVideoView2.start();
				}
				else if(type.equalsIgnoreCase("bloodVessels"))
				{
					Uri uri = Uri.parse("content://" + HumanAnatomyApplication.AUTHORITY+ "/" + HumanAnatomyApplication.video_blood_vessels_structure);
					myVideoView2.setVideoURI(uri);
					myVideoView2.start();
				}
		}		
		else
		{
			 
			 if(type.equalsIgnoreCase("heart"))
				{
					Uri uri = Uri.parse("content://" + HumanAnatomyApplication.AUTHORITY+ "/" + HumanAnatomyApplication.video_heart_function);
					myVideoView2.setVideoURI(uri);
					myVideoView2.start();
				}
				
				
				else if(type.equalsIgnoreCase("blood"))
				{
					Uri uri = Uri.parse("content://" + HumanAnatomyApplication.AUTHORITY+ "/" + HumanAnatomyApplication.video_blood_function);
					myVideoView2.setVideoURI(uri);
					myVideoView2.start();
				}	
				else if(type.equalsIgnoreCase("bloodVessels"))
				{
					Uri uri = Uri.parse("content://" + HumanAnatomyApplication.AUTHORITY+ "/" + HumanAnatomyApplication.video_blood_vessels_function);
					myVideoView2.setVideoURI(uri);
					myVideoView2.start();
				}

		}	
	}

	/**
	 * Toggles myVideoView2. When it is playing, it pauses. When it was stopped with stop1, the
	 * player was released, so the URI is reloaded from isStructure and type. Otherwise it resumes
	 * and restarts the seekBar11 polling chain, which stops on its own once playback halts.
	 */
	public void playPause1() {
		if (myVideoView2.isPlaying()) {
			myVideoView2.pause();
			play_pause1.setImageResource(R.drawable.play);
			((ViewPagerFragmentActivity) getActivity()).updatePlayPauseButton(false);

		} else {
			if (isStop1) {
				isStop1 = false;
				if(isStructure)
				{

		
					 if(type.equalsIgnoreCase("heart"))
						{
							Uri uri = Uri.parse("content://" + HumanAnatomyApplication.AUTHORITY+ "/" + HumanAnatomyApplication.video_heart_structure);
							myVideoView2.setVideoURI(uri);
							myVideoView2.start();
						}
						
						
						else if(type.equalsIgnoreCase("blood"))
						{
							Uri uri = Uri.parse("content://" + HumanAnatomyApplication.AUTHORITY+ "/" + HumanAnatomyApplication.video_blood_structure);
							myVideoView2.setVideoURI(uri);
							myVideoView2.start();
						}
						else if(type.equalsIgnoreCase("bloodVessels"))
						{
							Uri uri = Uri.parse("content://" + HumanAnatomyApplication.AUTHORITY+ "/" + HumanAnatomyApplication.video_blood_vessels_structure);
							myVideoView2.setVideoURI(uri);
							myVideoView2.start();
						}
				}		
				else
				{
			
					 
					 if(type.equalsIgnoreCase("heart"))
						{
							Uri uri = Uri.parse("content://" + HumanAnatomyApplication.AUTHORITY+ "/" + HumanAnatomyApplication.video_heart_function);
							myVideoView2.setVideoURI(uri);
							myVideoView2.start();
						}
						
						
						else if(type.equalsIgnoreCase("blood"))
						{
							Uri uri = Uri.parse("content://" + HumanAnatomyApplication.AUTHORITY+ "/" + HumanAnatomyApplication.video_blood_function);
							myVideoView2.setVideoURI(uri);
							myVideoView2.start();
						}	
						else if(type.equalsIgnoreCase("bloodVessels"))
						{
							Uri uri = Uri.parse("content://" + HumanAnatomyApplication.AUTHORITY+ "/" + HumanAnatomyApplication.video_blood_vessels_function);
							myVideoView2.setVideoURI(uri);
							myVideoView2.start();
						}
						
				}	
				

				play_pause1.setImageResource(R.drawable.pause);
				((ViewPagerFragmentActivity) getActivity()).updatePlayPauseButton(true);
			} else {
				myVideoView2.start();
				myVideoView2.requestFocus();
				seekBar11.postDelayed(onEverySecond, 100);
				play_pause1.setImageResource(R.drawable.pause);
				((ViewPagerFragmentActivity) getActivity()).updatePlayPauseButton(true);
			}
		}
	}


	/**
	 * Toggles the intro player in the same three cases as playPause1, and first resets the next
	 * arrow's blink, since any play or pause press means the user has acted.
	 */
	public void playPause() {
		final AnimationDrawable frameAnimation = (AnimationDrawable) imgbtn_next.getDrawable();
		if (frameAnimation.isRunning())
			frameAnimation.stop();

		frameAnimation.selectDrawable(0);
		
		if (myVideoView.isPlaying()) {
			myVideoView.pause();
			play_pause.setImageResource(R.drawable.play);
			((ViewPagerFragmentActivity) getActivity()).updatePlayPauseButton(false);

		} else {
			if (isStop) {

				isStop = false;
				if (isFirstVideo) {
					Uri uri = Uri.parse("content://" + HumanAnatomyApplication.AUTHORITY+ "/" + HumanAnatomyApplication.video_parts_of_the_cardiovascular_System);
					myVideoView.setVideoURI(uri);
					myVideoView.start();
				} else {
					Uri uri = Uri.parse("content://" + HumanAnatomyApplication.AUTHORITY+ "/" + HumanAnatomyApplication.video_parts_of_the_cardiovascular_System);
					myVideoView.setVideoURI(uri);
					myVideoView.start();
				}

				play_pause.setImageResource(R.drawable.pause);
				((ViewPagerFragmentActivity) getActivity()).updatePlayPauseButton(true);
			} else {
				myVideoView.start();

				myVideoView.requestFocus();
				// Polling has to be restarted here because onEverySecond stops reposting itself
				// while the player is paused.
				seekBar.postDelayed(onEverySecond, 100);
				play_pause.setImageResource(R.drawable.pause);
				((ViewPagerFragmentActivity) getActivity()).updatePlayPauseButton(true);
			}
		}
	}

	/**
	 * Entry point for play/pause from the icons and the host: child 0 toggles the intro, child 1
	 * toggles the topic video, and any other child value does nothing.
	 */
	@Override
	public void onPlayPause() {
		if (flip1.getDisplayedChild() == 0) {
			playPause();

		} else if (flip1.getDisplayedChild() == 1) {
			playPause1();
		}
	}

	/**
	 * Same routing as onPlayPause, sending a restart to refresh or refresh1.
	 */
	@Override
	public void onRefresh() {
		if (flip1.getDisplayedChild() == 0) {
			refresh();

		} else if (flip1.getDisplayedChild() == 1) {
			refresh1();
		}
	}

	/**
	 * Polls the player on the visible page every 100 ms and copies its position in milliseconds to
	 * that page's seek bar. It reposts itself only while that player is playing, so each start
	 * site must post it again. Example: at 4 s of the intro, seekBar gets progress 4000 out of a
	 * max equal to the duration.
	 */
	private final Runnable onEverySecond = new Runnable() {


		@SuppressLint("NewApi")
		public void run() {

			if (flip1.getDisplayedChild() == 0) {
				if (myVideoView != null) {
					
					if (seekBar != null) {
						seekBar.setProgress(myVideoView.getCurrentPosition());
					}

					if (myVideoView.isPlaying()) {
						seekBar.postDelayed(onEverySecond, 100);

					}

				}
			} else if (flip1.getDisplayedChild() == 1) {

				if (myVideoView2 != null) {
					if (seekBar11 != null) {
						seekBar11.setProgress(myVideoView2.getCurrentPosition());
					}

					if (myVideoView2.isPlaying()) {
						seekBar11.postDelayed(onEverySecond, 100);

					}
				}

			}

		}
	};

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
	 * Pauses both players only when the screen has gone off; other pauses (page changes) are
	 * handled in onPauseFragment and onPauseVideo.
	 */
	@Override
	public void onPause() {
		super.onPause();

		PowerManager mPowerManager;
		mPowerManager = (PowerManager) getActivity().getSystemService(
				Context.POWER_SERVICE);
		// With the screen on, nothing is paused here.
		if (!mPowerManager.isScreenOn()) {
			if (myVideoView != null) {
				myVideoView.pause();
				play_pause.setImageResource(R.drawable.play);
				((ViewPagerFragmentActivity) getActivity())
				.updatePlayPauseButton(false);
			}
			if (myVideoView2 != null) {
				myVideoView2.pause();
				play_pause1.setImageResource(R.drawable.play);
				((ViewPagerFragmentActivity) getActivity())
				.updatePlayPauseButton(false);
			}

		}

	}

	/**
	 * Called when the pager leaves this page: it returns to the intro layout, stops both players,
	 * clears the static view references so they do not hold this view tree, and asks for
	 * finalization and garbage collection. onResumeFragment has to run before the views are used
	 * again.
	 */
	@Override
	public void onPauseFragment() {

		if (flip1 != null) {
			// go back to the first video and release both players
			flip1.setDisplayedChild(0); 
			myVideoView.setVisibility(View.VISIBLE);
			myVideoView2.setVisibility(View.GONE);
		
			if (myVideoView != null) {
				myVideoView.stopPlayback();
				myVideoView.invalidate();
			}
			myVideoView = null;

			if (myVideoView2 != null) {
				myVideoView2.stopPlayback();
				myVideoView2.invalidate();
			}
			myVideoView2 = null;

			System.runFinalization();
			Runtime.getRuntime().gc();
			System.gc();

		}

	}

	/**
	 * Releases the shared retriever when the fragment is destroyed; the field still refers to the
	 * released object afterwards.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (retriever != null) try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
		Runtime.getRuntime().gc();

		System.gc();
	}

	/**
	 * Called when the pager shows this page again. It stops narration, refreshes the host's
	 * transcript, looks up both video views again (they were nulled in onPauseFragment), resets
	 * the intro state and flags, and starts the intro from the beginning.
	 */
	@Override
	public void onResumeFragment() {

		ViewPagerFragmentActivity.audio.stopPlaying();
		if (myView != null) {
			isFirstPage = true;
			((ViewPagerFragmentActivity) getActivity()).updateTranscriptText();
			// The host's transcript image is a static field, reached here without going through
			// getActivity().
			ViewPagerFragmentActivity.imageView_transcript.setVisibility(View.VISIBLE);
			myVideoView = (VideoView) myView.findViewById(R.id.videoView1);
			myVideoView2 = (VideoView) myView.findViewById(R.id.videoView2);
			
			

			final AnimationDrawable frameAnimation = (AnimationDrawable) imgbtn_next.getDrawable();
			if(frameAnimation.isRunning())
				frameAnimation.stop();

			frameAnimation.selectDrawable(0);
			isFirstVideo = true;
			isStop = false;
			// The video starts below, so the button and the activity both show it playing.
			play_pause.setImageResource(R.drawable.pause);
			((ViewPagerFragmentActivity) getActivity()).updatePlayPauseButton(true);
			Uri uri = Uri.parse("content://" + HumanAnatomyApplication.AUTHORITY+ "/" + HumanAnatomyApplication.video_parts_of_the_cardiovascular_System);
			myVideoView.setVideoURI(uri);
			myVideoView.start();

			// This release runs without a null check, so it relies on the retriever that
			// onCreateView always creates.
			try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
			retriever = new MediaMetadataRetriever();
			
			
			
			// Reads the same theme preference as the next button, but with default 0; every theme
			// case here does nothing.
			SharedPreferences prefs = getActivity().getSharedPreferences("ThemeColor", getActivity().MODE_PRIVATE);
			int themeNumber = prefs.getInt("ThemeType", 0); //0 is the default value.
			System.out.println("ThemeType in ThemeUtil page : " + themeNumber);

			switch (themeNumber)

			{
			case Utils.THEME_ONE:
				
				break;
			case Utils.THEME_TWO:

				break;
			case Utils.THEME_THREE:
				
				
				break;

			}
			
			
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		

	}

	
	

	/**
	 * Shows a non-cancelable progress dialog and runs a timer thread that sleeps in 100 ms steps
	 * up to 18000 ms. The message changes at 5000, 10000 and 15000 ms (after 50, 100 and 150
	 * steps). Afterwards the dialog is dismissed and playPause runs on the UI thread.
	 */
	public void open() {

		progress = new ProgressDialog(getActivity());
		progress.setMessage("Welcome to learn more... ");
		progress.setIndeterminate(true);
		progress.setCancelable(false);
		progress.show();

		Thread welcomeThread = new Thread() {
			int wait = 0;

			public void run() {
				try {

					while (wait < 18000) {
						sleep(100);
						wait += 100;

						// Exact equality works because wait only ever grows in steps of 100 from
						// 0.
						if (wait == 5000) {
							progressMsg("Please wait, we are retrieving content for you...");
						} else if (wait == 10000) {
							progressMsg("Collecting 3D for you...");
						} else if (wait == 15000) {
							progressMsg("Ready to learn...");
						}

						progress.setProgress(wait);
					}

				} catch (Exception e) {
					System.out.println("EXc=" + e);
				} finally {

					// In finally, so the dialog closes and playback toggles even if the sleep is
					// interrupted.
					progress.dismiss();
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							playPause();
						}
					});
				}

			}
		};
		welcomeThread.start();
	}

	/**
	 * Posts the message change to the UI thread, because the timer thread in open cannot touch the
	 * dialog directly.
	 */
	public void progressMsg(final String msg) {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				progress.setMessage(msg);
			}
		});
	}

	

	/**
	 * Pauses only the player on the visible page and shows the play icon in both this fragment and
	 * the host; it does nothing if flip1 is not bound yet or the view was cleared by
	 * onPauseFragment.
	 */
	@Override
	public void onPauseVideo() {
		if (flip1 != null) {
			if (flip1.getDisplayedChild() == 0) {
				if (myVideoView != null) {
					myVideoView.pause();
					play_pause.setImageResource(R.drawable.play);
					((ViewPagerFragmentActivity) getActivity()).updatePlayPauseButton(false);
				}
			} else if (flip1.getDisplayedChild() == 1) {
				if (myVideoView2 != null) {
					myVideoView2.pause();
					play_pause1.setImageResource(R.drawable.play);
					((ViewPagerFragmentActivity) getActivity()).updatePlayPauseButton(false);
				}

			}
		}

	}

	/**
	 * Resumes the visible page's player and restarts its seek-bar polling; the null checks skip
	 * players cleared by onPauseFragment.
	 */
	@Override
	public void onPlayVideo() {

		if (flip1.getDisplayedChild() == 0) {
			if (myVideoView != null) {
				myVideoView.start();

				myVideoView.requestFocus();
				seekBar.postDelayed(onEverySecond, 100);
				play_pause.setImageResource(R.drawable.pause);
				((ViewPagerFragmentActivity) getActivity()).updatePlayPauseButton(true);
			}
		} else if (flip1.getDisplayedChild() == 1) {
			if (myVideoView2 != null) {
				myVideoView2.start();

				myVideoView2.requestFocus();
				seekBar11.postDelayed(onEverySecond, 100);
				play_pause1.setImageResource(R.drawable.pause);
				((ViewPagerFragmentActivity) getActivity()).updatePlayPauseButton(true);
			}
		}

	}

	/**
	 * Opens its own retriever for the given URI and grabs a frame; a time of -1 asks for a
	 * representative frame rather than one at a set time. Returns null when the source cannot be
	 * read, and the retriever is always released in finally.
	 */
	public static Bitmap createVideoThumbnail(Context ctx, Uri uri) {

		Bitmap bitmap = null;
		MediaMetadataRetriever mMMR = new MediaMetadataRetriever();
		try {
			mMMR.setDataSource(ctx, uri);
			bitmap = mMMR.getFrameAtTime(-1);
		} catch (RuntimeException ex) {
			// Assume this is a corrupt video file
		} finally {
			try {
				mMMR.release();
			} catch (RuntimeException | IOException ex) {
				// Ignore failures while cleaning up.
			}
		}
		return bitmap;
		
	}
	
	
	
	
	/**
	 * Maps a tag to a narration key for the host's audio player: 1 heart, 2 blood, 3 blood
	 * vessels, 4 the hint dialog; other tags play nothing.
	 */
	private void playAudio(int iTag)
	{
		switch(iTag)
		{
		case 1:
			
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("structure_function_heart");
			
			break;
			
			
			
		case 2:
			
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("structure_function_blood");
			
			break;
			
			
		case 3:
			
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("structure_function_blood_vessels");
			
			break;
			
			
			
			
		case 4:
			
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("ciruclatory_esplora");
			
			break;
			
		}
		
		
		
	}
	
	/**
	 * Reads a frame from the shared retriever at the intro's current position and sets it as the
	 * view's background. The position is in milliseconds but getFrameAtTime takes microseconds,
	 * hence the factor 1000: 2500 ms becomes 2,500,000 µs. Any exception, including one from a
	 * null view or retriever, is only printed.
	 */
	public static void getVideoFrame() {
		
		try {
		
			retriever.getFrameAtTime(myVideoView.getCurrentPosition() * 1000);
			
			Bitmap bitmap = retriever.getFrameAtTime(myVideoView.getCurrentPosition() * 1000);
			
			BitmapDrawable d = new BitmapDrawable(context.getResources(), bitmap);
		
			myVideoView.setBackgroundDrawable(d);

		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Same as getVideoFrame, but for myVideoView2's current position and background.
	 */
	public static void getVideoFrame1() {
		
		try {
		
			retriever.getFrameAtTime(myVideoView2.getCurrentPosition() * 1000);
			
			Bitmap bitmap = retriever.getFrameAtTime(myVideoView2.getCurrentPosition() * 1000);
			
			BitmapDrawable d = new BitmapDrawable(context.getResources(), bitmap);
		
			myVideoView2.setBackgroundDrawable(d);

		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
	}
	
	
	/*Frame Methods*/
	public static void stopBlinking() {
		// The null check covers calls made before onCreateView has bound the button; this stops
		// the arrow animation and shows its first frame.
		if(imgbtn_next!=null)
		{
			// blinkin
			final AnimationDrawable frameAnimation = (AnimationDrawable) imgbtn_next.getDrawable();
			if (frameAnimation.isRunning())
				frameAnimation.stop();

			frameAnimation.selectDrawable(0);
		}
	}

	public static void startBlinking() {
		// Starts the next arrow's frame animation only if it is not already running, so repeated
		// calls do not restart it.
		if(imgbtn_next!=null)
		{
			// blinkin
			final AnimationDrawable frameAnimation = (AnimationDrawable) imgbtn_next.getDrawable();
			if (!frameAnimation.isRunning())
				frameAnimation.start();

		}
	}
	
	//Google analytics
	@Override
	public void onStart() {
		// Sets the screen-name field ("&cd") on the analytics tracker, then sends one app-view hit
		// for this screen each time the fragment starts.
		super.onStart();
		Tracker easyTracker = EasyTracker.getInstance(getActivity());
	    easyTracker.set("&cd", "Concept Animation - Circulatory");

	    // This screenview only track one event.
	    easyTracker.send(MapBuilder.createAppView().build());
	}

	@Override
	public void onStop() {
		super.onStop();
		// Tells the analytics tracker that the activity has stopped, pairing with the hit sent in
		// onStart.
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}
	
	
}
