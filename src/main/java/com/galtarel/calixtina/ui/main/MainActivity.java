/*
 * Runs the app's main screen, which shows a home content list, a navigation drawer with categories
 * and itineraries, and switches for Bluetooth beacon services. onCreate first applies the language
 * saved under "lang", then injects and attaches the presenter, builds the toolbar and drawer,
 * loads the home fragment, asks about location permission and requests drawer data. The presenter
 * answers through the MainContract.View callbacks, which fill the drawer and clear its loading
 * flags. Drawer clicks either swap the root fragment or start another activity. Service switches
 * pass through the generated permission dispatcher for fine location and then post EventBus events
 * rather than calling the services directly.
 */
package com.galtarel.calixtina.ui.main;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.galtarel.calixtina.R;
import com.galtarel.calixtina.data.Category;
import com.galtarel.calixtina.data.events.OnStartLiveService;
import com.galtarel.calixtina.data.events.OnStartLiveServiceOnFire;
import com.galtarel.calixtina.data.events.OnSwitchButtonServiceEvent;
import com.galtarel.calixtina.data.model.Itinerary;
import com.galtarel.calixtina.data.service.BluetoothService;
import com.galtarel.calixtina.data.service.live.BluetoothLiveService;
import com.galtarel.calixtina.data.service.liveOnFire.BluetoothLiveOnFireService;
import com.galtarel.calixtina.ui.about.AboutFragment;
import com.galtarel.calixtina.ui.base.BaseActivity;
import com.galtarel.calixtina.ui.bluewalk.BlueWalkActivity;
import com.galtarel.calixtina.ui.coupons.CouponsFragment;
import com.galtarel.calixtina.ui.events.EventsActivity;
import com.galtarel.calixtina.ui.home.ContentListFragment;
import com.galtarel.calixtina.ui.home.ContentPresenter;
import com.galtarel.calixtina.ui.itineraries.single.ItineraryActivity;
import com.galtarel.calixtina.ui.main.drawer.MainDrawer;
import com.galtarel.calixtina.ui.map.MapActivity;
import com.galtarel.calixtina.ui.mycoupons.MyCouponsActivity;
import com.galtarel.calixtina.ui.mynotifications.MyNotificationsActivity;
import com.galtarel.calixtina.ui.myroutes.MyRoutesActivity;
import com.galtarel.calixtina.ui.news.NewsActivity;
import com.galtarel.calixtina.ui.notifications.NotificationsActivity;
import com.galtarel.calixtina.ui.promotions.PromotionsActivity;
import com.galtarel.calixtina.ui.qr.QRActivity;
import com.galtarel.calixtina.util.AndroidUtils;
import com.galtarel.calixtina.util.SimpleLocation;

import java.io.File;
import java.util.List;
import java.util.Locale;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import timber.log.Timber;

@RuntimePermissions
public class MainActivity extends BaseActivity<MainPresenter> implements
        MainContract.View, Drawer.OnDrawerItemClickListener,
        OnDrawerSubItemClickListener{

    /**
     * Window in milliseconds within which a second back press on the root screen closes the
     * activity.
     */
    private static final long WAIT_TIME = 2000L;

    /**
     * Explicit intent for this screen, also used to restart it after a language change or a tap on
     * the home drawer item.
     */
    public static Intent getCallingIntent(Context c) {
        return new Intent(c,MainActivity.class);
    }

    /**
     * Built in setDrawer during onCreate; callbacks such as onCategoriesLoaded and
     * checkServiceButton dereference it, so it must exist before data loads or onResume runs.
     */
    MainDrawer mDrawer;

    public MainToolbar mMainToolbar;

    /**
     * Home list fragment, loaded as the root of the main fragment container.
     */
    ContentListFragment mPlacesListFragment;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.toolbar_title)
    TextView mTextToolbarTitle;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipe;

    /**
     * Time of the last back press that showed the "press again" toast; 0 until the first such
     * press.
     */
    private long TOUCH_TIME = 0;
    /**
     * Private "LanguagesPreferences" file whose "lang" key, defaulting to "es", chooses the UI
     * locale here and in the drawer header.
     */
    SharedPreferences preferences;


    @Override protected void onCreate(Bundle savedInstanceState) {

        // The stored locale is pushed into the resources before super.onCreate so that views and
        // strings created afterwards use the chosen language.
        preferences = getSharedPreferences("LanguagesPreferences", MODE_PRIVATE);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.setLocale(new Locale(preferences.getString("lang", "es")));
        res.updateConfiguration(conf, dm);

        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);

        // Attached only after injection, because mPresenter is supplied by the activity component.
        mPresenter.attachView(this);

        // Created before setTransparentToolbar, which delegates to mMainToolbar.
        mMainToolbar = new MainToolbar(this,mToolbar,mTextToolbarTitle);
        // Must run before getData, because loadCategories and loadItineraries set loading flags on
        // mDrawer.
        setDrawer();

        if(mPlacesListFragment == null){
            mPlacesListFragment = ContentListFragment.newInstance(ContentPresenter.ContentType.HOME,0);
            loadRootFragment(R.id.container_for_fragments_main,mPlacesListFragment);
        }
        setTransparentToolbar(true);

        // The answer comes back through onPermissionLocationGranted, onPermissionLocationDenied or
        // onPermissionLocationNeverAsk.
        mPresenter.checkForLocationPermission();
        getData();

        // Pull to refresh deletes every entry directly inside the app's internal files directory,
        // then starts a fresh instance with CLEAR_TOP and NEW_TASK and finishes this one, so all
        // data is requested again from scratch.
        mSwipe.setOnRefreshListener(() -> {

            File[] files = getApplication().getFilesDir().listFiles();
            for(File file: files) file.delete();

            Intent intent = new Intent(this,MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        });


    }

    /**
     * Runs on every return to the screen, so the service switches follow the real service state
     * and the notifications button follows the login state.
     */
    @Override protected void onResume() {
        super.onResume();
        stateMain();
        checkServiceButton();
        mPresenter.checkUserAuth();

    }

    /**
     * Only the home button does anything (it opens the drawer), yet true is returned for every
     * item, so no menu event reaches other handlers.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            mDrawer.getDrawer().openDrawer();

        return true;
    }

    @Override protected int getLayout() {
        return R.layout.activity_main;
    }

    /**
     * Set up the drawer
     */
    private void setDrawer(){


        // This activity receives the drawer's category and itinerary clicks through
        // onClickPlaceWithCategory and onClickItineraryWithId.
        mDrawer = new MainDrawer(this);

        mDrawer.setSubItemListener(this);

        mDrawer.getDrawer().getDrawerLayout().setFitsSystemWindows(true);

        // The layout's own menu icon opens the drawer as well as the toolbar home button.
        findViewById(R.id.ic_menu).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mDrawer.getDrawer().openDrawer();
            }
        });
        // The header's language choice starts on the stored language. Picking cb_spain stores
        // "es", and any other option stores "en". Nothing happens when the picked language is
        // already stored, which avoids a restart loop when the radio group is first checked.
        mDrawer.getHeader().withSpinner(preferences.getString("lang", "es"), new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.cb_spain) {

                    if (!preferences.getString("lang", "es").equals("es")) {
                        preferences.edit().putString("lang", "es").apply();

                        Resources res = getResources();
                        DisplayMetrics dm = res.getDisplayMetrics();
                        Configuration conf = res.getConfiguration();
                        conf.setLocale(new Locale("es"));
                        res.updateConfiguration(conf, dm);

                        // Finishing and restarting makes the new instance run onCreate, which
                        // reapplies the locale from preferences and rebuilds every view in the new
                        // language.
                        Intent intent = getCallingIntent(MainActivity.this);
                        finish();
                        startActivity(intent);
                    }
                } else {
                    if (!preferences.getString("lang", "es").equals("en")) {
                        preferences.edit().putString("lang", "en").apply();

                        Resources res = getResources();
                        DisplayMetrics dm = res.getDisplayMetrics();
                        Configuration conf = res.getConfiguration();
                        conf.setLocale(new Locale("en"));
                        res.updateConfiguration(conf, dm);

                        Intent intent = getCallingIntent(MainActivity.this);
                        finish();
                        startActivity(intent);
                    }

                }

            }
        });



    }

    /**
     * Drawer identifiers are matched as ints. Unknown identifiers fall through and are ignored,
     * and every click returns true.
     */
    @Override public boolean onItemClick(View v, int position, IDrawerItem drawerItem) {

        Timber.i("on item click drawer"+drawerItem.getIdentifier());

        switch ((int)drawerItem.getIdentifier()){
            case 7:
                //About
                mDrawer.getDrawer().closeDrawer();
                // About replaces the root fragment in the main container; the filter button is
                // hidden because it does not apply there.
                loadRootFragment(R.id.container_for_fragments_main,AboutFragment.newInstance(),false,false);
                setTransparentToolbar(true);
                mMainToolbar.showFilterButton(false);
                break;
            case 12:
                //walk
                MainActivityPermissionsDispatcher.startWalkWithPermissionCheck(this);
                break;
            case 16:
                //scanner qr
                startActivity(QRActivity.getCallingIntent(this));
                break;
            case 17:
                //my coupons
                startActivity(MyCouponsActivity.getCallingIntent(this));
                break;
            case 18:
                startActivity(PromotionsActivity.getCallingIntent(this));
                break;
            case 10:
                //myRoutes
                startActivity(MyRoutesActivity.getCallingIntent(this));
                break;
            case 9:
                //events
                startActivity(EventsActivity.getCallingIntent(this));
                break;
            case 2:
                //map
                mDrawer.getDrawer().closeDrawer();
                // MapActivity is started only once the close animation ends. The listener then
                // removes itself so that later drawer closes do not open the map again.
                mDrawer.getDrawer().setOnDrawerListener(new Drawer.OnDrawerListener() {
                    @Override public void onDrawerSlide(View drawerView, float slideOffset) {

                    }

                    @Override public void onDrawerOpened(View drawerView) {

                    }

                    @Override public void onDrawerClosed(View drawerView) {
                        startActivity(MapActivity.getCallingIntent(MainActivity.this));
                        mDrawer.getDrawer().setOnDrawerListener(null);
                    }
                });

                break;
            case 61:
                //coupons
                mDrawer.getDrawer().closeDrawer();
                loadRootFragment(R.id.container_for_fragments_main,CouponsFragment.newInstance(),false,false);
                setTransparentToolbar(true);
                mMainToolbar.showFilterButton(false);
                break;
            case 1:
                //home
                mDrawer.getDrawer().closeDrawer();
                // Home restarts the whole activity after the drawer closes, which returns to a
                // fresh home fragment and reloaded drawer data.
                mDrawer.getDrawer().setOnDrawerListener(new Drawer.OnDrawerListener() {
                    @Override public void onDrawerSlide(View drawerView, float slideOffset) {

                    }

                    @Override public void onDrawerOpened(View drawerView) {

                    }

                    @Override public void onDrawerClosed(View drawerView) {

                        mMainToolbar.showFilterButton(false);
                        finish();
                        startActivity(getCallingIntent(MainActivity.this));




                    }
                });

                break;
            case 8:
                //NEWS
                startActivity(NewsActivity.getCallingIntent(this));
                break;

            case 14:
                //my notifications
                startActivity(MyNotificationsActivity.getCallingIntent(this));
                break;

            case 20:
                //notifications
                startActivity(NotificationsActivity.getCallingIntent(this));
                break;
        }

        return true;
    }

    @Override protected void initInject() {
        getActivityComponent().inject(this);
    }

    /**
     * Presenter callback for getCategoriesPlaces; it replaces the drawer categories and clears the
     * spinner set in loadCategories.
     */
    @Override public void onCategoriesLoaded(List<Category> categories) {

        mDrawer.setCategories(categories);
        mDrawer.setLoadingCategories(false);

    }

    /**
     * Presenter callback for getItineraries, paired with loadItineraries in the same way.
     */
    @Override public void onItinerariesLoaded(List<Itinerary> itineraries) {
        mDrawer.setItineraries(itineraries);
        mDrawer.setLoadingItineraries(false);

    }

    /**
     * Each location fix is only handed back to the presenter to be stored.
     */
    @Override public void onLocationUpdate(Location location) {

        mPresenter.saveLastLocation(location);
    }

    @Override public void onAddressUpdate(Address address) {

        Timber.i("on address updated:"+ SimpleLocation.getAddressText(address));

    }

    @Override public void onLocationSettingsUnsuccessful() {
        Timber.e("on location settings unsuccessful");
    }

    /**
     * Location updates start only here, once the presenter reports the permission as granted.
     */
    @Override public void onPermissionLocationGranted() {

        Timber.i("on permission location ok");
        mPresenter.startLocationRefresh();
    }

    @Override public void onPermissionLocationDenied() {

        Timber.i("show dialog permission denied");
    }

    @Override public void onPermissionLocationNeverAsk() {
        Timber.i(" permission locatioon denied for ever");
    }

    /**
     * A logged-in user gets the notifications button; false leaves the drawer unchanged rather
     * than hiding the button.
     */
    @Override public void onUserLogged(boolean logged) {

        if(logged){
            mDrawer.showButtonNotifications();
        }
    }

    /**
     * Both requests run in parallel; each clears its own loading flag in its callback.
     */
    private void getData(){
        loadCategories();
        loadItineraries();
    }

    private void loadCategories(){
        mDrawer.setLoadingCategories(true);
        mPresenter.getCategoriesPlaces();
    }
    private void loadItineraries(){
        mDrawer.setLoadingItineraries(true);
        mPresenter.getItineraries();
    }


    /**
     * With more than one back-stack entry, back pops a fragment so the root remains. On the root,
     * a first press at t=10000 stores TOUCH_TIME and shows a toast; a press at 11500 is 1500 <
     * 2000 and finishes; a press at 12500 is 2500, so it starts a new window instead.
     */
    @Override public void onBackPressedSupport() {

        if(getSupportFragmentManager().getBackStackEntryCount()>1){
            pop();
        } else if (System.currentTimeMillis() - TOUCH_TIME < WAIT_TIME) {
            finish();
        } else {
            TOUCH_TIME = System.currentTimeMillis();
            Toast.makeText(this, getString(R.string.press_again), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fragment transitions in this activity slide horizontally.
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    /**
     * The category list is pushed on top of the current fragment, so back returns to the previous
     * one.
     */
    @Override public void onClickPlaceWithCategory(int categoryId) {

        setTransparentToolbar(true);

        start(ContentListFragment.newInstance(ContentPresenter.ContentType.PLACES_FROM_CATEGORY,categoryId));

        mDrawer.getDrawer().closeDrawer();

    }

    @Override public void onClickItineraryWithId(int itineraryId) {

        setTransparentToolbar(true);

        // -1 stands for "all itineraries"
        if(itineraryId == -1){
            start(ContentListFragment.newInstance(ContentPresenter.ContentType.ITINERARIES_ALL,itineraryId));
        }else{
            startActivity(ItineraryActivity.getCallingIntent(this,itineraryId));
        }

        mDrawer.getDrawer().closeDrawer();

    }

    /**
     * A transparent toolbar lets the container fill the screen under it with zero margins. An
     * opaque one gives the container a top margin equal to the toolbar's layout height, so content
     * starts below it.
     */
    public void setTransparentToolbar(boolean transparent){
        mMainToolbar.setTransparent(transparent);
        if(transparent){
            AndroidUtils.setMargins(findViewById(R.id.container_for_fragments_main),0,0,0,0);
        }else{
            AndroidUtils.setMargins(findViewById(R.id.container_for_fragments_main),0,mToolbar.getLayoutParams().height,0,0);
        }
    }

    /**
     * Posts the main service state. Turning it off also posts stop events for the live and on-fire
     * services and unchecks their toggles, so neither stays on without the main service.
     */
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    public void callServiceBluetooth(boolean enable){

        EventBus.getDefault().post(new OnSwitchButtonServiceEvent(enable));

        if(!enable){
            EventBus.getDefault().post(new OnStartLiveService(false));
            EventBus.getDefault().post(new OnStartLiveServiceOnFire(false));
            mDrawer.enableToggleServiceLiveService(false);
            mDrawer.enableToggleServiceLiveOnFireService(false);
        }
    }

    /**
     * Enabling goes through startLive, which also turns the main service on; disabling stops only
     * the live service.
     */
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    public void callServiceBluetoothLive(boolean enable){
        if(enable){
            startLive();
        }else{
            EventBus.getDefault().post(new OnStartLiveService(false));
        }
    }

    /**
     * Same pattern as the live switch, but for the on-fire service through startLiveOnFire.
     */
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    public void callServiceBluetoothLiveOnFire(boolean enable){
        if(enable){
            startLiveOnFire();
        }else{
            EventBus.getDefault().post(new OnStartLiveServiceOnFire(false));
        }
    }

    /**
     * Each switch entry point routes through the generated dispatcher, so the matching callService
     * method runs only once fine location is granted.
     */
    public void onSwitchBeaconService(boolean checked) {
        MainActivityPermissionsDispatcher.callServiceBluetoothWithPermissionCheck(this,checked);
    }

    public void onSwitchBeaconServiceLive(boolean checked) {
        MainActivityPermissionsDispatcher.callServiceBluetoothLiveWithPermissionCheck(this,checked);
    }

    public void onSwitchBeaconServiceLiveOnFire(boolean checked) {
        MainActivityPermissionsDispatcher.callServiceBluetoothLiveOnFireWithPermissionCheck(this,checked);
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * On denial, the main service toggle is unchecked so the UI does not show a service that was
     * never started.
     */
    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    void showDeniedForBluetooth() {
        mDrawer.enableToggleService(false);
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    void showNeverAskForBluetooth() {
        mDrawer.enableToggleService(false);
    }

    /**
     * Toggles are first set from each service's isRunning. If there is no adapter, Bluetooth is
     * off, or the device lacks the Bluetooth feature, the main toggle is forced off, and a running
     * main service is told to stop. The live toggles are not reset in that case.
     */
    private void checkServiceButton(){

        mDrawer.enableToggleService(BluetoothService.isRunning(this));
        mDrawer.enableToggleServiceLiveService(BluetoothLiveService.isRunning(this));
        mDrawer.enableToggleServiceLiveOnFireService(BluetoothLiveOnFireService.isRunning(this));

        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled() || !getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) {
            mDrawer.enableToggleService(false);
            if(BluetoothService.isRunning(this)){
                EventBus.getDefault().post(new OnSwitchButtonServiceEvent(false));
            }
        }

    }

    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    public void startWalk(){
        startActivity(BlueWalkActivity.getCallingIntent(this));
    }

    /**
     * The main service is switched on before the live service is started, so the live service runs
     * with the main one active.
     */
    public void startLive(){
        mDrawer.enableToggleService(true);
        EventBus.getDefault().post(new OnSwitchButtonServiceEvent(true));
        EventBus.getDefault().post(new OnStartLiveService(true));
    }

    /**
     * Same order as startLive, but starting the on-fire service.
     */
    public void startLiveOnFire(){
        mDrawer.enableToggleService(true);
        EventBus.getDefault().post(new OnSwitchButtonServiceEvent(true));
        EventBus.getDefault().post(new OnStartLiveServiceOnFire(true));
    }



}
