/*
 * Binds ScratchActivity's scratch view, image, texts and button containers from a view tree, and
 * connects the continue and add-coupon buttons to their handlers. unbind releases all of these and
 * can run only once.
 */
package com.galtarel.calixtina.ui.scratch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clock.scratch.ScratchView;
import com.galtarel.calixtina.R;

public class ScratchActivity_ViewBinding implements Unbinder {
  private ScratchActivity target;

  private View btnContinueView;

  private View btnAddCouponView;

  @UiThread
  public ScratchActivity_ViewBinding(ScratchActivity target) {
    // Looks up views in the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScratchActivity_ViewBinding(final ScratchActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails, naming the quoted field, when the view is missing or has another
    // type.
    target.scratchView = Utils.findRequiredViewAsType(source, R.id.scratch_view, "field 'scratchView'", ScratchView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image_scratch, "field 'mImage'", ImageView.class);
    target.textTitleScratch = Utils.findRequiredViewAsType(source, R.id.text_title_scratch, "field 'textTitleScratch'", TextView.class);
    target.textCoupon = Utils.findRequiredViewAsType(source, R.id.text_coupon, "field 'textCoupon'", TextView.class);
    // The continue container is both a field and a click target, so it is found once, cast to
    // FrameLayout for the field and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.container_btn_continue, "field 'containerBtnContinue' and method 'onClickContinue'");
    target.containerBtnContinue = Utils.castView(view, R.id.container_btn_continue, "field 'containerBtnContinue'", FrameLayout.class);
    btnContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContinue();
      }
    });
    target.mContainerButtons = Utils.findRequiredView(source, R.id.container_buttons, "field 'mContainerButtons'");
    // The add-coupon button has no field; only its listener is set, and the clicked view is passed
    // on so the handler can hide it.
    view = Utils.findRequiredView(source, R.id.container_btn_add_coupon, "method 'onViewClicked'");
    btnAddCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScratchActivity target = this.target;
    // A second unbind throws because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scratchView = null;
    target.mImage = null;
    target.textTitleScratch = null;
    target.textCoupon = null;
    target.containerBtnContinue = null;
    target.mContainerButtons = null;

    // Listeners are removed so the views stop holding references to the activity.
    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
    btnAddCouponView.setOnClickListener(null);
    btnAddCouponView = null;
  }
}
