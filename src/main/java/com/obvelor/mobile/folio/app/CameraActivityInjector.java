/*
 * Static setter that stores the given ArtifactDao in a CameraActivity's artifactDao field.
 */
package com.obvelor.mobile.folio.app;

import com.obvelor.mobile.folio.model.room.ArtifactDao;

public final class CameraActivityInjector {

    public static void setArtifactDao(CameraActivity activity, ArtifactDao artifactDao) {
        activity.artifactDao = artifactDao;
    }
}
