/*
 * Tests the glossary dialog that the module pager's glossary tab opens, on a landscape tablet
 * screen under Robolectric. Each test starts the pager for one body system through
 * TestSupport.startPager, clicks the glossary tab and looks up the GlossaryDialog by its fragment
 * tag "glossary". Helpers then read the term list, the letter grid and the description through
 * view ids. The main looper is idled after every click so that fragment transactions and UI
 * updates run before anything is asserted. The activity and glossary fields are overwritten by
 * each open call, so the helpers always act on the glossary opened most recently.
 */
package com.telvero.APPuntidianatomia.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Job 18: the system's glossary, opened from the module pager's side menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class GlossaryTest {

    /**
     * Set by open and read by every helper; a test that opens several systems replaces both fields
     * each time.
     */
    private ViewPagerFragmentActivity activity;
    private GlossaryDialog glossary;

    @Test
    public void letterGridFiltersTheTermsAndATermShowsItsDefinitionAndZipPicture() throws Exception {
        // System 0, unfiltered, shows 17 terms. Before any term is tapped, the description is the
        // glossary1 string and the picture comes from the expansion zip.
        open(0);
        assertEquals(17, terms().size());
        assertEquals(activity.getString(R.string.glossary1), description());
        assertZipPicture();

        // Filtering by B leaves two terms, and the description changes to the first of them
        // without a tap.
        letter("B");
        assertEquals(listOf("Bronchi", "Bronchioli"), terms());
        assertEquals(activity.getString(R.string.glossary2), description());

        // Selecting the second row, Bronchioli, shows its own definition and gives only that row
        // the selected strip background.
        TestSupport.tap(list().getChildAt(1));
        assertEquals(activity.getString(R.string.glossary3), description());
        assertZipPicture();
        assertEquals(R.drawable.strip_label_selected, shadowOf(list().getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.strip_label, shadowOf(list().getChildAt(0).getBackground()).getCreatedFromResId());

        // The P filter keeps its five terms in order, and the description again follows the first
        // one, glossary12.
        letter("P");
        assertEquals(listOf("Palato duro", "Polmoni", "Potenza", "Pressione diastolica", "Pressione sistolica"), terms());
        assertEquals(activity.getString(R.string.glossary12), description());
        letter("All");
        assertEquals(17, terms().size());
    }

    @Test
    public void eachSystemsGridEnablesExactlyTheLettersItsTermsBeginWith() throws Exception {
        // Expected term counts indexed by system, 0 to 4; the loop runs once per entry, so each
        // system needs a count here.
        int[] counts = {17, 24, 14, 16, 36};
        for (int system = 0; system < counts.length; system++) {
            open(system);
            List<String> terms = terms();
            assertEquals(counts[system], terms.size());
            GridView grid = (GridView) glossary.getView().findViewById(R.id.gridView);
            // Every system's grid has the same 22 cells, and one of them is "All".
            assertEquals(22, grid.getChildCount());
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView letter = (TextView) grid.getChildAt(i).findViewById(R.id.btn_Alphabet);
                String text = letter.getText().toString();
                // A letter should be enabled exactly when some term starts with it, compared
                // case-sensitively. "All" counts as used in every case. For example, "Bronchi" in
                // system 0 makes B enabled.
                boolean used = text.equals("All");
                for (String term : terms) {
                    used |= term.startsWith(text);
                }
                // The message names the system and the letter, so a failure points at a single
                // grid cell.
                assertEquals("system " + system + " letter " + text, used, letter.isEnabled());
            }
            // Finishes each system's pager before the next open replaces the activity field.
            activity.finish();
        }
    }

    @Test
    public void themeButtonsAndCloseHandTheThemeBackToThePager() throws Exception {
        open(0);
        // Switching to the assessment page first gives the close step below a page other than 0 to
        // return to.
        activity.findViewById(R.id.assessmentTab).performClick();
        activity.findViewById(R.id.glosaryTab).performClick();
        idle(0);
        // The lookup is repeated after the second tab click, so the test holds whichever instance
        // is now registered under the tag.
        glossary = (GlossaryDialog) activity.getSupportFragmentManager().findFragmentByTag("glossary");
        // While the glossary is up, its own tab shows the lit _02 icon.
        assertEquals(R.drawable.btn_icon_08_02, background(activity.findViewById(R.id.glosaryTab)));

        // The third theme button paints the glossary's holder black and stores ThemeType 3 in the
        // "ThemeColor" preferences.
        glossary.getView().findViewById(R.id.imgbtn_themeThree).performClick();
        assertEquals(R.drawable.bg_black, background(glossary.getView().findViewById(R.id.viewHolder)));
        assertEquals(3, activity.getSharedPreferences("ThemeColor", Context.MODE_PRIVATE).getInt("ThemeType", 0));

        // Closing removes the fragment and hands the theme back: the pager's holder turns black
        // too, the glossary tab goes back to _01, and the assessment tab and page 3 are current
        // again.
        glossary.getView().findViewById(R.id.btn_close).performClick();
        idle(0);
        assertFalse(glossary.isAdded());
        assertEquals(R.drawable.bg_black, background(activity.findViewById(R.id.viewHolder)));
        assertEquals(R.drawable.btn_icon_08_01, background(activity.findViewById(R.id.glosaryTab)));
        assertEquals(R.drawable.btn_icon_06_02, background(activity.findViewById(R.id.assessmentTab)));
        assertEquals(3, ViewPagerFragmentActivity.pager.getCurrentItem());
    }

    // ---------------------------------------------------------------------------------------

    private void open(int system) throws Exception {
        // startPager returns a controller, and get() gives its activity; idling lets the pager
        // finish its setup before the tab is clicked.
        activity = TestSupport.startPager(system).get();
        idle(0);
        activity.findViewById(R.id.glosaryTab).performClick();
        idle(0);
        glossary = (GlossaryDialog) activity.getSupportFragmentManager().findFragmentByTag("glossary");
        // Checking that the dialog is showing proves the fragment was added with a visible dialog,
        // not just registered under the tag.
        assertTrue(glossary.getDialog().isShowing());
    }

    private static void idle(long ms) {
        // Advances the looper clock by ms and runs whatever is due; 0 runs only the tasks already
        // due.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private ListView list() {
        return (ListView) glossary.getView().findViewById(R.id.listview_glossary);
    }

    /** The terms the list shows (the adapter's rows, whether or not they fit on screen). */
    private List<String> terms() {
        ListView list = list();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row each time, so no recycled
            // row's text is mixed in.
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.textView1)).getText().toString());
        }
        return names;
    }

    private void letter(String text) {
        GridView grid = (GridView) glossary.getView().findViewById(R.id.gridView);
        // Only the grid's laid-out children are searched. If no cell carries the label, an
        // AssertionError is thrown rather than silently doing nothing.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView letter = (TextView) grid.getChildAt(i).findViewById(R.id.btn_Alphabet);
            if (letter.getText().toString().equals(text)) {
                // performClick returns true only when a click listener ran, so a cell with no
                // listener fails here.
                assertTrue(letter.performClick());
                idle(0);
                return;
            }
        }
        throw new AssertionError("no letter " + text);
    }

    private String description() {
        return ((TextView) glossary.getView().findViewById(R.id.txt_description)).getText().toString();
    }

    /** The description picture is the expansion zip's picture (8 x 8 placeholders there). */
    private void assertZipPicture() {
        ImageView picture = (ImageView) glossary.getView().findViewById(R.id.imgview_descImage);
        // The drawable must be a decoded bitmap, not a resource drawable; its 8 x 8 size marks it
        // as coming from the zip.
        assertTrue(picture.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        assertNotNull(bitmap);
        assertEquals(8, bitmap.getWidth());
        assertEquals(8, bitmap.getHeight());
    }

    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Builds an ArrayList so assertEquals can compare it with terms() element by element, in
     * order.
     */
    private static List<String> listOf(String... items) {
        List<String> list = new ArrayList<String>();
        for (String item : items) {
            list.add(item);
        }
        return list;
    }
}
