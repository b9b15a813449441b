/*
 * Runs a timed anatomy matching game. Twelve option labels, each with an organ image and name, are
 * dragged onto hidden target slots in a body layout. A touch on an option blanks its text, plays
 * its audio, stores its id and text in static fields and starts a platform drag with the option
 * view as local state. On drop, the container's DragListener walks the view tree and passes each
 * candidate to moveImg, which matches tags (slot tag + 50 equals option tag) and hit-tests the
 * drop point. A CountDownTimer shows the remaining time as a percentage and starts on the first
 * touch or after a delay. reset() reshuffles the options and reschedules that start, while swipes,
 * the back key and the go button stop the timer and audio before leaving.
 */
package com.telvero.APPuntidianatomia.promo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.telvero.APPuntidianatomia.promo.core.Utils;

import java.util.Random;

@SuppressLint("NewApi")
public class DragandDrop extends ThemeBaseActivity implements IThemeListener
{
	/**
	 * img1..img12 are the twelve draggable options. Each gets its own MyTouchListener, hideOption
	 * shows or hides them as a group, and the theme methods recolor their text.
	 */
	private TextView hint,resetBtn,img1,img2,img3,img4,img5,img6,img7,img8,img9,img10,img11,img12;
	/**
	 * Index i of imgArr1, imageContent and the name array describe the same item, and
	 * solutionArray chooses which index each option receives.
	 */
	private int[] imgArr1;
	private String[] name;
	private TextView goBtn;
	private View container,humanLayout;
	View container1;
	private LinearLayout themeLayout,layout1;
	private TextView arw;
	/**
	 * Shared between MyTouchListener, which sets them on touch-down, and DragListener, which hides
	 * or restores that view. An id of -1 means no view is pending.
	 */
	static int id = -1; static String text = "";

	private TextView textview_timeText;
	private ProgressBar progressBar2;
	private ImageView largeIntenstive;
    RelativeLayout progress_layout;

	private Handler handler;

	/**
	 * iOrder is the next position in solutionArray for shuffleImg to use and must be zeroed before
	 * each shuffle. iCrctCnt counts correct drops, and when it reaches 12 the success dialog
	 * appears.
	 */
	private int iOrder = 0,iCrctCnt = 0;
	/**
	 * Holds a permutation of 0..11 that shuffleArray shuffles in place; entry i picks the item for
	 * the i-th option view that shuffleImg visits.
	 */
	private final int[] solutionArray = {0,1,2,3,4,5,6,7,8,9,10,11};
	private GestureDetector mGestureDetector;
	/**
	 * Set by GestureListener: the down point in onDown and the up point in onFling, so their
	 * difference gives the swipe direction.
	 */
	private float downX, upX;
	private float downY, upY;
	/**
	 * Minimum horizontal travel in pixels for a fling to count as a swipe. Down at x=200 and up at
	 * x=250 gives deltaX=-50, which exceeds 30, so it is a left-to-right swipe.
	 */
	static final int MIN_DISTANCE = 30;
	/**
	 * Option tags 101..112. A slot tagged 51..62 matches the option whose tag is exactly 50
	 * higher, for example slot 55 and option 105.
	 */
	private final String[] imageContent = {"101","102","103","104","105","106","107","108","109","110","111","112"};
	/**
	 * Ensures the timer starts once per round, whether the delayed runnable or a touch-down gets
	 * there first. reset() clears it.
	 */
	boolean isTimerStarted = false;
	private MyCountDownTimer myCountDownTimer;
	HumanAnatomyAudio audio;
	/**
	 * Tracks the top panel: hideLayout clears it and showLayout sets it when their animations end.
	 */
	private boolean isThemeLayoutShown=true;
	/**
	 * Posts the delayed automatic timer start. reset() removes its pending callbacks before
	 * posting a new one.
	 */
	Handler resetHandler;
	int count=0;
	Handler messageHandler;
	/**
	 * Cleared by stopProcess so that delayed runnables and touches never start the timer after the
	 * user has left.
	 */
	boolean isInDragDrop;
	/**
	 * Only one terms/credits dialog is kept: any open one is dismissed before a new one is shown.
	 */
	TermsOfUseDialog termsOfUseDialog;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Runs before setContentView, so it takes effect before the layout is inflated.
		Utils.onActivityCreateSetTheme(this);
		setContentView(R.layout.draganddrop);
		MainActivity.mainactivity=false;
		themeListenerCallBack(this);

		setViews();
	}

	void setViews()
	{
		mGestureDetector = new GestureDetector( this, new GestureListener() );
		themeLayout = (LinearLayout)findViewById(R.id.themeLayout);
		layout1=(LinearLayout)findViewById(R.id.layout1);
		arw=(TextView)findViewById(R.id.arw);
		progress_layout = (RelativeLayout)findViewById(R.id.progress_layout);
		// Audio helper created with the "Drag" key. reset() replaces it with one created with
		// "drag_after_reset".
		audio = new HumanAnatomyAudio("Drag",this);
		// onRestart reads this flag: if it is false when the activity comes back, the round is
		// reshuffled.
		HumanAnatomyApplication.isDragDrop = true;
		isInDragDrop = true;
		TextView txtview_termsOfUse =(TextView)findViewById(R.id.txtview_termsOfUse);
		TextView txtview_copyright=(TextView)findViewById(R.id.txtview_copyright);
		hint=(TextView)findViewById(R.id.hint); 
		
		img1=(TextView)findViewById(R.id.imageView13);
		img1.setOnTouchListener(new MyTouchListener(this));
		img2=(TextView)findViewById(R.id.imageView14);
		img2.setOnTouchListener(new MyTouchListener(this));
		img3=(TextView)findViewById(R.id.imageView15);
		img3.setOnTouchListener(new MyTouchListener(this));
		img4=(TextView)findViewById(R.id.imageView16);
		img4.setOnTouchListener(new MyTouchListener(this));
		img5=(TextView)findViewById(R.id.imageView17);
		img5.setOnTouchListener(new MyTouchListener(this));
		img6=(TextView)findViewById(R.id.imageView18);
		img6.setOnTouchListener(new MyTouchListener(this));
		img7=(TextView)findViewById(R.id.imageView19);
		img7.setOnTouchListener(new MyTouchListener(this));
		img8=(TextView)findViewById(R.id.imageView20);
		img8.setOnTouchListener(new MyTouchListener(this));
		img9=(TextView)findViewById(R.id.imageView21);
		img9.setOnTouchListener(new MyTouchListener(this));
		img10=(TextView)findViewById(R.id.imageView22);
		img10.setOnTouchListener(new MyTouchListener(this));
		img11=(TextView)findViewById(R.id.imageView23);
		img11.setOnTouchListener(new MyTouchListener(this));
		img12=(TextView)findViewById(R.id.imageView24);
		img12.setOnTouchListener(new MyTouchListener(this));

		largeIntenstive=(ImageView)findViewById(R.id.imageView7);
		progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
		textview_timeText = (TextView) findViewById(R.id.textview_timeText);
		textview_timeText.setText("100%");

		resetBtn = (TextView) findViewById(R.id.reset_btn);
		goBtn = (TextView) findViewById(R.id.go_btn);

		// On ACTION_UP, closes any open dialog, then shows the terms dialog in mode 1 and stops
		// audio. Returning true consumes the whole gesture, so the UP event arrives.
		txtview_termsOfUse.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(termsOfUseDialog!=null){
						termsOfUseDialog.dismiss();
					}
					termsOfUseDialog=new TermsOfUseDialog(DragandDrop.this, 1);
					termsOfUseDialog.show();
					if(audio!=null)
					{
						audio.stopPlaying();
					}
				}
				
				return true;
			}
		});
		TextView txtview_Credits =(TextView)findViewById(R.id.txtview_Credits);
		txtview_Credits.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(termsOfUseDialog!=null){
						termsOfUseDialog.dismiss();
					}
					// Same flow as the terms link, but mode 2 is passed.
					termsOfUseDialog=new TermsOfUseDialog(DragandDrop.this, 2);
					termsOfUseDialog.show();
					if(audio!=null)
					{
						audio.stopPlaying();
					}
				}
				
				return true;
			}
		});

		txtview_copyright.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP)
				{

					Intent i = new Intent(Intent.ACTION_VIEW); 
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
							Intent.FLAG_ACTIVITY_CLEAR_TASK);
					i.setData(Uri.parse(HumanAnatomyApplication.linkCopyright)); 
					startActivity(i);
					if(audio!=null)
					{
						audio.stopPlaying();
					}
				}
				return true;
			}
		});
		
		mGestureDetector = new GestureDetector( this, new GestureListener() );
		container = findViewById( R.id.container );
		// Touches on the container's background go to the gesture detector, and its result is
		// returned. onDown must return true, or the container would not receive the rest of the
		// gesture.
		container.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) 
			{
				return mGestureDetector.onTouchEvent(event);
			}
		});

		handler = new Handler();
		// Collapses the top panel automatically 3 seconds after the screen opens.
		handler.postDelayed(new Runnable() 
		{
			@Override
			public void run() 
			{
				hideLayout();
			} 
		}, 3000);

		arw.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				// isThemeLayoutShown is true while the top panel is shown. hideLayout() clears it and
				// showLayout() sets it when their animations end.
				if(isThemeLayoutShown)
					hideLayout();
				else
					showLayout();
			}
		});

		goBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// stopProcess runs before finish so the timer and audio do not outlive the screen.
				stopProcess();
				finish();
				Intent intent = new Intent(DragandDrop.this,AllSystem.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// setFlags replaces the CLEAR_TOP added on the line before, so the intent carries
				// NEW_TASK and CLEAR_TASK.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
		});

		container1=findViewById(R.id.containerView);

		// ACTION_DOWN shows the pressed drawable, and ACTION_UP restores it and starts a new
		// round. Returning true is needed to receive the UP event.
		resetBtn.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					resetBtn.setBackgroundResource(R.drawable.reset_nor);
					reset();
				}
				else if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					resetBtn.setBackgroundResource(R.drawable.reset_over);
				}
				return true;
			}
		});
		// Drops anywhere over the container arrive at DragListener, which searches for the slot
		// under the drop point.
		container.setOnDragListener(new DragListener());
		humanLayout=findViewById(R.id.human_layout);
		imgArr1 = new int[]{R.drawable.brain,R.drawable.heart,R.drawable.largeinstestine,R.drawable.liver,R.drawable.lungs_drag,R.drawable.skull_01,R.drawable.splin,R.drawable.stromuck,R.drawable.kidney,R.drawable.nervous,R.drawable.smallintestine,R.drawable.urinary};
		name=getResources().getStringArray(R.array.name);
		// Runs for 80000 ms and ticks every 100 ms. The divisor 800 turns the remaining ms into a
		// percentage: 80000/800 = 100.
		myCountDownTimer=new MyCountDownTimer(80000,100,800);

		resetHandler = new Handler();
		// After 7.8 s, if the user is still here and no touch has started the timer, this shows
		// the progress bar and starts it.
		resetHandler.postDelayed(new Runnable() 
		{

			@Override
			public void run() 
			{
				if(myCountDownTimer!=null && isInDragDrop)
				{
					if(!isTimerStarted)
					{
						progress_layout.setVisibility(View.VISIBLE);
						textview_timeText.setVisibility(View.VISIBLE);
						myCountDownTimer.start();
						isTimerStarted=true;
					}
				}
			}
		}, 7800);
	}

	private void timerHandler()
	{
		messageHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{
				super.handleMessage(msg);
				if (msg.what == 1)  
				{
					if(myCountDownTimer!=null)
					{
						myCountDownTimer.start();
					}
					else if(msg.what == 2)
					{
						reset();
					}
				}
			}
		};
	}



	/**
	 * Clears isInDragDrop so pending delayed starts do nothing, stops audio, cancels the timer and
	 * puts the bar back at 100% for the next visit.
	 */
	protected void stopProcess() 
	{
		isInDragDrop = false;
		audio.stopPlaying();
		if(myCountDownTimer != null)
		{
			myCountDownTimer.cancel();
			progressBar2.setProgress(100);
			textview_timeText.setText("100%");
		}
	}

	/**
	 * Starts a new round: it hides the progress bar, hides every slot while showing all options,
	 * reshuffles the options, and replaces the timer, the audio and the delayed start with fresh
	 * ones.
	 */
	private void reset()
	{
		isInDragDrop = true;
		isTimerStarted=false;
		progressBar2.setProgress(100);
		textview_timeText.setText("100%");
		progress_layout.setVisibility(View.INVISIBLE);
		textview_timeText.setVisibility(View.INVISIBLE); 

		HumanAnatomyApplication.isDragDrop = true;

		hideAns(true, humanLayout);
		iCrctCnt = 0;
		iOrder=0;
		// The shuffle must happen before shuffleImg, and iOrder must already be 0, so the options
		// are filled from position 0 of the new order.
		shuffleArray(solutionArray);
		shuffleImg(container1);

		if(myCountDownTimer!=null)
		{
			myCountDownTimer.cancel();
		}
		myCountDownTimer=null;

		if(resetHandler != null)
		{
			// Drops the delayed start posted earlier, so only the new 6 s start remains.
			// isTimerStarted was cleared above, so that start will fire.
			resetHandler.removeCallbacksAndMessages(null);
			resetHandler = null;
			count--;
		}
		myCountDownTimer=new MyCountDownTimer(80000,100,800);
		audio = new HumanAnatomyAudio("drag_after_reset", this);
		resetHandler = new Handler();
		resetHandler.postDelayed(new Runnable() 
		{

			@Override
			public void run() 
			{
				count++;
				if(myCountDownTimer!=null && isInDragDrop)
				{
					if(!isTimerStarted)
					{
						progress_layout.setVisibility(View.VISIBLE);
						textview_timeText.setVisibility(View.VISIBLE);
						myCountDownTimer.start();
						isTimerStarted=true;
					}
				}
			}
		}, 6000);
	}

	/**
	 * Fills option views from the shuffled order. It walks the container's children and goes one
	 * level into FrameLayouts. Each view whose numeric tag is above 100 gets imgArr1, imageContent
	 * and name at solutionArray[iOrder]. If solutionArray[0] is 4, the first option gets
	 * imgArr1[4], tag "105" and name[4]. New tags stay above 100, so later calls still find these
	 * views.
	 */
	void shuffleImg(View containerView)
	{
		for(int i=0;i<((ViewGroup)containerView).getChildCount();i++)
		{
			View nextChild = ((ViewGroup)containerView).getChildAt(i);
			if(nextChild instanceof FrameLayout)
			{
				for(int j=0;j<((ViewGroup)nextChild).getChildCount();j++)
				{
					View nextChild1 = ((ViewGroup)nextChild).getChildAt(j);
					if(nextChild1.getTag() != null)
					{
						// Tags are parsed as integers, so any tagged view here must carry a
						// numeric string tag.
						int iTag = Integer.parseInt((String) nextChild1.getTag());
						int iCnt = 100;
						if(iTag > iCnt)
						{
							TextView img = (TextView) nextChild1;
							int drawable = imgArr1[solutionArray[iOrder]];
							img.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
							img.setTag(imageContent[solutionArray[iOrder]]);
							img.setText(name[solutionArray[iOrder]]);
							iOrder++;
						}
					}
				}
			}
			else
			{
				if(nextChild.getTag() != null)
				{
					int iTag = Integer.parseInt((String) nextChild.getTag());
					int iCnt = 100;
					// The iOrder bound stops this branch from indexing past the 12 entries.
					if(iTag > iCnt && iOrder < solutionArray.length)
					{
						TextView img = (TextView)nextChild;
						int drawable = imgArr1[solutionArray[iOrder]];
						img.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
						img.setTag(imageContent[solutionArray[iOrder]]);
						img.setText(name[solutionArray[iOrder]]);
						iOrder++;
					}
				}
			}
		}
	}

	/**
	 * Recurses through FrameLayout and RelativeLayout children. Views tagged 51..100 are target
	 * slots: isHide=true hides them for a new round, and false reveals them as answers. The
	 * options get the opposite visibility, so options are shown while slots are hidden, and vice
	 * versa.
	 */
	void hideAns(boolean isHide,View containerView)
	{
		for(int i=0;i<((ViewGroup)containerView).getChildCount();i++)
		{
			View nextChild = ((ViewGroup)containerView).getChildAt(i);
			if(nextChild instanceof FrameLayout || nextChild instanceof RelativeLayout)
			{
				hideAns(isHide,nextChild);
			}
			else if(nextChild.getTag() != null)
			{
				int iTag = Integer.parseInt((String) nextChild.getTag());
				int iCnt = 100;
				if(iTag <= iCnt && iTag > 50)
				{
					if(isHide)
						nextChild.setVisibility(View.INVISIBLE);
					else
						nextChild.setVisibility(View.VISIBLE);
				}
			}
		}
		if(isHide)
			hideOption(View.VISIBLE);
		else
			hideOption(View.INVISIBLE);
	}

	/**
	 * Sets all twelve options to the same visibility.
	 */
	void hideOption(int iVisible)
	{
		img1.setVisibility(iVisible);
		img2.setVisibility(iVisible);
		img3.setVisibility(iVisible);
		img4.setVisibility(iVisible);
		img5.setVisibility(iVisible);
		img6.setVisibility(iVisible);
		img7.setVisibility(iVisible);
		img8.setVisibility(iVisible);
		img9.setVisibility(iVisible);
		img10.setVisibility(iVisible);
		img11.setVisibility(iVisible);
		img12.setVisibility(iVisible);

	}

	// Target slots are tagged 51..100; the matching draggable option carries the slot tag + 50.
	public void moveImg(View nextChild1,View view,DragEvent event)
	{
		// Untagged views are skipped. This runs for every view DragListener visits, so most calls
		// do nothing.
		if(nextChild1.getTag() != null)
		{
			int iTag = Integer.parseInt((String) nextChild1.getTag());
			int iCnt = 100;
			// The drop point is relative to the container, whose listener gets the event;
			// isViewContains takes on-screen points.
			int[] onScreen=new int[2];
			container.getLocationOnScreen(onScreen);
			// With the container at screen (0,80) and a drop at (120,300), the check uses
			// (120,380).
			int xx = (int) event.getX()+onScreen[0];
			int yy = (int) event.getY()+onScreen[1];
			if(iTag <= iCnt && iTag > 50)
			{
				if(isViewContains(nextChild1,xx,yy))
				{
					// Correct drop: the slot becomes fully visible, the dragged option is hidden
					// so it cannot be placed again, and the counter rises.
					if(iTag+50 == Integer.parseInt((String) view.getTag()))
					{
						nextChild1.setAlpha(1);
						nextChild1.setVisibility(View.VISIBLE);
						iCrctCnt++;
						view.setVisibility(View.INVISIBLE);
						// For slot 59, largeIntenstive is hidden for 500 ms, then shown again.
						if(iTag == 59)
						{
							if(largeIntenstive.getVisibility()== View.VISIBLE)
							{
								largeIntenstive.setVisibility(View.INVISIBLE);
								Handler handler=new Handler();
								handler.postDelayed(new Runnable()
								{
									@Override
									public void run() 
									{
										largeIntenstive.setVisibility(View.VISIBLE);
									}
								},500);
							}
						}

						// All 12 placed: the timer is cancelled so onFinish's time-over dialog
						// never follows the success dialog.
						if(iCrctCnt >= solutionArray.length)
						{
							if(myCountDownTimer != null)
							{
								myCountDownTimer.cancel();
							}
							showAlert(getString(R.string.drag1),"Risposta esatta");
						}
					}
				}
				else
				{
					// The drop missed this slot. If it is the option's matching slot, the slot is
					// shown at half alpha for 700 ms as a hint, and the option's text, blanked at
					// touch-down, is restored from the string resources by tag.
					final int visible = largeIntenstive.getVisibility();
					final int iTag1 = iTag;
					if(iTag+50 == Integer.parseInt((String) view.getTag()))
					{
						nextChild1.setVisibility(View.VISIBLE);
						nextChild1.setAlpha(0.5f);
						if(iTag == 59)
						{
							if(largeIntenstive.getVisibility()== View.VISIBLE)
							{
								largeIntenstive.setVisibility(View.INVISIBLE);
							}
						}
						if(view instanceof TextView)
						{
							TextView t = (TextView) view;
							Resources r = getResources();
							switch (iTag+50) 
							{
							case 101:
								t.setText(r.getString(R.string.brain));
								break;
							case 102:
								t.setText(r.getString(R.string.heart));
								break;
							case 103:
								t.setText(r.getString(R.string.largeintenstine));
								break;
							case 104:
								t.setText(r.getString(R.string.liver));
								break;
							case 105:
								t.setText(r.getString(R.string.lungs));
								break;
							case 106:
								t.setText(r.getString(R.string.skull));
								break;
							case 107:
								t.setText(r.getString(R.string.pancreas));
								break;
							case 108:
								t.setText(r.getString(R.string.stomach));
								break;
							case 109:
								t.setText(r.getString(R.string.kidney));
								break;
							case 110:
								t.setText(r.getString(R.string.bloodvesels));
								break;
							case 111:
								t.setText(r.getString(R.string.smallintenstine));
								break;
							case 112:
								t.setText(r.getString(R.string.bladder));
								break;

							default:
								break;
							}
						}
						Handler handler=new Handler();
						handler.postDelayed(new Runnable() 
						{
							@Override
							public void run() 
							{

								// Puts largeIntenstive back to the visibility captured before the
								// hint.
								if(iTag1== 59)
								{
									largeIntenstive.setVisibility(visible);
								}
								// Only a slot still at 0.5 is hidden again. If a correct drop set
								// alpha to 1 during the 700 ms, that slot stays visible.
								if(nextChild1.getAlpha()==0.5f){
									nextChild1.setVisibility(View.INVISIBLE);
									nextChild1.setAlpha(1);
								}
							}
						}, 700);

					}
				}
			}
		}
	}

	/**
	 * Hit-tests screen coordinates against the view's on-screen bounds, edges included. A view at
	 * (100,200) sized 50x40 contains (150,240) but not (151,240).
	 */
	public static boolean isViewContains(View view, int rx, int ry) {
		int[] l=new int[2];
		view.getLocationOnScreen(l);
		int x=l[0];
		int y=l[1];
		int w = view.getWidth();
		int h = view.getHeight();

		if (rx < x || rx > x + w || ry < y || ry > y + h) {
			return false;
		}
		return true;
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		Runtime.getRuntime().gc();
		// Cancelling stops onTick and onFinish from touching views after the activity is
		// destroyed.
		if(myCountDownTimer!=null)
		{
			myCountDownTimer.cancel();
			myCountDownTimer=null;
		}
		this.finish();
	}

	/**
	 * Walks from the last index down to 1, swapping each entry with one at a random index across
	 * the whole array. Since it only swaps, the array stays a permutation of its values. Arrays of
	 * length 0 or 1 are left as they are.
	 */
	static void shuffleArray(int[] array)
	{
		Random rnd = new Random();
		for (int i = array.length - 1; i > 0; i--)
		{
			int index = rnd.nextInt(array.length);
			// Simple swap
			int temp = array[index];
			array[index] = array[i];
			array[i] = temp;
		}
	}

	void showAlert(String strMsg,String strTitle)
	{
		final Dialog dialog = new Dialog(this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The platform requires requestWindowFeature before setContentView, so this order must be
		// kept.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.timeover_alert);
		// Only the close button dismisses the dialog; touches outside it do nothing.
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		final TextView textview_title = (TextView) dialog.findViewById(R.id.textView_title);
		textview_title.setText(strTitle);
		textview_title.setTextColor(getResources().getColor(R.color.green));
		TextView textView_message = (TextView) dialog.findViewById(R.id.textView_message);
		textView_message.setText(strMsg);
		textView_message.setTextColor(Color.BLACK);
		Button btn_close = (Button) dialog.findViewById(R.id.btn_close);
		btn_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@SuppressLint("NewApi")
	private class DragListener implements View.OnDragListener 
	{
		@SuppressLint("NewApi")
		@Override
		public boolean onDrag(View v, DragEvent event)
		{
			final int action = event.getAction();
			switch(action) 
			{
			case DragEvent.ACTION_DRAG_STARTED:
				// Hides the pending option if it is still visible, then clears the id.
				if(id!=-1)
				{
					View vv = (View) findViewById(id);
					if(vv.getVisibility() == View.VISIBLE)
					{
						vv.setVisibility(View.INVISIBLE); id=-1;
					}
				}
				break;
			case DragEvent.ACTION_DRAG_ENTERED:

				break;
			case DragEvent.ACTION_DRAG_ENDED:

				break;
			case DragEvent.ACTION_DRAG_EXITED:
				// The drag left the container: the pending option is shown again with its saved
				// text, and the static id and text are cleared.
				if(id!=-1)
				{
					View vv = (View) findViewById(id);
					vv.setVisibility(View.VISIBLE);
					if(vv instanceof TextView)
					{
						TextView tv = (TextView)vv;
						tv.setText(text);
					}
					id = -1;text="";
				}
				break; 
			case DragEvent.ACTION_DROP:
				// The local state is the option view passed to startDrag. It is made visible
				// first, and moveImg hides it again only on a correct drop.
				View view = (View) event.getLocalState();
				if (view != null) {  
					ViewGroup owner = (ViewGroup) view.getParent();
					view.setVisibility(View.VISIBLE);
					// Searches the option's parent, not the container, so the slots must sit among
					// the option's siblings or their descendants, up to four levels deep. Every
					// view found there is passed to moveImg.
					for(int k=0;k<owner.getChildCount();k++)
					{
						View nextChild = owner.getChildAt(k);
						if(nextChild instanceof RelativeLayout)
						{
							for(int l=0;l<((ViewGroup)nextChild).getChildCount();l++)
							{
								View nextChild2 = ((ViewGroup)nextChild).getChildAt(l);
								if(nextChild2 instanceof FrameLayout)
								{
									for(int j=0;j<((ViewGroup)nextChild2).getChildCount();j++)
									{
										View nextChild1 = ((ViewGroup)nextChild2).getChildAt(j);
										if(nextChild1 instanceof FrameLayout)
										{
											for(int m=0;m<((ViewGroup)nextChild1).getChildCount();m++)
											{
												View nextChild3 = ((ViewGroup)nextChild1).getChildAt(m);
												moveImg(nextChild3, view, event);
											}
										}
										else
										{
											moveImg(nextChild1, view, event);
										}
									}
								}
								else
								{
									moveImg(nextChild2, view, event);
								}
							}
						}
						if(nextChild instanceof FrameLayout)
						{
							for(int j=0;j<((ViewGroup)nextChild).getChildCount();j++)
							{
								View nextChild1 = ((ViewGroup)nextChild).getChildAt(j);
								moveImg(nextChild1, view, event);
							}
						}
						else
						{
							moveImg(nextChild, view, event);
						}
					}
				}
				break;
			}
			return true;
		}
	}


	/**
	 * Text of the option last touched, used on ACTION_UP to give the option its label back.
	 */
	String title="";
	/**
	 * Turns a touch-down on an option into a platform drag. ACTION_MOVE keeps the option hidden,
	 * ACTION_UP makes it visible with its text restored, and any other action is left unconsumed
	 * by returning false.
	 */
	class MyTouchListener implements OnTouchListener
	{
		Context context;
		public MyTouchListener(Context context) {
			super();
			this.context=context;
		}

		View currentView;

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) 
		{

			if(motionEvent.getAction() == MotionEvent.ACTION_DOWN)
			{
				view.setVisibility(View.INVISIBLE);

				// The first touch in a round starts the timer early and stops the intro audio, so
				// the delayed runnable then finds isTimerStarted set.
				if(myCountDownTimer!=null && isInDragDrop)
				{
					if(!isTimerStarted)
					{
						progress_layout.setVisibility(View.VISIBLE);
						textview_timeText.setVisibility(View.VISIBLE);
						myCountDownTimer.start();
						isTimerStarted=true;
						if(audio!=null)
						{
							audio.stopPlaying();

						}
					}
				}
				// This local shadows the static text, so the static field is set explicitly
				// through DragandDrop.text.
				String text="";
				if(view instanceof TextView)
				{
					TextView t = (TextView) view;
					text = t.getText().toString();
					t.setText("");
					title=text;
					String tag=(String)t.getTag();
					if(tag!=null)
					{ 
						final int iTag = Integer.parseInt(tag);
						// Plays the clip for the option's tag, 101..112. Other tags play nothing.
						switch (iTag) 
						{
						case 101:
							audio.playSelectedTextAudio("brain");
							break;
						case 102:
							audio.playSelectedTextAudio("heart");
							break;
						case 103:
							audio.playSelectedTextAudio("largeinstestine");
							break;
						case 104:
							audio.playSelectedTextAudio("liver");
							break;
						case 105:
							audio.playSelectedTextAudio("lungs");
							break;
						case 106:
							audio.playSelectedTextAudio("skull");
							break;
						case 107:
							audio.playSelectedTextAudio("splin");
							break;
						case 108:
							audio.playSelectedTextAudio("stromuck");
							break;
						case 109:
							audio.playSelectedTextAudio("kidney");
							break;
						case 110:
							audio.playSelectedTextAudio("nervous");
							break;
						case 111:
							audio.playSelectedTextAudio("smallintestine");
							break;
						case 112:
							audio.playSelectedTextAudio("urinary");
							break;

						default:
							break;
						}

					}

				}

				if(view instanceof TextView)
				{
					TextView t = (TextView) view;
					t.setText("");
					DragandDrop.text = text;
				}

				DragandDrop.id = view.getId();

				// Both the clip label and the clip text are the view id. DragListener reads the
				// local state, not this clip.
				ClipData data = ClipData.newPlainText(""+view.getId(), ""+view.getId());
				MyDragShadowBuilder shadowBuilder = new MyDragShadowBuilder(view,motionEvent.getX(),motionEvent.getY());

				// A drag that fails to start gets its text back at once, because nothing else
				// would restore it.
				if(view.startDrag(data,shadowBuilder,view,0)==false)
				{
					if(view instanceof TextView)
					{
						TextView t = (TextView) view;
						t.setText(text);
					}
				}
			}
			else if(motionEvent.getAction() == MotionEvent.ACTION_MOVE)
			{
				if(view.getVisibility()==View.VISIBLE)
				{
					view.setVisibility(View.INVISIBLE);
				}
			}
			else if(motionEvent.getAction() == MotionEvent.ACTION_UP)
			{
				view.setVisibility(View.VISIBLE);
				if(view instanceof TextView)
				{
					TextView v=(TextView)view;
					v.setText(title);
					title="";
				}
			}
			else
			{
				return false;
			}
			return true;
		}
	}


	/**
	 * Only onDown and onFling do any work. The others just absorb events, and returning true from
	 * onDown keeps the rest of the gesture coming to the container.
	 */
	class GestureListener extends SimpleOnGestureListener 
	{
		@Override
		public boolean onSingleTapUp(MotionEvent ev) 
		{
			return true;
		}
		@Override
		public void onShowPress(MotionEvent ev) 
		{
		}
		@Override
		public void onLongPress(MotionEvent ev) 
		{
		}
		@Override
		public boolean onScroll(MotionEvent event, MotionEvent e2,
				float distanceX, float distanceY) 
		{
			return true;
		}
		@Override
		public boolean onDown(MotionEvent event)
		{
			downX = event.getX();
			downY = event.getY();
			return true;
		}
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) 
		{
			boolean result = false;
			upX = e2.getX(); upY = e2.getY();

			// deltaX is down minus up, so a negative value means the finger moved right. Down at
			// 300 and up at 200 gives 100, so this is a right-to-left swipe to AllSystem. Vertical
			// flings change nothing and return false.
			float deltaX = downX - upX; float deltaY = downY - upY;

			// horizontal swipe detection       
			if(Math.abs(deltaX) > MIN_DISTANCE)
			{
				if(deltaX < 0)
				{
					onLeftToRightSwipe(); result = true;
				}
				else if(deltaX > 0)
				{
					onRightToLeftSwipe();
					result = true;
				}
			}
			else 
				if(Math.abs(deltaY) > MIN_DISTANCE)
				{

				}
			else
			{
			}
			return result;
		}
	}
	public class MyCountDownTimer extends CountDownTimer{

		/**
		 * Divisor from remaining ms to percent, 800 for the 80 s timer.
		 */
		long milliSeconds;
		public MyCountDownTimer(long millisInFuture, long countDownInterval,
				int milliSeconds) {
			super(millisInFuture, countDownInterval);
			this.milliSeconds=milliSeconds;
		}

		public void startCountdownTimer()
		{

		}


		@Override
		public void onFinish() 
		{
			// Time is up: the bar shows 0 and the time-over dialog appears. Its close button
			// reveals every slot and hides the options through hideAns(false).
			if(progressBar2!=null)
			{ 
				progressBar2.setProgress(0);
				final Dialog dialog = new Dialog(DragandDrop.this);
				dialog.getWindow().clearFlags(LayoutParams.FLAG_DIM_BEHIND);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.timeover_alert);
				dialog.setCanceledOnTouchOutside(false);
				final TextView textview_title = (TextView) dialog.findViewById(R.id.textView_title);
				textview_title.setText("Tempo scaduto!");
				textview_title.setTextColor(getResources().getColor(R.color.green));
				TextView textView_message = (TextView) dialog.findViewById(R.id.textView_message);
				textView_message.setText(R.string.dragdrop);
				textView_message.setTextColor(Color.BLACK);
				Button btn_close = (Button) dialog.findViewById(R.id.btn_close);
				btn_close.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						hideAns(false,humanLayout);
						dialog.dismiss();



					}
				});

				dialog.show();
			}

		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			// Integer division truncates: 40000 ms left gives 50%, and 799 ms gives 0%.
			int progress = (int) (millisUntilFinished/milliSeconds);
			textview_timeText.setText(progress+"%");
			progressBar2.setProgress(progress);
			progressBar2.refreshDrawableState();
		}
	}

	/**
	 * Stops the game, then opens MainActivity in a cleared task and finishes this screen.
	 */
	public void onLeftToRightSwipe() 
	{
		stopProcess();
		Intent intent = new Intent(DragandDrop.this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); 
		startActivity(intent);
		DragandDrop.this.finish();
	}

	/**
	 * Stops the game, finishes, and opens AllSystem in a cleared task.
	 */
	public void onRightToLeftSwipe() 
	{
		stopProcess();
		finish();
		Intent intent = new Intent(DragandDrop.this, AllSystem.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		messageHandler = null;
		// Silences audio whenever the screen leaves the foreground.
		if(audio!=null)
		{audio.stopPlaying();}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}



	/**
	 * Slides the top panel up. When the animation ends, layout1 is removed from layout (GONE), the
	 * arrow points down and the flag is cleared, so the next arrow tap shows the panel.
	 */
	private void hideLayout()
	{
		Animation slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slideup);
		themeLayout.startAnimation(slide);
		slide.setAnimationListener(new AnimationListener() 
		{
			@Override
			public void onAnimationStart(Animation arg0) {}

			@Override
			public void onAnimationRepeat(Animation arg0){}

			@Override
			public void onAnimationEnd(Animation arg0) 
			{
				layout1.setVisibility(View.GONE);
				arw.setBackgroundResource(R.drawable.arw_down);
				handler = null;
				isThemeLayoutShown = false;
			}
		});
	}

	private void showLayout()
	{

		// Shows layout1 at the start of the animation so it is visible while sliding. At the end,
		// the arrow points up, the flag is set and a new auto-hide is posted for 3 s later.
		Animation slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slidedown);
		themeLayout.startAnimation(slide);
		slide.setAnimationListener(new AnimationListener() 
		{
			@Override
			public void onAnimationStart(Animation arg0) 
			{
				layout1.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {}
			@Override
			public void onAnimationEnd(Animation arg0) 
			{
				arw.setBackgroundResource(R.drawable.arw_up);
				isThemeLayoutShown = true;
				handler = new Handler();
				handler.postDelayed(new Runnable() 
				{
					@Override
					public void run() 
					{
						if(themeLayout != null)
							hideLayout();
					} 
				}, 3000);
			}
		});
	}

	/**
	 * Each theme callback applies the theme through Utils, then recolors this screen's background
	 * and text.
	 */
	@Override
	public void onThemeOne() 
	{
		Utils.onActivityCreateSetTheme(this);
		ThemeOne();
	}

	@Override
	public void onThemeTwo() 
	{
		Utils.onActivityCreateSetTheme(this);
		ThemeTwo();
	}

	@Override
	public void onThemeThree() 
	{
		Utils.onActivityCreateSetTheme(this);
		ThemeThree();
	}

	/**
	 * Blue background with black text for the hint and all twelve options.
	 */
	void ThemeOne()
	{
		container.setBackgroundResource(R.drawable.bg_blue);


		hint.setTextColor(getResources().getColor(R.color.black));
		img1.setTextColor(getResources().getColor(R.color.black));
		img2.setTextColor(getResources().getColor(R.color.black));
		img3.setTextColor(getResources().getColor(R.color.black));
		img4.setTextColor(getResources().getColor(R.color.black));
		img5.setTextColor(getResources().getColor(R.color.black));
		img6.setTextColor(getResources().getColor(R.color.black));
		img7.setTextColor(getResources().getColor(R.color.black));
		img8.setTextColor(getResources().getColor(R.color.black));
		img9.setTextColor(getResources().getColor(R.color.black));
		img10.setTextColor(getResources().getColor(R.color.black));
		img11.setTextColor(getResources().getColor(R.color.black));
		img12.setTextColor(getResources().getColor(R.color.black));
	}

	/**
	 * Green background with black text.
	 */
	void ThemeTwo()
	{
		container.setBackgroundResource(R.drawable.bg_green);

		hint.setTextColor(getResources().getColor(R.color.black));
		img1.setTextColor(getResources().getColor(R.color.black));
		img2.setTextColor(getResources().getColor(R.color.black));
		img3.setTextColor(getResources().getColor(R.color.black));
		img4.setTextColor(getResources().getColor(R.color.black));
		img5.setTextColor(getResources().getColor(R.color.black));
		img6.setTextColor(getResources().getColor(R.color.black));
		img7.setTextColor(getResources().getColor(R.color.black));
		img8.setTextColor(getResources().getColor(R.color.black));
		img9.setTextColor(getResources().getColor(R.color.black));
		img10.setTextColor(getResources().getColor(R.color.black));
		img11.setTextColor(getResources().getColor(R.color.black));
		img12.setTextColor(getResources().getColor(R.color.black));
	}

	/**
	 * Black background with white text, so labels stay readable.
	 */
	void ThemeThree()
	{
		container.setBackgroundResource(R.drawable.bg_black);

		hint.setTextColor(getResources().getColor(R.color.white));

		img1.setTextColor(getResources().getColor(R.color.white));
		img2.setTextColor(getResources().getColor(R.color.white));
		img3.setTextColor(getResources().getColor(R.color.white));
		img4.setTextColor(getResources().getColor(R.color.white));
		img5.setTextColor(getResources().getColor(R.color.white));
		img6.setTextColor(getResources().getColor(R.color.white));
		img7.setTextColor(getResources().getColor(R.color.white));
		img8.setTextColor(getResources().getColor(R.color.white));
		img9.setTextColor(getResources().getColor(R.color.white));
		img10.setTextColor(getResources().getColor(R.color.white));
		img11.setTextColor(getResources().getColor(R.color.white));
		img12.setTextColor(getResources().getColor(R.color.white));
	}
	@Override
	protected void onRestart() 
	{
		super.onRestart();
		// Re-enables delayed timer starts, which stopProcess had turned off.
		isInDragDrop = true;
		SharedPreferences shPrefThemeColor = getSharedPreferences("ThemeColor",MODE_PRIVATE);
		// Reapplies the saved theme, 1 by default. Values outside 1..3 leave the colors unchanged.
		int themeColor = shPrefThemeColor.getInt("ThemeType", 1);
		switch (themeColor) 
		{
		case 1:
			ThemeOne();
			break;
		case 2:
			ThemeTwo();
			break;
		case 3:
			ThemeThree(); 
			break;
		}

		// When the flag is false, the round is reshuffled with fresh audio, and reset() runs 7.8 s
		// later if the user is still on this screen.
		if(!HumanAnatomyApplication.isDragDrop)
		{
			audio = new HumanAnatomyAudio("Drag",this);
			hideAns(true,humanLayout);
			iCrctCnt = 0;
			iOrder=0;
			shuffleArray(solutionArray);
			shuffleImg(container1);

			if(resetHandler != null)
			{
				resetHandler = null;
			}

			resetHandler = new Handler();
			resetHandler.postDelayed(new Runnable() 
			{

				@Override
				public void run() 
				{
					if(isInDragDrop)
					{
						reset();
					}
				}
			}, 7800);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back leaves for MainActivity in a cleared task after stopping timer and audio. Returning
		// true keeps the default back handling from running as well.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			stopProcess();
			Intent intent = new Intent(DragandDrop.this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
   }

	@Override
	public void onStart() 
	{
		super.onStart();
		// Sends a screen-view hit named "All Organ D&D" each time the screen starts.
		Tracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.set(Fields.SCREEN_NAME,"All Organ D&D");
		easyTracker.send(MapBuilder.createAppView().build());
	}
	

	@Override
	public void onStop()
	{
		super.onStop();
		// Closes the tracker's activity session that matches onStart.
		EasyTracker.getInstance(this).activityStop(this);
	}
}
