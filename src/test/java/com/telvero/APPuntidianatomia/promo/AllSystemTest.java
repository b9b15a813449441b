/*
 * Robolectric tests drive the AllSystem activity on a landscape 1024×600 screen. Pressing a system
 * picture plays the ripple sound, and releasing it starts Description with that system's index and
 * leaves the static AllSystem.randomList holding five parsed question sets. Horizontal swipes and
 * the Back key lead to DragandDrop. The promo-code popup's submit button follows whether the code
 * field is blank, and server or offline refusals come back as toasts. setUp prepares every test,
 * and tearDown clears the JVM-wide proxy properties and stops the local PromoCodeServer that one
 * test points them at.
 */
package com.telvero.APPuntidianatomia.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.promocode.PromoCodeServer;
import com.telvero.APPuntidianatomia.promo.model.AssessmentDetails;
import com.telvero.APPuntidianatomia.promo.model.QuestionSet;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10 and 11: the system list opens a system's introduction with its quiz, and the promo-code popup. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class AllSystemTest {

    /**
     * The order matters: index i must come back as the "position" extra, so touching the
     * circulatory picture (index 1) must start Description with position 1.
     */
    private static final int[] SYSTEM_VIEWS = {R.id.imageview_respiratorySystem, R.id.imageView_circulatorySystem,
            R.id.imageView_nervousSystem, R.id.imageView_muscularSystem, R.id.imageView_skeletalSystem};

    /**
     * Only submitAndRecoverShowTheServersRefusal creates it, so it stays null in the other tests
     * and tearDown checks before stopping it.
     */
    private PromoCodeServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.deliverExpansionFile();
        TestSupport.acceptTerms();
    }

    @After
    public void tearDown() {
        // Proxy settings are system properties and outlive the test, so leaving them set would
        // send later tests' HTTP traffic to a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void tappingASystemPlaysTheRippleParsesItsQuizAndOpensItsIntroduction() {
        // Reports the ripple sample as loaded to the shadow SoundPool before any picture is
        // touched.
        shadowOf(HumanAnatomyApplication.soundPool).notifyResourceLoaded(R.raw.ripple, true);
        // The first question of each system's first set; add returns false on a duplicate, so two
        // systems sharing one quiz would fail the check below.
        Set<String> firstQuestions = new HashSet<String>();
        for (int system = 0; system < SYSTEM_VIEWS.length; system++) {
            // A fresh activity for each system, because the release starts Description and
            // finishes the list.
            AllSystem allSystem = Robolectric.buildActivity(AllSystem.class).setup().get();
            ImageView picture = (ImageView) allSystem.findViewById(SYSTEM_VIEWS[system]);
            // Clears plays recorded for the previous system so only this press counts.
            shadowOf(HumanAnatomyApplication.soundPool).clearPlayed();

            // The press alone plays the sound and starts nothing; navigation waits for the
            // release.
            picture.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
            assertTrue(shadowOf(HumanAnatomyApplication.soundPool).wasResourcePlayed(R.raw.ripple));
            assertNull(shadowOf(allSystem).getNextStartedActivity());

            picture.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10, 10));
            Intent started = shadowOf(allSystem).getNextStartedActivity();
            assertEquals(Description.class.getName(), started.getComponent().getClassName());
            assertEquals(system, started.getIntExtra("position", -1));
            assertTrue(allSystem.isFinishing());

            // Every one of the five sets needs at least five questions, each with non-blank text,
            // exactly four options and a 1-based answer index from 1 to 4; a '+' or '%' left in
            // the text fails the test.
            assertEquals(5, AllSystem.randomList.size());
            for (QuestionSet set : AllSystem.randomList) {
                assertTrue(set.assessmentList.size() >= 5);
                for (AssessmentDetails question : set.assessmentList) {
                    assertTrue(question.Question.trim().length() > 0);
                    assertFalse(question.Question.contains("+") || question.Question.contains("%"));
                    assertEquals(4, question.optionList.size());
                    assertTrue(question.Answer >= 1 && question.Answer <= 4);
                }
            }
            // Each system has its own quiz file.
            assertTrue(firstQuestions.add(AllSystem.randomList.get(0).assessmentList.get(0).Question));
        }
    }

    @Test
    public void backAndLeftToRightSwipeOpenTheOrganGame() {
        AllSystem allSystem = Robolectric.buildActivity(AllSystem.class).setup().get();
        View viewHolder = allSystem.findViewById(R.id.viewHolder);

        // A right-to-left drag (400 to 100) does nothing; only left-to-right (100 to 400) opens
        // DragandDrop and finishes the list.
        swipe(viewHolder, 400, 100);
        assertNull(shadowOf(allSystem).getNextStartedActivity());
        assertFalse(allSystem.isFinishing());

        swipe(viewHolder, 100, 400);
        assertEquals(DragandDrop.class.getName(), shadowOf(allSystem).getNextStartedActivity().getComponent().getClassName());
        assertTrue(allSystem.isFinishing());

        // A new activity, since the swiped one is already finishing.
        allSystem = Robolectric.buildActivity(AllSystem.class).setup().get();
        allSystem.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(DragandDrop.class.getName(), shadowOf(allSystem).getNextStartedActivity().getComponent().getClassName());
        assertTrue(allSystem.isFinishing());
    }

    @Test
    public void submitStaysDisabledAndGreyWhileThePromoCodeIsBlank() {
        View popup = openPromoCodePopup();
        TextView submit = (TextView) popup.findViewById(R.id.submit_btn);
        EditText code = (EditText) popup.findViewById(R.id.promocde_edt);
        // With the field empty, submit starts disabled, grey and at background alpha 127.
        assertGreyAndDisabled(submit);

        code.setText("ABC123");
        assertTrue(submit.isEnabled());
        assertEquals(Color.WHITE, submit.getCurrentTextColor());
        // 255 is full opacity, against 127 (about half) while disabled.
        assertEquals(255, submit.getBackground().getAlpha());

        // Whitespace counts as blank, so "   " disables submit again.
        code.setText("   ");
        assertGreyAndDisabled(submit);
    }

    @Test
    public void submitAndRecoverShowTheServersRefusal() throws Exception {
        // start(0) binds any free port and returns it, and that port becomes the HTTP proxy, so
        // the app's requests reach this local server.
        server = new PromoCodeServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.start(0)));
        View popup = openPromoCodePopup();
        ((EditText) popup.findViewById(R.id.promocde_edt)).setText("ABC123");

        // performClick returns true only when a click listener ran.
        assertTrue(popup.findViewById(R.id.submit_btn).performClick());
        // The answer arrives asynchronously, so awaitToast polls instead of reading the toast at
        // once.
        assertEquals("Codice promozionale non riconosciuto.", awaitToast());

        // Clears the first toast so the next awaitToast waits for the recover answer rather than
        // returning the old text.
        ShadowToast.reset();
        assertTrue(popup.findViewById(R.id.recover_btn).performClick());
        assertEquals("Nessun codice promozionale da recuperare per questo dispositivo.", awaitToast());

        // A refused code must leave isPromoCodeApplied false in the "ThemeColor" preferences.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("ThemeColor", Context.MODE_PRIVATE)
                .getBoolean("isPromoCodeApplied", false));
    }

    @Test
    public void offlineSubmitAndRecoverSayNotConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, both buttons answer at once, so the toast is read without
        // waiting.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        View popup = openPromoCodePopup();
        ((EditText) popup.findViewById(R.id.promocde_edt)).setText("ABC123");

        popup.findViewById(R.id.submit_btn).performClick();
        assertEquals("Not Connected to Internet", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        popup.findViewById(R.id.recover_btn).performClick();
        assertEquals("Not Connected to Internet", ShadowToast.getTextOfLatestToast());
    }

    /** Touches the "promocode" text as a user does and returns the popup's content. */
    private static View openPromoCodePopup() {
        AllSystem allSystem = Robolectric.buildActivity(AllSystem.class).setup().get();
        View promoCode = allSystem.findViewById(R.id.promocode);
        // The popup opens from a down and up touch at (5, 5) on the visible text, as a finger
        // would.
        assertEquals(View.VISIBLE, promoCode.getVisibility());
        promoCode.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        promoCode.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5));
        // Runs pending main-thread work so the dialog is showing before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog window's root, reached through the code field, from which submit, recover and
        // the field can all be found.
        View popup = ShadowDialog.getLatestDialog().findViewById(R.id.promocde_edt).getRootView();
        assertNotNull(popup.findViewById(R.id.submit_btn));
        return popup;
    }

    private static void assertGreyAndDisabled(TextView submit) {
        assertFalse(submit.isEnabled());
        assertEquals(Color.GRAY, submit.getCurrentTextColor());
        assertEquals(127, submit.getBackground().getAlpha());
    }

    /** Runs the main looper until the request's answer is toasted, for at most 20 s. */
    private static String awaitToast() throws InterruptedException {
        // Returns null if no toast appears within 20 s, which then fails the caller's
        // assertEquals; each round sleeps 20 ms of real time for the request, then runs 20 ms of
        // main-looper work so the posted result can toast.
        long deadline = System.currentTimeMillis() + 20000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal and metaState is 0.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /** A quick horizontal drag from fromX to toX across the middle of the view's top part. */
    static void swipe(View view, float fromX, float toX) {
        // Fixed y = 150 assumes the view reaches that high; the three events are 20 ms apart (40
        // ms total), with the move at the midpoint, e.g. 250 for 100 to 400.
        float y = 150;
        long start = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 40, MotionEvent.ACTION_UP, toX, y, 0));
    }
}
