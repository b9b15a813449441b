/*
 * Robolectric tests for the drawing toolkit dialog. Each test starts the module pager and taps the
 * pager's toolkit button. It then takes the drawing view that the dialog adds as the last child of
 * its main layout and drives it with synthetic finger strokes. Results are read back by rendering
 * that view into a fresh bitmap and sampling single pixels, so each check sees what the view draws
 * at that moment. The fields activity, toolkit and drawing are filled in that order, first by
 * openPager before each test and then by openToolkit, and the helpers that read them rely on that
 * order.
 */
package com.telvero.APPuntidianatomia.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Job 17: the drawing toolkit over the module pager's page, opened from the pager's toolkit button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolKitTest {

    private ViewPagerFragmentActivity activity;
    /**
     * Set by openToolkit from the fragment manager's "toolkit" tag; view() looks the dialog's
     * controls up inside its view.
     */
    private ToolKitDialogNew toolkit;
    /**
     * The last child of the dialog's main layout; every stroke and pixel coordinate in these tests
     * is relative to its top-left corner.
     */
    private View drawing;

    @Before
    public void openPager() throws Exception {
        // Clears this static field before each test so that every test starts with it null,
        // whatever an earlier test in the same process left there.
        ReflectionHelpers.setStaticField(ThreeD_Simulation.class, "master", null);
        ActivityController<ViewPagerFragmentActivity> controller = TestSupport.startPager(0);
        activity = controller.get();
        // Runs whatever starting the pager posted to the main looper before the test begins.
        idle(0);
    }

    @Test
    public void penColoursShapesWidthsEraserAndDeleteDrawOverThePage() throws Exception {
        openToolkit();
        // While the dialog is open the pager's own toolkit button is hidden; the end of the test
        // checks that it comes back.
        assertEquals(View.GONE, activity.findViewById(R.id.imgbtn_toolKit).getVisibility());

        // The pen draws free hand, in red at first.
        stroke(100, 100, 300, 100);
        // At step 5, stroke(100, 100, 300, 100) passes x = 100 + 200 * 5 / 10 = 200, so (200, 100)
        // lies on the red line.
        assertColour(R.color.tool_red, pixel(200, 100));

        // A colour, a shape and the widest line: a dark blue rectangle with 13 px sides.
        tool(R.id.imgbtn_paint);
        assertEquals(View.VISIBLE, view(R.id.paintLayout).getVisibility());
        tool(R.id.imgbtn_paintDarkBlue);
        // Picking a colour closes the colour panel again.
        assertEquals(View.GONE, view(R.id.paintLayout).getVisibility());
        tool(R.id.imgbtn_Stroke);
        tool(R.id.imgbtn_Stroke4);
        tool(R.id.imgbtn_shape);
        tool(R.id.imgbtn_shapeRectangle);
        stroke(400, 200, 600, 400);
        // The rectangle from (400, 200) to (600, 400) has its left side at x = 400. A 13 px line
        // centred there reaches past x = 405, so both points read dark blue.
        assertColour(R.color.tool_darkBlue, pixel(400, 300));
        assertColour(R.color.tool_darkBlue, pixel(405, 300));
        // The centre of the rectangle stays transparent because only the outline is drawn.
        assertEquals(0, pixel(500, 300));

        // Each other shape leaves its outline through the points it is drawn from.
        tool(R.id.imgbtn_Stroke);
        tool(R.id.imgbtn_Stroke1);
        tool(R.id.imgbtn_shape);
        tool(R.id.imgbtn_shapeLine);
        stroke(100, 300, 300, 300);
        assertColour(R.color.tool_darkBlue, pixel(200, 300));
        // With the thinnest width, the line along y = 300 leaves y = 305 empty.
        assertEquals(0, pixel(200, 305));
        tool(R.id.imgbtn_shape);
        tool(R.id.imgbtn_shapeRound);
        stroke(700, 100, 900, 200);
        // The oval's bounds run from x 700 to 900 and from y 100 to 200, so its left edge passes
        // (700, 150) and its centre (800, 150) stays empty.
        assertColour(R.color.tool_darkBlue, pixel(700, 150));
        assertEquals(0, pixel(800, 150));
        tool(R.id.imgbtn_shape);
        tool(R.id.imgbtn_shapeTriangle);
        stroke(200, 420, 260, 500);
        // The apex sits at the down point (200, 420). The second base corner is the end point
        // mirrored about x = 200: 200 - (260 - 200) = 140, at y = 500.
        assertColour(R.color.tool_darkBlue, pixel(200, 420));
        assertColour(R.color.tool_darkBlue, pixel(140, 500));
        tool(R.id.imgbtn_shape);
        tool(R.id.imgbtn_shapePolygon);
        stroke(800, 400, 850, 400);
        // Only the end point (850, 400) is asserted drawn, and the start point (800, 400) empty.
        assertColour(R.color.tool_darkBlue, pixel(850, 400));
        assertEquals(0, pixel(800, 400));

        // The eraser clears where it goes; delete clears everything.
        tool(R.id.imgbtn_eraser);
        assertEquals(View.VISIBLE, view(R.id.eraserLayout).getVisibility());
        tool(R.id.imgbtn_erase);
        stroke(150, 100, 250, 100);
        // The eraser ran from x 150 to 250, so (200, 100) is cleared, while (290, 100), further
        // along the first red line, keeps its colour.
        assertEquals(0, pixel(200, 100));
        assertColour(R.color.tool_red, pixel(290, 100));
        tool(R.id.imgbtn_eraser);
        tool(R.id.imgbtn_delete);
        // After delete, both the red line and the rectangle's left edge read as transparent.
        assertEquals(0, pixel(290, 100));
        assertEquals(0, pixel(400, 300));

        // Its own toolkit button closes it and brings back the pager's.
        tool(R.id.imgbtn_toolKit);
        idle(0);
        // isAdded being false shows the fragment was removed, not just its dialog hidden.
        assertFalse(toolkit.isAdded());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgbtn_toolKit).getVisibility());
    }

    @Test
    public void saveAsksForTheStoragePermissionThenWritesThePng() throws Exception {
        // Mounts external storage so that the save folder under it can be created.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The folder is named after the app; it must stay absent until the permission is granted.
        File folder = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
        openToolkit();
        stroke(100, 100, 300, 100);

        tool(R.id.imgbtn_save);
        // Without the permission, the first save only asks for it, with request code 200, and
        // writes nothing.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(200, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertFalse(folder.exists());

        // Asked before and still refused: it offers the app's settings instead.
        tool(R.id.imgbtn_save);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is aimed at this app through a "package:" URI built from its package
        // name.
        assertEquals("package:" + activity.getPackageName(), settings.getData().toString());

        // Granting through the application shadow makes the next save go straight to writing the
        // file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Bounds the timestamp in the file name from below; the current time read after the save
        // bounds it from above.
        long before = System.currentTimeMillis();
        tool(R.id.imgbtn_save);
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        String name = saved[0].getName();
        String prefix = activity.getString(R.string.app_name) + "_";
        assertTrue(name, name.startsWith(prefix) && name.endsWith(".png"));
        // Strips the prefix and the four characters of ".png": for a prefix "X_" and a name
        // "X_12345.png" this leaves 12345.
        long millis = Long.parseLong(name.substring(prefix.length(), name.length() - 4));
        assertTrue(millis >= before && millis <= System.currentTimeMillis());
        Bitmap png = android.graphics.BitmapFactory.decodeFile(saved[0].getPath());
        assertNotNull(png);
        // The PNG is in window coordinates, so the drawing's point (200, 100) is shifted by the
        // drawing's offset in the window.
        assertColour(R.color.tool_red, png.getPixel(200 + drawingLeft(), 100 + drawingTop()));
        assertEquals(activity.getString(R.string.toolsave), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveIsHiddenOnThe3DAndQuizPagesOnly() throws Exception {
        // The two arrays pair by index: each tab with the visibility the save button must have
        // once the toolkit opens over that tab's page.
        int[] tabs = {R.id.settingsTab, R.id.threedTab, R.id.assessmentTab, R.id.diseaseTab, R.id.videoTab};
        int[] save = {View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            idle(0);
            if (tabs[i] == R.id.threedTab) {
                // Runs the 3D renderer and sets the rotate flag, so the later assertion shows that
                // opening the toolkit cleared it.
                TestSupport.driveRenderer();
                ThreeD_Simulation.isRotate = true;
            }
            openToolkit();
            assertEquals(save[i], view(R.id.imgbtn_save).getVisibility());
            if (tabs[i] == R.id.threedTab) {
                // Drawing over the 3D page stops the model turning.
                assertFalse(ThreeD_Simulation.isRotate);
            }
            // Closes the toolkit each round so the next tab opens it afresh.
            tool(R.id.imgbtn_toolKit);
            idle(0);
        }
    }

    // ---------------------------------------------------------------------------------------

    private static void idle(long ms) {
        // Advances the main looper clock by ms and runs what falls due; with 0 it runs only what
        // is already pending.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private void openToolkit() {
        TestSupport.tap(activity.findViewById(R.id.imgbtn_toolKit));
        // Advances 1300 ms of looper time after the tap, so any delayed work the button schedules
        // has run before the fragment is looked up by its tag.
        idle(1300);
        toolkit = (ToolKitDialogNew) activity.getSupportFragmentManager().findFragmentByTag("toolkit");
        assertTrue(toolkit.getDialog().isShowing());
        assertEquals(View.VISIBLE, view(R.id.outsideTools).getVisibility());
        ViewGroup layer = (ViewGroup) view(R.id.main_layout);
        // The drawing is the most recently added child of the layout.
        drawing = layer.getChildAt(layer.getChildCount() - 1);
        // It must be wider than 900 and taller than 500 because the strokes reach x = 900 and y =
        // 500.
        assertTrue(drawing.getWidth() > 900 && drawing.getHeight() > 500);
    }

    private View view(int id) {
        // Searches the dialog fragment's view, not the activity's.
        return toolkit.getView().findViewById(id);
    }

    private void tool(int id) {
        TestSupport.tap(view(id));
    }

    /** A finger on the drawing from one point to another, in ten moves, with a frame after each event. */
    private void stroke(float x, float y, float toX, float toY) {
        // All events share one down time; moves come 10 ms apart and the up comes at 120 ms.
        long down = SystemClock.uptimeMillis();
        drawing.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Renders the view after each event and discards the bitmap, so any work the view does
        // while drawing happens between events, as it would on a screen.
        frame();
        for (int step = 1; step <= 10; step++) {
            drawing.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE,
                    x + (toX - x) * step / 10, y + (toY - y) * step / 10, 0));
            frame();
        }
        drawing.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, toX, toY, 0));
        // Runs what the up posted before the caller reads pixels.
        idle(0);
    }

    /** What the screen shows of the drawing. */
    private Bitmap frame() {
        // A new ARGB_8888 bitmap starts fully transparent, so a pixel with nothing drawn on it
        // reads 0.
        Bitmap shot = Bitmap.createBitmap(drawing.getWidth(), drawing.getHeight(), Bitmap.Config.ARGB_8888);
        drawing.draw(new Canvas(shot));
        return shot;
    }

    /** What the drawing shows at a point (0 where nothing is drawn). */
    private int pixel(int x, int y) {
        return frame().getPixel(x, y);
    }

    /** The pixel shows the colour (within anti-aliasing and blending rounding). */
    private void assertColour(int id, int pixel) {
        int colour = activity.getResources().getColor(id);
        String message = Integer.toHexString(colour) + " vs " + Integer.toHexString(pixel);
        // Alpha must exceed 0xC0 (192) so that a faint anti-aliased edge does not pass; each RGB
        // channel may then differ by at most 11.
        assertTrue(message, Color.alpha(pixel) > 0xC0);
        assertTrue(message, Math.abs(Color.red(colour) - Color.red(pixel)) < 12
                && Math.abs(Color.green(colour) - Color.green(pixel)) < 12
                && Math.abs(Color.blue(colour) - Color.blue(pixel)) < 12);
    }

    private int drawingLeft() {
        int[] at = new int[2];
        // Offset of the drawing inside the window, used to map drawing points onto the saved PNG.
        drawing.getLocationInWindow(at);
        return at[0];
    }

    private int drawingTop() {
        int[] at = new int[2];
        drawing.getLocationInWindow(at);
        return at[1];
    }

}
