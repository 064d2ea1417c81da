package com.galtarel.calixtina.ui.events;

import static com.galtarel.calixtina.TestSupport.showsText;
import static com.galtarel.calixtina.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtarel.calixtina.R;
import com.galtarel.calixtina.TestSupport;
import com.galtarel.calixtina.data.local.prefs.ImplPreferencesHelper;
import com.galtarel.calixtina.data.model.Coupon;
import com.galtarel.calixtina.ui.coupons.single.CouponActivity;
import com.galtarel.calixtina.ui.deeplinking.DeeplinkingActivity;
import com.galtarel.calixtina.ui.main.MainActivity;
import com.galtarel.calixtina.ui.mycoupons.MyCouponsActivity;
import com.galtarel.calixtina.ui.news.NewsActivity;
import com.galtarel.calixtina.ui.news.single.NewSingleActivity;
import com.galtarel.calixtina.ui.places.single.PlaceActivity;
import com.galtarel.calixtina.ui.promotion.PromotionActivity;
import com.galtarel.calixtina.ui.promotions.PromotionsActivity;
import com.galtarel.calixtina.ui.webview.WebviewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 10, 13, 15 and 16: events, coupons, news, promotions and deep links. */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the list's first row, clicks it and returns the row's title. */
    private static String clickFirstRow(Activity activity, int recyclerId) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        waitUntil(() -> recycler.getChildCount() > 0);
        View row = recycler.getChildAt(0);
        String title = ((TextView) row.findViewById(R.id.text_item_title)).getText().toString();
        click(row);
        return title;
    }

    private static void assertStarts(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void eventsListRowOpensEventWithItsValues() {
        EventsActivity events = start(EventsActivity.class, EventsActivity.getCallingIntent(RuntimeEnvironment.getApplication()));
        String title = clickFirstRow(events, R.id.recycler_events);
        Intent intent = next(events);
        assertStarts(EventSingleActivity.class, intent);
        assertEquals(title, intent.getStringExtra("ARG_TITLE"));
        assertTrue(intent.getStringExtra("ARG_LINK").contains("/evento/"));
        EventSingleActivity single = start(EventSingleActivity.class, intent);
        assertTrue(showsText(single, title));
    }

    @Test
    public void eventDetailByIdAndByLink() {
        EventSingleActivity byId = start(EventSingleActivity.class, EventSingleActivity.getCallingIntent(RuntimeEnvironment.getApplication(), 51));
        waitUntil(() -> showsText(byId, "Feria medieval"));
        assertTrue(showsText(byId, "Puestos, música y torneos"));
        assertFalse(((TextView) byId.findViewById(R.id.text_date)).getText().toString().isEmpty());
        click(byId.findViewById(R.id.lyt_website));
        Intent web = next(byId);
        assertStarts(WebviewActivity.class, web);
        assertEquals("https://www.example.org/feria-medieval", web.getStringExtra(WebviewActivity.ARG_URL));
        click(byId.findViewById(R.id.lyt_phone));
        Intent dial = next(byId);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("+34 981 000 051", dial.getData().getSchemeSpecificPart());

        String link = "https://app.town-portal.example/evento/concierto-de-verano/";
        EventSingleActivity byLink = start(EventSingleActivity.class, EventSingleActivity.getCallingIntent(RuntimeEnvironment.getApplication(), link));
        waitUntil(() -> showsText(byLink, "Concierto de verano"));
        assertTrue(shadowOf(byLink).clickMenuItem(R.id.action_share));
        Intent shared = next(byLink).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(link));

        // Empty values hide their rows.
        EventSingleActivity bare = start(EventSingleActivity.class, EventSingleActivity.getCallingIntent(
                RuntimeEnvironment.getApplication(), "", "Solo título", "<p>Texto</p>", "", "", "", "", "", ""));
        assertTrue(showsText(bare, "Solo título"));
        assertEquals(View.GONE, bare.findViewById(R.id.lyt_website).getVisibility());
        assertEquals(View.GONE, bare.findViewById(R.id.lyt_phone).getVisibility());
        assertEquals(View.GONE, bare.findViewById(R.id.lyt_distance).getVisibility());

        WebviewActivity page = start(WebviewActivity.class, web);
        click(page.findViewById(R.id.view_close));
        assertTrue(page.isFinishing());
    }

    @Test
    public void newsRowOpensTheNewsItem() {
        NewsActivity news = start(NewsActivity.class, NewsActivity.getCallingIntent(RuntimeEnvironment.getApplication()));
        String title = clickFirstRow(news, R.id.recycler);
        Intent intent = next(news);
        assertStarts(NewSingleActivity.class, intent);
        NewSingleActivity single = start(NewSingleActivity.class, intent);
        waitUntil(() -> showsText(single, title));
    }

    @Test
    public void promotionsRowOpensThePromotion() {
        PromotionsActivity promotions = start(PromotionsActivity.class, PromotionsActivity.getCallingIntent(RuntimeEnvironment.getApplication()));
        String title = clickFirstRow(promotions, R.id.recycler);
        Intent intent = next(promotions);
        assertStarts(PromotionActivity.class, intent);
        PromotionActivity promotion = start(PromotionActivity.class, intent);
        waitUntil(() -> showsText(promotion, title));
    }

    @Test
    public void myCouponsListsTheSavedCouponsAndOpensThem() {
        new ImplPreferencesHelper().addCoupon("81");
        MyCouponsActivity list = start(MyCouponsActivity.class, MyCouponsActivity.getCallingIntent(RuntimeEnvironment.getApplication()));
        assertEquals("20% en el mercado", clickFirstRow(list, R.id.recycler));
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.recycler)).getAdapter().getItemCount());
        Intent intent = next(list);
        CouponActivity coupon = start(CouponActivity.class, intent);
        assertTrue(showsText(coupon, "20% en el mercado"));
        assertTrue(showsText(coupon, "25.0"));
        assertTrue(showsText(coupon, "20.00"));
        assertTrue(coupon.findViewById(R.id.button_coupon_place).isShown());

        click(coupon.findViewById(R.id.button_coupon_navigate));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.layout_close_intructions));
        assertFalse(dialog.isShowing());

        Coupon noPlace = intent.getParcelableExtra("ARG_COUPON");
        noPlace.placeId = 0;
        noPlace.validFrom = null;
        CouponActivity other = start(CouponActivity.class, CouponActivity.getCallingIntent(RuntimeEnvironment.getApplication(), noPlace));
        assertEquals(View.GONE, other.findViewById(R.id.button_coupon_place).getVisibility());
        assertEquals(View.INVISIBLE, other.findViewById(R.id.layout_start_date).getVisibility());
    }

    @Test
    public void deepLinksOpenTheirScreenOverMain() {
        DeeplinkingActivity place = start(DeeplinkingActivity.class, link("https://app.town-portal.example/lugar/puente-romano/"));
        // Robolectric hands back the latest start first: the linked screen, then Main below it.
        assertStarts(PlaceActivity.class, next(place));
        assertStarts(MainActivity.class, next(place));

        DeeplinkingActivity unknown = start(DeeplinkingActivity.class, link("https://app.town-portal.example/otra/cosa/"));
        assertNull(next(unknown));
        assertNotNull(((ImageView) unknown.findViewById(R.id.image_progress)).getDrawable());
    }

    private static Intent link(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .setClass(RuntimeEnvironment.getApplication(), DeeplinkingActivity.class);
    }
}
