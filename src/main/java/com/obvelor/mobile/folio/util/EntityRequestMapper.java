/*
 * Rx map step that turns a loaded root Entity into the next HTTP request by delegating to the
 * upload strategy it was built with; the untyped apply casts the argument and forwards it to the
 * typed one.
 */
package com.obvelor.mobile.folio.util;

import com.obvelor.ksiren.Entity;

import io.reactivex.functions.Function;

import okhttp3.Request;

final class EntityRequestMapper<T, R> implements Function {
    final EvidenceUploader.UploadStrategy strategy;

    EntityRequestMapper(EvidenceUploader.UploadStrategy uploadStrategy) {
        this.strategy = uploadStrategy;
    }

    public final Request apply(Entity entity) {
        return this.strategy.buildRequest(entity);
    }

    @Override
    public Object apply(Object entity) {
        return apply((Entity) entity);
    }
}
