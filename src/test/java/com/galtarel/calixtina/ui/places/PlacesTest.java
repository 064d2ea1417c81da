package com.galtarel.calixtina.ui.places;

import static com.galtarel.calixtina.TestSupport.showsText;
import static com.galtarel.calixtina.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.silencedut.daynighttogglebutton.DayNightToggleButton;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Jobs 11, 12 and 14: place, itinerary, My routes and map screens against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static PlaceActivity place(Intent intent, String text) {
        PlaceActivity activity = start(PlaceActivity.class, intent);
        waitUntil(() -> showsText(activity, text));
        return activity;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Clicks a view; the looper run lets ButterKnife's debouncing accept the next click. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lays the list out and returns its rows. */
    private static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView recycler = activity.findViewById(id);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1000, 2000);
        return recycler;
    }

    @Test
    public void placeByIdAndLinkWithGalleryDistanceAndError() {
        Location location = new Location("test");
        location.setLatitude(42.9102); // 1 km north of the church
        location.setLongitude(-8.5101);
        CalixtinaApp.getAppComponent().getDataManager().saveLastLocation(location);

        PlaceActivity byId = place(PlaceActivity.getCallingIntent(app(), 11), "Iglesia de Santa María");
        assertTrue(showsText(byId, "Templo románico"));
        TextView distance = byId.findViewById(R.id.text_distance);
        assertEquals(app().getString(R.string.place_distance, 1.0f), distance.getText().toString());
        laidOut(byId, R.id.galleryRecycler).getChildAt(1).performClick();
        Intent gallery = next(byId);
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("ARG_IMAGE_INDEX_CLICKED", -1));
        assertEquals(2, gallery.getStringArrayListExtra("ARG_IMAGES").size());

        place(PlaceActivity.getCallingIntent(app(), "https://app.town-portal.example/lugar/puente-romano/"),
                "Puente de cinco arcos");
        place(PlaceActivity.getCallingIntent(app(), "no-such-place"), app().getString(R.string.place_not_found));
    }

    @Test
    public void myRoutesAddRemoveAndList() {
        DataManager dataManager = CalixtinaApp.getAppComponent().getDataManager();
        PlaceActivity activity = place(PlaceActivity.getCallingIntent(app(), 12), "Puente romano");
        FloatingActionButton fab = activity.findViewById(R.id.fab_add_route);
        assertEquals(app().getString(R.string.place_route_add), fab.getLabelText());
        click(activity, R.id.fab_add_route);
        assertTrue(dataManager.isPlaceAddedToMyRoutes(12));
        assertEquals(app().getString(R.string.place_route_remove), fab.getLabelText());
        click(activity, R.id.fab_add_route);
        assertTrue(!dataManager.isPlaceAddedToMyRoutes(12));
        click(activity, R.id.fab_add_route);

        MyRoutesActivity routes = start(MyRoutesActivity.class, MyRoutesActivity.getCallingIntent(app()));
        RecyclerView list = routes.findViewById(R.id.recycler);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        laidOut(routes, R.id.recycler).getChildAt(0).performClick();
        Intent opened = next(routes);
        assertEquals(PlaceActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(12, opened.getIntExtra("ARG_PLACE_ID", -1));
    }

    @Test
    public void speechTextModeNavigateOpenMapAndShare() {
        PlaceActivity activity = place(PlaceActivity.getCallingIntent(app(), 11), "Templo románico");
        click(activity, R.id.fab_speech);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertTrue(shadowOf(tts).getLastSpokenText().contains("Templo románico"));

        TextView description = activity.findViewById(R.id.text_single_place_description);
        float size = description.getTextSize();
        click(activity, R.id.fab_text);
        assertTrue(((DayNightToggleButton) activity.findViewById(R.id.toggle_text)).isNight());
        assertTrue(description.getTextSize() > size);

        click(activity, R.id.bt_navigate);
        Intent navigate = next(activity);
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        assertTrue(navigate.getDataString().contains("42.9012,-8.5101"));
        click(activity, R.id.bt_view);
        assertTrue(next(activity).getDataString().startsWith("geo:42.9012,-8.5101?q=42.9012,-8.5101("));
        click(activity, R.id.bt_share);
        Intent shared = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://app.town-portal.example/lugar/iglesia-santa-maria/",
                shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void itineraryPlacesInOrderAddRouteAndEmpty() {
        ItineraryActivity activity = start(ItineraryActivity.class, ItineraryActivity.getCallingIntent(app(), 21));
        waitUntil(() -> showsText(activity, "Ruta del casco antiguo"));
        assertTrue(showsText(activity, app().getResources()
                .getQuantityString(R.plurals.itinerary_places_count, 3, 3)));
        RecyclerView list = laidOut(activity, R.id.recycler_places);
        String[] titles = new String[list.getChildCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((TextView) list.getChildAt(i).findViewById(R.id.text_item_title)).getText().toString();
        }
        assertEquals(Arrays.asList("Iglesia de Santa María", "Puente romano", "Taberna do Porto"),
                Arrays.asList(titles));

        click(activity, R.id.fab_add_route);
        assertEquals(Arrays.asList(11, 12, 14), CalixtinaApp.getAppComponent().getDataManager()
                .getMyRoutesPlaces().stream().sorted().collect(Collectors.toList()));
        list.getChildAt(0).performClick();
        assertEquals(11, next(activity).getIntExtra("ARG_PLACE_ID", -1));

        ItineraryActivity empty = start(ItineraryActivity.class, ItineraryActivity.getCallingIntent(app(), "ruta-del-rio"));
        waitUntil(() -> showsText(empty, app().getString(R.string.itinerary_empty)));
    }

    @Test
    public void mapShowsMarkersThatOpenTheirPlace() throws Exception {
        MapActivity activity = start(MapActivity.class, MapActivity.getCallingIntent(app()));
        MapView map = activity.findViewById(R.id.map);
        waitUntil(() -> map.getOverlays().size() == 4);
        List<Marker> markers = map.getOverlays().stream()
                .map(overlay -> (Marker) overlay).collect(Collectors.toList());
        Marker market = markers.stream()
                .filter(m -> m.getTitle().equals("Mercado de abastos")).findFirst().get();
        assertEquals(42.9031, market.getPosition().getLatitude(), 1e-6);
        // The tap reaches the listener the marker holds.
        Field listener = Marker.class.getDeclaredField("mOnMarkerClickListener");
        listener.setAccessible(true);
        ((Marker.OnMarkerClickListener) listener.get(market)).onMarkerClick(market, map);
        Intent opened = next(activity);
        assertEquals(PlaceActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(13, opened.getIntExtra("ARG_PLACE_ID", -1));
    }
}
