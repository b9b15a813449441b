/*
 * A ten-question multiple-choice quiz shown as a page of a view pager, with an optional countdown,
 * a score page and a review mode. getQuestions fills localDetailsList with two questions from each
 * set in AllSystem.randomList and shows question 0. Buttons and horizontal swipes move
 * swipePosition between 0 and 9: update saves the current choice first, then display shows the new
 * question, or revisit shows it read-only with right and wrong markers once isRevisit is set.
 * Submit or the time-over dialog calls score, which counts the saved answers and flips the
 * ViewFlipper to the results page. Each time the page is resumed, reset asks for a time limit,
 * which starts a ProgressTimer.
 */
package com.telvero.APPuntidianatomia.promo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.telvero.APPuntidianatomia.promo.model.AssessmentDetails;
import com.telvero.APPuntidianatomia.promo.model.QuestionSet;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Quiz page fragment; the host calls the IThemeListener hooks to recolour the text and the
 * IFragmentLifecycle hooks when the pager enters or leaves this page.
 */
@SuppressLint("ResourceAsColor")
public class Assessment extends Fragment implements IThemeListener, IFragmentLifecycle {
	View myView;
	TextView textView_question, textView_question_no;
	RadioGroup radioGroup1;
	RadioButton radio_Answer1, radio_Answer2, radio_Answer3, radio_Answer4;
	BindImageFromExpansableFile bindImageFromExpansableFile;

	ImageView imgview_Answer1, imgview_Answer2, imgview_Answer3, imgview_Answer4;
	private ImageView imageview_submit, imageview_reset;
	private ViewFlipper flip;
	private TextView textView_wrongAns, textView_correctAns, textView_submitText;
	private Button btn_revisit;

	private ImageView imgview_previous;
	private ImageView imgview_next;

	/**
	 * Index of the question on screen, kept in 0..9 by the navigation code; at 9 the submit
	 * control is shown.
	 */
	private int swipePosition = 0;
	/**
	 * isFirst and isLast let onScroll hand the drag back to the pager; isRevisit switches
	 * navigation from answering (update plus display) to read-only review (revisit).
	 */
	private boolean isFirst = true, isLast = true, isRevisit;

	/**
	 * The ten questions of the current attempt, each carrying the user's saved choice; entries are
	 * replaced rather than edited in place by update.
	 */
	ArrayList<AssessmentDetails> localDetailsList = new ArrayList<AssessmentDetails>();
	/**
	 * Same list object as AllSystem.randomList, so changes made elsewhere to that list are seen
	 * here.
	 */
	ArrayList<QuestionSet> localDetailsWholeList = new ArrayList<QuestionSet>();
	String currentGestureDetected;

	private ProgressBar progressBar2;
	private TextView textview_timeText;
	private Timer timer;
	private RelativeLayout timerLayout;
	private TextView timer_outline;
	/**
	 * Remaining time as a percentage; ProgressTimer sets it to 100 and lowers it by one on each
	 * counted tick.
	 */
	private int time = 100;
	private float downX;
	private float downY;
	private float upX;
	private float upY;
	private TextView textView_attemptedAns;
	/**
	 * Chosen answer as 1..4, 0 for none; starts at -1 until the radio group listener or display
	 * sets it.
	 */
	int myAnswer = -1;

	Random random;
	/**
	 * Pool of question positions; after shuffling, its first two entries pick which questions are
	 * taken from every set.
	 */
	int[] solutionArray;
	private AlertDialog levelDialog;

	private GestureDetector mGestureDetector;

	/**
	 * Smallest horizontal travel, in pixels, that onFling treats as a swipe.
	 */
	static final int MIN_DISTANCE = 30;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A view kept from an earlier creation is detached from its old parent before a fresh
		// layout is inflated.
		if (myView != null) {
			ViewGroup parent = (ViewGroup) myView.getParent();
			if (parent != null)
				parent.removeViewInLayout(myView);
		}
		try {

			myView = inflater.inflate(R.layout.assessment, null, false);

		} catch (InflateException e) {

		}
		// Reset to 0..4 on every creation so each shuffle starts from the same five values.
		solutionArray = new int[] { 0, 1, 2, 3, 4 };

		bindImageFromExpansableFile = new BindImageFromExpansableFile(
				getActivity());
		localDetailsWholeList = AllSystem.randomList;
		// Stops the pager from taking touches while the quiz is on screen; onScroll gives them
		// back at the first or last question.
		ViewPagerFragmentActivity.pager
				.requestDisallowInterceptTouchEvent(true);

		textView_question = (TextView) myView
				.findViewById(R.id.textView_question);
		textView_question_no = (TextView) myView
				.findViewById(R.id.textView_question_no);
		radioGroup1 = (RadioGroup) myView.findViewById(R.id.radioGroup1);
		radio_Answer1 = (RadioButton) myView.findViewById(R.id.radio_Answer1);
		radio_Answer2 = (RadioButton) myView.findViewById(R.id.radio_Answer2);
		radio_Answer3 = (RadioButton) myView.findViewById(R.id.radio_Answer3);
		radio_Answer4 = (RadioButton) myView.findViewById(R.id.radio_Answer4);

		imgview_Answer1 = (ImageView) myView
				.findViewById(R.id.imgview_Answer1);
		imgview_Answer2 = (ImageView) myView
				.findViewById(R.id.imgview_Answer2);
		imgview_Answer3 = (ImageView) myView
				.findViewById(R.id.imgview_Answer3);
		imgview_Answer4 = (ImageView) myView
				.findViewById(R.id.imgview_Answer4);

		imageview_submit = (ImageView) myView
				.findViewById(R.id.imageview_submit);
		imageview_reset = (ImageView) myView.findViewById(R.id.imageview_reset);
		flip = (ViewFlipper) myView.findViewById(R.id.flip);
		textView_wrongAns = (TextView) myView
				.findViewById(R.id.textView_wrongAns);
		textView_correctAns = (TextView) myView
				.findViewById(R.id.textView_correctAns);
		textView_submitText = (TextView) myView
				.findViewById(R.id.textView_submitText);
		btn_revisit = (Button) myView.findViewById(R.id.btn_revisit);
		imgview_previous = (ImageView) myView
				.findViewById(R.id.imgview_previous);
		imgview_next = (ImageView) myView.findViewById(R.id.imgview_next);

		progressBar2 = (ProgressBar) myView.findViewById(R.id.progressBar2);
		textview_timeText = (TextView) myView
				.findViewById(R.id.textview_timeText);
		timer_outline = (TextView) myView.findViewById(R.id.timer_outline);
		timerLayout = (RelativeLayout) myView.findViewById(R.id.timerLayout);
		textView_attemptedAns = (TextView) myView
				.findViewById(R.id.textView_attemptedAns);
		// -----------------------------------Previous
		// button--------------------------------------
		imgview_previous.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acts only on finger lift, and does nothing at position 0.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (swipePosition > 0) {
						imgview_next.getDrawable().setAlpha(255);
						imgview_previous.getDrawable().setAlpha(255);
						// In review mode nothing is saved; the position just moves and the
						// question is redrawn with its markers.
						if (isRevisit) {
							swipePosition = swipePosition - 1;
							revisit(swipePosition);
						} else {
							// The current choice is stored before the index changes, because
							// update reads the radio buttons, which display then overwrites.
							update(swipePosition);
							swipePosition = swipePosition - 1;
							display(swipePosition);
							ViewPagerFragmentActivity.audio.stopPlaying();
						}
					}
					// Alpha 90 dims the arrow to show there is no earlier question; 255 is full
					// opacity.
					if (swipePosition == 0) {
						imgview_previous.getDrawable().setAlpha(90);
					}
				}
				return true;
			}
		});
		// -----------------------------------Next button--------------------------------------
		imgview_next.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Below 8 the move simply goes forward; at 8 it reaches the last question (9)
					// and dims the arrow, and at 9 nothing happens.
					if (swipePosition < 8) {
						imgview_next.getDrawable().setAlpha(255);
						imgview_previous.getDrawable().setAlpha(255);
						if (isRevisit) {
							swipePosition = swipePosition + 1;
							revisit(swipePosition);
						} else {
							update(swipePosition);
							swipePosition = swipePosition + 1;
							display(swipePosition);
						}
					} else if (swipePosition == 8) {
						if (isRevisit) {
							swipePosition = swipePosition + 1;
							revisit(swipePosition);
						} else {
							update(swipePosition);
							swipePosition = swipePosition + 1;
							display(swipePosition);
						}
						// After moving from 8 to 9 there is no later question, so the arrow is
						// dimmed.
						imgview_next.getDrawable().setAlpha(90);
					}
				}
				return true;
			}
		});

		imageview_submit.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Press shows the highlighted image and lift shows the normal one; the submit work
				// runs only on lift.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					imageview_submit.setImageResource(R.drawable.submit_over);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					imageview_submit.setImageResource(R.drawable.submit_nor);
					// A running countdown is stopped and its display put back to full so the next
					// attempt starts from 100%.
					if (timer != null) {
						timer.cancel();
						timer = null;
						progressBar2.setProgress(100);
						textview_timeText.setText("100%");
					}
					ViewPagerFragmentActivity.audio.stopPlaying();
					// Submit is shown only at index 9 (see display), so this saves the last
					// question's choice before scoring.
					update(9);
					score();

				}
				return true;
			}
		});

		imageview_reset.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					imageview_reset.setImageResource(R.drawable.reset_over);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// Starts a new attempt: back to question 0, leave review mode, draw fresh
					// questions and ask for a new time limit.
					imageview_reset.setImageResource(R.drawable.reset_nor);
					swipePosition = 0;
					isRevisit = false;
					getQuestions();
					ViewPagerFragmentActivity.audio
							.playSelectedTextAudio("ass_select_time");
					reset();

				}
				return true;
			}
		});

		btn_revisit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the timer, enters review mode and steps the flipper back from the results
				// page to the question page at question 0.
				timerLayout.setVisibility(View.INVISIBLE);
				isRevisit = true;
				flip.showPrevious();
				swipePosition = 0;
				revisit(0);
				imgview_previous.getDrawable().setAlpha(90);
				imgview_next.getDrawable().setAlpha(255);
			}
		});

		radioGroup1
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Maps the checked button's ID to 1..4; clearCheck reports -1, which falls
						// to the default and sets 0.
						switch (checkedId) {
						case R.id.radio_Answer1:

							myAnswer = 1;

							break;
						case R.id.radio_Answer2:

							myAnswer = 2;

							break;
						case R.id.radio_Answer3:

							myAnswer = 3;

							break;
						case R.id.radio_Answer4:

							myAnswer = 4;

							break;
						default:

							myAnswer = 0;
							break;
						}
					}
				});

		final LinearLayout layout_questionAnswer = (LinearLayout) myView
				.findViewById(R.id.layout_questionAnswer);
		mGestureDetector = new GestureDetector(getActivity(),
				new GestureListener());
		layout_questionAnswer.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		});

		// Each answer button unchecks the other three, so at most one is checked when update tests
		// them in order.
		radio_Answer1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				radio_Answer2.setChecked(false);
				radio_Answer3.setChecked(false);
				radio_Answer4.setChecked(false);
			}

		});
		radio_Answer2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				radio_Answer1.setChecked(false);
				radio_Answer3.setChecked(false);
				radio_Answer4.setChecked(false);

			}

		});
		radio_Answer3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				radio_Answer2.setChecked(false);
				radio_Answer1.setChecked(false);
				radio_Answer4.setChecked(false);
			}

		});
		radio_Answer4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				radio_Answer2.setChecked(false);
				radio_Answer3.setChecked(false);
				radio_Answer1.setChecked(false);
			}

		});

		// Questions are built once the views and listeners exist, because display writes into
		// those views.
		getQuestions();

		return myView;
	}

	/**
	 * Prepares a fresh attempt and shows a dialog that must be answered to choose the time limit.
	 */
	protected void reset() {
		imgview_previous.getDrawable().setAlpha(90);
		imgview_next.getDrawable().setAlpha(255);
		timerLayout.setVisibility(View.INVISIBLE);

		radio_Answer1.setClickable(true);
		radio_Answer2.setClickable(true);
		radio_Answer3.setClickable(true);
		radio_Answer4.setClickable(true);

		imgview_Answer1.setImageResource(R.drawable.ass_trans);
		imgview_Answer2.setImageResource(R.drawable.ass_trans);
		imgview_Answer3.setImageResource(R.drawable.ass_trans);
		imgview_Answer4.setImageResource(R.drawable.ass_trans);

		// Both flags cleared so onScroll keeps the pager from taking swipes until an edge is
		// reached again.
		isFirst = false;
		isLast = false;
		CharSequence[] items = { " 80 secondi ", " 100 secondi ",
				" 120 secondi ", " Nessuno " };

		final ContextThemeWrapper cw = new ContextThemeWrapper(getActivity(),
				R.style.AlertDialogTheme);
		AlertDialog.Builder builder = new AlertDialog.Builder(cw);
		ArrayAdapter<CharSequence> arrayAdapter = new ArrayAdapter<CharSequence>(
				getActivity(), R.layout.single_choice_items);
		arrayAdapter.addAll(items);

		builder.setTitle("Select appropriate time limit to take up this assessment (10 questions)");

		// -1 means no row is preselected.
		builder.setSingleChoiceItems(arrayAdapter, -1,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						// Rows 0..2 start a countdown ticking every 800, 1000 or 1200 ms, about
						// 80, 100 or 120 seconds in all, and show the matching timer outline.
						switch (item) {
						case 0:
							new ProgressTimer(800);
							timerLayout.setVisibility(View.VISIBLE);
							timer_outline.setBackgroundResource(R.drawable.timer_80);
							break;
						case 1:
							new ProgressTimer(1000);
							timerLayout.setVisibility(View.VISIBLE);
							timer_outline
									.setBackgroundResource(R.drawable.timer_100);
							break;
						case 2:
							new ProgressTimer(1200);
							timerLayout.setVisibility(View.VISIBLE);
							timer_outline
									.setBackgroundResource(R.drawable.timer_120);
							break;
						// Row 3 runs without any time limit, so no timer is created.
						case 3:
							timerLayout.setVisibility(View.INVISIBLE);
							break;

						default:
							break;
						}

						// Any choice closes the dialog at once.
						levelDialog.dismiss();
					}
				});

		levelDialog = builder.create();
		TextView title = new TextView(getActivity());
		title.setText("Seleziona il limite di tempo necessario per completare la verifica contenente 10 domande a risposta chiusa.");
		title.setGravity(Gravity.CENTER);
		title.setTextSize(14);
		title.setPadding(5, 5, 5, 5);
		title.setTextColor(Color.WHITE);
		levelDialog.setCustomTitle(title);
		// Neither a touch outside nor back closes the dialog, so the user has to pick one of the
		// four rows.
		levelDialog.setCanceledOnTouchOutside(false);
		levelDialog.setCancelable(false);

		levelDialog.show();
		// Closing the dialog stops the prompt audio played when it was shown.
		levelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				ViewPagerFragmentActivity.audio.stopPlaying();
			}
		});

	}

	/**
	 * Rebuilds the attempt: clears the old list and check, takes two questions from every set,
	 * then shows the first.
	 */
	void getQuestions() {
		localDetailsList.clear();
		radioGroup1.clearCheck();

		// -------------------

		int questionSetCount = localDetailsWholeList.size();
		random = new Random(System.currentTimeMillis());
		// After the shuffle the first two entries are two different values from 0..4, so the two
		// questions taken from a set are never the same.
		shuffleArray(solutionArray);

		int randomQuestionIndex;

		// The same two positions are used for every set; for example a shuffle giving {3, 0, ...}
		// takes question 3 and then question 0 from each.
		randomQuestionIndex = solutionArray[0];
		int randomQuestionIndex1 = solutionArray[1];

		// Set i supplies entries 2i and 2i+1; every set's assessmentList must reach the chosen
		// positions, which can be as high as 4, and each optionList needs four options.
		for (int i = 0; i < questionSetCount; i++) {

			AssessmentDetails assessmentDetails = new AssessmentDetails();
			assessmentDetails.Question = localDetailsWholeList.get(i).assessmentList
					.get(randomQuestionIndex).Question;

			assessmentDetails.option1 = localDetailsWholeList.get(i).assessmentList
					.get(randomQuestionIndex).optionList.get(0);
			assessmentDetails.option2 = localDetailsWholeList.get(i).assessmentList
					.get(randomQuestionIndex).optionList.get(1);
			assessmentDetails.option3 = localDetailsWholeList.get(i).assessmentList
					.get(randomQuestionIndex).optionList.get(2);
			assessmentDetails.option4 = localDetailsWholeList.get(i).assessmentList
					.get(randomQuestionIndex).optionList.get(3);

			assessmentDetails.Answer = localDetailsWholeList.get(i).assessmentList
					.get(randomQuestionIndex).Answer;
			assessmentDetails.image = localDetailsWholeList.get(i).assessmentList
					.get(randomQuestionIndex).image;
			// Both selection fields start at 0, which display reads as unanswered and score skips.
			assessmentDetails.selectedOption = 0;
			assessmentDetails.selectedAnswer = 0;

			localDetailsList.add(assessmentDetails);

			// -------------------------
			AssessmentDetails assessmentDetails1 = new AssessmentDetails();

			assessmentDetails1.Question = localDetailsWholeList.get(i).assessmentList
					.get(randomQuestionIndex1).Question;

			assessmentDetails1.option1 = localDetailsWholeList.get(i).assessmentList
					.get(randomQuestionIndex1).optionList.get(0);
			assessmentDetails1.option2 = localDetailsWholeList.get(i).assessmentList
					.get(randomQuestionIndex1).optionList.get(1);
			assessmentDetails1.option3 = localDetailsWholeList.get(i).assessmentList
					.get(randomQuestionIndex1).optionList.get(2);
			assessmentDetails1.option4 = localDetailsWholeList.get(i).assessmentList
					.get(randomQuestionIndex1).optionList.get(3);

			assessmentDetails1.Answer = localDetailsWholeList.get(i).assessmentList
					.get(randomQuestionIndex1).Answer;
			assessmentDetails1.image = localDetailsWholeList.get(i).assessmentList
					.get(randomQuestionIndex1).image;
			assessmentDetails1.selectedOption = 0;
			assessmentDetails1.selectedAnswer = 0;
			localDetailsList.add(assessmentDetails1);
			// -----------------------------

		}

		// -------------------

		display(0);

	}

	/**
	 * Shows a question with its text URL-decoded as UTF-8 and restores the saved choice; at index
	 * 9 it shows submit and plays the submit prompt.
	 */
	void display1(int index) {
		String decodeString = null;
		try {
			// If decoding throws, the stack trace is printed and the question text is set from a
			// null string.
			decodeString = URLDecoder.decode(localDetailsList.get(index).Question, "UTF-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		textView_question_no.setText((index + 1) + ")");
		textView_question.setText(decodeString);
		radio_Answer1.setText(localDetailsList.get(index).option1);
		radio_Answer2.setText(localDetailsList.get(index).option2);
		radio_Answer3.setText(localDetailsList.get(index).option3);
		radio_Answer4.setText(localDetailsList.get(index).option4);

		switch (localDetailsList.get(index).selectedOption) {
		case R.id.radio_Answer1:
			radio_Answer1.setChecked(true);
			myAnswer = 1;
			break;
		case R.id.radio_Answer2:
			radio_Answer2.setChecked(true);
			myAnswer = 2;
			break;
		case R.id.radio_Answer3:
			radio_Answer3.setChecked(true);
			myAnswer = 3;
			break;
		case R.id.radio_Answer4:
			radio_Answer4.setChecked(true);
			myAnswer = 4;
			break;
		default:
			myAnswer = 0;
			radioGroup1.clearCheck();
			break;
		}

		if (index == 9) {
			imageview_submit.setVisibility(View.VISIBLE);
			textView_submitText.setVisibility(View.VISIBLE);
			ViewPagerFragmentActivity.audio
					.playSelectedTextAudio("ass_submit_text");
		} else {
			imageview_submit.setVisibility(View.GONE);
			textView_submitText.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows question index with its options and restores any saved choice; with an empty list only
	 * the number label is set.
	 */
	void display(int index) {
		textView_question_no.setText((index + 1) + ")");

		if (localDetailsList == null || localDetailsList.size() == 0) {

		} else {
			textView_question.setText(localDetailsList.get(index).Question);

			if (localDetailsList.size() > 0) {
				radio_Answer1.setText(localDetailsList.get(index).option1);
				radio_Answer2.setText(localDetailsList.get(index).option2);
				radio_Answer3.setText(localDetailsList.get(index).option3);
				radio_Answer4.setText(localDetailsList.get(index).option4);

				System.err.println("Image >>> "
						+ localDetailsList.get(index).image);

				// All four are unchecked first so a check left from the question before does not
				// show on this one.
				radio_Answer1.setChecked(false);
				radio_Answer2.setChecked(false);
				radio_Answer3.setChecked(false);
				radio_Answer4.setChecked(false);

				// selectedOption holds the checked button's view ID as saved by update, not a
				// number 1..4.
				switch (localDetailsList.get(index).selectedOption) {
				case R.id.radio_Answer1:

					radio_Answer1.setChecked(true);
					myAnswer = 1;

					break;
				case R.id.radio_Answer2:

					radio_Answer2.setChecked(true);
					myAnswer = 2;

					break;
				case R.id.radio_Answer3:

					radio_Answer3.setChecked(true);
					myAnswer = 3;

					break;
				case R.id.radio_Answer4:

					radio_Answer4.setChecked(true);
					myAnswer = 4;

					break;
				default:
					myAnswer = 0;

					radio_Answer1.setChecked(false);
					radio_Answer2.setChecked(false);
					radio_Answer3.setChecked(false);
					radio_Answer4.setChecked(false);
					break;
				}
			}
			// The last question shows submit and its caption and sets up the submit-text audio;
			// reset stays hidden on both branches while answering.
			if (index == 9) {
				imageview_submit.setVisibility(View.VISIBLE);
				textView_submitText.setVisibility(View.VISIBLE);
				ViewPagerFragmentActivity.audio = new HumanAnatomyAudio(
						"ass_submit_text", getActivity());
				imageview_reset.setVisibility(View.GONE);
			} else {
				imageview_submit.setVisibility(View.GONE);
				textView_submitText.setVisibility(View.GONE);
				imageview_reset.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Read-only view that URL-decodes the texts and marks the choice and the correct answer with
	 * drawables on the buttons themselves.
	 */
	void revisit1(int index) {
		radio_Answer1.setClickable(false);
		radio_Answer2.setClickable(false);
		radio_Answer3.setClickable(false);
		radio_Answer4.setClickable(false);
		imageview_submit.setVisibility(View.GONE);
		textView_submitText.setVisibility(View.GONE);
		radioGroup1.clearCheck();
		String decodeString;
		try {
			decodeString = URLDecoder.decode(localDetailsList.get(index).Question, "UTF-8");
			textView_question_no.setText((index + 1) + ")");
			textView_question.setText(decodeString);
			radio_Answer1.setText(URLDecoder.decode(localDetailsList.get(index).option1, "UTF-8"));
			radio_Answer2.setText(URLDecoder.decode(localDetailsList.get(index).option2, "UTF-8"));
			radio_Answer3.setText(URLDecoder.decode(localDetailsList.get(index).option3, "UTF-8"));
			radio_Answer4.setText(URLDecoder.decode(localDetailsList.get(index).option4, "UTF-8"));
			
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		// Old left-side markers are removed first so a marker from another question does not stay
		// on a button.
		radio_Answer1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		radio_Answer2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		radio_Answer3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		radio_Answer4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

		imgview_Answer1.setImageResource(R.drawable.ass_trans);
		imgview_Answer2.setImageResource(R.drawable.ass_trans);
		imgview_Answer3.setImageResource(R.drawable.ass_trans);
		imgview_Answer4.setImageResource(R.drawable.ass_trans);

		switch (localDetailsList.get(index).selectedOption) {
		case R.id.radio_Answer1:
			radio_Answer1.setChecked(true);
			radio_Answer1
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.wrong_answer, 0, 0, 0);
			break;
		case R.id.radio_Answer2:
			radio_Answer2.setChecked(true);
			radio_Answer2
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.wrong_answer, 0, 0, 0);
			break;
		case R.id.radio_Answer3:
			radio_Answer3.setChecked(true);
			radio_Answer3
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.wrong_answer, 0, 0, 0);
			break;
		case R.id.radio_Answer4:
			radio_Answer4.setChecked(true);
			radio_Answer4
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.wrong_answer, 0, 0, 0);
			break;

		default:
			break;
		}
		switch (localDetailsList.get(index).Answer) {
		case 1:
			radio_Answer1
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.right_answer, 0, 0, 0);
			break;
		case 2:
			radio_Answer2
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.right_answer, 0, 0, 0);
			break;
		case 3:
			radio_Answer3
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.right_answer, 0, 0, 0);
			break;
		case 4:
			radio_Answer4
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.right_answer, 0, 0, 0);
			break;

		default:
			break;
		}
	}

	/**
	 * Read-only review of one question: answers can't be changed, the user's choice gets a wrong
	 * marker and the correct option a right marker.
	 */
	void revisit(int index) {
		// Unclickable buttons keep the review from changing saved choices.
		radio_Answer1.setClickable(false);
		radio_Answer1.setChecked(false);
		radio_Answer2.setClickable(false);
		radio_Answer2.setChecked(false);
		radio_Answer3.setClickable(false);
		radio_Answer3.setChecked(false);
		radio_Answer4.setClickable(false);
		radio_Answer4.setChecked(false);
		imageview_submit.setVisibility(View.GONE);
		textView_submitText.setVisibility(View.GONE);

		textView_question_no.setText((index + 1) + ")");
		textView_question.setText(localDetailsList.get(index).Question);
		radio_Answer1.setText(localDetailsList.get(index).option1);
		radio_Answer2.setText(localDetailsList.get(index).option2);
		radio_Answer3.setText(localDetailsList.get(index).option3);
		radio_Answer4.setText(localDetailsList.get(index).option4);

		imgview_Answer1.setImageResource(R.drawable.ass_trans);
		imgview_Answer2.setImageResource(R.drawable.ass_trans);
		imgview_Answer3.setImageResource(R.drawable.ass_trans);
		imgview_Answer4.setImageResource(R.drawable.ass_trans);

		// Every chosen option first gets the wrong marker; the next switch covers it if the choice
		// was correct.
		switch (localDetailsList.get(index).selectedOption) {
		case R.id.radio_Answer1:
			radio_Answer1.setChecked(true);
			imgview_Answer1.setImageResource(R.drawable.wrong_answer);
			break;
		case R.id.radio_Answer2:
			radio_Answer2.setChecked(true);
			imgview_Answer2.setImageResource(R.drawable.wrong_answer);
			break;
		case R.id.radio_Answer3:
			radio_Answer3.setChecked(true);
			imgview_Answer3.setImageResource(R.drawable.wrong_answer);
			break;
		case R.id.radio_Answer4:
			radio_Answer4.setChecked(true);
			imgview_Answer4.setImageResource(R.drawable.wrong_answer);
			break;

		default:
			break;
		}
		// Answer is 1..4, so this switch uses option numbers while the one above uses view IDs;
		// for example a choice of radio_Answer2 with Answer 2 ends with only the right marker on
		// option 2.
		switch (localDetailsList.get(index).Answer) {
		case 1:
			imgview_Answer1.setImageResource(R.drawable.right_answer);
			break;
		case 2:
			imgview_Answer2.setImageResource(R.drawable.right_answer);
			break;
		case 3:
			imgview_Answer3.setImageResource(R.drawable.right_answer);
			break;
		case 4:
			imgview_Answer4.setImageResource(R.drawable.right_answer);
			break;

		default:
			break;
		}
		// Reset is offered only on the last reviewed question; submit stays hidden in review.
		if (index == 9) {
			imageview_submit.setVisibility(View.GONE);
			textView_submitText.setVisibility(View.GONE);
			imageview_reset.setVisibility(View.VISIBLE);
		} else {
			imageview_submit.setVisibility(View.GONE);
			textView_submitText.setVisibility(View.GONE);
			imageview_reset.setVisibility(View.GONE);
		}
	}

	/**
	 * Turns drags on the question area into question changes and decides when the pager may take
	 * over.
	 */
	class GestureListener extends SimpleOnGestureListener {

		/**
		 * Saves where the touch began, for onFling's distance, and keeps the pager from taking the
		 * gesture.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			downX = e.getX();
			downY = e.getY();
			ViewPagerFragmentActivity.pager
					.requestDisallowInterceptTouchEvent(true);
			return true;
		}

		/**
		 * Compares the saved down point with the fling's end point to pick a direction.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			currentGestureDetected = "InOnScroll >>> " + e1.toString() + "  "
					+ e2.toString();
			boolean result = true;
			upX = e2.getX();
			upY = e2.getY();
			// Positive deltaX means the finger moved left. For example down at x=200 and up at
			// x=120 gives 80, over 30, so onRightToLeftSwipe runs and the next question is shown.
			float deltaX = downX - upX;
			float deltaY = downY - upY;

			// FILTER THE USER'S SWIPE EVENT.
			// FIRST CHECK HORIZONTAL SWIPE ----------
			if (Math.abs(deltaX) > MIN_DISTANCE) {
				// Negative deltaX means the finger moved right, so the previous question is shown.
				if (deltaX < 0) {
					onLeftToRightSwipe();
					return true;
				}
				if (deltaX > 0) {
					onRightToLeftSwipe();
					return true;
				}
			} else {
				result = false;
			}
			// only go here if no horizontal swipe was handled.
			if (Math.abs(deltaY) > MIN_DISTANCE) {

			} else {
				// Travel of 30 pixels or less on both axes is reported as not handled.
				result = false;
			}
			return result;
		}

		/**
		 * Taps are consumed so they are not treated as the start of another gesture.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent ev) {

			return true;
		}

		@Override
		public void onShowPress(MotionEvent ev) {

		}

		@Override
		public void onLongPress(MotionEvent ev) {

		}

		@Override
		public boolean onScroll(MotionEvent e, MotionEvent e1,
				float distanceX, float distanceY) {
			// let the pager take over the swipe at the first or last question
			if (isFirst || isLast) {
				ViewPagerFragmentActivity.pager
						.requestDisallowInterceptTouchEvent(false);
			}

			return true;
		}

	}

	/**
	 * Goes to the next question; from the last one it marks the edge and moves the pager to page
	 * 5.
	 */
	public void onRightToLeftSwipe() {
		isFirst = false;
		isLast = false;

		if (swipePosition < 8) {
			imgview_next.getDrawable().setAlpha(255);
			imgview_previous.getDrawable().setAlpha(255);
			isLast = false;
			if (isRevisit) {
				swipePosition = swipePosition + 1;
				revisit(swipePosition);
			} else {
				update(swipePosition);
				swipePosition = swipePosition + 1;
				display(swipePosition);
			}
		} else if (swipePosition == 8) {
			if (isRevisit) {
				swipePosition = swipePosition + 1;
				revisit(swipePosition);
			} else {
				update(swipePosition);
				swipePosition = swipePosition + 1;
				display(swipePosition);
			}
		} else if (swipePosition > 8) {
			// Past question 8 there is no later question, so the swipe is passed on to the pager.
			isLast = true;
			ViewPagerFragmentActivity.pager.setCurrentItem(5);
		}

		// Once on the last question the next arrow is dimmed.
		if (swipePosition > 8) {
			imgview_next.getDrawable().setAlpha(90);
		}
	}

	/**
	 * Goes to the previous question; from the first one it marks the edge and moves the pager to
	 * page 2.
	 */
	public void onLeftToRightSwipe() {
		isLast = false;
		isFirst = false;
		if (swipePosition > 0) {
			isFirst = false;
			imgview_next.getDrawable().setAlpha(255);
			if (isRevisit) {
				swipePosition = swipePosition - 1;
				revisit(swipePosition);
			} else {
				update(swipePosition);
				swipePosition = swipePosition - 1;
				display(swipePosition);
			}
		} else {
			// At question 0 there is nothing earlier, so the swipe leaves the quiz for pager page
			// 2.
			isFirst = true;
			ViewPagerFragmentActivity.pager.setCurrentItem(2);
		}

	};

	/**
	 * Saves index with the radio group's checked ID and myAnswer; the image field is not carried
	 * over.
	 */
	void update1(int index) {
		AssessmentDetails assessmentDetails = new AssessmentDetails();
		assessmentDetails.Question = localDetailsList.get(index).Question;
		assessmentDetails.option1 = localDetailsList.get(index).option1;
		assessmentDetails.option2 = localDetailsList.get(index).option2;
		assessmentDetails.option3 = localDetailsList.get(index).option3;
		assessmentDetails.option4 = localDetailsList.get(index).option4;
		assessmentDetails.Answer = localDetailsList.get(index).Answer;
		// getCheckedRadioButtonId gives -1 when no button is checked.
		assessmentDetails.selectedOption = radioGroup1
				.getCheckedRadioButtonId();
		assessmentDetails.selectedAnswer = myAnswer;

		localDetailsList.set(index, assessmentDetails);
	}

	/**
	 * Stores the user's choice for question index by replacing its entry with a copy that carries
	 * the checked button's ID and its number.
	 */
	void update(int index) {
		AssessmentDetails assessmentDetails = new AssessmentDetails();
		assessmentDetails.Question = localDetailsList.get(index).Question;
		assessmentDetails.option1 = localDetailsList.get(index).option1;
		assessmentDetails.option2 = localDetailsList.get(index).option2;
		assessmentDetails.option3 = localDetailsList.get(index).option3;
		assessmentDetails.option4 = localDetailsList.get(index).option4;
		assessmentDetails.Answer = localDetailsList.get(index).Answer;
		assessmentDetails.image = localDetailsList.get(index).image;

		// The first checked button wins; if none is checked, selectedOption keeps the new object's
		// default and selectedAnswer takes myAnswer as it stands, which display sets to 0 for an
		// unanswered question.
		if (radio_Answer1.isChecked()) {
			assessmentDetails.selectedOption = R.id.radio_Answer1;
			myAnswer = 1;
		} else if (radio_Answer2.isChecked()) {
			assessmentDetails.selectedOption = R.id.radio_Answer2;
			myAnswer = 2;
		} else if (radio_Answer3.isChecked()) {
			assessmentDetails.selectedOption = R.id.radio_Answer3;
			myAnswer = 3;
		} else if (radio_Answer4.isChecked()) {
			assessmentDetails.selectedOption = R.id.radio_Answer4;
			myAnswer = 4;
		}

		// myAnswer is also left at this value for whichever screen is drawn next.
		assessmentDetails.selectedAnswer = myAnswer;
		localDetailsList.set(index, assessmentDetails);

	}

	/**
	 * Counts right and wrong answers over the ten saved entries and shows them on the results
	 * page.
	 */
	void score() {
		timerLayout.setVisibility(View.INVISIBLE);
		int wrongAnsCount = 0, correctAnsCount = 0;
		for (int i = 0; i < 10; i++) {
			// An answer of 0 is unanswered and counts as neither right nor wrong.
			if (localDetailsList.get(i).selectedAnswer != 0) {

				if (localDetailsList.get(i).selectedAnswer == localDetailsList
						.get(i).Answer) {
					correctAnsCount++;
				} else {
					wrongAnsCount++;

				}

			}

		}
		textView_correctAns.setText("Risposte esatte               "
				+ correctAnsCount);
		textView_wrongAns.setText("Risposte sbagliate"
				+ "          " + wrongAnsCount);
		// Attempted is right plus wrong; for example 6 right and 2 wrong shows 8 of 10.
		int totalAttempted = correctAnsCount + wrongAnsCount;
		textView_attemptedAns.setText("Hai risposto a " + totalAttempted
				+ " domande su 10");
		// The results page is the next child of the flipper; the revisit button steps back with
		// showPrevious.
		flip.showNext();

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Fisher-Yates shuffle in place: each slot from the end down swaps with a random slot at or
	 * before it, so every order of the array is equally likely.
	 */
	static void shuffleArray(int[] ar) {

		Random rnd = new Random();
		for (int i = ar.length - 1; i > 0; i--) {
			// nextInt(i + 1) gives 0..i, so a slot may stay where it is.
			int index = rnd.nextInt(i + 1);
			// Simple swap
			int a = ar[index];
			ar[index] = ar[i];
			ar[i] = a;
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
	 * Theme 1 draws the question and answer text in black; ThemeTwo does the same and ThemeThree
	 * uses white.
	 */
	void ThemeOne() {
		textView_question_no.setTextColor(getResources().getColor(R.color.black));
		textView_question.setTextColor(getResources().getColor(R.color.black));
		radio_Answer1.setTextColor(getResources().getColor(R.color.black));
		radio_Answer2.setTextColor(getResources().getColor(R.color.black));
		radio_Answer3.setTextColor(getResources().getColor(R.color.black));
		radio_Answer4.setTextColor(getResources().getColor(R.color.black));
		textView_submitText.setTextColor(getResources().getColor(R.color.black));

	}

	void ThemeTwo() {
		textView_question_no.setTextColor(getResources().getColor(R.color.black));
		textView_question.setTextColor(getResources().getColor(R.color.black));
		radio_Answer1.setTextColor(getResources().getColor(R.color.black));
		radio_Answer2.setTextColor(getResources().getColor(R.color.black));
		radio_Answer3.setTextColor(getResources().getColor(R.color.black));
		radio_Answer4.setTextColor(getResources().getColor(R.color.black));
		textView_submitText.setTextColor(getResources().getColor(R.color.black));

	}

	void ThemeThree() {
		textView_question_no.setTextColor(getResources().getColor(R.color.white));
		textView_question.setTextColor(getResources().getColor(R.color.white));
		radio_Answer1.setTextColor(getResources().getColor(R.color.white));
		radio_Answer2.setTextColor(getResources().getColor(R.color.white));
		radio_Answer3.setTextColor(getResources().getColor(R.color.white));
		radio_Answer4.setTextColor(getResources().getColor(R.color.white));
		textView_submitText.setTextColor(getResources().getColor(R.color.white));

	}

	/**
	 * When the pager leaves this page the quiz is put back to a fresh first question and any
	 * countdown is stopped.
	 */
	@Override
	public void onPauseFragment() {
		if (myView != null) {
			swipePosition = 0;
			isRevisit = false;

			// Child 0 is the question page, so leaving from the results page does not come back to
			// it.
			flip.setDisplayedChild(0);
			timerLayout.setVisibility(View.INVISIBLE);
			getQuestions();

		}

		// A running countdown is cancelled so it can't run timeOver on a page that is no longer
		// shown.
		if (timer != null) {
			timer.cancel();
			timer = null;
			progressBar2.setProgress(100);
			textview_timeText.setText("100%");
		}
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	}

	/**
	 * Destroying this fragment also finishes the host activity.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().finish();

		Runtime.getRuntime().gc();

	}

	/**
	 * Each time the pager shows this page it starts a new timed attempt and applies the saved
	 * theme.
	 */
	@Override
	public void onResumeFragment() {

		if (myView != null) {
			timerLayout.setVisibility(View.INVISIBLE);

			ViewPagerFragmentActivity.audio = new HumanAnatomyAudio(
					"ass_select_time", getActivity());
			// reset shows the time-limit dialog; the audio created just above is the one its
			// dismiss listener stops.
			reset();

			SharedPreferences settingsTheme = getActivity()
					.getSharedPreferences("ThemeColor", Context.MODE_PRIVATE);
			// Theme 1 is used when no theme has been saved; unknown values leave the colours as
			// they are.
			int themeType = settingsTheme.getInt("ThemeType", 1);
			switch (themeType) {

			case 1:
				ThemeOne();
				break;
			case 2:
				ThemeTwo();
				break;
			case 3:
				ThemeThree();
				break;

			default:
				break;
			}
		}
		try {
			SharedPreferences settingsSystem = getActivity()
					.getSharedPreferences("ThemeColor", Context.MODE_PRIVATE);
			int systemType = settingsSystem.getInt("System", 0);
			switch (systemType) {

			default:
				break;

			}

		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		// Sends a screen view to Google Analytics with the screen name set through the &cd
		// parameter.
		Tracker easyTracker = EasyTracker.getInstance(getActivity());
		// MapBuilder.createAppView() is the method for Google Analytics
		// parameters setup
		easyTracker.set("&cd", "Assessment - 2131558493");
		easyTracker.send(MapBuilder.createAppView().build());

	}

	// ////////////////////////////// TIME UP
	private void timeOver() {
		// Shows a dialog that can only be closed with its button, which saves the current choice
		// and scores the attempt.
		progressBar2.setProgress(0);
		final Dialog dialog = new Dialog(getActivity());
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.timeover_alert);
		dialog.setCancelable(false);
		TextView textview_title = (TextView) dialog
				.findViewById(R.id.textView_title);
		textview_title.setText("Tempo scaduto!");
		textview_title.setTextColor(getResources().getColor(R.color.green));
		TextView textView_message = (TextView) dialog
				.findViewById(R.id.textView_message);
		textView_message.setText(R.string.timeskel);
		textView_message.setTextColor(Color.BLACK);

		Button btn_close = (Button) dialog.findViewById(R.id.btn_close);
		btn_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// swipePosition never goes past 9, so both branches save the question on screen.
				if (swipePosition < 9) {
					update(swipePosition);
				} else {
					update(9);
				}
				dialog.dismiss();

				score();

			}
		});

		dialog.show();
	}

	// ---------------------PROGRESS TIMER
	// ------------------------------------------
	private class ProgressTimer {

		/**
		 * One repeating task that lowers the countdown and updates the progress bar and percentage
		 * text.
		 */
		TimerTask task;

		/**
		 * Creating one starts the countdown at once; tickPeriod is the time in ms per percent.
		 */
		public ProgressTimer(int tickPeriod) {

			// Any earlier timer is cancelled first so only one countdown lowers time at a time.
			if (timer != null) {
				timer.cancel();
				timer = null;
			}

			timer = new Timer();
			time = 100;
			task = new TimerTask() {

				public void run() {
					// Ticks that arrive while no activity is attached are skipped and do not lower
					// time.
					if (getActivity() != null)
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {

								// While the notes flag is set, ticks change nothing, so the
								// countdown pauses and resumes where it was.
								if (!ViewPagerFragmentActivity.isNotesClicked) {
									// After the tick that shows 0% time goes to -1, so the next
									// tick stops the timer and opens the time-over dialog.
									if (time < 0) {
										timer.cancel();
										timeOver();

									} else {
										textview_timeText.setText(time + "%");
										progressBar2.setProgress(time);

									}
									// Lowered on every counted tick, including the one that ends
									// the countdown.
									time--;

								}
							}
						});
				}
			};

			// Ticks start at once and repeat every tickPeriod ms. The countdown runs from 100 to 0
			// and then one more tick reaches -1, so the whole limit is about 100 × tickPeriod. For
			// example, 800 ms gives about 80 s.
			timer.schedule(task, 0, tickPeriod);

		}

	}

	private Bitmap decodeResourceDrawable(int drawableid) {

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = false;

		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

		return BitmapFactory.decodeResource(getActivity()
				.getResources(), drawableid);

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onStop() {
		super.onStop();
		// Tells the analytics tracker the activity has stopped.
		EasyTracker.getInstance(this.getActivity()).activityStop(
				getActivity());

	}

}
