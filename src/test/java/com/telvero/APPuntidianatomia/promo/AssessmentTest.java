/*
 * Robolectric tests cover the quiz fragment (Assessment) on page 3 of ViewPagerFragmentActivity's
 * pager, reached by tapping the respiratory picture so that AllSystem.randomList holds the parsed
 * sets. openQuiz builds that state before each test and keeps the fragment and its root view. Each
 * test starts at the non-cancelable time-choice AlertDialog, which stays the latest dialog until
 * another is shown. The tests cover the countdown choices, scoring of right, wrong and skipped
 * questions, time-out, review marks and reset, and swipes between questions and back to page 2.
 * Helpers find views under root, match each shown question to its source set, and pump the main
 * looper while the countdown's real-time ticks arrive.
 */
package com.telvero.APPuntidianatomia.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.telvero.APPuntidianatomia.promo.model.AssessmentDetails;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 23: the quiz page (page 3) of the module pager, with the respiratory questions that AllSystem
 * parses from assets/Assessment.xml when the system is tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class AssessmentTest {

    /**
     * Parallel arrays: index k is option k + 1, matching the 1-based AssessmentDetails.Answer.
     */
    private static final int[] RADIOS = {R.id.radio_Answer1, R.id.radio_Answer2, R.id.radio_Answer3, R.id.radio_Answer4};
    private static final int[] MARKS = {R.id.imgview_Answer1, R.id.imgview_Answer2, R.id.imgview_Answer3, R.id.imgview_Answer4};

    /**
     * Set anew by openQuiz; root is the fragment's view, and every helper looks views up under it.
     */
    private Assessment quiz;
    private View root;

    @Before
    public void openQuiz() throws Exception {
        TestSupport.deliverExpansionFile();
        TestSupport.acceptTerms();
        AllSystem list = Robolectric.buildActivity(AllSystem.class).setup().get();
        TestSupport.tap(list.findViewById(R.id.imageview_respiratorySystem));
        // Idling after startPager and after setCurrentItem lets the pager build its fragments
        // before page 3 is read.
        TestSupport.startPager(0);
        ShadowLooper.idleMainLooper();
        ViewPagerFragmentActivity.pager.setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        // The tests rely on getItem(3) returning the instance the pager shows, since its view is
        // the one they touch.
        quiz = (Assessment) ((MyPagerAdapter) ViewPagerFragmentActivity.pager.getAdapter()).getItem(3);
        root = quiz.getView();
    }

    @Test
    public void timeChoiceIsRequiredAndStartsTheMatchingCountdown() throws Exception {
        AlertDialog choice = timeDialog();
        // The choice cannot be dismissed; the item labels must match exactly, spaces included.
        assertFalse(shadowOf(choice).isCancelable());
        String[] items = {" 80 secondi ", " 100 secondi ", " 120 secondi ", " Nessuno "};
        for (int i = 0; i < items.length; i++) {
            assertEquals(items[i], choice.getListView().getAdapter().getItem(i).toString());
        }
        int[] pictures = {R.drawable.timer_80, R.drawable.timer_100, R.drawable.timer_120};
        // The first tick comes after 1/100 of the chosen limit, e.g. 80 s / 100 = 800 ms, so
        // "100%" must not change sooner than that.
        int[] steps = {800, 1000, 1200};
        for (int i = 0; i < 3; i++) {
            long start = System.currentTimeMillis();
            shadowOf(timeDialog()).clickOnItem(i);
            ShadowLooper.idleMainLooper();
            assertFalse(timeDialog().isShowing());
            assertEquals(View.VISIBLE, view(R.id.timerLayout).getVisibility());
            assertEquals(pictures[i], shadowOf(view(R.id.timer_outline).getBackground()).getCreatedFromResId());
            waitFor(() -> !"100%".equals(text(R.id.textview_timeText)), 5000);
            assertTrue(System.currentTimeMillis() - start >= steps[i]);
            // Leaving the page and returning must show a new time dialog, which timeDialog picks
            // up in the next round.
            leaveAndReturn();
        }
        AlertDialog again = timeDialog();
        assertNotSame(choice, again);
        // Item 3 ("Nessuno") means no limit and hides the timer layout as INVISIBLE.
        shadowOf(again).clickOnItem(3);
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, view(R.id.timerLayout).getVisibility());
    }

    @Test
    public void fullRunCountsRightWrongAndAnsweredQuestions() throws Exception {
        chooseNoLimit();
        // By i % 3: 0 answers right (i = 0, 3, 6, 9), 1 answers wrong (i = 1, 4, 7) and 2 skips (i
        // = 2, 5, 8), so the score is 4 right, 3 wrong, 7 of 10 answered.
        int right = 0, wrong = 0;
        for (int i = 0; i < 10; i++) {
            assertEquals((i + 1) + ")", text(R.id.textView_question_no));
            AssessmentDetails source = sourceOf(i);
            for (int k = 0; k < 4; k++) {
                assertEquals(source.optionList.get(k), ((TextView) view(RADIOS[k])).getText().toString());
            }
            // Submit is visible only on question 10.
            assertEquals(i == 9, view(R.id.imageview_submit).getVisibility() == View.VISIBLE);
            if (i % 3 == 0) {
                choose(source.Answer);
                right++;
            } else if (i % 3 == 1) {
                // Answer % 4 + 1 is the next option cyclically and never the right one: Answer 4
                // gives 1, Answer 2 gives 3.
                choose(source.Answer % 4 + 1);
                wrong++;
            }
            // After the wrong answer on question 5, going back must show question 4's right answer
            // still checked, and coming forward must show question 5's wrong choice, whose index
            // in RADIOS is Answer % 4.
            if (i == 4) {
                TestSupport.tap(view(R.id.imgview_previous));
                assertEquals("4)", text(R.id.textView_question_no));
                assertEquals(RADIOS[sourceOf(3).Answer - 1], checkedRadio());
                TestSupport.tap(view(R.id.imgview_next));
                assertEquals(RADIOS[source.Answer % 4], checkedRadio());
            }
            if (i < 9) {
                TestSupport.tap(view(R.id.imgview_next));
            }
        }
        // On the last question the next arrow is dimmed to alpha 90.
        assertEquals(90, ((ImageView) view(R.id.imgview_next)).getDrawable().getAlpha());
        TestSupport.tap(view(R.id.imageview_submit));
        assertScore(right, wrong);
    }

    @Test
    public void timeOutShowsTheScoreOfTheAnswersGiven() throws Exception {
        shadowOf(timeDialog()).clickOnItem(0);
        ShadowLooper.idleMainLooper();
        choose(sourceOf(0).Answer);
        // Skip the 80 s wait: the countdown is at its last step.
        Field time = Assessment.class.getDeclaredField("time");
        time.setAccessible(true);
        time.setInt(quiz, 0);
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof AlertDialog), 5000);
        Dialog over = ShadowDialog.getLatestDialog();
        assertTrue(over.isShowing());
        assertFalse(shadowOf(over).isCancelable());
        assertEquals("Tempo scaduto!", ((TextView) over.findViewById(R.id.textView_title)).getText().toString());
        over.findViewById(R.id.btn_close).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(over.isShowing());
        // Only question 1 was answered, correctly, so the score is 1 right, 0 wrong, 1 of 10.
        assertScore(1, 0);
    }

    @Test
    public void reviewMarksRightAndWrongAnswersAndResetAsksForTheTimeAgain() throws Exception {
        chooseNoLimit();
        AlertDialog first = timeDialog();
        // Question 1 wrong and question 2 right give a score of 1 and 1.
        choose(sourceOf(0).Answer % 4 + 1);
        TestSupport.tap(view(R.id.imgview_next));
        choose(sourceOf(1).Answer);
        for (int i = 1; i < 9; i++) {
            TestSupport.tap(view(R.id.imgview_next));
        }
        TestSupport.tap(view(R.id.imageview_submit));
        assertScore(1, 1);

        // Review flips back to child 0 at question 1 with the options no longer clickable; the
        // wrong choice (index Answer % 4) gets the wrong mark and the right option the right mark.
        view(R.id.btn_revisit).performClick();
        assertEquals(0, ((ViewFlipper) view(R.id.flip)).getDisplayedChild());
        assertEquals("1)", text(R.id.textView_question_no));
        assertFalse(view(R.id.radio_Answer1).isClickable());
        assertMark(sourceOf(0).Answer % 4, R.drawable.wrong_answer);
        assertMark(sourceOf(0).Answer - 1, R.drawable.right_answer);
        TestSupport.tap(view(R.id.imgview_next));
        assertMark(sourceOf(1).Answer - 1, R.drawable.right_answer);
        // Question 2 was answered right, so none of its options may carry a wrong mark.
        for (int k = 0; k < 4; k++) {
            assertFalse(mark(k) == R.drawable.wrong_answer);
        }
        for (int i = 1; i < 9; i++) {
            TestSupport.tap(view(R.id.imgview_next));
        }
        // On the last question in review, reset takes the place of submit.
        assertEquals(View.VISIBLE, view(R.id.imageview_reset).getVisibility());
        assertEquals(View.GONE, view(R.id.imageview_submit).getVisibility());

        // Reset shows a new non-cancelable time dialog, returns to question 1 and clears every
        // choice and mark to ass_trans.
        TestSupport.tap(view(R.id.imageview_reset));
        AlertDialog again = timeDialog();
        assertNotSame(first, again);
        assertTrue(again.isShowing());
        assertFalse(shadowOf(again).isCancelable());
        assertEquals("1)", text(R.id.textView_question_no));
        assertTrue(view(R.id.radio_Answer1).isClickable());
        assertEquals(-1, checkedRadio());
        for (int k = 0; k < 4; k++) {
            assertEquals(R.drawable.ass_trans, mark(k));
        }
    }

    @Test
    public void swipesMoveBetweenQuestionsAndFromTheFirstBackToThe3DPage() throws Exception {
        chooseNoLimit();
        // Swipes over the question text: the options take their own touches.
        View area = view(R.id.layout_questionAnswer);
        // Right-to-left (600 to 200) moves to the next question, and left-to-right goes back; from
        // question 1 a further back swipe moves the pager from page 3 to 2.
        fling(area, 600, 200);
        assertEquals("2)", text(R.id.textView_question_no));
        fling(area, 200, 600);
        assertEquals("1)", text(R.id.textView_question_no));
        assertEquals(3, ViewPagerFragmentActivity.pager.getCurrentItem());
        fling(area, 200, 600);
        assertEquals(2, ViewPagerFragmentActivity.pager.getCurrentItem());
    }

    // ---------------------------------------------------------------------------------------

    /** The question shown as number index + 1, as parsed by AllSystem: two come from each set. */
    private AssessmentDetails sourceOf(int index) {
        // index / 2 gives the set, because two questions come from each: questions 1–2 from set 1
        // through 9–10 from set 5, e.g. index 5 (question 6) from the third set; the match is by
        // question text.
        String question = quiz.localDetailsList.get(index).Question;
        for (AssessmentDetails details : AllSystem.randomList.get(index / 2).assessmentList) {
            if (details.Question.equals(question)) {
                return details;
            }
        }
        throw new AssertionError("question " + (index + 1) + " is not from set " + (index / 2 + 1));
    }

    private void chooseNoLimit() {
        shadowOf(timeDialog()).clickOnItem(3);
        ShadowLooper.idleMainLooper();
    }

    private AlertDialog timeDialog() {
        // Fails once a plain Dialog, such as the time-out result, has replaced the time choice.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog);
        return (AlertDialog) dialog;
    }

    private void leaveAndReturn() {
        ViewPagerFragmentActivity.pager.setCurrentItem(4);
        ShadowLooper.idleMainLooper();
        ViewPagerFragmentActivity.pager.setCurrentItem(3);
        ShadowLooper.idleMainLooper();
    }

    private void choose(int option) {
        // option is 1-based, and afterwards it must be the only checked radio.
        view(RADIOS[option - 1]).performClick();
        assertEquals(RADIOS[option - 1], checkedRadio());
    }

    private void assertScore(int right, int wrong) {
        assertEquals(1, ((ViewFlipper) view(R.id.flip)).getDisplayedChild());
        // Whitespace runs collapse to one space, so "Risposte esatte\n4" compares as "Risposte
        // esatte 4".
        assertEquals("Risposte esatte " + right, text(R.id.textView_correctAns).replaceAll("\\s+", " "));
        assertEquals("Risposte sbagliate " + wrong, text(R.id.textView_wrongAns).replaceAll("\\s+", " "));
        assertEquals("Hai risposto a " + (right + wrong) + " domande su 10", text(R.id.textView_attemptedAns));
    }

    private void assertMark(int option, int picture) {
        assertEquals(picture, mark(option));
    }

    private int mark(int option) {
        // The drawable resource the mark image was created from, compared to right_answer,
        // wrong_answer or ass_trans.
        return shadowOf(((ImageView) view(MARKS[option])).getDrawable()).getCreatedFromResId();
    }

    /** The one option checked (its id), or -1. */
    private int checkedRadio() {
        // Returns -1 when nothing is checked and fails as soon as a second radio is found checked.
        int checked = -1;
        for (int id : RADIOS) {
            if (((RadioButton) view(id)).isChecked()) {
                assertEquals(-1, checked);
                checked = id;
            }
        }
        return checked;
    }

    private View view(int id) {
        View view = root.findViewById(id);
        // A missing id fails here instead of as a NullPointerException in the caller.
        assertNotNull(view);
        return view;
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static void fling(View view, float fromX, float toX) {
        // Three events 10 ms apart at y = 5, then an idle so the page or pager change shows before
        // it is checked.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 5, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The countdown runs on a java.util.Timer, in real time: wait for its ticks to reach the UI. */
    private static void waitFor(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        // Each round sleeps 20 ms of real time for the Timer thread, then runs main-looper work it
        // posted; fails with "timed out" once the deadline passes while the condition is still
        // false.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
