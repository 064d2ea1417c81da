package com.galtarel.calixtina.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtarel.calixtina.R;
import com.galtarel.calixtina.TestSupport;
import com.galtarel.calixtina.app.CalixtinaApp;
import com.galtarel.calixtina.data.DataManager;
import com.galtarel.calixtina.ui.events.EventsActivity;
import com.galtarel.calixtina.ui.itineraries.single.ItineraryActivity;
import com.galtarel.calixtina.ui.map.MapActivity;
import com.galtarel.calixtina.ui.mycoupons.MyCouponsActivity;
import com.galtarel.calixtina.ui.mynotifications.MyNotificationsActivity;
import com.galtarel.calixtina.ui.myroutes.MyRoutesActivity;
import com.galtarel.calixtina.ui.news.NewsActivity;
import com.galtarel.calixtina.ui.notifications.NotificationsActivity;
import com.galtarel.calixtina.ui.places.single.PlaceActivity;
import com.galtarel.calixtina.ui.qr.QRActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The main screen's jobs, run as a user does, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void homeListsFeaturedPlacesAndRowOpensPlace() {
        MainActivity a = start();
        TestSupport.waitUntil(() -> inList(a, "Iglesia de Santa María") && inList(a, "Puente romano"));
        assertFalse(inList(a, "Mercado de abastos"));
        clickListRow(a, "Puente romano");
        assertStarted(a, PlaceActivity.class);
    }

    @Test
    public void drawerSubItemsOpenCategoryItineraryAndAll() {
        MainActivity a = start();
        clickRow(a, "Lugares");
        clickRow(a, "Gastronomía");
        TestSupport.waitUntil(() -> inList(a, "Taberna do Porto"));
        assertFalse(inList(a, "Puente romano"));
        clickRow(a, "Itinerarios");
        clickRow(a, "Ruta del río");
        assertStarted(a, ItineraryActivity.class);
        clickRow(a, "Ver todos");
        TestSupport.waitUntil(() -> inList(a, "Ruta del casco antiguo"));
        clickListRow(a, "Ruta del casco antiguo");
        assertStarted(a, ItineraryActivity.class);
    }

    @Test
    public void eachDrawerItemOpensItsScreen() {
        MainActivity a = start();
        Object[][] table = {{"Mis rutas", MyRoutesActivity.class}, {"Mis cupones", MyCouponsActivity.class},
                {"Mis notificaciones", MyNotificationsActivity.class}, {"Leer QR", QRActivity.class},
                {"Mapa", MapActivity.class}, {"Noticias", NewsActivity.class}, {"Eventos", EventsActivity.class}};
        for (Object[] row : table) {
            clickRow(a, (String) row[0]);
            assertStarted(a, (Class<?>) row[1]);
        }
        clickRow(a, "Acerca de");
        TestSupport.waitUntil(() -> inList(a, "Calixtina te acompaña"));
        clickRow(a, "Inicio");
        assertStarted(a, MainActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void englishIsStoredAndRestartsWithEnglishRequests() {
        int first = TestSupport.server().requests().size();
        MainActivity a = start();
        TestSupport.waitUntil(() -> apiRequests(first).size() >= 3);
        a.findViewById(R.id.ic_menu).performClick();
        a.findViewById(R.id.cb_english).performClick();
        assertEquals("en", a.getSharedPreferences("LanguagesPreferences", Context.MODE_PRIVATE).getString("lang", null));
        assertTrue(a.isFinishing());
        int before = TestSupport.server().requests().size();
        MainActivity b = Robolectric.buildActivity(MainActivity.class, assertStarted(a, MainActivity.class)).setup().get();
        TestSupport.waitUntil(() -> inList(b, "Church of Santa María"));
        assertTrue(apiRequests(before).get(0).startsWith("/en/"));
    }

    @Test
    public void pullToRefreshDeletesCacheAndRestarts() throws Exception {
        MainActivity a = start();
        TestSupport.waitUntil(() -> inList(a, "Iglesia de Santa María"));
        File stale = new File(a.getFilesDir(), "stale");
        assertTrue(stale.createNewFile());
        // The pull gesture ends in the layout's refresh listener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(a.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        assertFalse(stale.exists());
        assertTrue(a.isFinishing());
        assertStarted(a, MainActivity.class);
    }

    @Test
    public void backPopsThenAsksAgainThenFinishes() {
        MainActivity a = start();
        clickRow(a, "Itinerarios");
        clickRow(a, "Ver todos");
        assertEquals(2, a.getSupportFragmentManager().getBackStackEntryCount());
        a.onBackPressed();
        assertEquals(1, a.getSupportFragmentManager().getBackStackEntryCount());
        assertNull(ShadowToast.getLatestToast());
        a.onBackPressed();
        assertEquals("Pulsa otra vez para salir", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void grantedLocationIsSaved() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity a = start();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(42.9);
        location.setLongitude(-8.5);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
        DataManager data = CalixtinaApp.getAppComponent().getDataManager();
        TestSupport.waitUntil(() -> data.getLastLocation() != null);
        assertEquals(42.9, data.getLastLocation().latitude, 1e-6);
        assertEquals(-8.5, data.getLastLocation().longitude, 1e-6);
    }

    @Test
    public void validTokenShowsNotificationsOnce() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("calixtina_prefs", Context.MODE_PRIVATE)
                .edit().putString("token", "tok-ana-0001").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        a.findViewById(R.id.ic_menu).performClick();
        TestSupport.waitUntil(() -> texts(a.getWindow().getDecorView(), "Notificaciones", new ArrayList<>()).size() == 1);
        int validations = validations();
        controller.pause().resume();
        TestSupport.waitUntil(() -> validations() > validations);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(1, texts(a.getWindow().getDecorView(), "Notificaciones", new ArrayList<>()).size());
        clickRow(a, "Notificaciones");
        assertStarted(a, NotificationsActivity.class);
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The API requests (not images) since the given index of the request log. */
    private static List<String> apiRequests(int from) {
        List<String> all = TestSupport.server().requests();
        List<String> out = new ArrayList<>();
        for (String path : all.subList(from, all.size())) {
            if (!path.startsWith("/img/")) out.add(path);
        }
        return out;
    }

    private static int validations() {
        int count = 0;
        for (String path : TestSupport.server().requests()) {
            if (path.endsWith("/token/validate")) count++;
        }
        return count;
    }

    /** Opens the drawer and clicks the row named exactly so, once it shows. */
    private static void clickRow(MainActivity a, String name) {
        a.findViewById(R.id.ic_menu).performClick();
        View decor = a.getWindow().getDecorView();
        TestSupport.waitUntil(() -> !texts(decor, name, new ArrayList<>()).isEmpty());
        ((View) texts(decor, name, new ArrayList<>()).get(0).getParent()).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static boolean inList(MainActivity a, String text) {
        return TestSupport.findText(a.findViewById(R.id.container_for_fragments_main), text) != null;
    }

    private static void clickListRow(MainActivity a, String text) {
        RecyclerView recycler = a.findViewById(R.id.recycler);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (TestSupport.findText(recycler.getChildAt(i), text) != null) recycler.getChildAt(i).performClick();
        }
    }

    /** The intent of the next started activity, asserting its class (waits for a delayed start). */
    private static Intent assertStarted(MainActivity a, Class<?> activity) {
        Intent[] next = new Intent[1];
        TestSupport.waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(activity.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The shown TextViews whose text is exactly the given one. */
    private static List<TextView> texts(View view, String text, List<TextView> out) {
        if (!view.isShown()) return out;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), text, out);
        }
        return out;
    }
}
