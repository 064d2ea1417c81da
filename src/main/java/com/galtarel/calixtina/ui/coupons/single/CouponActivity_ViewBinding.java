/*
 * Fills CouponActivity's view fields from its window and routes taps on the place and navigate
 * buttons to onClickShowPlace and onClickShowInstructions. The constructor does every lookup at
 * once, and each view must exist with the right type. unbind undoes this work and may run only
 * once per binding.
 */
package com.galtarel.calixtina.ui.coupons.single;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtarel.calixtina.R;

public class CouponActivity_ViewBinding implements Unbinder {
  private CouponActivity target;

  /**
   * The two clickable views are kept so that unbind can detach their listeners later.
   */
  private View viewCouponPlace;

  private View viewCouponNavigate;

  @UiThread
  public CouponActivity_ViewBinding(CouponActivity target) {
    // Searches the whole activity window, so the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponActivity_ViewBinding(final CouponActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description goes into the exception raised when the id is missing or the view has
    // another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image_coupon, "field 'mImage'", ImageView.class);
    target.mTextNumber = Utils.findRequiredViewAsType(source, R.id.text_coupon_number, "field 'mTextNumber'", TextView.class);
    target.mTextSymbol = Utils.findRequiredViewAsType(source, R.id.text_coupon_symbol, "field 'mTextSymbol'", TextView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_coupon_title, "field 'mTextTitle'", TextView.class);
    target.mTextCompany = Utils.findRequiredViewAsType(source, R.id.text_coupon_company, "field 'mTextCompany'", TextView.class);
    target.mTextPrizeWithDiscount = Utils.findRequiredViewAsType(source, R.id.text_prize_with_discount, "field 'mTextPrizeWithDiscount'", TextView.class);
    target.mTextPrizeWithOutDiscount = Utils.findRequiredViewAsType(source, R.id.text_prize_without_discount, "field 'mTextPrizeWithOutDiscount'", TextView.class);
    target.mTextStartDate = Utils.findRequiredViewAsType(source, R.id.text_coupon_start_date, "field 'mTextStartDate'", TextView.class);
    target.mTextEndDate = Utils.findRequiredViewAsType(source, R.id.text_coupon_ends_date, "field 'mTextEndDate'", TextView.class);
    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.text_coupon_content, "field 'mTextContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_coupon_place, "method 'onClickShowPlace'");
    viewCouponPlace = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so one tap
    // cannot start PlaceActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickShowPlace();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_coupon_navigate, "method 'onClickShowInstructions'");
    viewCouponNavigate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickShowInstructions();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running on already cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mImage = null;
    target.mTextNumber = null;
    target.mTextSymbol = null;
    target.mTextTitle = null;
    target.mTextCompany = null;
    target.mTextPrizeWithDiscount = null;
    target.mTextPrizeWithOutDiscount = null;
    target.mTextStartDate = null;
    target.mTextEndDate = null;
    target.mTextContent = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer reference it.
    viewCouponPlace.setOnClickListener(null);
    viewCouponPlace = null;
    viewCouponNavigate.setOnClickListener(null);
    viewCouponNavigate = null;
  }
}
