package com.galtarel.calixtina.data.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.galtarel.calixtina.R;
import com.galtarel.calixtina.TestSupport;
import com.galtarel.calixtina.app.CalixtinaApp;
import com.galtarel.calixtina.data.events.OnForceStopService;
import com.galtarel.calixtina.data.events.OnStartLiveService;
import com.galtarel.calixtina.data.events.OnSwitchButtonServiceEvent;
import com.galtarel.calixtina.data.service.live.BluetoothLiveService;
import com.galtarel.calixtina.data.service.liveOnFire.BluetoothLiveOnFireService;
import com.galtarel.calixtina.ui.main.MainActivity;
import com.galtarel.calixtina.ui.music.MusicPlayerActivity;
import com.galtarel.calixtina.ui.mynotifications.MyNotificationsActivity;
import com.galtarel.calixtina.ui.notifications.NotificationsActivity;
import com.galtarel.calixtina.ui.places.single.PlaceActivity;
import com.galtarel.calixtina.ui.services.ServicesActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowNotificationManager;

/** The beacon jobs: the switches run the services, whose scan gets iBeacon frames from the shadows. */
@RunWith(RobolectricTestRunner.class)
public class BeaconServicesTest {

    private final Map<String, org.robolectric.android.controller.ServiceController<? extends Service>> mRunning = new HashMap<>();
    private Application mApp;

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(mApp.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
    }

    @After
    public void stopAll() throws Exception {
        post(new OnForceStopService());
    }

    @Test
    public void drawerSwitchRunsServicesAndTogglesResync() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        liveSwitch(main.get()).performClick();
        runRequests();
        assertTrue(BluetoothService.isRunning(mApp) && BluetoothLiveService.isRunning(mApp));
        main.pause().resume();
        assertTrue(liveSwitch(main.get()).isChecked());
        liveSwitch(main.get()).performClick();
        runRequests();
        assertFalse(BluetoothLiveService.isRunning(mApp));
        assertTrue(BluetoothService.isRunning(mApp));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        main.pause().resume();
        runRequests();
        assertFalse(BluetoothService.isRunning(mApp));
    }

    @Test
    public void liveModeNotifiesKnownBeaconOnce() throws Exception {
        startLive();
        scan(100, 1, -60);
        scan(100, 1, -60);
        scan(7, 7, -40);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(1, notifications.size());
        Notification n = notifications.getAllNotifications().get(0);
        assertEquals("Baliza de la iglesia", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(PlaceActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(Arrays.asList(91), CalixtinaApp.getAppComponent().getDataManager().getNotifications());
    }

    @Test
    public void onFireOpensContentOnce() throws Exception {
        ServicesActivity services = Robolectric.buildActivity(ServicesActivity.class).setup().get();
        services.findViewById(R.id.switch_item_service_1).performClick();
        runRequests();
        assertTrue(BluetoothLiveOnFireService.isRunning(mApp));
        waitScanning();
        scan(100, 2, -60);
        scan(100, 2, -60);
        ShadowApplication app = shadowOf(mApp);
        Intent opened = app.getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void servicesSwitchesShowStateAndOffStopsAll() throws Exception {
        startLive();
        ServicesActivity services = Robolectric.buildActivity(ServicesActivity.class).setup().get();
        CompoundButton onFire = services.findViewById(R.id.switch_item_service_1);
        CompoundButton live = services.findViewById(R.id.switch_item_service_2);
        assertTrue(live.isChecked() && !onFire.isChecked());
        assertNull(shadowOf(mApp).peekNextStartedService());
        ForceStops forceStops = new ForceStops();
        EventBus.getDefault().register(forceStops);
        live.performClick();
        EventBus.getDefault().unregister(forceStops);
        runRequests();
        assertTrue(!live.isChecked() && !onFire.isChecked() && forceStops.count > 0);
        assertFalse(BluetoothService.isRunning(mApp) || BluetoothLiveService.isRunning(mApp));
    }

    @Test
    public void myNotificationsListsNewestFirstAndRowOpensContent() throws Exception {
        startLive();
        scan(100, 1, -60);
        scan(100, 2, -60);
        MyNotificationsActivity list = Robolectric.buildActivity(MyNotificationsActivity.class).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recycler);
        TestSupport.waitUntil(() -> recycler.getAdapter().getItemCount() == 2);
        RecyclerView.ViewHolder first = recycler.getAdapter().createViewHolder(recycler, 0);
        recycler.getAdapter().bindViewHolder(first, 0);
        assertEquals("Audioguía del puente", ((TextView) first.itemView.findViewById(R.id.text_item_title)).getText().toString());
        first.itemView.performClick();
        assertEquals(MusicPlayerActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationsRegistersBeaconForTokenUser() {
        mApp.getSharedPreferences("calixtina_prefs", Context.MODE_PRIVATE).edit().putString("token", "tok-ana-0001").commit();
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edit_major)).setText("100");
        ((EditText) screen.findViewById(R.id.edit_minor)).setText("1");
        screen.findViewById(R.id.button_register).performClick();
        TestSupport.waitUntil(() -> TestSupport.showsText(screen, "Baliza de la iglesia registrada para Ana Pereira"));
    }

    /** Records OnForceStopService posts. */
    public static class ForceStops {
        int count;

        @Subscribe
        public void on(OnForceStopService event) {
            count++;
        }
    }

    /** The main service and live mode started as MainActivity.startLive posts them, scanning. */
    private void startLive() throws Exception {
        post(new OnSwitchButtonServiceEvent(true));
        post(new OnStartLiveService(true));
        waitScanning();
    }

    private void post(Object event) throws Exception {
        EventBus.getDefault().post(event);
        runRequests();
    }

    /** What the system does with the app's start and stop requests: creates or destroys the services. */
    @SuppressWarnings("unchecked")
    private void runRequests() throws Exception {
        ShadowApplication app = shadowOf(mApp);
        for (Intent i; (i = app.getNextStartedService()) != null; ) {
            String name = i.getComponent().getClassName();
            if (!mRunning.containsKey(name)) {
                mRunning.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), i).create());
            }
            mRunning.get(name).startCommand(0, 1);
        }
        for (Intent i; (i = app.getNextStoppedService()) != null; ) {
            org.robolectric.android.controller.ServiceController<? extends Service> service = mRunning.remove(i.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
    }

    private static ShadowBluetoothLeScanner scanner() {
        return shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
    }

    private static void waitScanning() {
        TestSupport.waitUntil(() -> !scanner().getScanCallbacks().isEmpty());
    }

    /** Hands an iBeacon advertisement (flags, then Apple data 0x02 0x15, UUID, major, minor, tx) to the scans. */
    private static void scan(int major, int minor, int rssi) {
        byte[] adv = new byte[30];
        byte[] head = {2, 1, 6, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15};
        System.arraycopy(head, 0, adv, 0, head.length);
        adv[25] = (byte) (major >> 8);
        adv[26] = (byte) major;
        adv[27] = (byte) (minor >> 8);
        adv[28] = (byte) minor;
        adv[29] = (byte) -59;
        ScanResult result = new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"),
                ScanRecord.parseFromBytes(adv), rssi, 0);
        for (ScanCallback callback : scanner().getScanCallbacks()) {
            callback.onScanResult(1, result);
        }
    }

    /** The drawer's live-beacons switch, the only switch MainActivity shows. */
    private static SwitchCompat liveSwitch(MainActivity main) {
        return find(main.getWindow().getDecorView());
    }

    private static SwitchCompat find(View view) {
        if (view instanceof SwitchCompat) {
            return (SwitchCompat) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SwitchCompat found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
