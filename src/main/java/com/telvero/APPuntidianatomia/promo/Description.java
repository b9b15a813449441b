/*
 * Shows one organ-system entry at a time, read from the OrganSystem.xml asset into
 * descDetailsList, with its image, icon, text and a More button. onCreate wires every listener and
 * schedules the theme bar to slide away after 3 seconds. It then parses the XML, which calls
 * display for the index passed in the launching intent. The prev and next arrows wrap the index
 * between 0 and 4. A swipe on viewHolder, measured by GestureListener, either returns to AllSystem
 * or follows the same promo-code rule as More to open ViewPagerFragmentActivity.
 */
package com.telvero.APPuntidianatomia.promo;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.telvero.APPuntidianatomia.promo.core.Utils;
import com.telvero.APPuntidianatomia.promo.core.XMLDOMParser;
import com.telvero.APPuntidianatomia.promo.model.DescriptionDetails;

import java.io.InputStream;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This activity introduces the human anatomy about organ systems - intro
 * 
 */

public class Description extends ThemeBaseActivity implements IThemeListener {

  private TextView textView_description;
  LinearLayout viewHolder;
  RelativeLayout container;
  Dialog termsOfUseDialog;
  /**
   * Touch-down position recorded by GestureListener.onDown and compared in onFling to find the
   * swipe direction.
   */
  private float downX;
  private float upX;
  private float downY;
  private float upY;
  private GestureDetector mGestureDetector;
  /**
   * Minimum travel, in the pixel units of MotionEvent.getX and getY, before a fling counts as a
   * swipe.
   */
  static final int MIN_DISTANCE = 30;
  /**
   * The "ThemeColor" preferences, read for isPromoCodeApplied and written with the chosen system
   * index under "System".
   */
  SharedPreferences LoginPreferences;
  ArrayList<DescriptionDetails> descDetailsList = new ArrayList<DescriptionDetails>();
  private ImageView imgview_next, imgview_prev, imgview_systemImage,
    imgView_systemIcon;
  private ImageButton btn_close;
  private Button btn_more;
  /**
   * Index into descDetailsList; the initial 4 is replaced in onCreate by the intent's position
   * extra, which defaults to 0.
   */
  private int currentIndex = 4;
  private LinearLayout comingSoonLayout, themeLayout, layout1;
  private TextView arrowButton;
  /**
   * True while the theme bar is visible; it starts shown and is cleared only when the hide
   * animation ends.
   */
  protected boolean isThemeBarShown = true;
  BindImageFromExpansableFile bindImageFromExpansableFile;
  ProgressBar progressBar1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {

	super.onCreate(savedInstanceState);
	Utils.onActivityCreateSetTheme(this);
	setContentView(R.layout.description);
	bindImageFromExpansableFile = new BindImageFromExpansableFile(this);
	LoginPreferences = getSharedPreferences("ThemeColor", 0);
	container = (RelativeLayout) findViewById(R.id.container);
	viewHolder = (LinearLayout) findViewById(R.id.viewHolder1);
	// Passes this activity, whose onThemeOne, onThemeTwo and onThemeThree follow below, to the
	// base class.
	themeListenerCallBack(this);
	imgview_systemImage =
	  (ImageView) findViewById(R.id.imgview_systemImage);
	imgView_systemIcon = (ImageView) findViewById(R.id.imgView_systemIcon);
	btn_close = (ImageButton) findViewById(R.id.btn_close);
	btn_more = (Button) findViewById(R.id.btn_more);
	comingSoonLayout = (LinearLayout) findViewById(R.id.comingSoonLayout);

	imgview_prev = (ImageView) findViewById(R.id.imgview_prev);
	imgview_next = (ImageView) findViewById(R.id.imgview_next);
	textView_description =
	  (TextView) findViewById(R.id.textView_description);
	themeLayout = (LinearLayout) findViewById(R.id.themeLayout);
	layout1 = (LinearLayout) findViewById(R.id.layout1);
	arrowButton = (TextView) findViewById(R.id.arw);
	progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
	progressBar1.setVisibility(View.GONE);
	currentIndex = getIntent().getIntExtra("position", 0);
	TextView txtview_termsOfUse =
	  (TextView) findViewById(R.id.txtview_termsOfUse);
	TextView txtview_copyright =
	  (TextView) findViewById(R.id.txtview_copyright);
	// Like the other touch listeners here, this acts only on ACTION_UP and returns true so it
	// keeps receiving the whole gesture.
	txtview_termsOfUse.setOnTouchListener(new View.OnTouchListener() {

	  @Override
	  public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
		  // Any open dialog is dismissed first, so the terms and credits views never stack two
		  // dialogs; 1 is passed for terms and 2 for credits.
		  if (termsOfUseDialog != null) {
			termsOfUseDialog.dismiss();
		  }

		  termsOfUseDialog = new TermsOfUseDialog(Description.this, 1);
		  termsOfUseDialog.show();
		}
		return true;
	  }
	});

	TextView txtview_Credits = (TextView) findViewById(R.id.txtview_Credits);
	txtview_Credits.setOnTouchListener(new View.OnTouchListener() {

	  @Override
	  public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
		  if (termsOfUseDialog != null) {
			termsOfUseDialog.dismiss();
		  }

		  termsOfUseDialog = new TermsOfUseDialog(Description.this, 2);
		  termsOfUseDialog.show();
		}
		return true;
	  }
	});

	txtview_copyright.setOnTouchListener(new View.OnTouchListener() {
	  @Override
	  public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {

		  Intent i = new Intent(Intent.ACTION_VIEW);
		  i.setData(Uri.parse(HumanAnatomyApplication.linkCopyright));
		  startActivity(i);
		}
		return true;
	  }
	});

	imgview_prev.setOnTouchListener(new View.OnTouchListener() {
	  @Override
	  public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {

		  // Wraps backwards from 0 to 4; with next, the index cycles through 0..4, so
		  // descDetailsList must hold at least five entries.
		  if (currentIndex == 0) {
			currentIndex = 4;
		  } else {
			currentIndex = currentIndex - 1;
		  }
		  display(currentIndex);
		}

		return true;
	  }
	});

	imgview_next.setOnTouchListener(new View.OnTouchListener() {
	  @Override
	  public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {

		  if (currentIndex == 4) {
			currentIndex = 0;
		  } else {
			currentIndex = currentIndex + 1;
		  }
		  display(currentIndex);
		}
		return true;
	  }
	});

	btn_close.setOnClickListener(new View.OnClickListener() {

	  @Override
	  public void onClick(View arg0) {
		// Close returns to AllSystem; CLEAR_TOP drops activities above an existing AllSystem
		// instead of stacking a new copy.
		Intent intent = new Intent(Description.this, AllSystem.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	  }
	});

	btn_more.setOnClickListener(new View.OnClickListener() {

	  @Override
	  public void onClick(View v) {

		// The button's own text picks the branch: "Coming soon" only toasts, an applied promo code
		// opens the pager, and anything else asks for a code.
		if (btn_more.getText().toString().trim()
		  .equalsIgnoreCase("Coming soon")) {
		  Toast.makeText(getApplicationContext(),
		    "Coming soon", Toast.LENGTH_LONG).show();
		} else if (LoginPreferences.getBoolean("isPromoCodeApplied",
		  false)) {
		  // Dimmed and disabled so further taps do nothing; onResume restores it if the user comes
		  // back.
		  btn_more.getBackground().setAlpha(120);
		  btn_more.setEnabled(false);
		  SharedPreferences.Editor edit = LoginPreferences.edit();
		  // The chosen index is saved under "System" and committed before the pager activity is
		  // started.
		  edit.putInt("System", currentIndex);
		  edit.commit();
		  Intent intent =
		    new Intent(Description.this,
		      ViewPagerFragmentActivity.class);
		  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  startActivity(intent);
		  finish();
		} else {

		  Toast toast =
		    Toast.makeText(Description.this, "Promocode Required!",
		      Toast.LENGTH_LONG);
		  // The toast's default view is enlarged through its first child, then centered on screen.
		  LinearLayout toastLayOut = (LinearLayout) toast.getView();
		  TextView toastTV = (TextView) toastLayOut.getChildAt(0);
		  toastTV.setTextSize(30);
		  toast.setGravity(Gravity.CENTER, 0, 0);
		  toast.show();

		}
	  }
	});

	mGestureDetector = new GestureDetector(this, new GestureListener());
	viewHolder.setOnTouchListener(new View.OnTouchListener() {
	  @Override
	  public boolean onTouch(View view, MotionEvent event) {

		// Every touch on viewHolder goes to the gesture detector, whose result tells the view
		// whether the event was consumed.
		return mGestureDetector.onTouchEvent(event);
	  }
	});

	// The theme bar auto-hides 3 seconds after creation.
	new Handler().postDelayed(new Runnable() {

	  @Override
	  public void run() {
		hideLayout();
	  }
	}, 3000);

	arrowButton.setOnClickListener(new View.OnClickListener() {

	  @Override
	  public void onClick(View arg0) {
		if (isThemeBarShown)
		  hideLayout();
		else
		  showLayout();
	  }
	});

	// Parsing runs last, after every view and listener is set up, because it ends by calling
	// display.
	xmlParser();
  }

  // Parse XML
  void xmlParser() {
	// Cleared first so a repeated parse does not append duplicates.
	descDetailsList.clear();
	DescriptionDetails descDetails;
	XMLDOMParser parser = new XMLDOMParser();
	AssetManager assetManager = getAssets();
	InputStream obj;
	try {
	  obj = assetManager.open("OrganSystem.xml");
	  Document doc = parser.getDocument(obj);
	  NodeList nodeList = doc.getElementsByTagName("Control");

	  // Each Control element becomes one DescriptionDetails in document order, so a list index
	  // equals the entry's position in the XML.
	  for (int i = 0; i < nodeList.getLength(); i++) {

		Node nNode = nodeList.item(i);
		Element eElement = (Element) nNode;
		descDetails = new DescriptionDetails();
		descDetails.Name = getTagValue("Name", eElement);
		descDetails.BtnImageName = getTagValue("BtnImageName", eElement);
		descDetails.Content = getTagValue("Content", eElement);
		descDetails.ButtonText = getTagValue("ButtonText", eElement);
		descDetails.ContentImageName = getTagValue("ContentImageName", eElement);
		descDetails.ContentImageFrame = getTagValue("ContentImageFrame", eElement);

		descDetailsList.add(descDetails);
	  }

	} catch (Exception e) {
	  // A parse error is only printed; display still runs on whatever entries were read.
	  e.printStackTrace();
	}

	display(currentIndex);
  }

  /**
   * Returns the text of the first child node of the first sTag element inside eElement; for
   * example, <Name>X</Name> gives "X".
   */
  private static String getTagValue(String sTag, Element eElement) {
	NodeList nlList =
	  eElement.getElementsByTagName(sTag).item(0).getChildNodes();

	Node nValue = nlList.item(0);

	return nValue.getNodeValue();
  }

  // set data list to the view
  @SuppressWarnings("deprecation")
  void display(int currentIndex) {
	// Resource names come from file names cut at the first dot, so "image.png" becomes "image",
	// which is then looked up as a drawable in this package.
	String systemImage = descDetailsList.get(currentIndex).ContentImageName;
	systemImage =
	  systemImage.substring(0, systemImage.indexOf("."));
	Drawable convImage =
	  getResources().getDrawable(
	    getResources().getIdentifier(systemImage, "drawable", getPackageName()));
	imgview_systemImage.setImageDrawable(convImage);

	String systemIcon = descDetailsList.get(currentIndex).BtnImageName;
	systemIcon = systemIcon.substring(0, systemIcon.indexOf("."));
	Drawable convImage1 =
	  getResources().getDrawable(
	    getResources()
	      .getIdentifier(systemIcon, "drawable", getPackageName()));
	imgView_systemIcon.setImageDrawable(convImage1);

	textView_description.setText(descDetailsList.get(currentIndex).Content);
	btn_more.setText(descDetailsList.get(currentIndex).ButtonText);

	// A "purchase" entry, in any letter case, hides More and shows the coming-soon layout instead.
	if (descDetailsList.get(currentIndex).ButtonText
	  .equalsIgnoreCase("purchase")) {
	  comingSoonLayout.setVisibility(View.VISIBLE);
	  btn_more.setVisibility(View.GONE);
	} else {
	  comingSoonLayout.setVisibility(View.GONE);
	  btn_more.setVisibility(View.VISIBLE);
	}

  }

  /**
   * Each theme callback reapplies the theme through Utils and recolors background, arrows and
   * text; themes one and two differ only in background.
   */
  @Override
  public void onThemeOne() {
	Utils.onActivityCreateSetTheme(this);
	container.setBackgroundResource(R.drawable.bg_blue);
	imgview_prev.setImageResource(R.drawable.pre_new_selected);
	imgview_next.setImageResource(R.drawable.next_new_select);
	textView_description.setTextColor(getResources().getColor(R.color.black));
  }

  @Override
  public void onThemeTwo() {
	Utils.onActivityCreateSetTheme(this);
	container.setBackgroundResource(R.drawable.bg_green);
	imgview_prev.setImageResource(R.drawable.pre_new_selected);
	imgview_next.setImageResource(R.drawable.next_new_select);
	textView_description.setTextColor(getResources().getColor(R.color.black));
  }

  @Override
  public void onThemeThree() {
	Utils.onActivityCreateSetTheme(this);
	container.setBackgroundResource(R.drawable.bg_black);
	imgview_prev.setImageResource(R.drawable.pre_new_selected_theme);
	imgview_next.setImageResource(R.drawable.next_new_select_theme);
	textView_description.setTextColor(getResources().getColor(R.color.white));
  }

  /**
   * A left-to-right swipe takes the same route as close and back, to AllSystem.
   */
  public void onLeftToRightSwipe() {
	Intent intent = new Intent(Description.this, AllSystem.class);
	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	startActivity(intent);
	finish();
  }

  public void onRightToLeftSwipe() {
	// Dimmed before the checks; a "purchase" entry returns with the button still disabled but
	// hidden.
	btn_more.getBackground().setAlpha(120);
	btn_more.setEnabled(false);
	if (descDetailsList.get(currentIndex).ButtonText
	  .equalsIgnoreCase("purchase")) {
	  comingSoonLayout.setVisibility(View.VISIBLE);
	  btn_more.setVisibility(View.GONE);
	  return;
	} else {
	  comingSoonLayout.setVisibility(View.GONE);
	  btn_more.setVisibility(View.VISIBLE);
	}
	// As with More, the pager opens only with a promo code applied; "Coming soon" only shows a toast.
	if (!LoginPreferences.getBoolean("isPromoCodeApplied", false)
	  || btn_more.getText().toString().trim().equalsIgnoreCase("Coming soon")) {
	  // Restored to normal before performClick runs the More listener, which then shows the
	  // matching toast.
	  btn_more.getBackground().setAlpha(255);
	  btn_more.setEnabled(true);
	  btn_more.performClick();
	  return;
	}
	// Same save and launch as More's promo branch, though here CLEAR_TOP is added to the intent's
	// flags rather than set.
	SharedPreferences.Editor edit = LoginPreferences.edit();
	edit.putInt("System", currentIndex);
	edit.commit();
	Intent intent =
	  new Intent(Description.this, ViewPagerFragmentActivity.class);
	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	startActivity(intent);
	finish();
  }

  void intentPurchaseLink() {

	Intent i = new Intent(Intent.ACTION_VIEW);
	i.setData(Uri.parse(HumanAnatomyApplication.linkToPurchase));
	startActivity(i);

  }

  /**
   * Only onDown and onFling do work; onDown returning true lets the detector go on to report the
   * fling.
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
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
	  float distanceY) {

	  return true;
	}

	@Override
	public boolean onDown(MotionEvent event) {
	  downX = event.getX();
	  downY = event.getY();
	  return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
	  float velocityY) {

	  boolean result = false;

	  upX = e2.getX();
	  upY = e2.getY();

	  // A positive deltaX means the finger moved left. For example, a press at x=300 ending at
	  // x=100 gives 200 > 30, so onRightToLeftSwipe runs. A move from 100 to 300 gives -200, so
	  // onLeftToRightSwipe runs. Vertical movement past 30 is recognized but does nothing.
	  float deltaX = downX - upX;
	  float deltaY = downY - upY;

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
	  } else if (Math.abs(deltaY) > MIN_DISTANCE) {
		// top or down
	  }
	  return result;
	}
  }

  /**
   * Slides the theme bar up and, when the animation ends, removes layout1 and turns the arrow to
   * point down.
   */
  private void hideLayout() {

	Animation slideUpAnimation =
	  AnimationUtils.loadAnimation(getApplicationContext(),
	    R.anim.slideup);

	themeLayout.startAnimation(slideUpAnimation);
	slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {

	  @Override
	  public void onAnimationStart(Animation arg0) {
	  }

	  @Override
	  public void onAnimationRepeat(Animation arg0) {
	  }

	  @Override
	  public void onAnimationEnd(Animation arg0) {

		layout1.setVisibility(View.GONE);
		arrowButton.setBackgroundResource(R.drawable.arw_down);
		// isThemeBarShown changes only when the animation ends, so an arrow tap during the slide still
		// sees the old state.
		isThemeBarShown = false;
	  }
	});
  }

  /**
   * Shows layout1 as the slide-down starts; on completion it turns the arrow up and schedules
   * another auto-hide 3 seconds later.
   */
  private void showLayout() {
	Animation slideUpAnimation =
	  AnimationUtils.loadAnimation(getApplicationContext(),
	    R.anim.slidedown);

	themeLayout.startAnimation(slideUpAnimation);
	slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {

	  @Override
	  public void onAnimationStart(Animation arg0) {
		layout1.setVisibility(View.VISIBLE);
	  }

	  @Override
	  public void onAnimationRepeat(Animation arg0) {

	  }

	  @Override
	  public void onAnimationEnd(Animation arg0) {

		arrowButton.setBackgroundResource(R.drawable.arw_up);
		isThemeBarShown = true;
		new Handler().postDelayed(new Runnable() {

		  @Override
		  public void run() {
			if (themeLayout != null) {
			  hideLayout();
			}
		  }
		}, 3000);

	  }
	});

  }

  @Override
  protected void onDestroy() {
	super.onDestroy();
	finish();
	Runtime.getRuntime().gc();
  }

  @Override
  protected void onResume() {
	super.onResume();
	// Undoes the dimming done before a pager launch or swipe, so More works again when the
	// activity returns to the front.
	btn_more.getBackground().setAlpha(255);
	btn_more.setEnabled(true);
  }

  // Handling Callback after Back key pressed
  @Override
  public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {

	// Back goes to AllSystem with CLEAR_TOP, the same route as close and a left-to-right swipe,
	// instead of the default back behavior.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	  Intent intent = new Intent(Description.this, AllSystem.class);
	  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	  startActivity(intent);
	  finish();
	  return true;
	}
	return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onStart() {
	super.onStart();
	// Each start sends one screen view named Introduction.
	Tracker easyTracker = EasyTracker.getInstance(this);
	// Set the screen name.
	easyTracker.set("&cd", "Introduction");

	// MapBuilder.createAppView() will automatically apply the
	// screen name set above.
	easyTracker.send(MapBuilder.createAppView().build());
  }

  @Override
  public void onStop() {
	super.onStop();
	EasyTracker.getInstance(this).activityStop(this);
  }
}
