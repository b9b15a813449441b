/*
 * Plays the module pager's game page for each body system under Robolectric, one system per test,
 * and checks the results the app reports. openGame starts the pager for a system, turns it to page
 * 1 and keeps the pager and the page's view in fields that every helper reads, and leavePage turns
 * the pager back after each test. Tiles and targets are found by numeric tag ranges. A drop is
 * delivered by calling the board's drag listener, found by reflection, with a drop event and then
 * a drag-ended event. Results are read from the title of the latest popup or dialog, which is then
 * closed, and closing runs the page's follow-up (dealing again or showing the answers).
 */
package com.telvero.APPuntidianatomia.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 21: page 1 of the module pager, the "check your understanding" games, played through the
 * fragment the pager shows: tiles are touched through the app's touch listeners and dropped
 * through the drag listener the app set on its board.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class ActivityGamesTest {

    /**
     * Titles of the result popup, as closeResult returns them.
     */
    private static final String EXACT = "Risposta esatta";
    private static final String WRONG = "Risposta sbagliata";
    private static final String PARTIAL = "Risposta parzialmente esatta";

    /**
     * Slots and answers pair by index: slot i is right only when it holds the picture at
     * answers[i].
     */
    private static final int[] RESP_SLOTS = { R.id.imageView4, R.id.ImageView07, R.id.ImageView08,
            R.id.ImageView09, R.id.ImageView10, R.id.ImageView11, R.id.ImageView12, R.id.ImageView13 };
    private static final int[] RESP_ANSWERS = { R.drawable.btn_05, R.drawable.btn_08, R.drawable.btn_01,
            R.drawable.btn_06, R.drawable.btn_07, R.drawable.btn_03, R.drawable.btn_02, R.drawable.btn_04 };

    private static final int[] HEART_SLOTS = { R.id.ansImg1, R.id.ansImg2, R.id.ansImg3, R.id.ansImg4,
            R.id.ansImg5, R.id.ansImg6, R.id.ansImg7, R.id.ansImg8, R.id.ansImg9, R.id.ansImg10,
            R.id.ansImg11, R.id.ansImg12 };
    private static final int[] HEART_ANSWERS = { R.drawable.superior_vena_cava,
            R.drawable.right_pulmonary_artery, R.drawable.right_atrium, R.drawable.tricuspid_valve,
            R.drawable.right_ventricle, R.drawable.inferior_venacava, R.drawable.aorta,
            R.drawable.aortic_valve, R.drawable.left_atrium, R.drawable.mitral_valve,
            R.drawable.left_ventricle, R.drawable.pulmonary_valve };

    /**
     * The answer order follows the slot order, not the numbers in the drawable names.
     */
    private static final int[] MUSCLE_SLOTS = { R.id.imageView4, R.id.ImageView07, R.id.ImageView08,
            R.id.ImageView09, R.id.ImageView10, R.id.ImageView11, R.id.ImageView12, R.id.ImageView13,
            R.id.ImageView16, R.id.ImageView17 };
    private static final int[] MUSCLE_ANSWERS = { R.drawable.muscler_dd0001, R.drawable.muscler_dd0002,
            R.drawable.muscler_dd0003, R.drawable.muscler_dd0005, R.drawable.muscler_dd0006,
            R.drawable.muscler_dd0007, R.drawable.muscler_dd0008, R.drawable.muscler_dd0010,
            R.drawable.muscler_dd0009, R.drawable.muscler_dd0004 };

    /**
     * imageView9 is left out because the page uses it for the answer picture that
     * assertAnswerShown and the skeletal tests check.
     */
    private static final int[] BONE_SLOTS = { R.id.imageView1, R.id.imageView2, R.id.imageView3,
            R.id.imageView4, R.id.imageView5, R.id.imageView6, R.id.imageView7, R.id.imageView8,
            R.id.imageView10, R.id.imageView11, R.id.imageView12, R.id.imageView13, R.id.imageView14,
            R.id.imageView15, R.id.imageView16, R.id.imageView17, R.id.imageView18, R.id.imageView19,
            R.id.imageView20, R.id.imageView21 };
    private static final int[] BONE_ANSWERS = { R.drawable.chk_skull, R.drawable.chk_clavicle,
            R.drawable.chk_scapula, R.drawable.chk_sternum, R.drawable.chk_humerus, R.drawable.chk_radius,
            R.drawable.chk_ulna, R.drawable.chk_femur, R.drawable.chk_patella, R.drawable.chk_ribs,
            R.drawable.chk_vertebral_column, R.drawable.chk_pelvic_girdle, R.drawable.chk_carpals,
            R.drawable.chk_metacarpals, R.drawable.chk_phalenges, R.drawable.chk_tibia,
            R.drawable.chk_tarsals, R.drawable.chk_metatarsals, R.drawable.chk_phalanges,
            R.drawable.chk_fibula };

    /**
     * Both fields are set by openGame; the helpers search page, and leavePage uses pager.
     */
    private ViewPager pager;
    private View page;

    @After
    public void leavePage() {
        // Leaving the page is what cancels a game's countdown thread.
        if (pager != null) {
            pager.setCurrentItem(0);
            // Idling lets the page-change callbacks run before the next test starts.
            ShadowLooper.idleMainLooper();
        }
    }

    // ---------------------------------------------------------------- respiratory (Settings)

    @Test
    public void respiratoryEightRightIsExactAndClosingDealsAgain() throws Exception {
        openGame(0);
        View submit = view(R.id.ImageView15);
        // Submit stays off until every slot holds a tile.
        assertFalse(submit.isEnabled());
        // Tray tiles of this game carry tags from 101 to 199.
        place(RESP_SLOTS, RESP_ANSWERS, 101, 199);
        assertTrue(submit.isEnabled());
        tap(submit);
        assertEquals(EXACT, closeResult());
        // After an exact answer, closing the popup empties every slot back to the shadow
        // background.
        for (int slot : RESP_SLOTS) {
            assertTrue(shows(view(slot), R.drawable.shadow_bg));
        }
        assertFalse(submit.isEnabled());
    }

    @Test
    public void respiratorySwapBetweenSlotsIsPartialAndClosingShowsTheAnswerPicture() throws Exception {
        openGame(0);
        place(RESP_SLOTS, RESP_ANSWERS, 101, 199);
        // Dropping one filled slot on another filled slot exchanges their pictures, so slots 0 and
        // 1 are now wrong.
        drag(view(RESP_SLOTS[0]), view(RESP_SLOTS[1]));
        assertTrue(shows(view(RESP_SLOTS[0]), RESP_ANSWERS[1]));
        assertTrue(shows(view(RESP_SLOTS[1]), RESP_ANSWERS[0]));
        tap(view(R.id.ImageView15));
        // Only the two swapped slots get the false mark; the other six get the true one.
        assertMarks(RESP_SLOTS, 0, 1);
        assertEquals(PARTIAL, closeResult());
        // After a partial result, closing shows the answer picture and hides all eight slots.
        assertAnswerShown(R.id.imageView9, R.drawable.human_02, RESP_SLOTS);
    }

    @Test
    public void respiratoryNoneRightIsWrongAnswer() throws Exception {
        openGame(0);
        // Each slot gets its neighbour's answer (slot 0 gets btn_08, and the last slot gets
        // btn_05), so no slot is right.
        place(RESP_SLOTS, shifted(RESP_ANSWERS), 101, 199);
        tap(view(R.id.ImageView15));
        assertEquals(WRONG, closeResult());
    }

    @Test
    public void respiratoryMovingToAnEmptySlotFreesTheSourceAndSubmitWaitsForAllEight() throws Exception {
        openGame(0);
        // Only seven slots are filled, leaving slot 7 empty.
        int[] firstSeven = new int[7];
        System.arraycopy(RESP_SLOTS, 0, firstSeven, 0, 7);
        place(firstSeven, RESP_ANSWERS, 101, 199);
        drag(view(RESP_SLOTS[0]), view(RESP_SLOTS[7]));
        // Moving a tile from a slot to an empty slot returns the source slot to the shadow
        // background.
        assertTrue(shows(view(RESP_SLOTS[0]), R.drawable.shadow_bg));
        assertTrue(shows(view(RESP_SLOTS[7]), RESP_ANSWERS[0]));
        // Seven filled slots still keep Submit off.
        assertFalse(view(R.id.ImageView15).isEnabled());
        ImageView last = tileShowing(RESP_ANSWERS[7], 101, 199);
        drag(last, view(RESP_SLOTS[0]));
        // A tile dropped from the tray leaves the tray.
        assertEquals(View.INVISIBLE, last.getVisibility());
        assertTrue(view(R.id.ImageView15).isEnabled());
    }

    @Test
    public void respiratoryStartsAfterTheNarrationAndTimesOutShowingTheAnswers() throws Exception {
        openGame(0);
        // Idling past the opening narration lets the countdown start, which shows the progress
        // layout.
        ShadowLooper.idleMainLooper(9000, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, view(R.id.progress_layout).getVisibility());
        closeTimeOver(runOutOfTime());
        assertAnswerShown(R.id.imageView9, R.drawable.human_02, RESP_SLOTS);
    }

    // ---------------------------------------------------------------- circulatory

    @Test
    public void circulatoryTwelveHeartLabelsThenBloodCells() throws Exception {
        openGame(1);
        place(HEART_SLOTS, HEART_ANSWERS, 101, 199);
        tap(view(R.id.ImageView15));
        assertEquals(EXACT, closeResult());

        // press sends only a touch-down, which is what this button acts on; settle then lets the
        // second board be laid out before drops are aimed at it.
        press(view(R.id.imgbtn_next_circul));
        settle();
        assertEquals(View.VISIBLE, view(R.id.container1).getVisibility());
        View submit = view(R.id.submit);
        // Platelet to circle 1, white cell to circle 2, red cell to circle 3; Submit opens only
        // with the third.
        drag(view(R.id.platlet_1), view(R.id.ansCircle1));
        drag(view(R.id.wbc_1), view(R.id.ansCircle2));
        assertFalse(submit.isEnabled());
        drag(view(R.id.rbc_1), view(R.id.ansCircle3));
        assertTrue(submit.isEnabled());
        tap(submit);
        // The title carries more text after the exact-answer words, so only its start is compared.
        assertTrue(closeResult().startsWith(EXACT));
    }

    @Test
    public void circulatoryBloodCellsInWrongCirclesAreWrongAndClosingShowsTheRightCells() throws Exception {
        openGame(1);
        press(view(R.id.imgbtn_next_circul));
        settle();
        // Every cell goes to another cell's circle, so none is right.
        drag(view(R.id.rbc_1), view(R.id.ansCircle1));
        drag(view(R.id.platlet_1), view(R.id.ansCircle2));
        drag(view(R.id.wbc_1), view(R.id.ansCircle3));
        tap(view(R.id.submit));
        assertEquals(WRONG, closeResult());
        // Closing the wrong result puts the right cell picture in each circle.
        assertTrue(shows(view(R.id.ansCircle1), R.drawable.platlet_1));
        assertTrue(shows(view(R.id.ansCircle2), R.drawable.wbc_1));
        assertTrue(shows(view(R.id.ansCircle3), R.drawable.rbc_1));
    }

    @Test
    public void circulatoryHeartSwapIsPartialAndClosingShowsTheAnswerPicture() throws Exception {
        openGame(1);
        place(HEART_SLOTS, HEART_ANSWERS, 101, 199);
        // Slots 4 and 9 exchange pictures, so exactly these two are wrong.
        drag(view(HEART_SLOTS[4]), view(HEART_SLOTS[9]));
        tap(view(R.id.ImageView15));
        assertMarks(HEART_SLOTS, 4, 9);
        assertEquals(PARTIAL, closeResult());
        assertTrue(shows(view(R.id.imageView9), R.drawable.heart_cyu_ans));
        // Closing hides the slots and shows the heart answer picture.
        assertEquals(View.INVISIBLE, view(HEART_SLOTS[0]).getVisibility());
    }

    @Test
    public void circulatoryHeartTimesOutShowingTheAnswers() throws Exception {
        openGame(1);
        ShadowLooper.idleMainLooper(7000, TimeUnit.MILLISECONDS);
        closeTimeOver(runOutOfTime());
        assertTrue(shows(view(R.id.imageView9), R.drawable.heart_cyu_ans));
        assertEquals(View.INVISIBLE, view(HEART_SLOTS[0]).getVisibility());
    }

    // ---------------------------------------------------------------- nervous (crossword)

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void nervousSixWordsTypedOnTheLetterPadAreAllMarkedRight() throws Exception {
        openGame(2);
        // The page opens with an intro dialog, which must be closed before the board takes input.
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro.isShowing());
        intro.findViewById(R.id.btn_close).performClick();
        assertFalse(intro.isShowing());

        View submit = view(R.id.submit_btn);
        type(crosswordSolution());
        assertTrue(submit.isEnabled());
        // A screen touch rather than performClick, so the test fails if something covers Submit.
        touchOnScreen(submit);
        // One mark per word; all six show the correct background.
        for (int mark : new int[] { R.id.cross_1, R.id.cross_2, R.id.cross_3, R.id.cross_4, R.id.cross_5, R.id.cross_6 }) {
            assertEquals(View.VISIBLE, view(mark).getVisibility());
            assertTrue(background(view(mark), R.drawable.ns_part_correct));
        }
        // When every word is right, Submit stays and the answer button is not offered.
        assertEquals(View.VISIBLE, submit.getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.answer_btn).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void nervousWrongWordIsMarkedThenAnswersThenReset() throws Exception {
        openGame(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        Map<Integer, String> letters = crosswordSolution();
        // Cell 64 is the last letter of the fifth word, so only cross_5 should be marked wrong.
        letters.put(64, "A"); // CERVELLETTA
        type(letters);
        view(R.id.submit_btn).performClick();
        assertTrue(background(view(R.id.cross_5), R.drawable.ns_part_wrong));
        assertTrue(background(view(R.id.cross_1), R.drawable.ns_part_correct));
        // A wrong word hides Submit and the letter pad and offers the answer button.
        assertEquals(View.GONE, view(R.id.submit_btn).getVisibility());
        assertEquals(View.GONE, view(R.id.alphabetic_layout).getVisibility());
        View answer = view(R.id.answer_btn);
        assertEquals(View.VISIBLE, answer.getVisibility());

        answer.performClick();
        // The answer button writes the right letter back into the wrong cell and hides its mark.
        assertEquals("O", cell(64).getText().toString());
        assertEquals(View.GONE, view(R.id.cross_5).getVisibility());

        // Reset empties all 64 cells and brings back the pad with Submit off.
        view(R.id.reset_btn).performClick();
        for (int i = 1; i <= 64; i++) {
            assertEquals("", cell(i).getText().toString());
        }
        assertEquals(View.VISIBLE, view(R.id.alphabetic_layout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.submit_btn).getVisibility());
        assertFalse(view(R.id.submit_btn).isEnabled());
    }

    @Test
    public void nervousDeleteOnTheFirstCellFromAKeyboardStaysOnIt() throws Exception {
        openGame(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        // Out of touch mode (keyboard or D-pad), the search left of cell 1 finds the side menu.
        view(res().getIdentifier("textview_27", "id", page.getContext().getPackageName())).performClick();
        assertEquals("", cell(1).getText().toString());
        assertTrue(cell(1).isFocused());
    }

    // ---------------------------------------------------------------- muscular

    @Test
    public void muscularAfterResetTheSlotsAreEmptyAgainAndTenRightIsExact() throws Exception {
        openGame(3);
        // The test name calls this tap the reset; the rest of the test runs on the state after it.
        tap(view(R.id.ImageView14));
        View submit = view(R.id.ImageView15);
        ImageView first = tileShowing(MUSCLE_ANSWERS[0], 101, 199);
        drag(first, view(MUSCLE_SLOTS[0]));
        // An emptied slot takes the tile (the tile leaves the tray) and one tile does not open Submit.
        assertEquals(View.INVISIBLE, first.getVisibility());
        assertFalse(submit.isEnabled());
        // The nine remaining tiles go to the matching slots.
        for (int i = 1; i < MUSCLE_SLOTS.length; i++) {
            drag(tileShowing(MUSCLE_ANSWERS[i], 101, 199), view(MUSCLE_SLOTS[i]));
        }
        assertTrue(submit.isEnabled());
        tap(submit);
        assertEquals(EXACT, closeResult());
    }

    @Test
    public void muscularSwapIsPartial() throws Exception {
        openGame(3);
        place(MUSCLE_SLOTS, MUSCLE_ANSWERS, 101, 199);
        // The last two slots exchange pictures.
        drag(view(MUSCLE_SLOTS[8]), view(MUSCLE_SLOTS[9]));
        tap(view(R.id.ImageView15));
        assertMarks(MUSCLE_SLOTS, 8, 9);
        assertEquals(PARTIAL, closeResult());
    }

    @Test
    public void muscularStartsAfterTheNarrationWithEmptySlotsAndTimesOut() throws Exception {
        openGame(3);
        // Slots start empty once the narration has passed, so one tile placed does not open
        // Submit.
        ShadowLooper.idleMainLooper(9000, TimeUnit.MILLISECONDS);
        ImageView tile = tileShowing(MUSCLE_ANSWERS[0], 101, 199);
        drag(tile, view(MUSCLE_SLOTS[0]));
        assertEquals(View.INVISIBLE, tile.getVisibility());
        assertFalse(view(R.id.ImageView15).isEnabled());
        closeTimeOver(runOutOfTime());
        // When time runs out, closing the time-over dialog hides the slots, including the one that
        // was filled.
        assertEquals(View.INVISIBLE, view(MUSCLE_SLOTS[0]).getVisibility());
    }

    // ---------------------------------------------------------------- skeletal

    @Test
    public void skeletalTwentyRightIsExactAndClosingDealsAgain() throws Exception {
        openGame(4);
        // Bone tiles carry tags from 51 to 99, and the 20 slots take the 20 answers by index.
        place(BONE_SLOTS, BONE_ANSWERS, 51, 99);
        tap(view(R.id.ImageView_submit));
        assertEquals(EXACT, closeResult());
        // After an exact answer, closing empties every slot and deals all 20 bones back into the
        // tray.
        for (int slot : BONE_SLOTS) {
            assertTrue(shows(view(slot), R.drawable.shadow_skeletal_bg));
        }
        assertEquals(20, dealtBones().size());
    }

    @Test
    public void skeletalEighteenRightIsPartialAndClosingShowsTheAnswers() throws Exception {
        openGame(4);
        place(BONE_SLOTS, BONE_ANSWERS, 51, 99);
        // Slots 18 and 19 exchange pictures, giving 18 right.
        drag(view(BONE_SLOTS[18]), view(BONE_SLOTS[19]));
        tap(view(R.id.ImageView_submit));
        assertMarks(BONE_SLOTS, 18, 19);
        assertEquals(PARTIAL, closeResult());
        assertTrue(background(view(R.id.imageView9), R.drawable.chk_human_skeletal_answer));
        // Closing a partial result shows the answer background and hides the slots.
        assertEquals(View.INVISIBLE, view(BONE_SLOTS[0]).getVisibility());
    }

    @Test
    public void skeletalLeavingAndComingBackDealsEveryBoneAgainThenTheNarrationStartsTheClock() throws Exception {
        openGame(4);
        ImageView a = tileShowing(BONE_ANSWERS[0], 51, 99);
        ImageView b = tileShowing(BONE_ANSWERS[1], 51, 99);
        drag(a, view(BONE_SLOTS[0]));
        // Dropping tray tile b on slot 0, which holds the skull, gives the skull to b and the
        // clavicle to the slot.
        drag(b, view(BONE_SLOTS[0])); // swap: tile b now holds the skull, the slot the clavicle
        assertTrue(shows(b, BONE_ANSWERS[0]));

        // Leaving page 1 and coming back deals every bone back into the tray and empties the
        // slots.
        pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(20, dealtBones().size());
        assertTrue(shows(view(BONE_SLOTS[0]), R.drawable.shadow_skeletal_bg));

        // After the narration the countdown is running, and starting it deals nothing anew.
        ShadowLooper.idleMainLooper(8000, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, view(R.id.progress_layout).getVisibility());
        assertEquals(20, dealtBones().size());
    }

    @Test
    public void skeletalTimesOutShowingTheAnswers() throws Exception {
        openGame(4);
        // Only a touch-down, so a drag is begun but never dropped when the time runs out.
        press(tileShowing(BONE_ANSWERS[0], 51, 99));
        closeTimeOver(runOutOfTime());
        assertTrue(background(view(R.id.imageView9), R.drawable.chk_human_skeletal_answer));
    }

    @Test
    public void skeletonAssembledFromTwentyFourLabels() throws Exception {
        openGame(4);
        // The next control reacts to the touch-up and shows the second board.
        release(view(R.id.imgView_next));
        ViewGroup second = (ViewGroup) view(R.id.container_second);
        assertEquals(View.VISIBLE, second.getVisibility());
        List<View> labels = new ArrayList<View>();
        List<View> targets = new ArrayList<View>();
        // Labels carry tags 101 to 150 and their targets 51 to 100 inside the second board.
        collect(second, 101, 150, labels);
        collect(second, 51, 100, targets);
        assertEquals(24, targets.size());
        // The second board must be laid out before drop points are taken from target positions.
        settle();

        // A label dropped on another bone's place stays in the tray.
        View skull = view(R.id.chk_a_skull);
        View sternum = view(R.id.imgview_chk_a_sternum);
        // The drop goes to the second board's own drag listener.
        drag(skull, sternum, second);
        assertEquals(View.VISIBLE, skull.getVisibility());
        // The sternum target stays hidden because the skull's label does not belong to it.
        assertEquals(View.INVISIBLE, sternum.getVisibility());

        int placed = 0;
        for (View label : labels) {
            for (View target : targets) {
                // A label belongs to the target whose tag is 50 lower: label 101 goes to target
                // 51.
                if (tag(target) + 50 == tag(label)) {
                    drag(label, target, second);
                    assertEquals(View.VISIBLE, target.getVisibility());
                    assertEquals(View.INVISIBLE, label.getVisibility());
                    placed++;
                }
            }
        }
        // Each of the 24 labels found exactly one target.
        assertEquals(24, placed);
        // The result popup appears once the last label is placed, with no Submit tap.
        assertEquals(EXACT, closeResult());
    }

    // ---------------------------------------------------------------- every game page

    @Test
    public void aGamePageWhoseViewGoesLeavesTheOtherPagesInThePager() throws Exception {
        List<Integer> pagesLeft = new ArrayList<Integer>();
        // The crossword page (system 2) is not among these.
        for (int system : new int[] { 0, 1, 3, 4 }) {
            openGame(system);
            MyPagerAdapter adapter = (MyPagerAdapter) pager.getAdapter();
            // What the pager does with a page that leaves its offscreen range.
            adapter.destroyItem(pager, 1, adapter.getItem(1));
            adapter.finishUpdate(pager);
            pagesLeft.add(pager.getChildCount());
        }
        assertEquals("[4, 4, 4, 4]", pagesLeft.toString());
    }

    // ---------------------------------------------------------------- helpers

    /** The pager for one system, turned to page 1 (at once, so the page stands where the screen shows it); returns the game's page. */
    private void openGame(int system) throws Exception {
        // The activity started for the system holds the pager under R.id.viewpager.
        pager = (ViewPager) TestSupport.startPager(system).get().findViewById(R.id.viewpager);
        // No smooth scroll, so the page is in place before any touch or drop.
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        // The adapter returns the very fragment the pager shows, so its view is the one on screen.
        Fragment game = ((MyPagerAdapter) pager.getAdapter()).getItem(1);
        page = game.getView();
        assertNotNull(page);
    }

    private View view(int id) {
        View v = page.findViewById(id);
        assertNotNull(v);
        return v;
    }

    private Resources res() {
        return page.getResources();
    }

    private boolean shows(View v, int drawable) {
        Drawable d = ((ImageView) v).getDrawable();
        // Drawables loaded from the same resource share one ConstantState, so this compares
        // resources, not instances.
        return d != null && d.getConstantState().equals(res().getDrawable(drawable).getConstantState());
    }

    private boolean background(View v, int drawable) {
        Drawable d = v.getBackground();
        return d != null && d.getConstantState().equals(res().getDrawable(drawable).getConstantState());
    }

    /** A tile in the tray (tag range) that shows the drawable. */
    private ImageView tileShowing(int drawable, int minTag, int maxTag) {
        List<View> tiles = new ArrayList<View>();
        collect((ViewGroup) page, minTag, maxTag, tiles);
        for (View tile : tiles) {
            // Hidden tiles are skipped, since a tile that left the tray still shows its picture.
            if (tile.getVisibility() == View.VISIBLE && shows(tile, drawable)) {
                return (ImageView) tile;
            }
        }
        // The failure message names the resource entry of the missing picture.
        throw new AssertionError("no tile shows " + res().getResourceEntryName(drawable));
    }

    /** Each slot gets the tile showing the drawable of the same index. */
    private void place(int[] slots, int[] drawables, int minTag, int maxTag) {
        for (int i = 0; i < slots.length; i++) {
            drag(tileShowing(drawables[i], minTag, maxTag), view(slots[i]));
        }
    }

    private static int[] shifted(int[] answers) {
        int[] out = new int[answers.length];
        for (int i = 0; i < answers.length; i++) {
            // Example: answers a, b, c become b, c, a, so no index keeps its own answer.
            out[i] = answers[(i + 1) % answers.length];
        }
        return out;
    }

    private void drag(View from, View to) {
        drag(from, to, view(R.id.viewHolder));
    }

    /**
     * Touch-down on the tile (the app's touch listener starts the drag), then the drop and the end
     * of the drag go to the drag listener the app set on the board. As on a device, the drop point
     * is relative to the board: the target's centre.
     */
    private static void drag(View from, View to, View board) {
        // The touch-down lets the app's touch listener start the drag before the drop arrives.
        press(from);
        int[] at = new int[2];
        to.getLocationOnScreen(at);
        int[] boardAt = new int[2];
        board.getLocationOnScreen(boardAt);
        View.OnDragListener listener = dragListenerOf(board);
        // Drop point example: a target at screen (300, 200) that is 80 by 60, on a board at (100,
        // 50), drops at (240, 130). The local state carries the dragged view, as on a device.
        listener.onDrag(board, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP)
                .setX(at[0] - boardAt[0] + to.getWidth() / 2f).setY(at[1] - boardAt[1] + to.getHeight() / 2f)
                .setLocalState(from).build());
        // The drag-ended event lets the listener finish the drag.
        listener.onDrag(board, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).build());
        ShadowLooper.idleMainLooper();
    }

    private static View.OnDragListener dragListenerOf(View v) {
        try {
            // View has no public getter for its drag listener; it is read from the private
            // listener holder.
            Field info = View.class.getDeclaredField("mListenerInfo");
            info.setAccessible(true);
            Object listeners = info.get(v);
            Field drag = listeners.getClass().getDeclaredField("mOnDragListener");
            drag.setAccessible(true);
            return (View.OnDragListener) drag.get(listeners);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void press(View v) {
        // The assertion requires the view to consume the touch-down at (1, 1), inside its bounds.
        assertTrue(v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
    }

    private static void release(View v) {
        assertTrue(v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0)));
    }

    private static void tap(View v) {
        press(v);
        release(v);
        ShadowLooper.idleMainLooper();
    }

    /** Title of the result popup now showing; its close button is pressed. */
    private static String closeResult() {
        // The latest popup window that the application shadow recorded is the result popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        String title = ((TextView) content.findViewById(R.id.textView_title)).getText().toString();
        // Closing runs the page's follow-up, such as dealing again or showing the answers.
        content.findViewById(R.id.btn_close).performClick();
        assertFalse(popup.isShowing());
        ShadowLooper.idleMainLooper();
        return title;
    }

    /** Right slots get the true mark, the listed ones the false mark. */
    private void assertMarks(int[] slots, int... wrong) {
        // Wrong slots are listed by index into the slots array.
        Set<Integer> bad = new HashSet<Integer>();
        for (int w : wrong) {
            bad.add(w);
        }
        for (int i = 0; i < slots.length; i++) {
            // The failure message counts slots from 1.
            assertTrue("slot " + (i + 1), background(view(slots[i]),
                    bad.contains(i) ? R.drawable.false_bg : R.drawable.true_bg));
        }
    }

    private void assertAnswerShown(int picture, int answerPicture, int[] slots) {
        assertTrue(background(view(picture), answerPicture));
        for (int slot : slots) {
            assertEquals(View.INVISIBLE, view(slot).getVisibility());
        }
    }

    /**
     * The countdown ticks every 800 ms on a timer thread for 101 ticks; the test lets the count
     * stand at its last step and waits for the next ticks to run out.
     */
    private Dialog runOutOfTime() throws Exception {
        Fragment game = ((MyPagerAdapter) pager.getAdapter()).getItem(1);
        // The countdown field is set by reflection.
        Field time = game.getClass().getDeclaredField("time");
        time.setAccessible(true);
        time.setInt(game, 0);
        // The timer runs on its own thread in real time, so the test polls for up to 10 s, idling
        // the main looper each time so the UI work the timer posts is run.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The time-over dialog is known by its title.
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.textView_title) != null
                    && "Tempo scaduto!".equals(((TextView) dialog.findViewById(R.id.textView_title)).getText().toString())) {
                return dialog;
            }
        }
        fail("no time-over dialog");
        // Not reached, since fail throws.
        return null;
    }

    private static void closeTimeOver(Dialog dialog) {
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
        ShadowLooper.idleMainLooper();
    }

    /** Lets a frame pass, so views just shown are laid out. */
    private static void settle() {
        // 20 ms of looper time is enough for a frame to pass.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    private static int tag(View v) {
        // A tag that is not a number throws here.
        return Integer.parseInt(v.getTag().toString());
    }

    /**
     * Searches depth-first through every descendant of group, nested groups included; group itself
     * is not checked.
     */
    private static void collect(ViewGroup group, int minTag, int maxTag, List<View> out) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Views without a tag are skipped.
            if (child.getTag() != null && tag(child) >= minTag && tag(child) <= maxTag) {
                out.add(child);
            }
            if (child instanceof ViewGroup) {
                collect((ViewGroup) child, minTag, maxTag, out);
            }
        }
    }

    /** Bones the 20 tray tiles show, counted once each; every tile must be in the tray. */
    private Set<Drawable.ConstantState> dealtBones() {
        List<View> tiles = new ArrayList<View>();
        collect((ViewGroup) view(R.id.container), 51, 99, tiles);
        // The tray must hold exactly 20 tiles.
        assertEquals(20, tiles.size());
        Set<Drawable.ConstantState> bones = new HashSet<Drawable.ConstantState>();
        for (View tile : tiles) {
            assertEquals(View.VISIBLE, tile.getVisibility());
            bones.add(((ImageView) tile).getDrawable().getConstantState());
        }
        for (int bone : BONE_ANSWERS) {
            // With 20 tiles and all 20 answers present, each bone appears once.
            assertTrue(bones.contains(res().getDrawable(bone).getConstantState()));
        }
        return bones;
    }

    // The six words and the cells they run through (shared cells carry the same letter).
    private static Map<Integer, String> crosswordSolution() {
        Map<Integer, String> cells = new LinkedHashMap<Integer, String>();
        // Shared cells: 2, 20, 23, 37 and 54, where two words cross.
        word(cells, "TELENCEFALO", 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 20);
        word(cells, "NEURONE", 11, 2, 12, 13, 14, 15, 16);
        word(cells, "MIDOLLOALLUNGATO", 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32);
        word(cells, "DIENCEFALO", 39, 37, 40, 41, 42, 43, 44, 45, 46, 47);
        word(cells, "CERVELLETTO", 55, 54, 56, 57, 58, 59, 60, 61, 62, 63, 64);
        word(cells, "MIDOLLOSPINALE", 38, 37, 36, 35, 34, 33, 23, 48, 49, 50, 51, 52, 53, 54);
        // The words have 69 letters; the 5 shared cells leave 64 distinct cells.
        assertEquals(64, cells.size());
        return cells;
    }

    private static void word(Map<Integer, String> cells, String word, int... at) {
        for (int i = 0; i < at.length; i++) {
            String old = cells.put(at[i], word.substring(i, i + 1));
            // A cell set by an earlier word must receive the same letter again.
            assertTrue(old == null || old.equals(word.substring(i, i + 1)));
        }
    }

    private EditText cell(int n) {
        // Cells are looked up by the id name editText1 to editText64.
        return (EditText) view(res().getIdentifier("editText" + n, "id", page.getContext().getPackageName()));
    }

    /** Tap each cell, then the letter on the pad. */
    private void type(Map<Integer, String> letters) {
        Map<String, View> pad = new LinkedHashMap<String, View>();
        // Pad keys textview_0 to textview_26 are keyed by the letter they show.
        for (int i = 0; i < 27; i++) {
            TextView key = (TextView) view(res().getIdentifier("textview_" + i, "id", page.getContext().getPackageName()));
            pad.put(key.getText().toString(), key);
        }
        for (Map.Entry<Integer, String> entry : letters.entrySet()) {
            EditText cell = cell(entry.getKey());
            touchOnScreen(cell);
            // The cell is touched first so the pad key writes into it.
            touchOnScreen(pad.get(entry.getValue()));
            assertEquals(entry.getValue(), cell.getText().toString());
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * A finger on the screen at the middle of a view, which the screen shows whole and at its
     * declared height: whatever is on top there takes it.
     */
    private static void touchOnScreen(View v) {
        Rect shown = new Rect();
        // The view must show on screen at all.
        assertTrue(v.getGlobalVisibleRect(shown));
        // The shown height must match the declared layout height and the shown width the view's
        // width, so the view is neither clipped nor resized.
        assertEquals(v.getLayoutParams().height + "x" + v.getWidth(), shown.height() + "x" + shown.width());
        int[] at = new int[2];
        // Window coordinates, because the touch goes to the root view.
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Dispatching at the root lets hit-testing pick whatever is on top there; the touch-up
        // follows 50 ms later, like a tap.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
