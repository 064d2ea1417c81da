/*
 * Shows, as a simple list, the coupons whose ids are among those the data manager has stored as
 * saved, picked out of the full fetched coupon list. The base list activity takes each row's
 * title, subtitle and image from the getters here and passes a tap to onItemClick, which opens the
 * single coupon screen.
 */
package com.galtarel.calixtina.ui.mycoupons;

import android.content.Context;
import android.content.Intent;

import com.galtarel.calixtina.R;
import com.galtarel.calixtina.data.model.Coupon;
import com.galtarel.calixtina.data.model.dtos.CouponDto;
import com.galtarel.calixtina.ui.base.SimpleListActivity;
import com.galtarel.calixtina.ui.coupons.single.CouponActivity;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupons the user saved (from Treasure and Scratch); a row opens the coupon.
 */
public class MyCouponsActivity extends SimpleListActivity<Coupon> {

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, MyCouponsActivity.class);
    }

    @Override
    protected int getTitleRes() {
        return R.string.drawer_item_my_coupons;
    }

    @Override
    protected Flowable<List<Coupon>> loadItems() {
        // Read once, when the list is requested, so the same saved ids are used for every emission
        // of the returned flowable.
        List<String> saved = mDataManager.getCoupons();
        return mDataManager.fetchCoupons().map(dtos -> {
            List<Coupon> coupons = new ArrayList<>();
            for (CouponDto dto : dtos) {
                // Stored ids are strings, so the numeric id is converted before the lookup: a dto
                // with id 12 matches a saved "12". The result keeps the fetched order, not the
                // saved order.
                if (saved.contains(String.valueOf(dto.getId()))) {
                    coupons.add(Coupon.mapper(dto));
                }
            }
            return coupons;
        });
    }

    @Override
    public String getTitle(Coupon item) {
        return item.title;
    }

    @Override
    public String getSubtitle(Coupon item) {
        return item.excerpt;
    }

    @Override
    public String getImageUrl(Coupon item) {
        return item.thumbnailUrl;
    }

    @Override
    public void onItemClick(Coupon item) {
        startActivity(CouponActivity.getCallingIntent(this, item));
    }
}
