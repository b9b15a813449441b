/*
 * Runs a timed drag-and-drop matching quiz: option images are dragged into ten answer slots, and a
 * check button then scores where they were placed. Touch listeners on the images start platform
 * drags that carry the touched view as local state. A single drag listener on the holder view then
 * places or swaps pictures in the slot under the drop point. An empty slot is marked by holding
 * the shadow drawable, and both placement and the enabling of the check button depend on that
 * marker. A java.util.Timer counts a percentage down from 100 to the time-over dialog; it is
 * started either by the first touch or by a delayed task after the page resumes, and the pager's
 * pause callback stops it and deals the options again.
 */
package com.telvero.APPuntidianatomia.promo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnDragListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.telvero.APPuntidianatomia.promo.core.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * State is kept in fields that the view listeners, the countdown and the pager callbacks all read
 * and write; the countdown's TimerTask reaches the views only through runOnUiThread.
 */
@SuppressLint("NewApi")
public class SettingsMuscular extends Fragment implements IThemeListener ,IFragmentLifecycle{
	/**
	 * Labels set as content descriptions on the option views; entry i labels imgArr[i], so a label
	 * travels with its picture when it is dealt, placed or swapped.
	 */
	private final String[] imageContent = { "1",
			"2", "3", "4","5", "6", "7","8", "9", "10"
		};
	/**
	 * Indexes into imgArr and imageContent, walked in order by each deal; every value must stay
	 * between 0 and 9, or the deal loops throw ArrayIndexOutOfBoundsException.
	 */
	private final int[] solutionArray = {0,1,2,3,4,5,6,7,8,9};
	/**
	 * The drawables set on these views give only the first picture; each later deal writes into
	 * whichever container children carry an option tag.
	 */
	private ImageView img1, img2 , img3, img4, img5, img6, img7, img8 , img9, img10; 
	/**
	 * An empty slot holds shadowImage; a filled slot holds the same Drawable instance that was
	 * dragged in from an option or from another slot.
	 */
	private ImageView ansImg1, ansImg2 , ansImg3, ansImg4, ansImg5, ansImg6, ansImg7, ansImg8 , ansImg9, ansImg10;

	/**
	 * Loaded once in onCreateView; because slots hold these same instances, comparing
	 * ConstantState against them tells which picture a slot holds, both for scoring and for
	 * choosing the audio clip.
	 */
	private Drawable d1,d2 , d3, d4, d5, d6, d7 , d8, d9, d10,shadowImage;

	private ImageView imgReset,imgShowAns;
	private Drawable []imgArr;
	private View container,viewHolder;
	
	private  TextView hint;
	private RelativeLayout progress_layout;
	private ProgressBar progressBar2;
	private TextView textview_timeText;

	BindImageFromExpansableFile bindImageFromExpansableFile;
	View myView;
	/**
	 * Id of the view being dragged, or -1 when there is none; it is static, so every instance of
	 * this fragment shares it.
	 */
	static int id = -1;
	static String text = "";
	/**
	 * Set once the current round's countdown has been started by a touch or by the resume task, so
	 * the other of the two does not start it again; onResumeFragment clears it.
	 */
	boolean isTimerStarted =false;
	boolean isTouchStarted = true;
	boolean isTouchStarted1 = true ;
	/**
	 * Set by onResumeFragment and cleared by onPauseFragment; a countdown is only started while it
	 * is set.
	 */
	private boolean isInCheckUrUnderstanding;
	/**
	 * The round's countdown; ProgressTimer replaces it, while scoring, pause and destroy cancel
	 * it.
	 */
	Timer timer;
	/**
	 * Percentage shown by the countdown; ProgressTimer sets it to 100 and each tick lowers it by
	 * one.
	 */
	int time;
	Handler handler;
	/**
	 * Checked at the start of every option touch; the drag listener sets it to false both when a
	 * drag starts and when it ends.
	 */
	private boolean isDragStarted =false;
	@SuppressWarnings({ "deprecation", "unused" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup containers,
			Bundle savedInstanceState) {
	
		 // When the view is created again, the previous view is taken out of its parent before a
		 // new one is inflated in its place.
		 if(myView!=null){
			 
			 ViewGroup parent=(ViewGroup) myView.getParent();
			 if(parent!=null)
			    parent.removeView(myView);
		 }
		try
		{
		 // The cloned inflater resolves theme attributes against the theme id returned by
		 // Utils.getThemeStyle.
		 Context context = new ContextThemeWrapper(getActivity(),Utils.getThemeStyle(getActivity() ));
	        // attachToRoot is false, so the returned view is attached by the caller and not by the
	        // inflater.
	        myView = inflater.cloneInContext(context).inflate(R.layout.settings_musclar, containers, false);

		}
		catch(InflateException e){
		
		}
		viewHolder = myView.findViewById(R.id.viewHolder);
		hint = (TextView)myView.findViewById(R.id.hint);
		bindImageFromExpansableFile = new BindImageFromExpansableFile(getActivity());
		img1 = (ImageView) myView.findViewById(R.id.imageView1);

		img2 = (ImageView) myView.findViewById(R.id.ImageView01);

		img3 = (ImageView) myView.findViewById(R.id.imageView3);

		img4 = (ImageView) myView.findViewById(R.id.ImageView02);

		img5 = (ImageView) myView.findViewById(R.id.ImageView03);

		img6 = (ImageView) myView.findViewById(R.id.ImageView04);
		
		img7 = (ImageView) myView.findViewById(R.id.ImageView05);

		img8 = (ImageView) myView.findViewById(R.id.ImageView06);
		
		img9 = (ImageView) myView.findViewById(R.id.ImageView001);

		img10 = (ImageView) myView.findViewById(R.id.ImageView002);
		
		ansImg1 = (ImageView) myView.findViewById(R.id.imageView4);

		ansImg2 = (ImageView) myView.findViewById(R.id.ImageView07);

		ansImg3 = (ImageView) myView.findViewById(R.id.ImageView08);

		ansImg4 = (ImageView) myView.findViewById(R.id.ImageView09);

		ansImg5 = (ImageView) myView.findViewById(R.id.ImageView10);
		
		ansImg6 = (ImageView) myView.findViewById(R.id.ImageView11);

		ansImg7 = (ImageView) myView.findViewById(R.id.ImageView12);

		ansImg8 = (ImageView) myView.findViewById(R.id.ImageView13);
		ansImg9 = (ImageView) myView.findViewById(R.id.ImageView16);

		ansImg10 = (ImageView) myView.findViewById(R.id.ImageView17);
		
		Resources r = getResources();
		// These instances are the reference pictures: scoring, audio lookup and the initial deal
		// all compare against them.
		d1= r.getDrawable(R.drawable.muscler_dd0001);
		d2= r.getDrawable(R.drawable.muscler_dd0002);
		d3= r.getDrawable(R.drawable.muscler_dd0003);
		d4= r.getDrawable(R.drawable.muscler_dd0004);
		d5= r.getDrawable(R.drawable.muscler_dd0005);
		d6= r.getDrawable(R.drawable.muscler_dd0006);
		d7= r.getDrawable(R.drawable.muscler_dd0007);
		d8= r.getDrawable(R.drawable.muscler_dd0008);
		d9= r.getDrawable(R.drawable.muscler_dd0009);
		d10= r.getDrawable(R.drawable.muscler_dd0010);
	    shadowImage = r.getDrawable(R.drawable.shadow_bg);
		
		// Each option and slot gets its own listener instance; the instances share all their state
		// through the fragment's fields.
		img1.setOnTouchListener(new MyTouchListener());
		img2.setOnTouchListener(new MyTouchListener());
		img3.setOnTouchListener(new MyTouchListener());
		img4.setOnTouchListener(new MyTouchListener());
		img5.setOnTouchListener(new MyTouchListener());
		img6.setOnTouchListener(new MyTouchListener());
		img7.setOnTouchListener(new MyTouchListener());
		img8.setOnTouchListener(new MyTouchListener());
		img9.setOnTouchListener(new MyTouchListener());
		img10.setOnTouchListener( new MyTouchListener());
		ansImg1.setOnTouchListener(new MyTouchListener());
		ansImg2.setOnTouchListener(new MyTouchListener());
		ansImg3.setOnTouchListener(new MyTouchListener());
		ansImg4.setOnTouchListener(new MyTouchListener());
		ansImg5.setOnTouchListener(new MyTouchListener());
		ansImg6.setOnTouchListener(new MyTouchListener());
		ansImg7.setOnTouchListener(new MyTouchListener());
		ansImg8.setOnTouchListener(new MyTouchListener());
		ansImg9.setOnTouchListener(new MyTouchListener());
		ansImg10.setOnTouchListener(new MyTouchListener());
		
		img1.setImageDrawable(d1);
		img2.setImageDrawable(d2);
		img3.setImageDrawable(d3);
		img4.setImageDrawable(d4);
		img5.setImageDrawable(d5);
		img6.setImageDrawable(d6);
		img7.setImageDrawable(d7);
		img8.setImageDrawable(d8);
		img9.setImageDrawable(d9);
		img10.setImageDrawable(d10);
		imgReset = (ImageView) myView.findViewById(R.id.ImageView14);
		imgShowAns = (ImageView) myView.findViewById(R.id.ImageView15);
		// store the image list into the array
		imgArr = new Drawable[] { img5.getDrawable(),img8.getDrawable(),img1.getDrawable(),img6.getDrawable(),
				img7.getDrawable(),img3.getDrawable(), img2.getDrawable(), img9.getDrawable(), img4.getDrawable(), img10.getDrawable()};
		container = myView.findViewById(R.id.container);
		// Consuming touches on the container and asking the pager not to intercept them keeps
		// drags on the board from being taken as page swipes.
		container.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ViewPagerFragmentActivity.pager.requestDisallowInterceptTouchEvent(true);
				return true;
			}
		});
		// Every drop is handled by this one listener on viewHolder; the slots have no drag
		// listener of their own.
		viewHolder.setOnDragListener(new DragListener());
		// The check button starts disabled and dimmed to alpha 130 of 255; a disabled view does
		// not pass touches to its OnTouchListener, so checkCorrectAns cannot run until
		// showOrHideAnsBtn enables the button.
		imgShowAns.setClickable(false);
		imgShowAns.setEnabled(false);

		imgShowAns.getDrawable().setAlpha(130); 

		progressBar2 = (ProgressBar) myView.findViewById(R.id.progressBar2);
		textview_timeText = (TextView) myView.findViewById(R.id.textview_timeText);
		progress_layout=(RelativeLayout)myView.findViewById(R.id.progress_layout);
		imgShowAns.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Scoring waits for ACTION_UP, and every event is consumed by returning true.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					checkCorrectAns();
				}
				return true;
			}
		});

		imgReset.setOnTouchListener(new OnTouchListener() {

			@Override

			public boolean onTouch(View v, MotionEvent event) {
				// Pressing shows the pressed image; releasing restores the normal image, makes all
				// images visible again and starts a new round through reset, which also restarts
				// the countdown.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					imgReset.setImageResource(R.drawable.reset_over);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					imgReset.setImageResource(R.drawable.reset_nor);
					showAnswerImageOnly(View.VISIBLE);
					reset();
				}
				return true;
			}
		});
		return myView;
	}
	/**
	 * Compares each slot's picture with the one expected there and paints the slot with the true
	 * or the false background; the expected pairs are slot 1 with d1, 2–d2, 3–d3, 4–d5, 5–d6,
	 * 6–d7, 7–d8, 8–d10, 9–d9 and 10–d4. Every slot must hold a drawable, which clearAnsImg
	 * guarantees by filling empty slots with the shadow marker.
	 */
	protected void checkCorrectAns() {
		// Scoring ends the round, so the countdown stops here and the time-over dialog cannot
		// appear over the result.
		if(timer!=null){
			timer.cancel();
		}
		int iCrctAns = 0;
		Resources r = getResources();
		Drawable trueImg = r.getDrawable(R.drawable.true_bg);
		Drawable falseImg = r.getDrawable(R.drawable.false_bg);
		// The slot holds the instance that was moved in, so its ConstantState matches d1's only
		// when d1 itself was placed there; a slot still holding the shadow marker always counts as
		// wrong.
		if (ansImg1.getDrawable().getConstantState().equals(d1.getConstantState())) {
			ansImg1.setBackgroundDrawable(trueImg);
			iCrctAns++;
		} else
		{
			ansImg1.setBackgroundDrawable(falseImg);
		}

		if (ansImg2.getDrawable().getConstantState().equals(d2.getConstantState())) {
			ansImg2.setBackgroundDrawable(trueImg);
			iCrctAns++;
		} else
		{
			ansImg2.setBackgroundDrawable(falseImg);
		}
	
		if (ansImg3.getDrawable().getConstantState().equals(d3.getConstantState())) {
			ansImg3.setBackgroundDrawable(trueImg);
			iCrctAns++;
		} else
		{
			ansImg3.setBackgroundDrawable(falseImg);
		}
		
		if (ansImg4.getDrawable().getConstantState().equals(d5.getConstantState())) {
			ansImg4.setBackgroundDrawable(trueImg);
			iCrctAns++;
		} else
		{
			ansImg4.setBackgroundDrawable(falseImg);
		}
		
		if (ansImg5.getDrawable().getConstantState().equals(d6.getConstantState())) {
			ansImg5.setBackgroundDrawable(trueImg);
			iCrctAns++;
		} else
		{
			ansImg5.setBackgroundDrawable(falseImg);
		}
		
		if (ansImg6.getDrawable().getConstantState().equals(d7.getConstantState())) {
			ansImg6.setBackgroundDrawable(trueImg);
			iCrctAns++;
		} else
		{
			ansImg6.setBackgroundDrawable(falseImg);
		}
		
		if (ansImg7.getDrawable().getConstantState().equals(d8.getConstantState())) {
			ansImg7.setBackgroundDrawable(trueImg);
			iCrctAns++;
		} else
		{
			ansImg7.setBackgroundDrawable(falseImg);
		}
		
		if (ansImg8.getDrawable().getConstantState().equals(d10.getConstantState())) {
			ansImg8.setBackgroundDrawable(trueImg);
			iCrctAns++;
		} else
		{
			ansImg8.setBackgroundDrawable(falseImg);
		}		
		
		if (ansImg9.getDrawable().getConstantState().equals(d9.getConstantState())) {
			ansImg9.setBackgroundDrawable(trueImg);
			iCrctAns++;
		} else
		{
			ansImg9.setBackgroundDrawable(falseImg);
		}
		
		if (ansImg10.getDrawable().getConstantState().equals(d4.getConstantState())) {
			ansImg10.setBackgroundDrawable(trueImg);
			iCrctAns++;
		} else
		{
			ansImg10.setBackgroundDrawable(falseImg);
		}
		
		// With 7 correct, the last branch shows the partial message along with the count; with 10,
		// closing the popup starts a new round; with 0, the title "Risposta sbagliata" is coloured
		// red by showAlert.
		if (iCrctAns == 10)
		{
			showAlert(getString(R.string.setmus), "Risposta esatta", iCrctAns);
		}
		else if (iCrctAns == 0)
		{
			showAlert(getString(R.string.setmus1), "Risposta sbagliata",iCrctAns);
		}
		else
		{
			showAlert(getString(R.string.setmus2), getString(R.string.setmuss), iCrctAns);
		}		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// The countdown's thread goes with the view; the next round makes a new timer.
		if(timer!=null){
			timer.cancel();
			timer=null;
		}
		// Only myView leaves its parent; the pager's other pages stay.
		if(myView!=null){
			ViewGroup parentViewGroup = (ViewGroup) myView.getParent();
			if (null != parentViewGroup) {
				parentViewGroup.removeView(myView);
			}
		}
		// This is only a request to the runtime, which may ignore it.
		Runtime.getRuntime().gc();

	}

	/**
	 * Starts a fresh round: it empties the slots, deals the options in the order that
	 * solutionArray holds after DragandDrop.shuffleArray has had it, disables the check button and
	 * restarts the countdown at 100. hideAns(true) leaves the slots with no image, so clearAnsImg
	 * must follow it, because the touch, drop and button checks look for the shadow marker.
	 */
	void reset() {
		hint.setVisibility(View.VISIBLE);
		progressBar2.setProgress(100);
		textview_timeText.setText("100%");
		hideAns(true);
		clearAnsImg();
		// The result is not used, so any reordering has to happen inside the array itself.
		DragandDrop.shuffleArray(solutionArray);
		imgShowAns.setClickable(false);
		imgShowAns.setEnabled(false);
		imgShowAns.getDrawable().setAlpha(130);
		int iOrder = 0;
		// Only direct children of container with tags from 101 to 199 are dealt to; each tagged
		// child must carry a numeric String tag, or the cast or parseInt throws. For example, with
		// solutionArray starting {2, 0}, the first option view gets imgArr[2], which is d1 with
		// label "3", and the second gets d5 with label "1".
		for (int i = 0; i < ((ViewGroup) container).getChildCount(); i++) {
			
			View nextChild = ((ViewGroup) container).getChildAt(i);
			
			if (nextChild.getTag() != null) 
			{
				final int iTag = Integer.parseInt((String) nextChild.getTag());
				if (iTag > 100 && iTag < 200) 
				{
					ImageView img = (ImageView) nextChild;
					img.setImageDrawable(imgArr[solutionArray[iOrder]]);
					img.setContentDescription(imageContent[solutionArray[iOrder]]);
					iOrder++;
				}
			}
		}
		// ProgressTimer cancels any running timer itself before it schedules a new one.
		if(timer!=null){
			timer.cancel();
			new ProgressTimer(800);
		}
		else{
			new ProgressTimer(800);
		}
	}

	/**
	 * Does what reset does but keeps the current solutionArray order and leaves the hint
	 * untouched; the resume task uses it so the round starts with the deal already on screen.
	 */
	void resetAfterAudio() {
		progressBar2.setProgress(100);
		textview_timeText.setText("100%");
		hideAns(true);
		clearAnsImg();
		imgShowAns.setClickable(false);
		imgShowAns.setEnabled(false);
		imgShowAns.getDrawable().setAlpha(130);
		int iOrder = 0;
		for (int i = 0; i < ((ViewGroup) container).getChildCount(); i++) {
			
			View nextChild = ((ViewGroup) container).getChildAt(i);
			
			if (nextChild.getTag() != null) 
			{
				final int iTag = Integer.parseInt((String) nextChild.getTag());
				if (iTag > 100 && iTag < 200) 
				{
					ImageView img = (ImageView) nextChild;
					img.setImageDrawable(imgArr[solutionArray[iOrder]]);
					img.setContentDescription(imageContent[solutionArray[iOrder]]);
					iOrder++;
				}
			}
		}
		if(timer!=null){
			timer.cancel();
			new ProgressTimer(800);
		}
		else{
			new ProgressTimer(800);
		}
	}
	/**
	 * Shows the result in a PopupWindow anchored at the bottom left of myView; the title is red
	 * only when it contains "Risposta sbagliata", which the zero-score call passes, and green
	 * otherwise.
	 */
	void showAlert(String strMsg, String strTitle, final int iCrctAns)
	{
		LayoutInflater inflater = (LayoutInflater) getActivity().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialog = inflater.inflate(R.layout.custom_alert, null);
		final PopupWindow popupWindow = new PopupWindow(
			    dialog, 
			    LayoutParams.WRAP_CONTENT, 
			    LayoutParams.WRAP_CONTENT); 
		
		TextView textview_title = (TextView) dialog.findViewById(R.id.textView_title);
		textview_title.setText(strTitle);
		if(strTitle.contains("Risposta sbagliata")){
			textview_title.setTextColor(getResources().getColor(R.color.tool_red));}
		else{
			textview_title.setTextColor(getResources().getColor(R.color.green));}
		
		TextView textView_message = (TextView) dialog.findViewById(R.id.textView_message);
		textView_message.setText(strMsg);
		textView_message.setTextColor(Color.BLACK);
		Button btn_close = (Button) dialog.findViewById(R.id.btn_close);
		btn_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Fewer than ten correct hides every image and the check button, leaving the
				// muscler_dd background; ten correct shows the board again and starts a new round.
				if (iCrctAns < 10)
				{
					showAnswerImageOnly(View.INVISIBLE);
				}
				if (iCrctAns == 10)
				{
					showAnswerImageOnly(View.VISIBLE);
					reset();
				}
				popupWindow.dismiss();
			}
		});
		popupWindow.showAtLocation(myView, Gravity.BOTTOM | Gravity.LEFT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(false);
	}
	void showAns() {
		int iOrder = 0;
		for (int i = 0; i < ((ViewGroup) container).getChildCount(); i++) {

			View nextChild = ((ViewGroup) container).getChildAt(i);
			if(nextChild.getTag()!=null){
				final int iTag = Integer.parseInt((String) nextChild.getTag());
				if (iTag > 200) {
					ImageView img = (ImageView) nextChild;
					img.setImageDrawable(imgArr[iOrder]);
					iOrder++;
				}
			}
		}
	}

	/**
	 * With true, every container child tagged above 200 loses its image and the option views are
	 * made visible through hideOption; callers then run clearAnsImg so the slots hold the shadow
	 * marker rather than null.
	 */
	void hideAns(boolean isHide) {
		if (isHide) {
			for (int i = 0; i < ((ViewGroup) container).getChildCount(); i++) {

				View nextChild = ((ViewGroup) container).getChildAt(i);
				if(nextChild.getTag()!=null){
					final int iTag = Integer.parseInt((String) nextChild.getTag());
					if (iTag > 200) {
						ImageView img = (ImageView) nextChild;
						img.setImageDrawable(null);
					}
				}
			}
			hideOption(View.VISIBLE);
		}
		else
		{		
				hideOption(View.INVISIBLE);
				for (int i = 0; i < ((ViewGroup) container).getChildCount(); i++) {
					View nextChild = ((ViewGroup) container).getChildAt(i);
					if (nextChild.getTag() != null) {
						final int iTag = Integer.parseInt((String) nextChild.getTag());

						if ( iTag > 50 && iTag <= 100) {

							nextChild.setVisibility(View.VISIBLE);
						} 
					}
				}
			}
	}

	/**
	 * Covers img1 to img8; the visibility of img9 and img10 is set by showAnswerImageOnly.
	 */
	void hideOption(int iVisible) {
			img1.setVisibility(iVisible);
			img2.setVisibility(iVisible);
			img3.setVisibility(iVisible);
			img4.setVisibility(iVisible);
			img5.setVisibility(iVisible);
			img6.setVisibility(iVisible);
			img7.setVisibility(iVisible);
			img8.setVisibility(iVisible);
			
	}

	/**
	 * Slots are reset to shadowImage, the drawable every emptiness test compares with.
	 */
	private void clearAnsImg() {
		// Every slot gets the same shadowImage instance, so its ConstantState matches in the
		// touch, drop and button checks; clearAnsBg then removes the marks left by the last check.
		Drawable d = shadowImage;
		ansImg1.setImageDrawable(d);
		ansImg2.setImageDrawable(d);
		ansImg3.setImageDrawable(d);
		ansImg4.setImageDrawable(d);
		ansImg5.setImageDrawable(d);
		ansImg6.setImageDrawable(d);
		ansImg7.setImageDrawable(d);
		ansImg8.setImageDrawable(d);
		ansImg9.setImageDrawable(d);
		ansImg10.setImageDrawable(d);
		clearAnsBg();
	}

	/**
	 * Removes the true and false backgrounds set by checkCorrectAns.
	 */
	private void clearAnsBg() {
		ansImg1.setBackgroundDrawable(null);
		ansImg2.setBackgroundDrawable(null);
		ansImg3.setBackgroundDrawable(null);
		ansImg4.setBackgroundDrawable(null);
		ansImg5.setBackgroundDrawable(null);
		ansImg6.setBackgroundDrawable(null);
		ansImg7.setBackgroundDrawable(null);
		ansImg8.setBackgroundDrawable(null);
		ansImg9.setBackgroundDrawable(null);
		ansImg10.setBackgroundDrawable(null);
	}
	// MyTouchListener class
	class MyTouchListener implements OnTouchListener {
		Context c;
		View v;
		/**
		 * Starts a platform drag from a touched option or filled slot; the view hides itself while
		 * the drag shadow moves, and the drag listener later decides where its picture lands.
		 */
		@SuppressWarnings("deprecation")

		public boolean onTouch(View view, MotionEvent motionEvent) {
			
			if(!isDragStarted)
			{
			if(view instanceof ImageView){
				ImageView iv =(ImageView)view;
				// Touches on empty slots are consumed without starting a drag, so the shadow
				// marker is never dragged into another slot.
				if(iv.getDrawable().getConstantState().equals(shadowImage.getConstantState()))
				{
					return true;
				}
			}
			// A touch reported below the fragment view's height makes the touched view visible
			// again.
			if (myView.getHeight() < motionEvent.getY()) {
				view.setVisibility(View.VISIBLE);
			}
			// Hiding the view on ACTION_DOWN leaves the drag shadow as the only copy on screen
			// while the drag runs.
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				// setup drag
				 isTouchStarted =true;
				view.setVisibility(View.INVISIBLE);
				// While the page is current, the first touch of a round starts the countdown at
				// once and stops the intro audio; because isTimerStarted is then set, the delayed
				// resume task skips its own start.
				if(isInCheckUrUnderstanding && !isTimerStarted){
					progress_layout.setVisibility(View.VISIBLE);
					textview_timeText.setVisibility(View.VISIBLE);
					isTimerStarted = true;
					showAnswerImageOnly(View.VISIBLE);
					ViewPagerFragmentActivity.audio.stopPlaying();
					if(timer!=null){
						timer.cancel();
						new ProgressTimer(800);
					}
					else{
						new ProgressTimer(800);
					}
				}

				if (view instanceof ImageView) {
					ImageView img = (ImageView) view;
					// Plays the clip for the touched picture through checkImage.
					checkImage(img.getDrawable());
				}
				String text = "";
				// For a TextView the text is kept and cleared so it can be put back if the drag
				// cannot start; for an ImageView the text stays empty.
				if (view instanceof TextView) {
					TextView t = (TextView) view;
					text = t.getText().toString();
					t.setText("");
					DragandDrop.text = text;
				}
				// The drag listener uses this id to find the dragged view and show it again if the
				// drag leaves viewHolder.
				id = view.getId();
				ClipData data = ClipData.newPlainText(""+view.getId(), ""+view.getId());
			    MyDragShadowBuilder shadowBuilder = new MyDragShadowBuilder(
			        view, motionEvent.getX(), motionEvent.getY());
			    // The dragged view travels as local state, and ACTION_DROP reads it back with
			    // getLocalState to find the source. If startDrag returns false, the view stays
			    // hidden until ACTION_UP below shows it.
			    if (!view.startDrag( data, shadowBuilder, view, 0)){
			    	if (view instanceof TextView) {
			    		TextView t = (TextView) view;
			    		t.setText(text);
					}
			    }
			}else if(motionEvent.getAction() == MotionEvent.ACTION_MOVE){
				// Keeps the view hidden for the length of the gesture.
				if(view.getVisibility()==View.VISIBLE){
					view.setVisibility(View.INVISIBLE);
				}
			} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				view.setVisibility(View.VISIBLE);
				} else {
					// Any other action, such as a cancel, is not consumed.
					return false;
				}
			}
			return true;
			}
	}
	/**
	 * Handles drops anywhere over viewHolder by locating the answer slot under the drop point and
	 * moving or swapping pictures and labels between that slot and the dragged view.
	 */
	@SuppressLint("NewApi")
	// DragListener class
	private class DragListener implements OnDragListener  {
		@SuppressWarnings("unused")
		@SuppressLint("NewApi")
		@Override
		public boolean onDrag(View v, DragEvent event) {
			// Returning true for every event, including ACTION_DRAG_STARTED, keeps this listener
			// receiving the later events of each drag, the drop among them.
			int action = event.getAction();
			switch (action) {
			case DragEvent.ACTION_DRAG_STARTED:
				isDragStarted=false;
				break;
				
			case DragEvent.ACTION_DRAG_ENTERED:
				break;
				
			case DragEvent.ACTION_DRAG_ENDED:
				
				isDragStarted=false;
				break;
				
			case DragEvent.ACTION_DRAG_LOCATION:
				break;
				
			case DragEvent.ACTION_DROP:
				isTouchStarted=false;
				isTouchStarted1= isTouchStarted;
				// The local state is the view handed to startDrag; slots are searched among the
				// children of that view's parent, looking one level into any RelativeLayout child.
				View view = (View) event.getLocalState();
				if(view!=null){
					int[] onScreen = new int[2];
					v.getLocationOnScreen(onScreen);
					ViewGroup owner = (ViewGroup) view.getParent();
					// The source is shown again first; a move out of an option hides it again
					// below.
					view.setVisibility(View.VISIBLE);
					for (int i = 0; i < owner.getChildCount(); i++) {
						final View nextChild = owner.getChildAt(i);
						if (nextChild instanceof RelativeLayout) {
							View nextChild1 = null;
							for (int j = 0; j < ((ViewGroup) nextChild)
									.getChildCount(); j++) {

								nextChild1 = ((ViewGroup) nextChild)
										.getChildAt(j);
								if (nextChild1.getTag() != null) {
									final int iTag = Integer.parseInt((String) nextChild1.getTag());
									// Drop coordinates are relative to viewHolder, the view this
									// listener is attached to, so they are moved on screen, where
									// isViewContains measures the slots.
									final int xx = (int) event.getX() + onScreen[0];
									final int yy = (int) event.getY() + onScreen[1];
									if (iTag > 200) {
										ImageView img = (ImageView) nextChild1;
										ImageView img1 = (ImageView) view;
										boolean isViewContains = DragandDrop.isViewContains(nextChild1, xx, yy);
										// On an empty slot, the slot takes the source's picture
										// and label; an option source (tag below 200) is hidden,
										// while a slot source is reset to the shadow marker so it
										// reads as empty. For example, dropping option 105 on
										// empty slot 203 fills 203 and hides 105; dropping 203 on
										// empty slot 204 fills 204 and empties 203.
										if (isViewContains &&  img.getDrawable().getConstantState().equals(shadowImage.getConstantState())) {
											img.setImageDrawable(img1.getDrawable());
											img.setContentDescription(img1.getContentDescription());												
											int tag1 = Integer.parseInt(img1.getTag().toString());
											if( tag1<200) {
												view.setVisibility(View.INVISIBLE);
											}
											else {
												img1.setImageDrawable(shadowImage);
											}
											// After each change the check button is re-evaluated;
											// it turns on once no slot holds the marker.
											showOrHideAnsBtn();
											break;
										} 
										else if(isViewContains && !img.getDrawable().getConstantState().equals(shadowImage.getConstantState())){
											Drawable d = img1.getDrawable();
											Drawable d1 = img.getDrawable();

											img1.setImageDrawable(d1);
											img.setImageDrawable(d);

											CharSequence c = img.getContentDescription();
											CharSequence c1 = img1.getContentDescription();
											img.setContentDescription(c1);
											img1.setContentDescription(c);
											showOrHideAnsBtn();
											break;
										}
									}
								}
							}
						} else {
							// The same rules for slots that are direct children; here a slot with
							// no drawable also counts as empty.
							if (nextChild.getTag() != null) {

								final int iTag = Integer.parseInt((String) nextChild.getTag());
								final int xx = (int) event.getX() + onScreen[0];
								final int yy = (int) event.getY() + onScreen[1];
								if (iTag > 200) {
									ImageView img = (ImageView) nextChild;
									ImageView img1 = (ImageView) view;
									boolean isViewContains = DragandDrop.isViewContains(nextChild, xx, yy);
									if (isViewContains && (img.getDrawable() == null || img.getDrawable().getConstantState().equals(shadowImage.getConstantState()))) {
										img.setImageDrawable(img1.getDrawable());
										img.setContentDescription(img1.getContentDescription());
										int tag1 = Integer.parseInt(img1.getTag().toString());
										if( tag1<200)
											view.setVisibility(View.INVISIBLE);
										else {
											img1.setImageDrawable(shadowImage);
										}
										showOrHideAnsBtn();
										break;
									} 
									else if(isViewContains && !img.getDrawable().getConstantState().equals(shadowImage.getConstantState())){				
										Drawable d = img1.getDrawable();
										Drawable d1 = img.getDrawable();

										img1.setImageDrawable(d1);
										img.setImageDrawable(d);

										final CharSequence c = img.getContentDescription();
										CharSequence c1 = img1.getContentDescription();
										img.setContentDescription(c1);
										img1.setContentDescription(c);
										showOrHideAnsBtn();
										break;
									}
								}
							}
						}
					}
				}
				break;
			// Fires when a drag leaves viewHolder; the view recorded by the touch listener is
			// shown again and id is cleared, so that view does not stay hidden after the drag
			// leaves the board.
			case DragEvent.ACTION_DRAG_EXITED:
				// restore the view that was being dragged
				if (id != -1) {
					View v1 = myView.findViewById(id);
					v1.setVisibility(View.VISIBLE);
					if (v1 instanceof ImageView) {
						ImageView tv = (ImageView) v1;
						tv.setVisibility(View.VISIBLE);
					}
					id = -1;
					DragandDrop.text = "";
				}
				break;
			}
			return true;
		}
		
	
	}
	private void showAnswers() {
		ansImg1.setImageDrawable(d5);
		ansImg2.setImageDrawable(d8);
		ansImg3.setImageDrawable(d1);
		ansImg4.setImageDrawable(d6);
		ansImg5.setImageDrawable(d7);
		ansImg6.setImageDrawable(d3);
		ansImg7.setImageDrawable(d2);
		ansImg8.setImageDrawable(d4);
		ansImg9.setImageDrawable(d9);
		ansImg10.setImageDrawable(d10);
		clearAnsBg();
		hideOption(View.INVISIBLE);
		imgShowAns.setClickable(false);
		imgShowAns.setEnabled(false);
		imgShowAns.getDrawable().setAlpha(130);
	}
	/**
	 * Shows or hides all twenty images and the check button together. INVISIBLE also hides the
	 * hint and the button bar and gives imageView9 the muscler_dd background; VISIBLE restores
	 * them along with the muscler_dd0011 background. An OutOfMemoryError while setting the
	 * background is printed, and the visibilities already set stay as they are.
	 */
	private void showAnswerImageOnly(int  visible) {
		ansImg1.setVisibility(visible);
		ansImg2.setVisibility(visible);
		ansImg3.setVisibility(visible);
		ansImg4.setVisibility(visible);
		ansImg5.setVisibility(visible);
		ansImg6.setVisibility(visible);
		ansImg7.setVisibility(visible);
		ansImg8.setVisibility(visible);
		ansImg9.setVisibility(visible);
		ansImg10.setVisibility(visible);
		img1.setVisibility(visible);
		img2.setVisibility(visible);
		img3.setVisibility(visible);
		img4.setVisibility(visible);
		img5.setVisibility(visible);
		img6.setVisibility(visible);
		img7.setVisibility(visible);
		img8.setVisibility(visible);
		img9.setVisibility(visible);
		img10.setVisibility(visible);
		// The hint is made visible first; the INVISIBLE branch below then hides it.
		hint.setVisibility(View.VISIBLE);
		imgShowAns.setVisibility(visible);
		ImageView ansImg = (ImageView)myView.findViewById(R.id.imageView9);
		ImageView btn_bg=(ImageView) myView.findViewById(R.id.btn_layout);
		try
		{
		if(visible == View.INVISIBLE){
			ansImg.setBackgroundResource(R.drawable.muscler_dd);
			hint.setVisibility(View.GONE);
			btn_bg.setVisibility(View.GONE);
		}
		else{
			btn_bg.setVisibility(View.VISIBLE);
			hint.setVisibility(View.VISIBLE);
			ansImg.setBackgroundResource(R.drawable.muscler_dd0011);
		}
		}
		catch(OutOfMemoryError oom){
			
			oom.printStackTrace();
		}
	}
	
	public class MyCountDownTimer extends CountDownTimer
	{
		long milliSeconds;
		public MyCountDownTimer(long startTime, long interval, int milliSeconds) {
			super(startTime, interval);
			this.milliSeconds=milliSeconds;
		}

		public void startCountdownTimer(){
		}
		
		@Override
		public void onFinish() {
			if(progressBar2!=null){
				progressBar2.setProgress(0);
				
				Context context = getActivity();
				if (context != null) 
				{
					final Dialog dialog = new Dialog(context);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			        dialog.setContentView(R.layout.custom_alert);
					dialog.setCanceledOnTouchOutside(false);
					TextView textview_title = (TextView) dialog.findViewById(R.id.textView_title);
					textview_title.setText("Tempo scaduto!");
					
					textview_title.setTextColor(getResources().getColor(R.color.green));
					TextView textView_message = (TextView) dialog.findViewById(R.id.textView_message);
					textView_message.setText(R.string.threemus);
					textView_message.setTextColor(Color.BLACK);		
					Button btn_close = (Button) dialog.findViewById(R.id.btn_close);
					btn_close.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							showAnswerImageOnly(View.INVISIBLE);
						}
					});
					dialog.show();

				}
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			int remaining_time = (int) (millisUntilFinished/milliSeconds); 
			textview_timeText.setText(remaining_time+"%");
			progressBar2.setProgress(remaining_time);
			progressBar2.refreshDrawableState();
		}

	}
	
	/**
	 * Runs when the countdown passes zero: it pins the bar at 0 and shows a dialog that ignores
	 * touches outside it, and closing the dialog hides the board as a wrong score does. Nothing is
	 * shown once getActivity() returns null.
	 */
	private void timeOver() {
		if(progressBar2!=null){
			progressBar2.setProgress(0);
				Context context = getActivity();
			if (context != null) 
			{
				final Dialog dialog = new Dialog(context);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        dialog.setContentView(R.layout.timeover_alert);
				dialog.setCanceledOnTouchOutside(false);
				TextView textview_title = (TextView) dialog.findViewById(R.id.textView_title);
				textview_title.setText("Tempo scaduto!");
				textview_title.setTextColor(getResources().getColor(R.color.green));
				TextView textView_message = (TextView) dialog.findViewById(R.id.textView_message);
				textView_message.setText(R.string.timeskel);
				textView_message.setTextColor(Color.BLACK);		
				Button btn_close = (Button) dialog.findViewById(R.id.btn_close);
				btn_close.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						showAnswerImageOnly(View.INVISIBLE);
					}
				});
				dialog.show();
			}
		}
	}
	/**
	 * Enables the check button at full opacity only when none of the ten slots holds the shadow
	 * marker. It never disables the button; reset, resetAfterAudio and onPauseFragment do that.
	 * Every slot must hold a drawable.
	 */
	public void showOrHideAnsBtn() {
		if(!ansImg1.getDrawable().getConstantState().equals(shadowImage.getConstantState())&&
				!ansImg2.getDrawable().getConstantState().equals(shadowImage.getConstantState())&&
						!ansImg3.getDrawable().getConstantState().equals(shadowImage.getConstantState())&&
								!ansImg4.getDrawable().getConstantState().equals(shadowImage.getConstantState())&&
										!ansImg5.getDrawable().getConstantState().equals(shadowImage.getConstantState())&&
												!ansImg6.getDrawable().getConstantState().equals(shadowImage.getConstantState())&&
														!ansImg7.getDrawable().getConstantState().equals(shadowImage.getConstantState())&&
																!ansImg8.getDrawable().getConstantState().equals(shadowImage.getConstantState())&&
																		!ansImg9.getDrawable().getConstantState().equals(shadowImage.getConstantState())&&
																				!ansImg10.getDrawable().getConstantState().equals(shadowImage.getConstantState())
																				)
		{
			imgShowAns.setClickable(true);
			imgShowAns.setEnabled(true);
			imgShowAns.getDrawable().setAlpha(255);
		} 
	}

	/**
	 * Maps a picture to a code from 108 to 117, which playAudio turns into a clip name; a drawable
	 * matching none of d1 to d10 plays nothing. For example, d4 gives 111, which plays
	 * "quadricipite".
	 */
	public void checkImage(Drawable d)
	{
		if (d.getConstantState().equals(d1.getConstantState())) {
			playAudio(108);
		} else if (d.getConstantState().equals(d2.getConstantState())) 
		{
			playAudio(109);
		} else if (d.getConstantState().equals(d3.getConstantState())) 
		{
			playAudio(110);
		} else if (d.getConstantState().equals(d4.getConstantState())) 
		{
			playAudio(111);
		} else if (d.getConstantState().equals(d5.getConstantState())) 
		{
			playAudio(112);
		} else if (d.getConstantState().equals(d6.getConstantState())) 
		{
			playAudio(113);
		} else if (d.getConstantState().equals(d7.getConstantState())) 
		{
			playAudio(114);
		} else if (d.getConstantState().equals(d8.getConstantState())) 
		{
			playAudio(115);
		} else if (d.getConstantState().equals(d9.getConstantState())) 
		{
			playAudio(116);
		} else if (d.getConstantState().equals(d10.getConstantState())) 
		{
			playAudio(117);
		} 
		
	}
	/**
	 * Codes outside 108 to 117 play nothing.
	 */
	private void playAudio(int iTag)
	{
		switch (iTag)
		{
		case 108:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("massetere");
			break;
		case 109:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("pettorali");
			break;
		case 110:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("bicipiti");
			break;
		case 111:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("quadricipite");
			break;
		case 112:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("addominali");
			break;
		case 113:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("deltoidi");
			break;
		case 114:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("trapezio");
			break;
		case 115:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("tricipiti");
			break;
		case 116:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("muscoli_del_polpaccio");
			break;
		case 117:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("tendini_01");
			break;
	
		default:
			break;
		}
	}
	
	/**
	 * Constructing one starts a countdown: it replaces the field timer, sets time to 100 and
	 * schedules a task every totalTime ms, beginning at once. With 800, ticks at 0, 0.8 s and so
	 * on up to 80 s show 100 down to 0, and the tick at 80.8 s finds time at -1, cancels the timer
	 * and calls timeOver.
	 */
	private class ProgressTimer 
	{
		TimerTask task;

		public ProgressTimer(final int totalTime) 
		{
			if (timer != null) 
			{
				timer.cancel();
				timer = null;
			}
			timer = new Timer();
			time = 100;
			task = new TimerTask() {
				@Override
				public void run()
				{
					try
					{
						// The task runs on the timer's thread, so all view work is posted to the
						// UI thread; if getActivity() returns null, the NullPointerException is
						// caught and that tick is lost.
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() 
							{
								// While isNotesClicked is set, ticks neither update the views nor
								// lower time, so the countdown pauses.
								if(!ViewPagerFragmentActivity.isNotesClicked)
								{
									if (time < 0)
									{
										timer.cancel();
										timeOver();
									}
									else
									{
										textview_timeText.setText(time+"%");
										progressBar2.setProgress(time);
									}
									time--;
								}
							}
						});
					} 
					catch (NullPointerException e) 
					{
						e.printStackTrace();
					}
				}
			};
			timer.schedule(task, 0,totalTime);
		}
	}
	/**
	 * When the page stops being current, it stops and drops the timer, shows every image, empties
	 * the slots, deals the options again through DragandDrop.shuffleArray and disables the check
	 * button. It then hides the progress views and clears isInCheckUrUnderstanding, so a pending
	 * resume task or a touch will not start a countdown.
	 */
	@Override
	public void onPauseFragment() 
	{
		if(timer!=null){
			timer.cancel();
			timer=null;
		}
		showAnswerImageOnly(View.VISIBLE);
		progressBar2.setProgress(100);
		textview_timeText.setText("100%");
		hideAns(true);
		clearAnsImg();
		DragandDrop.shuffleArray(solutionArray);
		imgShowAns.setClickable(false);
		imgShowAns.setEnabled(false);
		imgShowAns.getDrawable().setAlpha(130);
		int iOrder = 0;
		for (int i = 0; i < ((ViewGroup) container).getChildCount(); i++) {
			
			View nextChild = ((ViewGroup) container).getChildAt(i);
			
			if (nextChild.getTag() != null) 
			{
				final int iTag = Integer.parseInt((String) nextChild.getTag());
				if (iTag > 100 && iTag < 200) 
				{
					ImageView img = (ImageView) nextChild;
					img.setImageDrawable(imgArr[solutionArray[iOrder]]);
					img.setContentDescription(imageContent[solutionArray[iOrder]]);
					iOrder++;
				}
			}
		}
		progress_layout.setVisibility(View.INVISIBLE);
		textview_timeText.setVisibility(View.INVISIBLE);
		isInCheckUrUnderstanding=false;
		// These calls are only requests, which the runtime may ignore.
		System.runFinalization();

		Runtime.getRuntime().gc();

		System.gc();
	}


	@Override
	public void onResumeFragment() 
	{
		// Nothing is done until the view has been created.
		if (myView != null)
		{
			isTimerStarted =false;
			isTouchStarted1=true;
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("cyu_muscular");
			// The colour follows the "ThemeType" preference, with 1 as the default; any value
			// other than 1 to 3 leaves the hint colour unchanged.
			int themeColor = getActivity().getSharedPreferences("ThemeColor", Context.MODE_PRIVATE).getInt("ThemeType", 1);
			switch (themeColor) 
			{
				case 1:
					hint.setTextColor(getResources().getColor(R.color.black));
					break;
				case 2:
					hint.setTextColor(getResources().getColor(R.color.black));
					break;
				case 3:
					hint.setTextColor(getResources().getColor(R.color.white));
					break;
			}

			isInCheckUrUnderstanding = true;
			// After 9000 ms, if the page is still current and no touch has started the countdown,
			// it shows the progress views and starts the round with resetAfterAudio, keeping the
			// current deal. A pause before then clears isInCheckUrUnderstanding, so the task does
			// nothing.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() 
				{
					if(isInCheckUrUnderstanding && !isTimerStarted)
					{	
						progress_layout.setVisibility(View.VISIBLE);
						textview_timeText.setVisibility(View.VISIBLE);
						isTimerStarted = true;
						showAnswerImageOnly(View.VISIBLE);
						try
						{
							resetAfterAudio();
						}
						catch(IllegalStateException e)
						{
							e.printStackTrace();
						}
					}
				}
			}, 9000);
		}
	}
	
	/**
	 * The theme callbacks use the same colours as onResumeFragment: black for themes one and two,
	 * white for theme three.
	 */
	@Override
	public void onThemeOne() 
	{
		hint.setTextColor(getResources().getColor(R.color.black));
	}
	@Override
	public void onThemeTwo() 
	{
		hint.setTextColor(getResources().getColor(R.color.black));
	}
	@Override
	public void onThemeThree() 
	{
		hint.setTextColor(getResources().getColor(R.color.white));
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	/**
	 * Reports the stop of the hosting activity to EasyTracker analytics.
	 */
	@Override
	public void onStop() 
	{
		super.onStop();
		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
		easyTracker.activityStop(getActivity());
		
	}

}
