/*
 * Builds and owns the main screen's navigation drawer: a header image, fixed entries, two
 * expandable lists filled later with categories and itineraries, and switches that pass their
 * state to the activity's beacon service methods. The constructor runs initDrawer, which creates
 * the items, attaches the switch listeners, adds items to a DrawerBuilder and builds the Drawer;
 * the update methods need that Drawer to exist. Plain item clicks go to the activity as the
 * drawer-wide listener, while sub-item clicks go through mSubItemListener, so setSubItemListener
 * must be called before the user opens either list.
 */
package com.galtarel.calixtina.ui.main.drawer;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.CompoundButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.interfaces.OnCheckedChangeListener;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.ExpandableDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;
import com.mikepenz.materialdrawer.model.SwitchDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.galtarel.calixtina.R;
import com.galtarel.calixtina.data.Category;
import com.galtarel.calixtina.data.model.Itinerary;
import com.galtarel.calixtina.ui.main.MainActivity;
import com.galtarel.calixtina.ui.main.OnDrawerSubItemClickListener;
import com.galtarel.calixtina.util.AlerterUtil;

import java.util.List;

public class MainDrawer {
    private MainActivity mActivity;

    /**
     * Built in initDrawer but not passed to the builder; showButtonNotifications adds it on demand
     * and finds any earlier copy by its identifier 20.
     */
    PrimaryDrawerItem mNotificationItem;
    /**
     * Expandable entries whose sub-items are added after the drawer exists: by setCategories and
     * setItineraries, and for itineraries also by the show-all entry added at the end of
     * initDrawer.
     */
    private ExpandableDrawerItem mCategoriesItem;
    private ExpandableDrawerItem mItinerariesItem;
    /**
     * The switches are kept as fields so the enableToggle methods can set their checked state from
     * outside and push it to the drawer.
     */
    public SwitchDrawerItem mBtnToggleBluetooth;
    public SwitchDrawerItem mBtnToggleLiveBeaconsAutoFire;
    public SwitchDrawerItem mBtnToggleLiveBeacons;

    /**
     * Stays null until builder.build() runs in initDrawer; every method that calls updateItem,
     * removeItem or addItem on it depends on that having happened.
     */
    private Drawer mDrawer = null;
    private AccountHeader mHeader;
    /**
     * Unset until setSubItemListener is called, and every sub-item click handler dereferences it,
     * so a sub-item click before then throws NullPointerException.
     */
    OnDrawerSubItemClickListener mSubItemListener;


    /**
     * Builds the whole drawer at once, so the activity passed in must already be able to resolve
     * colors and strings, because ContextCompat.getColor and getString are called on it straight
     * away.
     */
    public MainDrawer(MainActivity activity) {
        mActivity = activity;
        initDrawer();
    }

    public Drawer getDrawer() {
        return mDrawer;
    }

    public AccountHeader getHeader() {
        return mHeader;
    }

    private void initDrawer() {
        // Must run first, because the builder below passes mHeader to withAccountHeader and would
        // otherwise receive null.
        initHeader();

        mNotificationItem = new PrimaryDrawerItem()
                .withIdentifier(20L)
                .withIcon(R.drawable.ic_notifications)
                .withSelectedIconColor(ContextCompat.getColor(mActivity, R.color.primary))
                .withIconColor(ContextCompat.getColor(mActivity, R.color.grey))
                .withSelectable(false)
                .withName(mActivity.getString(R.string.drawer_item_notifications));

        mCategoriesItem = new ExpandableDrawerItem()
                .withIcon(R.drawable.ic_place)
                .withSelectedIconColor(ContextCompat.getColor(mActivity, R.color.primary))
                .withName(mActivity.getString(R.string.drawer_item_places))
                .withIdentifier(19L)
                .withSelectable(false);

        mItinerariesItem = new ExpandableDrawerItem()
                .withIcon(R.drawable.ic_place)
                .withSelectedIconColor(ContextCompat.getColor(mActivity, R.color.primary))
                .withName(mActivity.getString(R.string.drawer_item_itineraries))
                .withIdentifier(3L)
                .withSelectable(false);

        // The switches are created before the builder so that setBluetoohItems adds the same
        // live-beacons instance the listener below is attached to, and so the enable methods later
        // update that instance.
        mBtnToggleLiveBeacons = new SwitchDrawerItem()
                .withIdentifier(13L)
                .withIcon(R.drawable.alerter_ic_notifications)
                .withSelectedIconColor(ContextCompat.getColor(mActivity, R.color.primary))
                .withIconColor(ContextCompat.getColor(mActivity, R.color.grey))
                .withSelectable(false)
                .withName(mActivity.getString(R.string.notifications));

        mBtnToggleLiveBeaconsAutoFire = new SwitchDrawerItem()
                .withIdentifier(15L)
                .withIcon(R.drawable.ic_wb_iridescent)
                .withSelectedIconColor(ContextCompat.getColor(mActivity, R.color.primary))
                .withIconColor(ContextCompat.getColor(mActivity, R.color.grey))
                .withSelectable(false)
                .withName(mActivity.getString(R.string.live_mode));

        mBtnToggleBluetooth = new SwitchDrawerItem()
                .withIdentifier(11L)
                .withIcon(R.drawable.ic_bluetooth)
                .withSelectedIconColor(ContextCompat.getColor(mActivity, R.color.primary))
                .withIconColor(ContextCompat.getColor(mActivity, R.color.grey))
                .withSelectable(false)
                .withName(mActivity.getString(R.string.drawer_item_bluetooth));

        mBtnToggleBluetooth.withOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on asks for confirmation first, and the service is started
                // only from the dialog's positive button; turning it off stops the service at once
                // with no dialog.
                if (isChecked) {
                    new MaterialDialog.Builder(mActivity)
                            .title(R.string.dialog_title_service_bluetooth)
                            .content(R.string.dialog_content_service_bluetooth)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    mActivity.onSwitchBeaconService(true);
                                }
                            })
                            .positiveText(R.string.enable)
                            .show();
                } else {
                    mActivity.onSwitchBeaconService(false);
                }
            }
        });

        mBtnToggleLiveBeacons.withOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
                // Enabling live mode also shows a notice through AlerterUtil, while both
                // directions still reach onSwitchBeaconServiceLive with the new state.
                if (isChecked) {
                    AlerterUtil.notifyOnLiveModEnabled(mActivity);
                }

                mActivity.onSwitchBeaconServiceLive(isChecked);
            }
        });

        mBtnToggleLiveBeaconsAutoFire.withOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
                // Passes the new state on unchanged, with no confirmation in either direction.
                mActivity.onSwitchBeaconServiceLiveOnFire(isChecked);
            }
        });

        // Items appear in the order they are added: this fixed block first, then whatever the set
        // helpers below append, all before build(). mItinerariesItem is given ic_route here,
        // replacing the ic_place icon it was created with. The activity is registered as the
        // drawer-wide item click listener.
        DrawerBuilder builder = new DrawerBuilder()
                .withActivity(mActivity)
                .withInnerShadow(true)
                .withAccountHeader(mHeader)
                .addDrawerItems(
                        new PrimaryDrawerItem()
                                .withIdentifier(1L)
                                .withIcon(R.drawable.ic_all)
                                .withSelectedIconColor(ContextCompat.getColor(mActivity, R.color.primary))
                                .withName(mActivity.getString(R.string.drawer_item_all)),
                        new PrimaryDrawerItem()
                                .withIdentifier(10L)
                                .withIcon(R.drawable.ic_favorite_black_24dp)
                                .withSelectable(false)
                                .withSelectedIconColor(ContextCompat.getColor(mActivity, R.color.primary))
                                .withName(mActivity.getString(R.string.drawer_item_my_routes)),
                        new PrimaryDrawerItem()
                                .withIdentifier(17L)
                                .withIcon(R.drawable.ic_coupon)
                                .withSelectable(false)
                                .withSelectedIconColor(ContextCompat.getColor(mActivity, R.color.primary))
                                .withName(mActivity.getString(R.string.drawer_item_my_coupons)),
                        new PrimaryDrawerItem()
                                .withIdentifier(14L)
                                .withIcon(R.drawable.alerter_ic_notifications)
                                .withSelectable(false)
                                .withSelectedIconColor(ContextCompat.getColor(mActivity, R.color.primary))
                                .withName(mActivity.getString(R.string.drawer_item_my_notifications)),
                        new PrimaryDrawerItem()
                                .withIdentifier(16L)
                                .withIcon(R.drawable.ic_qr)
                                .withSelectable(false)
                                .withSelectedIconColor(ContextCompat.getColor(mActivity, R.color.primary))
                                .withName(mActivity.getString(R.string.read_qr)),
                        new DividerDrawerItem(),
                        mCategoriesItem,
                        mItinerariesItem.withIcon(R.drawable.ic_route),
                        new PrimaryDrawerItem()
                                .withIdentifier(2L)
                                .withIcon(R.drawable.ic_map)
                                .withSelectedIconColor(ContextCompat.getColor(mActivity, R.color.primary))
                                .withSelectable(false)
                                .withIconColor(ContextCompat.getColor(mActivity, R.color.grey))
                                .withName(mActivity.getString(R.string.drawer_item_map)),
                        new DividerDrawerItem()
                )
                .withOnDrawerItemClickListener(mActivity);

        // These helpers only append to the builder, so their call order fixes the order of news,
        // events, the Bluetooth section and about at the bottom of the list.
        setNewsItem(builder);
        setPromotionsItem(builder);
        setEventsItem(builder);
        setBluetoohItems(builder);
        setAboutItem(builder);

        // From here on mDrawer is non-null. The show-all sub-item below is attached to the
        // expandable item after build, in the same way setItineraries later appends real
        // itineraries.
        mDrawer = builder.build();

        // An id of -1 shows all itineraries
        mItinerariesItem.withSubItems(
                new SecondaryDrawerItem()
                        .withName(mActivity.getString(R.string.show_all))
                        .withLevel(2)
                        .withSelectedIconColor(ContextCompat.getColor(mActivity, R.color.primary))
                        .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                            // Unlike the category and itinerary sub-items, show-all asks for a
                            // transparent toolbar.
                            mActivity.setTransparentToolbar(true);
                            mSubItemListener.onClickItineraryWithId(-1);
                            // Returning true reports the click as handled by this sub-item's own
                            // listener.
                            return true;
                        })
        );

    }


    /**
     * Creates the header with a 100 dp height and the header_drawer image; it must exist before
     * initDrawer passes it to the builder.
     */
    private void initHeader() {
        mHeader = new AccountHeaderBuilder()
                .withActivity(mActivity)
                .withHeightDp(100)
                .withImage(R.drawable.header_drawer, 50, 35, 0, 35)
                .build();
    }

    /**
     * Appends one level-2 sub-item per category and uses the category id as the item identifier,
     * so the click handler can read it back from drawerItem. Earlier sub-items are kept, so each
     * call adds to the list, and an empty list adds nothing.
     */
    public void setCategories(List<Category> categories) {
        for (Category cat : categories) {
            mCategoriesItem.withSubItems(
                    new SecondaryDrawerItem()
                            .withName(cat.getName())
                            .withLevel(2)
                            .withIdentifier(cat.getId())
                            .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                                mActivity.setTransparentToolbar(false);
                                // The identifier is a long and is narrowed to int here; a category
                                // id of 42 reaches the listener as 42, and the value only
                                // round-trips while it fits in int range.
                                mSubItemListener.onClickPlaceWithCategory((int) drawerItem.getIdentifier());
                                return true;
                            })
            );
        }
    }

    /**
     * Sets the expandable item's loading state and calls updateItem so the drawer redraws it; this
     * needs the built drawer, which the constructor provides.
     */
    public void setLoadingCategories(boolean loading) {
        mCategoriesItem.setIsLoading(loading);
        mDrawer.updateItem(mCategoriesItem);
    }

    /**
     * Follows the same pattern as setCategories, but these sub-items go after the show-all entry
     * added in initDrawer, so show-all stays first in the list.
     */
    public void setItineraries(List<Itinerary> itineraries) {
        for (Itinerary itinerary : itineraries) {
            mItinerariesItem.withSubItems(
                    new SecondaryDrawerItem()
                            .withName(itinerary.getTitle())
                            .withLevel(2)
                            .withIdentifier(itinerary.getId())
                            .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                                mActivity.setTransparentToolbar(false);
                                // Opens the chosen itinerary with an opaque toolbar, in contrast
                                // to the show-all entry, which passes -1 and asks for a
                                // transparent one.
                                mSubItemListener.onClickItineraryWithId((int) drawerItem.getIdentifier());
                                return true;
                            })
            );
        }
    }

    /**
     * Does for the itineraries list what setLoadingCategories does for categories: it sets the
     * loading flag and then redraws the item.
     */
    public void setLoadingItineraries(boolean loading) {
        mItinerariesItem.setIsLoading(loading);
        mDrawer.updateItem(mItinerariesItem);
    }


    public void setSubItemListener(OnDrawerSubItemClickListener subItemListener) {
        mSubItemListener = subItemListener;
    }

    /**
     * Sets the Bluetooth switch's checked state and calls updateItem so the drawer shows the new
     * value.
     */
    public void enableToggleService(boolean enabled) {
        mBtnToggleBluetooth.withChecked(enabled);
        mDrawer.updateItem(mBtnToggleBluetooth);
    }


    /**
     * Sets the live-beacons switch, the only switch that setBluetoohItems places in the drawer,
     * and redraws it.
     */
    public void enableToggleServiceLiveService(boolean enabled) {
        mBtnToggleLiveBeacons.withChecked(enabled);
        mDrawer.updateItem(mBtnToggleLiveBeacons);
    }

    /**
     * Sets the auto-fire switch's state and asks the drawer to redraw that item.
     */
    public void enableToggleServiceLiveOnFireService(boolean enabled) {
        mBtnToggleLiveBeaconsAutoFire.withChecked(enabled);
        mDrawer.updateItem(mBtnToggleLiveBeaconsAutoFire);
    }


    /**
     * Removing identifier 20 first stops repeated calls from adding the item twice: the first call
     * removes nothing and appends the item, and each later call removes the earlier copy before
     * appending it again at the end of the list.
     */
    public void showButtonNotifications() {
        mDrawer.removeItem(20L);
        mDrawer.addItem(mNotificationItem);
        mDrawer.updateItem(mNotificationItem);
    }

    /**
     * Appended right after the fixed block and before events, in the order initDrawer calls the
     * helpers.
     */
    private void setNewsItem(DrawerBuilder builder) {
        builder.addDrawerItems(new PrimaryDrawerItem()
                .withIdentifier(8L)
                .withIcon(R.drawable.ic_whatshot)
                .withSelectedIconColor(ContextCompat.getColor(mActivity, R.color.primary))
                .withIconColor(ContextCompat.getColor(mActivity, R.color.grey))
                .withSelectable(false)
                .withName(mActivity.getString(R.string.drawer_item_news)));
    }

    private void setPromotionsItem(DrawerBuilder builder) {
    }

    /**
     * Appended after news; like news it is not selectable and uses the grey icon color.
     */
    private void setEventsItem(DrawerBuilder builder) {
        builder.addDrawerItems(new PrimaryDrawerItem()
                .withIdentifier(9L)
                .withIcon(R.drawable.ic_event)
                .withSelectedIconColor(ContextCompat.getColor(mActivity, R.color.primary))
                .withIconColor(ContextCompat.getColor(mActivity, R.color.grey))
                .withSelectable(false)
                .withName(mActivity.getString(R.string.drawer_item_events)));
    }

    /**
     * Adds a section header with a literal title and black text, then the live-beacons switch
     * created in initDrawer, then a closing divider.
     */
    private void setBluetoohItems(DrawerBuilder builder) {
        builder.addDrawerItems(new SectionDrawerItem().withName("Bluetooth").withTextColor(Color.BLACK));
        builder.addDrawerItems(mBtnToggleLiveBeacons);
        builder.addDrawerItems(new DividerDrawerItem());
    }

    /**
     * Unlike the other bottom entries, about has no withSelectable(false), so it keeps the default
     * selectable behavior.
     */
    private void setAboutItem(DrawerBuilder builder) {
        builder.addDrawerItems(new PrimaryDrawerItem()
                .withIdentifier(7L)
                .withIcon(R.drawable.ic_info_outline)
                .withSelectedIconColor(ContextCompat.getColor(mActivity, R.color.primary))
                .withIconColor(ContextCompat.getColor(mActivity, R.color.grey))
                .withName(mActivity.getString(R.string.drawer_item_about)));
    }

}
