/*
 * Drives the Description activity under Robolectric and checks each screen against the Control
 * entries in the bundled OrganSystem.xml asset. setUp parses those entries once per test, open
 * starts the activity with a position extra, and assertShows compares the shown images,
 * description and More label with the entry at that index. The tests tap next and prev to check
 * wrap-around, press More to check the toast or hidden button each entry gets, and use close, back
 * and a swipe to check the way back to AllSystem. Toast.makeText is shadowed so every toast
 * carries a text view.
 */
package com.telvero.APPuntidianatomia.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToastPresenter;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Jobs 12 and 13: the introduction carousel and its More, close and back ways. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi", shadows = DescriptionTest.ShadowTextToast.class)
public class DescriptionTest {

    /**
     * Toast.makeText as the platform runs it for this app's target SDK (23): the toast carries the
     * platform's text view, which Description restyles. Robolectric's own makeText leaves it out.
     */
    @Implements(Toast.class)
    public static class ShadowTextToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            // Going through ShadowToast.makeText keeps the toast recorded, so
            // ShadowToast.getTextOfLatestToast still sees it once the view is attached.
            Toast toast = ShadowToast.makeText(context, text, duration);
            toast.setView(ToastPresenter.getTextToastView(context, text));
            return toast;
        }
    }

    /**
     * The Control elements in document order; item n is the entry the activity should show for
     * position n.
     */
    private NodeList controls;

    @Before
    public void setUp() throws Exception {
        // Both run before any activity is built, so every open() starts with the expansion file in
        // place and the terms already accepted.
        TestSupport.deliverExpansionFile();
        TestSupport.acceptTerms();
        // try-with-resources closes the asset stream once parsing ends, even when parsing throws.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("OrganSystem.xml")) {
            controls = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("Control");
        }
        // The wrap checks depend on exactly five entries: from position 4, next must land on 0.
        assertEquals(5, controls.getLength());
    }

    @Test
    public void carouselOpensAtThePositionAndWrapsBothWays() {
        // Starting at 3, one next gives 4, a second wraps to 0, and prev from 0 wraps back to 4.
        Description description = open(3);
        assertShows(description, 3);

        View next = description.findViewById(R.id.imgview_next);
        TestSupport.tap(next);
        assertShows(description, 4);
        TestSupport.tap(next);
        assertShows(description, 0);

        TestSupport.tap(description.findViewById(R.id.imgview_prev));
        assertShows(description, 4);
        // None of these taps leaves the carousel for another activity.
        assertNull(shadowOf(description).getNextStartedActivity());
    }

    @Test
    public void moreFollowsTheButtonTextAndWantsAPromoCode() {
        // Entry 3's button text leads to the "Coming soon" toast and no new screen.
        Description comingSoon = open(3);
        comingSoon.findViewById(R.id.btn_more).performClick();
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(comingSoon).getNextStartedActivity());

        // Entry 4 shows the coming-soon layout in place of the More button.
        Description purchase = open(4);
        assertEquals(View.VISIBLE, purchase.findViewById(R.id.comingSoonLayout).getVisibility());
        assertEquals(View.GONE, purchase.findViewById(R.id.btn_more).getVisibility());

        // Clearing the recorded toasts means the next check can only pass on a toast raised by
        // this activity.
        ShadowToast.reset();
        Description noCode = open(0);
        assertEquals(View.GONE, noCode.findViewById(R.id.comingSoonLayout).getVisibility());
        noCode.findViewById(R.id.btn_more).performClick();
        assertEquals("Promocode Required!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(noCode).getNextStartedActivity());
        ShadowToast.reset();
        // A right-to-left swipe (x 500 to 200) over the content asks for the code the same way and
        // leaves the activity open.
        AllSystemTest.swipe(noCode.findViewById(R.id.viewHolder1), 500, 200);
        assertEquals("Promocode Required!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(noCode).getNextStartedActivity());
        assertFalse(noCode.isFinishing());
        // The ThemeColor preferences get no "System" key while no code has been given.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("ThemeColor", Context.MODE_PRIVATE)
                .contains("System"));
    }

    @Test
    public void closeBackAndLeftToRightSwipeReturnToTheSystemList() {
        // Each way out needs a fresh activity, since the one before is already finishing.
        Description description = open(1);
        description.findViewById(R.id.btn_close).performClick();
        assertReturnsToSystemList(description);

        description = open(1);
        description.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertReturnsToSystemList(description);

        description = open(1);
        // Left to right this time, x 200 to 500.
        AllSystemTest.swipe(description.findViewById(R.id.viewHolder1), 200, 500);
        assertReturnsToSystemList(description);
    }

    /** As AllSystem opens it. */
    private static Description open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Description.class).putExtra("position", position);
        // setup() takes the activity through create, start and resume until it is visible, so its
        // views are laid out before the checks.
        return Robolectric.buildActivity(Description.class, intent).setup().get();
    }

    private void assertShows(Description description, int position) {
        // Images are compared by the resource id their drawable was created from, not by pixels.
        Element control = (Element) controls.item(position);
        assertEquals(drawable(control, "ContentImageName"), shadowOf(((ImageView) description.findViewById(R.id.imgview_systemImage))
                .getDrawable()).getCreatedFromResId());
        assertEquals(drawable(control, "BtnImageName"), shadowOf(((ImageView) description.findViewById(R.id.imgView_systemIcon))
                .getDrawable()).getCreatedFromResId());
        assertEquals(text(control, "Content"), ((TextView) description.findViewById(R.id.textView_description)).getText().toString());
        assertEquals(text(control, "ButtonText"), ((Button) description.findViewById(R.id.btn_more)).getText().toString());
    }

    private static String text(Element control, String tag) {
        // Reads the first child with that tag; a missing tag gives a null item and so a
        // NullPointerException.
        return control.getElementsByTagName(tag).item(0).getTextContent();
    }

    private static int drawable(Element control, String tag) {
        String file = text(control, tag);
        Context app = RuntimeEnvironment.getApplication();
        // The extension is cut at the first dot, so a file named "x.png" is looked up as drawable
        // "x"; a name without a dot makes substring throw.
        int id = app.getResources().getIdentifier(file.substring(0, file.indexOf('.')), "drawable", app.getPackageName());
        // getIdentifier returns 0 for an unknown drawable, and the failure message names the file.
        assertTrue(file, id != 0);
        return id;
    }

    private static void assertReturnsToSystemList(Activity activity) {
        // A null intent here, meaning nothing was started, fails on the next line with a
        // NullPointerException.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllSystem.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
