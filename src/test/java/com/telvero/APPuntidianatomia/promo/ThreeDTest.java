package com.telvero.APPuntidianatomia.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.threed.jpct.Object3D;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 22, the 3D page (page 2 of the module pager) of each system. The host gives no GL surface
 * under Robolectric, so each test does the GL thread's part: it calls the renderer the page set on
 * its GLSurfaceView. Everything else goes through the page's own views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class ThreeDTest {

    private static final Class<?>[] PAGES = {ThreeD_Simulation.class, ThreeD_Simulation_Circulatory.class,
            ThreeD_Simulation_Nervous.class, ThreeD_Simulation_Muscular.class, ThreeD_Simulation_Skeletal.class};

    /** Clips the app started, as Robolectric names them: "clip@" + offset in the expansion zip. */
    private final List<DataSource> played = new ArrayList<DataSource>();
    private ActivityController<ViewPagerFragmentActivity> activity;
    private Fragment page;
    private View root;

    @Before
    public void newProcess() {
        // Every test starts as a new process would: no 3D page has loaded its scene yet.
        for (Class<?> type : PAGES) {
            ReflectionHelpers.setStaticField(type, "master", null);
        }
        DataSource.setFileDescriptorTransform((fd, offset) -> "clip@" + offset);
    }

    @Test
    public void respiratoryPage() throws Exception {
        open(0);
        assertIntro(R.string.threeresp);

        tap(R.id.imgview_3DTransparant);
        assertFalse(model("obj3D").getVisibility());
        assertTrue(model("obj3D2").getVisibility());
        assertTrue(model("obj3D3").getVisibility());
        assertFalse(root.findViewById(R.id.imgview_3DTransparant).isEnabled());
        assertZoomClamped("obj3D2", 1.3f, 3f);

        explore(R.id.larynx);
        assertExplored("Laringe", page.getString(R.string.laringe), R.id.larynx_hi, "explore_larynx");

        assertFound("laringe", "Laringe", page.getString(R.string.laringe), R.drawable.search_larynx);
        tap(R.id.imgview_3DReset);
        assertNotFound("Laring");
    }

    @Test
    public void circulatoryPage() throws Exception {
        open(1);
        assertIntro(R.string.threeskel);

        tap(R.id.imgview_3DCrossSection);
        assertFalse(model("obj3D").getVisibility());
        assertTrue(model("obj3D1").getVisibility());
        assertZoomClamped("obj3D1", 1.2f, 3f);

        explore(R.id.imageView_aorta);
        assertExplored("Aorta", HumanAnatomyApplication.exploreAorta, R.id.imageView_aorta_hi, "explore_aorta");
        tap(R.id.imageView_aortic_valve);
        assertEquals("Valvola aortica", text(R.id.txt_title));
        assertEquals(HumanAnatomyApplication.exploreAorticValve, text(R.id.txt_msg));
        assertSays(R.id.txt_msg, "valvola aortica");

        assertFound("atrio destro", "Atrio destro", HumanAnatomyApplication.exploreRightAtrium,
                R.drawable.search_right_atrium);
        // As the app's transcripts tell: the venae cavae bring deoxygenated blood to the right atrium.
        assertSays(R.id.txt_msg_search, "sangue deossigenato");
        tap(R.id.imgview_3DReset);
        assertNotFound("Cuore");
    }

    @Test
    public void nervousPageWithThalamusAndHypothalamusTexts() throws Exception {
        open(2);
        assertIntro(R.string.threeskel);

        tap(R.id.imgview_3DCrossSection);
        tap(R.id.imgview_3DShowHide);
        assertTrue(model("obj3D1").getVisibility());
        assertTrue(model("obj3D6").getVisibility());
        tap(R.id.imgview_3DShowHide);
        assertFalse(model("obj3D6").getVisibility());
        assertZoomClamped("obj3D1", 1.3f, 3f);

        explore(R.id.imageView_thalamus);
        assertExplored("Talamo", page.getString(R.string.exploreThalamus), R.id.imageView_thalamus_hi, "talamo");
        assertHeldOnce(R.id.imageView_hypothalamus, "ipotalamo");
        assertEquals("Ipotalamo", text(R.id.txt_title));
        assertSays(R.id.txt_msg, "ipotalamo");

        assertFound("Ipotalamo", "Ipotalamo", HumanAnatomyApplication.exploreHypothalamus,
                R.drawable.search_hypothalamus);
        tap(R.id.imgview_3DReset);
        assertNotFound("Tala");
    }

    @Test
    public void muscularPage() throws Exception {
        open(3);
        assertIntro(R.string.mus);

        tap(R.id.imgview_3DShowHide);
        assertTrue(model("obj3D").getVisibility());
        assertTrue(model("obj3D4").getVisibility());
        tap(R.id.imgview_3DShowHide);
        assertFalse(model("obj3D4").getVisibility());
        assertZoomClamped("obj3D", 0.6f, 2f);

        explore(R.id.imageView_biceps_brachillis);
        assertExplored("Bicipite brachiale", page.getString(R.string.exploreBicipitebrachiale),
                R.id.imageView_biceps_brachillis_hi, "exp_bicipite_brachiale");
        assertHeldOnce(R.id.imageView_pectorals, "exp_pettorali_pettorale");

        assertFound("Deltoide", "Deltoide", page.getString(R.string.exploreDeltoids), R.drawable.search_deltoids);
        tap(R.id.imgview_3DReset);
        assertNotFound("Bicipite");
    }

    @Test
    public void skeletalPageFindsAstragalusAndVertebralColumn() throws Exception {
        open(4);
        assertIntro(R.string.threeskel);

        tap(R.id.imgview_3DShowHide);
        assertTrue(model("obj3D4").getVisibility());
        tap(R.id.imgview_3DReset);
        assertTrue(model("obj3D").getVisibility());
        assertFalse(model("obj3D4").getVisibility());
        assertZoomClamped("obj3D", 0.4f, 1.5f);

        explore(R.id.imageView_skull);
        assertExplored("Cranio", page.getString(R.string.cranio), R.id.imageView_skull_hi, "ss_expl_skull");

        assertFound("astragalo", "astragalo", HumanAnatomyApplication.exploreTarsal, R.drawable.ss_srch_astragalo);
        assertFound("Colonna vertebrale", "Colonna vertebrale", page.getString(R.string.colona),
                R.drawable.ss_srch_colonna_vertebrale);
        tap(R.id.imgview_3DReset);
        assertNotFound("Colona vertebrale");
    }

    /** Leaving the module and opening it again: the new page takes over the scene the first one loaded. */
    @Test
    public void reopenedPageTakesOverTheLoadedScene() throws Exception {
        for (int system = 0; system < PAGES.length; system++) {
            open(system);
            Object3D model = model("obj3D");
            activity.pause().stop().destroy();

            open(system);
            assertTrue(page.getClass().getName(), model == model("obj3D"));
            tap(R.id.imgview_3DExplore);
            assertFalse(model.getVisibility());
            tap(R.id.imgview_3DReset);
            assertTrue(model.getVisibility());
            activity.pause().stop().destroy();
        }
    }

    /** Buttons, search, zoom and leaving the page while the GL thread still loads the scene; then the scene starts whole. */
    @Test
    public void pagesTakeTapsWhileTheirSceneLoads() throws Exception {
        int[] buttons = {R.id.imgview_3DReset, R.id.imgview_3DTransparant, R.id.imgview_3DCrossSection,
                R.id.imgview_3DShowHide, R.id.imgview_3DExplore, R.id.imgview_3DReset};
        for (int system = 0; system < PAGES.length; system++) {
            show(system);
            for (int button : buttons) {
                if (root.findViewById(button) != null) {
                    tap(button);
                }
            }
            search(((String[]) ReflectionHelpers.getField(page, "parts"))[1]);
            ViewPagerFragmentActivity.pager.setCurrentItem(1);
            idle(0);
            ViewPagerFragmentActivity.pager.setCurrentItem(2);
            idle(0);
            tap(R.id.imgview_3DShowHide);
            pinch(root.findViewById(R.id.scene1Holder), 100, 300);

            TestSupport.driveRenderer();
            assertTrue(page.getClass().getName(), model("obj3D").getVisibility());
            tap(R.id.imgview_3DExplore);
            assertFalse(model("obj3D").getVisibility());
            activity.pause().stop().destroy();
        }
    }

    /** The pager takes a page's view down and makes it again while the page lives on, as it does off its window. */
    @Test
    public void pagesMakeTheirViewAgain() throws Exception {
        for (int system = 0; system < PAGES.length; system++) {
            open(system);
            MyPagerAdapter adapter = (MyPagerAdapter) ViewPagerFragmentActivity.pager.getAdapter();
            adapter.destroyItem(ViewPagerFragmentActivity.pager, 2, page);
            adapter.finishUpdate(ViewPagerFragmentActivity.pager);
            adapter.instantiateItem(ViewPagerFragmentActivity.pager, 2);
            adapter.finishUpdate(ViewPagerFragmentActivity.pager);
            root = page.getView();
            TestSupport.driveRenderer();
            tap(R.id.imgview_3DExplore);
            assertFalse(page.getClass().getName(), model("obj3D").getVisibility());
            activity.pause().stop().destroy();
        }
    }

    /** Opens the module pager of a system on its 3D page, then gives the page's renderer a surface and a frame. */
    private void open(int system) throws Exception {
        show(system);
        TestSupport.driveRenderer();
    }

    /** Opens the module pager of a system on its 3D page; the page's renderer has no surface yet. */
    private void show(int system) throws Exception {
        activity = TestSupport.startPager(system);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(5000, 0);
        });
        idle(0);
        ViewPagerFragmentActivity.pager.setCurrentItem(2);
        idle(0);
        page = ((MyPagerAdapter) ViewPagerFragmentActivity.pager.getAdapter()).getItem(2);
        root = page.getView();
    }

    private void assertIntro(int text) throws Exception {
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro.isShowing());
        assertEquals(page.getString(text), ((TextView) intro.findViewById(R.id.textView_message)).getText().toString());
        assertPlayed("three_d");
        intro.findViewById(R.id.btn_close).performClick();
        assertFalse(intro.isShowing());
    }

    /** Explore, then a tap in the middle of a part's overlay picture. */
    private void explore(int part) throws Exception {
        tap(R.id.imgview_3DExplore);
        assertEquals(1, ((ViewFlipper) root.findViewById(R.id.flip)).getDisplayedChild());
        tap(part);
    }

    private void assertExplored(String name, String text, int highlight, String clip) throws Exception {
        assertEquals(name, text(R.id.txt_title));
        assertEquals(text, text(R.id.txt_msg));
        assertEquals(View.VISIBLE, root.findViewById(highlight).getVisibility());
        assertPlayed(clip);
    }

    private void assertFound(String word, String name, String text, int picture) {
        search(word);
        assertEquals(2, ((ViewFlipper) root.findViewById(R.id.flip)).getDisplayedChild());
        // The nervous page shows the result in the explore text box over the picture.
        boolean own = root.findViewById(R.id.txt_title_search) != null;
        assertEquals(name, text(own ? R.id.txt_title_search : R.id.txt_title));
        assertEquals(text, text(own ? R.id.txt_msg_search : R.id.txt_msg));
        ImageView image = (ImageView) root.findViewById(R.id.search_img);
        Drawable shown = image.getDrawable() != null ? image.getDrawable() : image.getBackground();
        assertEquals(picture, shadowOf(shown).getCreatedFromResId());
    }

    private void assertNotFound(String word) {
        search(word);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        assertTrue(alert.isShowing());
        assertEquals("Siamo spiacenti, nessun risultato", shadowOf(alert).getTitle().toString());
        alert.dismiss();
        // Searched from the 3D scene: the scene stays.
        assertTrue(model("obj3D").getVisibility());
    }

    /** Typing a word in the search field and pressing the keyboard's search key. */
    private void search(String word) {
        TextView field = (TextView) root.findViewById(R.id.search_txt);
        field.setText(word);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(0);
    }

    private void tap(int id) throws Exception {
        touch(id, 0);
    }

    /** A finger down in the middle of the view, MOVES small moves, then up. */
    private void touch(int id, int moves) throws Exception {
        View view = root.findViewById(id);
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= moves; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, MotionEvent.ACTION_MOVE, x + i, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x + moves, y, 0));
        idle(600);
    }

    /** A finger held and moved on a part's picture in Explore: its narration starts once. */
    private void assertHeldOnce(int part, String clip) throws Exception {
        int before = played.size();
        touch(part, 2);
        assertEquals(1, played.size() - before);
        assertPlayed(clip);
    }

    /** The text shown holds these words, in any case. */
    private void assertSays(int id, String words) {
        assertTrue(text(id), text(id).toLowerCase().contains(words));
    }

    /** Pinching far out and far in zooms the shown model only up to the page's limits. */
    private void assertZoomClamped(String shown, float min, float max) {
        View scene = root.findViewById(R.id.scene1Holder);
        pinch(scene, 100, 5000);
        assertEquals(max, model(shown).getScale(), 1e-4f);
        pinch(scene, 1000, 10);
        assertEquals(min, model(shown).getScale(), 1e-4f);
    }

    /** Two fingers on the scene, moved from one spacing to another along x. */
    private void pinch(View scene, float from, float to) {
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {pointer(0), pointer(1)};
        scene.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        scene.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, ids, coords(100, 100 + from), 0, 0, 1, 1, 0, 0, 0, 0));
        scene.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE,
                2, ids, coords(100, 100 + to), 0, 0, 1, 1, 0, 0, 0, 0));
        scene.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, ids, coords(100, 100 + to), 0, 0, 1, 1, 0, 0, 0, 0));
        scene.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    private static MotionEvent.PointerProperties pointer(int id) {
        MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
        p.id = id;
        p.toolType = MotionEvent.TOOL_TYPE_FINGER;
        return p;
    }

    private static MotionEvent.PointerCoords[] coords(float x0, float x1) {
        MotionEvent.PointerCoords a = new MotionEvent.PointerCoords();
        a.x = x0;
        a.y = 100;
        MotionEvent.PointerCoords b = new MotionEvent.PointerCoords();
        b.x = x1;
        b.y = 100;
        return new MotionEvent.PointerCoords[] {a, b};
    }

    /** A model of the page's scene, as the page holds it. */
    private Object3D model(String field) {
        return ReflectionHelpers.getField(page, field);
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The last clip started is NAME.mp3 of the expansion zip. */
    private void assertPlayed(String clip) throws Exception {
        AssetFileDescriptor afd = new BindImageFromExpansableFile(activity.get()).getAudioStream(clip);
        assertFalse("nothing played", played.isEmpty());
        assertEquals(clip, DataSource.toDataSource("clip@" + afd.getStartOffset()), played.get(played.size() - 1));
        afd.close();
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** The zip's pictures as the pages may read them: decoded after a bounds pass, and drawn. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void zipPicturesDecodeAfterTheirBoundsAndDraw() throws Exception {
        TestSupport.deliverExpansionFile();
        BindImageFromExpansableFile zip = new BindImageFromExpansableFile(RuntimeEnvironment.getApplication());
        assertNotNull(zip.getBitmapForSimulation("lungs_explore.png"));
        assertNotNull(BindImageFromExpansableFile.decodeSampledBitmapFromResource(
                zip.zipResourceFile.getInputStream("lungs_explore.png"), 100, 100));
        Bitmap screen = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Drawable picture = zip.getBitmapDrawable("lungs_explore.png");
        picture.setBounds(0, 0, 8, 8);
        picture.draw(new Canvas(screen));
        assertEquals(0xFF757575, screen.getPixel(4, 4));
    }
}
