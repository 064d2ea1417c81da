package com.galtarel.calixtina.ui.coupons.single;

import com.galtarel.calixtina.data.DataManager;
import com.galtarel.calixtina.data.model.Coupon;
import com.galtarel.calixtina.data.model.dtos.CouponDto;
import com.galtarel.calixtina.ui.base.RxPresenter;
import com.galtarel.calixtina.util.CommonSubscriber;
import com.galtarel.calixtina.util.DeepLinkUtils;
import com.galtarel.calixtina.util.RxUtil;

import java.util.List;

import javax.inject.Inject;

/**
 * CouponActivity's presenter: it loads the coupon of a screen started with only its slug.
 */
public class CouponPresenter extends RxPresenter<CouponContract.View> {

    private final DataManager mDataManager;

    @Inject
    public CouponPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    /** The coupon whose link ends in the slug; with none the view is left empty. */
    public void getCouponFromSlug(String slug) {
        addSubscribe(mDataManager.fetchCoupons()
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(new CommonSubscriber<List<CouponDto>>(mView) {
                    @Override
                    public void onNext(List<CouponDto> dtos) {
                        for (CouponDto dto : dtos) {
                            if (slug.equals(DeepLinkUtils.getSlugFromLink(dto.getLink()))) {
                                mView.onCouponLoaded(Coupon.mapper(dto));
                                return;
                            }
                        }
                        mView.stateEmpty();
                    }
                }));
    }
}
