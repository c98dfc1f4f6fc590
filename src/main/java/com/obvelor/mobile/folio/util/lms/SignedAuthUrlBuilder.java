/*
 * Builds the URL that starts Valence token authentication: the base URL, then
 * "/d2l/auth/api/token?", then a query. The query carries the app id under x_a, an HMAC signature
 * of the redirect URL made with the app key under x_b, and the URL-encoded redirect under
 * x_target. buildTokenUrl only puts the base and path in front of buildQuery, which callers can
 * also use alone.
 */
package com.obvelor.mobile.folio.util.lms;

import com.obvelor.signing.HmacSigner;

import kotlin.jvm.internal.Intrinsics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class SignedAuthUrlBuilder {
    private final String appId;
    private final String appIdParam = "x_a";
    private final String appKey;
    private final String baseUrl;
    private final String signatureParam = "x_b";
    private final String targetParam = "x_target";

    public SignedAuthUrlBuilder(String appId, String appKey, String url) {
        Intrinsics.checkNotNullParameter(appId, "appId");
        Intrinsics.checkNotNullParameter(appKey, "appKey");
        Intrinsics.checkNotNullParameter(url, "url");
        this.appId = appId;
        this.appKey = appKey;
        this.baseUrl = url;
    }

    public final String buildTokenUrl(String redirectUrl) {
        Intrinsics.checkNotNullParameter(redirectUrl, "redirectUrl");
        StringBuilder sb = new StringBuilder();
        sb.append(this.baseUrl);
        sb.append("/d2l/auth/api/token?");
        sb.append(buildQuery(redirectUrl));
        return sb.toString();
    }

    /**
     * The signature covers the raw, unencoded redirect URL, and the app id and signature are
     * appended without encoding; for app id A and redirect "r s" this gives
     * "x_a=A&x_b=<sig>&x_target=r+s".
     */
    public final String buildQuery(String redirectURL) {
        Intrinsics.checkNotNullParameter(redirectURL, "redirectURL");
        String signature = HmacSigner.sign(this.appKey, redirectURL);
        Intrinsics.checkNotNullExpressionValue(signature, "HmacSigner.sign(appKey, redirectURL)");
        StringBuilder sb = new StringBuilder();
        sb.append(this.appIdParam);
        sb.append("=");
        sb.append(this.appId);
        sb.append("&");
        sb.append(this.signatureParam);
        sb.append("=");
        sb.append(signature);
        String query = sb.toString();
        try {
            sb = new StringBuilder();
            sb.append(query);
            sb.append("&");
            sb.append(this.targetParam);
            sb.append("=");
            sb.append(URLEncoder.encode(redirectURL, "UTF-8"));
            return sb.toString();
        } catch (UnsupportedEncodingException unused) {
            sb = new StringBuilder();
            sb.append(query);
            sb.append("&");
            sb.append(this.targetParam);
            sb.append("=");
            sb.append(URLEncoder.encode(redirectURL));
            return sb.toString();
        }
    }
}
