/*
 * Checks whether a base URL leads to a supported LMS by sending a GET to "/d2l/api/hm" under it
 * and mapping the outcome to a UrlValidationResult. validateLmsAsync wraps the blocking check in
 * an Observable that, on the io scheduler, emits one result and completes; the static validateLms
 * bridge lets that anonymous class call the private validateLmsUrl. A malformed URL, an IO failure
 * and a 4xx or 5xx status each become a result value instead of an exception.
 */
package com.obvelor.mobile.folio.util.lms;

import android.util.Log;

import com.obvelor.mobile.folio.auth.UrlValidationResult;
import com.obvelor.mobile.folio.course.EvidenceRoot;
import com.obvelor.mobile.folio.util.ResponseExtensionsKt;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import com.obvelor.ksiren.Entity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public final class LmsValidator {
    private final OkHttpClient httpClient;

    static {
        new Companion(null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public LmsValidator(OkHttpClient okHttpClient) {
        Intrinsics.checkNotNullParameter(okHttpClient, "okHttpClient");
        this.httpClient = okHttpClient;
    }

    public final Observable<UrlValidationResult> validateLmsAsync(final String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        // Nothing is cached, so every subscription sends a new request; onError is never called,
        // and an exception outside the caught types escapes subscribeActual.
        Observable<UrlValidationResult> observable = new Observable<UrlValidationResult>() {
            @Override
            protected void subscribeActual(Observer<? super UrlValidationResult> observer) {
                if (observer != null) {
                    observer.onNext(LmsValidator.validateLms(LmsValidator.this, url));
                }
                if (observer != null) {
                    observer.onComplete();
                }
            }
        }.subscribeOn(Schedulers.io());
        Intrinsics.checkNotNullExpressionValue(observable, "object : Observable<LMSV\u2026scribeOn(Schedulers.io())");
        return observable;
    }

    public static final UrlValidationResult validateLms(LmsValidator lmsValidator, String str) {
        return lmsValidator.validateLmsUrl(str);
    }

    private final UrlValidationResult validateLmsUrl(String str) {
        try {
            // Only the syntax is checked here; a URI that OkHttp still rejects (for example an ftp
            // scheme) makes url() throw IllegalArgumentException, which also maps to
            // ERROR_MALFORMED_URL.
            new URI(str);
            Response response = null;
            try {
                Request.Builder requestBuilder = new Request.Builder();
                // The path is appended as it stands, so a base ending in "/" produces
                // "//d2l/api/hm".
                requestBuilder.url(str + "/d2l/api/hm");
                requestBuilder.get();
                response = FirebasePerfOkHttpClient.execute(this.httpClient.newCall(requestBuilder.build()));
                Intrinsics.checkNotNullExpressionValue(response, "okHttpClient.newCall(Req\u2026               .execute()");
                // 500 and above gives ERROR_UNKNOWN, 403 gives ERROR_UNKNOWN_APP, any other code
                // from 400 up gives ERROR_NOT_AN_LMS, and a lower code goes on to body parsing;
                // for example 404 gives ERROR_NOT_AN_LMS.
                if (response.code() < 500) {
                    int code = response.code();
                    if (code == 403) {
                        return UrlValidationResult.ERROR_UNKNOWN_APP;
                    }
                    if (code >= 400) {
                        return UrlValidationResult.ERROR_NOT_AN_LMS;
                    }
                    try {
                        // The body must parse as a Siren Entity and build an EvidenceRoot; any
                        // Exception in either step means the host answered, but not in the form
                        // this app needs.
                        new EvidenceRoot(ResponseExtensionsKt.fromResponse(Entity.Companion, response));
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
            } finally {
                // Runs on every return path, including after a successful parse, so the response
                // is always closed.
                if (response != null) {
                    response.close();
                }
            }
        } catch (URISyntaxException | IllegalArgumentException e) {
            return UrlValidationResult.ERROR_MALFORMED_URL;
        }
    }
}
