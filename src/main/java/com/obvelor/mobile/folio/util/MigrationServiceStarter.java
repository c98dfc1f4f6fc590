package com.obvelor.mobile.folio.util;

import android.content.Context;
import android.content.Intent;

import com.obvelor.mobile.folio.file.FolioSubmission;
import com.obvelor.mobile.folio.service.ArtifactMigrationService;

import h.a0.d.j_2;

/**
 * Starts ArtifactMigrationService each time the two-argument callback delivers a FolioSubmission.
 * The submission itself is ignored, and the one-argument callback does nothing.
 */
public final class MigrationServiceStarter implements d.h.d.b_2.b_3<FolioSubmission> {
    private final Context context;

    @Override
    public void a(d.h.d.b_2<FolioSubmission> handler) {
    }

    @Override
    public void a(d.h.d.b_2<FolioSubmission> handler, FolioSubmission item) {
        Intent intent = ArtifactMigrationService.Companion.createIntent(this.context);
        this.context.startService(intent);
    }

    public MigrationServiceStarter(Context context) {
        j_2.d(context, "context");
        this.context = context;
    }
}
