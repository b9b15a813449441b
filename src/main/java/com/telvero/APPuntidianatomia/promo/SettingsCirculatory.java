/*
 * Runs a two-part drag-and-drop quiz page inside a view pager. In part one, twelve shuffled option
 * images are dragged onto twelve answer slots while a countdown bar falls from 100% to 0%.
 * Submitting compares each slot's drawable with the expected one and shows a result popup. In part
 * two, blood-cell pictures are dragged into three circles; the dragged cell's numeric tag is
 * stored in tagList and checked against tag ranges. onCreateView wires every view and listener,
 * onResumeFragment and onPauseFragment start and reset a round, and the listeners share state
 * through timer, time, isSecond, isDragStarted and tagList.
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
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvero.APPuntidianatomia.promo.core.Utils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Besides being a pager page, the fragment receives theme changes through IThemeListener and page
 * enter and leave events through IFragmentLifecycle.
 */
@SuppressLint("NewApi")
public class SettingsCirculatory extends Fragment implements IThemeListener,
		IFragmentLifecycle {
	/**
	 * Previous returns to part one, shown in container; next moves to part two, shown in
	 * container1. Each button hides itself and shows the other.
	 */
	ImageButton imgbtn_next, imgbtn_prev;
	private ImageView imgview_aorta,
			imgview_aortic_valve, imgview_pulmonary_valve,
			imgview_inferior_venacava, imgview_left_atrium,
			imgview_left_ventricle, imgview_mitral_valve,
			imgview_right_pulmonary_artery, imgview_right_atrium,
			imgview_right_ventricle, imgview_superior_vena_cava,
			imgview_tricuspid_valve;
	private TextView textView_hint;
	/**
	 * Reference drawables for the twelve structures: answer slot ansImgN counts as correct when
	 * its drawable has the same constant state as dN. shadowImage is the placeholder that marks an
	 * empty slot, and the drop and enable logic test for it.
	 */
	private Drawable d1, d2, d3, d4, d5, d6, d7, d8, d9, d10, d11, d12,
			shadowImage;
	TextView title, title1;
	/**
	 * Answer slots of part one, in the order the scoring code expects: ansImg1 must end up holding
	 * d1, ansImg2 must hold d2, and so on.
	 */
	private ImageView ansImg1, ansImg2, ansImg3, ansImg4, ansImg5, ansImg6,
			ansImg7, ansImg8, ansImg9, ansImg10, ansImg11, ansImg12;
	private TextView textview_bottomHint1, textview_bottomHint2,
			textview_bottomHint3;
	/**
	 * Option drawables in a fixed order, captured once the option views have their images; reset()
	 * reads it through the shuffled solutionArray.
	 */
	private Drawable[] imgArr;
	private ImageView imgShowAns;
	private ImageView imgReset;
	private ProgressBar progressBar2;
	private TextView textview_timeText;
	private RelativeLayout progress_layout;
	View myView;
	private View viewHolder;
	ImageView reset, submit;
	private View container,container1;
	/**
	 * Content descriptions read with the same shuffled index as imgArr, so a description stays
	 * paired with its drawable and moves with it on every drop or swap.
	 */
	private final String[] imageContent = new String[] { "1", "2", "3", "4",
			"5", "6", "7", "8", "9", "10", "11", "12" };
	/**
	 * A permutation of 0..11 that DragandDrop.shuffleArray reorders in place on each reset; each
	 * shuffle starts from the previous order.
	 */
	private final int[] solutionArray = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8,
			9, 10, 11 };
	ImageView wbc1, wbc2, rbc1, rbc2, rbc3, rbc4, rbc5, rbc6, platlet1,
			platlet2;
	ImageView ansCircle1, ansCircle2, ansCircle3;
	/**
	 * Static, so every instance shares it. id holds the view id of the option last picked up in
	 * part one, or -1 when none is pending; DRAG_EXITED uses it to show that option again.
	 */
	static String text = "";
	static int id = -1;
	private TextView hint;
	/**
	 * Percentage left on the countdown. ProgressTimer sets it to 100 and lowers it by one per
	 * tick; at 800 ms per tick, 0% shows at 80 s and the next tick, at -1, ends the round at about
	 * 80.8 s.
	 */
	private int time = 100;
	/**
	 * isTimerStarted stops a second countdown from starting on a later touch until the page is
	 * resumed again.
	 */
	boolean isTimerStarted = false,isTouchStarted=true,isTouchStarted1=true;
	private Timer timer;
	private BitmapDrawable platlet_1, rbc_1, wbc_1;
	/**
	 * One entry per answer circle of part two, holding the tag of the cell dropped there, with 0
	 * for empty; the list must always hold exactly three entries because drops and submit use set
	 * and get on indices 0 to 2.
	 */
	ArrayList<Integer> tagList = new ArrayList<Integer>();
	/**
	 * True while part two is shown; it picks the drop branch in DragListener and the close
	 * behaviour of the result popup.
	 */
	protected boolean isSecond = false;
	/**
	 * isInCheckUrUnderstanding is true between onResumeFragment and onPauseFragment and gates the
	 * delayed reset and the first-touch countdown. isDragStarted makes the touch listeners ignore
	 * input while a drag or a submitted part-two answer is in place.
	 */
	private boolean isInCheckUrUnderstanding, isDragStarted = false;
	Handler handler;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup containers, Bundle savedInstanceState) {
		// A re-created view hierarchy may still hold the earlier myView inside a parent; it is
		// detached before a new one is inflated into the same field.
		if (myView != null) {
			ViewGroup parent = (ViewGroup) myView.getParent();
			if (parent != null)
				parent.removeView(myView);
		}

		timer = new Timer();
		// Inflating through a ContextThemeWrapper applies the style from Utils.getThemeStyle to
		// this layout alone. If inflation throws InflateException, the exception is swallowed and
		// myView keeps its earlier value.
		try {
			Context contextThemeWrapper = new ContextThemeWrapper(
					getActivity(),
					Utils.getThemeStyle(getActivity()));
			myView = inflater.cloneInContext(contextThemeWrapper).inflate(
					R.layout.settings_circulatory, containers, false);
		} catch (InflateException e) {
		}
		
		// Seeds the three empty circle entries that later set(index, value) calls rely on.
		tagList.add(0);
		tagList.add(0);
		tagList.add(0);
		
		imgbtn_prev = (ImageButton) myView.findViewById(R.id.imgbtn_prev_circul);
		imgbtn_next = (ImageButton) myView.findViewById(R.id.imgbtn_next_circul);
		viewHolder = myView.findViewById(R.id.viewHolder);
		hint = (TextView) myView.findViewById(R.id.hint1);
		textView_hint = (TextView) myView.findViewById(R.id.textView_hint);
		imgview_aorta = (ImageView) myView.findViewById(R.id.aorta);
		imgview_aortic_valve = (ImageView) myView
				.findViewById(R.id.aortic_valve);
		imgview_pulmonary_valve = (ImageView) myView
				.findViewById(R.id.pulmonary_valve);
		imgview_inferior_venacava = (ImageView) myView
				.findViewById(R.id.inferior_venacava);
		imgview_left_atrium = (ImageView) myView.findViewById(R.id.left_atrium);
		imgview_left_ventricle = (ImageView) myView
				.findViewById(R.id.left_ventricle);
		imgview_mitral_valve = (ImageView) myView
				.findViewById(R.id.mitral_valve);
		imgview_right_pulmonary_artery = (ImageView) myView
				.findViewById(R.id.right_pulmonary_artery);
		imgview_right_atrium = (ImageView) myView
				.findViewById(R.id.right_atrium);
		imgview_right_ventricle = (ImageView) myView
				.findViewById(R.id.right_ventricle);
		imgview_superior_vena_cava = (ImageView) myView
				.findViewById(R.id.superior_vena_cava);
		imgview_tricuspid_valve = (ImageView) myView
				.findViewById(R.id.tricuspid_valve);
		// Drawables are compared later through getConstantState(): two drawables loaded from the
		// same resource share a constant state, which is how a slot is matched to dN without
		// comparing pixels.
		Resources r = getResources();
		d1 = r.getDrawable(R.drawable.superior_vena_cava);
		d2 = r.getDrawable(R.drawable.right_pulmonary_artery);
		d3 = r.getDrawable(R.drawable.right_atrium);
		d4 = r.getDrawable(R.drawable.tricuspid_valve);
		d5 = r.getDrawable(R.drawable.right_ventricle);
		d6 = r.getDrawable(R.drawable.inferior_venacava);
		d7 = r.getDrawable(R.drawable.aorta);
		d8 = r.getDrawable(R.drawable.aortic_valve);
		d9 = r.getDrawable(R.drawable.left_atrium);
		d10 = r.getDrawable(R.drawable.mitral_valve);
		d11 = r.getDrawable(R.drawable.left_ventricle);
		d12 = r.getDrawable(R.drawable.pulmonary_valve);

		imgview_superior_vena_cava.setImageDrawable(d1);
		imgview_right_pulmonary_artery.setImageDrawable(d2);
		imgview_right_atrium.setImageDrawable(d3);
		imgview_tricuspid_valve.setImageDrawable(d4);
		imgview_right_ventricle.setImageDrawable(d5);
		imgview_inferior_venacava.setImageDrawable(d6);
		imgview_aorta.setImageDrawable(d7);
		imgview_aortic_valve.setImageDrawable(d8);
		imgview_left_atrium.setImageDrawable(d9);
		imgview_mitral_valve.setImageDrawable(d10);
		imgview_left_ventricle.setImageDrawable(d11);
		imgview_pulmonary_valve.setImageDrawable(d12);
		title = (TextView) myView.findViewById(R.id.title);
		title1 = (TextView) myView.findViewById(R.id.title1);
		ansImg1 = (ImageView) myView.findViewById(R.id.ansImg1);
		ansImg2 = (ImageView) myView.findViewById(R.id.ansImg2);
		ansImg3 = (ImageView) myView.findViewById(R.id.ansImg3);
		ansImg4 = (ImageView) myView.findViewById(R.id.ansImg4);
		ansImg5 = (ImageView) myView.findViewById(R.id.ansImg5);
		ansImg6 = (ImageView) myView.findViewById(R.id.ansImg6);
		ansImg7 = (ImageView) myView.findViewById(R.id.ansImg7);
		ansImg8 = (ImageView) myView.findViewById(R.id.ansImg8);
		ansImg9 = (ImageView) myView.findViewById(R.id.ansImg9);
		ansImg10 = (ImageView) myView.findViewById(R.id.ansImg10);
		ansImg11 = (ImageView) myView.findViewById(R.id.ansImg11);
		ansImg12 = (ImageView) myView.findViewById(R.id.ansImg12);

		textview_bottomHint1 = (TextView) myView
				.findViewById(R.id.textview_bottomHint1);
		textview_bottomHint2 = (TextView) myView
				.findViewById(R.id.textview_bottomHint2);
		textview_bottomHint3 = (TextView) myView
				.findViewById(R.id.textview_bottomHint3);

		// Options and answer slots share one touch behaviour, so a placed item can be picked up
		// again and moved to another slot or swapped.
		imgview_aorta.setOnTouchListener(new MyTouchListener());
		imgview_aortic_valve.setOnTouchListener(new MyTouchListener());
		imgview_pulmonary_valve.setOnTouchListener(new MyTouchListener());
		imgview_inferior_venacava.setOnTouchListener(new MyTouchListener());
		imgview_left_atrium.setOnTouchListener(new MyTouchListener());
		imgview_left_ventricle.setOnTouchListener(new MyTouchListener());
		imgview_mitral_valve.setOnTouchListener(new MyTouchListener());
		imgview_right_pulmonary_artery.setOnTouchListener(new MyTouchListener());
		imgview_right_atrium.setOnTouchListener(new MyTouchListener());
		imgview_right_ventricle.setOnTouchListener(new MyTouchListener());
		imgview_superior_vena_cava.setOnTouchListener(new MyTouchListener());
		imgview_tricuspid_valve.setOnTouchListener(new MyTouchListener());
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
		ansImg11.setOnTouchListener(new MyTouchListener());
		ansImg12.setOnTouchListener(new MyTouchListener());

		shadowImage = r.getDrawable(R.drawable.shadow_bg);

		imgReset = (ImageView) myView.findViewById(R.id.ImageView14);
		imgShowAns = (ImageView) myView.findViewById(R.id.ImageView15);

		// Built after the images are set, so the order follows the view list: imgArr[0] is d7 from
		// the aorta view, imgArr[7] is d2 and imgArr[8] is d1. reset() only uses this order
		// through shuffled indices.
		imgArr = new Drawable[] { imgview_aorta.getDrawable(),
				imgview_aortic_valve.getDrawable(),
				imgview_pulmonary_valve.getDrawable(),
				imgview_inferior_venacava.getDrawable(),
				imgview_left_atrium.getDrawable(),
				imgview_left_ventricle.getDrawable(),
				imgview_mitral_valve.getDrawable(),
				imgview_right_pulmonary_artery.getDrawable(),
				imgview_superior_vena_cava.getDrawable(),
				imgview_right_atrium.getDrawable(),
				imgview_right_ventricle.getDrawable(),
				imgview_tricuspid_valve.getDrawable() };
		container = (View) myView.findViewById(R.id.container);
		container1 = (View) myView.findViewById(R.id.container1);
		// Consumes every touch on the part-one area and tells the pager not to intercept, so a
		// drag there does not flip the page.
		container.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ViewPagerFragmentActivity.pager
						.requestDisallowInterceptTouchEvent(true);
				return true;
			}
		});
		
		// Any touch clears isDragStarted; on ACTION_DOWN the page returns to part one, plays its
		// intro clip, shows the countdown and reshuffles the options.
		imgbtn_prev.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isDragStarted=false;
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					isSecond=false;
					ViewPagerFragmentActivity.audio.playSelectedTextAudio("cyu_circulatory");
					progress_layout.setVisibility(View.VISIBLE);
					progressBar2.setVisibility(View.VISIBLE);
					textview_timeText.setVisibility(View.VISIBLE);
					isTimerStarted = true;
					// reset() below starts another ProgressTimer, whose constructor cancels this
					// one, so only one countdown runs.
					new ProgressTimer(800);
					container.setVisibility(View.VISIBLE);
					container1.setVisibility(View.GONE);
					imgbtn_prev.setVisibility(View.INVISIBLE);
					imgbtn_next.setVisibility(View.VISIBLE);
					title.getBackground().setAlpha(255);
					title1.getBackground().setAlpha(100);
					imgReset.setImageResource(R.drawable.reset_nor);
					showAnswerImageOnly(View.VISIBLE);
					reset();
				}
				return true;
			}
		});
		// On ACTION_DOWN switches to part two: clears the circles, hides and stops the countdown
		// so timeOver cannot fire, resets tagList, disables submit, and re-applies the hint text
		// colour.
		imgbtn_next.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isDragStarted=false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					title.getBackground().setAlpha(100);
					title1.getBackground().setAlpha(255);
					isSecond=true;
					resetAll();
					container.setVisibility(View.GONE);
					container1.setVisibility(View.VISIBLE);
					imgbtn_prev.setVisibility(View.VISIBLE);
					imgbtn_next.setVisibility(View.INVISIBLE);
					progress_layout.setVisibility(View.GONE);
					textview_timeText.setVisibility(View.GONE);
					progressBar2.setVisibility(View.GONE);
					
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					ViewPagerFragmentActivity.audio.playSelectedTextAudio("cyu1_circulatory");					
					// Clearing and refilling keeps tagList at exactly three zero entries whatever
					// state it was in.
					tagList.clear();
					tagList.add(0);
					tagList.add(0);
					tagList.add(0);
					
					submit.setClickable(false);
					submit.setEnabled(false);
					submit.getDrawable().setAlpha(130);
					SharedPreferences preferences = getActivity()
							.getSharedPreferences("ThemeColor",
									Context.MODE_PRIVATE);
					// Theme code from the "ThemeColor" preferences, defaulting to 1; a code other
					// than 1, 2 or 3 leaves the current colours unchanged.
					int themCode = preferences.getInt("ThemeType", 1);
					switch (themCode) {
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

				}
				return true;
			}
		});

		// viewHolder receives every drop of both parts; DragListener chooses the handling from
		// isSecond.
		viewHolder.setOnDragListener(new DragListener());
		// The part-one submit button starts disabled and dimmed to alpha 130 of 255;
		// showOrHideAnsBtn enables it once every slot is filled.
		imgShowAns.setClickable(false);
		imgShowAns.setEnabled(false);
		imgShowAns.getDrawable().setAlpha(130);
		// These fields are read by the listeners above, which only run after onCreateView returns,
		// by which time they are set.
		progressBar2 = (ProgressBar) myView.findViewById(R.id.progressBar2);
		textview_timeText = (TextView) myView.findViewById(R.id.textview_timeText);
		progress_layout = (RelativeLayout) myView.findViewById(R.id.progress_layout);

		// ACTION_DOWN shows the pressed image; ACTION_UP restores it and scores the twelve slots.
		imgShowAns.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					imgShowAns.setImageResource(R.drawable.submit_over);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					imgShowAns.setImageResource(R.drawable.submit_cyu_nor);
					int iCrctAns = 0;
					// Stopping the countdown first keeps the time-over dialog from opening on top
					// of the result.
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					Drawable trueImg = r.getDrawable(R.drawable.true_bg);
					Drawable falseImg = r.getDrawable(R.drawable.false_bg);

					// Each slot gets a green or red background and adds to iCrctAns when its image
					// shares dN's constant state; an empty slot still holding shadowImage scores
					// as wrong.
					if (ansImg1.getDrawable().getConstantState()
							.equals(d1
									.getConstantState())) {
						ansImg1.setBackgroundDrawable(trueImg);
						iCrctAns++;
					} else
						ansImg1.setBackgroundDrawable(falseImg);
					if (ansImg2.getDrawable().getConstantState()
							.equals(d2
									.getConstantState()))

					{
						ansImg2.setBackgroundDrawable(trueImg);
						iCrctAns++;
					} else
						ansImg2.setBackgroundDrawable(falseImg);

					if (ansImg3.getDrawable().getConstantState()
							.equals(d3
									.getConstantState())) {
						ansImg3.setBackgroundDrawable(trueImg);
						iCrctAns++;
					} else
						ansImg3.setBackgroundDrawable(falseImg);
					if (ansImg4.getDrawable().getConstantState()
							.equals(d4
									.getConstantState())) {
						ansImg4.setBackgroundDrawable(trueImg);
						iCrctAns++;
					} else
						ansImg4.setBackgroundDrawable(falseImg);
					if (ansImg5.getDrawable().getConstantState()
							.equals(d5
									.getConstantState())) {
						ansImg5.setBackgroundDrawable(trueImg);
						iCrctAns++;
					} else
						ansImg5.setBackgroundDrawable(falseImg);
					if (ansImg6.getDrawable().getConstantState()
							.equals(d6
									.getConstantState())) {
						ansImg6.setBackgroundDrawable(trueImg);
						iCrctAns++;
					} else
						ansImg6.setBackgroundDrawable(falseImg);
					if (ansImg7.getDrawable().getConstantState()
							.equals(d7
									.getConstantState())) {
						ansImg7.setBackgroundDrawable(trueImg);
						iCrctAns++;
					} else
						ansImg7.setBackgroundDrawable(falseImg);
					if (ansImg8.getDrawable().getConstantState()
							.equals(d8
									.getConstantState())) {
						ansImg8.setBackgroundDrawable(trueImg);
						iCrctAns++;
					} else
						ansImg8.setBackgroundDrawable(falseImg);
					if (ansImg9.getDrawable().getConstantState()
							.equals(d9
									.getConstantState())) {
						ansImg9.setBackgroundDrawable(trueImg);
						iCrctAns++;
					} else
						ansImg9.setBackgroundDrawable(falseImg);
					if (ansImg10.getDrawable().getConstantState()
							.equals(d10
									.getConstantState())) {
						ansImg10.setBackgroundDrawable(trueImg);
						iCrctAns++;
					} else
						ansImg10.setBackgroundDrawable(falseImg);
					if (ansImg11.getDrawable().getConstantState()
							.equals(d11
									.getConstantState())) {
						ansImg11.setBackgroundDrawable(trueImg);
						iCrctAns++;
					} else
						ansImg11.setBackgroundDrawable(falseImg);
					if (ansImg12.getDrawable().getConstantState()
							.equals(d12
									.getConstantState())) {
						ansImg12.setBackgroundDrawable(trueImg);
						iCrctAns++;
					} else
						ansImg12.setBackgroundDrawable(falseImg);
					// Three outcomes decide the popup text and title: 12 is all correct, 0 uses
					// the error title (shown red by showAlert), and anything else is partial; the
					// count is passed on so closing the popup acts on it.
					if (iCrctAns == 12) {
						showAlert(getString(R.string.setcircul12),
								"Risposta esatta", iCrctAns);
					} else if (iCrctAns == 0) {

						showAlert(getString(R.string.setcircul13),
								getString(R.string.error), iCrctAns);
					} else {
						showAlert(getString(R.string.setcircul14),
								getString(R.string.setcircull), iCrctAns);
					}
				}
				return true;
			}
		});
		// Restores the puzzle and starts a fresh shuffled round with a new countdown.
		imgReset.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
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
		
		
		// Draggable cells of part two; each carries a numeric tag that submit checks by range.
		rbc1 = (ImageView) myView.findViewById(R.id.rbc_1);
		rbc2 = (ImageView) myView.findViewById(R.id.rbc_2);
		rbc3 = (ImageView) myView.findViewById(R.id.rbc_3);
		rbc4 = (ImageView) myView.findViewById(R.id.rbc_4);
		rbc5 = (ImageView) myView.findViewById(R.id.rbc_5);
		rbc6 = (ImageView) myView.findViewById(R.id.rbc_6);
		wbc1 = (ImageView) myView.findViewById(R.id.wbc_1);
		wbc2 = (ImageView) myView.findViewById(R.id.wbc_2);
		platlet1 = (ImageView) myView.findViewById(R.id.platlet_1);
		platlet2 = (ImageView) myView.findViewById(R.id.platlet_2);
		submit = (ImageView) myView.findViewById(R.id.submit);
		reset = (ImageView) myView.findViewById(R.id.reset);
		ansCircle1 = (ImageView) myView.findViewById(R.id.ansCircle1);
		ansCircle2 = (ImageView) myView.findViewById(R.id.ansCircle2);
		ansCircle3 = (ImageView) myView.findViewById(R.id.ansCircle3);
		rbc1.setOnTouchListener(new MyTouchListener1());
		rbc2.setOnTouchListener(new MyTouchListener1());
		rbc3.setOnTouchListener(new MyTouchListener1());
		rbc4.setOnTouchListener(new MyTouchListener1());
		rbc5.setOnTouchListener(new MyTouchListener1());
		rbc6.setOnTouchListener(new MyTouchListener1());
		wbc1.setOnTouchListener(new MyTouchListener1());
		wbc2.setOnTouchListener(new MyTouchListener1());
		platlet1.setOnTouchListener(new MyTouchListener1());
		platlet2.setOnTouchListener(new MyTouchListener1());
		
		
		  // ACTION_DOWN empties all circles and clears isDragStarted, which unlocks the cells
		  // after a submit.
		  reset.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_DOWN){
						resetAll();
						isDragStarted=false;
					}
					return true;
				}
			});
		 
		 
		// Every touch sets isDragStarted, so MyTouchListener1 ignores the cells from this point
		// until reset, the previous button or the end of a drag clears it.
		submit.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
					isDragStarted=true;
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						submit.setImageResource(R.drawable.submit_over);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						submit.setImageResource(R.drawable.submit_cyu_nor);
					
					int iCrctAns = 0;
					Drawable trueImg = getResources().getDrawable(R.drawable.green);
					Drawable falseImg = getResources().getDrawable(R.drawable.red);
					
					// Circle 1 accepts tags 1 to 9, circle 2 tags 11 to 49 and circle 3 tags 51 to
					// 99. For example tagList [5, 57, 80] gives green, red, green and a count of
					// 2; an empty circle (0) or a tag of exactly 10 or 50 always scores red.
					if (tagList.get(0)<10&&tagList.get(0)>0) {
						ansCircle1.setBackgroundDrawable(trueImg);
						iCrctAns++;
					} else
						ansCircle1.setBackgroundDrawable(falseImg);
					
					if (tagList.get(1)<50&&tagList.get(1)>10) {
						ansCircle2.setBackgroundDrawable(trueImg);
						iCrctAns++;
					} else
						ansCircle2.setBackgroundDrawable(falseImg);
					
					if (tagList.get(2)>50&&tagList.get(2)<100) {
						ansCircle3.setBackgroundDrawable(trueImg);
						iCrctAns++;
					} else
						ansCircle3.setBackgroundDrawable(falseImg);
					
					// A count of 3 is all correct, 0 uses the error title, and anything else shows
					// the partial message; showAlert then shows the correct cells for counts under
					// 3.
					if (iCrctAns == 3) {
						showAlert("", "Risposta esatta.", iCrctAns);
					} else if (iCrctAns == 0) {

						showAlert("Controlla quali sono le risposte esatte.",
								getString(R.string.error), iCrctAns);
					} else {
						showAlert(
								"Le risposte esatte sono evidenziate in verde, quelle sbagliate in rosso. Chiudi la finestra per visualizzare le risposte corrette.",
								getString(R.string.setpartial), iCrctAns);
					}
				}
				return true;
			}
		});
		 
		return myView;
	}

	/**
	 * Returns part two to its start: every cell visible, circles blank with their normal
	 * background, submit disabled and dimmed, and all three tagList entries zero.
	 */
	private void resetAll() {
		rbc1.setVisibility(View.VISIBLE);
		rbc2.setVisibility(View.VISIBLE);
		rbc3.setVisibility(View.VISIBLE);
		rbc4.setVisibility(View.VISIBLE);
		rbc5.setVisibility(View.VISIBLE);
		rbc6.setVisibility(View.VISIBLE);
		wbc1.setVisibility(View.VISIBLE);
		wbc2.setVisibility(View.VISIBLE);
		platlet1.setVisibility(View.VISIBLE);
		platlet2.setVisibility(View.VISIBLE);
		ansCircle1.setImageResource(android.R.color.transparent);
		ansCircle2.setImageResource(android.R.color.transparent);
		ansCircle3.setImageResource(android.R.color.transparent);
		ansCircle1.setBackgroundResource(R.drawable.normal);
		ansCircle2.setBackgroundResource(R.drawable.normal);
		ansCircle3.setBackgroundResource(R.drawable.normal);
		
		submit.setClickable(false);
		submit.setEnabled(false);
		submit.getDrawable().setAlpha(130);
		
		tagList.set(0, 0);
		tagList.set(1, 0);
		tagList.set(2, 0);
		
	}

	/**
	 * Cancelling the timer stops further ticks from posting updates for a view that is being
	 * destroyed.
	 */
	public void onDestroyView() {
		super.onDestroyView();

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
	 * Starts a part-one round: hint shown, bar at 100%, slots emptied to the placeholder, options
	 * shown and reshuffled, the submit button disabled, and a new countdown started.
	 */
	void reset() {
		hint.setVisibility(View.VISIBLE);
		progressBar2.setProgress(100);
		textview_timeText.setText("100%");
		hideAns(true);
		clearAnsImg();
		int iOrder = 0;
		DragandDrop.shuffleArray(solutionArray);
		imgShowAns.setClickable(false);
		imgShowAns.setEnabled(false);
		imgShowAns.getDrawable().setAlpha(130);
		
		// Each child of container tagged 101 to 199 receives the next shuffled drawable and its
		// matching description; more than twelve such children would run past the end of
		// solutionArray.
		for (int i = 0; i < ((ViewGroup) container).getChildCount(); i++) {

			View nextChild = ((ViewGroup) container).getChildAt(i);
			if (nextChild.getTag() != null) {
				// Tags must be numeric strings, or parseInt throws NumberFormatException.
				final int iTag = Integer.parseInt((String) (nextChild.getTag()));
				if (iTag > 100 && iTag < 200) {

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
	 * Shows the result in a popup anchored at the bottom right of the page; the close button
	 * decides what happens next from isSecond and the score.
	 */
	void showAlert(String strMsg, String strTitle, final int iCrctAns) {

		View dialog = ((LayoutInflater) (getActivity())
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.custom_alert, null);
		final PopupWindow popupWindow = new PopupWindow(dialog,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TextView textview_title = (TextView) dialog
				.findViewById(R.id.textView_title);
		textview_title.setText(strTitle);
		// The title turns red whenever it contains the error string, so the zero-score case is
		// marked red and all other titles are green.
		if (strTitle.contains(getString(R.string.error))) {
			textview_title.setTextColor(getResources().getColor(
					R.color.tool_red));
		} else {
			textview_title.setTextColor(getResources().getColor(R.color.green));
		}
		TextView textView_message = (TextView) dialog
				.findViewById(R.id.textView_message);
		textView_message.setText(strMsg);
		textView_message.setTextColor(Color.BLACK);
		Button btn_close = (Button) dialog.findViewById(R.id.btn_close);
		btn_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In part two, a score under 3 shows the correct cell in each circle: platelet in
				// circle 1, white cell in circle 2 and red cell in circle 3, matching the tag
				// ranges submit checks. Submit stays disabled afterwards until reset.
				if (isSecond) {
					if (iCrctAns < 3) {
						ansCircle1.setBackgroundResource(R.drawable.normal);
						ansCircle2.setBackgroundResource(R.drawable.normal);
						ansCircle3.setBackgroundResource(R.drawable.normal);
						
						ansCircle3.setImageResource(R.drawable.rbc_1);
						ansCircle2.setImageResource(R.drawable.wbc_1);
						ansCircle1.setImageResource(R.drawable.platlet_1);
					
						
					}
					submit.setClickable(false);
					submit.setEnabled(false);
					submit.getDrawable().setAlpha(130);
				} else {
					// In part one, fewer than 12 correct reveals the solved picture, while a full
					// score starts a new shuffled round right away.
					if (iCrctAns < 12) {
						showAnswerImageOnly(View.INVISIBLE);
					}
					if (iCrctAns == 12) {

						reset();
					}
				}
				popupWindow.dismiss();
			}
		});
		popupWindow.showAtLocation(myView, Gravity.BOTTOM | Gravity.RIGHT, -2,
				-2);
		popupWindow.setOutsideTouchable(false);
	}

	/**
	 * Fills the slots tagged above 200 with imgArr in child order, so the nth slot found gets
	 * imgArr[n].
	 */
	void showAns() {
		int iOrder = 0;
		for (int i = 0; i < ((ViewGroup) container).getChildCount(); i++) {

			View nextChild = ((ViewGroup) container).getChildAt(i);
			if (nextChild.getTag() != null) {
				final int iTag = Integer.parseInt((String) (nextChild.getTag()));
				if (iTag > 200) {

					ImageView img = (ImageView) nextChild;
					img.setImageDrawable(imgArr[iOrder]);
					iOrder++;
				}
			}
		}
	}

	/**
	 * true empties the answer slots and shows the options; false hides the options and shows the
	 * children tagged 51 to 100.
	 */
	void hideAns(boolean isHide) {
		if (isHide) {
			for (int i = 0; i < ((ViewGroup) container).getChildCount(); i++) {

				View nextChild = ((ViewGroup) container).getChildAt(i);
				if (nextChild.getTag() != null) {
					final int iTag = Integer.parseInt((String) (nextChild
							.getTag()));
					// Children tagged above 200 are the answer slots. Clearing them leaves the
					// options visible through hideOption(View.VISIBLE).
					if (iTag > 200) {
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
					final int iTag = Integer.parseInt((String) (nextChild
							.getTag()));
					if (iTag <= 100 && iTag > 50) {
						(nextChild).setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	/**
	 * Applies one visibility to all twelve option views together.
	 */
	void hideOption(int iVisible) {
		imgview_aorta.setVisibility(iVisible);
		imgview_pulmonary_valve.setVisibility(iVisible);
		imgview_aortic_valve.setVisibility(iVisible);
		imgview_inferior_venacava.setVisibility(iVisible);
		imgview_left_atrium.setVisibility(iVisible);
		imgview_left_ventricle.setVisibility(iVisible);
		imgview_mitral_valve.setVisibility(iVisible);
		imgview_right_atrium.setVisibility(iVisible);
		imgview_right_pulmonary_artery.setVisibility(iVisible);
		imgview_right_ventricle.setVisibility(iVisible);
		imgview_superior_vena_cava.setVisibility(iVisible);
		imgview_tricuspid_valve.setVisibility(iVisible);
	}

	/**
	 * Sets every slot to the placeholder and clears any green or red scoring background, returning
	 * all twelve to the empty state the drop logic tests for.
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
		ansImg9.setImageDrawable(shadowImage);
		ansImg10.setImageDrawable(shadowImage);
		ansImg11.setImageDrawable(shadowImage);
		ansImg12.setImageDrawable(shadowImage);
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
		ansImg9.setBackgroundDrawable(null);
		ansImg10.setBackgroundDrawable(null);
		ansImg11.setBackgroundDrawable(null);
		ansImg12.setBackgroundDrawable(null);
	}

	/**
	 * Makes every cell visible, then hides again each one whose tag sits in tagList. For example
	 * with tagList [5, 0, 0] the cell tagged 5 stays hidden because it is placed in circle 1.
	 */
	private void show() {
		rbc1.setVisibility(View.VISIBLE);
		setVisibility(rbc1);
		rbc2.setVisibility(View.VISIBLE);
		setVisibility(rbc2);
		rbc3.setVisibility(View.VISIBLE);
		setVisibility(rbc3);
		rbc4.setVisibility(View.VISIBLE);
		setVisibility(rbc4);
		rbc5.setVisibility(View.VISIBLE);
		setVisibility(rbc5);
		rbc6.setVisibility(View.VISIBLE);
		setVisibility(rbc6);
		wbc1.setVisibility(View.VISIBLE);
		setVisibility(wbc1);
		wbc2.setVisibility(View.VISIBLE);
		setVisibility(wbc2);
		platlet1.setVisibility(View.VISIBLE);
		setVisibility(platlet1);
		platlet2.setVisibility(View.VISIBLE);
		setVisibility(platlet2);
	}

	/**
	 * The view's tag must parse as an integer; a match with any of the three entries hides the
	 * view.
	 */
	void setVisibility(final View view) {
		int tag = Integer.parseInt(view.getTag().toString());
		if (tag == tagList.get(0)|| tag ==  tagList.get(1)||tag == tagList.get(2))
			view.setVisibility(View.INVISIBLE);

	}

	/**
	 * Stops any clip already playing so names don't overlap; codes 108 to 119 each play one spoken
	 * name and any other code plays nothing.
	 */
	private void playAudio(final int iTag) {
		ViewPagerFragmentActivity.audio.stopPlaying();
		switch (iTag) {
		case 108:
			ViewPagerFragmentActivity.audio
					.playSelectedTextAudio("cyu_vena_cava_superiore");
			break;
		case 109:
			ViewPagerFragmentActivity.audio
					.playSelectedTextAudio("cyu_arteria_polmonare");
			break;
		case 110:
			ViewPagerFragmentActivity.audio
					.playSelectedTextAudio("cyu_atrio_destro");
			break;
		case 111:
			ViewPagerFragmentActivity.audio
					.playSelectedTextAudio("cyu_valvola_tricuspide");
			break;
		case 112:
			ViewPagerFragmentActivity.audio
					.playSelectedTextAudio("cyu_ventricolo_destro");
			break;
		case 113:
			ViewPagerFragmentActivity.audio
					.playSelectedTextAudio("cyu_vena_cava_inferiore");
			break;
		case 114:
			ViewPagerFragmentActivity.audio
					.playSelectedTextAudio("cyu_aorta");
			break;
		case 115:
			ViewPagerFragmentActivity.audio
					.playSelectedTextAudio("cyu_valvola_aortica");
			break;
		case 116:
			ViewPagerFragmentActivity.audio
					.playSelectedTextAudio("cyu_atrio_sinistro");
			break;
		case 117:
			ViewPagerFragmentActivity.audio
					.playSelectedTextAudio("cyu_valvola_mitrale");
			break;
		case 118:
			ViewPagerFragmentActivity.audio
					.playSelectedTextAudio("cyu_ventricolo_sinistro");
			break;
		case 119:
			ViewPagerFragmentActivity.audio
					.playSelectedTextAudio("cyu_valvola_polmonare");
			break;
		}

	}

	/**
	 * Maps a picked-up drawable to its audio code by constant state: d1 to 108, d2 to 109 and so
	 * on up to d12 to 119. A drawable that matches none, such as the placeholder, plays no sound.
	 */
	public void checkImage(final Drawable d) {
		if (d
				.getConstantState().equals(d1
						.getConstantState())) {
			playAudio(108);
		} else if (d
				.getConstantState()
				.equals(d2.getConstantState())) {
			playAudio(109);
		} else if (d
				.getConstantState()
				.equals(d3.getConstantState())) {
			playAudio(110);
		} else if (d
				.getConstantState().equals(d4.getConstantState())) {
			playAudio(111);
		} else if (d
				.getConstantState()
				.equals(d5.getConstantState())) {
			playAudio(112);
		} else if (d
				.getConstantState()
				.equals(d6.getConstantState())) {
			playAudio(113);
		} else if (d
				.getConstantState()
				.equals(d7.getConstantState())) {
			playAudio(114);
		} else if (d
				.getConstantState()
				.equals(d8.getConstantState())) {
			playAudio(115);
		} else if (d
				.getConstantState().equals(d9.getConstantState())) {
			playAudio(116);
		} else if (d
				.getConstantState()
				.equals(d10.getConstantState())) {
			playAudio(117);
		} else if (d
				.getConstantState()
				.equals(d11.getConstantState())) {
			playAudio(118);
		}else if (d
				.getConstantState()
				.equals(d12.getConstantState())) {
			playAudio(119);
		}

	}

	/**
	 * Shows or hides the whole part-one puzzle at once: the slots, the options and the submit
	 * button.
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
		ansImg9.setVisibility(visible);
		ansImg10.setVisibility(visible);
		ansImg11.setVisibility(visible);
		ansImg12.setVisibility(visible);
		imgview_aorta.setVisibility(visible);
		imgview_pulmonary_valve.setVisibility(visible);
		imgview_aortic_valve.setVisibility(visible);
		imgview_inferior_venacava.setVisibility(visible);
		imgview_left_atrium.setVisibility(visible);
		imgview_left_ventricle.setVisibility(visible);
		imgview_mitral_valve.setVisibility(visible);
		imgview_right_atrium.setVisibility(visible);
		imgview_right_pulmonary_artery.setVisibility(visible);
		imgview_right_ventricle.setVisibility(visible);
		imgview_superior_vena_cava.setVisibility(visible);
		imgview_tricuspid_valve.setVisibility(visible);
		imgShowAns.setVisibility(visible);
		// Both views are looked up on each call, so the method needs myView to be inflated.
		ImageView ansImg = (ImageView) myView.findViewById(R.id.imageView9);
		ImageView btn_bg = (ImageView) myView.findViewById(R.id.btn_layout);

		// View.INVISIBLE hides the puzzle, its buttons and the hint, and shows the solved
		// heart picture. Any other value, normally View.VISIBLE, restores the blank heart.
		if (visible == View.INVISIBLE) {
			ansImg.setBackgroundResource(android.R.color.transparent);
			ansImg.setImageResource(R.drawable.heart_cyu_ans);
			btn_bg.setVisibility(View.GONE);
			hint.setVisibility(View.GONE);
		} else {
			btn_bg.setVisibility(View.VISIBLE);
			ansImg.setImageResource(android.R.color.transparent);
			ansImg.setBackgroundResource(R.drawable.heart_cyu);
		}
	}

	/**
	 * Converts density-independent pixels to pixels: 10 dp at density 2.0 gives 20 px.
	 */
	public static float pxFromDp(final Context context, final float dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Touch handler for the part-two cells. While isDragStarted is set it swallows every event;
	 * otherwise ACTION_DOWN hides the cell and starts a drag that carries the view as local state,
	 * so the drop handler can read its tag.
	 */
	class MyTouchListener1 implements OnTouchListener {
		Context c;
		View v;

		public MyTouchListener1() {
		}

		@SuppressLint("NewApi")
		public boolean onTouch(View view, MotionEvent motionEvent) {
			
				if(isDragStarted){
				return true;
			}else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				{
					view.setVisibility(View.INVISIBLE);
					
					if (view instanceof ImageView) {
						ImageView view1 = (ImageView) view;
						
					}
					String text = "";
					ClipData data = ClipData.newPlainText(view.getId() + "",
							view.getId() + "");
					MyDragShadowBuilder shadowBuilder = new MyDragShadowBuilder(
							view, motionEvent.getX(), motionEvent.getY());
					// If the drag cannot start, the TextView branch puts the empty text back; it
					// only applies when the view is a TextView.
					if (!view.startDrag(data, shadowBuilder, view, 0)) {
						if (view instanceof TextView) {
							TextView t = (TextView) view;
							t.setText(text);
						}
					}
				}
				return true;
			} else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
				if (view.getVisibility() == View.VISIBLE) {
					view.setVisibility(View.INVISIBLE);
				}
				return true;
			} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				view.setVisibility(View.VISIBLE);
				return true;
			}
			return false;
		}
	}

	/**
	 * Countdown built on CountDownTimer: onTick turns the milliseconds left into a percentage by
	 * dividing by milliSeconds, and onFinish shows the time-over dialog with its own message.
	 */
	public class MyCountDownTimer extends CountDownTimer {
		long milliSeconds;

		public void startCountdownTimer() {

		}

		public MyCountDownTimer(long startTime, long interval,
				int milliSeconds) {
			super(startTime, interval);
			this.milliSeconds = milliSeconds;
		}

		public void onFinish() {
			if (progressBar2 != null) {				
				progressBar2.setProgress(0);
				// The dialog is only built while the fragment has an activity; without one nothing
				// is shown.
				Dialog dialog = null;
				Context context = getActivity();
				if (context != null) {
					dialog = new Dialog(context);
					dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(
									android.graphics.Color.TRANSPARENT));
					// requestWindowFeature must come before setContentView, because Android
					// rejects window features requested after content is added.
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.timeover_alert);
					dialog.setCanceledOnTouchOutside(false);
					final Dialog d1 = dialog;
					TextView textview_title = (TextView) dialog
							.findViewById(R.id.textView_title);
					textview_title.setText("Tempo scaduto!");
					textview_title.setTextColor(getResources().getColor(
							R.color.green));
					TextView textView_message = (TextView) dialog
							.findViewById(R.id.textView_message);
					textView_message.setText(R.string.setcircul);
					textView_message.setTextColor(Color.BLACK);
					Button btn_close = (Button) dialog
							.findViewById(R.id.btn_close);
					btn_close.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							d1.dismiss();
							showAnswerImageOnly(View.INVISIBLE);

						}
					});
					dialog.show();
				}
			}

		}

		public void onTick(long millisUntilFinished) {
			// With milliSeconds 800 and 40000 ms left, remaining is 40000 / 800 = 50, so the text
			// reads 50% and the bar sits at 50.
			int remaining = (int) (millisUntilFinished / milliSeconds);
			textview_timeText.setText(remaining + "%");
			progressBar2.setProgress(remaining);
			progressBar2.refreshDrawableState();
		}
	}

	/**
	 * Handles a part-two drop like the part-two branch of DragListener but leaves submit alone;
	 * ACTION_DRAG_ENTERED clears isDragStarted.
	 */
	@SuppressLint("NewApi")
	private class DragListener1 implements OnDragListener {
		@SuppressLint("NewApi")
		@Override
		public boolean onDrag(View v, DragEvent event) {
			int action = event.getAction();
			switch (action) {
			case DragEvent.ACTION_DRAG_STARTED:
				isDragStarted=true;
				break;
			case DragEvent.ACTION_DROP: {
				// The local state is the dragged view passed as the third argument to startDrag.
				View view = (View) event.getLocalState();
				if (view != null) {
					int[] onScreen = new int[2];
					v.getLocationOnScreen(onScreen);
					// Slots are searched among the dragged view's siblings, and a slot matches
					// when the drop point, moved into screen coordinates, falls inside it.
					ViewGroup owner = (ViewGroup) view.getParent();
					view.setVisibility(View.VISIBLE);
					for (int i = 0; i < owner.getChildCount(); i++) {
						View nextChild = owner.getChildAt(i);
						if (nextChild.getTag() != null) {
							final int iTag = Integer.parseInt((String) (nextChild
									.getTag()));
							final int xx = (int) event.getX() + onScreen[0];
							final int yy = (int) event.getY() + onScreen[1];
							if (iTag > 200) {
								System.out.println("ITAG value >>> " + iTag);
								ImageView img = (ImageView) nextChild;
								ImageView img1 = (ImageView) view;
								final boolean isViewContains = DragandDrop
										.isViewContains(nextChild, xx, yy);
								if (isViewContains) {
									int tag1 = Integer.parseInt(img1.getTag()
											.toString());
									int tag2 = Integer.parseInt(img.getTag()
											.toString());
									// The circle shows the cell type chosen by tag range; a tag of
									// exactly 10 or 50 sets no image but is still recorded below.
									if (tag1 < 10) {
										img.setImageResource(R.drawable.platlet_1);
									} else if (tag1 > 10&&tag1<50) {
										img.setImageResource(R.drawable.wbc_1);
									}else if (tag1 > 50) {
										img.setImageResource(R.drawable.rbc_1);
									}
									// Circle tags 201, 202 and 203 map to indices 0, 1 and 2. For
									// example dropping the cell tagged 57 into circle 202 shows a
									// red cell and stores tagList[1] = 57, which submit scores red
									// because circle 2 expects 11 to 49.
									tagList.set(tag2-201, tag1);
								}
							}
						}
					}
					show();
				}
				break;
			}
			case DragEvent.ACTION_DRAG_ENTERED:
				isDragStarted=false;
				break;
			}
			return true;
		}
	}

	/**
	 * Drop handler attached to viewHolder for both parts of the quiz.
	 */
	@SuppressLint("NewApi")
	private class DragListener implements OnDragListener {
		@SuppressLint("NewApi")
		@Override
		public boolean onDrag(View v, DragEvent event) {
			int action = event.getAction();
			switch (action) {
			// A started drag sets isDragStarted, so the touch listeners ignore other touches until
			// ACTION_DRAG_ENDED clears it.
			case DragEvent.ACTION_DRAG_STARTED:
				isDragStarted=true;
				break;
			case DragEvent.ACTION_DROP:
				// Part two: the dropped cell's siblings tagged above 200 are the circles; the
				// circle under the drop point takes the cell's image and tag.
				if(isSecond){
					View view = (View) event.getLocalState();
					if (view != null) {
						int[] onScreen = new int[2];
						v.getLocationOnScreen(onScreen);
						ViewGroup owner = (ViewGroup) view.getParent();
						view.setVisibility(View.VISIBLE);
						for (int i = 0; i < owner.getChildCount(); i++) {
							View nextChild = owner.getChildAt(i);
							if (nextChild.getTag() != null) {
								final int iTag = Integer.parseInt((String) (nextChild
										.getTag()));
								final int xx = (int) event.getX() + onScreen[0];
								final int yy = (int) event.getY() + onScreen[1];
								if (iTag > 200) {										
									ImageView img = (ImageView) nextChild;
									ImageView img1 = (ImageView) view;
									final boolean isViewContains = DragandDrop
											.isViewContains(nextChild, xx, yy);
									if (isViewContains) {
										int tag1 = Integer.parseInt(img1.getTag()
												.toString());
										int tag2 = Integer.parseInt(img.getTag()
												.toString());										
										if (tag1 < 10) {
											img.setImageResource(R.drawable.platlet_1);
										} else if (tag1 > 10&&tag1<50) {
											img.setImageResource(R.drawable.wbc_1);
										}else if (tag1 > 50) {
											img.setImageResource(R.drawable.rbc_1);
										}
										tagList.set(tag2-201, tag1);
										// submit becomes available once all three circles are filled
										if (tagList.get(0) != 0 && tagList.get(1) != 0
												&& tagList.get(2) != 0) {
											submit.setClickable(true);
											submit.setEnabled(true);
											submit.getDrawable().setAlpha(255);
										}
									}
								}
							}
						}
						// Refreshes the cells so each one placed in a circle stays hidden and the
						// rest are visible.
						show();
					}
				}else{	
				// Part one: slots may be direct siblings of the dragged view or nested one level
				// inside a RelativeLayout sibling, so both levels are searched.
				isTouchStarted=false;
				isTouchStarted1=isTouchStarted;
					View view = (View) event.getLocalState();
					if (view != null) {
						int[] onScreen = new int[2];
						v.getLocationOnScreen(onScreen);
						ViewGroup owner = (ViewGroup) view.getParent();
						// The dragged view is shown again first; the branches below hide it once
						// more when an option fills an empty slot.
						view.setVisibility(View.VISIBLE);
						for (int i = 0; i < owner.getChildCount(); i++) {
							View nextChild = owner.getChildAt(i);
							if (nextChild instanceof RelativeLayout) {
								for (int j = 0; j < ((ViewGroup) nextChild)
										.getChildCount(); j++) {
									View nextChild1 = ((ViewGroup) nextChild)
											.getChildAt(j);
									if (nextChild1.getTag() != null) {
										final int iTag = Integer.parseInt((String) (nextChild1
												.getTag()));
										// Drop coordinates are relative to viewHolder, the view
										// this listener is attached to, so they are moved on
										// screen, where the slot hit-test measures the slots.
										final int xx = (int) event.getX() + onScreen[0];
										final int yy = (int) event.getY() + onScreen[1];
										if (iTag > 200) {
											ImageView img = (ImageView) nextChild1;
											ImageView img1 = (ImageView) view;
											final boolean isViewContains = DragandDrop
													.isViewContains(nextChild1,
															xx, yy);
											// Empty target slot: the dragged image and description
											// move into it. An option (tag under 200) is hidden,
											// while a slot dragged from gets the placeholder, so
											// moving between slots leaves the source empty.
											if (isViewContains
													&& img.getDrawable()
															.getConstantState()
															.equals(shadowImage
																	.getConstantState())) {
												img.setImageDrawable(img1
														.getDrawable());
												img.setContentDescription(img1
														.getContentDescription());
												int tag1 = Integer.parseInt(img1
														.getTag().toString());
												if (tag1 < 200)
													view.setVisibility(View.INVISIBLE);
												else
													img1.setImageDrawable(shadowImage);
												showOrHideAnsBtn();
												// Leaves only the inner loop over this
												// RelativeLayout; the outer loop goes on to the
												// remaining siblings.
												break;
											} else if (isViewContains
													&& !img.getDrawable()
															.getConstantState()
															.equals(shadowImage
																	.getConstantState())) {
												// Filled target slot: the two views swap drawables
												// and descriptions. For example dragging an option
												// showing d3 onto a slot holding d7 leaves the slot
												// with d3 and the option, visible again, showing d7.
												Drawable d = img1.getDrawable();
												Drawable d1 = img.getDrawable();
												img1.setImageDrawable(d1);
												img.setImageDrawable(d);
												CharSequence c = img
														.getContentDescription();
												CharSequence c1 = img1
														.getContentDescription();
												img.setContentDescription(c1);
												img1.setContentDescription(c);
												showOrHideAnsBtn();
												break;
											}
										}
									}
								}
							} else if (nextChild.getTag() != null) {
								final int iTag = Integer.parseInt((String) (nextChild
										.getTag()));
								final int xx = (int) event.getX() + onScreen[0];
								final int yy = (int) event.getY() + onScreen[1];
								if (iTag > 200) {
									ImageView img = (ImageView) nextChild;
									ImageView img1 = (ImageView) view;
									final boolean isViewContains = DragandDrop
											.isViewContains(nextChild, xx, yy);
									if (isViewContains
											&& img.getDrawable()
													.getConstantState()
													.equals(shadowImage
															.getConstantState())) {
										img.setImageDrawable(img1.getDrawable());
										img.setContentDescription(img1
												.getContentDescription());
										int tag1 = Integer.parseInt(img1
												.getTag().toString());
										if (tag1 < 200)
											view.setVisibility(View.INVISIBLE);
										else
											img1.setImageDrawable(shadowImage);
										showOrHideAnsBtn();
										break;
									} else if (isViewContains
											&& !img.getDrawable()
													.getConstantState()
													.equals(shadowImage
															.getConstantState())) {
										Drawable d = img1.getDrawable();
										Drawable d1 = img.getDrawable();
										img1.setImageDrawable(d1);
										img.setImageDrawable(d);
										CharSequence c = img
												.getContentDescription();
										CharSequence c1 = img1
												.getContentDescription();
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
			// Every finished drag, dropped or not, unlocks the touch listeners.
			case DragEvent.ACTION_DRAG_ENDED:
				isDragStarted=false;
				break;
			// In part one, a drag that leaves viewHolder makes the picked-up option visible again,
			// then clears id and DragandDrop.text so it is not handled twice.
			case DragEvent.ACTION_DRAG_EXITED:
				if (!isSecond && id != -1) {
					View v1 = (View) myView.findViewById(id);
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
	 * Enables the part-one submit button only when no slot still shows the placeholder; it only
	 * ever enables, and reset and onPauseFragment disable it again.
	 */
	public void showOrHideAnsBtn() {
		if (!(ansImg1.getDrawable().getConstantState()
				.equals(shadowImage.getConstantState())
				|| ansImg2.getDrawable().getConstantState()
						.equals(shadowImage.getConstantState())
				|| ansImg3.getDrawable().getConstantState()
						.equals(shadowImage.getConstantState())
				|| ansImg4.getDrawable().getConstantState()
						.equals(shadowImage.getConstantState())
				|| ansImg5.getDrawable().getConstantState()
						.equals(shadowImage.getConstantState())
				|| ansImg6.getDrawable().getConstantState()
						.equals(shadowImage.getConstantState())
				|| ansImg7.getDrawable().getConstantState()
						.equals(shadowImage.getConstantState())
				|| ansImg8.getDrawable().getConstantState()
						.equals(shadowImage.getConstantState())
				|| ansImg9.getDrawable().getConstantState()
						.equals(shadowImage.getConstantState())
				|| ansImg10.getDrawable().getConstantState()
						.equals(shadowImage.getConstantState())
				|| ansImg11.getDrawable().getConstantState()
						.equals(shadowImage.getConstantState()) || ansImg12
				.getDrawable().getConstantState()
				.equals(shadowImage.getConstantState()))) {
			imgShowAns.setClickable(true);
			imgShowAns.setEnabled(true);
			imgShowAns.getDrawable().setAlpha(255);
		}
	}

	/**
	 * Runs when the pager leaves this page: stops the countdown, sets both title backgrounds
	 * opaque and rebuilds a fresh shuffled part-one board without starting a timer.
	 */
	@Override
	public void onPauseFragment() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// title is null until onCreateView has run, so a pause before that skips the reset.
		if (title != null && title1 != null) {
			title.getBackground().setAlpha(255);
			title1.getBackground().setAlpha(255);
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
					final int iTag = Integer.parseInt((String) (nextChild
							.getTag()));
					if (iTag > 100 && iTag < 200) {

						ImageView img = (ImageView) nextChild;
						img.setImageDrawable(imgArr[solutionArray[iOrder]]);						
						img.setContentDescription(imageContent[solutionArray[iOrder]]);
						iOrder++;
					}
				}
			}

			progress_layout.setVisibility(View.INVISIBLE);
			textview_timeText.setVisibility(View.INVISIBLE);
			// Clearing the flag keeps a pending delayed reset from onResumeFragment and a first
			// touch from starting a countdown.
			isInCheckUrUnderstanding = false;
			System.runFinalization();
			Runtime.getRuntime().gc();
			System.gc();

		}
	}

	/**
	 * Runs when the pager shows this page: highlights the part-one title, plays the intro clip and
	 * applies the saved theme.
	 */
	@Override
	public void onResumeFragment() {
		if (myView != null) {
			title.getBackground().setAlpha(255);
			title1.getBackground().setAlpha(100);
			isTimerStarted = false;
			isTouchStarted1=true;

			ViewPagerFragmentActivity.audio.playSelectedTextAudio("cyu_circulatory");

			SharedPreferences preferences = getActivity().getSharedPreferences(
					"ThemeColor", Context.MODE_PRIVATE);
			int themCode = preferences.getInt("ThemeType", 1);
			switch (themCode) {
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
			isInCheckUrUnderstanding = true;
			// After 7000 ms, if the page is still active and no touch has started the countdown,
			// part one is reset, which starts the timer. For example a touch at 3 s sets
			// isTimerStarted, and the delayed task then does nothing.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isInCheckUrUnderstanding && !isTimerStarted) {
						showAnswerImageOnly(View.VISIBLE);
						try {
							// In part two the delayed task only makes the puzzle views visible
							// again and leaves the board as it is.
							if(!isSecond)
							reset();
						} catch (IllegalStateException ex) {
							ex.printStackTrace();
						}
					}
				}
			}, 7000L);
		}
	}

	@Override
	public void onThemeOne() {
		ThemeOne();
	}

	@Override
	public void onThemeTwo() {
		ThemeTwo();

	}

	@Override
	public void onThemeThree() {
		ThemeThree();
	}

	/**
	 * Themes one and two give the hint texts the same black colour; theme three makes them white.
	 */
	void ThemeOne() {
		textView_hint.setTextColor(getResources().getColor(R.color.black));
		textview_bottomHint1.setTextColor(getResources().getColor(R.color.black));
		textview_bottomHint2.setTextColor(getResources().getColor(R.color.black));
		textview_bottomHint3.setTextColor(getResources().getColor(R.color.black));		
	}

	void ThemeTwo() {
		textView_hint.setTextColor(getResources().getColor(R.color.black));
		textview_bottomHint1.setTextColor(getResources().getColor(R.color.black));
		textview_bottomHint2.setTextColor(getResources().getColor(R.color.black));
		textview_bottomHint3.setTextColor(getResources().getColor(R.color.black));
	}

	void ThemeThree() {
		textView_hint.setTextColor(getResources().getColor(R.color.white));
		textview_bottomHint1.setTextColor(getResources().getColor(R.color.white));
		textview_bottomHint2.setTextColor(getResources().getColor(R.color.white));
		textview_bottomHint3.setTextColor(getResources().getColor(R.color.white));
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Touch handler for part-one options and slots; while isDragStarted is set it swallows every
	 * event.
	 */
	class MyTouchListener implements OnTouchListener {
		Context c;
		View v;

		public MyTouchListener() {
		}

		public boolean onTouch(View view, MotionEvent motionEvent) {	
			
			if(!isDragStarted){
			if (view instanceof ImageView) {
				ImageView iv = (ImageView) view;
				// A slot still showing the placeholder is empty, so it cannot be dragged.
				if (iv.getDrawable().getConstantState()
						.equals(shadowImage.getConstantState())) {
					return true;
				}
			}
			// In part one, a touch whose y lies below the page height makes the view visible
			// again.
			if (myView.getHeight() < motionEvent.getY()&&!isSecond) {
				view.setVisibility(View.VISIBLE);
			}
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				{
					isTouchStarted=true;
					view.setVisibility(View.INVISIBLE);
					// The first pick-up on an active page starts the countdown, if the delayed
					// reset has not already done so, and stops the intro clip.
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
						if (img != null)
							checkImage(img.getDrawable());
					}
					String text = "";
					if (view instanceof TextView) {
						TextView t = (TextView) view;
						text = t.getText().toString();
						t.setText("");
						DragandDrop.text = text;
					}
					// Remembered so ACTION_DRAG_EXITED can show this view again if the drag leaves
					// the drop area.
					id = view.getId();
					ClipData data = ClipData.newPlainText(view.getId() + "",
							view.getId() + "");
					MyDragShadowBuilder shadowBuilder = new MyDragShadowBuilder(
							view, motionEvent.getX(), motionEvent.getY());
					if (!view.startDrag(data, shadowBuilder, view, 0)) {
						if (view instanceof TextView) {
							TextView t = (TextView) view;
							t.setText(text);
						}
					}
				}
				return true;
			} else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
				if (view.getVisibility() == View.VISIBLE) {
					view.setVisibility(View.INVISIBLE);
				}
				return true;
			} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				view.setVisibility(View.VISIBLE);
				return true;
			}
			return false;
			}else {
				return true;
			}
		}
	}

	/**
	 * Drives the part-one countdown on the shared timer field; a new instance always replaces and
	 * cancels the previous timer, so only one countdown runs.
	 */
	private class ProgressTimer {
		
		TimerTask task;

		public ProgressTimer(final int totalTime) {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			timer = new Timer();
			// Each new countdown restarts from 100% and stops once time falls below zero.
			time = 100;
			task = new TimerTask() {
				@Override
				public void run() {
					Activity activity = getActivity();
					if(activity!=null){
					// Timer tasks run on a background thread, so view updates are posted to the UI
					// thread; with no activity the tick is skipped and time is not lowered.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// While ViewPagerFragmentActivity.isNotesClicked is true, ticks change
							// nothing, which pauses the countdown without cancelling the timer.
							if(!ViewPagerFragmentActivity.isNotesClicked){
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
						}
					});
					}
				}

			};
			// The first tick runs at once and then every totalTime ms: with 800, time 100 shows at
			// 0 ms, time 0 at 80000 ms and timeOver runs at 80800 ms.
			timer.schedule(task, 0, totalTime);
		}
	}

	/**
	 * Shows a titleless, transparent dialog that a touch outside cannot dismiss; its close button
	 * reveals the solved picture through showAnswerImageOnly(View.INVISIBLE).
	 */
	private void timeOver() {
		if (progressBar2 != null) {
			progressBar2.setProgress(0);
			Dialog dialog = null;
			Context context = getActivity();
			if (context != null) {
				dialog = new Dialog(context);
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.timeover_alert);
				dialog.setCanceledOnTouchOutside(false);
				final Dialog d1 = dialog;
				TextView textview_title = (TextView) dialog
						.findViewById(R.id.textView_title);
				textview_title.setText("Tempo scaduto!");
				textview_title.setTextColor(getResources().getColor(
						R.color.green));
				TextView textView_message = (TextView) dialog
						.findViewById(R.id.textView_message);
				textView_message.setText(R.string.timeskel);
				textView_message.setTextColor(Color.BLACK);
				Button btn_close = (Button) dialog.findViewById(R.id.btn_close);
				btn_close.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						d1.dismiss();
						showAnswerImageOnly(View.INVISIBLE);

					}
				});
				dialog.show();
			}
		}
	}
}
