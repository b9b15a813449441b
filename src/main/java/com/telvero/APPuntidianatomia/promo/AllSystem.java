/*
 * Runs the main menu screen that lists five body systems and handles the promo code flow. Touching
 * a system image plays a sound, loads that system's question file from the assets into the shared
 * static randomList, then opens Description with the system's index and closes this screen. A
 * left-to-right swipe or the back key goes to DragandDrop instead. A theme bar slides away three
 * seconds after it is shown, and the arrow toggles it. A promo dialog posts the entered code and
 * the device id to a web service; a "valid" reply is stored in shared preferences, and onResume
 * then hides the promo button.
 */
package com.telvero.APPuntidianatomia.promo;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings.Secure;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.telvero.APPuntidianatomia.promo.core.ServiceHandler;
import com.telvero.APPuntidianatomia.promo.core.Utils;
import com.telvero.APPuntidianatomia.promo.core.XMLDOMParser;
import com.telvero.APPuntidianatomia.promo.model.AssessmentDetails;
import com.telvero.APPuntidianatomia.promo.model.QuestionSet;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AllSystem extends ThemeBaseActivity implements OnClickListener, IThemeListener{
	/**
	 * Minimum horizontal travel, in the pixel units of MotionEvent.getX, that onFling counts as a
	 * swipe.
	 */
	static final int MIN_DISTANCE = 30;
	/**
	 * Static, so the parsed question sets remain after this activity finishes, which it does right
	 * after filling them; xmlParser clears it before each load.
	 */
	static final ArrayList<QuestionSet> randomList = new ArrayList<QuestionSet>();

	/**
	 * downX and downY are recorded in onDown and compared in onFling; upX and upY keep the last
	 * fling's end point.
	 */
	private float downX, downY, upX, upY;
	private TextView promoCodeView;
	/**
	 * Holds the promo dialog that is open now, so showDialog can cancel an older one and
	 * onPostExecute can dismiss it on success.
	 */
	private Dialog dialog;
	
	ImageView imageView_circulatorySystem,imageView_muscularSystem,imageView_nervousSystem,imageView_skeletalSystem;

	private GestureDetector mGestureDetector;

	/**
	 * A single slot shared by the terms and credits dialogs, so opening one dismisses whichever
	 * was open before.
	 */
	private Dialog termsOfUseDialog;
	View viewHolder;
	HumanAnatomyAudio audio;
	private  TextView textView_headerString, textView_learnAbout;
	private TextView arrowView;
	
	private LinearLayout themeLayout;
	private LinearLayout layout1;
	ImageView imageview_respiratorySystem;
	BindImageFromExpansableFile bindImageFromExpansableFile;
	/**
	 * Tracks whether the theme bar is down; the arrow click reads it to choose hideLayout or
	 * showLayout.
	 */
	protected boolean isThemeBarShown = true;


	/**
	 * Builds the screen: applies the saved theme before inflating the layout, wires touch handlers
	 * for the images and footer links, and schedules the first auto-hide of the theme bar.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.onActivityCreateSetTheme(AllSystem.this);
		setContentView(R.layout.all_organ);
		audio = new HumanAnatomyAudio("Organ", AllSystem.this);
		bindImageFromExpansableFile = new BindImageFromExpansableFile(AllSystem.this);
		HumanAnatomyApplication.isDragDrop = false;
		// Registers this activity as the IThemeListener, so that onThemeOne, onThemeTwo and
		// onThemeThree can restyle it while it is open.
		themeListenerCallBack(this);

		promoCodeView = (TextView) findViewById(R.id.promocode);
		promoCodeView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Gives press feedback by hand: ACTION_DOWN dims the background to alpha 127 with
				// grey text, and ACTION_UP restores alpha 255 with white text, then opens the
				// promo dialog.
				if(event.getAction() == MotionEvent.ACTION_UP){
					
					promoCodeView.getBackground().setAlpha(255);
					promoCodeView.setTextColor(Color.WHITE);
					showDialog();
				}else if(event.getAction() == MotionEvent.ACTION_DOWN){
					promoCodeView.getBackground().setAlpha(127);
					promoCodeView.setTextColor(Color.GRAY);
				}
				// Returning false leaves the event unconsumed, so the view still handles it the
				// normal way.
				return false;
			}
		});

		promoCodeView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		viewHolder 		 			= findViewById(R.id.viewHolder); 
		textView_headerString 		= (TextView) findViewById(R.id.textView_headerString);
		textView_learnAbout 		= (TextView) findViewById(R.id.textView_learnAbout);
		themeLayout = (LinearLayout) findViewById(R.id.themeLayout);
		layout1 =  (LinearLayout) findViewById(R.id.layout1);
		arrowView = (TextView) findViewById(R.id.arw);
		
		TextView txtview_termsOfUse			 = (TextView) 	findViewById(R.id.txtview_termsOfUse);
		TextView txtview_copyright			 = (TextView) 	findViewById(R.id.txtview_copyright);
		
		
		imageview_respiratorySystem 		=  (ImageView) findViewById(R.id.imageview_respiratorySystem);
		imageview_respiratorySystem.setOnTouchListener(new MyTouchListener());

		imageView_circulatorySystem 		=  (ImageView) findViewById(R.id.imageView_circulatorySystem);
		imageView_circulatorySystem.setOnTouchListener(new MyTouchListener());
		
		imageView_nervousSystem 			=  (ImageView) findViewById(R.id.imageView_nervousSystem);
		imageView_nervousSystem.setOnTouchListener(new MyTouchListener());

		imageView_muscularSystem 			=  (ImageView) findViewById(R.id.imageView_muscularSystem);
		imageView_muscularSystem.setOnTouchListener(new MyTouchListener());
		
		imageView_skeletalSystem 			=  (ImageView) findViewById(R.id.imageView_skeletalSystem);
		imageView_skeletalSystem.setOnTouchListener(new MyTouchListener());
		
		TextView btn_respF	 =  (TextView) findViewById(R.id.btn_respF);
		TextView btn_cardio	 =  (TextView) findViewById(R.id.btn_cardio);
		TextView btn_mascular =  (TextView) findViewById(R.id.btn_mascular);
		TextView btn_skeletal =  (TextView) findViewById(R.id.btn_skeletal);
		TextView btn_nervous  =  (TextView) findViewById(R.id.btn_nervous);
		
		txtview_termsOfUse.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Terms passes mode 1 and Credits passes mode 2 to the same TermsOfUseDialog;
					// any audio playing is stopped once the dialog is on screen.
					if (termsOfUseDialog != null) {
						termsOfUseDialog.dismiss();
					}
					termsOfUseDialog = new TermsOfUseDialog(AllSystem.this, 1);
					termsOfUseDialog.show();
					if(audio != null){
						audio.stopPlaying();
					}
				}
				// Consuming the event means only the ACTION_UP branch ever acts, once per tap.
				return true;
			}
		});
		TextView txtview_Credits =  (TextView) 	findViewById(R.id.txtview_Credits);
		txtview_Credits.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (termsOfUseDialog != null) {
						termsOfUseDialog.dismiss();
					}
					termsOfUseDialog = new TermsOfUseDialog(AllSystem.this, 2);
					termsOfUseDialog.show();
					if(audio != null){
						audio.stopPlaying();
					}
				}
				return true;
			}
		});
		
		txtview_copyright.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(HumanAnatomyApplication.linkCopyright));
					startActivity(i);
					if(audio != null){
						audio.stopPlaying();
					}

				}
				return true;
			}
		});
		// Touches on the background holder are routed to this detector, which turns flings into
		// swipe navigation.
		mGestureDetector = new GestureDetector(this,new GestureListener());

		viewHolder.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return mGestureDetector.onTouchEvent(arg1);
			}
		});

		// Auto-hides the theme bar 3000 ms after the screen is created.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				hideLayout();
				// The flag is flipped at once, before the slide animation ends, so an arrow tap
				// during the animation already sees the bar as hidden; onAnimationEnd then sets it
				// to false again.
				isThemeBarShown = !isThemeBarShown;
			}
		}, 3000);
		
		// The arrow toggles the bar according to the current value of isThemeBarShown.
		arrowView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(isThemeBarShown){
					hideLayout();
				}else{
					showLayout();
				}
			}
		});
 
	}
	/**
	 * Slides the bar up; only when the animation ends is layout1 removed (GONE), the arrow
	 * switched to point down, and the flag cleared.
	 */
	private void hideLayout() {
		Animation slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slideup);
		themeLayout.startAnimation(slide);
		slide.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
			public void onAnimationEnd(Animation arg0) {
				layout1.setVisibility(View.GONE);
				arrowView.setBackgroundResource(R.drawable.arw_down);
				isThemeBarShown = false;
			}
		});
	}
	/**
	 * Slides the bar down and then arms a new 3000 ms auto-hide, so each opening of the bar closes
	 * on its own.
	 */
	private void showLayout() {
		Animation slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slidedown);
		themeLayout.startAnimation(slide);
		slide.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				// layout1 must be visible when the animation starts, or the bar would slide in
				// empty.
				layout1.setVisibility(View.VISIBLE);

			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
			public void onAnimationEnd(Animation arg0) {
				arrowView.setBackgroundResource(R.drawable.arw_up);
				isThemeBarShown = true;
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// The null check guards the delayed hide, which can run after the user has
						// left this screen.
						if(themeLayout !=null)
							hideLayout();
					}
				}, 3000);
			}
		});
	}
	
	
	/**
	 * Fills randomList from one asset file chosen by index. Each Set element becomes a
	 * QuestionSet, and each Ques element inside it becomes an AssessmentDetails holding its
	 * question, options, answer index, correct and wrong feedback, and image.
	 */
	void xmlParser(int i) {
		// Cleared first, so a second call replaces the sets instead of adding to them.
		AllSystem.randomList.clear();
		
		XMLDOMParser parser = new XMLDOMParser();

		Document doc = null;
		AssetManager am = getAssets();
		InputStream is = null;

		try {

			// Index map: 0 respiratory (Assessment.xml), 1 circulatory, 2 nervous, 3 muscular, 4
			// skeletal; the same numbers are sent to Description as "position".
			switch (i) {
			case 0:
				is = am.open("Assessment.xml");
				break;
			case 1:
				is = am.open("Assessment_circulatory.xml");
				break;
			case 2:
				is = am.open("Assessment_nervous.xml");
				break;
			case 3:
				is = am.open("Assessment_muscular.xml");
				break;
			case 4:
				is = am.open("Assessment_skeletal.xml");
				break;
			default:
				break;

			}

			doc = parser.getDocument(is);
			is.close();
			// getElementsByTagName searches every descendant, so Set elements are found at any
			// depth of the document.
			NodeList nList = doc.getElementsByTagName("Set");
			System.out.println("Before...length..." + nList.getLength());
			for (int temp = 0; temp < nList.getLength(); temp++) {
				QuestionSet assessmentList = new QuestionSet();
				assessmentList.assessmentList = new ArrayList<AssessmentDetails>();
				Node nNode = nList.item(temp);
				Element eElement = (Element) nNode;
				System.out.println("before Ques");
				NodeList Question = eElement.getElementsByTagName("Ques");

				for (int temp2 = 0; temp2 < Question.getLength(); temp2++) {
					AssessmentDetails details = new AssessmentDetails();
					Node nNode1 = Question.item(temp2);
					Element eElement1 = (Element) nNode1;
					System.out.println("before Question");
					details.Question = getTagValue("Question", eElement1);
					System.out.println("before option");
					NodeList optionList = eElement1.getElementsByTagName("Option");
					// Options are added in document order, so the answer's number refers to this
					// order.
					for (int k = 0; k < optionList.getLength(); k++) {
						System.out.println("before option1");
						String Option = eElement1.getElementsByTagName("Option").item(k).getTextContent();
						details.optionList.add(Option);
					}
					System.out.println("before answer");
					// A missing or non-numeric Answer throws here; the outer catch then ends
					// parsing, and randomList keeps only the sets that were already finished.
					details.Answer = Integer.parseInt(getTagValue("Answer",eElement1));
					System.out.println("before correctFB");
					details.CorrectFB = getTagValue("CorrectFB", eElement1);
					System.out.println("before wrongFB");
					details.WrongFB = getTagValue("WrongFB", eElement1);
					System.out.println("before image");
					details.image = getTagValue("image", eElement1);
					assessmentList.assessmentList.add(details);
				}
				AllSystem.randomList.add(assessmentList);
			}

			System.out.println("Random ListSize in AllSystem >>> "+ AllSystem.randomList.size());
		} catch (Exception e) {
			System.out.println("Assessment Exception.." + e.toString());
			e.printStackTrace();
		}

	}

	/**
	 * Returns the text of the first child of the first matching descendant; for
	 * <Question>Heart?</Question> it gives "Heart?". A missing tag or an empty element makes a
	 * call on null and throws.
	 */
	private static String getTagValue(String sTag, Element eElement) {
		NodeList nlList = eElement.getElementsByTagName(sTag).item(0)
				.getChildNodes();
		Node nValue = nlList.item(0);
		return nValue.getNodeValue();
	}

	/**
	 * Handles clicks on the five system images with the same steps as the touch listener: load the
	 * matching question file, start Description with that index, and finish this screen.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		
		switch (v.getId()) {

		case R.id.imageView_muscularSystem:
			xmlParser(3);
			intent = new Intent(this,
					Description.class);

			intent.putExtra("position", 3);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			
		
			break;
		case R.id.imageView_circulatorySystem:
			xmlParser(1);
			
			intent = new Intent(this,
					Description.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.putExtra("position", 1);
			
			startActivity(intent);
			finish();
			
			
			break;
		case R.id.imageView_nervousSystem:
			xmlParser(2);
			intent = new Intent(this,
					Description.class);
			intent.putExtra("position", 2);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		
			break;
		case R.id.imageview_respiratorySystem:
			xmlParser(0);
			intent = new Intent(this, Description.class);
			intent.putExtra("position", 0);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		case R.id.imageView_skeletalSystem:
			xmlParser(4);
			intent = new Intent(this, Description.class);
			intent.putExtra("position", 4);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}

	}		
	/**
	 * Goes back to DragandDrop; CLEAR_TOP removes any activities above an existing DragandDrop,
	 * and finish closes this one.
	 */
	public void onLeftToRightSwipe() {
		Intent intent = new Intent(this, DragandDrop.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	public void onRightToLeftSwipe() {
	}
	
	
	/**
	 * onDown returns true, because GestureDetector only keeps tracking a gesture whose down event
	 * was accepted; without that, onFling would never be called.
	 */
	class GestureListener extends GestureDetector.SimpleOnGestureListener {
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
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
			return true;
		}
		@Override
		public boolean onDown(MotionEvent event) {
			downX = event.getX();
			downY = event.getY();
			return true;
		}
		/**
		 * Example: down at x=100 and up at x=180 gives deltaX = -80; |80| > 30 and the value is
		 * negative, so it is a left-to-right swipe to DragandDrop. Up at x=120 gives -20, below
		 * 30, so nothing happens. Vertical movement is not checked.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
			boolean result = false;
			upX = e2.getX();
			upY = e2.getY();

			float deltaX = downX - upX;
			float deltaY = downY - upY;
			// swipe horizontal?
			if (Math.abs(deltaX) > MIN_DISTANCE) {
				// left or right
				if (deltaX < 0) {
					onLeftToRightSwipe();
					result = true;
				}
				if (deltaX > 0) {
					onRightToLeftSwipe();
					result = true;
				}
			}
			return result;
		}

	}
	
	/**
	 * Re-enables all five images and stops audio, so the screen is usable again when it returns.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		setTouchEnabled(true,true, true,true,true,true,true,true,true,true);
		audio.stopPlaying();
	}
	
	/**
	 * Shows or hides the promo button from the isPromoCodeApplied flag that onPostExecute stores;
	 * it defaults to false, so the button shows until a code is accepted.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences prefs = getSharedPreferences("ThemeColor", MODE_PRIVATE);
		boolean isPromoCodeApplied = prefs.getBoolean("isPromoCodeApplied",false);
		if(isPromoCodeApplied){
			promoCodeView.setVisibility(View.GONE);
		}else{
			promoCodeView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Theme callbacks from the theme bar; each one calls the matching restyle method.
	 */
	@Override
	public void onThemeOne() {
		themeOne();

	}

	@Override
	public void onThemeTwo() {
		themeTwo();

	}

	@Override
	public void onThemeThree() {
		themeThree();

	}
	
	/**
	 * Blue background with black header text.
	 */
	@SuppressWarnings("deprecation")
	void themeOne() {
		Utils.onActivityCreateSetTheme(AllSystem.this);
		viewHolder.setBackgroundResource(R.drawable.bg_blue);
		textView_headerString.setTextColor(getResources().getColor(R.color.black));
		textView_learnAbout.setTextColor(getResources().getColor(R.color.black));
	}

	
	@SuppressWarnings("deprecation")
	void themeTwo() {
		Utils.onActivityCreateSetTheme(AllSystem.this);
		viewHolder.setBackgroundResource(R.drawable.bg_green);
		textView_headerString.setTextColor(getResources().getColor(R.color.black));
		textView_learnAbout.setTextColor(getResources().getColor(R.color.black));
	}
	
	/**
	 * Black background with white header text, so the text stays readable.
	 */
	@SuppressWarnings("deprecation")
	void themeThree() {
		Utils.onActivityCreateSetTheme(AllSystem.this);
		viewHolder.setBackgroundResource(R.drawable.bg_black);
		textView_headerString.setTextColor(getResources().getColor(R.color.white));
		textView_learnAbout.setTextColor(getResources().getColor(R.color.white));
	}
	/**
	 * Restores the saved theme when the activity comes back from stopped. ThemeType defaults to 1;
	 * values other than 1 to 3 leave the current look unchanged.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		SharedPreferences prefs = getSharedPreferences("ThemeColor", MODE_PRIVATE);
		int themeType = prefs.getInt("ThemeType", 1);
		switch (themeType) {
		case 1:
			themeOne();
			break;
		case 2:
			themeTwo();
			break;
		case 3:
			themeThree();
			break;
		default:
			break;
		}
	}
	/**
	 * Back goes to DragandDrop, like a left-to-right swipe; returning true stops the default back
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(AllSystem.this,
			
					DragandDrop.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			AllSystem.this.startActivity(intent);
			finish();
			return true;
		}
       return super.onKeyDown(keyCode, event);
    }
	

	/**
	 * Sets the enabled state of the five system images from the flags given; onPause passes true
	 * for all of them.
	 */
	void setTouchEnabled(boolean respiratorySys,boolean cirSys, boolean digPart,boolean eyePart,boolean nervousSys,boolean skeletalSys,
			boolean urinaryPart,boolean skin2,boolean muscularSys,boolean reproSys) {
		
		imageview_respiratorySystem.setEnabled(respiratorySys);
		imageView_circulatorySystem.setEnabled(cirSys);
		imageView_nervousSystem.setEnabled(nervousSys);
		imageView_skeletalSystem.setEnabled(urinaryPart);
		imageView_muscularSystem.setEnabled(reproSys);
		
	}
	
	
	
	/**
	 * Shared by all five images. ACTION_DOWN plays the tap sound and dims the image. ACTION_UP
	 * restores full alpha, loads that system's questions and opens Description with its index.
	 */
	public class MyTouchListener implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// A NullPointerException, for example from an image with no drawable, is swallowed, so
			// the tap does nothing rather than crash.
			try {
				switch(v.getId()){
				case R.id.imageView_muscularSystem :
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					HumanAnatomyApplication.playSound();
					imageView_muscularSystem.getDrawable().setAlpha(HumanAnatomyApplication.alphaValueinTouch);
					
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					imageView_muscularSystem.getDrawable().setAlpha(255);
					xmlParser(3);
					Intent intent = new Intent(AllSystem.this, Description.class);
					intent.putExtra("position", 3);
					AllSystem.this.startActivity(intent);
					finish();
				}
				break;
				case R.id.imageView_circulatorySystem :
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						HumanAnatomyApplication.playSound();
						imageView_circulatorySystem.getDrawable().setAlpha(HumanAnatomyApplication.alphaValueinTouch);
						
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						imageView_circulatorySystem.getDrawable().setAlpha(255);
						xmlParser(1);
						Intent intent = new Intent(AllSystem.this, Description.class);
						intent.putExtra("position", 1);
						AllSystem.this.startActivity(intent);
						finish();
					}
					break;
				case R.id.imageView_nervousSystem :
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						HumanAnatomyApplication.playSound();
						imageView_nervousSystem.getDrawable().setAlpha(HumanAnatomyApplication.alphaValueinTouch);
						
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						imageView_nervousSystem.getDrawable().setAlpha(255);
						xmlParser(2);
						Intent intent = new Intent(AllSystem.this, Description.class);
						intent.putExtra("position", 2);
						AllSystem.this.startActivity(intent);
						finish();
					}
					break;
				case R.id.imageview_respiratorySystem :
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						HumanAnatomyApplication.playSound();
						imageview_respiratorySystem.getDrawable().setAlpha(HumanAnatomyApplication.alphaValueinTouch);
						
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						imageview_respiratorySystem.getDrawable().setAlpha(255);
						xmlParser(0);
						Intent intent = new Intent(AllSystem.this, Description.class);
						intent.putExtra("position", 0);
						AllSystem.this.startActivity(intent);
						finish();
					}
					break;
				case R.id.imageView_skeletalSystem :
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						HumanAnatomyApplication.playSound();
						imageView_skeletalSystem.getDrawable().setAlpha(HumanAnatomyApplication.alphaValueinTouch);
						
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						imageView_skeletalSystem.getDrawable().setAlpha(255);
						xmlParser(4);
						Intent intent = new Intent(AllSystem.this, Description.class);
						intent.putExtra("position", 4);
						AllSystem.this.startActivity(intent);
						finish();
					}
					break;
				default : 
					break;
				
				}
				}catch (NullPointerException e) {
				}
			// Consuming ACTION_DOWN is needed so the view also gets the ACTION_UP that starts
			// navigation.
			return true;

		}
	}
	
	
	 
	public void showPromoCodePopup(){
		showDialog();
	}
	
	/**
	 * Builds a new title-less promo dialog with a transparent background each time; an older one
	 * is cancelled first so two are never stacked.
	 */
	public void showDialog(){
		if(dialog!= null){
			dialog.cancel();
		}
		
		dialog = new Dialog(this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.promocode_popup);
		dialog.setCancelable(true);
		final EditText promoCodeEdt = (EditText) dialog.findViewById(R.id.promocde_edt);
		
		final TextView submitBtn = (TextView) dialog.findViewById(R.id.submit_btn);
		TextView recoveryBtn = (TextView) dialog.findViewById(R.id.recover_btn);
		
		// Submit starts disabled and dimmed, and only the text watcher enables it.
		submitBtn.getBackground().setAlpha(127);
		submitBtn.setEnabled(false);
		submitBtn.setTextColor(Color.GRAY);
		
		promoCodeEdt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String text = promoCodeEdt.getText().toString().trim();
				
				// Trimmed length decides the state, so input such as "   " keeps Submit disabled.
				if(text.length()>0){
					submitBtn.getBackground().setAlpha(255);
					submitBtn.setEnabled(true);
					submitBtn.setTextColor(Color.WHITE);
				}else{
					submitBtn.getBackground().setAlpha(127);
					submitBtn.setEnabled(false);
					submitBtn.setTextColor(Color.GRAY);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});
		
		// Returning false lets the click listener below still get the tap.
		submitBtn.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		
		submitBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The keyboard is hidden first so it does not cover the progress dialog or the
				// toast.
				String text = promoCodeEdt.getText().toString().trim();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(promoCodeEdt.getWindowToken(), 0);
				if(Utils.isNetworkConnected(AllSystem.this)){
					// The device id (ANDROID_ID) goes with the code, so the service can link the
					// code to this device.
					String deviceId = Secure.getString(getContentResolver(), Secure.ANDROID_ID);
					new ProgressLoescherTask(deviceId, text, "http://api.publisher.example/api/v11/3rdparty/partner/checkpromocode").execute();
				}else{
					Toast.makeText(AllSystem.this, "Not Connected to Internet", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		
		// Recovery needs no typed code: it sends an empty promo code and only the device id, to
		// the recovery endpoint.
		recoveryBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(promoCodeEdt.getWindowToken(), 0);
				if(Utils.isNetworkConnected(AllSystem.this)){
					String deviceId = Secure.getString(getContentResolver(), Secure.ANDROID_ID);
					new ProgressLoescherTask(deviceId,"", "http://api.publisher.example/api/v11/3rdparty/partner/recoverpromocode").execute();
				}else{
					Toast.makeText(AllSystem.this, "Not Connected to Internet", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		// Audio is stopped so the promo dialog opens over a quiet screen.
		if(audio != null){
			audio.stopPlaying();
		}
		dialog.show();
	}
	
	/**
	 * Posts the code and device id off the main thread and applies the service's "Result" string
	 * when the call returns.
	 */
	private class ProgressLoescherTask extends AsyncTask<Void, Void, String>{
		String deviceId;
		String promoCode;
		String url;
		ProgressDialog progressDialog;

		public ProgressLoescherTask(String deviceId, String promoCode, String url) {
			this.deviceId = deviceId;
			this.promoCode = promoCode;
			this.url = url;
			// Created in the constructor, which runs on the calling UI thread, and made
			// non-cancelable so the user waits for the reply.
			progressDialog = ProgressDialog.show(AllSystem.this, "", "Caricamento...");
			progressDialog.setCancelable(false);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(progressDialog != null){
				progressDialog.dismiss();
			}
			// An empty result, meaning no reply or no "Result" field, closes the progress dialog
			// and shows nothing else.
			if(result != null && result.length()>0){
				// Only a "valid" result marks the promo code as applied; any other result is reported
				if (!result.equalsIgnoreCase("valid")) {
					Toast.makeText(AllSystem.this, result, Toast.LENGTH_LONG).show();
				}else{
					SharedPreferences prefs = getSharedPreferences("ThemeColor", MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("isPromoCodeApplied", true);
					editor.commit();
					if(dialog!= null){
						dialog.dismiss();
					}
					promoCodeView.setVisibility(View.GONE);
					
				}
				
			}
		}
		
		/**
		 * Builds a JSON body with Promocode and DeviceID, sends it through ServiceHandler, and
		 * returns the reply's "Result" string, or "" when there is no reply or no such field.
		 */
		@Override
		protected String doInBackground(Void... params) {
			progressDialog.show();
			ServiceHandler sh = new ServiceHandler();
			JSONObject json = new JSONObject();
			try {
				json.put("Promocode", promoCode); 
				json.put("DeviceID", deviceId);			
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JSONObject inJson = sh.sendToHttp(json, url);
			if (inJson != null) {
				try {
					return inJson.getString("Result");
				} catch (JSONException e) {
					e.printStackTrace();
					System.out.println("RECIEVED the JSON:" + inJson.toString());
				}
			} else {
				System.out.println("THE RESPONSE WAS NULL");
			}

			return "";
		}		
	}
	/**
	 * Sends an app-view hit to Google Analytics with the screen field "&cd" set to "Main Menu".
	 */
	@Override
	public void onStart() {
		super.onStart();
		
		Tracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.set("&cd","Main Menu");
		easyTracker.send(MapBuilder.createAppView().build());
	}

	/**
	 * Tells EasyTracker that this activity has stopped, pairing with the hit sent in onStart.
	 */
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Runtime.getRuntime().gc();
	}
}
