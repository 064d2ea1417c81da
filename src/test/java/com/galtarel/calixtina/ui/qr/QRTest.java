/*
 * Scans QR links through QRActivity and checks which screen each opens, then drives the beacon
 * screens (treasure, scratch card, roulette, web page, audio, video and image) and checks their
 * content, coupons and controls. scan starts QRActivity, answers its camera request with a
 * SCAN_RESULT and reads the next started intent. start then builds that intent's activity and
 * stores it in field a. view, click, shows, loadedUrl and seenWhole all read a, so start must run
 * before them. Clicks pass through ButterKnife's debouncer, so tests idle the main looper between
 * clicks and after each test.
 */
package com.galtarel.calixtina.ui.qr;

import static com.galtarel.calixtina.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebView;

import com.airbnb.lottie.LottieAnimationView;
import com.clock.scratch.ScratchView;
import com.galtarel.calixtina.R;
import com.galtarel.calixtina.data.local.prefs.ImplPreferencesHelper;
import com.galtarel.calixtina.ui.ruleta.*;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** QR links and the beacon screens. */
@RunWith(RobolectricTestRunner.class)
public class QRTest {

    @BeforeClass
    public static void startServer() {
        server();
    }

    /** Lets ButterKnife's debouncer re-enable clicks (a static flag) before the next test. */
    @After
    public void reenableClicks() {
        idle(100);
    }

    /**
     * Set by each start call, so the helpers always act on the most recently started screen.
     */
    private Activity a; // the screen under test

    /**
     * Runs main-looper tasks due within millis of shadow time, which also moves the clock forward
     * for delayed posts and animations.
     */
    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis);
    }

    /**
     * The class is loaded by name from the intent's component, so any activity a scan returns can
     * be built with that intent as its launch intent.
     */
    private Activity start(Intent intent) {
        return a = Robolectric.buildActivity(ReflectionHelpers.loadClass(getApplication().getClassLoader(),
                intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private <T extends View> T view(int id) {
        return a.findViewById(id);
    }

    private View click(int id) {
        View view = view(id);
        view.performClick();
        return view;
    }

    /**
     * Each text doubles as the failure message, naming the one that is missing.
     */
    private void shows(String... texts) {
        for (String text : texts) {
            assertTrue(text, showsText(a, text));
        }
    }

    /**
     * The last URL given to the shadow WebView, or null if nothing was loaded.
     */
    private String loadedUrl() {
        return shadowOf((WebView) view(R.id.webview)).getLastLoadedUrl();
    }

    /** The screen the scanned link opens, or null. */
    private Intent scan(String link) {
        // QRActivity must first start QRCameraActivity for a result under ZXing's request code.
        ShadowActivity s = shadowOf(start(QRActivity.getCallingIntent(getApplication())));
        ShadowActivity.IntentForResult camera = s.getNextStartedActivityForResult();
        assertEquals(QRCameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals(IntentIntegrator.REQUEST_CODE, camera.requestCode);
        // Returning the link as SCAN_RESULT makes QRActivity act on it and finish.
        s.receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", link));
        waitUntil(a::isFinishing);
        Intent next = s.getNextStartedActivity(); // latest: the screen, else the camera
        // filterEquals compares action, data, type, class and categories but not extras, so it
        // recognises the camera intent when no screen was started.
        return next.filterEquals(camera.intent) ? null : next;
    }

    /** pairs "path Screen ...": the QR link of prefix + path opens ScreenActivity. */
    private void opens(String prefix, String pairs) {
        // Words are read two at a time: "lugar/mirador Place" requires the scanned intent's class
        // name to end in ".PlaceActivity". An odd word count fails on p[i + 1].
        String[] p = pairs.split(" ");
        for (int i = 0; i < p.length; i += 2) {
            assertTrue(p[i], scan("https://qr.sampletown.example/" + prefix + p[i]).getComponent().getClassName()
                    .endsWith("." + p[i + 1] + "Activity"));
        }
    }

    private Intent beacon(String name) {
        return scan("https://qr.sampletown.example/beacon/baliza-" + name);
    }

    /** Scrolls to the view and tells whether all of it, more than its padding, is then seen. */
    private boolean seenWhole(int id) {
        View view = view(id);
        // With immediate set to true, any scrolling parent scrolls at once to bring the full
        // rectangle into view.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        Rect seen = new Rect();
        // The height above the padding rules out an empty view, and a visible rect as tall as the
        // view means nothing is clipped. For example, a 48 px view with 8 px padding on each side
        // passes only if all 48 px are visible.
        return view.getHeight() > view.getPaddingTop() + view.getPaddingBottom()
                && view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight();
    }

    /** Adds the coupon (its button hides), then closes. */
    private void savesCoupon(String coupon, int close) {
        // Both the add button and the close control must be fully on screen before clicking.
        assertTrue(seenWhole(R.id.container_btn_add_coupon) && seenWhole(close));
        View add = click(R.id.container_btn_add_coupon);
        // The coupon is read back from the preferences helper, the store the screen's add button
        // writes to.
        assertTrue(new ImplPreferencesHelper().getCoupons().contains(coupon));
        assertEquals(View.GONE, add.getVisibility());
        // The 100 ms idle lets the debouncer accept the close click that follows.
        idle(100);
        click(close);
        assertTrue(a.isFinishing());
    }

    @Test
    public void linksOpenTheirScreen() {
        opens("", "evento/feria-del-pulpo EventSingle itinerario/ruta-del-rio Itinerary promocion/descuento Promotion"
                + " lugar/mirador Place noticia/fiestas NewSingle");
        // A link outside the QR host starts nothing, so scan returns null.
        assertNull(scan("https://www.example.org/otra-cosa"));
    }

    @Test
    public void beaconLinksOpenByType() {
        // Each beacon name must open the screen for its type.
        opens("beacon/baliza-", "iglesia Place audio MusicPlayer video VideoYoutube imagen Image web Webview"
                + " tesoro Treasure rasca Scratch ruleta Ruleta");
    }

    @Test
    public void treasureOpensAndSavesCoupon() {
        start(beacon("tesoro"));
        LottieAnimationView lottie = view(R.id.lottie_open);
        View open = click(R.id.container_btn_open);
        // The Lottie composition loads asynchronously, so the wait comes before the 3000 ms idle
        // that plays the opening animation.
        waitUntil(() -> lottie.getComposition() != null);
        idle(3000);
        assertTrue(lottie.isShown());
        // After opening, the open button stays disabled.
        assertFalse(open.isEnabled());
        shows("Tesoro escondido", "20% en el mercado");
        // An alpha of 1 within 0.01 means the gift text has finished fading in.
        assertEquals(1f, view(R.id.text_desc_gift).getAlpha(), 0.01f);
        assertTrue(seenWhole(R.id.text_desc_gift));
        assertTrue(view(R.id.container_btn_continue).isShown());
        // The treasure's coupon is 81, and btn_back closes this screen.
        savesCoupon("81", R.id.btn_back);
    }

    @Test
    public void scratchRevealsButtonsAndSavesCoupon() {
        start(beacon("rasca"));
        View buttons = view(R.id.container_buttons);
        // The view's private listener is fetched and called directly, so the progress values are
        // exact.
        ScratchView.EraseStatusListener listener = ReflectionHelpers.getField(view(R.id.scratch_view), "mListener");
        // The buttons stay hidden at 40 percent and show at 60, so the reveal point lies between
        // the two; each step gets 3000 ms for its animation.
        listener.onProgress(40);
        idle(3000);
        assertFalse(buttons.isShown());
        listener.onProgress(60);
        idle(3000);
        assertTrue(buttons.isShown());
        shows("RASCA-82");
        // The scratch coupon is 82, and container_btn_continue closes this screen.
        savesCoupon("82", R.id.container_btn_continue);
    }

    @Test
    public void ruletaLoadsWithJavaScriptAndBridgeHidesProgress() {
        start(beacon("ruleta"));
        WebView webview = view(R.id.webview);
        // The roulette loads its beacon page with JavaScript on.
        assertEquals("https://app.town-portal.example/baliza/baliza-ruleta/", loadedUrl());
        assertTrue(webview.getSettings().getJavaScriptEnabled());
        View progress = view(R.id.view_progress);
        assertTrue(progress.isShown());
        ((JavaScriptInterface) shadowOf(webview).getJavascriptInterface("JSInterface")).loaded();
        idle(100);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void webviewLoadsAndCloses() {
        start(beacon("web"));
        assertEquals("https://www.example.org/concello", loadedUrl());
        click(R.id.view_close);
        assertTrue(a.isFinishing());
    }

    @Test
    public void musicPlaysAndPauses() {
        // ShadowMediaPlayer only prepares data sources it has MediaInfo for; this one gets a 60000
        // ms duration and a 0 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server().url() + "audio/puente.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        start(beacon("audio"));
        idle(100);
        // The player is read from the activity's private mPlayer field.
        MediaPlayer player = ReflectionHelpers.getField(a, "mPlayer");
        assertTrue(player.isPlaying());
        shows("Historia del puente", "Relato de cinco minutos.");
        // One button toggles between pause and play; while paused it shows beacon_play.
        click(R.id.button_play);
        assertFalse(player.isPlaying());
        shows(a.getString(R.string.beacon_play));
        click(R.id.button_play);
        assertTrue(player.isPlaying());
    }

    @Test
    public void videoLoadsYoutubeEmbed() {
        start(beacon("video"));
        // The video beacon loads a YouTube embed page into the WebView.
        assertEquals("https://www.youtube.com/embed/Xq1Calixt00", loadedUrl());
        shows("Un día en el mercado", "El mercado desde el amanecer.");
    }

    @Test
    public void imageShowsDescription() {
        start(beacon("imagen"));
        shows("La plaza en 1920.");
    }
}
