package com.obvelor.mobile.folio.util.lms;

import android.util.Log;

import com.obvelor.mobile.folio.auth.UrlValidationResult;
import com.obvelor.mobile.folio.course.EvidenceRoot;
import com.obvelor.mobile.folio.util.ResponseExtensionsKt;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import f.c.o;
import f.c.s;

import h.a0.d.j_2;

import i.b0;
import i.w;
import i.z;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Checks that a base URL answers like an LMS by probing baseUrl + /d2l/api/hm.
 */
public final class LmsValidator {
    private final w httpClient;

    static {
        new Companion(null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(h.a0.d.g_2 marker) {
            this();
        }
    }

    public LmsValidator(w okHttpClient) {
        j_2.d(okHttpClient, "okHttpClient");
        this.httpClient = okHttpClient;
    }

    public final o<UrlValidationResult> validateLmsAsync(final String url) {
        j_2.d(url, "url");
        // Emits exactly one validation result, then completes.
        o<UrlValidationResult> observable = new o<UrlValidationResult>() {
            @Override
            protected void b(s<? super UrlValidationResult> observer) {
                if (observer != null) {
                    observer.b(LmsValidator.validateLms(LmsValidator.this, url));
                }
                if (observer != null) {
                    observer.a();
                }
            }
        }.b(f.c.g0.a.b());
        j_2.a(observable, "object : Observable<LMSV\u2026scribeOn(Schedulers.io())");
        return observable;
    }

    public static final UrlValidationResult validateLms(LmsValidator lmsValidator, String str) {
        return lmsValidator.validateLmsUrl(str);
    }

    private final UrlValidationResult validateLmsUrl(String str) {
        try {
            // Parsed only to turn a malformed URL into ERROR_MALFORMED_URL. The URI object itself
            // is discarded.
            new URI(str);
            b0 response;
            try {
                z.a requestBuilder = new z.a();
                requestBuilder.b(str + "/d2l/api/hm");
                requestBuilder.b();
                response = FirebasePerfOkHttpClient.execute(this.httpClient.a(requestBuilder.a()));
                j_2.a(response, "okHttpClient.newCall(Req\u2026               .execute()");
                // Codes of 500 and up map to ERROR_UNKNOWN. Below that, 403 and the other 4xx
                // codes get different results.
                if (response.f() < 500) {
                    int code = response.f();
                    // 403 must be tested before the general 400 check, or it would report
                    // ERROR_NOT_AN_LMS.
                    if (code == 403) {
                        return UrlValidationResult.ERROR_UNKNOWN_APP;
                    }
                    if (code >= 400) {
                        return UrlValidationResult.ERROR_NOT_AN_LMS;
                    }
                    // A response below 400 counts as valid only if its body builds an
                    // EvidenceRoot. Any exception there means unsupported.
                    try {
                        new EvidenceRoot(ResponseExtensionsKt.fromResponse(d.b.a.g_2.k, response));
                        return UrlValidationResult.LMS_VALID;
                    } catch (Exception unused) {
                        return UrlValidationResult.ERROR_LMS_UNSUPPORTED;
                    }
                }
                return UrlValidationResult.ERROR_UNKNOWN;
            } catch (IOException e) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("IO Exception while validating LMS: ");
                stringBuilder.append(e.getMessage());
                Log.e("LMSValidator", stringBuilder.toString());
                return UrlValidationResult.ERROR_IO;
            }
        } catch (URISyntaxException e) {
            return UrlValidationResult.ERROR_MALFORMED_URL;
        }
    }
}
