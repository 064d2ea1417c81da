package com.galtarel.calixtina.ui.coupons.single;

import com.galtarel.calixtina.data.DataManager;
import com.galtarel.calixtina.ui.base.RxPresenter;

import javax.inject.Inject;

/**
 * CouponActivity's presenter; the activity shows the coupon from its intent and calls nothing here.
 */
public class CouponPresenter extends RxPresenter<CouponContract.View> {

    @Inject
    public CouponPresenter(DataManager dataManager) {
    }
}
