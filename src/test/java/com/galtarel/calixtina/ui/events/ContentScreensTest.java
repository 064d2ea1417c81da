/*
 * Walks the content screens as a user would, against the shared test server. On list screens,
 * clicking a row records an intent, and the test starts the target activity from that intent to
 * check it shows the row's title. Robolectric records started activities instead of launching
 * them, so helpers read them back with getNextStartedActivity. Single screens are also opened by
 * id, by link or slug, and from bare values to check which rows are hidden. The deep-link test
 * checks which screens DeeplinkingActivity starts and that it finishes itself.
 */
package com.galtarel.calixtina.ui.events;

import static com.galtarel.calixtina.TestSupport.showsText;
import static com.galtarel.calixtina.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Events, coupons, news, promotions and deep links. */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /**
     * setup runs the activity through create, start and resume with the given intent.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The looper run lets ButterKnife accept the next click. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Intent opened(Activity activity, Class<?> type) {
        // Consumes the next recorded start, so successive calls check different starts; an empty
        // queue gives null and the next line throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Clicks the first row and starts the screen it opens, which must show the row's title. */
    private static <T extends Activity> T opensFirstRow(Activity list, int recyclerId, Class<T> type) {
        RecyclerView recycler = list.findViewById(recyclerId);
        waitUntil(() -> recycler.getChildCount() > 0);
        View row = recycler.getChildAt(0);
        // Reads the title before the click so the opened screen can be compared with what the row
        // showed.
        String title = ((TextView) row.findViewById(R.id.text_item_title)).getText().toString();
        row.performClick();
        // The click only records the intent; starting the target with it exercises the receiving
        // screen.
        T shown = start(type, opened(list, type));
        waitUntil(() -> showsText(shown, title));
        return shown;
    }

    @Test
    public void events() {
        // An event opened from the list is passed by link, and that link must point at an event
        // path.
        assertTrue(opensFirstRow(start(EventsActivity.class, null), R.id.recycler_events, EventSingleActivity.class)
                .getIntent().getStringExtra("ARG_LINK").contains("/evento/"));

        EventSingleActivity byId = start(EventSingleActivity.class,
                EventSingleActivity.getCallingIntent(getApplication(), 51));
        // The screen opened by id fetches the event, so the test waits for part of its text.
        waitUntil(() -> showsText(byId, "Puestos, música"));
        assertTrue(((TextView) byId.findViewById(R.id.text_date)).length() > 0);
        click(byId, R.id.lyt_website);
        assertEquals("https://www.example.org/feria-medieval",
                opened(byId, WebviewActivity.class).getStringExtra(WebviewActivity.ARG_URL));
        click(byId, R.id.lyt_phone);
        Intent dial = shadowOf(byId).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // getSchemeSpecificPart drops the URI scheme, leaving the bare number.
        assertEquals("+34 981 000 051", dial.getData().getSchemeSpecificPart());
        shadowOf(byId).clickMenuItem(R.id.action_share);
        // Sharing goes through a chooser, and the chooser intent wraps the real share intent in
        // EXTRA_INTENT.
        Intent shared = shadowOf(byId).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("/evento/feria-medieval/"));

        // An event opened from a link alone loads its own data from the server.
        EventSingleActivity byLink = start(EventSingleActivity.class, EventSingleActivity.getCallingIntent(
                getApplication(), "https://app.town-portal.example/evento/concierto-de-verano/"));
        waitUntil(() -> showsText(byLink, "Concierto de verano"));

        // Empty and null values hide their rows.
        EventSingleActivity bare = start(EventSingleActivity.class, EventSingleActivity.getCallingIntent(
                getApplication(), null, "Solo título", "<p>Texto</p>", "", "", null, null, null, null));
        for (int id : new int[]{R.id.lyt_website, R.id.lyt_phone, R.id.lyt_distance}) {
            assertEquals(View.GONE, bare.findViewById(id).getVisibility());
        }
    }

    @Test
    public void newsAndPromotions() {
        // Both list screens must open their detail screen showing the clicked row's title.
        opensFirstRow(start(NewsActivity.class, null), R.id.recycler, NewSingleActivity.class);
        opensFirstRow(start(PromotionsActivity.class, null), R.id.recycler, PromotionActivity.class);
    }

    @Test
    public void coupons() {
        // Saving coupon id 81 first puts exactly one coupon in the user's list.
        new ImplPreferencesHelper().addCoupon("81");
        MyCouponsActivity list = start(MyCouponsActivity.class, null);
        CouponActivity coupon = opensFirstRow(list, R.id.recycler, CouponActivity.class);
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.recycler)).getAdapter().getItemCount());
        // Both amounts must appear as formatted here, one with a single decimal and one with two.
        assertTrue(showsText(coupon, "25.0"));
        assertTrue(showsText(coupon, "20.00"));
        assertTrue(coupon.findViewById(R.id.button_coupon_place).isShown());

        // Navigate opens an instructions dialog, and its close layout must dismiss it.
        click(coupon, R.id.button_coupon_navigate);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.layout_close_intructions).performClick();
        assertFalse(dialog.isShowing());

        // Takes the coupon back from the intent and changes it in place, so the second screen gets
        // the same coupon without a place or a start date.
        Coupon noPlace = coupon.getIntent().getParcelableExtra("ARG_COUPON");
        noPlace.placeId = 0;
        noPlace.validFrom = null;
        CouponActivity other = start(CouponActivity.class, CouponActivity.getCallingIntent(getApplication(), noPlace));
        // A missing place hides its button entirely (GONE), while a missing start date keeps its
        // row's space (INVISIBLE).
        assertEquals(View.GONE, other.findViewById(R.id.button_coupon_place).getVisibility());
        assertEquals(View.INVISIBLE, other.findViewById(R.id.layout_start_date).getVisibility());

        // A slug alone makes the screen fetch the coupon.
        CouponActivity bySlug = start(CouponActivity.class, CouponActivity.getCallingIntent(getApplication(), "descuento-mercado"));
        waitUntil(() -> showsText(bySlug, "20% en el mercado"));
    }

    @Test
    public void deepLinks() {
        // A place link must start both PlaceActivity and MainActivity, then finish the link screen
        // itself.
        DeeplinkingActivity place = link("lugar/puente-romano/");
        // Latest start first: the linked screen, then Main.
        opened(place, PlaceActivity.class);
        opened(place, MainActivity.class);
        assertTrue(place.isFinishing());

        // An unknown link, or none as the screen's own starter builds it, opens Main alone.
        DeeplinkingActivity unknown = link("otra/cosa/");
        opened(unknown, MainActivity.class);
        // An unknown link must record exactly one start; a second one would be non-null here.
        assertNull(shadowOf(unknown).getNextStartedActivity());
        // The progress image still has a drawable set while the screen hands over to Main.
        assertNotNull(((ImageView) unknown.findViewById(R.id.image_progress)).getDrawable());
        // The screen's own getCallingIntent carries no link, so it also falls back to Main alone.
        opened(start(DeeplinkingActivity.class, DeeplinkingActivity.getCallingIntent(getApplication())), MainActivity.class);
    }

    private static DeeplinkingActivity link(String path) {
        // Builds an https link on the app's host with the path appended; ACTION_VIEW plus setClass
        // mimics the system delivering a link to this screen.
        Uri uri = Uri.parse("https://app.town-portal.example/" + path);
        return start(DeeplinkingActivity.class,
                new Intent(Intent.ACTION_VIEW, uri).setClass(getApplication(), DeeplinkingActivity.class));
    }
}
