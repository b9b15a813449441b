/*
 * Plays two skeletal-system clips in one VideoView inside a pager tab, with a play/pause icon, a
 * stop icon, a seek bar and next/previous buttons. playFirstVideo and playSecondVideo load a clip
 * by content URI, start it and swap which navigation button shows. The static isFirstVideo flag
 * records the current clip, and refresh, playPause and the swipe handlers read it to reload or
 * switch. The host activity drives playback through the IControlVideoInTab and IFragmentLifecycle
 * callbacks, and the fragment reports its state back through updatePlayPauseButton. Once a clip is
 * prepared, a runnable polls the position into the seek bar until playback stops.
 */
package com.telvero.APPuntidianatomia.promo;

import android.app.ProgressDialog;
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
import android.widget.TextView;
import android.widget.VideoView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class VideoPageSkeletal extends Fragment implements IControlVideoInTab , IThemeListener ,IFragmentLifecycle{
	
	private VideoView myVideoView;
	/**
	 * True after stopPlayback, which releases the player, so the next play must reload the video
	 * instead of calling start(). It starts out true; every prepared video clears it.
	 */
	private boolean isStop = true;
	private ImageView play_pause;
	private TextView textView_videoName;
	private ProgressDialog progress;
	RelativeLayout view_skel;
	private ImageButton imgbtn_next,imgbtn_prev;
	
	private View myView;
	
	private SeekBar seekBar;
	private float downX,downY,upX,upY;
    /**
     * Minimum horizontal travel, in the pixel units MotionEvent.getX returns, for a touch release
     * to count as a swipe.
     */
    private final int MIN_DISTANCE = 60;
    /**
     * Static, so every instance of this fragment shares it and it outlives view recreation; true
     * means the overview clip is current.
     */
    static boolean isFirstVideo = true;
    int swipeIncrement = 1;
    
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		
		// Detaches the earlier view from its old parent before a new one is inflated.
		if (myView != null){
			
			ViewGroup parent = (ViewGroup) myView.getParent();
		    if (parent != null)
		    	parent.removeViewInLayout(myView); 
		    
		}
		 // An InflateException is swallowed, leaving myView as the earlier view, so the lookups
		 // below run against that view.
		 try {    
			
			 myView = inflater.inflate(R.layout.videopage_skeletal, null, false);
		 } catch (InflateException e) {
		    /* view is already there, just return view as it is  */
		 }
		
		seekBar = (SeekBar) myView.findViewById(R.id.seekBar1);
		textView_videoName = (TextView)myView.findViewById(R.id.textView_videoName);
		imgbtn_next = (ImageButton)myView.findViewById(R.id.imgbtn_next);
		imgbtn_prev = (ImageButton)myView.findViewById(R.id.imgbtn_prev);
				
		myVideoView = (VideoView)myView.findViewById(R.id.videoView1);
		play_pause = (ImageView) myView.findViewById(R.id.play_pause);
		
		ImageView stop = (ImageView) myView.findViewById(R.id.stop);
		view_skel = (RelativeLayout) myView.findViewById(R.id.container);
		
		
		
		getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
		
		imgbtn_next.setVisibility(View.VISIBLE);
		imgbtn_prev.setVisibility(View.GONE);
		
		playFirstVideo();
		
			    
	     play_pause.setOnClickListener(new OnClickListener()
	     {

			@Override
			public void onClick(View v) {
				
				onPlayPause();
				
			}		     
	     });
	     
	     stop.setOnClickListener(new OnClickListener()
	     {

			@Override
			public void onClick(View v) {
			
				// Setting isStop before stopPlayback makes the next play press reload the current
				// clip instead of calling start on the released player.
				isStop = true;
				 
				 myVideoView.stopPlayback();
				 play_pause.setImageResource(R.drawable.play);
				 ((ViewPagerFragmentActivity)getActivity()).updatePlayPauseButton(false);
			}		     
	     });
	     
	     myVideoView.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean isConsume = false;
			        switch(event.getAction()) {
			            case MotionEvent.ACTION_DOWN:
			            	downX = event.getX();
			    			downY = event.getY();
			    			
			    			
			            	// Blocks the pager from the first event so this listener gets the MOVE
			            	// and UP events that follow; returning true below claims the gesture.
			            	ViewPagerFragmentActivity.pager.requestDisallowInterceptTouchEvent(true);
			         
			            	isConsume = true;
			                break;

			            case MotionEvent.ACTION_UP:
			            	
			            	upX = event.getX();
			    			upY = event.getY();
			    			
			    			
			    			// Positive deltaX means the finger moved left. Example: down at x=300
			    			// and up at x=200 gives 100 > 60, so onRightToLeftSwipe runs. A
			    			// 40-pixel move is below MIN_DISTANCE and is left unconsumed.
			    			float deltaX = downX - upX;
			    			float deltaY = downY - upY;
			    			
			    			if (Math.abs(deltaX) > MIN_DISTANCE) {
			    				
			    				if (deltaX < 0) { 
			    					onLeftToRightSwipe();
			    					isConsume =  true; 
			    				}
			    				else if (deltaX > 0) { 
			    					onRightToLeftSwipe();
			    					
			    					isConsume = true; 
			    				}
			    				else if(Math.abs(deltaY) > MIN_DISTANCE)
			    				{
			    					ViewPagerFragmentActivity.pager.requestDisallowInterceptTouchEvent(false);
			    					isConsume = true;   
			    					
			    				}else
			    					isConsume = false;
			    				
			    			}
			    			else
			                	isConsume = false;
			    			
			                break;

			            case MotionEvent.ACTION_MOVE:
			            	
			    			// compares against the finger's position now
			    			float diffDownX = downX - event.getX();
			    			
			    			// A leftward drag on the second clip hands interception back to the
			    			// pager so it can change tabs. On the first clip the pager stays
			    			// blocked, and the UP event switches to the second clip.
			    			if(diffDownX > 0){
			    				
			    				if(!isFirstVideo){
			    					
			    					ViewPagerFragmentActivity.pager.requestDisallowInterceptTouchEvent(false);
			    				}
			    				isConsume = true;
			    			}
			    			
			    			
			                break;     

			            case MotionEvent.ACTION_CANCEL:
			                break;  
			        }
			  
			        // Returning false passes the event on to the VideoView's own touch handling.
			        return isConsume;
					
				}
	  	   });
	     
	     myVideoView.setOnPreparedListener(new OnPreparedListener() {


			@Override
			public void onPrepared(MediaPlayer mp) {
				isStop = false;
				if ((myVideoView != null) && (seekBar != null)) {

					// The seek bar range is the clip duration in milliseconds, so bar progress and
					// seekTo use the same units.
					seekBar.setMax(myVideoView.getDuration());
					seekBar.postDelayed(onEverySecond, 100);
					// The next button's drawable is an AnimationDrawable that onCompletion starts
					// as a cue; a newly prepared clip stops it and shows frame 0.
					AnimationDrawable frameAnimation = (AnimationDrawable) imgbtn_next.getDrawable();
					if (frameAnimation.isRunning()) {
						frameAnimation.stop();
					}
					frameAnimation.selectDrawable(0);

				}
			}
	      });
	     
	     myVideoView.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					
					play_pause.setImageResource(R.drawable.play);
					 ((ViewPagerFragmentActivity)getActivity()).updatePlayPauseButton(false);
					 // Rewinds both the bar and the player to 0, so the next play starts the clip
					 // from the beginning.
					 seekBar.setProgress(0);
					 myVideoView.seekTo(0);
					 AnimationDrawable frameAnimation = (AnimationDrawable) imgbtn_next.getDrawable();
					 frameAnimation.start();
					 
				}
			});
		 
		 seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
					
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
					
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser){
					// Only user drags seek. setProgress calls from the polling runnable also fire
					// this callback, and ignoring them keeps polling from re-seeking the player
					// every 100 ms.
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
		 
		 imgbtn_next.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) {
					
					playSecondVideo();
					
				}
			});
		 
		 imgbtn_prev.setOnClickListener(new OnClickListener() 
		 {
				@Override
				public void onClick(View v) {
					
					playFirstVideo();
					
				}
			});
		 
		return myView;
		
	}

	/**
	 * Copies the current position into the seek bar, then reposts itself after 100 ms only while
	 * the video plays. The loop therefore ends on pause, stop or completion, and onPrepared,
	 * playPause and onPlayVideo restart it.
	 */
	private final Runnable onEverySecond = new Runnable() 
	 {
		public void run() 
		{
			
			// onPauseFragment nulls myVideoView, so a run still pending after that does nothing
			// and ends the loop.
			if ((myVideoView != null) ) {

				if (seekBar != null) {
					
					seekBar.setProgress(myVideoView.getCurrentPosition());
				}

				if (myVideoView.isPlaying()) {
					
					seekBar.postDelayed(onEverySecond, 100);
					
				}
			}

		}
		
	};
	
	
	/**
	 * Acts only while the first clip is current: it is stopped and the second clip loaded, whether
	 * or not it was playing. On the second clip this swipe does nothing.
	 */
	public void onRightToLeftSwipe()
	{
		if (isFirstVideo) {
			swipeIncrement=1;
			isFirstVideo = false;
			
			if (myVideoView.isPlaying()) {
				myVideoView.stopPlayback();
				playSecondVideo();
			} else {
				if (swipeIncrement == 1) {
					swipeIncrement = 2;
					myVideoView.stopPlayback();
					playSecondVideo();
				} else {					
					ViewPagerFragmentActivity.pager.setCurrentItem(1, true);
					
				}
			}
		}
	}
	
	/**
	 * VideoView begins playback once the clip is prepared; onPrepared then clears isStop and sets
	 * the seek bar range.
	 */
	private void playFirstVideo() 
	{
		isFirstVideo = true;
		textView_videoName.setText("Apparato scheletrico: panoramica");
		myVideoView.setVideoURI(Uri.parse("content://"+HumanAnatomyApplication.AUTHORITY+"/"+HumanAnatomyApplication.organSkeletalVideoName));
		myVideoView.start();
		play_pause.setImageResource(R.drawable.pause);
		((ViewPagerFragmentActivity)getActivity()).updatePlayPauseButton(true);
		imgbtn_next.setVisibility(View.VISIBLE);
		imgbtn_prev.setVisibility(View.GONE);
	}

	/**
	 * Second-clip counterpart of playFirstVideo; its title comes from a string resource, and only
	 * the previous button is shown.
	 */
	private void playSecondVideo() 
	{
		isFirstVideo = false;

		textView_videoName.setText(R.string.videoskeltitle);
		myVideoView.setVideoURI(Uri.parse("content://"+HumanAnatomyApplication.AUTHORITY+"/"+HumanAnatomyApplication.organSkeletalSecondVideoName));
		myVideoView.start();
		play_pause.setImageResource(R.drawable.pause);
		((ViewPagerFragmentActivity)getActivity()).updatePlayPauseButton(true);
		imgbtn_next.setVisibility(View.GONE);
		imgbtn_prev.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Acts only while the second clip is current: playing or not, it is stopped and the first clip
	 * loaded.
	 */
	public void onLeftToRightSwipe() 
	{
		swipeIncrement = 1;
    	if(!isFirstVideo)
    	{
    	   isFirstVideo = true;
    	   
    	   if (myVideoView.isPlaying()) {
    		   
    		   myVideoView.stopPlayback();
    		   playFirstVideo();

    	   } else { 
    		   myVideoView.stopPlayback();
    		   playFirstVideo();

    		   
    	   }
    	}
	}
	
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	/**
	 * Reloads and restarts whichever clip isFirstVideo marks as current.
	 */
	public void refresh(){
		if (isFirstVideo) {
			playFirstVideo();
		} else {
			playSecondVideo();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Runtime.getRuntime().gc();
        System.gc();
	}
	
	/**
	 * A playing clip is paused. After the stop button (isStop) the current clip is reloaded.
	 * Otherwise a paused clip resumes from its position and position polling restarts. Each branch
	 * also syncs the host's play/pause button.
	 */
	public void playPause() 
	{	
		
		if (myVideoView.isPlaying()) {
			
			myVideoView.pause();
			play_pause.setImageResource(R.drawable.play);
			((ViewPagerFragmentActivity)getActivity()).updatePlayPauseButton(false);
			
		} 
		else 
		{
			
			if ((isStop == true)) {
				
				isStop = false;
				if (isFirstVideo) {
					playFirstVideo();
				} else {
					
					playSecondVideo();
				}

				play_pause.setImageResource(R.drawable.pause);
				 ((ViewPagerFragmentActivity)getActivity()).updatePlayPauseButton(true);
			}else{
				
				
				myVideoView.start();
				myVideoView.requestFocus();
				seekBar.postDelayed(onEverySecond, 100);
				
				play_pause.setImageResource(R.drawable.pause);
				 ((ViewPagerFragmentActivity)getActivity()).updatePlayPauseButton(true);
				
			}
			
			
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

		// Releases the player and drops the reference; the null checks in onPauseVideo,
		// onPlayVideo and the polling runnable then make them do nothing until onResumeFragment or
		// onResume looks the view up again.
		if(myVideoView != null){
			
			myVideoView.stopPlayback();
			myVideoView = null;
		}
		
		System.runFinalization();
	    Runtime.getRuntime().gc();
	    System.gc();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Pauses the clip only when this pause comes with the screen off; other pauses leave
		// playback running.
		PowerManager mPowerManager = (PowerManager)getActivity().getSystemService(Context.POWER_SERVICE);
		if (!mPowerManager.isScreenOn()) { 
		
			onPauseVideo();
			
		}		
	}

	@Override
	public void onResumeFragment() {
		
		// Stops the activity's audio player before this tab starts its own clip.
		ViewPagerFragmentActivity.audio.stopPlaying();
		
		if(myView != null){
			
			// Looks the view up again because onPauseFragment nulled the field, and always
			// restarts from the first clip.
			myVideoView = (VideoView)myView.findViewById(R.id.videoView1);
			isFirstVideo = true;
			isStop = false;
			play_pause.setImageResource(R.drawable.pause);
			((ViewPagerFragmentActivity)getActivity()).updatePlayPauseButton(false);
			ViewPagerFragmentActivity.imageView_transcript.setVisibility(View.VISIBLE);
			playFirstVideo();
			
			AnimationDrawable frameAnimation = (AnimationDrawable) imgbtn_next.getDrawable();
			if(frameAnimation.isRunning()){
				frameAnimation.stop();
			}
			
			frameAnimation.selectDrawable(0);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Restores references cleared by onPauseFragment; this relies on myView already existing
		// from onCreateView.
		if(seekBar == null || myVideoView == null){
			seekBar = (SeekBar) myView.findViewById(R.id.seekBar1);
			myVideoView = (VideoView)myView.findViewById(R.id.videoView1);
		}
		
		
		
		
		
	}
	
	/**
	 * Posts the message change to the UI thread, so callers on other threads can use it.
	 */
	public void progressMsg(final String msg){
		
		
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				progress.setMessage(msg);
				
			}
		});
		
	}


	@Override
	public void onPauseVideo() {
		
		// Does nothing once onPauseFragment has released the player.
		if(myVideoView!=null)
		{
			myVideoView.pause();
			play_pause.setImageResource(R.drawable.play);
			((ViewPagerFragmentActivity)getActivity()).updatePlayPauseButton(false);
		}
	}

	@Override
	public void onPlayVideo() {
		
		// Resumes the current clip in place and restarts position polling, for the host activity's
		// play control.
		if((myVideoView != null))
		{
			
			myVideoView.start();
			myVideoView.requestFocus();
			seekBar.postDelayed(onEverySecond, 100);
			
	        play_pause.setImageResource(R.drawable.pause);
			((ViewPagerFragmentActivity)getActivity()).updatePlayPauseButton(true);
			
		}
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Tracker easyTracker = EasyTracker.getInstance(getActivity());
		// Sets the Analytics screen name for this tab and sends an app-view hit each time the
		// fragment starts.
		easyTracker.set("&cd", "Concept Animation - Skeletal");
		easyTracker.send(MapBuilder.createAppView().build());
		
}

@Override
public void onStop() {
super.onStop();
// Reports the host activity as stopped to EasyTracker.
EasyTracker.getInstance(getActivity()).activityStop(getActivity());
}
	
}
