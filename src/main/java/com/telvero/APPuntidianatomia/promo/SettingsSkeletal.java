/*
 * Runs a two-screen skeleton quiz as a pager page. On the first screen twenty bone drawables are
 * placed on option views in shuffled order and dragged onto shadow slots. DragListener moves or
 * swaps the drawables, showOrHideAnsBtn enables submit once no slot is empty, and submit grades
 * each slot against its expected drawable by ConstantState. A ProgressTimer counts a percentage
 * down on a background Timer, posts each tick to the UI thread and ends in a time-over dialog. On
 * the second screen labels are dropped on targets and counted by moveImg_Second. onResumeFragment
 * and onPauseFragment start and tear down rounds through shared flags and the shared timer.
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
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.nfc.Tag;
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
import android.view.TouchDelegate;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnDragListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvero.APPuntidianatomia.promo.core.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the three theme callbacks and the onPauseFragment/onResumeFragment pair, which this
 * class uses to start and tear down a round when its page becomes current or is left.
 */
@SuppressLint("NewApi")
public class SettingsSkeletal extends Fragment implements IThemeListener,
		IFragmentLifecycle {

	/**
	 * container holds the first-screen options, slots and answer images that the tag scans walk;
	 * container_second holds the label targets of the second screen.
	 */
	private View container, container_second;
	static boolean setfirstscreen = true;
	/**
	 * Static, so every instance shares it: the id of the view whose drag last started, or -1 when
	 * none. DragListener's exit handler makes that view visible again and then clears it.
	 */
	static int id = -1;
	/**
	 * Static text that MyTouchListener_Second puts back into a label when startDrag fails; the
	 * other touch listeners stash label text in DragandDrop.text instead.
	 */
	static String text = "";

	/**
	 * Content descriptions paired index by index with imgArr. The refill loops copy
	 * imageContent[k] together with imgArr[k], and DragListener carries the description along
	 * whenever it moves or swaps a drawable.
	 */
	private final String[] imageContent = { "1", "2", "3", "4", "5", "6", "7",
			"8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18",
			"19", "20" };
	/**
	 * A permutation of 0 to 19, reordered in place by DragandDrop.shuffleArray. Entry k picks
	 * which imgArr drawable the k-th option view receives. It persists across rounds, so
	 * resetAfterAudio reuses the last order.
	 */
	private final int[] solutionArray = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11,
			12, 13, 14, 15, 16, 17, 18, 19 };
	private TextView textview_timeText;
	private RelativeLayout progress_layout;
	private ProgressBar progressBar2;
	private Timer timer;
	/**
	 * Countdown percentage shared with ProgressTimer's ticks: set back to 100, shown, then
	 * decremented once per tick. The tick that finds it below zero ends the round.
	 */
	private int time = 100;
	private TextView hint, bottom_hint, seperator_line;
	/**
	 * Number of correct label drops on the second screen. imgView_next sets it back to 0, and
	 * moveImg_Second opens the success popup when it reaches 24.
	 */
	int count;
	Handler handler;

	TextView title, title1;
	/**
	 * Answer slots: slot N counts as correct only when it holds dN. An empty slot shows the shadow
	 * drawable.
	 */
	private ImageView ansImg1, ansImg2, ansImg3, ansImg4, ansImg5, ansImg6,
			ansImg7, ansImg8, ansImg9, ansImg10, ansImg11, ansImg12, ansImg13,
			ansImg14, ansImg15, ansImg16, ansImg17, ansImg18, ansImg19,
			ansImg20;

	/**
	 * Option views the player drags from. Their drawables, set in onCreateView, also seed imgArr.
	 */
	private ImageView img1, img2, img3, img4, img5, img6, img7, img8, img9,
			img10, img11, img12, img13, img14, img15, img16, img17, img18,
			img19, img20;

	private ImageView imgShowAns, imgReset;
	private View viewHolder;
	public Tag FRAGMENT;

	/**
	 * True once a round's countdown has been started. The delayed start in onResumeFragment and
	 * the first option touch in MyTouchListener1 both check it, so only one of them starts the
	 * round.
	 */
	boolean isTimerStarted = false;
	boolean isTouchStarted = true;
	boolean isTouchStarted1 = true;
	/**
	 * True while the second screen is showing. The delayed start in onResumeFragment skips
	 * refilling the board when it is set.
	 */
	boolean isSecond = false;
	/**
	 * Set by DragListener between ACTION_DRAG_STARTED and ACTION_DRAG_ENDED. MyTouchListener and
	 * MyTouchListener1 ignore touches while it is set, so a second drag cannot begin over the
	 * first.
	 */
	private boolean isDragStarted = false;
	public boolean dragging = false;

	private ImageView imgView_next, imgView_prev;

	/**
	 * Second-screen labels; each one is dragged onto a target in container_second.
	 */
	private TextView chk_a_clavicle, chk_a_palm_left, chk_a_left_femur,
			chk_a_left_fibula, chk_a_left_foot, chk_a_left_humerus,
			chk_a_left_metacarpals, chk_a_palm_right, chk_a_left_radius,
			chk_a_left_tibia, chk_a_left_ulna, chk_a_patella, chk_a_pelvis,
			chk_a_ribs, chk_a_right_carpals, chk_a_right_femur,
			chk_a_right_fibula, chk_a_right_foot, chk_a_right_humerus,
			chk_a_right_metacarpals, chk_a_right_phalanges, chk_a_right_radius,
			chk_a_right_tibia, chk_a_right_ulna, chk_a_scapula, chk_a_skull,
			chk_a_sternum, chk_a_vertibral_column;

	/**
	 * Image views paired with the labels; visibilitySettings hides all of them when the second
	 * screen opens.
	 */
	private ImageView imgview_chk_a_clavicle, imgview_chk_a_left_femur,
			imgview_chk_a_left_fibula, imgview_chk_a_left_foot,
			imgview_chk_a_left_humerus, imgview_chk_a_left_radius,
			imgview_chk_a_left_tibia, imgview_chk_a_left_ulna,
			imgview_chk_a_patella, imgview_chk_a_pelvis, imgview_chk_a_ribs,
			imgview_chk_a_right_femur, imgview_chk_a_right_fibula,
			imgview_chk_a_right_foot, imgview_chk_a_right_humerus,
			imgview_chk_a_right_radius, imgview_chk_a_right_tibia,
			imgview_chk_a_right_ulna, imgview_chk_a_scapula,
			imgview_chk_a_skull, imgview_chk_a_sternum,
			imgview_chk_a_vertibral_column, imgview_chk_a_palm_left,
			imgview_chk_a_palm_right;

	View myView;

	public SettingsSkeletal() {
	}

	/**
	 * Builds the page. It inflates the layout under the stored theme and wires every option and
	 * slot to MyTouchListener1. It then loads the twenty expected drawables, places them on the
	 * options, snapshots them into imgArr and installs the submit and reset handlers. It ends with
	 * a shuffled board and no countdown running.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup containers,
			Bundle savedInstanceState) {
		// A view kept from an earlier creation is detached from its old parent before a new one
		// replaces it.
		if (myView != null) {

			ViewGroup parent = (ViewGroup) myView.getParent();
			if (parent != null) {
				parent.removeView(myView);
			}
		}
		try {

			// The inflater is cloned onto a theme wrapper so the layout's theme attributes resolve
			// against the style Utils.getThemeStyle picks for this activity.
			Context context = new ContextThemeWrapper(getActivity(),
					Utils.getThemeStyle(getActivity()));

			LayoutInflater localInflater = inflater.cloneInContext(context);

			myView = localInflater.inflate(R.layout.skel, containers, false);
		} catch (InflateException e) {
			System.out.println("inside inflate settings exce..."
					+ e.toString());
		}

		bindImageFromExpansableFile = new BindImageFromExpansableFile(
				getActivity());
		// A fresh Timer object; the countdown itself is scheduled only by ProgressTimer, which
		// cancels and replaces it.
		timer = new Timer();
		// setViews runs before progress_layout, progressBar2 and textview_timeText are looked up
		// below, so it may use them only behind checks that are false for a view not yet attached.
		setViews();
		viewHolder = myView.findViewById(R.id.viewHolder);

		hint = (TextView) myView.findViewById(R.id.hint);
		bottom_hint = (TextView) myView.findViewById(R.id.bottom_hint);

		seperator_line = (TextView) myView.findViewById(R.id.seperator_line);

		// Option fields do not follow layout ids in sequence: img9 is imageView39 and img18 is
		// imageView30.
		img1 = (ImageView) myView.findViewById(R.id.imageView22);
		img2 = (ImageView) myView.findViewById(R.id.imageView23);
		img3 = (ImageView) myView.findViewById(R.id.imageView24);
		img4 = (ImageView) myView.findViewById(R.id.imageView25);
		img5 = (ImageView) myView.findViewById(R.id.imageView26);
		img6 = (ImageView) myView.findViewById(R.id.imageView27);
		img7 = (ImageView) myView.findViewById(R.id.imageView28);
		img8 = (ImageView) myView.findViewById(R.id.imageView29);
		img9 = (ImageView) myView.findViewById(R.id.imageView39);
		img10 = (ImageView) myView.findViewById(R.id.imageView31);
		img11 = (ImageView) myView.findViewById(R.id.imageView32);
		img12 = (ImageView) myView.findViewById(R.id.imageView33);
		img13 = (ImageView) myView.findViewById(R.id.imageView34);
		img14 = (ImageView) myView.findViewById(R.id.imageView35);
		img15 = (ImageView) myView.findViewById(R.id.imageView36);
		img16 = (ImageView) myView.findViewById(R.id.imageView37);
		img17 = (ImageView) myView.findViewById(R.id.imageView38);
		img18 = (ImageView) myView.findViewById(R.id.imageView30);
		img19 = (ImageView) myView.findViewById(R.id.imageView40);
		img20 = (ImageView) myView.findViewById(R.id.imageView41);

		// From ansImg9 on, the slot ids skip imageView9, which is the skeleton background that
		// showAnswerImageOnly swaps.
		ansImg1 = (ImageView) myView.findViewById(R.id.imageView1);
		ansImg2 = (ImageView) myView.findViewById(R.id.imageView2);
		ansImg3 = (ImageView) myView.findViewById(R.id.imageView3);
		ansImg4 = (ImageView) myView.findViewById(R.id.imageView4);
		ansImg5 = (ImageView) myView.findViewById(R.id.imageView5);
		ansImg6 = (ImageView) myView.findViewById(R.id.imageView6);
		ansImg7 = (ImageView) myView.findViewById(R.id.imageView7);
		ansImg8 = (ImageView) myView.findViewById(R.id.imageView8);
		ansImg9 = (ImageView) myView.findViewById(R.id.imageView10);
		ansImg10 = (ImageView) myView.findViewById(R.id.imageView11);
		ansImg11 = (ImageView) myView.findViewById(R.id.imageView12);
		ansImg12 = (ImageView) myView.findViewById(R.id.imageView13);
		ansImg13 = (ImageView) myView.findViewById(R.id.imageView14);
		ansImg14 = (ImageView) myView.findViewById(R.id.imageView15);
		ansImg15 = (ImageView) myView.findViewById(R.id.imageView16);
		ansImg16 = (ImageView) myView.findViewById(R.id.imageView17);
		ansImg17 = (ImageView) myView.findViewById(R.id.imageView18);
		ansImg18 = (ImageView) myView.findViewById(R.id.imageView19);
		ansImg19 = (ImageView) myView.findViewById(R.id.imageView20);
		ansImg20 = (ImageView) myView.findViewById(R.id.imageView21);

		// Options and slots both get MyTouchListener1, so a filled slot can be dragged out onto
		// another slot. An empty slot shows the shadow and ignores the touch.
		img1.setOnTouchListener(new MyTouchListener1());
		img2.setOnTouchListener(new MyTouchListener1());
		img3.setOnTouchListener(new MyTouchListener1());
		img4.setOnTouchListener(new MyTouchListener1());
		img5.setOnTouchListener(new MyTouchListener1());
		img6.setOnTouchListener(new MyTouchListener1());
		img7.setOnTouchListener(new MyTouchListener1());
		img8.setOnTouchListener(new MyTouchListener1());
		img9.setOnTouchListener(new MyTouchListener1());
		img10.setOnTouchListener(new MyTouchListener1());
		img11.setOnTouchListener(new MyTouchListener1());
		img12.setOnTouchListener(new MyTouchListener1());
		img13.setOnTouchListener(new MyTouchListener1());
		img14.setOnTouchListener(new MyTouchListener1());
		img15.setOnTouchListener(new MyTouchListener1());
		img16.setOnTouchListener(new MyTouchListener1());
		img17.setOnTouchListener(new MyTouchListener1());
		img18.setOnTouchListener(new MyTouchListener1());
		img19.setOnTouchListener(new MyTouchListener1());
		img20.setOnTouchListener(new MyTouchListener1());

		ansImg1.setOnTouchListener(new MyTouchListener1());
		ansImg2.setOnTouchListener(new MyTouchListener1());
		ansImg3.setOnTouchListener(new MyTouchListener1());
		ansImg4.setOnTouchListener(new MyTouchListener1());
		ansImg5.setOnTouchListener(new MyTouchListener1());
		ansImg6.setOnTouchListener(new MyTouchListener1());
		ansImg7.setOnTouchListener(new MyTouchListener1());
		ansImg8.setOnTouchListener(new MyTouchListener1());
		ansImg9.setOnTouchListener(new MyTouchListener1());
		ansImg10.setOnTouchListener(new MyTouchListener1());
		ansImg11.setOnTouchListener(new MyTouchListener1());
		ansImg12.setOnTouchListener(new MyTouchListener1());
		ansImg13.setOnTouchListener(new MyTouchListener1());
		ansImg14.setOnTouchListener(new MyTouchListener1());
		ansImg15.setOnTouchListener(new MyTouchListener1());
		ansImg16.setOnTouchListener(new MyTouchListener1());
		ansImg17.setOnTouchListener(new MyTouchListener1());
		ansImg18.setOnTouchListener(new MyTouchListener1());
		ansImg19.setOnTouchListener(new MyTouchListener1());
		ansImg20.setOnTouchListener(new MyTouchListener1());

		final Resources r = this.getResources();
		// dN is the drawable that ansImgN must hold. Each comes from its own resource, so its
		// ConstantState identifies it; every comparison in this class matches drawables by
		// ConstantState, not by instance. d20 is the fibula and is loaded between d9 and d10.
		d1 = r.getDrawable(R.drawable.chk_skull);
		d2 = r.getDrawable(R.drawable.chk_clavicle);
		d3 = r.getDrawable(R.drawable.chk_scapula);
		d4 = r.getDrawable(R.drawable.chk_sternum);
		d5 = r.getDrawable(R.drawable.chk_humerus);
		d6 = r.getDrawable(R.drawable.chk_radius);
		d7 = r.getDrawable(R.drawable.chk_ulna);
		d8 = r.getDrawable(R.drawable.chk_femur);
		d9 = r.getDrawable(R.drawable.chk_patella);
		d20 = r.getDrawable(R.drawable.chk_fibula);
		d10 = r.getDrawable(R.drawable.chk_ribs);
		d11 = r.getDrawable(R.drawable.chk_vertebral_column);
		d12 = r.getDrawable(R.drawable.chk_pelvic_girdle);
		d13 = r.getDrawable(R.drawable.chk_carpals);
		d14 = r.getDrawable(R.drawable.chk_metacarpals);
		d15 = r.getDrawable(R.drawable.chk_phalenges);
		d16 = r.getDrawable(R.drawable.chk_tibia);
		d17 = r.getDrawable(R.drawable.chk_tarsals);
		d18 = r.getDrawable(R.drawable.chk_metatarsals);
		d19 = r.getDrawable(R.drawable.chk_phalanges);
		shadowImage = r.getDrawable(R.drawable.shadow_skeletal_bg);
		// Places each expected drawable on an option in a fixed scattered order, e.g. the skull d1
		// on img5 and the clavicle d2 on img1.
		img5.setImageDrawable(d1);
		img1.setImageDrawable(d2);
		img6.setImageDrawable(d3);
		img4.setImageDrawable(d4);
		img13.setImageDrawable(d5);
		img8.setImageDrawable(d6);
		img20.setImageDrawable(d7);
		img11.setImageDrawable(d8);
		img16.setImageDrawable(d9);
		img7.setImageDrawable(d10);
		img19.setImageDrawable(d11);
		img17.setImageDrawable(d12);
		img10.setImageDrawable(d13);
		img14.setImageDrawable(d14);
		img9.setImageDrawable(d15);
		img2.setImageDrawable(d16);
		img3.setImageDrawable(d17);
		img15.setImageDrawable(d18);
		img18.setImageDrawable(d19);
		img12.setImageDrawable(d20);

		imgReset = (ImageView) myView.findViewById(R.id.ImageView_reset);
		imgShowAns = (ImageView) myView.findViewById(R.id.ImageView_submit);
		// imgArr[k] is the drawable now on img(k+1), e.g. imgArr[0] is d2 and imgArr[4] is d1. The
		// refill loops index it through solutionArray; showAns writes it in this fixed order.
		imgArr = new Drawable[] { img1.getDrawable(), img2.getDrawable(),
				img3.getDrawable(), img4.getDrawable(), img5.getDrawable(),
				img6.getDrawable(), img7.getDrawable(), img8.getDrawable(),
				img9.getDrawable(), img10.getDrawable(), img11.getDrawable(),
				img12.getDrawable(), img13.getDrawable(), img14.getDrawable(),
				img15.getDrawable(), img16.getDrawable(), img17.getDrawable(),
				img18.getDrawable(), img19.getDrawable(), img20.getDrawable() };

		container = myView.findViewById(R.id.container);

		// Claims touches on the first screen so the pager does not take a horizontal swipe as a
		// page change; returning true consumes the event.
		container.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				ViewPagerFragmentActivity.pager
						.requestDisallowInterceptTouchEvent(true);
				return true;
			}
		});

		viewHolder.setOnDragListener(new DragListener());
		// Submit starts disabled and dimmed to alpha 130 of 255; showOrHideAnsBtn enables it again
		// once every slot is filled.
		imgShowAns.setClickable(false);
		imgShowAns.setEnabled(false);
		imgShowAns.getDrawable().setAlpha(130);

		progressBar2 = (ProgressBar) myView.findViewById(R.id.progressBar2);

		textview_timeText = (TextView) myView
				.findViewById(R.id.textview_timeText);
		progress_layout = (RelativeLayout) myView
				.findViewById(R.id.progress_layout);
		// Press swaps the button image. Release stops the countdown, grades all twenty slots and
		// opens the result popup.
		imgShowAns.setOnTouchListener(new View.OnTouchListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					imgShowAns.setImageResource(R.drawable.submit_over);
				} else if (action == MotionEvent.ACTION_UP) {
					imgShowAns.setImageResource(R.drawable.submit_cyu_nor);

					// Stopping the timer here keeps timeOver from opening a second dialog while
					// the result popup is up.
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					// Each slot is compared with its own expected drawable and gets the true_bg or
					// false_bg background. For example, if ansImg3 holds d3 it gets true_bg and
					// iCrctAns rises by one.
					int iCrctAns = 0;

					final Drawable bg1 = r.getDrawable(R.drawable.true_bg);

					final Drawable bg2 = r.getDrawable(R.drawable.false_bg);

					if (ansImg1.getDrawable().getConstantState()
							.equals(d1.getConstantState())) {

						ansImg1.setBackgroundDrawable(bg1);
						iCrctAns++;
					} else {
						ansImg1.setBackgroundDrawable(bg2);
					}
					if (ansImg2.getDrawable().getConstantState()
							.equals(d2.getConstantState())) {

						ansImg2.setBackgroundDrawable(bg1);
						iCrctAns++;

					} else {
						ansImg2.setBackgroundDrawable(bg2);

					}
					if (ansImg3.getDrawable().getConstantState()
							.equals(d3.getConstantState())) {
						ansImg3.setBackgroundDrawable(bg1);
						iCrctAns++;
					} else {
						ansImg3.setBackgroundDrawable(bg2);

					}
					if (ansImg4.getDrawable().getConstantState()
							.equals(d4.getConstantState())) {
						ansImg4.setBackgroundDrawable(bg1);
						iCrctAns++;
					} else {
						ansImg4.setBackgroundDrawable(bg2);
					}
					if (ansImg5.getDrawable().getConstantState()
							.equals(d5.getConstantState())) {

						ansImg5.setBackgroundDrawable(bg1);
						iCrctAns++;

					} else {
						ansImg5.setBackgroundDrawable(bg2);
					}

					if (ansImg6.getDrawable().getConstantState()
							.equals(d6.getConstantState())) {

						ansImg6.setBackgroundDrawable(bg1);
						iCrctAns++;

					} else {
						ansImg6.setBackgroundDrawable(bg2);
					}
					if (ansImg7.getDrawable().getConstantState()
							.equals(d7.getConstantState())) {

						ansImg7.setBackgroundDrawable(bg1);
						iCrctAns++;
					} else {
						ansImg7.setBackgroundDrawable(bg2);
					}
					if (ansImg8.getDrawable().getConstantState()
							.equals(d8.getConstantState())) {

						ansImg8.setBackgroundDrawable(bg1);
						iCrctAns++;
					} else {
						ansImg8.setBackgroundDrawable(bg2);
					}

					if (ansImg9.getDrawable().getConstantState()
							.equals(d9.getConstantState())) {

						ansImg9.setBackgroundDrawable(bg1);
						iCrctAns++;
					} else {
						ansImg9.setBackgroundDrawable(bg2);

					}
					if (ansImg10.getDrawable().getConstantState()
							.equals(d10.getConstantState())) {

						ansImg10.setBackgroundDrawable(bg1);
						iCrctAns++;
					} else {
						ansImg10.setBackgroundDrawable(bg2);
					}
					if (ansImg11.getDrawable().getConstantState()
							.equals(d11.getConstantState())) {

						ansImg11.setBackgroundDrawable(bg1);
						iCrctAns++;
					} else {
						ansImg11.setBackgroundDrawable(bg2);
					}
					if (ansImg12.getDrawable().getConstantState()
							.equals(d12.getConstantState())) {

						ansImg12.setBackgroundDrawable(bg1);
						iCrctAns++;
					} else {
						ansImg12.setBackgroundDrawable(bg2);
					}
					if (ansImg13.getDrawable().getConstantState()
							.equals(d13.getConstantState())) {

						ansImg13.setBackgroundDrawable(bg1);
						iCrctAns++;
					} else {
						ansImg13.setBackgroundDrawable(bg2);
					}

					if (ansImg14.getDrawable().getConstantState()
							.equals(d14.getConstantState())) {

						ansImg14.setBackgroundDrawable(bg1);
						iCrctAns++;
					} else {
						ansImg14.setBackgroundDrawable(bg2);
					}
					if (ansImg15.getDrawable().getConstantState()
							.equals(d15.getConstantState())) {

						ansImg15.setBackgroundDrawable(bg1);
						iCrctAns++;
					} else {
						ansImg15.setBackgroundDrawable(bg2);
					}
					if (ansImg16.getDrawable().getConstantState()
							.equals(d16.getConstantState())) {

						ansImg16.setBackgroundDrawable(bg1);
						iCrctAns++;
					} else {
						ansImg16.setBackgroundDrawable(bg2);
					}
					if (ansImg17.getDrawable().getConstantState()
							.equals(d17.getConstantState())) {

						ansImg17.setBackgroundDrawable(bg1);
						iCrctAns++;
					} else {
						ansImg17.setBackgroundDrawable(bg2);
					}

					if (ansImg18.getDrawable().getConstantState()
							.equals(d18.getConstantState())) {

						ansImg18.setBackgroundDrawable(bg1);
						iCrctAns++;
					} else {
						ansImg18.setBackgroundDrawable(bg2);
					}
					if (ansImg19.getDrawable().getConstantState()
							.equals(d19.getConstantState())) {

						ansImg19.setBackgroundDrawable(bg1);
						iCrctAns++;
					} else {
						ansImg19.setBackgroundDrawable(bg2);
					}
					if (ansImg20.getDrawable().getConstantState()
							.equals(d20.getConstantState())) {

						ansImg20.setBackgroundDrawable(bg1);
						iCrctAns++;
					} else {
						ansImg20.setBackgroundDrawable(bg2);

					}

					// There are three outcomes. 20 shows the all-correct popup, 0 uses the
					// "Risposta sbagliata" title that showAlert colours red, and 1 to 19 report a
					// partial score; e.g. 17 correct takes the last branch. The count is passed on
					// so the close button can choose between revealing answers and resetting.
					if (iCrctAns == 20) {

						showAlert(getString(R.string.setskel3),
								"Risposta esatta", iCrctAns);
					} else if (iCrctAns == 0) {

						showAlert(
								"Chiudi la finestra per visualizzare le risposte corrette.",
								"Risposta sbagliata", iCrctAns);
					} else {

						showAlert(
								"Le risposte esatte sono evidenziate in verde, quelle sbagliate in rosso. Chiudi la finestra per visualizzare le risposte corrette.",
								getString(R.string.skelpartial), iCrctAns);
					}

				}

				// Returning true for every action keeps delivering the gesture up to ACTION_UP.
				return true;
			}
		});

		// Reset on release makes every slot and option visible again and starts a fresh shuffled
		// round with the 1000 ms countdown.
		imgReset.setOnTouchListener(new View.OnTouchListener() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					imgReset.setImageResource(R.drawable.reset_over);
				} else if (action == MotionEvent.ACTION_UP) {
					imgReset.setImageResource(R.drawable.reset_nor);

					showAnswerImageOnly(View.VISIBLE);
					reset();
				}

				return true;
			}
		});
		imgReset.setImageResource(R.drawable.reset_nor);
		// Initial state: answer overlay off, a shuffled board and progress at 100%, but no
		// countdown. onResumeFragment's delayed start or the first option touch starts it.
		showAnswerImageOnly(View.VISIBLE);

		resetWithoutTimer();

		return myView;
	}

	/**
	 * Looks up the navigation arrows, the two titles and the second-screen labels and images, and
	 * widens six labels' touch areas. It also installs the second-screen drag handler and the
	 * arrow handlers that switch between the two screens.
	 */
	void setViews() {
		imgView_prev = (ImageView) myView.findViewById(R.id.imgView_prev);
		imgView_next = (ImageView) myView.findViewById(R.id.imgView_next);
		title = (TextView) myView.findViewById(R.id.title);
		title1 = (TextView) myView.findViewById(R.id.title1);
		// Full alpha marks the active screen's title and 100 the inactive one; the arrow handlers
		// swap these values.
		title.getBackground().setAlpha(255);
		title1.getBackground().setAlpha(100);

		chk_a_clavicle = (TextView) myView.findViewById(R.id.chk_a_clavicle);
		chk_a_clavicle.setOnTouchListener(new MyTouchListener());

		chk_a_palm_left = (TextView) myView.findViewById(R.id.chk_a_palm_left);
		chk_a_palm_left.setOnTouchListener(new MyTouchListener());

		chk_a_left_femur = (TextView) myView.findViewById(R.id.chk_a_left_femur);
		chk_a_left_femur.setOnTouchListener(new MyTouchListener());

		chk_a_left_fibula = (TextView) myView
				.findViewById(R.id.chk_a_left_fibula);
		chk_a_left_fibula.setOnTouchListener(new MyTouchListener());

		chk_a_left_foot = (TextView) myView.findViewById(R.id.chk_a_left_foot);
		chk_a_left_foot.setOnTouchListener(new MyTouchListener());

		chk_a_left_humerus = (TextView) myView
				.findViewById(R.id.chk_a_left_humerus);
		chk_a_left_humerus.setOnTouchListener(new MyTouchListener());

		chk_a_left_metacarpals = (TextView) myView
				.findViewById(R.id.chk_a_left_metacarpals);
		chk_a_left_metacarpals.setOnTouchListener(new MyTouchListener());

		chk_a_palm_right = (TextView) myView
				.findViewById(R.id.chk_a_palm_right);
		chk_a_palm_right.setOnTouchListener(new MyTouchListener());

		chk_a_left_radius = (TextView) myView
				.findViewById(R.id.chk_a_left_radius);
		chk_a_left_radius.setOnTouchListener(new MyTouchListener());

		chk_a_left_tibia = (TextView) myView.findViewById(R.id.chk_a_left_tibia);
		chk_a_left_tibia.setOnTouchListener(new MyTouchListener());

		chk_a_left_ulna = (TextView) myView.findViewById(R.id.chk_a_left_ulna);
		chk_a_left_ulna.setOnTouchListener(new MyTouchListener());

		chk_a_patella = (TextView) myView.findViewById(R.id.chk_a_patella);
		chk_a_patella.setOnTouchListener(new MyTouchListener());

		chk_a_pelvis = (TextView) myView.findViewById(R.id.chk_a_pelvis);
		chk_a_pelvis.setOnTouchListener(new MyTouchListener());

		chk_a_ribs = (TextView) myView.findViewById(R.id.chk_a_ribs);
		chk_a_ribs.setOnTouchListener(new MyTouchListener());

		chk_a_right_carpals = (TextView) myView
				.findViewById(R.id.chk_a_right_carpals);
		chk_a_right_carpals.setOnTouchListener(new MyTouchListener());

		chk_a_right_femur = (TextView) myView
				.findViewById(R.id.chk_a_right_femur);
		chk_a_right_femur.setOnTouchListener(new MyTouchListener());

		chk_a_right_fibula = (TextView) myView
				.findViewById(R.id.chk_a_right_fibula);
		chk_a_right_fibula.setOnTouchListener(new MyTouchListener());

		chk_a_right_foot = (TextView) myView.findViewById(R.id.chk_a_right_foot);
		chk_a_right_foot.setOnTouchListener(new MyTouchListener());

		chk_a_right_humerus = (TextView) myView
				.findViewById(R.id.chk_a_right_humerus);
		chk_a_right_humerus.setOnTouchListener(new MyTouchListener());

		chk_a_right_metacarpals = (TextView) myView
				.findViewById(R.id.chk_a_right_metacarpals);
		chk_a_right_metacarpals.setOnTouchListener(new MyTouchListener());

		chk_a_right_phalanges = (TextView) myView
				.findViewById(R.id.chk_a_right_phalanges);
		chk_a_right_phalanges.setOnTouchListener(new MyTouchListener());

		chk_a_right_radius = (TextView) myView
				.findViewById(R.id.chk_a_right_radius);
		chk_a_right_radius.setOnTouchListener(new MyTouchListener());

		chk_a_right_tibia = (TextView) myView.findViewById(R.id.chk_a_right_tibia);
		chk_a_right_tibia.setOnTouchListener(new MyTouchListener());

		chk_a_right_ulna = (TextView) myView.findViewById(R.id.chk_a_right_ulna);
		chk_a_right_ulna.setOnTouchListener(new MyTouchListener());

		chk_a_scapula = (TextView) myView.findViewById(R.id.chk_a_scapula);
		chk_a_scapula.setOnTouchListener(new MyTouchListener());

		chk_a_skull = (TextView) myView.findViewById(R.id.chk_a_skull);
		chk_a_skull.setOnTouchListener(new MyTouchListener());

		chk_a_sternum = (TextView) myView.findViewById(R.id.chk_a_sternum);
		chk_a_sternum.setOnTouchListener(new MyTouchListener());

		chk_a_vertibral_column = (TextView) myView
				.findViewById(R.id.chk_a_vertibral_column);
		chk_a_vertibral_column.setOnTouchListener(new MyTouchListener());

		// The hit rect is read in a posted runnable so that it is taken after layout has given the
		// label its bounds. Widening by 40 px on each side makes, e.g., a 60 px wide label answer
		// touches across 140 px.
		final View parent = (View) chk_a_right_fibula.getParent();
		chk_a_right_fibula.post(new Runnable() {
			@Override
			public void run() {
				Rect rect = new Rect();
				chk_a_right_fibula.getHitRect(rect);
				rect.left = rect.left - 40; // widen the touch area
				rect.right = rect.right + 40;
				parent.setTouchDelegate(new TouchDelegate(rect,
						chk_a_right_fibula));
			}
		});

		// A parent holds a single TouchDelegate, so when two of these six labels share a parent
		// only the label whose runnable ran last keeps its widened area.
		View parent1 = (View) chk_a_left_fibula.getParent();
		chk_a_left_fibula.post(new Runnable() {
			@Override
			public void run() {
				Rect rect = new Rect();
				chk_a_left_fibula.getHitRect(rect);
				rect.left = rect.left - 40;
				rect.right = rect.right + 40;
				parent1.setTouchDelegate(new TouchDelegate(rect,
						chk_a_left_fibula));
			}
		});

		View parent2 = (View) chk_a_right_ulna.getParent();
		chk_a_right_ulna.post(new Runnable() {
			@Override
			public void run() {
				Rect rect = new Rect();
				chk_a_right_ulna.getHitRect(rect);
				rect.left = rect.left - 40;
				rect.right = rect.right + 40;
				parent2.setTouchDelegate(new TouchDelegate(rect,
						chk_a_right_ulna));
			}
		});

		View parent3 = (View) chk_a_left_ulna.getParent();
		chk_a_left_ulna.post(new Runnable() {
			@Override
			public void run() {
				Rect rect = new Rect();
				chk_a_left_ulna.getHitRect(rect);
				rect.left = rect.left - 40;
				rect.right = rect.right + 40;
				parent3.setTouchDelegate(new TouchDelegate(rect,
						chk_a_left_ulna));
			}
		});
		View parent4 = (View) chk_a_left_radius.getParent();
		chk_a_left_radius.post(new Runnable() {
			@Override
			public void run() {
				Rect rect = new Rect();
				chk_a_left_radius.getHitRect(rect);
				rect.left = rect.left - 40;
				rect.right = rect.right + 40;
				parent4.setTouchDelegate(new TouchDelegate(rect,
						chk_a_left_radius));
			}
		});

		View parent5 = (View) chk_a_right_radius.getParent();
		chk_a_right_radius.post(new Runnable() {
			@Override
			public void run() {
				Rect rect = new Rect();
				chk_a_right_radius.getHitRect(rect);
				rect.left = rect.left - 40;
				rect.right = rect.right + 40;
				parent5.setTouchDelegate(new TouchDelegate(rect,
						chk_a_right_radius));
			}
		});

		imgview_chk_a_clavicle = (ImageView) myView
				.findViewById(R.id.imgview_chk_a_clavicle);
		imgview_chk_a_palm_right = (ImageView) myView
				.findViewById(R.id.imgview_chk_a_palm_right);
		imgview_chk_a_left_femur = (ImageView) myView
				.findViewById(R.id.imgview_chk_a_left_femur);
		imgview_chk_a_left_fibula = (ImageView) myView
				.findViewById(R.id.imgview_chk_a_left_fibula);
		imgview_chk_a_left_foot = (ImageView) myView
				.findViewById(R.id.imgview_chk_a_left_foot);
		imgview_chk_a_left_humerus = (ImageView) myView
				.findViewById(R.id.imgview_chk_a_left_humerus);
		imgview_chk_a_palm_left = (ImageView) myView
				.findViewById(R.id.imgview_chk_a_palm_left);
		imgview_chk_a_left_radius = (ImageView) myView
				.findViewById(R.id.imgview_chk_a_left_radius);
		imgview_chk_a_left_tibia = (ImageView) myView
				.findViewById(R.id.imgview_chk_a_left_tibia);
		imgview_chk_a_left_ulna = (ImageView) myView
				.findViewById(R.id.imgview_chk_a_left_ulna);
		imgview_chk_a_patella = (ImageView) myView
				.findViewById(R.id.imgview_chk_a_patella);
		imgview_chk_a_pelvis = (ImageView) myView
				.findViewById(R.id.imgview_chk_a_pelvis);
		imgview_chk_a_ribs = (ImageView) myView
				.findViewById(R.id.imgview_chk_a_ribs);
		imgview_chk_a_right_femur = (ImageView) myView
				.findViewById(R.id.imgview_chk_a_right_femur);
		imgview_chk_a_right_fibula = (ImageView) myView
				.findViewById(R.id.imgview_chk_a_right_fibula);
		imgview_chk_a_right_foot = (ImageView) myView
				.findViewById(R.id.imgview_chk_a_right_foot);
		imgview_chk_a_right_humerus = (ImageView) myView
				.findViewById(R.id.imgview_chk_a_right_humerus);
		imgview_chk_a_right_radius = (ImageView) myView
				.findViewById(R.id.imgview_chk_a_right_radius);
		imgview_chk_a_right_tibia = (ImageView) myView
				.findViewById(R.id.imgview_chk_a_right_tibia);
		imgview_chk_a_right_ulna = (ImageView) myView
				.findViewById(R.id.imgview_chk_a_right_ulna);
		imgview_chk_a_scapula = (ImageView) myView
				.findViewById(R.id.imgview_chk_a_scapula);
		imgview_chk_a_skull = (ImageView) myView
				.findViewById(R.id.imgview_chk_a_skull);
		imgview_chk_a_sternum = (ImageView) myView
				.findViewById(R.id.imgview_chk_a_sternum);
		imgview_chk_a_vertibral_column = (ImageView) myView
				.findViewById(R.id.imgview_chk_a_vertibral_column);

		ImageView view1 = (ImageView) myView.findViewById(R.id.imageView9);

		// Looks up the same labels again and gives each a new MyTouchListener; setOnTouchListener
		// replaces the earlier one, so each label still has one listener.
		chk_a_clavicle = (TextView) myView.findViewById(R.id.chk_a_clavicle);
		chk_a_clavicle.setOnTouchListener(new MyTouchListener());

		chk_a_palm_left = (TextView) myView.findViewById(R.id.chk_a_palm_left);
		chk_a_palm_left.setOnTouchListener(new MyTouchListener());

		chk_a_left_femur = (TextView) myView.findViewById(R.id.chk_a_left_femur);
		chk_a_left_femur.setOnTouchListener(new MyTouchListener());

		chk_a_left_fibula = (TextView) myView
				.findViewById(R.id.chk_a_left_fibula);
		chk_a_left_fibula.setOnTouchListener(new MyTouchListener());

		chk_a_left_foot = (TextView) myView.findViewById(R.id.chk_a_left_foot);
		chk_a_left_foot.setOnTouchListener(new MyTouchListener());

		chk_a_left_humerus = (TextView) myView
				.findViewById(R.id.chk_a_left_humerus);
		chk_a_left_humerus.setOnTouchListener(new MyTouchListener());

		chk_a_left_metacarpals = (TextView) myView
				.findViewById(R.id.chk_a_left_metacarpals);
		chk_a_left_metacarpals.setOnTouchListener(new MyTouchListener());

		chk_a_palm_right = (TextView) myView
				.findViewById(R.id.chk_a_palm_right);
		chk_a_palm_right.setOnTouchListener(new MyTouchListener());

		chk_a_left_radius = (TextView) myView
				.findViewById(R.id.chk_a_left_radius);
		chk_a_left_radius.setOnTouchListener(new MyTouchListener());

		chk_a_left_tibia = (TextView) myView.findViewById(R.id.chk_a_left_tibia);
		chk_a_left_tibia.setOnTouchListener(new MyTouchListener());

		chk_a_left_ulna = (TextView) myView.findViewById(R.id.chk_a_left_ulna);
		chk_a_left_ulna.setOnTouchListener(new MyTouchListener());

		chk_a_patella = (TextView) myView.findViewById(R.id.chk_a_patella);
		chk_a_patella.setOnTouchListener(new MyTouchListener());

		chk_a_pelvis = (TextView) myView.findViewById(R.id.chk_a_pelvis);
		chk_a_pelvis.setOnTouchListener(new MyTouchListener());

		chk_a_ribs = (TextView) myView.findViewById(R.id.chk_a_ribs);
		chk_a_ribs.setOnTouchListener(new MyTouchListener());

		chk_a_right_carpals = (TextView) myView
				.findViewById(R.id.chk_a_right_carpals);
		chk_a_right_carpals.setOnTouchListener(new MyTouchListener());

		chk_a_right_femur = (TextView) myView
				.findViewById(R.id.chk_a_right_femur);
		chk_a_right_femur.setOnTouchListener(new MyTouchListener());

		chk_a_right_fibula = (TextView) myView
				.findViewById(R.id.chk_a_right_fibula);
		chk_a_right_fibula.setOnTouchListener(new MyTouchListener());

		chk_a_right_foot = (TextView) myView.findViewById(R.id.chk_a_right_foot);
		chk_a_right_foot.setOnTouchListener(new MyTouchListener());

		chk_a_right_humerus = (TextView) myView
				.findViewById(R.id.chk_a_right_humerus);
		chk_a_right_humerus.setOnTouchListener(new MyTouchListener());

		chk_a_right_metacarpals = (TextView) myView
				.findViewById(R.id.chk_a_right_metacarpals);
		chk_a_right_metacarpals.setOnTouchListener(new MyTouchListener());

		chk_a_right_phalanges = (TextView) myView
				.findViewById(R.id.chk_a_right_phalanges);
		chk_a_right_phalanges.setOnTouchListener(new MyTouchListener());

		chk_a_right_radius = (TextView) myView
				.findViewById(R.id.chk_a_right_radius);
		chk_a_right_radius.setOnTouchListener(new MyTouchListener());

		chk_a_right_tibia = (TextView) myView.findViewById(R.id.chk_a_right_tibia);
		chk_a_right_tibia.setOnTouchListener(new MyTouchListener());

		chk_a_right_ulna = (TextView) myView.findViewById(R.id.chk_a_right_ulna);
		chk_a_right_ulna.setOnTouchListener(new MyTouchListener());

		chk_a_scapula = (TextView) myView.findViewById(R.id.chk_a_scapula);
		chk_a_scapula.setOnTouchListener(new MyTouchListener());

		chk_a_skull = (TextView) myView.findViewById(R.id.chk_a_skull);
		chk_a_skull.setOnTouchListener(new MyTouchListener());

		chk_a_sternum = (TextView) myView.findViewById(R.id.chk_a_sternum);
		chk_a_sternum.setOnTouchListener(new MyTouchListener());

		chk_a_vertibral_column = (TextView) myView
				.findViewById(R.id.chk_a_vertibral_column);
		chk_a_vertibral_column.setOnTouchListener(new MyTouchListener());

		container_second = (View) myView.findViewById(R.id.container_second);

		// When this is called from onCreateView the inflated tree is not attached to a window, so
		// isShown() is false, and the progress views, still unset then, are not touched.
		if (container_second.isShown()) {
			progress_layout.setVisibility(View.GONE);
			progressBar2.setVisibility(View.GONE);
			textview_timeText.setVisibility(View.GONE);
			isTimerStarted = false;

		}
		// Drops on the second screen go through DragListener_Second. Touching its background hides
		// the countdown display and stops the pager from intercepting the gesture.
		container_second.setOnDragListener(new DragListener_Second());
		container_second.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				progress_layout.setVisibility(View.GONE);
				progressBar2.setVisibility(View.GONE);
				textview_timeText.setVisibility(View.GONE);

				isTimerStarted = false;
				ViewPagerFragmentActivity.pager
						.requestDisallowInterceptTouchEvent(true);
				return true;
			}

		});
		// Going back to the first screen starts a new shuffled round with a 1000 ms countdown and
		// replays the intro clip.
		this.imgView_prev.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_UP) {
					isSecond = false;

					showAnswerImageOnly(View.VISIBLE);

					reset();
					container.setVisibility(View.VISIBLE);

					container_second.setVisibility(View.GONE);
					imgView_next.setVisibility(View.VISIBLE);
					title.getBackground().setAlpha(255);
					title1.getBackground().setAlpha(100);

					ViewPagerFragmentActivity.audio
							.playSelectedTextAudio("cyu_info");
				}
				return true;
			}
		});
		// Going to the second screen stops the countdown, zeroes the match counter and shows every
		// label with its paired image hidden.
		this.imgView_next.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_UP) {
					isSecond = true;
					progress_layout.setVisibility(View.GONE);
					progressBar2.setVisibility(View.GONE);
					textview_timeText.setVisibility(View.GONE);

					isTimerStarted = false;
					count = 0;

					if (timer != null) {
						timer.cancel();
						timer = null;

					}
					ViewPagerFragmentActivity.audio
							.playSelectedTextAudio("cyu_info1");

					container.setVisibility(View.GONE);
					container_second.setVisibility(View.VISIBLE);
					imgView_next.setVisibility(View.GONE);

					visibilitySettings();

					title.getBackground().setAlpha(100);
					title1.getBackground().setAlpha(255);

				}

				return true;
			}
		});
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
		// Only a request to the runtime to collect garbage.
		Runtime.getRuntime().gc();
	}

	/**
	 * Prepares a round without scheduling a countdown. It sets progress to 100%, clears the answer
	 * images, shows the options, empties the slots, disables submit and refills the options in a
	 * new order.
	 */
	private void resetWithoutTimer() {
		progressBar2.setProgress(100);
		textview_timeText.setText("100%");
		hideAns(true);
		clearAnsImg();

		DragandDrop.shuffleArray(solutionArray);
		imgShowAns.setClickable(false);
		imgShowAns.setEnabled(false);
		imgShowAns.getDrawable().setAlpha(130);
		int iOrder = 0;

		// Walks container's direct children in order and refills those whose numeric string tag
		// lies in 51 to 99. For example, if solutionArray starts 7, 2, the first such child gets
		// imgArr[7] and description "8". A tagged child with a non-numeric tag makes parseInt
		// throw, and more than 20 matching children would run past solutionArray.
		for (int i = 0; i < ((ViewGroup) container).getChildCount(); i++) {
			View nextChild = ((ViewGroup) container).getChildAt(i);

			if (nextChild.getTag() != null) {
				int iTag = Integer.parseInt((String) nextChild.getTag());
				int iCnt = 50;
				if (iTag > iCnt && iTag < 100) {
					ImageView img = ((ImageView) nextChild);

					img.setImageDrawable(imgArr[solutionArray[iOrder]]);
					img.setContentDescription(imageContent[solutionArray[iOrder]]);

					iOrder++;
				}

			}
		}
	}

	/**
	 * Shows the countdown display, prepares a new board and ticks once per 1000 ms. The time-over
	 * tick comes after 101 ticks, about 101 s.
	 */
	void reset() {
		progress_layout.setVisibility(View.VISIBLE);
		progressBar2.setVisibility(View.VISIBLE);
		textview_timeText.setVisibility(View.VISIBLE);
		resetWithoutTimer();
		new ProgressTimer(1000);
	}

	/**
	 * Fills the children tagged 51 to 99 without reshuffling, so they use the order left by the
	 * last shuffle. The countdown runs at 800 ms per percent, about 80.8 s.
	 */
	void resetAfterAudio() {

		progress_layout.setVisibility(View.VISIBLE);
		progressBar2.setVisibility(View.VISIBLE);
		textview_timeText.setVisibility(View.VISIBLE);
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
				int iCnt = 50;
				if (iTag > iCnt && iTag < 100) {
					ImageView img = ((ImageView) nextChild);

					img.setImageDrawable(imgArr[solutionArray[iOrder]]);
					img.setContentDescription(imageContent[solutionArray[iOrder]]);
					iOrder++;
				}

			}
		}
		new ProgressTimer(800);

	}

	/**
	 * Constructing one is what starts a countdown. It cancels any running timer, sets time back to
	 * 100 and schedules a tick every totalTime ms, the first one at once. Ticks show 100% down to
	 * 0%, which is 101 ticks, and the next tick, with time at -1, cancels and calls timeOver; at
	 * 800 ms that is 101 × 800 = 80.8 s.
	 */
	private class ProgressTimer {

		TimerTask task;

		public ProgressTimer(int totalTime) {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}

			timer = new Timer();
			time = 100;

			task = new TimerTask() {

				@Override
				public void run() {
					Activity activity = getActivity();
					if (activity != null) {
						activity.runOnUiThread(new Runnable() {
							public void run() {
								// skip the progress update while notes are shown
								if (!ViewPagerFragmentActivity.isNotesClicked) {
									if (time < 0) {
										// cancel only stops future runs; this runnable still
										// finishes and decrements time to -2.
										timer.cancel();
										timeOver();
									} else {
										textview_timeText.setText(time + "%");
										progressBar2.setProgress(time);
										progressBar2.refreshDrawableState();
									}

									// Because the decrement sits inside the notes check, the
									// countdown pauses while notes are open and resumes from the
									// same value.
									time--;
								}
							}
						});
					}
				}
			};

			// The TimerTask runs on the timer's own thread, so every view change is posted to the
			// UI thread through runOnUiThread. When the fragment is detached, getActivity() is
			// null and the tick does nothing; onDestroyView cancels the timer.
			timer.schedule(task, 0, totalTime);
		}

	}

	/**
	 * The final countdown tick calls this. Closing the dialog reveals the answer overlay through
	 * showAnswerImageOnly(View.INVISIBLE).
	 */
	private void timeOver() {
		// The dialog is built only while the fragment still has an activity. Touching outside
		// leaves it open, so the player moves on through the close button.
		if (progressBar2 != null) {
			progressBar2.setProgress(0);
			Context context = getActivity();
			if (context != null) {
				final Dialog dialog = new Dialog(context);
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));
				// requestWindowFeature has to come before setContentView, since a window feature
				// cannot be requested after content is added.
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.timeover_alert);
				dialog.setCanceledOnTouchOutside(false);

				TextView textview_title = (TextView) dialog
						.findViewById(R.id.textView_title);
				textview_title.setText("Tempo scaduto!");
				textview_title.setTextColor(this.getResources().getColor(
						R.color.green));
				TextView textView_message = (TextView) dialog
						.findViewById(R.id.textView_message);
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
	 * Shows the grading result in a popup anchored to the page root. A title containing "Risposta
	 * sbagliata" is shown in red, any other title in green. With fewer than 20 correct, closing
	 * reveals the answer overlay so the player can compare; with all 20 it starts a new round
	 * through reset.
	 */
	void showAlert(String strMsg, String strTitle, final int iCrctAns) {
		// Inflate the custom alert layout
		LayoutInflater layoutInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View dialog = layoutInflater.inflate(R.layout.custom_alert, null);
		// Creating the PopupWindow
		final PopupWindow popupWindow = new PopupWindow(dialog,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		TextView textview_title = (TextView) dialog
				.findViewById(R.id.textView_title);
		textview_title.setText(strTitle);
		if (strTitle.contains("Risposta sbagliata")) {
			textview_title.setTextColor(this.getResources().getColor(
					R.color.tool_red));
		} else {
			textview_title.setTextColor(this.getResources().getColor(
					R.color.green));
		}
		TextView textView_message = (TextView) dialog
				.findViewById(R.id.textView_message);
		textView_message.setText(strMsg);
		textView_message.setTextColor(Color.BLACK);
		// close button: show the answers or reset, then close the popup
		Button btn_close = (Button) dialog.findViewById(R.id.btn_close);
		btn_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (iCrctAns < 20) {
					showAnswerImageOnly(View.INVISIBLE);
				}
				if (iCrctAns == 20) {
					reset();
				}
				popupWindow.dismiss();

			}
		});
		// display the popup at the bottom left
		popupWindow.showAtLocation(myView, Gravity.BOTTOM | Gravity.LEFT,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(false);
	}

	/**
	 * The same popup as showAlert, but its close button only dismisses it; the second screen uses
	 * it for the 24-match message.
	 */
	void showAlert1(String strMsg, String strTitle) {
		// Inflate the custom alert layout
		LayoutInflater layoutInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View dialog = layoutInflater.inflate(R.layout.custom_alert, null);
		// Creating the PopupWindow
		final PopupWindow popupWindow = new PopupWindow(dialog,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		TextView textview_title = (TextView) dialog
				.findViewById(R.id.textView_title);
		textview_title.setText(strTitle);
		if (strTitle.contains("Risposta sbagliata")) {
			textview_title.setTextColor(this.getResources().getColor(
					R.color.tool_red));
		} else {
			textview_title.setTextColor(this.getResources().getColor(
					R.color.green));
		}
		TextView textView_message = (TextView) dialog
				.findViewById(R.id.textView_message);
		textView_message.setText(strMsg);
		textView_message.setTextColor(Color.BLACK);
		// close button: close the popup
		Button btn_close = (Button) dialog.findViewById(R.id.btn_close);
		btn_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// display the popup at the bottom left
		popupWindow.showAtLocation(myView, Gravity.BOTTOM | Gravity.LEFT,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(false);
	}

	/**
	 * Writes imgArr in its fixed, unshuffled order into container's children tagged above 200, one
	 * per child in child order.
	 */
	void showAns() {
		int iOrder = 0;
		for (int i = 0; i < ((ViewGroup) container).getChildCount(); i++) {
			View nextChild = ((ViewGroup) container).getChildAt(i);

			if (nextChild.getTag() != null) {
				int iTag = Integer.parseInt((String) nextChild.getTag());
				int iCnt = 200;
				if (iTag > iCnt) {
					ImageView img = ((ImageView) nextChild);

					img.setImageDrawable(imgArr[iOrder]);
					iOrder++;
				}

			}
		}

	}

	/**
	 * true blanks the children tagged above 200 and shows the options; false hides the options and
	 * shows the children tagged 51 to 100.
	 */
	void hideAns(boolean isHide) {
		if (isHide) {

			for (int i = 0; i < ((ViewGroup) container).getChildCount(); i++) {
				View nextChild = ((ViewGroup) container).getChildAt(i);

				if (nextChild.getTag() != null) {
					int iTag = Integer.parseInt((String) nextChild.getTag());
					int iCnt = 200;

					if (iTag > iCnt) {
						ImageView imgView = ((ImageView) nextChild);

						imgView.setImageDrawable(null);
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

	/**
	 * Applies one visibility to all twenty option views.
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
		img9.setVisibility(iVisible);
		img20.setVisibility(iVisible);
		img10.setVisibility(iVisible);
		img11.setVisibility(iVisible);
		img12.setVisibility(iVisible);
		img13.setVisibility(iVisible);
		img14.setVisibility(iVisible);
		img15.setVisibility(iVisible);
		img16.setVisibility(iVisible);
		img17.setVisibility(iVisible);
		img18.setVisibility(iVisible);
		img19.setVisibility(iVisible);

	}

	/**
	 * Puts one shadow drawable into every slot. Empty-slot checks compare against shadowImage by
	 * ConstantState, which drawables from the same resource share, so they recognise it. The
	 * grading backgrounds are then removed.
	 */
	private void clearAnsImg() {
		Drawable d = getResources().getDrawable(R.drawable.shadow_skeletal_bg);
		ansImg1.setImageDrawable(d);
		ansImg2.setImageDrawable(d);
		ansImg3.setImageDrawable(d);
		ansImg4.setImageDrawable(d);
		ansImg5.setImageDrawable(d);
		ansImg6.setImageDrawable(d);
		ansImg7.setImageDrawable(d);
		ansImg8.setImageDrawable(d);
		ansImg9.setImageDrawable(d);
		ansImg20.setImageDrawable(d);
		ansImg10.setImageDrawable(d);
		ansImg11.setImageDrawable(d);
		ansImg12.setImageDrawable(d);
		ansImg13.setImageDrawable(d);
		ansImg14.setImageDrawable(d);
		ansImg15.setImageDrawable(d);
		ansImg16.setImageDrawable(d);
		ansImg17.setImageDrawable(d);
		ansImg18.setImageDrawable(d);
		ansImg19.setImageDrawable(d);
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
		ansImg20.setBackgroundDrawable(null);
		ansImg10.setBackgroundDrawable(null);
		ansImg11.setBackgroundDrawable(null);
		ansImg12.setBackgroundDrawable(null);
		ansImg13.setBackgroundDrawable(null);
		ansImg14.setBackgroundDrawable(null);
		ansImg15.setBackgroundDrawable(null);
		ansImg16.setBackgroundDrawable(null);
		ansImg17.setBackgroundDrawable(null);
		ansImg18.setBackgroundDrawable(null);
		ansImg19.setBackgroundDrawable(null);
	}

	/**
	 * Maps a bone tag from 51 to 70 to its clip key; any other tag plays nothing. Tags 59 and 68
	 * play the same clip.
	 */
	private void playAudio(int iTag) {

		switch (iTag) {

		case 51:
			ViewPagerFragmentActivity.audio
					.playSelectedTextAudio("cyu_clavicle");
			break;
		case 52:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("cyu_tibia");
			break;
		case 53:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("cyu_tarsals");
			break;
		case 54:
			ViewPagerFragmentActivity.audio
					.playSelectedTextAudio("cyu_sternum");
			break;
		case 55:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("cyu_skull");
			break;
		case 56:
			ViewPagerFragmentActivity.audio
					.playSelectedTextAudio("cyu_scapula");
			break;
		case 57:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("cyu_ribs");
			break;
		case 58:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("cyu_radius");
			break;
		case 59:
			ViewPagerFragmentActivity.audio
					.playSelectedTextAudio("cyu_phalenges");
			break;
		case 60:
			ViewPagerFragmentActivity.audio
					.playSelectedTextAudio("cyu_carpals");
			break;
		case 61:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("cyu_femur");
			break;
		case 62:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("cyu_fibula");
			break;
		case 63:
			ViewPagerFragmentActivity.audio
					.playSelectedTextAudio("cyu_humerus");
			break;
		case 64:
			ViewPagerFragmentActivity.audio
					.playSelectedTextAudio("cyu_metacarpals");
			break;
		case 65:
			ViewPagerFragmentActivity.audio
					.playSelectedTextAudio("cyu_metatarsals");
			break;
		case 66:
			ViewPagerFragmentActivity.audio
					.playSelectedTextAudio("cyu_patella");
			break;
		case 67:
			ViewPagerFragmentActivity.audio
					.playSelectedTextAudio("cyu_pelvic_girdle");
			break;
		case 68:
			ViewPagerFragmentActivity.audio
					.playSelectedTextAudio("cyu_phalenges");
			break;
		case 69:
			ViewPagerFragmentActivity.audio
					.playSelectedTextAudio("cyu_vertebral_column");
			break;
		case 70:
			ViewPagerFragmentActivity.audio.playSelectedTextAudio("cyu_ulna");
			break;

		}

	}

	/**
	 * Finds which expected drawable d is by ConstantState and plays its clip through playAudio;
	 * e.g. a drag starting on d16 plays tag 52, "cyu_tibia". The three if-chains are independent,
	 * but the twenty drawables come from distinct resources, so at most one branch plays. A
	 * drawable matching none plays nothing.
	 */
	public void checkImage(Drawable d) {

		if (d.getConstantState().equals(d1.getConstantState())) {
			playAudio(55);

		} else if (d.getConstantState().equals(d2.getConstantState())) {
			playAudio(51);

		} else if (d.getConstantState().equals(d3.getConstantState())) {
			playAudio(56);

		} else if (d.getConstantState().equals(d4.getConstantState())) {

			playAudio(54);

		} else if (d.getConstantState().equals(d5.getConstantState())) {

			playAudio(63);

		} else if (d.getConstantState().equals(d6.getConstantState())) {
			playAudio(58);

		} else if (d.getConstantState().equals(d7.getConstantState())) {
			playAudio(70);

		} else if (d.getConstantState().equals(d8.getConstantState())) {
			playAudio(61);
		}

		if (d.getConstantState().equals(d9.getConstantState())) {
			playAudio(66);

		} else if (d.getConstantState().equals(d20.getConstantState())) {
			playAudio(62);

		} else if (d.getConstantState().equals(d10.getConstantState())) {
			playAudio(57);

		} else if (d.getConstantState().equals(d11.getConstantState())) {
			playAudio(69);

		} else if (d.getConstantState().equals(d12.getConstantState())) {
			playAudio(67);

		} else if (d.getConstantState().equals(d13.getConstantState())) {
			playAudio(60);

		} else if (d.getConstantState().equals(d14.getConstantState())) {
			playAudio(64);

		} else if (d.getConstantState().equals(d15.getConstantState())) {
			playAudio(59);
		}

		if (d.getConstantState().equals(d16.getConstantState())) {
			playAudio(52);
		} else if (d.getConstantState().equals(d17.getConstantState())) {
			playAudio(53);
		} else if (d.getConstantState().equals(d18.getConstantState())) {
			playAudio(65);
		} else if (d.getConstantState().equals(d19.getConstantState())) {
			playAudio(68);

		}

	}

	private void showAnswerImageOnly(int visible) {

		// Slots, options and the submit button all take the given visibility, so revealing the
		// answers also hides submit.
		ansImg1.setVisibility(visible);
		ansImg2.setVisibility(visible);
		ansImg3.setVisibility(visible);
		ansImg4.setVisibility(visible);
		ansImg5.setVisibility(visible);
		ansImg6.setVisibility(visible);
		ansImg7.setVisibility(visible);
		ansImg8.setVisibility(visible);
		ansImg9.setVisibility(visible);
		ansImg20.setVisibility(visible);
		ansImg10.setVisibility(visible);
		ansImg11.setVisibility(visible);
		ansImg12.setVisibility(visible);
		ansImg13.setVisibility(visible);
		ansImg14.setVisibility(visible);
		ansImg15.setVisibility(visible);
		ansImg16.setVisibility(visible);
		ansImg17.setVisibility(visible);
		ansImg18.setVisibility(visible);
		ansImg19.setVisibility(visible);

		img1.setVisibility(visible);
		img2.setVisibility(visible);
		img3.setVisibility(visible);
		img4.setVisibility(visible);
		img5.setVisibility(visible);
		img6.setVisibility(visible);
		img7.setVisibility(visible);
		img8.setVisibility(visible);
		img9.setVisibility(visible);
		img20.setVisibility(visible);
		img10.setVisibility(visible);
		img11.setVisibility(visible);
		img12.setVisibility(visible);
		img13.setVisibility(visible);
		img14.setVisibility(visible);
		img15.setVisibility(visible);
		img16.setVisibility(visible);
		img17.setVisibility(visible);
		img18.setVisibility(visible);
		img19.setVisibility(visible);

		imgShowAns.setVisibility(visible);
		ImageView ansImg = (ImageView) myView.findViewById(R.id.imageView9);

		ImageView btn_bg = (ImageView) myView.findViewById(R.id.btn_layout);
		// The background is set to the plain skeleton first and may be replaced below, so each
		// call leaves exactly one of the two images. The separator line ends GONE on both
		// branches.
		ansImg.setBackgroundResource(R.drawable.chk_human_skeletal);
		// INVISIBLE hides the slots and options and swaps in the answer background image. It also hides
		// the bottom bar.
		if (visible == View.INVISIBLE) {

			ansImg
					.setBackgroundResource(R.drawable.chk_human_skeletal_answer);
			bottom_hint.setVisibility(View.GONE);

			seperator_line.setVisibility(View.GONE);

			btn_bg.setVisibility(View.GONE);
		} else {
			btn_bg.setVisibility(View.VISIBLE);

			ansImg.setBackgroundResource(R.drawable.chk_human_skeletal);
			bottom_hint.setVisibility(View.VISIBLE);

			seperator_line.setVisibility(View.GONE);

		}

	}

	/**
	 * Submit becomes enabled and fully opaque only when no slot still shows the shadow drawable.
	 * This method never disables it; the reset paths and onPauseFragment do that.
	 */
	public void showOrHideAnsBtn() {

		if (ansImg1.getDrawable().getConstantState()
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
						.equals(shadowImage.getConstantState())
				|| ansImg12.getDrawable().getConstantState()
						.equals(shadowImage.getConstantState())
				|| ansImg13.getDrawable().getConstantState()
						.equals(shadowImage.getConstantState())
				|| ansImg14.getDrawable().getConstantState()
						.equals(shadowImage.getConstantState())
				|| ansImg15.getDrawable().getConstantState()
						.equals(shadowImage.getConstantState())
				|| ansImg16.getDrawable().getConstantState()
						.equals(shadowImage.getConstantState())
				|| ansImg17.getDrawable().getConstantState()
						.equals(shadowImage.getConstantState())
				|| ansImg18.getDrawable().getConstantState()
						.equals(shadowImage.getConstantState())
				|| ansImg19.getDrawable().getConstantState()
						.equals(shadowImage.getConstantState())
				|| ansImg20.getDrawable().getConstantState()
						.equals(shadowImage.getConstantState())) {

			// a slot is still empty: the submit button stays disabled

		} else {
			// all slots filled: enable the submit button
			imgShowAns.setClickable(true);
			imgShowAns.setEnabled(true);
			imgShowAns.getDrawable().setAlpha(255);
		}

	}

	@Override
	public void onPauseFragment() {
		// Leaving the page stops the countdown, clears the slots, reshuffles and refills the 51
		// to 99 set. Returning then starts from a fresh board.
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
				int iCnt = 50;
				if (iTag > iCnt && iTag < 100) {
					ImageView img = ((ImageView) nextChild);
					img.setImageDrawable(imgArr[solutionArray[iOrder]]);
					img.setContentDescription(imageContent[solutionArray[iOrder]]);
					iOrder++;
				}
			}
		}
		progress_layout.setVisibility(View.INVISIBLE);
		textview_timeText.setVisibility(View.INVISIBLE);
		// Clearing this flag makes the 8 s runnable queued by onResumeFragment do nothing if it
		// fires after the page was left.
		isInCheckUrUnderstanding = false;
		// These calls only request finalization and collection.
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();

	}

	/**
	 * Runs when the page becomes current. It plays the intro clip, colours the hint from the
	 * stored theme and schedules the round to start 8 s later, unless a touch has started it
	 * first.
	 */
	@Override
	public void onResumeFragment() {
		if (myView != null) {
			isTimerStarted = false;
			isTouchStarted1 = true;
			title.getBackground().setAlpha(255);
			title1.getBackground().setAlpha(100);

			ViewPagerFragmentActivity.audio.playSelectedTextAudio("cyu_info");
			SharedPreferences objPrefs = getActivity()
					.getSharedPreferences("ThemeColor", Context.MODE_PRIVATE);
			// ThemeType defaults to 1; a value outside 1 to 3 leaves the hint colour as it is.
			int themeType = objPrefs.getInt("ThemeType", 1);

			switch (themeType) {

			case 1:
				hint.setTextColor(this.getResources().getColor(R.color.black));
				break;
			case 2:
				hint.setTextColor(this.getResources().getColor(R.color.black));
				break;

			case 3:
				hint.setTextColor(this.getResources().getColor(R.color.white));
			}

			isInCheckUrUnderstanding = true;

			// The runnable re-checks both flags when it fires. Leaving the page clears
			// isInCheckUrUnderstanding and a first option touch sets isTimerStarted; either one
			// cancels the delayed start.
			Handler handler = new Handler();
			Runnable r = new Runnable() {
				public void run() {
					if (isInCheckUrUnderstanding && isTimerStarted == false) {
						progress_layout.setVisibility(View.VISIBLE);
						textview_timeText.setVisibility(View.VISIBLE);
						isTimerStarted = true;
						showAnswerImageOnly(View.VISIBLE);
						try {
							// On the second screen the board is not refilled; only the countdown
							// display and the flag change.
							if (!isSecond) {
								resetAfterAudio();
							}
						} catch (IllegalStateException e) {
							e.printStackTrace();
						}
					}

				}
			};

			handler.postDelayed(r, 8000);
		}

	}

	/**
	 * Touch handler for the second-screen labels that also accepts image views. Touch-down hides
	 * the view, stashes a label's text in DragandDrop.text and blanks it, and records the view's
	 * id. It then starts a platform drag with the view as local state, which the drag listeners
	 * read on drop.
	 */
	class MyTouchListener implements OnTouchListener {
		Context c;
		View v;

		public MyTouchListener() {

		}

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {

			if (!isDragStarted) {
				if (view instanceof ImageView) {
					ImageView iv = (ImageView) view;
					// An empty slot shows the shadow drawable and cannot be dragged; the touch is
					// consumed and no drag starts.
					if (iv.getDrawable().getConstantState()
							.equals(shadowImage.getConstantState())) {

						return true;
					}

				}
				// getY is relative to the touched view; when it exceeds the whole page's height
				// the view is made visible again.
				if (myView.getHeight() < motionEvent.getY()) {

					view.setVisibility(View.VISIBLE);

				}
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					isTouchStarted = true;

					view.setVisibility(View.INVISIBLE);

					// When the page is active and no round has started, a touch here only stops
					// the intro clip; it does not start the countdown.
					if (isInCheckUrUnderstanding && isTimerStarted == false) {
						showAnswerImageOnly(View.VISIBLE);
						ViewPagerFragmentActivity.audio.stopPlaying();
					}

					if (view instanceof ImageView) {
						ImageView img = ((ImageView) view);

						checkImage(img.getDrawable());
					}
					String text = "";
					if (view instanceof TextView) {

						TextView t = (TextView) view;
						text = t.getText().toString();
						t.setText("");
						DragandDrop.text = text;
					}

					id = view.getId();
					ClipData data = ClipData.newPlainText("" + view.getId(), ""
							+ view.getId());

					MyDragShadowBuilder shadowBuilder = new MyDragShadowBuilder(
							view, motionEvent.getX(), motionEvent.getY());

					// startDrag returns false when the drag could not start; the label then gets
					// its text back.
					if (!view.startDrag(data, // the data to be dragged
							shadowBuilder, // the drag shadow builder
							view, // the dragged view as local state
							0 // flags
					)) {
						if (view instanceof TextView) {

							TextView t = (TextView) view;
							t.setText(text);
						}
					}

				} else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

					// During moves the view stays hidden while the drag shadow follows the finger.
					if (view.getVisibility() == View.VISIBLE) {
						view.setVisibility(View.INVISIBLE);
					}
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

					view.setVisibility(View.VISIBLE);
				} else {
					// Other actions, such as cancel, are reported as not handled.
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * Touch handler for first-screen options and slots. It behaves like MyTouchListener, with one
	 * difference: the first touch of an active round that has not started shows the countdown,
	 * marks it started and starts an 800 ms per percent ProgressTimer.
	 */
	class MyTouchListener1 implements OnTouchListener {
		Context c;
		View v;

		public MyTouchListener1() {

		}

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {

			if (!isDragStarted) {

				if (view instanceof ImageView) {
					ImageView iv = (ImageView) view;

					if (iv.getDrawable().getConstantState()
							.equals(shadowImage.getConstantState())) {
						return true;
					}
				}
				if (myView.getHeight() < motionEvent.getY()) {

					view.setVisibility(View.VISIBLE);

				}
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					isTouchStarted = true;

					view.setVisibility(View.INVISIBLE);

					// This is how a first drag starts the round before the 8 s delayed start
					// fires; setting isTimerStarted makes the delayed start skip.
					if (isInCheckUrUnderstanding && isTimerStarted == false) {
						progress_layout.setVisibility(View.VISIBLE);
						textview_timeText.setVisibility(View.VISIBLE);
						isTimerStarted = true;
						showAnswerImageOnly(View.VISIBLE);
						ViewPagerFragmentActivity.audio.stopPlaying();

						new ProgressTimer(800);

					}

					if (view instanceof ImageView) {
						ImageView img = ((ImageView) view);

						checkImage(img.getDrawable());
					}
					String text = "";
					if (view instanceof TextView) {

						TextView t = (TextView) view;
						text = t.getText().toString();
						t.setText("");
						DragandDrop.text = text;
					}

					id = view.getId();
					ClipData data = ClipData.newPlainText("" + view.getId(), ""
							+ view.getId());

					MyDragShadowBuilder shadowBuilder = new MyDragShadowBuilder(
							view, motionEvent.getX(), motionEvent.getY());

					if (!view.startDrag(data, // the data to be dragged
							shadowBuilder, // the drag shadow builder
							view, // the dragged view as local state
							0 // flags
					)) {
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

					view.setVisibility(View.VISIBLE);
				} else {
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * The theme callbacks recolour only the hint: black for themes one and two, white for three,
	 * matching onResumeFragment's switch.
	 */
	@Override
	public void onThemeOne() {
		hint.setTextColor(this.getResources().getColor(R.color.black));

	}

	@Override
	public void onThemeTwo() {
		hint.setTextColor(this.getResources().getColor(R.color.black));

	}

	@Override
	public void onThemeThree() {
		hint.setTextColor(this.getResources().getColor(R.color.white));

	}

	public void onPause() {
		super.onPause();
	}

	BindImageFromExpansableFile bindImageFromExpansableFile;
	/**
	 * shadowImage is the empty-slot marker; the touch listeners, the drop logic and
	 * showOrHideAnsBtn all compare against its ConstantState.
	 */
	private Drawable d1, d2, d3, d4, d5, d6, d7, d8, d9, d10, d11, d12, d13,
			d14, d15, d16, d17, d18, d19, d20, shadowImage;
	private Drawable[] imgArr;

	/**
	 * True while this page is current, from onResumeFragment to onPauseFragment. The delayed start
	 * and the touch listeners require it before starting a round.
	 */
	private boolean isInCheckUrUnderstanding;

	/**
	 * Opens the second screen with every label shown and every paired image hidden; correct drops
	 * then reveal targets in container_second one at a time.
	 */
	private void visibilitySettings() {
		chk_a_clavicle.setVisibility(View.VISIBLE);
		chk_a_palm_left.setVisibility(View.VISIBLE);
		chk_a_left_femur.setVisibility(View.VISIBLE);
		chk_a_left_fibula.setVisibility(View.VISIBLE);
		chk_a_left_foot.setVisibility(View.VISIBLE);
		chk_a_left_humerus.setVisibility(View.VISIBLE);
		chk_a_palm_right.setVisibility(View.VISIBLE);
		chk_a_left_radius.setVisibility(View.VISIBLE);
		chk_a_left_tibia.setVisibility(View.VISIBLE);
		chk_a_left_ulna.setVisibility(View.VISIBLE);
		chk_a_patella.setVisibility(View.VISIBLE);
		chk_a_pelvis.setVisibility(View.VISIBLE);
		chk_a_ribs.setVisibility(View.VISIBLE);
		chk_a_right_femur.setVisibility(View.VISIBLE);
		chk_a_right_fibula.setVisibility(View.VISIBLE);
		chk_a_right_foot.setVisibility(View.VISIBLE);
		chk_a_right_humerus.setVisibility(View.VISIBLE);
		chk_a_right_radius.setVisibility(View.VISIBLE);
		chk_a_right_tibia.setVisibility(View.VISIBLE);
		chk_a_right_ulna.setVisibility(View.VISIBLE);
		chk_a_scapula.setVisibility(View.VISIBLE);
		chk_a_skull.setVisibility(View.VISIBLE);
		chk_a_sternum.setVisibility(View.VISIBLE);
		chk_a_vertibral_column.setVisibility(View.VISIBLE);

		imgview_chk_a_clavicle.setVisibility(View.INVISIBLE);
		imgview_chk_a_palm_right.setVisibility(View.INVISIBLE);
		imgview_chk_a_left_femur.setVisibility(View.INVISIBLE);
		imgview_chk_a_left_fibula.setVisibility(View.INVISIBLE);
		imgview_chk_a_left_foot.setVisibility(View.INVISIBLE);
		imgview_chk_a_left_humerus.setVisibility(View.INVISIBLE);
		imgview_chk_a_palm_left.setVisibility(View.INVISIBLE);
		imgview_chk_a_left_radius.setVisibility(View.INVISIBLE);
		imgview_chk_a_left_tibia.setVisibility(View.INVISIBLE);
		imgview_chk_a_left_ulna.setVisibility(View.INVISIBLE);
		imgview_chk_a_patella.setVisibility(View.INVISIBLE);
		imgview_chk_a_pelvis.setVisibility(View.INVISIBLE);
		imgview_chk_a_ribs.setVisibility(View.INVISIBLE);
		imgview_chk_a_right_femur.setVisibility(View.INVISIBLE);
		imgview_chk_a_right_fibula.setVisibility(View.INVISIBLE);
		imgview_chk_a_right_foot.setVisibility(View.INVISIBLE);
		imgview_chk_a_right_humerus.setVisibility(View.INVISIBLE);
		imgview_chk_a_right_radius.setVisibility(View.INVISIBLE);
		imgview_chk_a_right_tibia.setVisibility(View.INVISIBLE);
		imgview_chk_a_right_ulna.setVisibility(View.INVISIBLE);
		imgview_chk_a_scapula.setVisibility(View.INVISIBLE);
		imgview_chk_a_skull.setVisibility(View.INVISIBLE);
		imgview_chk_a_sternum.setVisibility(View.INVISIBLE);
		imgview_chk_a_vertibral_column.setVisibility(View.INVISIBLE);
	}

	/**
	 * A CountDownTimer form of the countdown. onTick shows millisUntilFinished / milliSeconds as
	 * the percentage, and onFinish opens a time-over dialog built from the custom_alert layout.
	 * CountDownTimer calls both on the thread that created it, which needs a Looper.
	 */
	public class MyCountDownTimer extends CountDownTimer

	{
		public void startCountdownTimer() {

		}

		long milliSeconds;

		public MyCountDownTimer(long startTime, long interval,
				int milliSeconds1) {
			super(startTime, interval);
			milliSeconds = milliSeconds1;
		}

		@Override
		public void onFinish() {
			if (progressBar2 != null) {
				progressBar2.setProgress(0);
				Context context = SettingsSkeletal.this.getActivity();
				if (context != null) {
					final Dialog dialog = new Dialog(context);
					dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.custom_alert);
					dialog.setCanceledOnTouchOutside(false);

					TextView textview_title = (TextView) dialog
							.findViewById(R.id.textView_title);
					textview_title.setText("Time over");
					textview_title.setTextColor(SettingsSkeletal.this
							.getResources().getColor(R.color.green));
					TextView textView_message = (TextView) dialog
							.findViewById(R.id.textView_message);
					textView_message
							.setText("Hai raggiunto il limite di tempo massimo per completare l\u00d5esercizio. Chiudi la finestra per visualizzare le risposte corrette.");
					textView_message.setTextColor(Color.BLACK);

					Button btn_close = (Button) dialog
							.findViewById(R.id.btn_close);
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

			// Integer division gives whole percents. For example, startTime 100000 with
			// milliSeconds 1000 shows 45% when 45000 ms remain, and also when 45999 ms remain.
			int remining = (int) (millisUntilFinished / milliSeconds);
			textview_timeText.setText(remining + "%");
			progressBar2.setProgress(remining);
			progressBar2.refreshDrawableState();

		}

	}

	/**
	 * Handles first-screen drops on viewHolder. It holds isDragStarted from start to end so the
	 * touch listeners ignore new touches. On exit it shows the dragged view again; on drop it
	 * moves or swaps the dragged drawable with the slot under the drop point.
	 */
	@SuppressLint("NewApi")
	private class DragListener implements OnDragListener {

		@SuppressLint("NewApi")
		@Override
		public boolean onDrag(View v, DragEvent event) {
			final int action = event.getAction();
			switch (action) {
			case DragEvent.ACTION_DRAG_STARTED:

				isDragStarted = true;

				break;
			case DragEvent.ACTION_DRAG_EXITED:

				// make the dragged view visible again once the drag leaves
				int id1 = id;
				// id is static and set back to -1 after use, so only the first exit after a
				// touch-down acts. findViewById searches the whole page, so the dragged view must
				// lie inside myView.
				if (id1 != -1) {
					View v1 = myView.findViewById(id1);
					v1.setVisibility(View.VISIBLE);
					if (v1 instanceof ImageView) {
						ImageView tv = (ImageView) v1;
						tv.setVisibility(View.VISIBLE);
					}
					id = -1;
				}
				break;
			case DragEvent.ACTION_DROP:
				isTouchStarted = false;
				isTouchStarted1 = isTouchStarted;

				// The local state is the view the touch listeners passed to startDrag, i.e. the
				// option or slot being dragged.
				View view = (View) event.getLocalState();

				if (view != null) {
					// Drop coordinates are relative to viewHolder, which owns this listener, so
					// they are moved on screen for DragandDrop.isViewContains.
					int[] onScreen = new int[2];
					v.getLocationOnScreen(onScreen);
					// Targets are searched among the children of the dragged view's parent and one
					// level into any RelativeLayout child, so a slot is found only there.
					ViewGroup owner = (ViewGroup) view.getParent();

					// The source is shown first; a completed move of an option into an empty slot
					// hides it again.
					view.setVisibility(View.VISIBLE);

					for (int i = 0; i < owner.getChildCount(); i++) {
						View nextChild = owner.getChildAt(i);

						if (nextChild instanceof RelativeLayout) {
							for (int j = 0; j < ((ViewGroup) nextChild)
									.getChildCount(); j++) {
								View nextChild1 = ((ViewGroup) nextChild)
										.getChildAt(j);

								if (nextChild1.getTag() != null) {

									int iTag = Integer.parseInt((String) nextChild1
											.getTag());

									int iCnt = 50;
									int xx = (int) event.getX() + onScreen[0];
									int yy = (int) event.getY() + onScreen[1];

									// Only children tagged below 50, the slots, are drop targets;
									// the dragged view's tag must also be a numeric string for the
									// parse below.
									if (iTag < iCnt) {

										ImageView img = ((ImageView) nextChild1);
										ImageView img1 = ((ImageView) view);

										boolean isViewContains = DragandDrop
												.isViewContains(nextChild1, xx, yy);
										// For an empty target, the drawable and description are
										// copied in. A source tagged above 50 is an option and is
										// hidden, so it moves into the slot; otherwise the source
										// is a slot and is emptied to the shadow. E.g. a tibia
										// option dropped on an empty slot leaves the option hidden
										// and the slot showing d16.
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

											if (tag1 > iCnt) {
												view.setVisibility(View.INVISIBLE);
											} else {

												img1.setImageDrawable(shadowImage);

											}
											showOrHideAnsBtn();
											// This break leaves only the inner loop over the
											// RelativeLayout's children; the outer scan goes on.
											break;
										} else if (isViewContains
												&& !img.getDrawable()
														.getConstantState()
														.equals(shadowImage
																.getConstantState())) { // swapping

											// For a filled target, drawables and descriptions
											// swap. Dropping a slot on a filled slot exchanges the
											// two; dropping an option on a filled slot puts the
											// slot's old bone into that option.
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
						} else {

							// Direct children of the parent get the same move-or-swap handling;
							// here break ends the whole scan.
							if (nextChild.getTag() != null) {

								int iTag = Integer.parseInt((String) nextChild
										.getTag());

								int iCnt = 50;
								int xx = (int) event.getX() + onScreen[0];
								int yy = (int) event.getY() + onScreen[1];

								if (iTag < iCnt) {
									// <50 : options tag 50 > tag< 100 = main
									// question tag 100 > tag < 200 final
									// screen question tag > 200 = answer images

									ImageView img = ((ImageView) nextChild);
									ImageView img1 = ((ImageView) view);

									boolean isViewContains = DragandDrop
											.isViewContains(nextChild, xx, yy);
									if (isViewContains
											&& img.getDrawable()
													.getConstantState()
													.equals(shadowImage
															.getConstantState())) {

										// copy dragged image to imageView
										// underneath the drop position

										img.setImageDrawable(img1.getDrawable());
										img.setContentDescription(img1
												.getContentDescription());

										int tag1 = Integer.parseInt(img1
												.getTag().toString());
										// hide the source if it came from the
										// main layout, otherwise empty its slot

										if (tag1 > iCnt) {
											view.setVisibility(View.INVISIBLE);
										} else {

											img1.setImageDrawable(shadowImage);

										}
										showOrHideAnsBtn();
										break;
									} else if (isViewContains
											&& !img.getDrawable()
													.getConstantState()
													.equals(shadowImage
															.getConstantState())) { // swapping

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

			case DragEvent.ACTION_DRAG_ENDED:
				// Ending clears the gate whether or not a drop happened.
				isDragStarted = false;
				break;

			default:
				break;
			}
			return true;
		}
	}

	// Drag and drop on the second screen
	private class DragListener_Second implements OnDragListener {

		/**
		 * Every drag event on the second screen hides the countdown display and clears
		 * isTimerStarted while the player works there.
		 */
		@SuppressLint("NewApi")
		@Override
		public boolean onDrag(View v, DragEvent event) {
			final int action = event.getAction();
			switch (action) {
			case DragEvent.ACTION_DRAG_STARTED:

				progress_layout.setVisibility(View.GONE);
				progressBar2.setVisibility(View.GONE);
				textview_timeText.setVisibility(View.GONE);

				isTimerStarted = false;

				break;
			case DragEvent.ACTION_DRAG_LOCATION:

				progress_layout.setVisibility(View.GONE);
				progressBar2.setVisibility(View.GONE);
				textview_timeText.setVisibility(View.GONE);

				isTimerStarted = false;
				break;
			case DragEvent.ACTION_DRAG_ENTERED:

				progress_layout.setVisibility(View.GONE);
				progressBar2.setVisibility(View.GONE);
				textview_timeText.setVisibility(View.GONE);

				isTimerStarted = false;
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				progress_layout.setVisibility(View.GONE);
				progressBar2.setVisibility(View.GONE);
				textview_timeText.setVisibility(View.GONE);

				isTimerStarted = false;
				break;
			case DragEvent.ACTION_DROP:

				progress_layout.setVisibility(View.GONE);
				progressBar2.setVisibility(View.GONE);
				textview_timeText.setVisibility(View.GONE);

				isTimerStarted = false;
				View view_second = (View) event.getLocalState();

				if (view_second != null) {
					// Targets are searched among the label's parent's RelativeLayout children and
					// inside FrameLayouts one level below them; each candidate goes to
					// moveImg_Second.
					ViewGroup owner = (ViewGroup) view_second.getParent();

					view_second.setVisibility(View.VISIBLE);
					// The touch listener emptied the label into DragandDrop.text; it gets its
					// text back before moveImg_Second decides where it lands.
					if (view_second instanceof TextView) {
						((TextView) view_second).setText(DragandDrop.text);
					}

					for (int i = 0; i < owner.getChildCount(); i++) {
						View nextChild = owner.getChildAt(i);

						if (nextChild instanceof RelativeLayout) {
							for (int l = 0; l < ((ViewGroup) nextChild)
									.getChildCount(); l++) {
								View nextChild2 = ((ViewGroup) nextChild)
										.getChildAt(l);
								if (nextChild2 instanceof FrameLayout) {
									for (int j = 0; j < ((ViewGroup) nextChild2)
											.getChildCount(); j++) {
										View nextChild1 = ((ViewGroup) nextChild2)
												.getChildAt(j);
										moveImg_Second(nextChild1, view_second,
												event);
									}
								} else {

									moveImg_Second(nextChild2, view_second,
											event);
								}

							}
						}

					}
				}

				break;

			case DragEvent.ACTION_DRAG_ENDED:
				progress_layout.setVisibility(View.GONE);
				progressBar2.setVisibility(View.GONE);
				textview_timeText.setVisibility(View.GONE);

				isTimerStarted = false;
				break;

			default:
				break;
			}
			return true;
		}
	}

	/**
	 * Tests one candidate target: its tag must lie in 51 to 100 and it must contain the drop
	 * point. A label tagged exactly the target's tag plus 50 matches, e.g. target 61 with label
	 * 111. The target is then shown, the label hidden and count raised.
	 */
	public void moveImg_Second(View nextChild1, View view_second, DragEvent event) {
		if (nextChild1.getTag() != null) {

			int iTag = Integer.parseInt((String) nextChild1.getTag());
			int iCnt = 100;

			// The drop point is relative to container_second, whose listener gets the event;
			// isViewContains_Second takes on-screen points.
			int[] onScreen = new int[2];
			container_second.getLocationOnScreen(onScreen);
			int xx = (int) event.getX() + onScreen[0];
			int yy = (int) event.getY() + onScreen[1];

			if (iTag <= iCnt && iTag > 50
					&& isViewContains_Second(nextChild1, xx, yy, iTag)) {

				// the dragged label matches when its tag is the target tag + 50
				if ((iTag + 50) == Integer.parseInt((String) view_second
						.getTag())) {

					nextChild1.setVisibility(View.VISIBLE);

					view_second.setVisibility(View.INVISIBLE);

					count = count + 1;
					// The success popup opens when count equals 24; count is set back to 0 only
					// when imgView_next opens the second screen.
					if (count == 24) {
						showAlert1("Bravo! Hai assemblato lo scheletro correttamente!",
								"Risposta esatta");
					}
				}
			}
		}
	}

	/**
	 * Tests an on-screen point against the view's on-screen rectangle, edges included. For tags
	 * 77, 61, 51, 52, 59, 70 and 73 only the right and bottom edges bound it. For a view at (100,
	 * 200) sized 50 by 40, point (10, 10) passes for those tags, since 10 <= 150 and 10 <= 240,
	 * while other tags reject it as left of 100.
	 */
	public static boolean isViewContains_Second(View view, int rx, int ry,
			int tag) {

		int[] l = new int[2];
		view.getLocationOnScreen(l);
		int x = l[0];
		int y = l[1];
		int w = view.getWidth();
		int h = view.getHeight();
		if (tag == 77 || tag == 61 || tag == 51 || tag == 52 || tag == 59
				|| tag == 70 || tag == 73) {
			if (rx <= x + w && ry <= y + h)
				return true;
			else
				return false;

		} else {

			if (rx < x || rx > x + w || ry < y || ry > y + h)
				return false;
			else
				return true;
		}

	}

	/**
	 * Starts a drag of the touched view with MyDragShadowBuilder_Second and keeps the view in v.
	 * Unlike the other touch listeners, it neither hides the view on touch-down nor empties a
	 * label. On a failed start it restores the static text field.
	 */
	class MyTouchListener_Second implements OnTouchListener {

		View v;

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				ClipData data = ClipData.newPlainText("" + view.getId(), ""
						+ view.getId());

				MyDragShadowBuilder_Second shadowBuilder = new MyDragShadowBuilder_Second(
						view, motionEvent.getX(), motionEvent.getY());

				v = view;

				if (!view.startDrag(data, // the data to be dragged
						shadowBuilder, // the drag shadow builder
						view, // the dragged view as local state
						0 // flags
				)) {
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

				view.setVisibility(View.VISIBLE);
			} else {
				return false;
			}
			return true;
		}
	}

}
