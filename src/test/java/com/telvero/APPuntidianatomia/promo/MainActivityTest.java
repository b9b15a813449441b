/*
 * Tests the start screen MainActivity and the theme bar on DragandDrop under Robolectric. Each
 * test sets its preconditions through TestSupport (expansion file delivered, terms accepted) or
 * through SharedPreferences, and then builds and sets up the activity. Narration is tracked by
 * recording every media player the app creates. Each player fed a file descriptor gets a data
 * source named after the entry's zip offset, so narration can find the player for a clip by
 * comparing that name with the offset BindImageFromExpansableFile reports for the clip. setUp runs
 * before each test: it clears the static MainActivity.audio and installs a fresh recorder.
 */
package com.telvero.APPuntidianatomia.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.expansion.downloader.SampleDownloaderActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Start screen (issue 3, jobs 1-6): first-run terms, expansion check and intro, footer, help, Go, theme bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class MainActivityTest {

    /**
     * Filled by the media player create listener as the app creates players; tests read the state
     * of its entries.
     */
    private List<ShadowMediaPlayer> players;

    @Before
    public void setUp() {
        // A new process: no narration left over from an earlier test.
        MainActivity.audio = null;
        // Installed before any activity is built, so players created during onCreate are recorded
        // too.
        players = recordPlayers();
    }

    @Test
    public void firstLaunchStoresDefaultsAndAsksForTheTermsOnce() throws Exception {
        // The expansion file is present so the intro can play once the terms are accepted.
        TestSupport.deliverExpansionFile();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A first launch writes the defaults ThemeColor 1 and ThemeType 3.
        SharedPreferences theme = prefs("ThemeColor");
        assertEquals(1, theme.getInt("ThemeColor", 0));
        assertEquals(3, theme.getInt("ThemeType", 0));

        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms instanceof TermsOfUseDialog);
        assertTrue(terms.isShowing());
        // The terms dialog cannot be cancelled and its close icon is hidden, so accept and decline
        // are the only ways out.
        assertFalse(shadowOf(terms).isCancelable());
        WebView text = (WebView) terms.findViewById(R.id.webview_disclimer);
        // The loaded HTML is checked by a substring only, not in full.
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("diritto d'autore"));
        assertEquals(View.GONE, terms.findViewById(R.id.imageView_close).getVisibility());
        // No intro under the terms: it starts when they are accepted.
        assertNull(narration(players, "intro"));

        terms.findViewById(R.id.btn_accept).performClick();
        assertFalse(terms.isShowing());
        // Accepting stores a non-empty entryKey under "TermFirstEntry", starts the intro and keeps
        // the activity running.
        assertFalse(prefs("TermFirstEntry").getString("entryKey", "").isEmpty());
        assertEquals(ShadowMediaPlayer.State.STARTED, narration(players, "intro").getState());
        assertFalse(main.isFinishing());

        // A later launch neither asks again nor overwrites the theme the user chose.
        theme.edit().putInt("ThemeType", 2).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The count stays at the single terms dialog from the first launch, which shows that the
        // later launch asked nothing.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(2, theme.getInt("ThemeType", 0));
    }

    @Test
    public void decliningTheTermsClosesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog terms = ShadowDialog.getLatestDialog();
        // Declining finishes the activity and leaves entryKey empty, the same state a first launch
        // starts from.
        terms.findViewById(R.id.btn_decline).performClick();
        assertFalse(terms.isShowing());
        assertTrue(main.isFinishing());
        assertTrue(prefs("TermFirstEntry").getString("entryKey", "").isEmpty());
    }

    @Test
    public void withoutTheExpansionFileTheDownloaderOpensAndNothingPlays() {
        // Terms are accepted but no expansion file is delivered, so MainActivity starts
        // SampleDownloaderActivity, creates no player and shows no dialog.
        TestSupport.acceptTerms();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SampleDownloaderActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(players.isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withTheExpansionFileTheIntroPlaysUntilTheScreenPauses() throws Exception {
        TestSupport.deliverExpansionFile();
        TestSupport.acceptTerms();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // No started activity means the downloader was not launched, because the file was present.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        ShadowMediaPlayer intro = narration(players, "intro");
        assertEquals(ShadowMediaPlayer.State.STARTED, intro.getState());

        controller.pause();
        // Pausing moves the intro to END, the state after release, and not just to PAUSED.
        assertEquals(ShadowMediaPlayer.State.END, intro.getState());
    }

    @Test
    public void footerOpensTermsCreditsAndCopyright() throws Exception {
        TestSupport.deliverExpansionFile();
        TestSupport.acceptTerms();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowMediaPlayer intro = narration(players, "intro");

        TestSupport.tap(main.findViewById(R.id.txtview_termsOfUse));
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms instanceof TermsOfUseDialog);
        // With the terms already accepted, the dialog opens read-only: accept is hidden, and
        // opening it stops the intro.
        assertEquals("Termini di utilizzo", ((TextView) terms.findViewById(R.id.txtview_terms)).getText().toString());
        // Accepted terms: only the close control, and the intro stops.
        assertEquals(View.GONE, terms.findViewById(R.id.btn_accept).getVisibility());
        assertEquals(ShadowMediaPlayer.State.END, intro.getState());
        terms.findViewById(R.id.imageView_close).performClick();
        assertFalse(terms.isShowing());

        TestSupport.tap(main.findViewById(R.id.txtview_Credits));
        Dialog credits = ShadowDialog.getLatestDialog();
        // Credits reuse the terms layout: the same title view and web view, with different text.
        assertEquals("Crediti", ((TextView) credits.findViewById(R.id.txtview_terms)).getText().toString());
        WebView text = (WebView) credits.findViewById(R.id.webview_disclimer);
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("Contenuti didattici"));
        credits.findViewById(R.id.imageView_close).performClick();
        assertFalse(credits.isShowing());

        TestSupport.tap(main.findViewById(R.id.txtview_copyright));
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(HumanAnatomyApplication.linkCopyright, link.getDataString());
    }

    @Test
    public void helpOpensOnceAndCloses() throws Exception {
        TestSupport.deliverExpansionFile();
        TestSupport.acceptTerms();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowMediaPlayer intro = narration(players, "intro");
        View help = main.findViewById(R.id.imageButton_help);
        // Two quick clicks must still add only one help fragment; idling lets the pending
        // transactions commit before the count.
        help.performClick();
        help.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowMediaPlayer.State.END, intro.getState());
        assertEquals(1, added(main.getSupportFragmentManager().getFragments()));
        HelpDialog dialog = (HelpDialog) main.getSupportFragmentManager().findFragmentByTag("help");
        // The dialog receives the caller's name under "key", and the image it shows is help_001.
        assertEquals("MainActivity", dialog.getArguments().getString("key"));
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(R.drawable.help_001,
                shadowOf(((ImageView) dialog.getView().findViewById(R.id.imageView_help)).getDrawable())
                        .getCreatedFromResId());

        // Tapping the help text removes the fragment, so the tag no longer resolves.
        dialog.getView().findViewById(R.id.textview_help).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("help"));
    }

    @Test
    public void goOpensTheOrganGameAndClosesTheStartScreen() {
        // Without the expansion file, setup starts the downloader. This first read drains that
        // intent, so the next read sees the intent started by Go.
        TestSupport.acceptTerms();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.btn_go).performClick();
        assertTrue(main.isFinishing());
        assertEquals(DragandDrop.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backGoesToTheHomeScreen() {
        TestSupport.acceptTerms();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).getNextStartedActivity();
        // Only the ACTION_DOWN of Back is dispatched; it is enough to start the HOME intent and
        // finish the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());
    }

    @Test
    public void themeBarSlidesAwayByItselfAndItsButtonsRecolourTheScreen() {
        // The theme bar is tested on DragandDrop, built directly with no terms or expansion setup.
        DragandDrop game = Robolectric.buildActivity(DragandDrop.class).setup().get();
        View bar = game.findViewById(R.id.layout1);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // With no input, the bar hides by itself once 3.5 seconds of looper time have passed.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, bar.getVisibility());

        // The arrow brings the bar back within 500 ms, and it hides again after another 3.5
        // seconds.
        game.findViewById(R.id.arw).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, bar.getVisibility());

        View screen = game.findViewById(R.id.container);
        TextView hint = (TextView) game.findViewById(R.id.hint);
        TextView option = (TextView) game.findViewById(R.id.imageView13);
        // These three arrays are parallel and indexed by i. Button i stores ThemeType i + 1 and
        // sets the matching background and text colour; for example, theme three gives bg_black
        // with white text.
        int[] buttons = {R.id.imgbtn_themeOne, R.id.imgbtn_themeTwo, R.id.imgbtn_themeThree};
        int[] backgrounds = {R.drawable.bg_blue, R.drawable.bg_green, R.drawable.bg_black};
        int[] texts = {R.color.black, R.color.black, R.color.white};
        for (int i = 0; i < 3; i++) {
            game.findViewById(buttons[i]).performClick();
            assertEquals(i + 1, prefs("ThemeColor").getInt("ThemeType", 0));
            assertEquals(backgrounds[i], shadowOf(screen.getBackground()).getCreatedFromResId());
            int colour = game.getResources().getColor(texts[i]);
            assertEquals(colour, hint.getCurrentTextColor());
            assertEquals(colour, option.getCurrentTextColor());
        }
    }

    /**
     * Reads the application's private preferences by file name, the same store the app writes to.
     */
    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** A finger's tap on a view: down and up through its touch handling. */
    /**
     * The media players the app creates from now on. A player over the zip is known by the
     * entry's offset in the zip, so {@link #narration} can tell which clip it plays.
     */
    static List<ShadowMediaPlayer> recordPlayers() {
        // Declared final so that the create listener lambda can capture it.
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // Every file-descriptor data source becomes the string "zip@" plus its offset, so two
        // clips read from the same zip are told apart by where their entries start.
        DataSource.setFileDescriptorTransform((fd, offset) -> "zip@" + offset);
        // The listener is static in ShadowMediaPlayer, and each call replaces the previous test's
        // listener.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return players;
    }

    /** The last player given CLIP.mp3 from the zip, or null. */
    static ShadowMediaPlayer narration(List<ShadowMediaPlayer> players, String clip) {
        // The clip's offset is found through the app's own zip reader. For example, if the intro
        // entry starts at offset N, the match is "zip@N".
        long offset = new BindImageFromExpansableFile(RuntimeEnvironment.getApplication())
                .getAudioStream(clip).getStartOffset();
        DataSource source = DataSource.toDataSource("zip@" + offset);
        // Searches from the end, so the newest player wins when a clip has been played more than
        // once.
        for (int i = players.size() - 1; i >= 0; i--) {
            if (source.equals(players.get(i).getDataSource())) {
                return players.get(i);
            }
        }
        return null;
    }

    private static int added(List<Fragment> fragments) {
        int n = 0;
        for (Fragment fragment : fragments) {
            // Null entries in the list are skipped; only fragments currently added are counted.
            if (fragment != null && fragment.isAdded()) {
                n++;
            }
        }
        return n;
    }

    /** The application's own copyright link (job 3) opens the page from outside any activity. */
    @Test
    public void applicationOpensTheCopyrightLink() {
        HumanAnatomyApplication app = (HumanAnatomyApplication) RuntimeEnvironment.getApplication();
        // Called on the Application itself, so the started intent is read from the application's
        // shadow rather than from an activity's.
        app.copyRightLink();
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(HumanAnatomyApplication.linkCopyright, link.getDataString());
    }
}
