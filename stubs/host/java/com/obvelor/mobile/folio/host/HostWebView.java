/*
 * Host-side stand-in for a WebView's page loading in runs and tests (Robolectric's WebView loads
 * nothing): fetches the page the app loaded last and, when the site answers with a redirect, offers
 * the redirect's URL to the app's WebViewClient (shouldOverrideUrlLoading), as the WebView does
 * before following it.
 */
package com.obvelor.mobile.folio.host;

import android.webkit.WebView;

import org.robolectric.Shadows;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class HostWebView {
    private HostWebView() {
    }

    /** Loads the WebView's last URL; true when the site redirected and the app's client took the redirect. */
    public static boolean load(WebView web) throws IOException {
        String page = Shadows.shadowOf(web).getLastLoadedUrl();
        OkHttpClient browser = new OkHttpClient.Builder().followRedirects(false).build();
        try (Response response = browser.newCall(new Request.Builder().url(page).build()).execute()) {
            String location = response.header("Location");
            return response.isRedirect() && location != null
                    && Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, location);
        }
    }
}
