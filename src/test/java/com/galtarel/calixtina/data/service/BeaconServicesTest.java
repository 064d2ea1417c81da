/*
 * Drives the beacon features through their UI switches and checks which Bluetooth services run and
 * what they do when beacons are seen. Robolectric does not run services by itself, so runRequests
 * plays the system's part: it creates each service the app asked to start and destroys each one
 * asked to stop, keeping live instances in mRunning by class name. scan then feeds a built
 * advertisement to every registered scan callback. setUp makes Bluetooth, location permission and
 * the Bluetooth feature available before each test, and stopAll destroys whatever is still running
 * so that no service carries into the next test.
 */
package com.galtarel.calixtina.data.service;

import static com.galtarel.calixtina.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galtarel.calixtina.R;
import com.galtarel.calixtina.TestSupport;
import com.galtarel.calixtina.data.service.live.BluetoothLiveService;
import com.galtarel.calixtina.data.service.liveOnFire.BluetoothLiveOnFireService;
import com.galtarel.calixtina.ui.main.MainActivity;
import com.galtarel.calixtina.ui.music.MusicPlayerActivity;
import com.galtarel.calixtina.ui.mynotifications.MyNotificationsActivity;
import com.galtarel.calixtina.ui.notifications.NotificationsActivity;
import com.galtarel.calixtina.ui.places.single.PlaceActivity;
import com.galtarel.calixtina.ui.services.ServicesActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The beacon switches run the services; the Bluetooth shadows hand their scan iBeacon frames. */
@RunWith(RobolectricTestRunner.class)
public class BeaconServicesTest {

    /**
     * Services created by runRequests, keyed by class name so a repeated start request does not
     * create a duplicate.
     */
    private final Map<String, Service> mRunning = new HashMap<>();
    private final Application mApp = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void setUp() {
        // Sets up front every prerequisite the scan path may check: an enabled adapter, fine
        // location permission and the Bluetooth system feature.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(mApp.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
    }

    @After
    public void stopAll() {
        // Destroys the services a test left running.
        mRunning.values().forEach(Service::onDestroy);
    }

    @Test
    public void drawerSwitchAndLiveMode() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View decor = main.get().getWindow().getDecorView();
        // The click only queues a start request; runRequests must follow before any service exists
        // and scans.
        liveSwitch(decor).performClick();
        runRequests();
        // Two sightings of minor 1 plus one of unknown minor 70 leave a single notification: the
        // repeat adds none and the unknown beacon adds none.
        scan(1);
        scan(1);
        scan(70); // unknown
        NotificationManager manager = mApp.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).size());
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Baliza de la iglesia", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Reads the tap target from the intent saved inside the notification's PendingIntent.
        assertEquals(PlaceActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // My notifications: newest first; a row opens its content.
        scan(2);
        MyNotificationsActivity list = Robolectric.buildActivity(MyNotificationsActivity.class).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recycler);
        // The list loads asynchronously, so the test waits for both rows before reading the first.
        waitUntil(() -> recycler.getChildCount() == 2);
        assertNotNull(TestSupport.findText(recycler.getChildAt(0), "Audioguía del puente"));
        // Minor 2's content opens the music player, whereas minor 1's opened a place.
        recycler.getChildAt(0).performClick();
        assertEquals(MusicPlayerActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // Pausing and resuming re-reads the stored live state, so the switch must come back
        // checked.
        main.pause().resume();
        assertTrue(liveSwitch(decor).isChecked());
        liveSwitch(decor).performClick();
        runRequests();
        // Switching live mode off stops only the live service; the base BluetoothService keeps
        // running.
        assertTrue(BluetoothService.isRunning(mApp) && !BluetoothLiveService.isRunning(mApp));
        // With the adapter disabled, the next resume asks for the base service to stop too, and
        // runRequests applies that request.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        main.pause().resume();
        runRequests();
        assertFalse(BluetoothService.isRunning(mApp));
    }

    @Test
    public void servicesScreenAndOnFireMode() throws Exception {
        ServicesActivity services = Robolectric.buildActivity(ServicesActivity.class).setup().get();
        SwitchCompat onFire = services.findViewById(R.id.switch_item_service_1);
        SwitchCompat live = services.findViewById(R.id.switch_item_service_2);
        // Opening the screen alone must not request any service.
        assertNull(shadowOf(mApp).peekNextStartedService());
        onFire.performClick();
        runRequests();
        // Seeing minor 2 twice in on-fire mode opens the music player once; a second recorded
        // start would fail the assertNull below.
        scan(2);
        scan(2);
        Intent opened = shadowOf(mApp).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), opened.getComponent().getClassName());
        // The activity is started from the application context rather than an activity, which
        // Android requires to carry NEW_TASK.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(shadowOf(mApp).getNextStartedActivity());

        live.performClick();
        runRequests();
        // A freshly built screen must show both switches on, so their state is stored outside the
        // first activity instance.
        ServicesActivity again = Robolectric.buildActivity(ServicesActivity.class).setup().get();
        assertTrue(again.<SwitchCompat>findViewById(R.id.switch_item_service_1).isChecked()
                && again.<SwitchCompat>findViewById(R.id.switch_item_service_2).isChecked());
        // Only the live switch is clicked here, yet the check below expects the on-fire switch off
        // and every beacon service stopped as well.
        live.performClick();
        runRequests();
        assertFalse(live.isChecked() || onFire.isChecked() || BluetoothService.isRunning(mApp)
                || BluetoothLiveService.isRunning(mApp) || BluetoothLiveOnFireService.isRunning(mApp));
    }

    @Test
    public void notificationsRegistersBeacon() {
        // Stores a session token under the prefs file and key the app reads it from, so the screen
        // can make its registration call.
        mApp.getSharedPreferences("calixtina_prefs", 0).edit().putString("token", "tok-ana-0001").commit();
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        EditText major = screen.findViewById(R.id.edit_major);
        // An eleven-digit major is cut to its first five digits, so the field caps input at five
        // characters.
        major.setText("99999999999");
        assertEquals("99999", major.getText().toString());
        major.setText("100");
        ((EditText) screen.findViewById(R.id.edit_minor)).setText("1");
        screen.findViewById(R.id.button_register).performClick();
        // Registration answers asynchronously, so the test waits until the confirmation text is
        // shown.
        waitUntil(() -> TestSupport.showsText(screen, "registrada para Ana Pereira"));
    }

    /** Creates or destroys the services the app asked to start or stop, as the system would. */
    private void runRequests() throws Exception {
        // Drains every queued start request; a class already in mRunning is not set up again, so
        // repeated starts keep one instance.
        for (Intent i; (i = shadowOf(mApp).getNextStartedService()) != null; ) {
            String name = i.getComponent().getClassName();
            if (!mRunning.containsKey(name)) {
                mRunning.put(name, Robolectric.setupService(Class.forName(name).asSubclass(Service.class)));
            }
        }
        // Stop requests for a service that was never created are skipped.
        for (Intent i; (i = shadowOf(mApp).getNextStoppedService()) != null; ) {
            Service service = mRunning.remove(i.getComponent().getClassName());
            if (service != null) {
                service.onDestroy();
            }
        }
    }

    /**
     * Callbacks the app registered with the shadow LE scanner; the set stays empty until some
     * service starts scanning.
     */
    private static Set<ScanCallback> scans() {
        return shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks();
    }

    /** Hands the scans, once started, an iBeacon frame: Apple's 0x02 0x15, UUID, major 100, minor, tx. */
    private static void scan(int minor) {
        byte[] adv = {0x1A, (byte) 0xFF, 0x4C, 0, 2, 0x15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 100, 0, (byte) minor, -59};
        ScanResult result = new ScanResult(null, ScanRecord.parseFromBytes(adv), -60, 0);
        // Fails after five seconds if no service has registered a scan callback.
        waitUntil(() -> !scans().isEmpty());
        for (ScanCallback callback : scans()) {
            // Every registered callback gets the same result, so each running scan sees the frame.
            callback.onScanResult(1, result);
        }
    }

    /** The drawer's live-beacons switch, the only switch MainActivity shows. */
    private static SwitchCompat liveSwitch(View view) {
        // Depth-first search of the view tree that returns the first SwitchCompat found, or null.
        if (view instanceof SwitchCompat) {
            return (SwitchCompat) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SwitchCompat found = liveSwitch(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
