/*
 * Debug-logs the id of each artifact that gets past the distinctUntilChanged step in
 * UploadService's pending-artifact stream; the shared INSTANCE is used as a doOnNext side effect.
 */
package com.obvelor.mobile.folio.service;

import android.util.Log;

import com.obvelor.mobile.folio.model.room.RoomArtifact;

import io.reactivex.functions.Consumer;

final class LogDistinctArtifactConsumer<T> implements Consumer<RoomArtifact> {
    public static final LogDistinctArtifactConsumer INSTANCE = new LogDistinctArtifactConsumer();

    public final void accept(RoomArtifact it) {
        Log.d("UploadService", "Got passed distinct until changed, artifact: " + it.getArtifactId());
    }
}
