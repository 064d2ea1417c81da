/*
 * Finds WizardFragment's image, title, description and layout views under the given root and
 * assigns them to its fields; unbind sets them back to null. Only the two-argument constructor
 * exists, so the root view must always be passed, as onCreateView does through
 * ButterKnife.bind(this, view).
 */
package com.galtarel.calixtina.ui.wizard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtarel.calixtina.R;

public class WizardFragment_ViewBinding implements Unbinder {
  private WizardFragment target;

  @UiThread
  public WizardFragment_ViewBinding(WizardFragment target, View source) {
    this.target = target;

    target.mImageWizard = Utils.findRequiredViewAsType(source, R.id.image_wizard, "field 'mImageWizard'", ImageView.class);
    target.mTextWizardTitle = Utils.findRequiredViewAsType(source, R.id.text_wizard_title, "field 'mTextWizardTitle'", TextView.class);
    target.mTextWizardDesc = Utils.findRequiredViewAsType(source, R.id.text_wizard_desc, "field 'mTextWizardDesc'", TextView.class);
    // mLayoutWizard is bound as a plain View, so any view type with this id is accepted.
    target.mLayoutWizard = Utils.findRequiredView(source, R.id.layout_wizard, "field 'mLayoutWizard'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WizardFragment target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageWizard = null;
    target.mTextWizardTitle = null;
    target.mTextWizardDesc = null;
    target.mLayoutWizard = null;
  }
}
