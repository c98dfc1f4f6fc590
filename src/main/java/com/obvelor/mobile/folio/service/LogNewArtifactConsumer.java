/*
 * Debug-logs the id of every artifact the pending-artifact query emits, before duplicates are
 * filtered out, through the shared INSTANCE in UploadService.
 */
package com.obvelor.mobile.folio.service;

import android.util.Log;

import com.obvelor.mobile.folio.model.room.RoomArtifact;

import io.reactivex.functions.Consumer;

final class LogNewArtifactConsumer<T> implements Consumer<RoomArtifact> {
    public static final LogNewArtifactConsumer INSTANCE = new LogNewArtifactConsumer();

    public final void accept(RoomArtifact it) {
        Log.d("UploadService", "New db event, artifact: " + it.getArtifactId());
    }
}
