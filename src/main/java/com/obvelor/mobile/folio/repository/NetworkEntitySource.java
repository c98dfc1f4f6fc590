package com.obvelor.mobile.folio.repository;

import com.obvelor.mobile.folio.analytics.TelemetryController;
import com.obvelor.mobile.folio.util.EntityExtensionsKt;
import com.obvelor.mobile.folio.util.RetryExtensionsKt;
import com.obvelor.mobile.folio.util.RetryInfo;

import f.c.o;

import i.w;
import i.z;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fetches entities over HTTP with retry and telemetry, and hands concurrent callers for one URL
 * the same request.
 */
public final class NetworkEntitySource extends EntitySource {

    private final w okHttpClient;
    private final RetryInfo retryInfo;
    private final TelemetryController telemetryController;
    private final Map<String, o<d.b.a.g_2>> requests;

    @Override
    public void clear() {
        synchronized(this) {
            // This only forgets pending requests. Callers already holding one keep it.
            this.requests.clear();
        }
    }

    @Override
    public o<d.b.a.g_2> fetch(String url) {
        o<d.b.a.g_2> result;
        synchronized(this) {
            // The lookup and the insert happen under one lock, so two callers asking for the same
            // URL cannot both build a request.
            o<d.b.a.g_2> request = this.requests.get(url);
            if (request == null) {
                d.b.a.g_2.a entityCompanion = d.b.a.g_2.k;
                z.a requestBuilder = new z.a();
                requestBuilder.b(url);
                z httpRequest = requestBuilder.a();
                // a request in flight is shared and removed from the map once it terminates
                request = RetryExtensionsKt.retryWithTelemetry(EntityExtensionsKt.from(entityCompanion, httpRequest, this.okHttpClient), "sirenEntityRequest", this.retryInfo, this.telemetryController).a(new f.c.b0.a() {
                    @Override
                    public final void run() {
                        // The callback can run on another thread, so it takes the same lock before
                        // touching the map.
                        synchronized(NetworkEntitySource.this) {
                            requests.remove(url);
                        }
                    }
                }).c().b(f.c.g0.a.b());
                this.requests.put(url, request);
            }
            result = request;
        }
        return result;
    }

    public NetworkEntitySource(w okHttpClient, RetryInfo retryInfo, TelemetryController telemetryController) {
        super();
        this.okHttpClient = okHttpClient;
        this.retryInfo = retryInfo;
        this.telemetryController = telemetryController;
        this.requests = new LinkedHashMap<>();
    }


}
