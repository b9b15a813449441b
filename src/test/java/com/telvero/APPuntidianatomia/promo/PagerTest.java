/*
 * Tests the module pager ViewPagerFragmentActivity: moving between pages by tab and by swipe,
 * scrolling the side menu, leaving for AllSystem, the transcript popup, per-page notes, help, and
 * the PDF guide. open starts the pager through TestSupport and keeps its controller and activity;
 * helpers click views by id and idle the main looper after each click. Tab state is read from each
 * tab's background resource, where an entry name ending in "_02" counts as lit, so assertOnlyLit
 * checks one tab against all nine. Several assertions read static fields of
 * ViewPagerFragmentActivity (pager, imageView_transcript, welcomeScreenDisplay), and newProcess
 * clears ThreeD_Simulation's static master before each test.
 */
package com.telvero.APPuntidianatomia.promo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs 14, 15, 16 and 19 and the pager's help: the module pager (ViewPagerFragmentActivity) as the
 * app opens it behind the promo-code gate, driven through its own side menu, bottom bar and pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class PagerTest {

    /**
     * Both fields are set by open; a test that opens again replaces them.
     */
    private ActivityController<ViewPagerFragmentActivity> controller;
    private ViewPagerFragmentActivity activity;

    @Before
    public void newProcess() {
        // As a new process: no 3D page has loaded its scene yet.
        ReflectionHelpers.setStaticField(ThreeD_Simulation.class, "master", null);
    }

    @Test
    public void fivePagesBySwipeAndTabsLightTheirTabAndEnableVideoControlsOnlyOnTheVideoPage() throws Exception {
        open(0);
        // The page order is video, settings, 3D, assessment, disease, which differs from the order
        // of the tabs in the side menu.
        assertEquals(5, ViewPagerFragmentActivity.pager.getAdapter().getCount());
        assertPage(0, R.id.videoTab, R.drawable.btn_icon_01_02);

        // A swipe of -1 drags left and moves forward to page 1. The transcript button is hidden on
        // any page except video.
        swipe(-1);
        assertPage(1, R.id.settingsTab, R.drawable.btn_icon_05_02);
        assertEquals(View.GONE, ViewPagerFragmentActivity.imageView_transcript.getVisibility());

        swipe(+1);
        assertPage(0, R.id.videoTab, R.drawable.btn_icon_01_02);
        assertEquals(View.VISIBLE, ViewPagerFragmentActivity.imageView_transcript.getVisibility());

        click(R.id.threedTab);
        assertPage(2, R.id.threedTab, R.drawable.btn_icon_04_02);
        TestSupport.driveRenderer();
        // The 3D page resumed: its intro narration is up.
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro.isShowing());
        assertEquals(activity.getString(R.string.threeresp),
                ((TextView) intro.findViewById(R.id.textView_message)).getText().toString());

        click(R.id.assessmentTab);
        assertPage(3, R.id.assessmentTab, R.drawable.btn_icon_06_02);
        // Leaving the 3D page paused it, which closes its intro.
        assertFalse(intro.isShowing());
        click(R.id.diseaseTab);
        assertPage(4, R.id.diseaseTab, R.drawable.btn_icon_07_02);
        click(R.id.settingsTab);
        assertPage(1, R.id.settingsTab, R.drawable.btn_icon_05_02);
        click(R.id.videoTab);
        assertPage(0, R.id.videoTab, R.drawable.btn_icon_01_02);
        assertEquals(View.VISIBLE, ViewPagerFragmentActivity.imageView_transcript.getVisibility());
    }

    @Test
    public void sideMenuArrowsScrollTheTabsByOneTab() throws Exception {
        open(0);
        ScrollView menu = (ScrollView) activity.findViewById(R.id.menu_layout);
        // One tab's height is the intrinsic height of btn_icon_01_01, and each arrow click scrolls
        // by exactly that. For example, two bottom clicks reach 2 * tab, and one top click goes
        // back to tab.
        int tab = activity.getResources().getDrawable(R.drawable.btn_icon_01_01).getIntrinsicHeight();
        assertEquals(0, menu.getScrollY());

        click(R.id.s_arw_btm);
        // The smooth scroll only advances during draw passes, so frames must run before the
        // position is read.
        frames();
        assertEquals(tab, menu.getScrollY());
        click(R.id.s_arw_btm);
        frames();
        assertEquals(2 * tab, menu.getScrollY());
        click(R.id.s_arw_top);
        frames();
        assertEquals(tab, menu.getScrollY());
    }

    @Test
    public void homeOrganAndBackReturnToTheSystemList() throws Exception {
        open(0);
        // The home tab and the simulation tab both leave for AllSystem.
        click(R.id.homeTab);
        assertLeftForAllSystem();

        open(0);
        click(R.id.simulationTab);
        assertLeftForAllSystem();

        // Back during the background wait is queued behind a progress dialog, and taken when it ends.
        open(0);
        // onKeyDown returning true means Back was consumed. A progress dialog then shows, and
        // nothing starts until the wait ends.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        endBackgroundWait();
        assertFalse(progress.isShowing());
        assertLeftForAllSystem();
    }

    @Test
    public void homeStillLeavesWhenTheSystemsLoadingFlagOutlivesTheWait() throws Exception {
        // The flag the crash handler sets until the 3D page has loaded its scene.
        RuntimeEnvironment.getApplication().getSharedPreferences("ThemeColor", Context.MODE_PRIVATE)
                .edit().putBoolean("respiratory", true).commit();
        open(0);
        click(R.id.homeTab);
        // The first home click waits and then stays, even after the wait ends; only the second
        // click leaves.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        endBackgroundWait();
        assertFalse(progress.isShowing());
        assertFalse(activity.isFinishing());

        click(R.id.homeTab);
        assertLeftForAllSystem();
    }

    @Test
    public void transcriptShowsTheVideosTextDragsWithinTheScreenAndCloses() throws Exception {
        open(0);
        RelativeLayout popup = (RelativeLayout) activity.findViewById(R.id.transcript_view);
        assertEquals(View.GONE, popup.getVisibility());

        ViewPagerFragmentActivity.imageView_transcript.performClick();
        assertEquals(View.VISIBLE, popup.getVisibility());
        // Opening the popup swaps the button to ts_02 and shows the videotranscript string
        // rendered from its HTML.
        assertEquals(R.drawable.ts_02, shadowOf(ViewPagerFragmentActivity.imageView_transcript.getBackground()).getCreatedFromResId());
        assertEquals(html(R.string.videotranscript), transcript());

        // The assertions read this same object after the drags, so they rely on the drag changing
        // these margins in place.
        RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) popup.getLayoutParams();
        int left = place.leftMargin;
        int top = place.topMargin;
        // Dragging from (500, 300) to (540, 270) moves the popup by +40 and -30, following the
        // finger's delta.
        drag(popup, 500, 300, 540, 270);
        assertEquals(left + 40, place.leftMargin);
        assertEquals(top - 30, place.topMargin);
        // A drag far past the top-left corner stops both margins at 0, which keeps the popup on
        // screen.
        drag(popup, 500, 300, -2000, -2000);
        assertEquals(0, place.leftMargin);
        assertEquals(0, place.topMargin);

        activity.findViewById(R.id.btn_close).performClick();
        assertEquals(View.GONE, popup.getVisibility());
        assertEquals(R.drawable.ts_01, shadowOf(ViewPagerFragmentActivity.imageView_transcript.getBackground()).getCreatedFromResId());

        // The button toggles it, and leaving the video page closes it.
        ViewPagerFragmentActivity.imageView_transcript.performClick();
        ViewPagerFragmentActivity.imageView_transcript.performClick();
        assertEquals(View.GONE, popup.getVisibility());
        // The popup is opened again, and switching to the settings page then closes it.
        ViewPagerFragmentActivity.imageView_transcript.performClick();
        click(R.id.settingsTab);
        assertEquals(View.GONE, popup.getVisibility());
    }

    @Test
    public void notesAreKeptPerPageAndClosingThemReturnsToThePage() throws Exception {
        open(0);
        click(R.id.assessmentTab);
        Dialog notes = openNotes();
        assertEquals("", notesText(notes));
        ((EditText) notes.findViewById(R.id.notes)).setText("Dieci domande");
        notes.findViewById(R.id.imageBtn_close).performClick();
        idle(0);

        assertFalse(notes.isShowing());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Closing the notes returns to page 3 with its tab still lit, without finishing the
        // activity or starting another one.
        assertEquals(3, ViewPagerFragmentActivity.pager.getCurrentItem());
        assertEquals(R.drawable.btn_icon_06_02, background(R.id.assessmentTab));
        assertEquals("Dieci domande", notesPref().getString("assessment", null));

        // Another page has its own notes; leaving them by Back keeps them too.
        click(R.id.videoTab);
        notes = openNotes();
        assertEquals("", notesText(notes));
        ((EditText) notes.findViewById(R.id.notes)).setText("Trachea");
        // cancel() acts like Back on the dialog, and the text is still saved.
        notes.cancel();
        idle(0);
        assertFalse(activity.isFinishing());
        assertEquals("Trachea", notesPref().getString("video", null));

        click(R.id.assessmentTab);
        // Reopening the notes on the assessment page shows the text saved there earlier.
        assertEquals("Dieci domande", notesText(openNotes()));
    }

    @Test
    public void afterHelpTheCurrentPagesTabIsLitAgain() throws Exception {
        open(0);
        // For each of these tabs, help lights the help tab, and closing help lights the current
        // page's tab again as the only lit one.
        for (int tab : new int[] {R.id.assessmentTab, R.id.diseaseTab, R.id.settingsTab, R.id.videoTab}) {
            click(tab);
            click(R.id.helpTab);
            assertTrue(isLit(R.id.helpTab));
            DialogFragment help = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("help");
            help.getView().findViewById(R.id.textview_help).performClick();
            idle(0);
            assertOnlyLit(tab);
        }
    }

    @Test
    public void pdfGuideIsCopiedAndOfferedToAPdfViewer() throws Exception {
        // A viewer component is registered with an ACTION_VIEW, DEFAULT filter for MIME_TYPE_PDF,
        // so resolving the pager's intent finds a handler.
        ComponentName viewer = new ComponentName("org.example.pdf", "org.example.pdf.Viewer");
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType(ViewPagerFragmentActivity.MIME_TYPE_PDF);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, pdf);
        open(0);

        click(R.id.imageView_PDF);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(ViewPagerFragmentActivity.MIME_TYPE_PDF, view.getType());
        File copy = new File(activity.getFilesDir(), "HumanAnatomyExplorer.pdf");
        // The intent points at the copy in the app's files directory, and the copy's bytes must
        // equal the asset's, which is read in 4096-byte chunks.
        assertEquals(copy.getAbsolutePath(), view.getData().getPath());
        ByteArrayOutputStream asset = new ByteArrayOutputStream();
        try (InputStream in = activity.getAssets().open("HumanAnatomyExplorer.pdf")) {
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1; ) {
                asset.write(buffer, 0, read);
            }
        }
        assertArrayEquals(asset.toByteArray(), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void pdfGuideWithoutAViewerSaysSo() throws Exception {
        open(0);
        click(R.id.imageView_PDF);
        // With no PDF viewer registered, nothing is started and a toast is shown instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Please install PDFReader to open.", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------------------------------

    private void open(int system) throws Exception {
        controller = TestSupport.startPager(system);
        activity = controller.get();
        idle(0);
        // A non-null adapter shows that the pager finished its setup.
        assertNotNull(ViewPagerFragmentActivity.pager.getAdapter());
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** A second of the side menu's frames: the draw passes that carry its smooth scroll on. */
    private void frames() {
        // Draws the menu's parent into a bitmap of its size, which requires the layout to have
        // given it a non-zero width and height. Sixty frames of 16 ms each come to 960 ms.
        View screen = (View) activity.findViewById(R.id.menu_layout).getParent();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            idle(16);
            screen.draw(canvas);
        }
    }

    private void click(int id) {
        // performClick returns true only when a click listener ran, so a view with no listener
        // fails here.
        assertTrue(activity.findViewById(id).performClick());
        idle(0);
    }

    private int background(int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private boolean isLit(int id) {
        String name = activity.getResources().getResourceEntryName(background(id));
        // For example, btn_icon_06_02 counts as lit and btn_icon_06_01 does not.
        return name.endsWith("_02");
    }

    /** The page shown, its tab lit and the only one lit, and the video controls enabled only on page 0. */
    private void assertPage(int position, int tab, int litTab) {
        assertEquals(position, ViewPagerFragmentActivity.pager.getCurrentItem());
        assertEquals(litTab, background(tab));
        assertOnlyLit(tab);
        // The play/pause, refresh and transcript controls must be enabled on page 0 and disabled
        // on every other page.
        boolean video = position == 0;
        assertEquals(video, activity.findViewById(R.id.imageView_playPause).isEnabled());
        assertEquals(video, activity.findViewById(R.id.imageView_refresh).isEnabled());
        assertEquals(video, ViewPagerFragmentActivity.imageView_transcript.isEnabled());
    }

    private void assertOnlyLit(int tab) {
        for (int other : new int[] {R.id.homeTab, R.id.videoTab, R.id.settingsTab, R.id.threedTab, R.id.simulationTab,
                R.id.assessmentTab, R.id.diseaseTab, R.id.glosaryTab, R.id.helpTab}) {
            // The failure message is the tab's resource entry name, so it names the tab that is
            // wrongly lit or unlit.
            assertEquals(activity.getResources().getResourceEntryName(other), other == tab, isLit(other));
        }
    }

    /** A finger swipe across the pager: direction +1 drags right (back a page), -1 drags left. */
    private void swipe(int direction) {
        View pager = ViewPagerFragmentActivity.pager;
        int width = pager.getWidth();
        assertTrue(width > 0);
        float y = pager.getHeight() / 2f;
        // The swipe runs between 10% and 90% of the width. For example, with a width of 1000 and
        // direction -1, x goes from 900 to 100 in ten steps of 80, 10 ms apart.
        float from = direction < 0 ? width * 0.9f : width * 0.1f;
        float to = direction < 0 ? width * 0.1f : width * 0.9f;
        long down = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int step = 1; step <= 10; step++) {
            float x = from + (to - from) * step / 10;
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The up event comes at 110 ms, and the one-second idle lets the page settle before any
        // assertion.
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, to, y, 0));
        idle(1000);
    }

    private static void drag(View view, float x, float y, float toX, float toY) {
        // Only one move event is sent between down and up, so the drag handler sees the whole
        // delta at once.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, toX, toY, 0));
    }


    /** The background wait's own thread ends (on a device: after its time, or once the 3D scene loaded). */
    private void endBackgroundWait() throws InterruptedException {
        // Setting welcomeScreenDisplay to 0 lets the wait end. The loop then polls
        // isWaitingForBGProcess every 20 ms, up to 500 times, which is 10 seconds.
        ViewPagerFragmentActivity.welcomeScreenDisplay = 0;
        for (int i = 0; i < 500 && activity.isWaitingForBGProcess; i++) {
            Thread.sleep(20);
        }
        // After the flag clears, a short sleep and an idle let the main looper run the work that
        // the waiting thread handed to it.
        Thread.sleep(100);
        idle(0);
    }

    private void assertLeftForAllSystem() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AllSystem.class.getName(), next.getComponent().getClassName());
        // Leaving must use FLAG_ACTIVITY_CLEAR_TOP and finish the pager.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    private String transcript() {
        return ((TextView) activity.findViewById(R.id.txt_transcript)).getText().toString();
    }

    private String html(int text) {
        // Html.fromHtml removes the markup, so the result compares with the rendered text in the
        // TextView.
        return Html.fromHtml(activity.getString(text)).toString();
    }

    private Dialog openNotes() {
        activity.findViewById(R.id.imageView_notes).performClick();
        idle(0);
        // The notes dialog belongs to the fragment tagged "notes".
        Dialog notes = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("notes")).getDialog();
        assertTrue(notes.isShowing());
        return notes;
    }

    private static String notesText(Dialog notes) {
        return ((EditText) notes.findViewById(R.id.notes)).getText().toString();
    }

    private static android.content.SharedPreferences notesPref() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("notesPref", Context.MODE_PRIVATE);
    }
}
