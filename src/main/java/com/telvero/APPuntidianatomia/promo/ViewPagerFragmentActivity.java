/*
 * Runs the main screen for one body system: a ViewPager whose pages are picked from the "System"
 * integer in the "ThemeColor" preferences, a scrollable column of tab buttons that move the pager,
 * and overlays for the transcript, notes, toolkit, glossary, help, terms and a PDF guide. onCreate
 * wires the views and their listeners, then initialisePaging builds the fragment list and the
 * page-change listener, and open starts a wait thread. Each page change moves the tab highlight,
 * the notes key held in page and previousSelectedTab, and updates listener (for theme changes)
 * and, on the video page, AVController (for play, pause and refresh). Until the wait thread clears
 * isWaitingForBGProcess, back, home, organ and 3D requests may only show a progress dialog and
 * store intentPage, and the thread's final step dismisses that dialog and opens the stored screen.
 * Several fields are static so other classes can reach the pager, the audio player, the context
 * and the transcript button.
 */
package com.telvero.APPuntidianatomia.promo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.telvero.APPuntidianatomia.promo.core.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Vector;

/**
 * Implements hideTranscript so a page can close the transcript popup through hideTranscriptAlert;
 * initialisePaging passes this activity to the VideoPageNervous constructor for that purpose.
 */
public class ViewPagerFragmentActivity extends FragmentActivity implements hideTranscript {

    /**
     * threadStart counts up to this value in 200 ms steps, so an uninterrupted run is 50 sleeps
     * before onContinue is called.
     */
    protected static final int TIMER_RUNTIME = 10000; // 10 seconds

    /**
     * Replaced with a new player on every onCreate; onPause stops it only when the screen is off,
     * so leaving the activity with the screen on does not stop it here.
     */
    public static HumanAnatomyAudio audio;
    static View viewHolder;
    /**
     * Set to true when a NotesDialog builds its view and back to false when that view is destroyed
     * or this activity is created again.
     */
    public static boolean isNotesClicked = false;
    /**
     * The tab click handlers call setCurrentItem with fixed indices 0 to 4, which only line up
     * with the pages while initialisePaging keeps its order of video, settings, 3D, assessment,
     * disease.
     */
    public static ViewPager pager;
    static ImageView glsryTab;
    /**
     * Its tag holds the current page position, and its background is ts_02 while the transcript
     * popup is open and ts_01 while it is closed; every handler that closes the popup resets the
     * background too.
     */
    public static TextView imageView_transcript;
    static boolean secondEntry;
    static ImageView imageView_playPause, imageView_refresh, imageView_notes;
    public static FragmentManager fragmentManager;
    public static final String MIME_TYPE_PDF = "application/pdf";
    public static Context ctx;
    /**
     * Upper bound in milliseconds for the loop in open; initialisePaging sets it, and onCreate
     * runs initialisePaging before open, so the thread never sees it unset.
     */
    static int welcomeScreenDisplay;
    ImageView homeTab, videoTab, threeDTab, stngsTab, simultnTab, helpTab;
    static ImageView assesTab;
    static ImageView diseaseTab;
    private ImageButton imgbtn_toolKit;
    private RelativeLayout popupWindow;
    /**
     * Flipped only in the animation-end callbacks of hideLayout and showLayout, so it describes
     * the theme bar after a slide has finished, not while one is running.
     */
    private boolean isThemeBarShown = true;
    private ImageView helpBtn, glsryBtn;
    private TextView arw;
    private LinearLayout showLayout, hideLayout, layout1, themeLayout;
    private ImageView animation_down_image, animation_up_image, imgview_audioPage,
            imgview_settings, imgview_3D, imgview_assessment, imgview_disease;
    private Animation animation, animation1;
    EditText txt_transcript;
    /**
     * Key under which the notes text is stored in notesPref; onPageSelected sets it to "video",
     * "settings", "threeD", "assessment" or "disease", and NotesDialog.newInstance copies it into
     * the dialog.
     */
    private String page = "video";
    private Dialog termsOfUseDialog;
    private LinedEditText notes;
    private HelpDialog helpDialog;
    private ToolKitDialogNew toolDialog;
    private GlossaryDialog glossaryDialog;
    private SharedPreferences notesPref;
    ScrollView sView;
    /**
     * A tab slot, not a page index: updateTab scrolls the menu to slot times height, and page 3
     * maps to slot 4 and page 4 to slot 5 because slot 3 belongs to simultnTab, which no page
     * selects.
     */
    private int previousSelectedTab = 0;
    private SharedPreferences ThemePreferences, LoginPreferences;
    /**
     * The current page seen as an IThemeListener; it stays null until setAdapterTask attaches the
     * adapter. The onClickTheme handlers check for null, but setDialogDismiss does not, so that
     * method must only run after the adapter is set.
     */
    private IThemeListener listener;
    View view_v1 = this.getCurrentFocus();
    /**
     * Offset between the finger and the popup's margins taken on ACTION_DOWN, so during a drag the
     * popup keeps the same point under the finger instead of jumping its corner to the touch.
     */
    private int _xDelta;
    private int _yDelta;
    /**
     * Set to page 0 when the adapter attaches and again only when page 0 is selected, so after
     * leaving the video page it still points at it and the overlay handlers keep pausing that
     * page's video.
     */
    private IControlVideoInTab AVController;
    /**
     * isWaitingForBGProcess starts true and is cleared only by the thread in open. intialLoad is
     * reloaded from the per-system boolean before each navigation decision.
     */
    boolean isWaitingForBGProcess = true, intialLoad;
    private ProgressDialog progress;
    String intentPage;
    private PagerAdapter mPagerAdapter;
    /**
     * Set true when the timer thread starts; the loop in threadStart ends early, without counting
     * the current step, once it turns false.
     */
    protected boolean mbActive;
    /**
     * Intrinsic height of one tab icon, set in initialisePaging; it is the scroll step for each
     * tab slot in the menu column.
     */
    int height;

    List<Fragment> fragments;
    private hideTranscript hTranscript;

    /**
     * Display size in pixels, read once in onCreate and used only to bound and place the draggable
     * transcript popup.
     */
    private int dHeight;
    private int dWidth;
    TextView menuArw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages are made again below and the buttons drive those, so the system's saved pages
        // are not restored beside them.
        super.onCreate(null);
        // Runs before setContentView, so whatever it sets on the activity is in place when the
        // layout is inflated.
        Utils.onActivityCreateSetTheme(this);
        isNotesClicked = false;
        hTranscript = this;

        // The "ThemeColor" file holds "System", the chosen body system from 0 to 4, the per-system
        // booleans such as "respiratory", and "ThemeType"; the theme handlers reopen the same file
        // under another field.
        LoginPreferences = getSharedPreferences("ThemeColor",
                Context.MODE_PRIVATE);

        setContentView(R.layout.viewpager_layout);
        MainActivity.mainactivity = false;

        sView = (ScrollView) findViewById(R.id.menu_layout);

        // Local value that shadows the field of the same name; one arrow click scrolls the menu by
        // exactly one button, measured from the intrinsic height of btn_icon_01_01.
        final int height = (getResources().getDrawable(R.drawable.btn_icon_01_01))
                .getIntrinsicHeight();
        final ImageView topArw = (ImageView) findViewById(R.id.s_arw_top);
        final ImageView btmArw = (ImageView) findViewById(R.id.s_arw_btm);
        topArw.setClickable(false);
        // Turns the menu arrows on and off by scroll position: at the top the up arrow stops
        // responding, and once the last child's bottom equals the visible bottom the down arrow
        // stops and the up arrow responds.
        sView.getViewTreeObserver().addOnScrollChangedListener(
                new ViewTreeObserver.OnScrollChangedListener() {

                    @Override
                    public void onScrollChanged() {
                        int scrollY = sView.getScrollY();
                        if (scrollY <= 0) {
                            topArw.setClickable(false);
                        } else if (scrollY > 0) {
                            topArw.setClickable(true);
                            btmArw.setClickable(true);
                        }
                        // Example: a last child ending at 900 px, a ScrollView 600 px tall and a
                        // scroll of 300 give diff 0, which means the column is scrolled fully
                        // down.
                        View view = sView.getChildAt(sView.getChildCount() - 1);
                        int diff = (view.getBottom() - (sView.getHeight() + sView
                                .getScrollY()));
                        if (diff == 0) {
                            btmArw.setClickable(false);
                            topArw.setClickable(true);
                        }
                    }
                });

        // The down arrow stops adding steps once the scroll reaches nine button heights; with 80
        // px buttons that is 720 px.
        final int maxHeight = height * 9;
        btmArw.setOnClickListener(new View.OnClickListener() {

            public void onClick(final View v) {
                final int sY = sView.getScrollY();
                if (sY < maxHeight) {
                    // The target is taken from the scroll read at click time, so two quick clicks
                    // both start from the same sY and move one step, not two.
                    sView.post(new Runnable() {
                        public void run() {
                            sView.smoothScrollTo(0, sY + height);
                        }
                    });
                }

            }
        });

        topArw.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                final int sY = sView.getScrollY();
                if (sY > 0) {
                    sView.post(new Runnable() {
                        public void run() {
                            sView.smoothScrollTo(0, sY - height);
                        }
                    });
                }
            }
        });

        homeTab = (ImageView) findViewById(R.id.homeTab);
        videoTab = (ImageView) findViewById(R.id.videoTab);
        threeDTab = (ImageView) findViewById(R.id.threedTab);
        stngsTab = (ImageView) findViewById(R.id.settingsTab);
        simultnTab = (ImageView) findViewById(R.id.simulationTab);
        assesTab = (ImageView) findViewById(R.id.assessmentTab);
        diseaseTab = (ImageView) findViewById(R.id.diseaseTab);
        glsryTab = (ImageView) findViewById(R.id.glosaryTab);
        helpTab = (ImageView) findViewById(R.id.helpTab);

        audio = new HumanAnatomyAudio(this);

        viewHolder = (View) findViewById(R.id.viewHolder);
        popupWindow = (RelativeLayout) findViewById(R.id.transcript_view);
        // getSize exists from API 13; older systems fall back to the separate width and height
        // getters of Display.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(size);
            dHeight = size.y;
            dWidth = size.x;
        } else {
            dHeight = display.getHeight();
            dWidth = display.getWidth();
        }

        // Starts the 10-second timer thread; it is independent of the wait thread started by open,
        // and its end hook onContinue is empty.
        threadStart();

        themeLayout = (LinearLayout) findViewById(R.id.themeLayout);
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        glsryBtn = (ImageView) findViewById(R.id.imageView_glossary);
        helpBtn = (ImageView) findViewById(R.id.imageView_help);
        imgbtn_toolKit = (ImageButton) findViewById(R.id.imgbtn_toolKit);
        // The tag starts at page 0 and onPageSelected overwrites it with each new position; the
        // toolkit dialog receives it under "key".
        imgbtn_toolKit.setTag(0);

        // Consumes every touch and acts only on ACTION_UP: pauses the video, closes any toolkit
        // dialog already shown and opens a new one for the current page.
        imgbtn_toolKit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (AVController != null) {
                        AVController.onPauseVideo();
                    }
                    if (toolDialog != null) {
                        toolDialog.dismiss();
                    }

                    // Tag 2 is the 3D page; leaving rotation on would keep the 3D page's static
                    // rotation flags set while the toolkit dialog is on top, so all five system
                    // classes are cleared.
                    if ((Integer) v.getTag() == 2) {
                        ThreeD_Simulation_Nervous.isRotate = false;
                        ThreeD_Simulation_Muscular.isRotate = false;
                        ThreeD_Simulation_Circulatory.isRotate = false;
                        ThreeD_Simulation_Skeletal.isRotate = false;
                        ThreeD_Simulation.isRotate = false;
                    }

                    Bundle args = new Bundle();
                    args.putInt("key", (Integer) v.getTag());

                    FragmentManager fm = getSupportFragmentManager();
                    toolDialog = ToolKitDialogNew.newInstance();
                    toolDialog.setArguments(args);

                    toolDialog.show(fm, "toolkit");
                }
                return true;
            }
        });

        arw = (TextView) findViewById(R.id.arw);
        notesPref = getSharedPreferences("notesPref", Context.MODE_PRIVATE);

        animation_down_image = (ImageView) findViewById(R.id.animation_down_image);
        animation_up_image = (ImageView) findViewById(R.id.animation_up_image);
        hideLayout = (LinearLayout) findViewById(R.id.hideLayout);
        showLayout = (LinearLayout) findViewById(R.id.showLayout);
        imgview_audioPage = (ImageView) findViewById(R.id.imgview_audioPage);
        imgview_settings = (ImageView) findViewById(R.id.imgview_settings);
        imgview_3D = (ImageView) findViewById(R.id.imgview_3D);
        imgview_assessment = (ImageView) findViewById(R.id.imgview_assessment);
        imgview_disease = (ImageView) findViewById(R.id.imgview_disease);
        imageView_playPause = (ImageView) findViewById(R.id.imageView_playPause);
        imageView_refresh = (ImageView) findViewById(R.id.imageView_refresh);
        imageView_notes = (ImageView) findViewById(R.id.imageView_notes);
        imageView_transcript = (TextView) findViewById(R.id.transcript);
        imageView_transcript.setTag(0);
        notes = (LinedEditText) findViewById(R.id.notes);
        TextView txtview_termsOfUse = (TextView) findViewById(R.id.txtview_termsOfUse);
        TextView txtview_Credits = (TextView) findViewById(R.id.txtview_Credits);
        TextView txtview_copyright = (TextView) findViewById(R.id.txtview_copyright);

        // The terms and credits handlers share termsOfUseDialog, so opening one cancels the other;
        // they differ only in the second argument, 1 for terms and 2 for credits.
        txtview_termsOfUse.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (AVController != null) {
                        AVController.onPauseVideo();
                    }
                    if (termsOfUseDialog != null) {
                        termsOfUseDialog.cancel();
                    }
                    termsOfUseDialog = new TermsOfUseDialog(
                            ViewPagerFragmentActivity.this, 1);
                    termsOfUseDialog.show();
                }
                return true;
            }
        });

        txtview_Credits.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (AVController != null) {
                        AVController.onPauseVideo();
                    }
                    if (termsOfUseDialog != null) {
                        termsOfUseDialog.cancel();
                    }
                    termsOfUseDialog = new TermsOfUseDialog(
                            ViewPagerFragmentActivity.this, 2);
                    termsOfUseDialog.show();
                }
                return true;
            }
        });

        txtview_copyright.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The pause runs for every touch event on this text, while the browser opens only
                // on ACTION_UP.
                if (AVController != null) {
                    AVController.onPauseVideo();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(HumanAnatomyApplication.linkCopyright));
                    startActivity(i);

                }
                return true;
            }
        });

        txt_transcript = (EditText) findViewById(R.id.txt_transcript);

        txt_transcript.setVerticalScrollBarEnabled(true);
        txt_transcript.setScrollbarFadingEnabled(false);
        txt_transcript.requestFocus();
        Button btn_close = (Button) findViewById(R.id.btn_close);

        // Closing here must set the same ts_01 background as the toggle below, or the button would
        // still show the open state after the popup is gone.
        btn_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imageView_transcript.setBackgroundResource(R.drawable.ts_01);
                popupWindow.setVisibility(View.GONE);
            }
        });

        // The text is refreshed before each opening so it matches the video the current system's
        // page is playing at that moment.
        imageView_transcript.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow.getVisibility() == View.VISIBLE) {
                    imageView_transcript
                            .setBackgroundResource(R.drawable.ts_01);
                    popupWindow.setVisibility(View.GONE);
                } else {
                    updateTranscriptText();
                    popupWindow.setVisibility(View.VISIBLE);
                    imageView_transcript
                            .setBackgroundResource(R.drawable.ts_02);
                }
            }
        });

        // Manipulate transcript position
        final int rightMargin = dWidth - 435;
        // rightMargin and bottomMargin are the largest left and top margins the drag allows; a
        // 1280 by 800 display gives 845 and 503.
        final int bottomMargin = dHeight - 297;
        android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) popupWindow
                .getLayoutParams();
        // These starting margins reduce to constants: dWidth minus (dWidth minus 435) is always
        // 435, and dHeight minus (dHeight minus 297) minus 50 is always 247, whatever the display
        // size.
        layoutParams.leftMargin = dWidth - rightMargin;
        layoutParams.topMargin = dHeight - bottomMargin - 50;
        popupWindow.setLayoutParams(layoutParams);

        // Raw screen coordinates are used so the offsets stay correct while the popup itself moves
        // under the finger.
        popupWindow.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int X = (int) event.getRawX();
                final int Y = (int) event.getRawY();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        android.widget.RelativeLayout.LayoutParams lParams = (android.widget.RelativeLayout.LayoutParams) popupWindow
                                .getLayoutParams();
                        _xDelta = X - lParams.leftMargin;
                        _yDelta = Y - lParams.topMargin;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) popupWindow
                                .getLayoutParams();
                        // Both margins are clamped: with an offset of 20 and the finger at x 900
                        // on a 1280-wide display, 880 is cut to rightMargin 845, and a negative
                        // value becomes 0.
                        int leftMargin = X - _xDelta, topMargin = Y - _yDelta;
                        if (leftMargin <= 0) {
                            leftMargin = 0;
                        }
                        if (leftMargin >= rightMargin) {
                            leftMargin = rightMargin;
                        }
                        if (topMargin <= 0) {
                            topMargin = 0;
                        }
                        if (topMargin >= bottomMargin) {
                            topMargin = bottomMargin;
                        }

                        layoutParams.leftMargin = leftMargin;
                        layoutParams.topMargin = topMargin;
                        popupWindow.setLayoutParams(layoutParams);
                        break;
                }
                // Runs for every event, including down and up, so the parent is redrawn after each
                // change of margins.
                viewHolder.invalidate();
                return true;
            }
        });

        // Play/pause and refresh go to whatever page AVController holds; before the adapter is
        // attached it is null and the clicks do nothing.
        imageView_playPause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AVController != null) {
                    AVController.onPlayPause();
                }
            }
        });

        imageView_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AVController != null) {
                    AVController.onRefresh();
                }
            }
        });

        // Each click creates a fresh NotesDialog keyed by the current page; the dialog loads that
        // page's saved text from notesPref and writes it back when closed.
        imageView_notes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FragmentManager fmanager = getSupportFragmentManager();
                NotesDialog notesDialog = NotesDialog.newInstance(page);

                // Add to permanent storage
                if (notesDialog.isVisible()) {
                    if (notesDialog.myNotes() != null) {
                        SharedPreferences.Editor editor = notesPref.edit();
                        editor.putString(page, notesDialog.myNotes().getText()
                                .toString());
                        editor.commit();
                    }

                    notesDialog.dismiss();
                } else {
                    notesDialog.show(fmanager, "notes");
                }
            }
        });

        animation_down_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideView(showLayout);
            }
        });

        animation_up_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showView(showLayout);
            }
        });

        // Stored in a static field so other classes can reach this activity's context.
        ctx = this;

        // Must run before open below, because the wait thread reads welcomeScreenDisplay, which
        // this call sets.
        initialisePaging();
        secondEntry = false;
        fragmentManager = getSupportFragmentManager();

        animation = new TranslateAnimation(0, 0, 0, 1500);

        // Hides the theme bar three seconds after creation if it is still showing; showLayout
        // schedules the same delayed hide after each reopening.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (themeLayout.getVisibility() == View.VISIBLE) {
                    hideLayout();
                }
            }
        }, 3000);

        // Acts on isThemeBarShown, which changes only when a slide ends, so a tap during a slide
        // repeats the previous direction.
        arw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isThemeBarShown) {
                    hideLayout();
                } else {
                    showLayout();
                }
            }
        });

        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideLayout.setVisibility(View.VISIBLE);
                showLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animation1 = new TranslateAnimation(0, 0, 1500, 0);
        animation1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                hideLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        open();

    }

    /**
     * Chooses the transcript by the "System" key and by the static current-video state of that
     * system's video page, then renders the HTML markup; for example key 2 with videoCount 3 shows
     * videoTranscriptTextNervous4.
     */
    protected void updateTranscriptText() {
        // Fallback text for keys outside 0 to 4, which match no case below and keep this plain
        // string.
        txt_transcript.setText(R.string.videotranscript);
        int key = LoginPreferences.getInt("System", 0);
        switch (key) {
            case 0:
                String textresp = getString(R.string.videotranscript);
                txt_transcript.setText(Html.fromHtml(textresp));
                break;
            case 1:
                String text = "";
                // For the circulatory system the first-page flag wins over videoNumber; a
                // videoNumber outside 1 to 6 leaves text empty and the box blank.
                if (VideoPageCirculatory.isFirstPage) {
                    text = getString(R.string.videoTranscriptTextCirculatory);
                } else if (VideoPageCirculatory.videoNumber == 1) {
                    text = getString(R.string.videoHeartStructureTranscriptTextCirculatory);
                } else if (VideoPageCirculatory.videoNumber == 2) {
                    text = getString(R.string.videoHeartFunctionTranscriptTextCirculatory);
                } else if (VideoPageCirculatory.videoNumber == 3) {
                    text = getString(R.string.videoBloodStructureTranscriptTextCirculatory);
                } else if (VideoPageCirculatory.videoNumber == 4) {
                    text = getString(R.string.videoBloodFunctionTranscriptTextCirculatory);
                } else if (VideoPageCirculatory.videoNumber == 5) {
                    text = getString(R.string.videoBloodVesselStructureTranscriptTextCirculatory);
                } else if (VideoPageCirculatory.videoNumber == 6) {
                    text = getString(R.string.videoBloodVesselFunctionTranscriptTextCirculatory);
                }
                txt_transcript.setText(Html.fromHtml(text));
                break;
            case 2:
                String text2 = "";
                if (VideoPageNervous.videoCount == 0) {
                    text2 = getString(R.string.videoTranscriptTextNervous1);
                } else if (VideoPageNervous.videoCount == 1) {
                    text2 = getString(R.string.videoTranscriptTextNervous2);
                } else if (VideoPageNervous.videoCount == 2) {
                    text2 = getString(R.string.videoTranscriptTextNervous3);
                } else if (VideoPageNervous.videoCount == 3) {
                    text2 = getString(R.string.videoTranscriptTextNervous4);
                } else if (VideoPageNervous.videoCount == 4) {
                    text2 = getString(R.string.videoTranscriptTextNervous5);
                } else if (VideoPageNervous.videoCount == 5) {
                    text2 = getString(R.string.videoTranscriptTextNervous6);
                } else if (VideoPageNervous.videoCount == 6) {
                    text2 = getString(R.string.videoTranscriptTextNervous7);
                }
                txt_transcript.setText(Html.fromHtml(text2));
                break;
            case 3:
                String text1 = "";
                if (VideoPageMuscular.videoCount == 0) {
                    text1 = getString(R.string.videoTranscriptTextMuscular1);
                } else if (VideoPageMuscular.videoCount == 1) {
                    text1 = getString(R.string.videoTranscriptTextMuscular2);
                } else if (VideoPageMuscular.videoCount == 2) {
                    text1 = getString(R.string.videoTranscriptTextMuscular3);
                }
                txt_transcript.setText(Html.fromHtml(text1));
                break;

            case 4:
                String text3 = "";
                // The skeletal page has only two transcripts, chosen by its isFirstVideo flag
                // instead of a counter.
                if (VideoPageSkeletal.isFirstVideo) {
                    text3 = getString(R.string.videoTranscriptTextSkeletal1);
                } else {
                    text3 = getString(R.string.videoTranscriptTextSkeletal2);
                }
                txt_transcript.setText(Html.fromHtml(text3));
                break;
        }
        // Returns the text box to the top so a new transcript does not open at the scroll position
        // of the previous one.
        txt_transcript.scrollTo(0,0);
    }




    /**
     * Reapplies the saved "ThemeType", default 1, to the background and the current page; a value
     * other than 1, 2 or 3 changes nothing.
     */
    public void setDialogDismiss() {
        SharedPreferences prefs = getSharedPreferences("ThemeColor", Context.MODE_PRIVATE);
        int i = prefs.getInt("ThemeType", 1);

        switch (i) {
            case 1:
                themeOne();
                listener.onThemeOne();
                break;

            case 2:
                themeTwo();
                listener.onThemeTwo();
                break;

            case 3:
                themeThree();
                listener.onThemeThree();
                break;
        }

    }

    private void initialisePaging() {

        // Order matters: the pager shows fragments in list order, and the tab handlers and
        // onPageSelected assume indices 0 to 4 for video, settings, 3D, assessment and disease.
        fragments = new Vector<Fragment>();

        int key = LoginPreferences.getInt("System", 0);

        // Bound for open's loop, which sleeps 100 ms per step, so 700000 gives 7000 steps before
        // isWaitingForBGProcess clears.
        welcomeScreenDisplay = 700000;

        switch (key) {
            case 0:
                fragments.add(Fragment.instantiate(this,
                        VideoPage.class.getName()));
                fragments
                        .add(Fragment.instantiate(this, Settings.class.getName()));
                fragments.add(Fragment.instantiate(this,
                        ThreeD_Simulation.class.getName()));
                break;

            case 1:
                fragments.add(Fragment.instantiate(this,
                        VideoPageCirculatory.class.getName()));
                fragments.add(Fragment.instantiate(this,
                        SettingsCirculatory.class.getName()));
                fragments.add(Fragment.instantiate(this,
                        ThreeD_Simulation_Circulatory.class.getName()));
                break;

            case 2:
                // The nervous video page is built with its constructor so it gets this activity as
                // its hideTranscript; the other pages come from Fragment.instantiate, which uses
                // the class's no-argument constructor.
                Fragment videoPageNervous = new VideoPageNervous(hTranscript);

                fragments.add(videoPageNervous);
                fragments.add(Fragment.instantiate(this,
                        SettingsNervous.class.getName()));
                fragments.add(Fragment.instantiate(this,
                        ThreeD_Simulation_Nervous.class.getName()));
                break;

            case 3:
                fragments.add(Fragment.instantiate(this,
                        VideoPageMuscular.class.getName()));
                fragments.add(Fragment.instantiate(this,
                        SettingsMuscular.class.getName()));
                fragments.add(Fragment.instantiate(this,
                        ThreeD_Simulation_Muscular.class.getName()));
                break;

            case 4:
                fragments.add(Fragment.instantiate(this,
                        VideoPageSkeletal.class.getName()));
                fragments.add(Fragment.instantiate(this,
                        SettingsSkeletal.class.getName()));
                fragments.add(Fragment.instantiate(this,
                        ThreeD_Simulation_Skeletal.class.getName()));
                break;

            // A key outside 0 to 4 adds no system pages, leaving only the assessment and disease
            // pages at positions 0 and 1.
            default:
                break;

        }

        // For keys 0 to 4 these land at positions 3 and 4, the indices onClickAssessment and
        // onClickDisease pass to the pager.
        fragments.add(Fragment.instantiate(this, Assessment.class.getName()));
        fragments.add(Fragment.instantiate(this, Disease.class.getName()));
        mPagerAdapter = new MyPagerAdapter(super.getSupportFragmentManager(),
                fragments);
        pager = (ViewPager) super.findViewById(R.id.viewpager);
        // A limit equal to the page count keeps every page attached, so switching tabs does not
        // rebuild distant pages.
        pager.setOffscreenPageLimit(fragments.size());
        // The task does no background work; its onPostExecute sets the adapter on the UI thread
        // after onCreate has returned, and until then listener and AVController stay null.
        new setAdapterTask().execute();
        // One tab's height, the step used below and in updateTab to scroll the menu so the
        // selected tab is in view.
        Drawable d = getResources().getDrawable(R.drawable.btn_icon_02_01);
        height = d.getIntrinsicHeight();
        videoTab.setBackgroundResource(R.drawable.btn_icon_01_02);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Tracks the page being left; it starts at 0 to match the pager's first page.
            int currentPosition = 0;

            @Override
            public void onPageSelected(int position) {

                // The new page is resumed before the old one is paused; every page must implement
                // IFragmentLifecycle and IThemeListener or these casts throw ClassCastException.
                IFragmentLifecycle fragmentToShow = (IFragmentLifecycle) ((MyPagerAdapter) mPagerAdapter)
                        .getItem(position);
                fragmentToShow.onResumeFragment();

                IFragmentLifecycle fragmentToHide = (IFragmentLifecycle) ((MyPagerAdapter) mPagerAdapter)
                        .getItem(currentPosition);
                fragmentToHide.onPauseFragment();

                listener = (IThemeListener) ((MyPagerAdapter) mPagerAdapter)
                        .getItem(position);

                imageView_playPause.setImageResource(R.drawable.tab_12);
                currentPosition = position;
                imageView_transcript.setTag(position);
                imgbtn_toolKit.setTag(position);

                // Saves the open notes under the old page key, before page is reassigned in the
                // switch below.
                if (notes.isShown()) {
                    SharedPreferences.Editor editor = notesPref.edit();
                    editor.putString(page, notes.getText().toString());
                    editor.commit();
                }

                // Closes the transcript popup on every page change so it never shows a transcript
                // for a page that is no longer visible.
                if (popupWindow != null) {
                    if (popupWindow.getVisibility() == View.VISIBLE) {
                        imageView_transcript
                                .setBackgroundResource(R.drawable.ts_01);
                        popupWindow.setVisibility(View.GONE);
                    }
                }

                clearTabSelectionImage();

                switch (position) {

                    case 0:
                        previousSelectedTab = 0;
                        ViewPagerFragmentActivity.this.hideSoftKeyboard();
                        videoTab.setBackgroundResource(R.drawable.btn_icon_01_02);
                        // The only place besides setAdapterTask that sets AVController, so it
                        // follows page 0 only.
                        AVController = ((IControlVideoInTab) ((MyPagerAdapter) mPagerAdapter)
                                .getItem(position));

                        imageView_playPause.setImageResource(R.drawable.tab_12);

                        // The video page enables the media buttons at full alpha; the other pages
                        // disable them at alpha 90.
                        setAccessablitityandAlpha(255, true);

                        notes.setVisibility(View.GONE);
                        page = "video";
                        homeTab.requestFocus();
                        sView.post(new Runnable() {
                            public void run() {
                                sView.smoothScrollTo(0, 0);
                            }
                        });

                        break;

                    case 1:
                        previousSelectedTab = 1;
                        ViewPagerFragmentActivity.this.hideSoftKeyboard();
                        stngsTab.setBackgroundResource(R.drawable.btn_icon_05_02);
                        imageView_playPause.setImageResource(R.drawable.tab_14);
                        imageView_transcript.setVisibility(View.GONE);

                        setAccessablitityandAlpha(90, false);
                        notes.setVisibility(View.GONE);
                        page = "settings";
                        stngsTab.requestFocus();
                        sView.post(new Runnable() {
                            public void run() {
                                sView.smoothScrollTo(0, height);
                            }
                        });
                        break;

                    case 2:
                        previousSelectedTab = 2;
                        threeDTab.setBackgroundResource(R.drawable.btn_icon_04_02);
                        // Before the 3D page is used, the system's boolean is read; when it is set
                        // and the wait thread is still running, a progress dialog that cannot be
                        // cancelled stays up until open dismisses it.
                        int key = LoginPreferences.getInt("System", 0);

                        switch (key) {
                            case 0:
                                intialLoad = LoginPreferences.getBoolean(
                                        "respiratory", false);
                                break;

                            case 1:
                                intialLoad = LoginPreferences.getBoolean(
                                        "circulatory", false);
                                break;

                            case 2:
                                intialLoad = LoginPreferences.getBoolean(
                                        "nervous", false);
                                break;

                            case 3:
                                intialLoad = LoginPreferences.getBoolean(
                                        "muscular", false);
                                break;

                            case 4:
                                intialLoad = LoginPreferences.getBoolean(
                                        "skeletal", false);
                                break;

                        }

                        if (intialLoad) {
                            if (isWaitingForBGProcess) {
                                progress = new ProgressDialog(
                                        ViewPagerFragmentActivity.this);
                                progress.setMessage("Caricamento... ");
                                progress.setIndeterminate(true);
                                progress.setCancelable(false);
                                progress.show();
                                // "ThreeD" matches neither branch in open, so the wait thread only
                                // dismisses the dialog and the user stays on this page.
                                intentPage = "ThreeD";

                            }
                        }

                        imageView_transcript.setVisibility(View.GONE);
                        imageView_playPause.setImageResource(R.drawable.tab_14);

                        setAccessablitityandAlpha(90, false);
                        notes.setVisibility(View.GONE);
                        page = "threeD";
                        threeDTab.requestFocus();
                        sView.post(new Runnable() {
                            public void run() {
                                sView.smoothScrollTo(0, height * 2);
                            }
                        });
                        break;

                    case 3:
                        // Page 3 stores slot 4, because updateTab scrolls by slot and slot 3 is
                        // the simulation tab.
                        previousSelectedTab = 4;
                        ViewPagerFragmentActivity.this.hideSoftKeyboard();
                        assesTab.setBackgroundResource(R.drawable.btn_icon_06_02);

                        imageView_transcript.setVisibility(View.GONE);
                        imageView_playPause.setImageResource(R.drawable.tab_14);

                        setAccessablitityandAlpha(90, false);
                        notes.setVisibility(View.GONE);
                        page = "assessment";
                        assesTab.requestFocus();
                        sView.post(new Runnable() {
                            public void run() {
                                sView.smoothScrollTo(0, height * 4);
                            }
                        });
                        break;

                    case 4:
                        previousSelectedTab = 5;
                        ViewPagerFragmentActivity.this.hideSoftKeyboard();
                        diseaseTab.setBackgroundResource(R.drawable.btn_icon_07_02);
                        imgview_disease.setImageResource(R.drawable.disease_02);

                        imageView_playPause.setImageResource(R.drawable.tab_14);
                        imageView_transcript.setVisibility(View.GONE);

                        setAccessablitityandAlpha(90, false);
                        notes.setVisibility(View.GONE);
                        page = "disease";
                        diseaseTab.requestFocus();
                        sView.post(new Runnable() {
                            public void run() {
                                sView.smoothScrollTo(0, height * 5);
                            }
                        });
                        break;

                    case 6:
                        previousSelectedTab = 6;
                        ViewPagerFragmentActivity.this.hideSoftKeyboard();
                        imageView_playPause.setImageResource(R.drawable.tab_14);
                        imageView_transcript.setVisibility(View.GONE);
                        setAccessablitityandAlpha(90, false);
                        notes.setVisibility(View.GONE);
                        page = "augument";
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

        });
    }

    /**
     * Does nothing when no view has focus, since the keyboard is closed through the focused view's
     * window token.
     */
    public void hideSoftKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * Leaves for AllSystem unless the current system's boolean is set and the wait thread is still
     * running, in which case only the progress dialog appears and open later just dismisses it.
     */
    public void onClickOrgan(View v) {

        int key = LoginPreferences.getInt("System", 0);

        switch (key) {
            case 0:
                intialLoad = LoginPreferences
                        .getBoolean("respiratory", false);
                break;

            case 1:
                intialLoad = LoginPreferences
                        .getBoolean("circulatory", false);
                break;

            case 2:
                intialLoad = LoginPreferences.getBoolean("nervous", false);
                break;

            case 3:
                intialLoad = LoginPreferences.getBoolean("muscular", false);
                break;

            case 4:
                intialLoad = LoginPreferences.getBoolean("skeletal", false);
                break;

        }

        if (intialLoad) {
            if (isWaitingForBGProcess) {
                progress = new ProgressDialog(ViewPagerFragmentActivity.this);
                progress.setMessage("Caricamento... ");
                progress.setIndeterminate(true);
                progress.setCancelable(false);
                progress.show();
                intentPage = "ThreeD";

            } else {
                // CLEAR_TOP plus finish removes this activity, so back from AllSystem does not
                // return here.
                Intent intent = new Intent(this, AllSystem.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else {
            Intent intent = new Intent(this, AllSystem.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

        // Only a request to the collector; the runtime may ignore it.
        System.gc();
    }

    /**
     * Resets all nine tab icons to their unselected image; callers then set the one for the
     * current page.
     */
    private void clearTabSelectionImage() {
        homeTab.setBackgroundResource(R.drawable.btn_icon_02_01);
        videoTab.setBackgroundResource(R.drawable.btn_icon_01_01);
        stngsTab.setBackgroundResource(R.drawable.btn_icon_05_01);
        threeDTab.setBackgroundResource(R.drawable.btn_icon_04_01);
        simultnTab.setBackgroundResource(R.drawable.btn_icon_03_01);
        assesTab.setBackgroundResource(R.drawable.btn_icon_06_01);
        diseaseTab.setBackgroundResource(R.drawable.btn_icon_07_01);
        glsryTab.setBackgroundResource(R.drawable.btn_icon_08_01);
        helpTab.setBackgroundResource(R.drawable.btn_icon_09_01);
    }

    /**
     * These indices follow the fragment order in initialisePaging; a tab press triggers
     * onPageSelected, which does the rest of the tab switch.
     */
    public void onClickAudio(View v) {
        pager.setCurrentItem(0, true);
    }

    public void onClickSettings(View v) {
        pager.setCurrentItem(1, true);
    }

    public void onClick3D(View v) {
        pager.setCurrentItem(2, true);
    }

    public void onClickAssessment(View v) {
        pager.setCurrentItem(3, true);
    }

    public void onClickDisease(View v) {
        pager.setCurrentItem(4, true);
    }

    /**
     * Behaves like onClickOrgan: the progress dialog appears only when the system's boolean is set
     * and the wait thread is still running, and every other case opens AllSystem.
     */
    public void onClickHome(View v) {
        int key = LoginPreferences.getInt("System", 0);

        switch (key) {
            case 0:
                intialLoad = LoginPreferences
                        .getBoolean("respiratory", false);
                break;

            case 1:
                intialLoad = LoginPreferences
                        .getBoolean("circulatory", false);
                break;

            case 2:
                intialLoad = LoginPreferences.getBoolean("nervous", false);
                break;

            case 3:
                intialLoad = LoginPreferences.getBoolean("muscular", false);
                break;

            case 4:
                intialLoad = LoginPreferences.getBoolean("skeletal", false);
                break;

        }

        if (intialLoad && isWaitingForBGProcess) {
            if (isWaitingForBGProcess) {
                progress = new ProgressDialog(ViewPagerFragmentActivity.this);
                progress.setMessage("Caricamento... ");
                progress.setIndeterminate(true);
                progress.setCancelable(false);
                progress.show();
                intentPage = "ThreeD";

            }
        } else {
            Intent intent = new Intent(this, AllSystem.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

        System.gc();
    }

    /**
     * Highlights the glossary tab and replaces any shown glossary dialog; updateTab is the method
     * that later restores the normal tab highlight.
     */
    public void onClickGlossary(View v) {
        glsryTab.setBackgroundResource(R.drawable.btn_icon_08_02);
        if (AVController != null) {
            AVController.onPauseVideo();
        }

        FragmentManager fm = getSupportFragmentManager();
        if (glossaryDialog != null) {
            glossaryDialog.dismiss();
        }
        glossaryDialog = GlossaryDialog.newInstance();
        glossaryDialog.show(fm, "glossary");
    }

    public void onClickHelp(View v) {
        helpTab.setBackgroundResource(R.drawable.btn_icon_09_02);
        // The help dialog receives "ViewPager" under "key", so it knows which screen opened it.
        Bundle mParams = new Bundle();
        mParams.putString("key", "ViewPager");
        if (AVController != null) {
            AVController.onPauseVideo();
        }
        if (helpDialog != null) {
            helpDialog.dismiss();
        }
        FragmentManager fmanager = getSupportFragmentManager();
        helpDialog = HelpDialog.newInstance();
        helpDialog.setArguments(mParams);
        helpDialog.show(fmanager, "help");
    }

    public void onClickPDF(View v) {
        if (AVController != null) {
            AVController.onPauseVideo();
        }

        // Copies the bundled guide to internal storage and then hands it to a PDF viewer.
        CopyReadAssets();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        System.gc();
    }

    /**
     * Called by pages to switch the transcript and media buttons together; disabling also closes
     * an open popup and dims everything to alpha 120, while the text is refreshed in both cases.
     */
    public void updateTranscriptButton(boolean tf) {
        updateTranscriptText();

        if (tf) {

            imageView_transcript.setAlpha(255);
            imageView_transcript.setEnabled(true);
            updatePlayPauseButtonAlpha(true, 255);

        } else {
            hideTranscriptAlert();
            updatePlayPauseButtonAlpha(false, 120);
            imageView_transcript.setAlpha(120);
            imageView_transcript.setEnabled(false);
        }
    }

    /**
     * Changes only the play/pause and refresh buttons, leaving the transcript button as it is.
     */
    public void updatePlayPauseButtonAlpha(boolean tf, int alpha) {
        imageView_playPause.setEnabled(tf);
        imageView_refresh.setEnabled(tf);
        imageView_playPause.setAlpha(alpha);
        imageView_refresh.setAlpha(alpha);
    }

    /**
     * true shows tab_12, the image the video page gets on selection, false shows tab_14; the
     * transcript text is refreshed either way.
     */
    public void updatePlayPauseButton(boolean tf) {
        updateTranscriptText();
        if (tf) {
            imageView_playPause.setImageResource(R.drawable.tab_12);
        } else {
            imageView_playPause.setImageResource(R.drawable.tab_14);
        }
    }

    /**
     * Back is always consumed; while the wait thread runs it only shows the progress dialog with
     * intentPage "AllSystem", and open later performs the move to AllSystem.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isWaitingForBGProcess) {
                progress = new ProgressDialog(this);
                progress.setMessage("Caricamento... ");
                progress.setIndeterminate(true);
                progress.setCancelable(false);
                progress.show();
                intentPage = "AllSystem";

            } else {
                Intent intent = new Intent(this, AllSystem.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
            System.gc();
        } else {
            // Keys other than back keep the default handling.
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }

    /**
     * The background changes at once, but "ThemeType" is saved and the page told only when a page
     * listener exists.
     */
    public void onClickThemeOne(View view) {
        ThemePreferences = getSharedPreferences("ThemeColor",
                Context.MODE_PRIVATE);

        themeOne();
        if (listener != null) {
            SharedPreferences.Editor logineditor = ThemePreferences.edit();
            logineditor.putInt("ThemeType", 1);
            logineditor.commit();
            listener.onThemeOne();
        }

    }

    /**
     * Catching OutOfMemoryError keeps a failed load of a large background from ending the
     * activity; the previous background stays.
     */
    private void themeOne() {

        try {
            viewHolder.setBackgroundResource(R.drawable.bg_blue);
        } catch (OutOfMemoryError memoryError) {
            memoryError.printStackTrace();
        }
    }

    public void onClickThemeTwo(View view) {
        ThemePreferences = getSharedPreferences("ThemeColor",
                Context.MODE_PRIVATE);

        themeTwo();
        if (listener != null) {
            SharedPreferences.Editor logineditor = ThemePreferences.edit();
            logineditor.putInt("ThemeType", 2);
            logineditor.commit();
            listener.onThemeTwo();
        }
    }

    private void themeTwo() {
        try {
            viewHolder.setBackgroundResource(R.drawable.bg_green);
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        }
    }

    public void onClickThemeThree(View view) {
        ThemePreferences = getSharedPreferences("ThemeColor",
                Context.MODE_PRIVATE);
        themeThree();
        if (listener != null) {
            SharedPreferences.Editor logineditor = ThemePreferences.edit();
            logineditor.putInt("ThemeType", 3);
            logineditor.commit();
            listener.onThemeThree();
        }
    }

    private void themeThree() {
        try {
            viewHolder.setBackgroundResource(R.drawable.bg_black);
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        }
    }

    /**
     * Runs the slide_down animation for one second, and at its end hides the slid view and shows
     * hideLayout in its place.
     */
    private void hideView(View view) {
        Animation mLoadAnimation = AnimationUtils.loadAnimation(this,
                R.anim.slide_down);
        mLoadAnimation.setDuration(1000);
        mLoadAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideLayout.setVisibility(View.VISIBLE);
                showLayout.setVisibility(View.INVISIBLE);
            }
        });
        view.startAnimation(mLoadAnimation);
    }

    /**
     * Swaps the layouts at the start of the slide_up animation, so the view is visible while it
     * slides in.
     */
    private void showView(View view) {
        Animation mLoadAnimation = AnimationUtils.loadAnimation(this,
                R.anim.slide_up);
        mLoadAnimation.setDuration(1000);
        mLoadAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                hideLayout.setVisibility(View.INVISIBLE);
                showLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        view.startAnimation(mLoadAnimation);
    }

    /**
     * The loop ends after TIMER_RUNTIME ms or as soon as mbActive turns false; in every case,
     * including an interrupt, onContinue runs on the timer thread.
     */
    public void threadStart() {
        Thread timerThread = new Thread() {
            public void run() {
                mbActive = true;
                try {
                    int waited = 0;

                    // Here we are using TIMER_RUNTIME variable,
                    // which is total display time and
                    // mbActive variable, which we use for thread checking
                    // activity status

                    while (mbActive && (waited < TIMER_RUNTIME)) {
                        sleep(200);
                        // Rechecked after each sleep so that a stop during the sleep does not
                        // count that step.
                        if (mbActive) {
                            waited += 200;
                        }
                    }
                } catch (InterruptedException e) {
                    // Note that InterruptedException may occur if,
                    // for example, user exits before display time hits.
                } finally {
                    // next destination after the display time passes...
                    onContinue();
                }
            }
        };
        timerThread.start();
    }

    /**
     * Called on the timer thread, not the UI thread, so any view work added here must be posted to
     * the UI thread.
     */
    public void onContinue() {

    }

    /**
     * Slides the theme bar up and hides layout1 when the slide ends; the arrow image then switches
     * to arw_down.
     */
    private void hideLayout() {
        Animation slide = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.slideup);
        themeLayout.startAnimation(slide);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The state flips only after the slide finishes. A tap on arw mid-animation still
                // sees the old isThemeBarShown.
                layout1.setVisibility(View.GONE);
                isThemeBarShown = false;
                arw.setBackgroundResource(R.drawable.arw_down);

            }
        });
    }

    /**
     * layout1 becomes visible as soon as the slide starts so it is seen coming in; after the
     * slide, another hide is scheduled three seconds later, so each opening of the bar closes by
     * itself.
     */
    private void showLayout() {
        Animation slide = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.slidedown);
        themeLayout.startAnimation(slide);

        slide.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                layout1.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                arw.setBackgroundResource(R.drawable.arw_up);
                isThemeBarShown = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (themeLayout != null && themeLayout != null)
                            hideLayout();
                    }
                }, 3000);
            }
        });

    }

    /**
     * Used by onPageSelected to set all three media buttons at once: 255 and enabled on the video
     * page, 90 and disabled elsewhere.
     */
    private void setAccessablitityandAlpha(int alpha, boolean tf) {
        imageView_playPause.setEnabled(tf);
        imageView_refresh.setEnabled(tf);
        imageView_transcript.setEnabled(tf);
        imageView_playPause.setAlpha(alpha);
        imageView_refresh.setAlpha(alpha);
        imageView_transcript.setAlpha(alpha);
    }

    /**
     * Waits welcomeScreenDisplay ms in 100 ms sleeps, then clears isWaitingForBGProcess and, on
     * the UI thread, completes any navigation that was stored while it waited.
     */
    public void open() {
        Thread welcomeThread = new Thread() {
            int wait = 0;

            @Override
            public void run() {
                try {
                    while (wait < welcomeScreenDisplay) {
                        sleep(100);
                        wait += 100;
                    }
                } catch (Exception e) {
                } finally {
                    // Runs in finally, so an exception or interrupt during the wait still releases
                    // the waiting state and any pending progress dialog.
                    isWaitingForBGProcess = false;
                    runOnUiThread(new Runnable() {

                        public void run() {

                            // A null progress means no request arrived while waiting; each place
                            // that creates the dialog also sets intentPage, so it is not null here
                            // when progress exists.
                            if (progress != null) {
                                progress.dismiss();

                                if (intentPage
                                        .equalsIgnoreCase("AllSystem")) {
                                    Intent intent = new Intent(
                                            ViewPagerFragmentActivity.this,
                                            AllSystem.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                } else if (intentPage
                                        .equalsIgnoreCase("Home")) {
                                    Intent intent2 = new Intent(
                                            ViewPagerFragmentActivity.this,
                                            MainActivity.class);
                                    // The "Home" route opens MainActivity in a new task with
                                    // NO_HISTORY, so that screen is not kept on the back stack
                                    // once left.
                                    intent2
                                            .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                                                    | Intent.FLAG_ACTIVITY_NEW_TASK
                                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent2);
                                    finish();
                                }
                            }
                        }
                    });

                }
            }
        };
        welcomeThread.start();
    }

    /**
     * Writes the asset PDF into the app's files directory, then opens it through a file URI if
     * some app handles PDFs, or shows a toast otherwise.
     */
    private void CopyReadAssets() {
        AssetManager assetManager = getAssets();

        File file = new File(getFilesDir(), "HumanAnatomyExplorer.pdf");
        try {
            InputStream in = assetManager.open("HumanAnatomyExplorer.pdf");
            // The world-readable mode lets another app's viewer read the file through the file URI
            // built below.
            OutputStream out = openFileOutput(file.getName(), Context.MODE_WORLD_READABLE);

            copyFile(in, out);
            in.close();
            out.flush();
            out.close();
        } catch (Exception e) {
            // Copy errors are only logged, and the viewer is still launched with whatever file is
            // present.
            Log.e("tag", e.getMessage());
        }

        if (canDisplayPdf(ViewPagerFragmentActivity.this)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(
                    Uri.parse("file://" + getFilesDir() + "/HumanAnatomyExplorer.pdf"),
                    MIME_TYPE_PDF);
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), "Please install PDFReader to open.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1; the caller closes both streams.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }

    }

    public void changeGlosryHelpBtn() {
        helpBtn.setImageResource(R.drawable.help_01);
    }

    public void showToolKitButton() {
        imgbtn_toolKit.setVisibility(View.VISIBLE);
    }

    public void hideToolKitButton() {
        imgbtn_toolKit.setVisibility(View.GONE);
    }

    /**
     * True when at least one activity accepts ACTION_VIEW for application/pdf with the default
     * category.
     */
    public boolean canDisplayPdf(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType(MIME_TYPE_PDF);
        if (packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            return true;
        }
        return false;
    }


    /**
     * Called after the glossary or help overlay to clear their highlight and restore the tab and
     * menu scroll for previousSelectedTab; slot 4 with 80 px tabs scrolls to 320.
     */
    public void updateTab() {
        glsryTab.setBackgroundResource(R.drawable.btn_icon_08_01);
        helpTab.setBackgroundResource(R.drawable.btn_icon_09_01);
        // A slot outside 0 to 5 matches no case and keeps this default of one tab height.
        int sPos = height;
        switch (previousSelectedTab) {
            case 0:
                videoTab.setBackgroundResource(R.drawable.btn_icon_01_02);
                sPos = 0;
                break;
            case 1:
                stngsTab.setBackgroundResource(R.drawable.btn_icon_05_02);
                sPos = height;
                break;
            case 2:
                threeDTab.setBackgroundResource(R.drawable.btn_icon_04_02);
                sPos = height * 2;
                break;
            case 3:
                simultnTab.setBackgroundResource(R.drawable.btn_icon_03_02);
                sPos = height * 3;
                break;
            case 4:
                assesTab.setBackgroundResource(R.drawable.btn_icon_06_02);
                sPos = height * 4;
                break;
            case 5:
                sPos = height * 5;
                diseaseTab.setBackgroundResource(R.drawable.btn_icon_07_02);
                imageView_transcript.setVisibility(View.GONE);
                break;
        }
        // Copied into a final local so the posted Runnable can capture it.
        final int sPos1 = sPos - 0;
        sView.post(new Runnable() {
            public void run() {
                sView.smoothScrollTo(0, sPos1);
            }
        });
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Audio is stopped only when the pause comes with the screen turned off.
        PowerManager mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (!mPowerManager.isScreenOn()) {
            audio.stopPlaying();
        }
    }

    /**
     * Defers attaching the adapter to a later UI-thread callback, after onCreate returns; it does
     * no background work.
     */
    private class setAdapterTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            pager.setAdapter(mPagerAdapter);
            // Page 0 becomes both the theme listener and the media controller, matching the page
            // the pager shows first.
            listener = (IThemeListener) ((MyPagerAdapter) mPagerAdapter)
                    .getItem(0);
            AVController = ((IControlVideoInTab) ((MyPagerAdapter) mPagerAdapter)
                    .getItem(0));

        }

    }

    /**
     * Closes the popup and resets the button image only if it is open; pages call it through the
     * hideTranscript interface.
     */
    @Override
    public void hideTranscriptAlert() {
        if (popupWindow != null) {
            if (popupWindow.getVisibility() == View.VISIBLE) {
                imageView_transcript.setBackgroundResource(R.drawable.ts_01);
                popupWindow.setVisibility(View.GONE);
            }
        }

    }

    /**
     * myPage is static, so all NotesDialog instances share it and the last newInstance call
     * decides which page's notes any open dialog loads and saves.
     */
    @SuppressLint("ValidFragment")
    public static class NotesDialog extends DialogFragment {
        static String myPage = "video";
        LinedEditText notes;
        SharedPreferences notesPref;

        static NotesDialog newInstance(String page) {
            NotesDialog f = new NotesDialog();
            // Without a title bar the dialog shows only the notes layout.
            f.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            myPage = page;
            return f;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // The dialog and its window exist by this callback, so the animation style and
            // transparent background can be set here.
            Window window = getDialog().getWindow();
            window.getAttributes().windowAnimations = R.style.DialogAnimation;
            window.setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
        }

        @Override
        public void onDestroyView() {
            isNotesClicked = false;
            super.onDestroyView();
            // Only requests collection; the runtime may ignore both calls.
            Runtime.getRuntime().gc();
            System.gc();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            isNotesClicked = true;
            View v = inflater.inflate(R.layout.notes_dialog, container, false);
            notes = (LinedEditText) v.findViewById(R.id.notes);
            ImageButton imageBtn_close = (ImageButton) v
                    .findViewById(R.id.imageBtn_close);
            notesPref = getActivity().getSharedPreferences("notesPref",
                    Context.MODE_PRIVATE);

            // An unsaved page starts with an empty notes field.
            notes.setText(notesPref.getString(myPage, "").toString());

            // The close button saves and dismisses; onDismiss then saves the same text again under
            // the same key.
            imageBtn_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Add to permanent storage
                    SharedPreferences.Editor editor = notesPref.edit();
                    editor.putString(myPage, notes.getText().toString());
                    editor.commit();

                    dismiss();
                    hideSoftKeyboard(v);
                }
            });

            return v;
        }

        public void hideSoftKeyboard(View view) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        public LinedEditText myNotes() {
            return notes;
        }

        /**
         * Saves on every dismissal; notes and notesPref are set in onCreateView, so it relies on
         * the view having been created before the dialog is dismissed.
         */
        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);

            // Add to permanent storage
            SharedPreferences.Editor editor = notesPref.edit();
            editor.putString(myPage, notes.getText().toString());
            editor.commit();
        }

        @Override
        public void onStart() {
            super.onStart();

            // "&cd" is the Analytics screen-name field, so each opening of the notes dialog is
            // sent as an app view named "Notepad".
            Tracker tracker = EasyTracker.getInstance(getActivity());
            tracker.set("&cd", "Notepad");
            tracker.send(MapBuilder.createAppView().build());
        }

        @Override
        public void onStop() {
            super.onStop();
            // Reports the host activity as stopped when the dialog stops.
            EasyTracker.getInstance(getActivity()).activityStop(getActivity());
        }
    }
}
