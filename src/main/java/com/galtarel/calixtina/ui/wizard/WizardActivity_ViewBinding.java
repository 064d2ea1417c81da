/*
 * Binds WizardActivity's "don't show again" checkbox under a root view, which defaults to the
 * window's decor view, and clears the field again in unbind.
 */
package com.galtarel.calixtina.ui.wizard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtarel.calixtina.R;
import com.galtarel.calixtina.util.checkbox.SmoothCheckBox;

public class WizardActivity_ViewBinding implements Unbinder {
  private WizardActivity target;

  @UiThread
  public WizardActivity_ViewBinding(WizardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WizardActivity_ViewBinding(WizardActivity target, View source) {
    this.target = target;

    // Throws if check_dont_show is missing or is not a SmoothCheckBox.
    target.mCheck = Utils.findRequiredViewAsType(source, R.id.check_dont_show, "field 'mCheck'", SmoothCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WizardActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheck = null;
  }
}
