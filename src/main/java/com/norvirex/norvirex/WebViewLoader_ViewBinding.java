/*
 * Injects the WebView field of a WebViewLoader from the given root view and clears it again on
 * unbind.
 */
package com.norvirex.norvirex;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WebViewLoader_ViewBinding implements Unbinder {
  private WebViewLoader target;

  public WebViewLoader_ViewBinding(WebViewLoader target, View source) {
    this.target = target;

    // The view is looked up by id and must exist as a WebView; the quoted name labels the error
    // raised otherwise.
    target.webViewLoader = Utils.findRequiredViewAsType(source, R.id.webViewLoader, "field 'webViewLoader'", WebView.class);
  }

  @Override
  public void unbind() {
    WebViewLoader target = this.target;
    // A second unbind throws, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webViewLoader = null;
  }
}
