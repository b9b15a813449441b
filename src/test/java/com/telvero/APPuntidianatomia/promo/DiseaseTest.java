/*
 * Opens the module pager for each of the five systems, switches to the disease tab and checks page
 * 4 through browse. browse compares the first entry's texts, icons and dimmed buttons, takes four
 * next taps to the last entry and four prev taps back. The fields page and root hold the disease
 * fragment and its current view, so that the view, text and touch helpers look widgets up inside
 * that page only. The single tests add the cases one system has: the video interface calls, a
 * hidden prevention icon, the muscular system's treatment and prevention sections, and a view
 * rebuilt through the adapter.
 */
package com.telvero.APPuntidianatomia.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Job 24: the disease page (page 4) of the module pager, for each of the five systems: the first
 * entry's texts and zip icons, next to the last entry and prev back to the first. Malattie opens the
 * page and the window is drawn, as the screen shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class DiseaseTest {

    /**
     * Set by browse; root must be read again whenever the fragment builds a new view, or lookups
     * hit the old one.
     */
    private Fragment page;
    private View root;

    @Test
    public void respiratoryDiseases() throws Exception {
        // The arguments are matched loosely: the description is lowercased before the contains
        // check, the symptoms must start the text and the prevention text only needs to appear in
        // it.
        browse(0, "Malattie respiratorie", "Polmonite", "polmonite", "Batteri", "Febbre, brividi",
                "Vaccinazione antipneumococcica", "Carcinoma polmonare (tumore ai polmoni)");
        // The pager's video calls reach this page harmlessly.
        IControlVideoInTab video = (IControlVideoInTab) page;
        // The name check afterwards shows these four calls left the shown entry where it was.
        video.onPlayPause();
        video.onPauseVideo();
        video.onPlayVideo();
        video.onRefresh();
        assertEquals("Polmonite", text(R.id.txt_diseaseName));
    }

    @Test
    public void circulatoryDiseases() throws Exception {
        browse(1, "Malattie del sistema circolatorio", "Ipertensione arteriosa (ipertensione)", "ipertensione",
                "ipertensione essenziale", "Mal di testa", "Ridurre il sale",
                "Cuore polmonare (malattia cardiaca polmonare)");
    }

    @Test
    public void nervousDiseasesHideAnEmptyPreventionIcon() throws Exception {
        browse(2, "Malattie del sistema nervoso", "Lesione acuta del midollo spinale", "midollo", "Traumi",
                "Debolezza muscolare", "Guidare con prudenza", "Attacco epilettico");
        // The second entry has no prevention icon, so its layout is GONE; stepping back makes it
        // VISIBLE again, so the state is set per entry rather than carried over.
        touch(R.id.imgbtn_next);
        assertEquals("Il morbo di Alzheimer", text(R.id.txt_diseaseName));
        assertEquals(View.GONE, view(R.id.prevIcon_layout).getVisibility());
        touch(R.id.imgbtn_prev);
        assertEquals(View.VISIBLE, view(R.id.prevIcon_layout).getVisibility());
    }

    @Test
    public void muscularDiseasesShowTreatmentAndOnePreventionTextBothWays() throws Exception {
        // A null description means this system's first entry hides its description view.
        browse(3, "Malattie del sistema muscolare", "Sindrome di guillain-barre", null, "autoimmune",
                "Nello stadio iniziale", "immunoglobuline", "Sclerosi laterale amiotrofica");
        // Here txt_prevention carries the "Trattamento" heading, while the separate treatment rows
        // stay hidden.
        assertEquals("Trattamento", text(R.id.txt_prevention));
        assertEquals(View.GONE, view(R.id.txt_treatment).getVisibility());
        // Three taps from the first entry reach the fourth, which alone shows the extra
        // "Prevenzione" section.
        for (int i = 0; i < 3; i++) {
            touch(R.id.imgbtn_next);
        }
        assertEquals("Poliomielite (polio)", text(R.id.txt_diseaseName));
        String byNext = preventionSection();
        assertTrue(byNext, byNext.contains("vaccin"));
        // On the fifth entry both extra rows are hidden again.
        touch(R.id.imgbtn_next);
        assertEquals(View.GONE, view(R.id.txt_treatment).getVisibility());
        assertEquals(View.GONE, view(R.id.txt_treatmentDesc).getVisibility());
        // Reaching the fourth entry by prev must give the same prevention text as reaching it by
        // next.
        touch(R.id.imgbtn_prev);
        assertEquals("Poliomielite (polio)", text(R.id.txt_diseaseName));
        assertEquals(byNext, preventionSection());
    }

    @Test
    public void skeletalDiseases() throws Exception {
        browse(4, "Malattie del sistema scheletrico", "Artrite", "artrite", "Artrosi", "Dolore, gonfiore",
                "peso corporeo", "Rachitismo/Osteomalacia");
        // One step forward first, so the rebuilt page can be seen to start over at the first entry
        // with prev dimmed.
        touch(R.id.imgbtn_next);
        // Away on the video page, the pager's adapter takes the page's view down and builds it
        // again on the same fragment; Malattie shows it once more.
        page.getActivity().findViewById(R.id.videoTab).performClick();
        MyPagerAdapter adapter = (MyPagerAdapter) ViewPagerFragmentActivity.pager.getAdapter();
        // finishUpdate after each adapter call lets the adapter carry out what the call queued, so
        // the view really comes down before instantiateItem builds it again.
        adapter.destroyItem(ViewPagerFragmentActivity.pager, 4, page);
        adapter.finishUpdate(ViewPagerFragmentActivity.pager);
        adapter.instantiateItem(ViewPagerFragmentActivity.pager, 4);
        adapter.finishUpdate(ViewPagerFragmentActivity.pager);
        page.getActivity().findViewById(R.id.diseaseTab).performClick();
        // Runs the work posted for the tab switch, up to one second of main-looper time.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        root = page.getView();

        assertEquals("Artrite", text(R.id.txt_diseaseName));
        assertDimmed(R.id.imgbtn_prev, true);
        // Five entries: four taps from the first reach the last, where next is dimmed.
        for (int i = 0; i < 4; i++) {
            touch(R.id.imgbtn_next);
        }
        assertEquals("Rachitismo/Osteomalacia", text(R.id.txt_diseaseName));
        assertDimmed(R.id.imgbtn_next, true);
    }

    /**
     * Opens the system's disease page and checks its first entry (description null: hidden), then
     * browses to the last entry and back.
     */
    private void browse(int system, String heading, String first, String description, String cause,
            String symptoms, String prevention, String last) throws Exception {
        TestSupport.acceptTerms();
        ViewPagerFragmentActivity activity = TestSupport.startPager(system).get();
        // The tab click only moves the pager once the main looper runs; the test then expects page
        // index 4.
        activity.findViewById(R.id.diseaseTab).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(4, ViewPagerFragmentActivity.pager.getCurrentItem());
        // The screen draws the page once the pager is there.
        View window = activity.getWindow().getDecorView();
        // Draws the decor view into a bitmap the window's size; createBitmap throws on a zero
        // width or height, so the window must already be laid out.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        // The fragment is kept so the helpers and the single tests can reach its view and cast it
        // to its interfaces.
        page = ((MyPagerAdapter) ViewPagerFragmentActivity.pager.getAdapter()).getItem(4);
        root = page.getView();

        assertEquals(heading, text(R.id.heading));
        assertEquals(first, text(R.id.txt_diseaseName));
        if (description == null) {
            assertEquals(View.GONE, view(R.id.txt_diseaseDesc).getVisibility());
        } else {
            assertTrue(text(R.id.txt_diseaseDesc).toLowerCase().contains(description));
        }
        // The cause text must be rendered markup: no raw '<' left and at least one StyleSpan; a
        // plain String would fail the Spanned cast.
        CharSequence causeText = ((TextView) view(R.id.txt_casuativeFactorDesc)).getText();
        assertTrue(causeText.toString().contains(cause));
        assertFalse(causeText.toString().contains("<"));
        assertTrue(((Spanned) causeText).getSpans(0, causeText.length(), StyleSpan.class).length > 0);
        assertTrue(text(R.id.txt_sympDesc).startsWith(symptoms));
        assertTrue(text(R.id.txt_prevDesc).contains(prevention));
        assertTrue(hasPicture(R.id.imgview_diseaseIcon));
        // System 3 (muscular) is the only one whose first entry has no prevention icon.
        boolean preventionIcon = system != 3;
        assertEquals(preventionIcon ? View.VISIBLE : View.GONE, view(R.id.prevIcon_layout).getVisibility());
        if (preventionIcon) {
            assertTrue(hasPicture(R.id.imgview_prevIcon));
        }
        assertDimmed(R.id.imgbtn_prev, true);

        // Each next tap must enable prev; after four, the last entry is shown and next is dimmed.
        for (int i = 0; i < 4; i++) {
            touch(R.id.imgbtn_next);
            assertDimmed(R.id.imgbtn_prev, false);
        }
        assertEquals(last, text(R.id.txt_diseaseName));
        assertDimmed(R.id.imgbtn_next, true);
        // One more tap on the dimmed next must leave the last entry in place.
        touch(R.id.imgbtn_next);
        assertEquals(last, text(R.id.txt_diseaseName));

        // The same walk back: each prev tap enables next, and four of them return to the first
        // entry.
        for (int i = 0; i < 4; i++) {
            touch(R.id.imgbtn_prev);
            assertDimmed(R.id.imgbtn_next, false);
        }
        assertEquals(first, text(R.id.txt_diseaseName));
        assertDimmed(R.id.imgbtn_prev, true);
    }

    private String preventionSection() {
        // Both rows must be visible with the "Prevenzione" title before the section text is
        // returned for comparison.
        assertEquals(View.VISIBLE, view(R.id.txt_treatment).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.txt_treatmentDesc).getVisibility());
        assertEquals("Prevenzione", text(R.id.txt_treatment));
        return text(R.id.txt_treatmentDesc);
    }

    private void assertDimmed(int id, boolean dimmed) {
        ImageButton button = (ImageButton) view(id);
        assertEquals(!dimmed, button.isEnabled());
        // Dimmed means disabled with image alpha 90 of 255; active means enabled at full alpha
        // 255.
        assertEquals(dimmed ? 90 : 255, button.getImageAlpha());
    }

    private boolean hasPicture(int id) {
        // Fails with a ClassCastException if the drawable is not a BitmapDrawable, and with a
        // NullPointerException if there is none.
        return ((BitmapDrawable) ((ImageView) view(id)).getDrawable()).getBitmap() != null;
    }

    private void touch(int id) {
        TestSupport.tap(view(id));
    }

    private View view(int id) {
        // Searches only the current page view, so widgets with the same id on other pages are
        // never picked up.
        View view = root.findViewById(id);
        assertNotNull(view);
        return view;
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }
}
