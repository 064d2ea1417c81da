package com.galtarel.calixtina.ui.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.galtarel.calixtina.R;
import com.galtarel.calixtina.TestSupport;
import com.galtarel.calixtina.data.local.prefs.ImplPreferencesHelper;
import com.galtarel.calixtina.ui.events.EventSingleActivity;
import com.galtarel.calixtina.ui.image.ImageActivity;
import com.galtarel.calixtina.ui.itineraries.single.ItineraryActivity;
import com.galtarel.calixtina.ui.music.MusicPlayerActivity;
import com.galtarel.calixtina.ui.news.single.NewSingleActivity;
import com.galtarel.calixtina.ui.places.single.PlaceActivity;
import com.galtarel.calixtina.ui.promotion.PromotionActivity;
import com.galtarel.calixtina.ui.ruleta.JavaScriptInterface;
import com.galtarel.calixtina.ui.ruleta.RuletaActivity;
import com.galtarel.calixtina.ui.scratch.ScratchActivity;
import com.galtarel.calixtina.ui.treasure.TreasureActivity;
import com.galtarel.calixtina.ui.video.VideoYoutubeActivity;
import com.galtarel.calixtina.ui.webview.WebviewActivity;
import com.clock.scratch.ScratchView;
import com.google.zxing.integration.android.IntentIntegrator;

import java.time.Duration;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Issue 8: QR links, beacon content and the beacon screens. */
@RunWith(RobolectricTestRunner.class)
public class QRTest {

    private static final String QR = "https://qr.sampletown.example/";

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /** Lets ButterKnife's debouncer re-enable clicks (a static flag) before the next test. */
    @After
    public void reenableClicks() {
        idle(100);
    }

    /** Scans the link as the integrator hands it back; returns the screen opened, or null. */
    private static Intent scan(String link) {
        QRActivity qr = Robolectric.buildActivity(QRActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(qr);
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(QRCameraActivity.class.getName(), capture.intent.getComponent().getClassName());
        assertEquals(IntentIntegrator.REQUEST_CODE, capture.requestCode);
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", link));
        TestSupport.waitUntil(qr::isFinishing);
        Intent next;
        while ((next = shadow.getNextStartedActivity()) != null) {
            if (!next.getComponent().getClassName().equals(QRCameraActivity.class.getName())) {
                return next;
            }
        }
        return null;
    }

    private static void opens(String link, Class<?> screen) {
        assertEquals(link, screen.getName(), scan(link).getComponent().getClassName());
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void linksOpenTheirScreen() {
        opens(QR + "evento/feria-del-pulpo", EventSingleActivity.class);
        opens(QR + "itinerario/ruta-del-rio", ItineraryActivity.class);
        opens(QR + "promocion/descuento", PromotionActivity.class);
        opens(QR + "lugar/mirador", PlaceActivity.class);
        opens(QR + "noticia/fiestas", NewSingleActivity.class);
        assertNull(scan("https://www.example.org/otra-cosa"));
    }

    @Test
    public void beaconLinksOpenByType() {
        opens(QR + "beacon/baliza-iglesia", PlaceActivity.class);
        opens(QR + "beacon/baliza-audio", MusicPlayerActivity.class);
        opens(QR + "beacon/baliza-video", VideoYoutubeActivity.class);
        opens(QR + "beacon/baliza-imagen", ImageActivity.class);
        opens(QR + "beacon/baliza-web", WebviewActivity.class);
        opens(QR + "beacon/baliza-tesoro", TreasureActivity.class);
        opens(QR + "beacon/baliza-rasca", ScratchActivity.class);
        opens(QR + "beacon/baliza-ruleta", RuletaActivity.class);
    }

    @Test
    public void treasureOpensAndSavesCoupon() {
        TreasureActivity a = Robolectric.buildActivity(TreasureActivity.class,
                TreasureActivity.getCallingIntent(context(), "81", "Tesoro escondido", "20% en el mercado")).setup().get();
        LottieAnimationView lottieOpen = a.findViewById(R.id.lottie_open);
        a.findViewById(R.id.container_btn_open).performClick();
        TestSupport.waitUntil(() -> lottieOpen.getComposition() != null);
        idle(3000);
        assertEquals(View.VISIBLE, lottieOpen.getVisibility());
        assertFalse(a.findViewById(R.id.container_btn_open).isEnabled());
        assertTrue(TestSupport.showsText(a, "Tesoro escondido"));
        assertTrue(TestSupport.showsText(a, "20% en el mercado"));
        assertEquals(1f, a.findViewById(R.id.text_desc_gift).getAlpha(), 0.01f);
        assertEquals(View.VISIBLE, a.findViewById(R.id.container_btn_continue).getVisibility());

        View add = a.findViewById(R.id.container_btn_add_coupon);
        add.performClick();
        assertTrue(new ImplPreferencesHelper().getCoupons().contains("81"));
        assertEquals(View.GONE, add.getVisibility());
        idle(100);
        a.findViewById(R.id.btn_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void scratchRevealsButtonsAndSavesCoupon() throws Exception {
        ScratchActivity a = Robolectric.buildActivity(ScratchActivity.class, ScratchActivity.getCallingIntent(context(),
                "82", TestSupport.server().url() + "img/rasca.png", "Rasca y gana", "Café de bienvenida\nRASCA-82")).setup().get();
        View buttons = a.findViewById(R.id.container_buttons);
        ScratchView.EraseStatusListener listener =
                ReflectionHelpers.getField(a.findViewById(R.id.scratch_view), "mListener");
        listener.onProgress(40);
        idle(3000);
        assertFalse(buttons.isShown());
        listener.onProgress(60);
        idle(3000);
        assertTrue(buttons.isShown());
        assertTrue(TestSupport.showsText(a, "RASCA-82"));

        View add = a.findViewById(R.id.container_btn_add_coupon);
        add.performClick();
        assertTrue(new ImplPreferencesHelper().getCoupons().contains("82"));
        assertEquals(View.GONE, add.getVisibility());
        idle(100);
        a.findViewById(R.id.container_btn_continue).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void ruletaLoadsWithJavaScriptAndBridgeHidesProgress() {
        String url = "https://app.town-portal.example/baliza/baliza-ruleta/";
        RuletaActivity a = Robolectric.buildActivity(RuletaActivity.class,
                RuletaActivity.getCallingIntent(context(), url)).setup().get();
        WebView webview = a.findViewById(R.id.webview);
        assertEquals(url, shadowOf(webview).getLastLoadedUrl());
        assertTrue(webview.getSettings().getJavaScriptEnabled());
        View progress = a.findViewById(R.id.view_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        ((JavaScriptInterface) shadowOf(webview).getJavascriptInterface("JSInterface")).loaded();
        idle(100);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void webviewLoadsAndCloses() {
        String url = "https://www.example.org/concello";
        WebviewActivity a = Robolectric.buildActivity(WebviewActivity.class,
                WebviewActivity.getCallingIntent(context(), url)).setup().get();
        assertEquals(url, shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
        a.findViewById(R.id.view_close).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void musicPlaysAndPauses() {
        String audio = TestSupport.server().url() + "audio/puente.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MusicPlayerActivity a = Robolectric.buildActivity(MusicPlayerActivity.class, MusicPlayerActivity.getCallingIntent(
                context(), "Historia del puente", "Relato de cinco minutos.", audio, null, null)).setup().get();
        idle(100);
        MediaPlayer player = ReflectionHelpers.getField(a, "mPlayer");
        assertTrue(player.isPlaying());
        assertTrue(TestSupport.showsText(a, "Historia del puente"));
        assertTrue(TestSupport.showsText(a, "Relato de cinco minutos."));
        TextView play = a.findViewById(R.id.button_play);
        play.performClick();
        assertFalse(player.isPlaying());
        assertEquals(a.getString(R.string.beacon_play), play.getText().toString());
        play.performClick();
        assertTrue(player.isPlaying());
    }

    @Test
    public void videoLoadsYoutubeEmbed() {
        VideoYoutubeActivity a = Robolectric.buildActivity(VideoYoutubeActivity.class, VideoYoutubeActivity.getCallingIntent(
                context(), "https://www.youtube.com/watch?v=Xq1Calixt00", "Un día en el mercado", "El mercado desde el amanecer.")).setup().get();
        assertEquals("https://www.youtube.com/embed/Xq1Calixt00",
                shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(TestSupport.showsText(a, "Un día en el mercado"));
        assertTrue(TestSupport.showsText(a, "El mercado desde el amanecer."));
    }

    @Test
    public void imageShowsDescription() {
        ImageActivity a = Robolectric.buildActivity(ImageActivity.class, ImageActivity.getStartIntent(
                context(), TestSupport.server().url() + "img/foto-antigua.png", "La plaza en 1920.")).setup().get();
        assertTrue(TestSupport.showsText(a, "La plaza en 1920."));
    }
}
