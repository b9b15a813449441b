/*
 * Robolectric tests for page 0 of the module pager, with the systems indexed 0 to 4 as passed to
 * open(): respiratory, circulatory, nervous, muscular and skeletal. Each test starts the pager and
 * takes the view of the adapter's item 0. It then presses the page's controls and the pager's
 * play/pause, refresh and transcript buttons, playing the media player's part itself by calling
 * the shadow's prepared and completion listeners. assertPlays checks at once the URI the VideoView
 * holds, that the view is started, and that the content provider serves for that URI the same
 * bytes as the matching entry of the main expansion zip. transcript() opens and closes the pager's
 * popup so its text can be compared with the HTML-rendered string resource for the clip.
 */
package com.telvero.APPuntidianatomia.promo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import com.android.vending.expansion.zipfile.APKExpansionSupport;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Job 20 (issue 7): page 0 of the module pager for each system. Clips come from the expansion zip
 * through the content provider; the pager's buttons and the page's own controls drive them; the
 * transcript follows the clip on screen. The VideoView is Robolectric's shadow: the tests play the
 * media player's part (prepared, completion).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class VideoPageTest {

    /**
     * Kept so that a test can drive the activity's lifecycle after open().
     */
    private ActivityController<ViewPagerFragmentActivity> controller;
    private ViewPagerFragmentActivity activity;
    /**
     * Root view of page 0, set by open() or, in the recreate test, taken from the restored
     * fragment.
     */
    private View page;

    @Test
    public void respiratoryPlaysItsClipWithEveryControlAndEndsWithTheGestureToPageOne() throws Exception {
        open(0);
        VideoView video = (VideoView) page.findViewById(R.id.videoView1);
        ImageView playPause = (ImageView) page.findViewById(R.id.play_pause);
        View next = page.findViewById(R.id.imgbtn_next);
        SeekBar seekBar = (SeekBar) page.findViewById(R.id.seekBar1);
        assertPlays(video, "human_respiratory.mp4");
        // At start the gesture to the next page is hidden; it appears only when the clip
        // completes.
        assertEquals(View.INVISIBLE, next.getVisibility());
        assertEquals(text(R.string.videotranscript), transcript());

        // Prepared: the bar spans the clip; a user seek moves the clip; progress follows every 100 ms.
        shadowOf(video).setDuration(5000);
        // The shadow never prepares on its own, so the test sets a 5000 ms duration and calls the
        // prepared listener itself.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(5000, seekBar.getMax());
        // A D-pad right key counts as a user change on the bar, so the page must seek the video to
        // the new progress.
        seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(seekBar.getProgress() > 0);
        assertEquals(seekBar.getProgress(), video.getCurrentPosition());
        video.seekTo(3000);
        // After the clip moves to 3000 ms, advancing 100 ms lets one progress update run and copy
        // the position to the bar.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(3000, seekBar.getProgress());

        // The pager's play/pause button and the page's own icon act on the same player; the icon
        // shows play while the player is paused or stopped.
        activity.findViewById(R.id.imageView_playPause).performClick();
        assertState(video, ShadowVideoView.PAUSE, playPause, R.drawable.play);
        playPause.performClick();
        assertState(video, ShadowVideoView.START, playPause, R.drawable.pause);
        page.findViewById(R.id.stop).performClick();
        assertState(video, ShadowVideoView.STOP, playPause, R.drawable.play);
        playPause.performClick();
        assertState(video, ShadowVideoView.START, playPause, R.drawable.pause);
        // Play after stop sets the clip again, so the URI and the bytes are checked once more.
        assertPlays(video, "human_respiratory.mp4");
        video.pause();
        // Refresh from a paused state starts the clip again.
        activity.findViewById(R.id.imageView_refresh).performClick();
        assertState(video, ShadowVideoView.START, playPause, R.drawable.pause);

        // At the end the animated gesture shows, and releasing it turns to the activity page.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, next.getVisibility());
        assertTrue(next.isEnabled());
        // The gesture image must be an AnimationDrawable that is running.
        assertTrue(((AnimationDrawable) ((ImageView) next).getDrawable()).isRunning());
        assertEquals(R.drawable.play, iconOf(playPause));
        // A down and an up on the gesture turn the pager to item 1.
        touch(next, MotionEvent.ACTION_DOWN, 10);
        touch(next, MotionEvent.ACTION_UP, 10);
        assertEquals(1, ViewPagerFragmentActivity.pager.getCurrentItem());

        // Back through the video tab the clip plays again and the pager's buttons reach the page.
        activity.findViewById(R.id.videoTab).performClick();
        // The video tab brings the pager back to item 0, and the page restarts its clip with the
        // gesture hidden again.
        assertEquals(0, ViewPagerFragmentActivity.pager.getCurrentItem());
        assertPlays(video, "human_respiratory.mp4");
        assertEquals(View.INVISIBLE, next.getVisibility());
        activity.findViewById(R.id.imageView_playPause).performClick();
        assertState(video, ShadowVideoView.PAUSE, playPause, R.drawable.play);
    }

    @Test
    public void circulatoryIntroOpensTheSectionsWhoseClipsSetTheTranscript() throws Exception {
        open(1);
        VideoView intro = (VideoView) page.findViewById(R.id.videoView1);
        VideoView section = (VideoView) page.findViewById(R.id.videoView2);
        ViewFlipper flipper = (ViewFlipper) page.findViewById(R.id.flip1);
        ImageView playPause1 = (ImageView) page.findViewById(R.id.play_pause1);
        View next = page.findViewById(R.id.imgbtn_next);
        // The intro plays on the first player, and the section clips later play on the second.
        assertPlays(intro, "parts_of_the_cardiovascular_System.mp4");
        assertEquals(text(R.string.videoTranscriptTextCirculatory), transcript());

        shadowOf(intro).getOnCompletionListener().onCompletion(null);
        assertTrue(((AnimationDrawable) ((ImageView) next).getDrawable()).isRunning());
        assertEquals(R.drawable.play, iconOf((ImageView) page.findViewById(R.id.play_pause)));
        // On completion the page's icon shows play while the pager's button shows tab_14.
        assertEquals(R.drawable.tab_14, iconOf((ImageView) activity.findViewById(R.id.imageView_playPause)));

        // An up alone on the gesture flips to the sections screen and opens a hint dialog.
        touch(next, MotionEvent.ACTION_UP, 10);
        assertEquals(1, flipper.getDisplayedChild());
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        hint.findViewById(R.id.btn_close).performClick();
        assertFalse(hint.isShowing());
        // With no section clip chosen yet, the transcript button stays disabled.
        assertFalse(ViewPagerFragmentActivity.imageView_transcript.isEnabled());

        // Each tap is a down and an up at x = 10. The section player gets the clip for the current
        // part and the structure or function image.
        tap(page.findViewById(R.id.imgview_structure));
        assertPlays(section, "heart_structure.mp4");
        // videoNumber reads 1 for the heart structure clip here and 6 for the blood vessels
        // function clip below.
        assertEquals(1, VideoPageCirculatory.videoNumber);
        assertEquals(text(R.string.videoHeartStructureTranscriptTextCirculatory), transcript());
        tap(page.findViewById(R.id.imgview_function));
        assertPlays(section, "heart_function.mp4");
        assertEquals(text(R.string.videoHeartFunctionTranscriptTextCirculatory), transcript());
        // btn_blood switches the part first, so the next structure tap picks the blood clip.
        tap(page.findViewById(R.id.btn_blood));
        tap(page.findViewById(R.id.imgview_structure));
        assertPlays(section, "blood_structure.mp4");
        assertEquals(text(R.string.videoBloodStructureTranscriptTextCirculatory), transcript());
        tap(page.findViewById(R.id.btn_bloodVessels));
        tap(page.findViewById(R.id.imgview_function));
        assertPlays(section, "blood_vessels_function.mp4");
        assertEquals(6, VideoPageCirculatory.videoNumber);
        assertEquals(text(R.string.videoBloodVesselFunctionTranscriptTextCirculatory), transcript());

        // On the sections the pager's buttons and the page's own drive the section player.
        activity.findViewById(R.id.imageView_playPause).performClick();
        // On the sections, the pager's buttons act on the section player and the page's
        // play_pause1 icon.
        assertState(section, ShadowVideoView.PAUSE, playPause1, R.drawable.play);
        activity.findViewById(R.id.imageView_refresh).performClick();
        assertState(section, ShadowVideoView.START, playPause1, R.drawable.pause);
        page.findViewById(R.id.stop1).performClick();
        assertState(section, ShadowVideoView.STOP, playPause1, R.drawable.play);
        playPause1.performClick();
        assertState(section, ShadowVideoView.START, playPause1, R.drawable.pause);
        assertPlays(section, "blood_vessels_function.mp4");

        // Back with prev or a left-to-right swipe; a right-to-left swipe on the sections leads on.
        touch(page.findViewById(R.id.imgbtn_prev), MotionEvent.ACTION_UP, 10);
        // Prev flips back to the intro and the transcript returns to the intro's text.
        assertEquals(0, flipper.getDisplayedChild());
        assertEquals(text(R.string.videoTranscriptTextCirculatory), transcript());
        // swipe(intro, 300, 100) moves right to left by 200 px and flips to the sections; 100 to
        // 300 on the sections' layout flips back.
        swipe(intro, 300, 100);
        assertEquals(1, flipper.getDisplayedChild());
        swipe(page.findViewById(R.id.relativeLayout_secondPart), 100, 300);
        assertEquals(0, flipper.getDisplayedChild());
        swipe(intro, 300, 100);
        swipe(page.findViewById(R.id.relativeLayout_secondPart), 300, 100);
        // A right-to-left swipe on the sections turns the pager to item 1.
        assertEquals(1, ViewPagerFragmentActivity.pager.getCurrentItem());
    }

    @Test
    public void nervousStepsThroughThreeClipsAndTheEyeEarScreen() throws Exception {
        open(2);
        VideoView video = (VideoView) page.findViewById(R.id.videoView1);
        TextView title = (TextView) page.findViewById(R.id.title);
        ImageView playPause = (ImageView) page.findViewById(R.id.play_pause);
        ImageView picture = (ImageView) page.findViewById(R.id.imageView);
        View next = page.findViewById(R.id.imgbtn_next);
        View controller = page.findViewById(R.id.play_pause_controller);
        assertPlays(video, "nervoussystem.mp4");
        // Titles are compared as literal Italian text, not as resources.
        assertEquals("Organi del sistema nervoso", title.getText().toString());
        assertEquals(text(R.string.videoTranscriptTextNervous1), transcript());

        // Each next steps to the following clip and swaps the title and transcript with it.
        next.performClick();
        assertPlays(video, "reflex_action.mp4");
        assertEquals("Azione riflessa", title.getText().toString());
        assertEquals(text(R.string.videoTranscriptTextNervous2), transcript());
        next.performClick();
        assertPlays(video, "intro_1.mp4");
        assertEquals(text(R.string.videoTranscriptTextNervous3), transcript());

        // Step 3: the eye/ear screen, pictures from the zip, no player until a clip is chosen.
        next.performClick();
        assertEquals(View.GONE, video.getVisibility());
        assertEquals(View.GONE, controller.getVisibility());
        assertEquals(View.INVISIBLE, next.getVisibility());
        assertEquals(View.VISIBLE, picture.getVisibility());
        // The picture and the eye button's backgrounds must be bitmaps that are present.
        assertTrue(((BitmapDrawable) picture.getBackground()).getBitmap() != null);
        assertTrue(((BitmapDrawable) page.findViewById(R.id.eye_btn).getBackground()).getBitmap() != null);
        page.findViewById(R.id.function_btn).performClick();
        // Advances 10 ms before checking that the player shows again, so a short posted delay has
        // run.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertPlays(video, "eye_function_1.mp4");
        assertEquals(text(R.string.videoTranscriptTextNervous4), transcript());
        page.findViewById(R.id.ear_btn).performClick();
        // Switching to the ear shows the picture again until a structure or function button picks
        // a clip.
        assertEquals(View.VISIBLE, picture.getVisibility());
        page.findViewById(R.id.structure_btn).performClick();
        assertPlays(video, "ear_structore_1.mp4");
        // videoCount reads 6 for the ear structure clip.
        assertEquals(6, VideoPageNervous.videoCount);
        assertEquals(text(R.string.videoTranscriptTextNervous7), transcript());

        // Stop, then play reloads the chosen clip; pager play/pause pauses it.
        page.findViewById(R.id.stop).performClick();
        // Stop resets the page's icon to play; the next play must set the same clip again.
        assertState(video, ShadowVideoView.STOP, playPause, R.drawable.play);
        playPause.performClick();
        assertState(video, ShadowVideoView.START, playPause, R.drawable.pause);
        assertPlays(video, "ear_structore_1.mp4");
        activity.findViewById(R.id.imageView_playPause).performClick();
        assertState(video, ShadowVideoView.PAUSE, playPause, R.drawable.play);

        page.findViewById(R.id.imgbtn_prev).performClick();
        assertPlays(video, "intro_1.mp4");
        // Prev from the eye/ear screen goes back to the third clip and hides the eye/ear buttons.
        assertEquals(View.GONE, page.findViewById(R.id.eye_btn).getVisibility());
        assertEquals(text(R.string.videoTranscriptTextNervous3), transcript());
        activity.findViewById(R.id.imageView_refresh).performClick();
        // Refresh goes back to the first clip rather than restarting the current one.
        assertPlays(video, "nervoussystem.mp4");
        assertEquals(text(R.string.videoTranscriptTextNervous1), transcript());
    }

    @Test
    public void muscularNextAndSwipeBothSwitchClipForRefreshAndTranscript() throws Exception {
        open(3);
        VideoView video = (VideoView) page.findViewById(R.id.videoView1);
        TextView name = (TextView) page.findViewById(R.id.textView_videoName);
        ImageView playPause = (ImageView) page.findViewById(R.id.play_pause);
        View next = page.findViewById(R.id.imgbtn_next);
        View prev = page.findViewById(R.id.imgbtn_prev);
        assertPlays(video, "muscle_overview_italy.mp4");
        assertEquals("Apparato muscolare: panoramica", name.getText().toString());
        assertEquals(text(R.string.videoTranscriptTextMuscular1), transcript());

        // An up on next moves to the second clip and shows prev.
        touch(next, MotionEvent.ACTION_UP, 10);
        assertPlays(video, "tyeps_of_muscle.mp4");
        assertEquals("Muscoli del corpo umano", name.getText().toString());
        assertEquals(View.VISIBLE, prev.getVisibility());
        assertEquals(text(R.string.videoTranscriptTextMuscular2), transcript());
        AnimationDrawable gesture = (AnimationDrawable) ((ImageView) next).getDrawable();
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // Completion of the second clip leaves the gesture still, although the icon still turns to
        // play.
        assertFalse(gesture.isRunning());
        assertEquals(R.drawable.play, iconOf(playPause));
        video.pause();
        // Refresh after a pause reloads the same second clip.
        activity.findViewById(R.id.imageView_refresh).performClick();
        assertPlays(video, "tyeps_of_muscle.mp4");
        page.findViewById(R.id.stop).performClick();
        assertState(video, ShadowVideoView.STOP, playPause, R.drawable.play);
        playPause.performClick();
        assertPlays(video, "tyeps_of_muscle.mp4");

        touch(prev, MotionEvent.ACTION_UP, 10);
        assertPlays(video, "muscle_overview_italy.mp4");
        assertEquals(text(R.string.videoTranscriptTextMuscular1), transcript());
        // swipe(video, 300, 100), right to left, moves forward; 100 to 300 moves back, and the
        // name and transcript follow.
        swipe(video, 300, 100);
        assertPlays(video, "tyeps_of_muscle.mp4");
        assertEquals("Muscoli del corpo umano", name.getText().toString());
        assertEquals(text(R.string.videoTranscriptTextMuscular2), transcript());
        swipe(video, 100, 300);
        assertPlays(video, "muscle_overview_italy.mp4");
        assertEquals(text(R.string.videoTranscriptTextMuscular1), transcript());

        // Only the end of the overview invites on to the second clip.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(gesture.isRunning());
        assertEquals(View.VISIBLE, next.getVisibility());
    }

    @Test
    public void skeletalPlaysTheOverviewThenTheBones() throws Exception {
        open(4);
        VideoView video = (VideoView) page.findViewById(R.id.videoView1);
        TextView name = (TextView) page.findViewById(R.id.textView_videoName);
        ImageView playPause = (ImageView) page.findViewById(R.id.play_pause);
        ImageView pagerPlayPause = (ImageView) activity.findViewById(R.id.imageView_playPause);
        View next = page.findViewById(R.id.imgbtn_next);
        assertPlays(video, "skeletal_system_overview_italy.mp4");
        assertEquals("Apparato scheletrico: panoramica", name.getText().toString());
        assertEquals(text(R.string.videoTranscriptTextSkeletal1), transcript());

        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(((AnimationDrawable) ((ImageView) next).getDrawable()).isRunning());
        assertEquals(R.drawable.play, iconOf(playPause));
        // After the overview completes, the pager's button shows tab_14.
        assertEquals(R.drawable.tab_14, iconOf(pagerPlayPause));

        next.performClick();
        assertPlays(video, "Ossa_nell_Apparato_Scheletrico.mp4");
        assertEquals(activity.getString(R.string.videoskeltitle), name.getText().toString());
        assertEquals(View.GONE, next.getVisibility());
        // On the last clip next is GONE and the pager's button shows tab_12 while the clip plays.
        assertEquals(R.drawable.tab_12, iconOf(pagerPlayPause));
        assertEquals(text(R.string.videoTranscriptTextSkeletal2), transcript());
        pagerPlayPause.performClick();
        assertState(video, ShadowVideoView.PAUSE, playPause, R.drawable.play);
        activity.findViewById(R.id.imageView_refresh).performClick();
        assertPlays(video, "Ossa_nell_Apparato_Scheletrico.mp4");
        page.findViewById(R.id.stop).performClick();
        assertState(video, ShadowVideoView.STOP, playPause, R.drawable.play);
        playPause.performClick();
        assertPlays(video, "Ossa_nell_Apparato_Scheletrico.mp4");

        page.findViewById(R.id.imgbtn_prev).performClick();
        assertPlays(video, "skeletal_system_overview_italy.mp4");
        swipe(video, 300, 100);
        assertPlays(video, "Ossa_nell_Apparato_Scheletrico.mp4");
        swipe(video, 100, 300);
        assertPlays(video, "skeletal_system_overview_italy.mp4");
        assertEquals(text(R.string.videoTranscriptTextSkeletal1), transcript());
    }

    @Test
    public void nervousRefreshOrComingBackStartsOverAtTheFirstClipOnScreen() throws Exception {
        open(2);
        VideoView video = (VideoView) page.findViewById(R.id.videoView1);
        View next = page.findViewById(R.id.imgbtn_next);
        // Three nexts step from the first clip to the eye/ear screen.
        for (int step = 1; step <= 3; step++) {
            next.performClick();
        }
        // The eye/ear screen loads no clip of its own: the player stops behind the picture.
        assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());

        activity.findViewById(R.id.imageView_refresh).performClick();
        assertPlays(video, "nervoussystem.mp4");
        assertFirstStepOnScreen(video);
        // From the first step, one tap on next reaches the second clip.
        TestSupport.tap(next);
        assertPlays(video, "reflex_action.mp4");

        // Leaving the page at the eye/ear screen and coming back.
        next.performClick();
        next.performClick();
        ViewPagerFragmentActivity.pager.setCurrentItem(1);
        // Turning the pager away and back shows page 0 again, which restarts it at the first step.
        ViewPagerFragmentActivity.pager.setCurrentItem(0);
        assertPlays(video, "nervoussystem.mp4");
        assertFirstStepOnScreen(video);

        // Back from another app at step 1: the first clip plays and there is nothing before it.
        next.performClick();
        // Runs the activity through pause, stop, start and resume, as when the user leaves the app
        // and returns.
        controller.pause().stop().start().resume();
        assertPlays(video, "nervoussystem.mp4");
        assertFirstStepOnScreen(video);
    }

    @Test
    public void nervousPageComesBackWhenTheSystemRecreatesThePager() throws Exception {
        // recreate() destroys and rebuilds the activity as the system does, and the pager's
        // fragments come back from saved state.
        activity = TestSupport.startPager(2).recreate().get();
        ShadowLooper.idleMainLooper();
        // Looks page 0 up by its "android:switcher:" tag with the pager's id and item 0, so the
        // fragment used is the restored one.
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        page = shown.getView();
        VideoView video = (VideoView) page.findViewById(R.id.videoView1);
        // The pager's own play/pause drives the page on screen.
        activity.findViewById(R.id.imageView_playPause).performClick();
        assertState(video, ShadowVideoView.PAUSE, (ImageView) page.findViewById(R.id.play_pause), R.drawable.play);
        page.findViewById(R.id.imgbtn_next).performClick();
        assertPlays(video, "reflex_action.mp4");
    }

    @Test
    public void onTheSecondClipADragRightGoesBackAndADragLeftLetsThePagerTurn() throws Exception {
        String[] overviews = {"muscle_overview_italy.mp4", "skeletal_system_overview_italy.mp4"};
        // Systems 3 and 4 index overviews 0 and 1 through system - 3.
        for (int system = 3; system <= 4; system++) {
            open(system);
            VideoView video = (VideoView) page.findViewById(R.id.videoView1);
            View next = page.findViewById(R.id.imgbtn_next);
            TestSupport.tap(next);
            // drag(video, 200) goes left to right on the second clip and returns to the overview.
            drag(video, 200);
            assertPlays(video, overviews[system - 3]);
            TestSupport.tap(next);
            // After another next, a right-to-left drag is left to the pager, which turns to item
            // 1.
            drag(video, -200);
            assertEquals(1, ViewPagerFragmentActivity.pager.getCurrentItem());
        }
    }

    @Test
    @Config(shadows = ShadowReopeningVideoView.class)
    public void playAfterAPauseResumesTheClipWhereItPaused() throws Exception {
        // Respiratory and nervous after a stop and a refresh; skeletal and muscular as they start.
        for (int system : new int[] {0, 2, 4, 3}) {
            open(system);
            VideoView video = (VideoView) page.findViewById(R.id.videoView1);
            ImageView playPause = (ImageView) page.findViewById(R.id.play_pause);
            // Systems 0 and 2 are stopped and refreshed first, so the clip being resumed is the
            // one that refresh set.
            if (system < 3) {
                page.findViewById(R.id.stop).performClick();
                activity.findViewById(R.id.imageView_refresh).performClick();
            }
            // Calls the prepared listener as the media player would, then seeks to 3000 ms before
            // pausing.
            shadowOf(video).getOnPreparedListener().onPrepared(null);
            video.seekTo(3000);
            playPause.performClick();
            assertState(video, ShadowVideoView.PAUSE, playPause, R.drawable.play);
            playPause.performClick();
            assertState(video, ShadowVideoView.START, playPause, R.drawable.pause);
            // Under the shadow below, setting the source again would reset the position to 0, so
            // 3000 shows that play resumed without setting the URI again.
            assertEquals(3000, video.getCurrentPosition());
        }
    }

    /** Starts the pager for a system and waits for its adapter (set after onCreate) to lay out page 0. */
    private void open(int system) throws Exception {
        controller = TestSupport.startPager(system);
        activity = controller.get();
        // Takes page 0 from the adapter's item 0; a test fails on its first lookup if that item
        // has no view yet.
        page = ((MyPagerAdapter) ViewPagerFragmentActivity.pager.getAdapter()).getItem(0).getView();
    }

    /** The view plays content://AUTHORITY/name, and the provider serves the zip entry's bytes for it. */
    private void assertPlays(VideoView video, String name) throws Exception {
        String uri = "content://" + HumanAnatomyApplication.AUTHORITY + "/" + name;
        // A clip that was set but is not in the started state fails here.
        assertEquals(uri, shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        byte[] served = read(activity.getContentResolver().openInputStream(Uri.parse(uri)));
        // Reads the same entry straight from main expansion file version 23; the zip is closed in
        // finally even when the bytes differ.
        ZipFile zip = new ZipFile(APKExpansionSupport.getMainExpansionFile(activity, 23));
        try {
            assertArrayEquals(read(zip.getInputStream(zip.getEntry(name))), served);
        } finally {
            zip.close();
        }
    }

    /** The nervous page's first step: the player and its controls on screen, no eye/ear screen, nothing before it. */
    private void assertFirstStepOnScreen(VideoView video) {
        // Advances 10 ms first so a short posted delay that shows the player has run.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.play_pause_controller).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.imageView).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.eye_btn).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.function_btn).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.imgbtn_prev).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.imgbtn_next).getVisibility());
    }

    /** A finger dragged across the middle of the view through the window, so the pager sees it too. */
    private void drag(View view, int dx) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Starts half of dx left of the centre so the drag ends half of dx right of it. For a 1000
        // px wide view and dx = 200 it runs from 400 to 600 within the view; for dx = -200, from
        // 600 to 400.
        float x = at[0] + (view.getWidth() - dx) / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i <= 5; i++) {
            // Six events 20 ms apart: a down, four moves, and an up at the start plus dx.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(now, now + i * 20, action, x + dx * i / 5f, y, 0);
            // Dispatched to the activity rather than the view, so the pager can intercept the
            // gesture.
            activity.dispatchTouchEvent(event);
            event.recycle();
        }
        // Runs everything the drag posted, including any page turn.
        ShadowLooper.idleMainLooper();
    }

    /** The device's part that the stock shadow leaves out: a clip whose source is set again starts from 0. */
    @Implements(VideoView.class)
    public static class ShadowReopeningVideoView extends ShadowVideoView {
        @Implementation
        @Override
        protected void setVideoURI(Uri uri) {
            super.setVideoURI(uri);
            // Seeking to 0 after the source is set means a page that sets the URI again on play
            // loses the paused position.
            super.seekTo(0);
        }
    }

    private static void assertState(VideoView video, int state, ImageView icon, int drawable) {
        assertEquals(state, shadowOf(video).getCurrentVideoState());
        assertEquals(drawable, iconOf(icon));
    }

    private static int iconOf(ImageView view) {
        // getCreatedFromResId gives the resource id the current drawable came from, so icons
        // compare as ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Opens the pager's transcript popup, reads it and closes it again. */
    private String transcript() {
        TextView button = ViewPagerFragmentActivity.imageView_transcript;
        // Fails while the button is disabled, as it is before any circulatory section clip is
        // chosen.
        assertTrue(button.isEnabled());
        button.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.transcript_view).getVisibility());
        String shown = ((TextView) activity.findViewById(R.id.txt_transcript)).getText().toString();
        // The second click leaves the popup closed for the next call.
        button.performClick();
        return shown;
    }

    private String text(int id) {
        // Renders the string resource's HTML to plain text so it compares with what the TextView
        // shows.
        return Html.fromHtml(activity.getString(id)).toString();
    }

    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 10);
        touch(view, MotionEvent.ACTION_UP, 10);
    }

    private static void swipe(View view, float fromX, float toX) {
        touch(view, MotionEvent.ACTION_DOWN, fromX);
        touch(view, MotionEvent.ACTION_UP, toX);
    }

    private static void touch(View view, int action, float x) {
        // Time 0 and y = 10. The event goes straight to the view, so the pager never sees it.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static byte[] read(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies 4096-byte chunks until read returns 0 or -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Closes the stream even when a read throws.
            in.close();
        }
    }
}
