package com.obvelor.mobile.folio.util;

/**
 * Lets the Rx chain turn the first response's entity into the strategy's follow-up request.
 */
final class EntityRequestMapper<T, R> implements f.c.b0.g_2 {
    final EvidenceUploader.UploadStrategy strategy;

    EntityRequestMapper(EvidenceUploader.UploadStrategy uploadStrategy) {
        this.strategy = uploadStrategy;
    }

    public final i.z apply(d.b.a.g_2 entity) {
        return this.strategy.buildRequest(entity);
    }

    @Override
    public Object a(Object entity) {
        return apply((d.b.a.g_2) entity);
    }
}
