/*
 * Runs a timed drag-and-drop quiz on a pager page. Eight option images are shuffled into tagged
 * positions, and the user drags them into eight answer slots; a submit button then scores the
 * slots against a fixed mapping. MyTouchListener starts a platform drag with the touched view as
 * local state, and DragListener on viewHolder moves or swaps drawables and content descriptions
 * between views. ProgressTimer counts a shared percentage down on a java.util.Timer and shows a
 * time-over dialog when it runs out. onResumeFragment arms the quiz and starts the countdown after
 * a delay or on the first touch; onPauseFragment stops it and reshuffles, and view tags pick
 * roles: 101..199 option positions, above 200 answer slots.
 */
package com.telvero.APPuntidianatomia.promo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.telvero.APPuntidianatomia.promo.core.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Slot state lives in the views themselves: an answer slot is empty when its drawable shares the
 * shadow's ConstantState, and every check and move compares ConstantState rather than Drawable
 * objects.
 */
@SuppressLint("NewApi")
public class Settings extends Fragment implements IThemeListener,IFragmentLifecycle {
	/**
	 * Read through solutionArray whenever options are laid out; reset, resetAfterAudio and
	 * onPauseFragment read it but never change it.
	 */
	private Drawable[] imgArr;
	private ProgressBar progressBar2;
	private TextView textview_timeText;
	private RelativeLayout progress_layout;
	/**
	 * Paired with imgArr by the same solutionArray index, so each laid-out option carries the
	 * description of its position in imgArr; drops copy or swap it along with the drawable.
	 */
	private final String[] imageContent = { "1", "2", "3", "4", "5", "6", "7", "8" };
	/**
	 * Permutation of 0..7 shuffled in place by DragandDrop.shuffleArray; it starts as the
	 * identity, which resetAfterAudio keeps if nothing has shuffled it yet.
	 */
	private final int[] solutionArray = { 0, 1, 2, 3, 4, 5, 6, 7 };
	/**
	 * Replaced by each new ProgressTimer, which cancels the previous one first; every stop path
	 * cancels it and sets it to null.
	 */
	private Timer timer;
	/**
	 * Remaining percentage from 100 down to 0; the timer task shows it, then decrements it, and a
	 * value below zero means time is over.
	 */
	private int time = 100;
	/**
	 * img1..img8 are the option views and ansImg1..ansImg8 the answer slots; their drawables, not
	 * their ids, carry the state that scoring reads.
	 */
	private ImageView img1, img2, img3, img4, img5, img6, img7, img8;
	private ImageView ansImg1, ansImg2, ansImg3, ansImg4, ansImg5, ansImg6, ansImg7, ansImg8;
	private ImageView imgReset, imgShowAns;
	/**
	 * Id of the view that began the last drag, or -1 when none; ACTION_DRAG_EXITED makes that view
	 * visible again and clears it. Static, so all instances share it.
	 */
	static int id = -1;
	static String text = "";
	private View container, viewHolder;
	/**
	 * Reference images for the eight options; scoring, audio and showAnswers all match against
	 * their ConstantState.
	 */
	private Drawable d1, d2, d3, d4, d5, d6, d7, d8;
	/**
	 * Placeholder for an empty answer slot: MyTouchListener refuses to drag it, drops move only
	 * into slots showing it, and showOrHideAnsBtn waits until no slot shows it.
	 */
	private Drawable shadowImage;
	private TextView hint;
	/**
	 * isTimerStarted stops the first-touch start and the delayed start in onResumeFragment from
	 * both starting the countdown; onResumeFragment clears it.
	 */
	boolean isTimerStarted = false,isTouchStarted=true,isTouchStarted1=true;
	/**
	 * True between ACTION_DRAG_STARTED and ACTION_DRAG_ENDED; while set, MyTouchListener ignores
	 * touches, so a second drag cannot begin.
	 */
	private boolean isDragStarted = false;
	Handler handler;
	BindImageFromExpansableFile bindImageFromExpansableFile;
	/**
	 * True from onResumeFragment until onPauseFragment; both countdown starts check it, so a
	 * delayed start queued before a pause does nothing.
	 */
	private boolean isInCheckUrUnderstanding;
	public Settings() {
	}
	 /**
	  * Kept across onCreateView calls; an older instance is detached from its parent before a new
	  * layout replaces it.
	  */
	 View myView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup containers,
			Bundle savedInstanceState) {
		// A view kept from an earlier call may still sit in a parent, so it is detached before the
		// field is overwritten.
		if (myView != null) {
			ViewGroup parent = (ViewGroup) myView.getParent();
			if (parent != null)
				parent.removeView(myView);
		}
		timer = new Timer();
		try {
			// Inflation uses a cloned inflater, so the layout takes the theme from
			// Utils.getThemeStyle rather than the activity's own theme.
			Context contextThemeWrapper = new ContextThemeWrapper(getActivity(),
					Utils.getThemeStyle(getActivity()));
			myView = inflater.cloneInContext(contextThemeWrapper).inflate(
					R.layout.settings, containers, false);
		} catch (InflateException e) {
		}

		viewHolder = myView.findViewById(R.id.viewHolder);
		hint = (TextView) myView.findViewById(R.id.hint);
		bindImageFromExpansableFile = new BindImageFromExpansableFile(getActivity());
		img1 = (ImageView) myView.findViewById(R.id.imageView1);
		img2 = (ImageView) myView.findViewById(R.id.ImageView01);
		img3 = (ImageView) myView.findViewById(R.id.imageView3);
		img4 = (ImageView) myView.findViewById(R.id.ImageView02);
		img5 = (ImageView) myView.findViewById(R.id.ImageView03);
		img6 = (ImageView) myView.findViewById(R.id.ImageView04);
		img7 = (ImageView) myView.findViewById(R.id.ImageView05);
		img8 = (ImageView) myView.findViewById(R.id.ImageView06);

		ansImg1 = (ImageView) myView.findViewById(R.id.imageView4);
		ansImg2 = (ImageView) myView.findViewById(R.id.ImageView07);
		ansImg3 = (ImageView) myView.findViewById(R.id.ImageView08);
		ansImg4 = (ImageView) myView.findViewById(R.id.ImageView09);
		ansImg5 = (ImageView) myView.findViewById(R.id.ImageView10);
		ansImg6 = (ImageView) myView.findViewById(R.id.ImageView11);
		ansImg7 = (ImageView) myView.findViewById(R.id.ImageView12);
		ansImg8 = (ImageView) myView.findViewById(R.id.ImageView13);

		// Final because the submit listener below loads the true and false backgrounds from it.
		final Resources r = getResources();

		d1 = r.getDrawable(R.drawable.btn_01);
		d2 = r.getDrawable(R.drawable.btn_02);
		d3 = r.getDrawable(R.drawable.btn_03);
		d4 = r.getDrawable(R.drawable.btn_04);
		d5 = r.getDrawable(R.drawable.btn_05);
		d6 = r.getDrawable(R.drawable.btn_06);
		d7 = r.getDrawable(R.drawable.btn_07);
		d8 = r.getDrawable(R.drawable.btn_08);

		shadowImage = r.getDrawable(R.drawable.shadow_bg);
		
		// Every option and every answer slot gets its own listener, so a filled slot can be
		// dragged too, either into an empty slot or onto a filled one to swap.
		img1.setOnTouchListener(new MyTouchListener());
		img2.setOnTouchListener(new MyTouchListener());
		img3.setOnTouchListener(new MyTouchListener());
		img4.setOnTouchListener(new MyTouchListener());
		img5.setOnTouchListener(new MyTouchListener());
		img6.setOnTouchListener(new MyTouchListener());
		img7.setOnTouchListener(new MyTouchListener());
		img8.setOnTouchListener(new MyTouchListener());
		
		ansImg1.setOnTouchListener(new MyTouchListener());
		ansImg2.setOnTouchListener(new MyTouchListener());
		ansImg3.setOnTouchListener(new MyTouchListener());
		ansImg4.setOnTouchListener(new MyTouchListener());
		ansImg5.setOnTouchListener(new MyTouchListener());
		ansImg6.setOnTouchListener(new MyTouchListener());
		ansImg7.setOnTouchListener(new MyTouchListener());
		ansImg8.setOnTouchListener(new MyTouchListener());
		
		// These must be set before imgArr is built below, because imgArr reads the drawables back
		// from these views.
		img1.setImageDrawable(d1);
		img2.setImageDrawable(d2);
		img3.setImageDrawable(d3);
		img4.setImageDrawable(d4);
		img5.setImageDrawable(d5);
		img6.setImageDrawable(d6);
		img7.setImageDrawable(d7);
		img8.setImageDrawable(d8);

		
		
		imgReset = (ImageView) myView.findViewById(R.id.ImageView14);
		imgShowAns = (ImageView) myView.findViewById(R.id.ImageView15);

		// Options in the order of the correct answer slots
		imgArr = new Drawable[] { img5.getDrawable(), img8.getDrawable(),
				img1.getDrawable(), img6.getDrawable(), img7.getDrawable(),
				img3.getDrawable(), img2.getDrawable(), img4.getDrawable() };
		
		container = myView.findViewById(R.id.container);
		
		// Consuming every touch on the quiz area and telling the pager not to intercept stops a
		// drag from turning into a page swipe.
		container.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ViewPagerFragmentActivity.pager.requestDisallowInterceptTouchEvent(true);
				return true;
			}
		});
		
		// Only viewHolder listens for drag events, so DragListener resolves every drop in
		// viewHolder's coordinates.
		viewHolder.setOnDragListener(new DragListener());
		// Submit starts disabled and dimmed to alpha 130 of 255; showOrHideAnsBtn enables it only
		// once all eight slots are filled.
		imgShowAns.setClickable(false);
		imgShowAns.setEnabled(false);
		imgShowAns.getDrawable().setAlpha(130);
		progressBar2 = (ProgressBar) myView.findViewById(R.id.progressBar2);
		textview_timeText = (TextView) myView.findViewById(R.id.textview_timeText);
		progress_layout = (RelativeLayout) myView.findViewById(R.id.progress_layout);

		// Framework touch dispatch skips this listener while the view is disabled, so scoring runs
		// only after showOrHideAnsBtn has enabled it.
		imgShowAns.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN){
					imgShowAns.setImageResource(R.drawable.submit_over);
				}else if (event.getAction() == MotionEvent.ACTION_UP){
					imgShowAns.setImageResource(R.drawable.submit_cyu_nor);
					// The countdown stops before scoring, so the time-over dialog cannot appear
					// over the result.
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					// Each slot is checked against a fixed image: slot 1 must hold d5, slot 2 d8,
					// slot 3 d1, slot 4 d6, slot 5 d7, slot 6 d3, slot 7 d2 and slot 8 d4, the
					// same order as imgArr and showAnswers. A right slot gets the true background
					// and adds one to iCrctAns.
					int iCrctAns = 0;
					Drawable trueImg = r.getDrawable(R.drawable.true_bg);
					Drawable falseImg = r.getDrawable(R.drawable.false_bg);
					if (ansImg1.getDrawable().getConstantState().equals(d5.getConstantState())) {
						ansImg1.setBackgroundDrawable(trueImg);
						iCrctAns++;
					} else {
						ansImg1.setBackgroundDrawable(falseImg);
					}
					if (ansImg2.getDrawable().getConstantState().equals(d8.getConstantState())) {
						ansImg2.setBackgroundDrawable(trueImg);
						iCrctAns++;
					} else {
						ansImg2.setBackgroundDrawable(falseImg);
					}
					if (ansImg3.getDrawable().getConstantState().equals(d1.getConstantState())) {
						ansImg3.setBackgroundDrawable(trueImg);
						iCrctAns++;
					} else {
						ansImg3.setBackgroundDrawable(falseImg);
					}
					if (ansImg4.getDrawable().getConstantState().equals(d6.getConstantState())) {
						ansImg4.setBackgroundDrawable(trueImg);
						iCrctAns++;
					} else {
						ansImg4.setBackgroundDrawable(falseImg);
					}
					if (ansImg5.getDrawable().getConstantState().equals(d7.getConstantState())) {
						ansImg5.setBackgroundDrawable(trueImg);
						iCrctAns++;
					} else {
						ansImg5.setBackgroundDrawable(falseImg);
					}
					if (ansImg6.getDrawable().getConstantState().equals(d3.getConstantState())) {
						ansImg6.setBackgroundDrawable(trueImg);
						iCrctAns++;
					} else {
						ansImg6.setBackgroundDrawable(falseImg);
					}
					if (ansImg7.getDrawable().getConstantState().equals(d2.getConstantState())) {
						ansImg7.setBackgroundDrawable(trueImg);
						iCrctAns++;
					} else {
						ansImg7.setBackgroundDrawable(falseImg);
					}
					if (ansImg8.getDrawable().getConstantState().equals(d4.getConstantState())) {
						ansImg8.setBackgroundDrawable(trueImg);
						iCrctAns++;
					} else {
						ansImg8.setBackgroundDrawable(falseImg);
					}
					// Three outcomes: all 8 right, 0 right (red title in showAlert), or partial
					// with the string-resource title; for example, 5 right takes the last branch.
					if (iCrctAns == 8) {
						showAlert(R.string.settingresp, "Risposta esatta", iCrctAns);

					} else if (iCrctAns == 0) {
						showAlert(R.string.settingresp1, "Risposta sbagliata", iCrctAns);
					} else {
						showAlert(R.string.settingresp2, getString(R.string.setresphead), iCrctAns);
					}
				}
				return true;
			}

		});

		// Reset first restores the pieces and body image that a result or time-over may have
		// hidden, then reshuffles and restarts the countdown.
		imgReset.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN){
					imgReset.setImageResource(R.drawable.reset_over);
				}else if (event.getAction() == MotionEvent.ACTION_UP){
					imgReset.setImageResource(R.drawable.reset_nor);
					showAnswerImageOnly(View.VISIBLE);
					reset();
				}
				return true;
			}

		});
		
		return myView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The countdown's thread goes with the view; onCreateView makes a new timer.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (myView != null) {
			ViewGroup parentViewGroup = (ViewGroup) myView.getParent();
			if (parentViewGroup != null) {
				// Only this page's view leaves the parent; the pager's other pages stay.
				parentViewGroup.removeView(myView);
			}
		}
		Runtime.getRuntime().gc();
	}

	/**
	 * Full restart: shows the hint, sets the bar back to 100%, empties the slots, reshuffles,
	 * disables submit, lays the options out in the new order and starts a fresh 800 ms countdown.
	 */
	void reset() {
		hint.setVisibility(View.VISIBLE);
		progressBar2.setProgress(100);
		textview_timeText.setText("100%");
		// hideAns(true) can leave tagged slots with no drawable. clearAnsImg then gives every
		// ansImg view the shadow, which the empty-slot checks compare against and whose
		// getConstantState calls need a non-null drawable.
		hideAns(true);
		clearAnsImg();
		int iOrder = 0;
		DragandDrop.shuffleArray(solutionArray);
		imgShowAns.setClickable(false);
		imgShowAns.setEnabled(false);
		imgShowAns.getDrawable().setAlpha(130);
		// Walks container's direct children in layout order, and each one tagged 101..199 receives
		// the next shuffled option. With solutionArray starting {3,0,...}, the first such child
		// gets imgArr[3] and description "4". More than eight such children would run iOrder past
		// solutionArray, and a non-numeric tag makes parseInt throw.
		for (int i = 0; i < ((ViewGroup) container).getChildCount(); i++) {
			View nextChild = ((ViewGroup) container).getChildAt(i);
			if (nextChild.getTag() != null) {
				int iTag = Integer.parseInt((String) nextChild.getTag());
				int iCnt = 100;
				if (iTag > iCnt && iTag < 200) {
					ImageView img = (ImageView) nextChild;
					img.setImageDrawable(imgArr[solutionArray[iOrder]]);
					img.setContentDescription(imageContent[solutionArray[iOrder]]);
					iOrder++;
				}
			}
		}
		// ProgressTimer cancels any running countdown itself, so no explicit cancel is needed
		// before it.
		new ProgressTimer(800);
	}

	/**
	 * Same as reset except the order stays as solutionArray holds it and the hint's visibility is
	 * left alone, so the options come back as last shuffled; it also restarts the countdown.
	 */
	void resetAfterAudio() {
		progressBar2.setProgress(100);
		textview_timeText.setText("100%");
		hideAns(true);
		clearAnsImg();
		int iOrder = 0;
		imgShowAns.setClickable(false);
		imgShowAns.setEnabled(false);
		imgShowAns.getDrawable().setAlpha(130);
		for (int i = 0; i < ((ViewGroup) container).getChildCount(); i++) {
			View nextChild = ((ViewGroup) container).getChildAt(i);
			if (nextChild.getTag() != null) {
				int iTag = Integer.parseInt((String) nextChild.getTag());
				int iCnt = 100;
				if (iTag > iCnt && iTag < 200) {
					ImageView img = (ImageView) nextChild;
					img.setImageDrawable(imgArr[solutionArray[iOrder]]);
					img.setContentDescription(imageContent[solutionArray[iOrder]]);
					iOrder++;
				}
			}
		}
		new ProgressTimer(800);
	}

	/**
	 * Shows the result in a popup anchored at the bottom centre of myView; strMsg is a string
	 * resource id and strTitle literal text. Only a title containing the zero-correct text turns
	 * red; every other title is green.
	 */
	void showAlert(int strMsg, String strTitle, final int iCrctAns) {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
				getActivity().LAYOUT_INFLATER_SERVICE);
		View dialog = inflater.inflate(R.layout.custom_alert, null);

		final PopupWindow popupWindow = new PopupWindow(dialog, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		TextView textview_title = (TextView) dialog.findViewById(R.id.textView_title);
		textview_title.setText(strTitle);
		if (strTitle.contains("Risposta sbagliata")) {
			textview_title.setTextColor(getResources().getColor(R.color.tool_red));
		} else {
			textview_title.setTextColor(getResources().getColor(R.color.green));
		}
		TextView textView_message = (TextView) dialog.findViewById(R.id.textView_message);
		textView_message.setText(strMsg);
		textView_message.setTextColor(Color.BLACK);
		Button btn_close = (Button) dialog.findViewById(R.id.btn_close);
		btn_close.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A partial or zero score hides every option, slot and the submit button and swaps
				// the body image until the reset listener restores them. A full score reshuffles
				// and restarts the countdown at once.
				if (iCrctAns < 8) {
					showAnswerImageOnly(View.INVISIBLE);
				}
				if (iCrctAns == 8) {
					reset();
				}
				popupWindow.dismiss();
			}
		});

		popupWindow.showAtLocation(myView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(false);
	}

	/**
	 * Fills each container child tagged above 200, in layout order, with imgArr in sequence, so
	 * the k-th such child gets the correct image for slot k only if the layout order matches
	 * ansImg1..ansImg8.
	 */
	void showAns() {
		int iOrder = 0;
		for (int i = 0; i < ((ViewGroup) container).getChildCount(); i++) {
			View nextChild = ((ViewGroup) container).getChildAt(i);
			if (nextChild.getTag() != null) {
				int iTag = Integer.parseInt((String) nextChild.getTag());
				int iCnt = 200;
				if (iTag > iCnt) {
					ImageView img = (ImageView) nextChild;
					img.setImageDrawable(imgArr[iOrder]);
					iOrder++;
				}
			}
		}
	}

	/**
	 * With true, empties every container child tagged above 200 and shows the options; with false,
	 * hides the options and shows children tagged 51..100. Only direct children of container are
	 * visited.
	 */
	void hideAns(boolean isHide) {
		if (isHide) {
			for (int i = 0; i < ((ViewGroup) container).getChildCount(); i++) {
				View nextChild = ((ViewGroup) container).getChildAt(i);
				if (nextChild.getTag() != null) {
					int iTag = Integer.parseInt((String) nextChild.getTag());
					int iCnt = 200;
					if (iTag > iCnt) {
						((ImageView) nextChild).setImageDrawable(null);
					}
				}
			}
			hideOption(View.VISIBLE);
		} else {
			hideOption(View.INVISIBLE);
			for (int i = 0; i < ((ViewGroup) container).getChildCount(); i++) {
				View nextChild = ((ViewGroup) container).getChildAt(i);
				if (nextChild.getTag() != null) {
					int iTag = Integer.parseInt((String) nextChild.getTag());
					int iCnt = 100;
					if (iTag <= iCnt && iTag > 50) {
						nextChild.setVisibility(View.VISIBLE);
					}
				}
			}
		}

	}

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
	 * Puts the shadow in all eight slots, marking them empty, then removes any true or false
	 * backgrounds left by a previous submit.
	 */
	private void clearAnsImg() {
		ansImg1.setImageDrawable(shadowImage);
		ansImg2.setImageDrawable(shadowImage);
		ansImg3.setImageDrawable(shadowImage);
		ansImg4.setImageDrawable(shadowImage);
		ansImg5.setImageDrawable(shadowImage);
		ansImg6.setImageDrawable(shadowImage);
		ansImg7.setImageDrawable(shadowImage);
		ansImg8.setImageDrawable(shadowImage);
		clearAnsBg();
	}

	private void clearAnsBg() {

		ansImg1.setBackgroundDrawable(null);
		ansImg2.setBackgroundDrawable(null);
		ansImg3.setBackgroundDrawable(null);
		ansImg4.setBackgroundDrawable(null);
		ansImg5.setBackgroundDrawable(null);
		ansImg6.setBackgroundDrawable(null);
		ansImg7.setBackgroundDrawable(null);
		ansImg8.setBackgroundDrawable(null);
	}

	/**
	 * Tags 108..115 are the codes checkImage passes for d1..d8 in order; any other value plays
	 * nothing.
	 */
	private void playAudio(int iTag) {
		switch (iTag) {
		case 108:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("cyu_trechea");
			break;
		case 109:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("cyu_larynx");
			break;
		case 110:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("cyu_epiglottis");
			break;
		case 111:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("cyu_bronchus");
			break;
		case 112:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("cyu_nasal_cavity");
			break;
		case 113:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("cyu_diaphragm");
			break;
		case 114:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("cyu_pharynx");
			break;
		case 115:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("cyu_hard_palate");
			break;
		default:
			break;
		}

	}

	/**
	 * Matches by ConstantState, which drawables from the same resource share, so it still works
	 * after a drawable has moved between views. A drawable matching none of d1..d8, such as the
	 * shadow, plays no audio, and d must not be null.
	 */
	public void checkImage(Drawable d) {
		if (d.getConstantState().equals(d1.getConstantState())) {
			playAudio(108);
		} else if (d.getConstantState().equals(d2.getConstantState())) {
			playAudio(109);
		} else if (d.getConstantState().equals(d3.getConstantState())) {
			playAudio(110);
		} else if (d.getConstantState().equals(d4.getConstantState())) {
			playAudio(111);
		} else if (d.getConstantState().equals(d5.getConstantState())) {
			playAudio(112);
		} else if (d.getConstantState().equals(d6.getConstantState())) {
			playAudio(113);
		} else if (d.getConstantState().equals(d7.getConstantState())) {
			playAudio(114);
		} else if (d.getConstantState().equals(d8.getConstantState())) {
			playAudio(115);
		}
	}

	/**
	 * Called on the UI thread by the timer task once time drops below zero. It does nothing if
	 * progressBar2 is null and skips the dialog when the fragment has no activity.
	 */
	private void timeOver() {
		if (progressBar2 != null) {
			progressBar2.setProgress(0);
			final Context context = getActivity();
			if (context != null) {
				final Dialog dialog = new Dialog(context);
				// The transparent window lets the layout's own background show, and the no-title
				// feature is requested before setContentView, which Android requires for window
				// features.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(         
						   android.graphics.Color.TRANSPARENT));  
				/** Removing the title bar of the dialog **/
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				/** view for setting the custom alert dialog **/
				dialog.setContentView(R.layout.timeover_alert);
				// The dialog closes only through its button, whose handler also hides the quiz
				// pieces and swaps the body image.
				dialog.setCanceledOnTouchOutside(false);

				final TextView textview_title = (TextView) dialog.findViewById(R.id.textView_title);
				textview_title.setText("Tempo scaduto!");
				textview_title.setTextColor(getResources().getColor(R.color.green));

				final TextView textView_message = (TextView) dialog.findViewById(R.id.textView_message);
				textView_message.setText(R.string.timeskel);
				textView_message.setTextColor(Color.BLACK);
				final Button btn_close = (Button) dialog.findViewById(R.id.btn_close);
				btn_close.setOnClickListener(new Button.OnClickListener() {
					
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
	 * Places the solution directly: each slot gets its correct image, old backgrounds are cleared,
	 * options are hidden and submit is disabled so the shown solution cannot be scored.
	 */
	private void showAnswers() {
		ansImg1.setImageDrawable(d5);
		ansImg2.setImageDrawable(d8);
		ansImg3.setImageDrawable(d1);
		ansImg4.setImageDrawable(d6);
		ansImg5.setImageDrawable(d7);
		ansImg6.setImageDrawable(d3);
		ansImg7.setImageDrawable(d2);
		ansImg8.setImageDrawable(d4);
		clearAnsBg();
		hideOption(View.INVISIBLE);
		imgShowAns.setClickable(false);
		imgShowAns.setEnabled(false);
		imgShowAns.getDrawable().setAlpha(130);
	}

	/**
	 * Any value other than INVISIBLE takes the second branch, so both VISIBLE and GONE restore the
	 * human_01 image, the button area and the hint, while the pieces get the passed value.
	 */
	private void showAnswerImageOnly(int visible) {
		ansImg1.setVisibility(visible);
		ansImg2.setVisibility(visible);
		ansImg3.setVisibility(visible);
		ansImg4.setVisibility(visible);
		ansImg5.setVisibility(visible);
		ansImg6.setVisibility(visible);
		ansImg7.setVisibility(visible);
		ansImg8.setVisibility(visible);
		img1.setVisibility(visible);
		img2.setVisibility(visible);
		img3.setVisibility(visible);
		img4.setVisibility(visible);
		img5.setVisibility(visible);
		img6.setVisibility(visible);
		img7.setVisibility(visible);
		img8.setVisibility(visible);
		imgShowAns.setVisibility(visible);
		ImageView ansImg=(ImageView) myView.findViewById(R.id.imageView9);
		ImageView btn_bg=(ImageView)myView.findViewById(R.id.btn_layout);
		if (visible == View.INVISIBLE){
			ansImg.setBackgroundResource(R.drawable.human_02);
			btn_bg.setVisibility(View.GONE);
			hint.setVisibility(View.GONE);
		}else{
			btn_bg.setVisibility(View.VISIBLE);
			ansImg.setBackgroundResource(R.drawable.human_01);
			hint.setVisibility(View.VISIBLE);
		}
		
	}
	
	
	/**
	 * Only enables and never disables. Once all eight slots are filled, no empty slot is left to
	 * receive a move, and a swap keeps both slots filled, so the button stays valid until reset,
	 * showAnswers or onPauseFragment disables it.
	 */
	public void showOrHideAnsBtn() {
		if (!ansImg1.getDrawable().getConstantState().equals(shadowImage.getConstantState())
				&& !ansImg2.getDrawable().getConstantState().equals(shadowImage.getConstantState())
				&& !ansImg3.getDrawable().getConstantState().equals(shadowImage.getConstantState())
				&& !ansImg4.getDrawable().getConstantState().equals(shadowImage.getConstantState())
				&& !ansImg5.getDrawable().getConstantState().equals(shadowImage.getConstantState())
				&& !ansImg6.getDrawable().getConstantState().equals(shadowImage.getConstantState())
				&& !ansImg7.getDrawable().getConstantState().equals(shadowImage.getConstantState())
				&& !ansImg8.getDrawable().getConstantState().equals(shadowImage.getConstantState())) {
			imgShowAns.setClickable(true);
			imgShowAns.setEnabled(true);
			imgShowAns.getDrawable().setAlpha(255);
		}
	}

	@SuppressLint("NewApi")
	private class DragListener implements OnDragListener {
		@SuppressLint("NewApi")
		@Override
		public boolean onDrag(View v, DragEvent event) {
			int action = event.getAction();

			switch (action) {
			case DragEvent.ACTION_DRAG_STARTED:
				isDragStarted = true;
				break;
			case DragEvent.ACTION_DRAG_ENTERED:
				break;

			case DragEvent.ACTION_DRAG_ENDED:
				isDragStarted = false;
				break;

			// The local state is the dragged view handed to startDrag in MyTouchListener. Drop
			// coordinates are relative to viewHolder, which owns this listener, so they are moved
			// on screen for DragandDrop.isViewContains.
			case DragEvent.ACTION_DROP:
				// Both flags are cleared on every drop, whether or not it lands in a slot.
				isTouchStarted=false;
				isTouchStarted1=isTouchStarted;
				View view = (View) event.getLocalState();
				if (view != null) {
					int[] onScreen = new int[2];
					v.getLocationOnScreen(onScreen);
					// The search covers the dragged view's parent and one nested level of
					// RelativeLayout children; a slot nested deeper is never a drop target.
					ViewGroup owner = (ViewGroup) view.getParent();
					// The source was hidden on touch; it is shown again here and hidden once more
					// only when an option fills an empty slot.
					view.setVisibility(View.VISIBLE);
					for (int i = 0; i < owner.getChildCount(); i++) {
						View nextChild = owner.getChildAt(i);
						if (nextChild instanceof RelativeLayout) {
							for (int j = 0; j < ((ViewGroup) nextChild).getChildCount(); j++) {
								View nextChild1 = ((ViewGroup) nextChild).getChildAt(j);

								if (nextChild1.getTag() != null) {
									int iTag = Integer.parseInt((String) nextChild1.getTag());
									int iCnt = 200;
									int xx = (int) event.getX() + onScreen[0];
									int yy = (int) event.getY() + onScreen[1];
									// Tags above 200 are the answer slots
									if (iTag > iCnt) {
										ImageView img = (ImageView) nextChild1;
										ImageView img1 = (ImageView) view;
										boolean isViewContains = DragandDrop.isViewContains(nextChild1, xx,
												yy);
										// Move into an empty slot: an option source (tag below
										// 200) is hidden because its image now sits in the slot,
										// while a slot source gets the shadow and becomes empty.
										// For example, dropping the option showing d5 onto empty
										// ansImg1 leaves ansImg1 with d5 and the option invisible.
										if (isViewContains
												&& img.getDrawable().getConstantState()
														.equals(shadowImage.getConstantState())) {
											img.setImageDrawable(img1.getDrawable());
											img.setContentDescription(img1.getContentDescription());
											int tag = Integer.parseInt(img1.getTag().toString());
											if (tag < iCnt) {
												view.setVisibility(View.INVISIBLE);
											} else {
												img1.setImageDrawable(shadowImage);
											}
											showOrHideAnsBtn();
											
											// This break leaves only the j loop; the i loop goes
											// on over the owner's other children.
											break;
										} else if (isViewContains
												&& !img.getDrawable().getConstantState()
														.equals(shadowImage.getConstantState())) {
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
							// A direct child of the owner is handled the same way, but here break
							// ends the i loop.
							if (nextChild.getTag() != null) {
								int iTag = Integer.parseInt((String) nextChild.getTag());
								int iCnt = 200;
								int xx = (int) event.getX() + onScreen[0];
								int yy = (int) event.getY() + onScreen[1];
								if (iTag > iCnt) {
									ImageView img = (ImageView) nextChild;
									ImageView img1 = (ImageView) view;
									boolean isViewContains = DragandDrop.isViewContains(nextChild, xx,
											yy);
									if (isViewContains
											&& img.getDrawable().getConstantState()
													.equals(shadowImage.getConstantState())) {
										img.setImageDrawable(img1.getDrawable());
										img.setContentDescription(img1.getContentDescription());
										int tag = Integer.parseInt(img1.getTag().toString());
										if (tag < iCnt) {
											view.setVisibility(View.INVISIBLE);
										} else {
											img1.setImageDrawable(shadowImage);
										}
										showOrHideAnsBtn();
										
										break;
									} else if (isViewContains
											&& !img.getDrawable().getConstantState()
													.equals(shadowImage.getConstantState())) {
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
					}
				}
				break;

			// When a drag leaves viewHolder, the view recorded in id is shown again and the
			// recorded state cleared, so a drag ending outside does not leave it hidden.
			case DragEvent.ACTION_DRAG_EXITED:

				int idd = id;
				if (idd != -1) {
					View v1 = (View) myView.findViewById(idd);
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

	/**
	 * Each touched view becomes the drag source; its visibility is hidden on ACTION_DOWN and
	 * ACTION_MOVE, and the drop or drag-exit handling brings it back.
	 */
	class MyTouchListener implements OnTouchListener {
		Context c;
		View v;

		public MyTouchListener() {

		}

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			boolean isHandled = true;
			// While a drag is running, every touch is consumed and ignored.
			if (!Settings.this.isDragStarted) {
				if (view instanceof ImageView) {
					ImageView iv = (ImageView) view;
					// An empty slot holds nothing to drag, so the touch is consumed without
					// starting one.
					if (iv.getDrawable().getConstantState().equals(shadowImage.getConstantState()))
						return true;
					else
						isHandled = true;
				} else
					isHandled = true;
				// motionEvent.getY is relative to the touched view while getHeight is myView's, so
				// only a touch point lower than myView's full height shows the view here.
				if (myView.getHeight() < motionEvent.getY()) {
					view.setVisibility(View.VISIBLE);
				}

				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					isTouchStarted = true;
					view.setVisibility(View.INVISIBLE);
					// A first touch before the delayed start in onResumeFragment starts the quiz
					// at once: the timer is shown, the pieces made visible, the intro audio
					// stopped and the countdown started. isTimerStarted then stops the delayed
					// runnable from starting it again.
					if (isInCheckUrUnderstanding && !isTimerStarted) {
						progress_layout.setVisibility(View.VISIBLE);
						textview_timeText.setVisibility(View.VISIBLE);
						isTimerStarted = true;
						showAnswerImageOnly(View.VISIBLE);
						ViewPagerFragmentActivity.audio.stopPlaying();
						new ProgressTimer(800);
					}

					if (view instanceof ImageView) {
						ImageView img = (ImageView) view;
						checkImage(img.getDrawable());
					}
					String text = "";
					// A TextView's text moves into DragandDrop.text during the drag and is put
					// back if startDrag refuses.
					if (view instanceof TextView) {
						TextView t = (TextView) view;
						text = t.getText().toString();
						t.setText("");
						DragandDrop.text = text;
					}
					Settings.id = view.getId();
					// The dragged view itself is passed as local state, which DragListener reads
					// on ACTION_DROP; the ClipData label and text both carry its id.
					ClipData data = ClipData.newPlainText(view.getId() + "", view.getId() + "");

					MyDragShadowBuilder shadowBuilder = new MyDragShadowBuilder(view, motionEvent.getX(),
							motionEvent.getY());

					if (!view.startDrag(data, shadowBuilder, view, 0)) {
						if (view instanceof TextView) {
							TextView t = (TextView) view;
							t.setText(text);
						}
					}

				} else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

					if (view.getVisibility() == View.VISIBLE) {
						view.setVisibility(View.INVISIBLE);
					}
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					// Lifting the finger outside a drag shows the view again; any other action is
					// reported as unhandled.
					view.setVisibility(View.VISIBLE);
				} else
					isHandled = false;
			}

			return isHandled;

		}
	}
	/**
	 * Shows the countdown from CountDownTimer ticks instead of the Timer task; milliSeconds is the
	 * number of milliseconds per percent.
	 */
	public class MyCountDownTimer extends CountDownTimer {
    	long milliSeconds;
		public MyCountDownTimer(long startTime, long interval, int milliSeconds) {
		      super(startTime, interval);
		      this.milliSeconds = milliSeconds;
		  }

		public void startCountdownTimer() {


		}
		@Override
		  public void onFinish() {
			if (progressBar2 != null) {
				progressBar2.setProgress(0);
				final Context context = getActivity();
				if (context != null) {
					final Dialog dialog = new Dialog(context);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(         
							   android.graphics.Color.TRANSPARENT));  
					/** Removing the title bar of the dialog **/
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					/** view for setting the custom alert dialog **/
					dialog.setContentView(R.layout.timeover_alert);
					dialog.setCanceledOnTouchOutside(false);

					final TextView textview_title = (TextView) dialog.findViewById(R.id.textView_title);
					textview_title.setText("Tempo scaduto!");
					textview_title.setTextColor(getResources().getColor(R.color.green));

					final TextView textView_message = (TextView) dialog.findViewById(R.id.textView_message);
					textView_message.setText(R.string.timeskel);
					textView_message.setTextColor(Color.BLACK);
					final Button btn_close = (Button) dialog.findViewById(R.id.btn_close);
					btn_close.setOnClickListener(new Button.OnClickListener() {
						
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
		      // Integer division: with milliSeconds 800 and 40,000 ms left, progress is 50; a
		      // milliSeconds of zero would throw ArithmeticException.
		      int progress = (int) (millisUntilFinished/milliSeconds);
		      textview_timeText.setText(progress+"%");
		      progressBar2.setProgress(progress);
		      progressBar2.refreshDrawableState();
		  }

	}
	
	/**
	 * Creating one starts the countdown; the object is not needed afterwards.
	 */
	private class ProgressTimer {
		TimerTask task;
		public ProgressTimer(int totalTime) {
			// Cancelling the previous Timer stops two tasks from decrementing the shared time
			// field.
			if (timer!=null) {
				timer.cancel();
				timer = null;
			}
			timer = new Timer();
			time = 100;
			// The task runs on the Timer thread and posts its UI work through runOnUiThread; when
			// the fragment has no activity, the tick is dropped.
			task = new TimerTask() {
				@Override
				public void run() {
					final Activity activity = getActivity();
					if (activity != null) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// While isNotesClicked is set, a tick does nothing, not even the
								// decrement, so the countdown pauses and resumes where it stopped.
								if (!ViewPagerFragmentActivity.isNotesClicked) {
									// With totalTime 800, 100% shows at 0 ms and 0% at 80,000 ms;
									// the next tick at 80,800 ms finds time at -1, stops the timer
									// and calls timeOver.
									if (time < 0) {
										timer.cancel();
										timeOver();
									} else {
										textview_timeText.setText(time+"%");
										progressBar2.setProgress(time);
										progressBar2.refreshDrawableState();
									}
									time--;
								}
							}}
								);
					}
					
				}
			};
			// First run immediately, then one run every totalTime ms.
			timer.schedule(task, 0, totalTime);
		}
	}
	
	/**
	 * Leaving the page stops the countdown and returns the quiz to a reshuffled start state
	 * without starting a new countdown; the timer display stays hidden until the next start.
	 */
	@Override
	public void onPauseFragment() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		showAnswerImageOnly(View.VISIBLE);
		progressBar2.setProgress(100);
		textview_timeText.setText("100%");
		hideAns(true);
		clearAnsImg();
		int iOrder = 0;
		DragandDrop.shuffleArray(solutionArray);
		imgShowAns.setClickable(false);
		imgShowAns.setEnabled(false);
		imgShowAns.getDrawable().setAlpha(130);
		for (int i = 0; i < ((ViewGroup) container).getChildCount(); i++) {
			View nextChild = ((ViewGroup) container).getChildAt(i);
			if (nextChild.getTag() != null) {
				int iTag = Integer.parseInt((String) nextChild.getTag());
				int iCnt = 100;
				if (iTag > iCnt && iTag < 200) {
					ImageView img = (ImageView) nextChild;
					img.setImageDrawable(imgArr[solutionArray[iOrder]]);
					img.setContentDescription(imageContent[solutionArray[iOrder]]);
					iOrder++;
				}
			}
		}
		progress_layout.setVisibility(View.INVISIBLE);
		textview_timeText.setVisibility(View.INVISIBLE);
		// Clearing this makes a delayed start still pending from onResumeFragment do nothing.
		isInCheckUrUnderstanding=false;
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	}

	@Override
	public void onResumeFragment() {
		if (myView != null) {
			isTimerStarted = false;
			isTouchStarted1=true;
			// Plays the intro audio first; the countdown starts after 9 seconds or on the first
			// drag, whichever comes first.
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("cyu");
			SharedPreferences settings = getActivity().getSharedPreferences("ThemeColor", Context.MODE_PRIVATE);
			int themeColor = settings.getInt("ThemeType", 1);
			// ThemeType 1 and 2 give black hint text and 3 white; with no saved value the default
			// is 1, and any other value leaves the colour unchanged.
			switch (themeColor) {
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
			
			// After 9000 ms, if the page is still shown and no touch has started the timer,
			// resetAfterAudio lays out the current order and starts the countdown; an
			// IllegalStateException from it is printed rather than rethrown.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (isInCheckUrUnderstanding && !isTimerStarted) {
						progress_layout.setVisibility(View.VISIBLE);
						textview_timeText.setVisibility(View.VISIBLE);
						isTimerStarted = true;
						showAnswerImageOnly(View.VISIBLE);
						try {
							resetAfterAudio();
						}catch(IllegalStateException e) {e.printStackTrace();}
						
					}
				
				}
			}, 9000);
		}
		// The screen view is sent on every resume, even when myView is null.
		Tracker v3EasyTracker = EasyTracker.getInstance(getActivity());
		v3EasyTracker.set(Fields.SCREEN_NAME, "CYU Activity");
		v3EasyTracker.send(MapBuilder.createAppView().build());
	}

	/**
	 * The three theme callbacks use the same colours as the ThemeType switch in onResumeFragment.
	 */
	@Override
	public void onThemeOne() {
		hint.setTextColor(getResources().getColor(R.color.black));
	}

	@Override
	public void onThemeTwo() {
		hint.setTextColor(getResources().getColor(R.color.black));
	}

	@Override
	public void onThemeThree() {
		hint.setTextColor(getResources().getColor(R.color.white));
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		// Ends EasyTracker's activity tracking for the host activity when the fragment stops.
		super.onStop();
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}
}
