/*
 * Static setters that store a TelemetryController and an ArtifactDao into a BYODCaptureFragment's
 * public fields, which its onCreate, onResume and save callbacks later read.
 */
package com.obvelor.mobile.folio.ui.byod;

import com.obvelor.mobile.folio.analytics.TelemetryController;
import com.obvelor.mobile.folio.model.room.ArtifactDao;

public final class BYODCaptureFragmentInjector {
	public static void injectTelemetryController(final BYODCaptureFragment fragment, final TelemetryController value) {
		fragment.telemetryController = value;
	}

	public static void injectArtifactDao(final BYODCaptureFragment fragment, final ArtifactDao value) {
		fragment.artifactDao = value;
	}
}
