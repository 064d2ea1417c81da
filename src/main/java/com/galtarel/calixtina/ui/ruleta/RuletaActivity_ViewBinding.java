/*
 * Binds RuletaActivity's web view and close button from a view tree and routes close clicks to
 * onClickBack; unbind undoes both and can run only once.
 */
package com.galtarel.calixtina.ui.ruleta;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtarel.calixtina.R;

public class RuletaActivity_ViewBinding implements Unbinder {
  private RuletaActivity target;

  private View viewClose;

  @UiThread
  public RuletaActivity_ViewBinding(RuletaActivity target) {
    // Searches the window's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RuletaActivity_ViewBinding(final RuletaActivity target, View source) {
    this.target = target;

    View view;
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.view_close, "method 'onClickBack'");
    viewClose = view;
    // A debouncing listener, so rapid repeat taps do not each call onClickBack.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RuletaActivity target = this.target;
    // A second unbind throws because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;

    // Removing the listener stops the close view from holding a reference to the activity.
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
