/*
 * Feeds ContentListFragment with Coupon objects mapped from the fetched DTOs. The row and click
 * callbacks receive them as Object and cast them back to Coupon.
 */
package com.galtarel.calixtina.ui.coupons;

import com.galtarel.calixtina.app.CalixtinaApp;
import com.galtarel.calixtina.data.model.Coupon;
import com.galtarel.calixtina.ui.coupons.single.CouponActivity;
import com.galtarel.calixtina.ui.home.ContentListFragment;
import com.galtarel.calixtina.util.RxUtil;

import io.reactivex.Flowable;

import java.util.List;

/** The list of all coupons (fetchCoupons) on the main screen; a row opens the coupon. */
public class CouponsFragment extends ContentListFragment {

    public static CouponsFragment newInstance() {
        return new CouponsFragment();
    }

    @Override
    protected Flowable<List<Object>> loadItems() {
        // Each DTO is converted with Coupon.mapper, so the items reaching the callbacks below are
        // Coupon instances and the casts hold.
        return RxUtil.mapList(CalixtinaApp.getAppComponent().getDataManager().fetchCoupons(), Coupon::mapper);
    }

    @Override
    public String getTitle(Object item) {
        // Title, excerpt and thumbnail may be null; SimpleListAdapter treats a null as an empty
        // string.
        return ((Coupon) item).title;
    }

    @Override
    public String getSubtitle(Object item) {
        return ((Coupon) item).excerpt;
    }

    @Override
    public String getImageUrl(Object item) {
        return ((Coupon) item).thumbnailUrl;
    }

    @Override
    public void onItemClick(Object item) {
        startActivity(CouponActivity.getCallingIntent(getContext(), (Coupon) item));
    }
}
