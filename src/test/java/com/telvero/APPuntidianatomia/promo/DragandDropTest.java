/*
 * Runs the DragandDrop organ game under Robolectric and records media players so narration can be
 * checked. setUp sets back the game's static drag fields and builds a new activity for each test.
 * Tests press options with raw touch events and hand drag events straight to the container's
 * OnDragListener, found by reflection, so drops land at computed points relative to the container.
 * option and slot find the twelve draggable TextViews and the body slots by tag, option 101..112
 * pairing with slot tag minus 50 (51..62). Idling the main looper moves time through the countdown
 * start, the countdown itself and the short flash and hide delays.
 */
package com.telvero.APPuntidianatomia.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** Organ game (issue 4, jobs 7-9): drag 12 organs onto the body, countdown, reset, navigation. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class DragandDropTest {

    /** Options 101..112 in order: the picture each shows. */
    private static final int[] PICTURES = {R.drawable.brain, R.drawable.heart, R.drawable.largeinstestine,
        R.drawable.liver, R.drawable.lungs_drag, R.drawable.skull_01, R.drawable.splin, R.drawable.stromuck,
        R.drawable.kidney, R.drawable.nervous, R.drawable.smallintestine, R.drawable.urinary};

    /**
     * Every player the app creates is recorded here; MainActivityTest.narration picks one out by
     * its sound name.
     */
    private List<ShadowMediaPlayer> players;
    private DragandDrop game;

    @Before
    public void setUp() throws Exception {
        // A new process: no drag source left over from an earlier test.
        DragandDrop.id = -1;
        DragandDrop.text = "";
        // Recording starts before the activity is built, so the opening narration's player is
        // captured too.
        players = MainActivityTest.recordPlayers();
        TestSupport.deliverExpansionFile();
        game = Robolectric.buildActivity(DragandDrop.class).setup().get();
    }

    @Test
    public void touchSpeaksTheOrganAndARightDropShowsItInPlace() {
        // The opening "Drag" narration plays as soon as the game is on screen.
        assertEquals(ShadowMediaPlayer.State.STARTED, MainActivityTest.narration(players, "Drag").getState());
        TextView brain = option(101);
        View slot = slot(51);
        // Pressing an option speaks its organ name and shows the countdown area.
        touch(brain);
        assertEquals(ShadowMediaPlayer.State.STARTED, MainActivityTest.narration(players, "brain").getState());
        assertEquals(View.VISIBLE, game.findViewById(R.id.progress_layout).getVisibility());

        // At fraction 0.5 the drop lands on the slot's centre: the slot appears and the option is
        // hidden.
        drop(brain, slot, 0.5f);
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertEquals(View.INVISIBLE, brain.getVisibility());
    }

    @Test
    public void nearMissFlashesTheSlotAndAnotherOrganLeavesItHidden() {
        TextView heart = option(102);
        View slot = slot(52);
        touch(heart);
        // At 1.2 the drop lands just right of the slot: the slot flashes at half alpha, and the
        // option stays visible with its own label.
        drop(heart, slot, 1.2f);
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertEquals(0.5f, slot.getAlpha(), 0f);
        assertEquals(View.VISIBLE, heart.getVisibility());
        assertEquals(game.getString(R.string.heart), heart.getText().toString());
        // After 700 ms the flash is over: slot hidden again at full alpha.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, slot.getVisibility());
        assertEquals(1f, slot.getAlpha(), 0f);

        // A right drop point with the wrong organ leaves the heart's slot hidden and the liver in
        // the list.
        TextView liver = option(104);
        touch(liver);
        drop(liver, slot, 0.5f);
        assertEquals(View.INVISIBLE, slot.getVisibility());
        assertEquals(View.VISIBLE, liver.getVisibility());
    }

    @Test
    public void allTwelveRightGiveRispostaEsattaAndStopTheCountdown() {
        View largeIntestine = game.findViewById(R.id.imageView7);
        // Option 101 goes to slot 51, through option 112 to slot 62.
        for (int tag = 101; tag <= 112; tag++) {
            TextView organ = option(tag);
            touch(organ);
            drop(organ, slot(tag - 50), 0.5f);
            assertEquals(View.VISIBLE, slot(tag - 50).getVisibility());
            // Option 109 is the kidney.
            if (tag == 109) {
                // The kidney's slot lies under the large intestine's end, hidden for a moment.
                assertEquals(View.INVISIBLE, largeIntestine.getVisibility());
                ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
                assertEquals(View.VISIBLE, largeIntestine.getVisibility());
            }
        }
        // The twelfth right drop opens the result dialog.
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("Risposta esatta", text(result, R.id.textView_title));
        assertEquals(game.getString(R.string.drag1), text(result, R.id.textView_message));

        // 90 s is longer than the whole countdown; the same dialog still being the latest shows no
        // time-over dialog followed.
        ShadowLooper.idleMainLooper(90, TimeUnit.SECONDS);
        assertSame(result, ShadowDialog.getLatestDialog());
    }

    @Test
    public void countdownRunsOutToTempoScadutoAndClosingShowsTheAnswers() {
        // The countdown starts 7.8 s after the screen opens.
        ShadowLooper.idleMainLooper(7800, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, game.findViewById(R.id.progress_layout).getVisibility());
        // 40 s into the countdown it stands near half; 49..51 allows for tick rounding.
        ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);
        int percent = ((ProgressBar) game.findViewById(R.id.progressBar2)).getProgress();
        assertTrue("progress " + percent, percent >= 49 && percent <= 51);
        assertEquals(percent + "%", text(game, R.id.textview_timeText));

        // Another 40 s runs the countdown out and opens the time-over dialog.
        ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);
        Dialog timeOver = ShadowDialog.getLatestDialog();
        assertNotNull(timeOver);
        assertEquals("Tempo scaduto!", text(timeOver, R.id.textView_title));
        assertEquals(game.getString(R.string.dragdrop), text(timeOver, R.id.textView_message));

        // Closing it reveals the answers: every slot shown and every option hidden.
        timeOver.findViewById(R.id.btn_close).performClick();
        assertFalse(timeOver.isShowing());
        for (int tag = 101; tag <= 112; tag++) {
            assertEquals(View.VISIBLE, slot(tag - 50).getVisibility());
            assertEquals(View.INVISIBLE, option(tag).getVisibility());
        }
    }

    @Test
    public void resetHidesTheAnswersReshufflesAndRestartsTheCountdownAfterSixSeconds() {
        TextView brain = option(101);
        touch(brain);
        drop(brain, slot(51), 0.5f);
        // 3 s in, the countdown has not yet started.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);

        View reset = game.findViewById(R.id.reset_btn);
        long now = SystemClock.uptimeMillis();
        // The reset button is driven with raw down and up touch events rather than performClick.
        reset.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        reset.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));

        // The brain's placed slot is hidden again.
        assertEquals(View.INVISIBLE, slot(51).getVisibility());
        assertEquals(ShadowMediaPlayer.State.STARTED, MainActivityTest.narration(players, "drag_after_reset").getState());
        String[] names = game.getResources().getStringArray(R.array.name);
        List<String> tags = new ArrayList<String>();
        // Each option must be visible, with the name from R.array.name and the picture from
        // PICTURES at index tag - 101.
        for (TextView option : options()) {
            int tag = Integer.parseInt((String) option.getTag());
            tags.add((String) option.getTag());
            assertEquals(View.VISIBLE, option.getVisibility());
            assertEquals(names[tag - 101], option.getText().toString());
            // Index 1 of getCompoundDrawables is the drawable above the text.
            assertEquals(PICTURES[tag - 101], shadowOf(option.getCompoundDrawables()[1]).getCreatedFromResId());
        }
        // Sorted, the tags must be 101..112 again: the shuffle kept each option exactly once.
        Collections.sort(tags);
        assertEquals(Arrays.asList("101", "102", "103", "104", "105", "106", "107", "108", "109", "110", "111",
                "112"), tags);

        // Right after the reset, the countdown area is hidden and the label reads 100%.
        View progress = game.findViewById(R.id.progress_layout);
        assertEquals(View.INVISIBLE, progress.getVisibility());
        assertEquals("100%", text(game, R.id.textview_timeText));
        // The first round's start at 7.8 s is dropped; the new one comes 6 s after the reset.
        ShadowLooper.idleMainLooper(5900, TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, progress.getVisibility());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, progress.getVisibility());
    }

    @Test
    public void afterResetANearMissGivesEveryOptionItsOwnNameBack() {
        View reset = game.findViewById(R.id.reset_btn);
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP is enough here for the reset to run.
        reset.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // After the shuffle, a near miss on each option's own slot must leave it with the label it
        // already had.
        for (TextView option : options()) {
            String name = option.getText().toString();
            touch(option);
            drop(option, slot(Integer.parseInt((String) option.getTag()) - 50), 1.2f);
            assertEquals(name, option.getText().toString());
        }
    }

    @Test
    public void anOptionLeftOrNotDraggedKeepsItsLabel() {
        TextView lungs = option(105);
        touch(lungs);
        // DRAG_STARTED hides the pressed option; DRAG_EXITED brings it back with its own label.
        drag(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).build());
        assertEquals(View.INVISIBLE, lungs.getVisibility());
        drag(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_EXITED).build());
        assertEquals(View.VISIBLE, lungs.getVisibility());
        assertEquals(game.getString(R.string.lungs), lungs.getText().toString());

        TextView liver = option(104);
        touch(liver);
        long now = SystemClock.uptimeMillis();
        // Lifting the finger without dragging leaves the option as it was.
        liver.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.VISIBLE, liver.getVisibility());
        assertEquals(game.getString(R.string.liver), liver.getText().toString());
    }

    @Test
    public void goAndARightToLeftSwipeOpenTheSystemList() throws Exception {
        game.findViewById(R.id.go_btn).performClick();
        assertOpened(game, AllSystem.class);
        // Left behind, the game starts no countdown and speaks no more.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, game.findViewById(R.id.progress_layout).getVisibility());
        assertEquals(ShadowMediaPlayer.State.END, MainActivityTest.narration(players, "Drag").getState());

        DragandDrop other = Robolectric.buildActivity(DragandDrop.class).setup().get();
        // Right to left, x 700 to 400, opens the system list.
        swipe(other, 700, 400);
        assertOpened(other, AllSystem.class);
    }

    @Test
    public void leftToRightSwipeAndBackReturnToTheStartScreen() {
        // Left to right, x 400 to 700, goes back to MainActivity.
        swipe(game, 400, 700);
        assertOpened(game, MainActivity.class);

        DragandDrop other = Robolectric.buildActivity(DragandDrop.class).setup().get();
        other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertOpened(other, MainActivity.class);
    }

    @Test
    public void footerOpensTheTermsAndTheCopyrightLink() {
        TestSupport.tap(game.findViewById(R.id.txtview_termsOfUse));
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms instanceof TermsOfUseDialog);
        assertTrue(terms.isShowing());
        // Opening the terms ends the opening narration.
        assertEquals(ShadowMediaPlayer.State.END, MainActivityTest.narration(players, "Drag").getState());

        TestSupport.tap(game.findViewById(R.id.txtview_copyright));
        Intent link = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(HumanAnatomyApplication.linkCopyright, link.getDataString());
    }

    private TextView option(int tag) {
        for (TextView option : options()) {
            // Tags are Strings, so the int is turned into its decimal text before comparing.
            if (String.valueOf(tag).equals(option.getTag())) {
                return option;
            }
        }
        // No option carrying that tag fails the test at once.
        throw new AssertionError("no option " + tag);
    }

    private List<TextView> options() {
        // The twelve option views in layout order; after a reset their tags no longer follow this
        // order.
        int[] ids = {R.id.imageView13, R.id.imageView14, R.id.imageView15, R.id.imageView16, R.id.imageView17,
            R.id.imageView18, R.id.imageView19, R.id.imageView20, R.id.imageView21, R.id.imageView22,
            R.id.imageView23, R.id.imageView24};
        List<TextView> options = new ArrayList<TextView>();
        for (int id : ids) {
            options.add((TextView) game.findViewById(id));
        }
        return options;
    }

    private View slot(int tag) {
        // findViewWithTag returns the first view in human_layout with that tag, or null.
        return ((ViewGroup) game.findViewById(R.id.human_layout)).findViewWithTag(String.valueOf(tag));
    }

    /** A finger down on the option, as a drag begins. */
    private static void touch(View option) {
        long now = SystemClock.uptimeMillis();
        // The press lands at (10, 10) inside the option.
        option.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    /**
     * Drops the option at FRACTION of the slot's width along its middle (0.5 inside, 1.2 just beside
     * it), at a point relative to the container, as a device delivers it.
     */
    private void drop(View option, View slot, float fraction) {
        // Example: slot at screen x 300 and 100 wide, container at x 100: fraction 0.5 gives x 250
        // (centre), 1.2 gives 320, 20 px past the slot's right edge at 300.
        int[] at = new int[2];
        slot.getLocationOnScreen(at);
        int[] containerAt = new int[2];
        game.findViewById(R.id.container).getLocationOnScreen(containerAt);
        // A zero width would put both fractions on the slot's left edge and hide the difference
        // between a hit and a near miss.
        assertTrue(slot.getWidth() > 0);
        drag(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(option)
                .setX(at[0] - containerAt[0] + slot.getWidth() * fraction)
                .setY(at[1] - containerAt[1] + slot.getHeight() / 2f).build());
    }

    /** Hands the event to the drag listener the game set on its container. */
    private void drag(DragEvent event) {
        View container = game.findViewById(R.id.container);
        // View keeps its listeners in the private mListenerInfo holder; calling onDrag directly
        // skips the platform's drag dispatch.
        Object listeners = ReflectionHelpers.getField(container, "mListenerInfo");
        View.OnDragListener listener = ReflectionHelpers.getField(listeners, "mOnDragListener");
        listener.onDrag(container, event);
    }

    /** A horizontal fling across the game's empty middle, from FROMX to TOX. */
    private static void swipe(DragandDrop screen, float fromX, float toX) {
        View container = screen.findViewById(R.id.container);
        // Every point of the fling shares the height 300.
        float y = 300;
        long now = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // The two moves fall at a third and two thirds of the way: from 700 to 400 they are at 600
        // and 500.
        container.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, (2 * fromX + toX) / 3, y, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, (fromX + 2 * toX) / 3, y, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, toX, y, 0));
    }

    private static void assertOpened(DragandDrop screen, Class<?> next) {
        // Null when the screen started nothing, which fails on the next line.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(next.getName(), intent.getComponent().getClassName());
        // The screen must also finish, not only start the next one.
        assertTrue(screen.isFinishing());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(DragandDrop screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
