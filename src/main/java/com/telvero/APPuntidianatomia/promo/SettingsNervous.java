/*
 * A crossword fragment with 64 single-letter cells, six target words and an on-screen letter
 * keyboard. The system keyboard never opens; letter buttons write into the cell whose view id is
 * held in the shared field id, and focus listeners keep that field current. Each cell's
 * TextWatcher keeps one character and moves focus along the word. At crossings it uses the last
 * typed or deleted cell to choose the next one. Submit enables once every cell is filled, then
 * checkAnswers rebuilds each word from its cells and marks it right or wrong. reset must run
 * before use, because it empties the grid and puts the focus on cell 1.
 */
package com.telvero.APPuntidianatomia.promo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.telvero.APPuntidianatomia.promo.core.Utils;

/**
 * Implements the theme callbacks, which recolour the labels, and the pager lifecycle, whose resume
 * resets the puzzle and shows the intro dialog.
 */
public class SettingsNervous extends Fragment implements IThemeListener, IFragmentLifecycle{

	/**
	 * Kept across onCreateView calls; if inflation throws, the previous view is returned again.
	 */
	private View myView;
	/**
	 * Tag number (1–64) of the cell last completed by typing. Crossing cells read it to tell which
	 * word the user is following.
	 */
	private int previousSelectedView;

	/**
	 * Android view id, not the tag, of the cell that letter buttons write into. It is set to cell
	 * 1 at start and in reset, and updated on every focus change.
	 */
	int id = 0;
	/**
	 * Cleared by setImage on any wrong word and set back to true only by reset.
	 */
	private boolean isCorrect = true;;
	private TextView submitBtn, resetBtn, answerBtn;
	Dialog dialog;
	TextWatcher tWatcher;
	private TextView cross1, cross2, cross3, cross4, cross5, cross6;
	private RelativeLayout alphabeticLayout;
	/**
	 * Tag number of the cell last cleared with the delete key. It chooses the backward step at
	 * crossing cells.
	 */
	private int previousSelectedView1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Detaches a view kept from an earlier creation so it can be attached again if inflation
		// below fails.
		if (myView != null) {
			ViewGroup parent = (ViewGroup) myView.getParent();
			if (parent != null)
				parent.removeView(myView);
		}
		try {
			// Inflates through a theme wrapper so the layout takes the style chosen by
			// Utils.getThemeStyle.
			Context contextThemeWrapper = new ContextThemeWrapper(getActivity(),
					Utils.getThemeStyle(getActivity()));
			LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
			myView = localInflater.inflate(R.layout.crossword_italian, container, false);

		} catch (InflateException e) {
		}
		if (myView != null) {

			cross1 = (TextView) myView.findViewById(R.id.cross_1);
			cross2 = (TextView) myView.findViewById(R.id.cross_2);
			cross3 = (TextView) myView.findViewById(R.id.cross_3);
			cross4 = (TextView) myView.findViewById(R.id.cross_4);
			cross5 = (TextView) myView.findViewById(R.id.cross_5);
			cross6 = (TextView) myView.findViewById(R.id.cross_6);

			alphabeticLayout = (RelativeLayout) myView.findViewById(R.id.alphabetic_layout);

			// Right/wrong marks stay hidden until Submit.
			showHideCrossSymbol(View.GONE);

			// Cells are found by resource name editText1..editText64, and any missing id is
			// skipped. The tag set below holds the cell number, which all navigation logic reads.
			for (int i = 1; i <= 64; i++) {
				final EditText edt = (EditText) myView.findViewById(getResources().getIdentifier("editText" + i,
						"id", getActivity().getApplicationContext().getApplicationContext().getPackageName()));
				if (edt != null) {
					edt.setCursorVisible(false);
					if (i == 1) {
						id = edt.getId();
					}
					// TYPE_NULL stops the soft keyboard from opening; letters arrive only through
					// the letter buttons.
					edt.setInputType(InputType.TYPE_NULL);
					edt.setTag(i);
					edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							hideSoftKeyboard(edt);
							id = v.getId();
						}
					});
					tWatcher = new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
							hideSoftKeyboard(edt);
							
							// The listener is removed around setText so the watcher does not
							// re-enter itself. Only the last character is kept, so a cell holding
							// "AB" becomes "B".
							edt.removeTextChangedListener(this);
							String ss = s.toString();
							if (s.length() > 0){
								ss = ss.substring(ss.length() - 1);
							}
							edt.setText(ss);
							edt.addTextChangedListener(this);
							edt.clearFocus();
							// Runs after every change, including clears, so Submit turns off again
							// as soon as any cell empties.
							checkAllInputTyped();

						}

						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count, int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {

							edt.setSelection(edt.getText().length());
							edt.clearFocus();
							try {
								// Default direction is down; tags 1–9, 33–36 and 48–52 go right.
								// For example, cell 5 moves right to its neighbour through the
								// layout's focus search.
								int direction = View.FOCUS_DOWN;
								int id= Integer.parseInt(edt.getTag().toString());
								if((id >= 1 && id <= 9) || (id >= 33 && id <= 36) || (id >= 48 && id <= 52)){
									direction = View.FOCUS_RIGHT;
								}
								if((id >= 12 && id <= 31) || (id >= 40 && id <= 46) || (id >= 54 && id <= 63)){
									direction = View.FOCUS_DOWN;
								}

								// A focus search landing on a view that is not an EditText gives
								// no cell, so only a fixed jump below moves the focus.
								View found = edt.focusSearch(direction);
								EditText nextEditText = found instanceof EditText ? (EditText) found : null;
								// These fixed jumps replace the focus-search result for cells
								// where the layout neighbour is not the next letter of the word.
								if(id == 10){
									nextEditText = (EditText) myView.findViewById(R.id.editText20);
								}
								if(id == 11){
									nextEditText = (EditText) myView.findViewById(R.id.editText2);
								}
								if(id == 16){
									nextEditText = (EditText) myView.findViewById(R.id.editText17);
								}
								if(id == 20){
									nextEditText = (EditText) myView.findViewById(R.id.editText20);
								}
								if(id == 32){
									nextEditText = (EditText) myView.findViewById(R.id.editText39);

								}
								if(id == 33){
									nextEditText = (EditText) myView.findViewById(R.id.editText23);
								}
								if(id == 38){
									nextEditText = (EditText) myView.findViewById(R.id.editText37);
								}
								if(id == 47){
									nextEditText = (EditText) myView.findViewById(R.id.editText55);

								}
								if(id == 53){
									nextEditText = (EditText) myView.findViewById(R.id.editText54);

								}
								if(id == 64){
									nextEditText = (EditText) myView.findViewById(R.id.editText38);

								}

								// Cell 2 is shared by two words: after 11 the user is in the word
								// 11, 2, 12..16, so go to 12; otherwise continue across to 3.
								if(id == 2){
									if(previousSelectedView == 11){
										nextEditText = (EditText) myView.findViewById(R.id.editText12);
									}else{
										nextEditText = (EditText) myView.findViewById(R.id.editText3);
									}
								}
								// Cell 20 ends the word 1..10 plus 20 and lies inside 17..32.
								// Coming from 19 continues to 21; otherwise focus jumps to 11.
								if(id == 20){
									if(previousSelectedView == 19){
										nextEditText = (EditText) myView.findViewById(R.id.editText21);
									}else{
										nextEditText = (EditText) myView.findViewById(R.id.editText11);
									}
								}
								// Cell 23 lies in 17..32 and in 38..33, 23, 48..54. Coming from 22
								// goes to 24; otherwise to 48.
								if(id == 23){
									if(previousSelectedView == 22){
										nextEditText = (EditText) myView.findViewById(R.id.editText24);
									}else{
										nextEditText = (EditText) myView.findViewById(R.id.editText48);
									}
								}
								// Cell 37 lies in the descending word 38..33 and in 39, 37,
								// 40..47. Coming from 38 goes to 36; otherwise to 40.
								if(id == 37){
									if(previousSelectedView == 38){
										nextEditText = (EditText) myView.findViewById(R.id.editText36);
									}else{
										nextEditText = (EditText) myView.findViewById(R.id.editText40);
									}
								}
								// Cell 54 lies in 55, 54, 56..64 and ends 48..54. Coming from 55
								// goes to 56; otherwise back to cell 1.
								if(id == 54){
									if(previousSelectedView == 55){
										nextEditText = (EditText) myView.findViewById(R.id.editText56);
									}else{
										nextEditText = (EditText) myView.findViewById(R.id.editText1);
									}
								}

								// With no target, focus stays cleared and the id field keeps the
								// last focused cell.
								if (nextEditText != null) {
									nextEditText.requestFocus();
								}
								// Recorded after the move so the next crossing decision sees this
								// cell. A tag that fails to parse is swallowed by the catch, and
								// no move happens.
								previousSelectedView= Integer.parseInt(edt.getTag().toString());
							} catch (Exception e) {
							}
						}
					};
					edt.addTextChangedListener(tWatcher);
				}
			}
			// Letter keys textview_0..textview_27. Index 27 is delete; every other key writes its
			// own label into the current cell.
			for (int i = 0; i < 28; i++) {
				final TextView txt = (TextView) myView.findViewById(getResources().getIdentifier("textview_" + i,
						"id", getActivity().getApplicationContext().getPackageName()));
				final int index = i;
				if (txt != null) {

					txt.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The instanceof check means a click does nothing unless id names an
							// existing cell.
							View view = myView.findViewById(id);
							if(view != null && view instanceof EditText){
								EditText edt = (EditText) view;
								if(index == 27){
									// Clearing also runs this cell's watcher, which may move focus
									// forward. The request below runs after it, so its target is
									// where focus ends.
									edt.setText(""); 

									int id= Integer.parseInt(edt.getTag().toString());
									// Back steps go left by default and up for tags 12–16, 18–32,
									// 40–47 and 54–64.
									int direction = View.FOCUS_LEFT;
									if((id >= 12 && id <= 16) || (id >= 18 && id <= 32) || (id >= 40 && id <= 47) || (id >= 54 && id <= 64)){
										direction = View.FOCUS_UP;
									}

									// At the grid's edge the search can land on a view that is
									// not a cell; then only a fixed step below moves the focus.
									View found = edt.focusSearch(direction);
									EditText previousEditText = found instanceof EditText ? (EditText) found : null;


									// At word starts (tags 1, 11, 17, 38, 39, 55), focus stays on
									// the cleared cell. Crossings choose by the last deleted cell;
									// for example, at 23 after deleting 24 focus goes to 22,
									// otherwise to 33.
									if(id == 1){
										previousEditText = (EditText) myView.findViewById(R.id.editText1);
									}
									if(id == 2 && previousSelectedView1 == 12){
										previousEditText = (EditText) myView.findViewById(R.id.editText11);
									}
									if(id == 11){
										previousEditText = (EditText) myView.findViewById(R.id.editText11);
									}
									if(id == 17){
										previousEditText = (EditText) myView.findViewById(R.id.editText17);
									}
									if(id == 23){
										if(previousSelectedView1 == 24){
											previousEditText = (EditText) myView.findViewById(R.id.editText22);
										}else{
											previousEditText = (EditText) myView.findViewById(R.id.editText33);
										}
									}
									if(id == 37){
										if(previousSelectedView1 == 40){
											previousEditText = (EditText) myView.findViewById(R.id.editText39);
										}else{
											previousEditText = (EditText) myView.findViewById(R.id.editText38);
										}
									}
									if(id == 38){
										previousEditText = (EditText) myView.findViewById(R.id.editText38);
									}
									if(id == 39){
										previousEditText = (EditText) myView.findViewById(R.id.editText39);
									}
									if(id == 55){
										previousEditText = (EditText) myView.findViewById(R.id.editText55);
									}

									if (previousEditText != null) {
										previousEditText.requestFocus();
									}
									// Stores the tag of the cleared cell for the next crossing
									// decision on delete.
									previousSelectedView1= id;

								}
								else{
									edt.setText(txt.getText());
								}
							}
						}
					});
				}
			}
		}
		submitBtn  =  (TextView) myView.findViewById(R.id.submit_btn);
		resetBtn  =  (TextView) myView.findViewById(R.id.reset_btn);
		answerBtn  =  (TextView) myView.findViewById(R.id.answer_btn);

		// Submit starts dimmed; the reset call at the end of this method also disables it until
		// every cell is filled.
		setBtnAlpha(0.5f);
		submitBtn.setEnabled(true);
		submitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// checkAnswers sets the marks and isCorrect. Making Submit unclickable blocks a
				// second check until reset makes it clickable again.
				checkAnswers();
				submitBtn.setClickable(false);
				showHideCrossSymbol(View.VISIBLE);
				answerBtn.requestFocus();
				// If any word is wrong, Submit and the letter keys are replaced by the answer
				// button. If all words are right, Submit stays shown but unclickable.
				if (!isCorrect) {
					submitBtn.setVisibility(View.GONE);
					answerBtn.setVisibility(View.VISIBLE);
					alphabeticLayout.setVisibility(View.GONE);
				}

			}
		});

		// Fills the solution into every cell and hides the marks and both buttons, so reset is the
		// only way back to play.
		answerBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				answerBtn.setVisibility(View.INVISIBLE);
				submitBtn.setVisibility(View.INVISIBLE);
				showAnswers();
				showHideCrossSymbol(View.GONE);
				answerBtn.requestFocus();


			}
		});


		resetBtn.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi") @Override
			public void onClick(View v) {
				reset();

			}
		});

		// Leaves the grid empty with cell 1 focused before the view is returned.
		reset();
		return myView;
	}



	@SuppressLint("NewApi")
	protected void reset() {

		submitBtn.setClickable(true);
		isCorrect = true;
		clearText();
		showHideCrossSymbol(View.GONE);
		submitBtn.setEnabled(false);
		setBtnAlpha(.5f);
		
		answerBtn.setVisibility(View.INVISIBLE);
		alphabeticLayout.setVisibility(View.VISIBLE);
		submitBtn.setVisibility(View.VISIBLE);

		EditText edt = (EditText) myView.findViewById(R.id.editText1);
		id = edt.getId();
		edt.requestFocus();


	}


	/**
	 * Writes each word into the same cell order that checkAnswers reads. Letters in shared cells
	 * are written only once: for cell 12, ans2[12 - 10] gives the third letter, because the second
	 * belongs to cell 2, already filled from ans1.
	 */
	protected void showAnswers() {
		String ans1[] = { "T", "E", "L", "E", "N", "C", "E", "F", "A", "L","O"};
		String ans2[] = {"N", "E", "U", "R", "O", "N", "E"};
		String ans3[] = {"M", "I", "D", "O", "L", "L", "O", "A", "L", "L",
		                 "U", "N", "G", "A", "T", "O"};
		String ans4[] = {"D", "I", "E", "N", "C", "E", "F", "A", "L", "O"};
		String ans5[] = {"C", "E", "R", "V", "E", "L", "L", "E", "T", "T",
		                 "O"};
		String ans6[] = {"M", "I", "D", "O", "L", "L", "O", "S", "P", "I",
		                 "N", "A", "L", "E"};

		for(int i=1;i<=10;i++){
			EditText edt = (EditText) myView.findViewById(getResources().getIdentifier("editText" + i,
					"id", getActivity().getApplicationContext().getPackageName()));
			edt.setText(ans1[i-1]);
		}
		EditText edt11 = (EditText) myView.findViewById(R.id.editText11);
		edt11.setText(ans2[0]);

		for(int i=12;i<=16;i++){
			EditText edt = (EditText) myView.findViewById(getResources().getIdentifier("editText" + i,
					"id", getActivity().getApplicationContext().getPackageName()));
			edt.setText(ans2[i-10]);
		}
		for(int i=17;i<=32;i++){
			EditText edt = (EditText) myView.findViewById(getResources().getIdentifier("editText" + i,
					"id", getActivity().getApplicationContext().getPackageName()));
			edt.setText(ans3[i-17]);
		}
		EditText edt39 = (EditText) myView.findViewById(R.id.editText39);
		edt39.setText(ans4[0]);
		for(int i=40;i<=47;i++){
			EditText edt = (EditText) myView.findViewById(getResources().getIdentifier("editText" + i,
					"id", getActivity().getApplicationContext().getPackageName()));
			edt.setText(ans4[i-38]);
		}
		EditText edt55 = (EditText) myView.findViewById(R.id.editText55);
		edt55.setText(ans5[0]);
		for(int i=56;i<=64;i++){
			EditText edt = (EditText) myView.findViewById(getResources().getIdentifier("editText" + i,
					"id", getActivity().getApplicationContext().getPackageName()));
			edt.setText(ans5[i-54]);
		}
		// Cells 38 down to 33 take the word's first six letters; cell 23's letter comes from ans3,
		// so the loop below starts at ans6[7] for cell 48.
		for(int i=38;i>=33;i--){
			EditText edt = (EditText) myView.findViewById(getResources().getIdentifier("editText" + i,
					"id", getActivity().getApplicationContext().getPackageName()));
			edt.setText(ans6[38-i]);
		}
		for(int i=48;i<=54;i++){
			EditText edt = (EditText) myView.findViewById(getResources().getIdentifier("editText" + i,
					"id", getActivity().getApplicationContext().getPackageName()));
			edt.setText(ans6[i-41]);
		}
	
	}
	/**
	 * Each resume empties the grid, plays the intro audio, shows a new intro dialog and sends an
	 * analytics screen view.
	 */
	@Override
	public void onResumeFragment() {
		reset();
		ViewPagerFragmentActivity.audio.playSelectedTextAudio("cyu_nervous");
		dialog = new Dialog(getActivity());
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));

		// Hide the dialog title
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewPagerFragmentActivity.audio.playSelectedTextAudio("cyu_nervous");
		dialog.setContentView(R.layout.puzzle_message_dialog);
		// The back key cannot dismiss the dialog; only the close button does, and it also stops
		// the audio.
		dialog.setCancelable(false);
		ImageButton btn_close = (ImageButton) dialog.findViewById(R.id.btn_close);
		btn_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewPagerFragmentActivity.audio.stopPlaying();
				dialog.dismiss();

			}
		});
		dialog.show();
		// Sends one screen-view hit under a fixed screen name.
		Tracker easyTracker = EasyTracker.getInstance(getActivity());
		easyTracker.set(Fields.SCREEN_NAME,
				"CYU Activity");
		easyTracker.send(MapBuilder.createAppView().build());

	}

	/**
	 * An empty cell returns early after dimming and disabling Submit. Submit is enabled only once
	 * all 64 cells hold text.
	 */
	private void checkAllInputTyped(){
		for(int i=1;i<=64;i++){
			EditText edt = (EditText) myView.findViewById(getResources().getIdentifier("editText" + i,
					"id", getActivity().getApplicationContext().getPackageName()));
			// Trimming makes a whitespace-only cell count as empty.
			String tempText = edt.getText().toString().trim();
			if(tempText.length() <= 0){
				setBtnAlpha(0.5f);
				submitBtn.setEnabled(false);
				return;
			}
		}
		setBtnAlpha(1f);
		submitBtn.setEnabled(true);
	}


	/**
	 * Below API 11 there is no View.setAlpha. An AlphaAnimation from the value to itself, with
	 * fillAfter, holds the opacity instead.
	 */
	@SuppressLint("NewApi")
	private void setBtnAlpha(float alphavalue)
	{
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			AlphaAnimation animation = new AlphaAnimation(alphavalue, alphavalue);
			animation.setDuration(100);
			animation.setFillAfter(true);
			submitBtn.startAnimation(animation);
		} else {
			submitBtn.setAlpha(alphavalue);
		}
	}



	/**
	 * Each clear fires that cell's watcher, which also re-checks Submit.
	 */
	private void clearText(){
		for(int i=1;i<=64;i++){
			EditText edt = (EditText) myView.findViewById(getResources().getIdentifier("editText" + i,
					"id", getActivity().getApplicationContext().getPackageName()));
			edt.setText("");
		}
	}

	/**
	 * Rebuilds each word from its cells in reading order, with shared cells counted in both words.
	 * Matching ignores case, and an empty cell shortens the string, so that word fails.
	 */
	private void checkAnswers(){
		String ans1 ="";
		String ans2 ="";
		String ans3 ="";
		String ans4 ="";
		String ans5 ="";
		String ans6 ="";

		//TELENCEFALO 
		for(int i=1;i<=10;i++){
			EditText edt = (EditText) myView.findViewById(getResources().getIdentifier("editText" + i,
					"id", getActivity().getApplicationContext().getPackageName()));
			ans1 +=edt.getText().toString();
		}
		EditText edt20 = (EditText) myView.findViewById(R.id.editText20);
		ans1 +=edt20.getText().toString();

		//NEURONE
		EditText edt11 = (EditText) myView.findViewById(R.id.editText11);
		EditText edt2 = (EditText) myView.findViewById(R.id.editText2);
		ans2 +=edt11.getText().toString();
		ans2 +=edt2.getText().toString();
		for(int i=12;i<=16;i++){
			EditText edt = (EditText) myView.findViewById(getResources().getIdentifier("editText" + i,
					"id", getActivity().getApplicationContext().getPackageName()));
			ans2 +=edt.getText().toString();
		}

		//MIDOLLOALLUNGATO
		for(int i=17;i<=32;i++){
			EditText edt = (EditText) myView.findViewById(getResources().getIdentifier("editText" + i,
					"id", getActivity().getApplicationContext().getPackageName()));
			ans3 +=edt.getText().toString();
		}

		//DIENCEFALO
		EditText edt39 = (EditText) myView.findViewById(R.id.editText39);
		EditText edt37 = (EditText) myView.findViewById(R.id.editText37);
		ans4 +=edt39.getText().toString();
		ans4 +=edt37.getText().toString();
		for(int i=40;i<=47;i++){
			EditText edt = (EditText) myView.findViewById(getResources().getIdentifier("editText" + i,
					"id", getActivity().getApplicationContext().getPackageName()));
			ans4 +=edt.getText().toString();
		}

		//CERVELLETTO
		EditText edt55 = (EditText) myView.findViewById(R.id.editText55);
		ans5 +=edt55.getText().toString();
		EditText edt54 = (EditText) myView.findViewById(R.id.editText54);
		ans5 +=edt54.getText().toString();
		for(int i=56;i<=64;i++){
			EditText edt = (EditText) myView.findViewById(getResources().getIdentifier("editText" + i,
					"id", getActivity().getApplicationContext().getPackageName()));
			ans5 +=edt.getText().toString();
		}

		//MIDOLLOSPINALE
		for(int i=38;i>=33;i--){
			EditText edt = (EditText) myView.findViewById(getResources().getIdentifier("editText" + i,
					"id", getActivity().getApplicationContext().getPackageName()));
			ans6 +=edt.getText().toString();
		}
		EditText edt23 = (EditText) myView.findViewById(R.id.editText23);
		ans6 +=edt23.getText().toString();
		for(int i=48;i<=54;i++){
			EditText edt = (EditText) myView.findViewById(getResources().getIdentifier("editText" + i,
					"id", getActivity().getApplicationContext().getPackageName()));
			ans6 +=edt.getText().toString();
		}

		setImage(cross1, ans1.equalsIgnoreCase("TELENCEFALO"));
		setImage(cross2, ans2.equalsIgnoreCase("NEURONE"));
		setImage(cross3, ans3.equalsIgnoreCase("MIDOLLOALLUNGATO"));
		setImage(cross4, ans4.equalsIgnoreCase("DIENCEFALO"));
		setImage(cross5, ans5.equalsIgnoreCase("CERVELLETTO"));
		setImage(cross6, ans6.equalsIgnoreCase("MIDOLLOSPINALE"));

	}

	/**
	 * Sets focusability for all 64 cells at once.
	 */
	private void setFocus(boolean isFocusable){
		for(int i=1;i<=64;i++){
			EditText edt = (EditText) myView.findViewById(getResources().getIdentifier("editText" + i,
					"id", getActivity().getApplicationContext().getPackageName()));
			edt.setFocusable(isFocusable);
		}
	}

	/**
	 * A correct word never sets isCorrect back to true, so one wrong word marks the whole
	 * submission wrong.
	 */
	private void setImage(TextView txt, boolean correct) {
		if (correct) {
			txt.setBackgroundResource(R.drawable.ns_part_correct);
		} else {
			txt.setBackgroundResource(R.drawable.ns_part_wrong);
			isCorrect = false;
		}
	}

	/**
	 * This method is used to display or hide the cross or correct symbol.
	 */

	public void showHideCrossSymbol(int visibile) {
		cross1.setVisibility(visibile);
		cross2.setVisibility(visibile);
		cross3.setVisibility(visibile);
		cross4.setVisibility(visibile);
		cross5.setVisibility(visibile);
		cross6.setVisibility(visibile);
	}

	public void hideSoftKeyboard(EditText edt){
		// Restores TYPE_NULL on every focus and text change so no input method attaches to the
		// cell.
		edt.setInputType(InputType.TYPE_NULL);
	}

	@Override
	public void onPause() {
		// The dialog is built in onResumeFragment; it is dismissed when the fragment pauses.
		super.onPause();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onDestroy() {// this method is used to free the ram
		super.onDestroy();
		Runtime.getRuntime().gc(); 
	}

	/**
	 * Nothing is undone on page exit; the next onResumeFragment resets the grid.
	 */
	@Override
	public void onPauseFragment() {
	}

	@Override
	public void onThemeOne() {
		// Themes one and two use black label text; theme three uses white.
		changeColor(R.color.black);
	}

	@Override
	public void onThemeTwo() {
		changeColor(R.color.black);

	}

	@Override
	public void onThemeThree() {
		changeColor(R.color.white);
	}

	/**
	 * Recolours labels crossward_txtView1..9 and the info text. It reads myView, so it works only
	 * after the view has been created.
	 */
	private void changeColor(int value){
		for(int i=1;i<=9;i++){
			TextView txt = (TextView) myView.findViewById(getResources().getIdentifier("crossward_txtView" + i,
					"id", getActivity().getApplicationContext().getPackageName()));
			txt.setTextColor(getResources().getColor(value));
		}
		TextView info = (TextView) myView.findViewById(R.id.info);
		info.setTextColor(getResources().getColor(value));
	}
}
