/*
 * Holds the single WebView of a layout so callers can reach it directly; the view is stored
 * exactly as passed.
 */
package com.obvelor.mobile.folio.binding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

public abstract class WebViewBindingBase extends ViewDataBinding {
    public final WebView webView;

    protected WebViewBindingBase(final Object bindingComponent, final View root, final int localFieldCount,
                              final WebView contentWebView) {
        super(bindingComponent, root, localFieldCount);
        this.webView = contentWebView;
    }
}
