package com.telvero.APPuntidianatomia.promo;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.example.expansion.downloader.SampleDownloaderActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** What the host does for the tests: the expansion file on the device, media info, the chosen system. */
final class TestSupport {

    private TestSupport() {
    }

    /** The Play download's part: the placeholder expansion file in the OBB folder, and media info for every clip. */
    static void deliverExpansionFile() throws Exception {
        SampleDownloaderActivity.writeExpansionFile(RuntimeEnvironment.getApplication());
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    /** Terms already accepted on an earlier launch. */
    static void acceptTerms() {
        RuntimeEnvironment.getApplication().getSharedPreferences("TermFirstEntry", Context.MODE_PRIVATE)
                .edit().putString("entryKey", "accepted").commit();
    }

    /** The module pager for one system (0 respiratory .. 4 skeletal), as the app opens it behind the promo-code gate. */
    static ActivityController<ViewPagerFragmentActivity> startPager(int system) throws Exception {
        deliverExpansionFile();
        RuntimeEnvironment.getApplication().getSharedPreferences("ThemeColor", Context.MODE_PRIVATE)
                .edit().putInt("System", system).commit();
        // The pager's adapter comes from an AsyncTask: run it at once, and its result on the main thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<ViewPagerFragmentActivity> pager = Robolectric.buildActivity(ViewPagerFragmentActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return pager;
    }

    /** A finger down and up on the view, then the main looper idles so posted clicks run. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The GL thread's part on a device: gives the 3D page's renderer (page 2 of the pager) a surface and a frame. */
    static void driveRenderer() {
        View page = ((MyPagerAdapter) ViewPagerFragmentActivity.pager.getAdapter()).getItem(2).getView();
        GLSurfaceView surface = (GLSurfaceView) ((ViewGroup) page.findViewById(R.id.scene1Holder)).getChildAt(0);
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(surface, "mRenderer");
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1024, 600);
        renderer.onDrawFrame(null);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }
}
