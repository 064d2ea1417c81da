/*
 * Connects WebviewActivity's views through ButterKnife. The constructor finds the web view and the
 * close view under a root view and attaches the click handler, and unbind releases them again. The
 * one-argument form uses the activity window's decor view as that root.
 */
package com.galtarel.calixtina.ui.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtarel.calixtina.R;

public class WebviewActivity_ViewBinding implements Unbinder {
  private WebviewActivity target;

  private View viewClose;

  @UiThread
  public WebviewActivity_ViewBinding(WebviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebviewActivity_ViewBinding(final WebviewActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the id or the view has the wrong type, naming the field or method
    // in the message.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.view_close, "method 'onClickBack'");
    viewClose = view;
    // The debouncing listener collapses rapid repeated taps, so the close view does not call
    // onClickBack several times in a row.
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
    WebviewActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again on null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
