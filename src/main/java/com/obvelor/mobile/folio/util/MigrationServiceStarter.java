/*
 * Links a tape ObjectQueue to ArtifactMigrationService. The queue calls onAdd on each enqueue, and
 * the listener asks the stored Context to start the service with the intent built by the service's
 * companion.
 */
package com.obvelor.mobile.folio.util;

import android.content.Context;
import android.content.Intent;

import com.obvelor.mobile.folio.file.FolioSubmission;
import com.obvelor.mobile.folio.service.ArtifactMigrationService;
import com.squareup.tape.ObjectQueue;

import kotlin.jvm.internal.Intrinsics;

/**
 * Starts ArtifactMigrationService each time onAdd delivers a FolioSubmission. The submission
 * itself is ignored, and onRemove does nothing.
 */
public final class MigrationServiceStarter implements ObjectQueue.Listener<FolioSubmission> {
    /**
     * Used both to build the intent and to start the service. The Context passed in is held for
     * the listener's lifetime.
     */
    private final Context context;

    @Override
    public void onRemove(ObjectQueue<FolioSubmission> handler) {
    }

    @Override
    public void onAdd(ObjectQueue<FolioSubmission> handler, FolioSubmission item) {
        // Adding several items issues several startService calls; Android delivers each one to the
        // service if it is already running.
        Intent intent = ArtifactMigrationService.companion.createIntent(this.context);
        this.context.startService(intent);
    }

    public MigrationServiceStarter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }
}
