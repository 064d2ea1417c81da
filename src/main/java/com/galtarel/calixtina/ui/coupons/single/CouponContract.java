/*
 * Declares what the single-coupon screen must offer its presenter: the loading states plus a
 * callback that receives the loaded coupon.
 */
package com.galtarel.calixtina.ui.coupons.single;

import com.galtarel.calixtina.data.model.Coupon;
import com.galtarel.calixtina.ui.base.BaseView;

public interface CouponContract {

    interface View extends BaseView {

        void onCouponLoaded(Coupon coupon);
    }
}
