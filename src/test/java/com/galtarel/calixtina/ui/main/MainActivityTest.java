/*
 * Drives MainActivity's home list, drawer, language switch, pull-to-refresh, back handling,
 * location saving and token check as a user would, against the shared test server. Drawer
 * navigation goes through open, which taps the menu icon and then the one row whose text matches
 * exactly. Results are read either from the fragment container or from recorded activity starts.
 * Actions that relaunch the app are checked by restarted, which expects a new MainActivity start
 * while the current one finishes.
 */
package com.galtarel.calixtina.ui.main;

import static com.galtarel.calixtina.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.*;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.galtarel.calixtina.R;
import com.galtarel.calixtina.app.CalixtinaApp;
import com.galtarel.calixtina.data.DataManager;

import java.io.File;
import java.util.ArrayList;
import java.util.stream.Stream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The main screen's jobs, run as a user does. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startServer() {
        server();
    }

    @Test
    public void homeListsFeaturedPlaces() {
        MainActivity a = start().get();
        waitInList(a, "Iglesia de Santa María");
        waitInList(a, "Puente romano");
        // The home list shows featured places only, so a place that is not featured must be
        // absent.
        assertFalse(inList(a, "Mercado de abastos"));
        clickRow(a, "Puente romano");
        started(a, "PlaceActivity");
    }

    @Test
    public void drawerSubItemsOpenTheirContent() {
        MainActivity a = start().get();
        // Each name is one drawer tap: the group first, then its sub-item.
        open(a, "Lugares", "Gastronomía");
        waitInList(a, "Taberna do Porto");
        assertFalse(inList(a, "Puente romano"));
        open(a, "Itinerarios", "Ruta del río");
        started(a, "ItineraryActivity");
        open(a, "Ver todos");
        waitInList(a, "Ruta del casco antiguo");
        clickRow(a, "Ruta del casco antiguo");
        started(a, "ItineraryActivity");
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MainActivity a = start().get();
        // Pairs of drawer label and expected class prefix: the loop steps by two and appends
        // "Activity", so "Leer QR" expects a class ending ".QRActivity".
        String[] table = {"Mis rutas", "MyRoutes", "Mis cupones", "MyCoupons", "Mis notificaciones", "MyNotifications",
                "Leer QR", "QR", "Mapa", "Map", "Noticias", "News", "Eventos", "Events"};
        for (int i = 0; i < table.length; i += 2) {
            open(a, table[i]);
            started(a, table[i + 1] + "Activity");
        }
        open(a, "Acerca de");
        waitInList(a, "Calixtina te acompaña");
        open(a, "Inicio");
        // Home relaunches MainActivity instead of swapping a fragment.
        restarted(a);
    }

    @Test
    public void englishIsStoredAndUsed() {
        // Counting starts from here so that requests from earlier tests are ignored.
        int first = server().requests().size();
        MainActivity a = start().get();
        // Waits for at least three non-image requests so the first load has begun before the
        // language is switched.
        waitUntil(() -> requests(first).count() >= 3);
        a.findViewById(R.id.ic_menu).performClick();
        a.findViewById(R.id.cb_english).performClick();
        // The choice is saved at once to the same language prefs that change the data layer's
        // request paths.
        assertEquals("en", a.getSharedPreferences("LanguagesPreferences", Context.MODE_PRIVATE).getString("lang", null));
        restarted(a);
        int before = server().requests().size();
        waitInList(start().get(), "Church of Santa María");
        // The first non-image request after the restart carries the /en/ prefix.
        assertTrue(requests(before).findFirst().get().startsWith("/en/"));
    }

    @Test
    public void pullToRefreshClearsCache() throws Exception {
        MainActivity a = start().get();
        waitInList(a, "Iglesia de Santa María");
        // A marker file in the files directory, where the cache files live, shows whether a
        // refresh clears it.
        File file = new File(a.getFilesDir(), "stale");
        assertTrue(file.createNewFile());
        // Reads the listener from SwipeRefreshLayout's private field and calls it directly, in
        // place of a swipe gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(a.findViewById(R.id.swipeRefreshLayout), "mListener").onRefresh();
        assertFalse(file.exists());
        restarted(a);
    }

    @Test
    public void backPopsThenExitsOnSecondPress() {
        MainActivity a = start().get();
        open(a, "Itinerarios", "Ver todos");
        assertEquals(2, a.getSupportFragmentManager().getBackStackEntryCount());
        // The first back press only pops a fragment, so no exit toast appears.
        a.onBackPressed();
        assertEquals(1, a.getSupportFragmentManager().getBackStackEntryCount());
        assertNull(getLatestToast());
        // With one entry left, back shows the exit prompt instead of finishing; only the press
        // after that finishes.
        a.onBackPressed();
        assertEquals("Pulsa otra vez para salir", getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void grantedLocationIsSaved() {
        // Grants the permission before the screen starts, then pushes a simulated GPS location and
        // waits until DataManager exposes it.
        shadowOf(getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(42.9);
        location.setLongitude(-8.5);
        shadowOf((LocationManager) start().get().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        DataManager data = CalixtinaApp.getAppComponent().getDataManager();
        waitUntil(() -> data.getLastLocation() != null);
        assertEquals(42.9, data.getLastLocation().latitude, 1e-6);
        assertEquals(-8.5, data.getLastLocation().longitude, 1e-6);
    }

    @Test
    public void validTokenShowsNotificationsOnce() throws Exception {
        getApplication().getSharedPreferences("calixtina_prefs", Context.MODE_PRIVATE)
                .edit().putString("token", "tok-ana-0001").commit();
        int before = server().requests().size();
        // Pausing and resuming triggers a second token check, so the server must log at least two
        // validate calls.
        MainActivity a = start().pause().resume().get();
        waitUntil(() -> requests(before).filter(path -> path.endsWith("/token/validate")).count() >= 2);
        // The short sleep gives the validation responses time to be handled before the drawer is
        // read.
        Thread.sleep(300);
        open(a, "Notificaciones");
        started(a, "NotificationsActivity");
    }

    private static ActivityController<MainActivity> start() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static Stream<String> requests(int from) {
        // Skips requests logged before the given index and ignores image downloads.
        return server().requests().stream().skip(from).filter(path -> !path.startsWith("/img/"));
    }

    /** Clicks, for each name, the one drawer row named exactly so. */
    private static void open(MainActivity a, String... names) {
        for (String name : names) {
            a.findViewById(R.id.ic_menu).performClick();
            ArrayList<View> rows = new ArrayList<>();
            // Retries until exactly one shown view has exactly this text, since findViewsWithText
            // matches substrings regardless of case.
            waitUntil(() -> {
                rows.clear();
                a.getWindow().getDecorView().findViewsWithText(rows, name, View.FIND_VIEWS_WITH_TEXT);
                rows.removeIf(row -> !row.isShown() || !name.equals(((TextView) row).getText().toString()));
                return rows.size() == 1;
            });
            ((View) rows.get(0).getParent()).performClick();
            // Idling the looper lets the click and any fragment change finish before the next name
            // is tapped.
            ShadowLooper.idleMainLooper();
        }
    }

    private static boolean inList(MainActivity a, String text) {
        // Only text under the fragment container counts, so drawer rows with the same words are
        // not matched.
        return findText(a.findViewById(R.id.container_for_fragments_main), text) != null;
    }

    private static void waitInList(MainActivity a, String text) {
        waitUntil(() -> inList(a, text));
    }

    /**
     * The clickable row is two levels above the matched title view, so its grandparent receives
     * the click.
     */
    private static void clickRow(MainActivity a, String text) {
        ((View) findText(a.findViewById(R.id.recycler), text).getParent().getParent()).performClick();
    }

    private static void started(MainActivity a, String activity) {
        // Waits for a recorded start without consuming it, then consumes it and checks the class
        // name suffix.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertTrue(shadowOf(a).getNextStartedActivity().getComponent().getClassName().endsWith("." + activity));
    }

    private static void restarted(MainActivity a) {
        started(a, "MainActivity");
        // A restart means a new MainActivity has been started while this one finishes.
        assertTrue(a.isFinishing());
    }
}
