/*
 * Connects TreasureActivity to its layout. The constructor finds the five views the activity reads
 * and assigns them to its fields, with a type check for the four typed ones. It also attaches
 * debounced click listeners that forward container_btn_open to onClickOpen, btn_back to
 * onClickContinue and container_btn_add_coupon to onClickSaveCoupon, passing the tapped view to
 * the methods that take one. The three clickable views are kept in fields so that unbind can
 * remove their listeners. unbind also nulls the activity's fields and may run only once.
 */
package com.galtarel.calixtina.ui.treasure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.galtarel.calixtina.R;

public class TreasureActivity_ViewBinding implements Unbinder {
  private TreasureActivity target;

  private View view2131296369;

  private View view2131296329;

  private View view2131296367;

  @UiThread
  public TreasureActivity_ViewBinding(TreasureActivity target) {
    // With no explicit source view, the whole window decor view is searched, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TreasureActivity_ViewBinding(final TreasureActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the given description if the id is missing or the view is
    // not of the expected class. mButtonContinue below needs only a plain View.
    target.lottieOpen = Utils.findRequiredViewAsType(source, R.id.lottie_open, "field 'lottieOpen'", LottieAnimationView.class);
    target.lottieNormal = Utils.findRequiredViewAsType(source, R.id.lottie_normal, "field 'lottieNormal'", LottieAnimationView.class);
    target.textTitleGift = Utils.findRequiredViewAsType(source, R.id.text_title_gift, "field 'textTitleGift'", TextView.class);
    target.textDescGift = Utils.findRequiredViewAsType(source, R.id.text_desc_gift, "field 'textDescGift'", TextView.class);
    target.mButtonContinue = Utils.findRequiredView(source, R.id.container_btn_continue, "field 'mButtonContinue'");
    // container_btn_open is not stored on the activity. It reaches onClickOpen only as
    // clickedView, which is the view that explodes and is disabled there.
    view = Utils.findRequiredView(source, R.id.container_btn_open, "method 'onClickOpen'");
    view2131296369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickOpen(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickContinue'");
    view2131296329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickContinue();
      }
    });
    view = Utils.findRequiredView(source, R.id.container_btn_add_coupon, "method 'onClickSaveCoupon'");
    view2131296367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickSaveCoupon(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TreasureActivity target = this.target;
    // Clearing target first makes a repeat call throw instead of working on views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lottieOpen = null;
    target.lottieNormal = null;
    target.textTitleGift = null;
    target.textDescGift = null;
    target.mButtonContinue = null;

    // Removing the listeners drops each anonymous listener, and with it the activity it captured
    // as target.
    view2131296369.setOnClickListener(null);
    view2131296369 = null;
    view2131296329.setOnClickListener(null);
    view2131296329 = null;
    view2131296367.setOnClickListener(null);
    view2131296367 = null;
  }
}
