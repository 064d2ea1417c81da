/*
 * Drives the place, itinerary, My routes and map activities under Robolectric and checks what they
 * show, what they store through the app's DataManager and which intents they start. start builds a
 * screen and blocks in waitUntil until a given text shows, so later assertions see loaded data.
 * click runs the main looper after each click. next and openedPlace consume the most recently
 * started intent from the activity's shadow. Stored state such as My routes and the last location
 * lives in the app component's DataManager, which the steps of a test share, so each test adds and
 * removes what it checks.
 */
package com.galtarel.calixtina.ui.places;

import static com.galtarel.calixtina.TestSupport.showsText;
import static com.galtarel.calixtina.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galtarel.calixtina.R;
import com.galtarel.calixtina.TestSupport;
import com.galtarel.calixtina.app.CalixtinaApp;
import com.galtarel.calixtina.data.DataManager;
import com.galtarel.calixtina.ui.itineraries.single.ItineraryActivity;
import com.galtarel.calixtina.ui.map.MapActivity;
import com.galtarel.calixtina.ui.myroutes.MyRoutesActivity;
import com.galtarel.calixtina.ui.places.single.PlaceActivity;
import com.galtarel.calixtina.ui.places.single.gallery.GalleryActivity;
import com.github.clans.fab.FloatingActionButton;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The place, itinerary, My routes and map screens. */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before the class's tests; LaunchTest points AppModule's API URL at this
        // server's url(), so the screens' fetches reach it.
        TestSupport.server();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Looked up through CalixtinaApp's static component on each call; the assertions after clicks
     * rely on it being the store the screens write to.
     */
    private static DataManager data() {
        return CalixtinaApp.getAppComponent().getDataManager();
    }

    /**
     * setup takes the activity through create, start and resume with the given intent; waiting for
     * text means the returned screen has finished its first load, not just its layout.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent, String text) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        waitUntil(() -> showsText(activity, text));
        return activity;
    }

    /** The looper run lets ButterKnife accept the next click. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each call consumes one
     * start; a second call for the same click sees the following start or null.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Asserts the consumed intent targets PlaceActivity and returns its ARG_PLACE_ID extra, -1
     * when the extra is absent.
     */
    private static int openedPlace(Activity activity) {
        Intent intent = next(activity);
        assertEquals(PlaceActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getIntExtra("ARG_PLACE_ID", -1);
    }

    /**
     * getChildCount counts attached row views, not adapter items, so count must not exceed what
     * the recycler lays out.
     */
    private static RecyclerView rows(Activity activity, int id, int count) {
        RecyclerView recycler = activity.findViewById(id);
        waitUntil(() -> recycler.getChildCount() == count);
        return recycler;
    }

    @Test
    public void placeScreen() {
        Location location = new Location("test");
        // The navigation intent below shows the place at latitude 42.9012, so 42.9102 − 42.9012 =
        // 0.0090° of latitude, about 0.009 × 111 km ≈ 1.0 km, the value place_distance is
        // formatted with.
        location.setLatitude(42.9102); // 1 km north
        location.setLongitude(-8.5101);
        data().saveLastLocation(location);

        // Place 11's screen counts as loaded once its title text shows.
        PlaceActivity place = start(PlaceActivity.class, PlaceActivity.getCallingIntent(app(), 11), "Iglesia");
        assertTrue(showsText(place, app().getString(R.string.place_distance, 1.0f)));
        // Tapping the second of the two thumbnails must open GalleryActivity with index 1 and both
        // images.
        rows(place, R.id.galleryRecycler, 2).getChildAt(1).performClick();
        Intent gallery = next(place);
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("ARG_IMAGE_INDEX_CLICKED", -1));
        assertEquals(2, gallery.getStringArrayListExtra("ARG_IMAGES").size());

        // One FAB toggles: the first click adds place 11 to My routes and relabels it to remove,
        // the second click removes it again.
        click(place, R.id.fab_add_route);
        assertTrue(data().isPlaceAddedToMyRoutes(11));
        assertEquals(app().getString(R.string.place_route_remove),
                ((FloatingActionButton) place.findViewById(R.id.fab_add_route)).getLabelText());
        click(place, R.id.fab_add_route);
        assertFalse(data().isPlaceAddedToMyRoutes(11));

        // The speech FAB reads the description through TextToSpeech, and the shadow's last spoken
        // text must contain part of it.
        click(place, R.id.fab_speech);
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText()
                .contains("Templo románico"));
        TextView description = place.findViewById(R.id.text_single_place_description);
        // The size is read before clicking the text FAB so the comparison shows the click enlarged
        // it.
        float size = description.getTextSize();
        click(place, R.id.fab_text);
        assertTrue(description.getTextSize() > size);

        // Each of the three buttons starts one intent, which next consumes in turn: navigation and
        // map view carry the coordinates, sharing carries the place's link.
        click(place, R.id.bt_navigate);
        assertTrue(next(place).getDataString().contains("42.9012,-8.5101"));
        click(place, R.id.bt_view);
        assertTrue(next(place).getDataString().startsWith("geo:42.9012,-8.5101?q=42.9012,-8.5101("));
        click(place, R.id.bt_share);
        // Sharing goes through a chooser, so the text sits in the wrapped EXTRA_INTENT rather than
        // on the outer intent.
        assertTrue(next(place).<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
                .getStringExtra(Intent.EXTRA_TEXT).endsWith("/lugar/iglesia-santa-maria/"));

        // PlaceActivity can also be opened from a web link or a slug: a known link resolves to its
        // place, an unknown slug ends on place_not_found.
        start(PlaceActivity.class, PlaceActivity.getCallingIntent(app(),
                "https://app.town-portal.example/lugar/puente-romano/"), "Puente de cinco arcos");
        start(PlaceActivity.class, PlaceActivity.getCallingIntent(app(), "no-such-place"),
                app().getString(R.string.place_not_found));
    }

    @Test
    public void itineraryScreen() {
        ItineraryActivity activity = start(ItineraryActivity.class,
                ItineraryActivity.getCallingIntent(app(), 21), "Ruta del casco antiguo");
        // The plural resource picks the form for a count of 3 and fills in 3.
        assertTrue(showsText(activity, app().getResources()
                .getQuantityString(R.plurals.itinerary_places_count, 3, 3)));
        RecyclerView list = rows(activity, R.id.recycler_places, 3);
        // Rows are checked by position, so the itinerary's place order is part of what is tested.
        String[] titles = {"Iglesia", "Puente", "Taberna"};
        for (int i = 0; i < 3; i++) {
            assertNotNull(TestSupport.findText(list.getChildAt(i), titles[i]));
        }

        // One click adds every place of the itinerary to My routes; containsAll also passes if
        // other places were stored already.
        click(activity, R.id.fab_add_route);
        assertTrue(data().getMyRoutesPlaces().containsAll(Arrays.asList(11, 12, 14)));
        // The first row, the one titled Iglesia, must open place 11.
        list.getChildAt(0).performClick();
        assertEquals(11, openedPlace(activity));

        // The slug form of the calling intent is expected to reach the same empty state as the id
        // form below.
        start(ItineraryActivity.class, ItineraryActivity.getCallingIntent(app(), "ruta-del-rio"),
                app().getString(R.string.itinerary_empty));
        // Its one place is gone: the places fetch finds none.
        start(ItineraryActivity.class, ItineraryActivity.getCallingIntent(app(), 23),
                app().getString(R.string.itinerary_empty));
    }

    @Test
    public void myRoutesAndMap() throws Exception {
        // Place 12 is stored before the screen is built, so its first load shows exactly one row.
        data().addPlaceToMyRoutes(12);
        // The controller is kept so the screen can later be walked from pause back to resume.
        ActivityController<MyRoutesActivity> controller = Robolectric.buildActivity(MyRoutesActivity.class).setup();
        MyRoutesActivity routes = controller.get();
        rows(routes, R.id.recycler, 1).getChildAt(0).performClick();
        assertEquals(12, openedPlace(routes));
        // The place is removed while PlaceActivity would be in front; text_empty showing after the
        // resume proves the list is loaded again on return.
        data().removePlaceToMyRoutes(12);
        controller.pause().stop().restart().start().resume(); // back from the place
        waitUntil(() -> routes.findViewById(R.id.text_empty).isShown());

        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        MapView map = activity.findViewById(R.id.map);
        // Four overlays are expected once the markers are added; the cast below treats each
        // overlay as a Marker.
        waitUntil(() -> map.getOverlays().size() == 4);
        Marker market = (Marker) map.getOverlays().stream()
                .filter(m -> ((Marker) m).getTitle().equals("Mercado de abastos")).findFirst().get();
        assertEquals(42.9031, market.getPosition().getLatitude(), 1e-6);
        // The private mOnMarkerClickListener field is read by reflection and called with the
        // marker and map in place of a tap.
        Field listener = Marker.class.getDeclaredField("mOnMarkerClickListener");
        listener.setAccessible(true);
        ((Marker.OnMarkerClickListener) listener.get(market)).onMarkerClick(market, map);
        // The market's marker must open place 13.
        assertEquals(13, openedPlace(activity));
    }
}
