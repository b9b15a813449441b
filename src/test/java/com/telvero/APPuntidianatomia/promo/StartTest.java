/*
 * Launches the app as a device's launcher would and checks that a first run ends on MainActivity
 * with the terms dialog over it. Each activity is built through setup by build, and every activity
 * the current screen starts is followed in turn. The screen's window and the dialog's window are
 * then drawn into one bitmap, and visibleTexts walks both view trees to collect their texts.
 */
package com.telvero.APPuntidianatomia.promo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): the host's part of a device's launch. It builds the manifest's
 * MAIN/LAUNCHER activity under the manifest's Application, follows the activities the app itself
 * starts, saves what the screen shows to target/start.png and prints its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherShowsFirstRunTermsOverTheStartScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof HumanAnatomyApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        ActivityController<? extends Activity> main = build(launch);
        Activity screen = main.get();
        Intent next;
        // Only an activity still running after setup becomes the screen, and the next poll reads
        // the activities that one starts.
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            Activity started = build(next).get();
            if (!started.isFinishing()) {
                screen = started;
            } else {
                // A started activity that finished during setup hands control back, so the
                // launcher activity is paused and resumed as on a device, and it may start another
                // activity then.
                main.pause().resume();
            }
        }
        assertTrue(screen instanceof MainActivity);
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms instanceof TermsOfUseDialog);
        assertTrue(terms.isShowing());
        // Not cancelable, so back or an outside tap cannot dismiss the terms; they must be
        // answered.
        assertFalse(shadowOf(terms).isCancelable());

        View root = screen.getWindow().getDecorView();
        // At mdpi one dp is one pixel, so the qualifiers give a decor view of about 1024 by 600
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        View dialogRoot = terms.getWindow().getDecorView();
        // The dialog has its own window, so it is drawn centred over the screen: a 600-wide dialog
        // on a 1024-wide screen shifts right by 212.
        canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
        dialogRoot.draw(canvas);
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<String>();
        visibleTexts(root, texts);
        visibleTexts(dialogRoot, texts);
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " -> " + png.getAbsolutePath());
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    private static ActivityController<? extends Activity> build(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate and resume, and makes the activity visible.
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void visibleTexts(View view, List<String> out) {
        // A hidden or gone view hides its whole subtree, so its children are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts come depth-first, each parent before its children, and empty ones are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
