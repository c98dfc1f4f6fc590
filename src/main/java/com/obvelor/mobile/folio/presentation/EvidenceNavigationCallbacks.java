/*
 * Bundles six no-argument navigation actions supplied by the caller so a view can trigger them
 * through plain method calls. Each public method invokes exactly one stored function and returns;
 * the class holds no other state and decides nothing itself.
 */
package com.obvelor.mobile.folio.presentation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class EvidenceNavigationCallbacks {

    /**
     * All fields are final, so the set of actions is fixed for the object's life; a screen that
     * needs different behaviour needs a new instance.
     */
    private final Function0<Unit> captureVideoCallback;
    private final Function0<Unit> capturePhotoCallback;
    private final Function0<Unit> closeCallback;
    private final Function0<Unit> launchGallery;
    private final Function0<Unit> launchSettings;
    private final Function0<Unit> launchViewEvidence;

    public EvidenceNavigationCallbacks(Function0<Unit> captureVideoCallback,
                                       Function0<Unit> capturePhotoCallback,
                                       Function0<Unit> closeCallback,
                                       Function0<Unit> launchGallery,
                                       Function0<Unit> launchSettings,
                                       Function0<Unit> launchViewEvidence) {
        // Every action is required up front; a null argument fails here with Kotlin's
        // null-parameter exception rather than later at invoke time.
        Intrinsics.checkNotNullParameter(captureVideoCallback, "captureVideoCallback");
        Intrinsics.checkNotNullParameter(capturePhotoCallback, "capturePhotoCallback");
        Intrinsics.checkNotNullParameter(closeCallback, "closeCallback");
        Intrinsics.checkNotNullParameter(launchGallery, "launchGallery");
        Intrinsics.checkNotNullParameter(launchSettings, "launchSettings");
        Intrinsics.checkNotNullParameter(launchViewEvidence, "launchViewEvidence");

        this.captureVideoCallback = captureVideoCallback;
        this.capturePhotoCallback = capturePhotoCallback;
        this.closeCallback = closeCallback;
        this.launchGallery = launchGallery;
        this.launchSettings = launchSettings;
        this.launchViewEvidence = launchViewEvidence;
    }

    /**
     * Runs on the caller's thread and passes on anything the supplied function throws.
     */
    public void capturePhoto() {
        capturePhotoCallback.invoke();
    }

    public void close() {
        closeCallback.invoke();
    }

    public void captureVideo() {
        captureVideoCallback.invoke();
    }

    public void launchGallery() {
        launchGallery.invoke();
    }

    public void launchSettings() {
        launchSettings.invoke();
    }

    public void launchViewEvidence() {
        launchViewEvidence.invoke();
    }

}
