/*
 * Fetches Siren entities over HTTP with OkHttp, wrapping each request in retry-with-backoff and
 * telemetry, and merges concurrent fetches of one URL into a single shared request. fetch looks up
 * or builds the shared observable under the instance lock. The request's termination hook takes
 * the same lock to drop its map entry, so a later fetch starts a fresh request. clear forgets
 * pending requests without cancelling them.
 */
package com.obvelor.mobile.folio.repository;

import com.obvelor.mobile.folio.analytics.TelemetryController;
import com.obvelor.ksiren.Entity;
import com.obvelor.mobile.folio.util.ArtifactErrorHandler;
import com.obvelor.mobile.folio.util.ResponseExtensionsKt;
import com.obvelor.mobile.folio.util.RetryInfo;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.LinkedHashMap;
import java.util.Map;

public final class NetworkEntitySource extends EntitySource {

    private final OkHttpClient okHttpClient;
    private final RetryInfo retryInfo;
    private final TelemetryController telemetryController;
    /**
     * Holds only observables still in flight, never finished results.
     */
    private final Map<String, Observable<Entity>> requests;

    @Override
    public void clear() {
        synchronized(this) {
            this.requests.clear();
        }
    }

    @Override
    public Observable<Entity> fetch(String url) {
        Observable<Entity> result;
        synchronized(this) {
            Observable<Entity> request = this.requests.get(url);
            if (request == null) {
                Entity.Companion entityCompanion = Entity.Companion;
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                Request httpRequest = requestBuilder.build();
                // a request in flight is shared and removed from the map once it terminates
                request = ArtifactErrorHandler.folioRetryWithBackoff(ResponseExtensionsKt.fromRequest(entityCompanion, httpRequest, this.okHttpClient), "sirenEntityRequest", this.retryInfo, this.telemetryController).doFinally(new Action() {
                    @Override
                    public final void run() {
                        synchronized(NetworkEntitySource.this) {
                            requests.remove(url);
                        }
                    }
                }).share().subscribeOn(Schedulers.io());
                this.requests.put(url, request);
            }
            result = request;
        }
        return result;
    }

    public NetworkEntitySource(OkHttpClient okHttpClient, RetryInfo retryInfo, TelemetryController telemetryController) {
        super();
        this.okHttpClient = okHttpClient;
        this.retryInfo = retryInfo;
        this.telemetryController = telemetryController;
        this.requests = new LinkedHashMap<>();
    }


}
