/*
 * Connects ServicesActivity to its layout. The constructor finds the two switches and the back
 * image in the source view and stores the switches into the activity's fields. It routes the
 * switches' checked changes to onCheckedChange1 and onCheckedChange2, and the image's clicks to
 * onClickBack. The three views are kept in fields so that unbind can detach each listener and null
 * the activity's references. unbind may run only once; a second call throws IllegalStateException.
 */
package com.galtarel.calixtina.ui.services;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtarel.calixtina.R;

public class ServicesActivity_ViewBinding implements Unbinder {
  private ServicesActivity target;

  private View view2131296752;

  private View view2131296753;

  private View view2131296486;

  @UiThread
  public ServicesActivity_ViewBinding(ServicesActivity target) {
    // With no explicit source view, the whole window decor view is searched, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServicesActivity_ViewBinding(final ServicesActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is missing. castView then checks that
    // the view is a SwitchCompat before it is assigned.
    view = Utils.findRequiredView(source, R.id.switch_item_service_1, "field 'switchItemService1' and method 'onCheckedChange1'");
    target.switchItemService1 = Utils.castView(view, R.id.switch_item_service_1, "field 'switchItemService1'", SwitchCompat.class);
    // This reference is kept so that unbind can remove the checked-change listener.
    view2131296752 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChange1(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_item_service_2, "field 'switchItemService2' and method 'onCheckedChange2'");
    target.switchItemService2 = Utils.castView(view, R.id.switch_item_service_2, "field 'switchItemService2'", SwitchCompat.class);
    view2131296753 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChange2(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_back, "method 'onClickBack'");
    view2131296486 = view;
    // The debouncing listener ignores clicks that follow an accepted click in quick succession, so
    // one rapid double tap calls onClickBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before anything else, so a second unbind finds null and throws instead
    // of touching the views again.
    ServicesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchItemService1 = null;
    target.switchItemService2 = null;

    ((CompoundButton) view2131296752).setOnCheckedChangeListener(null);
    view2131296752 = null;
    ((CompoundButton) view2131296753).setOnCheckedChangeListener(null);
    view2131296753 = null;
    view2131296486.setOnClickListener(null);
    view2131296486 = null;
  }
}
