package com.obvelor.mobile.folio.ui.reflection;

import com.obvelor.mobile.folio.app.MediaType;

/**
 * Maps MediaType ordinals to switch case numbers: IMAGE 1, VIDEO 2, any other mode 0.
 */
public final class CaptureModeMapping {

	public static final int[] $SwitchMap$com$obvelor$mobile$folio$app$CaptureMode = new int[MediaType.values().length];

	static {
		$SwitchMap$com$obvelor$mobile$folio$app$CaptureMode[MediaType.IMAGE.ordinal()] = 1;
		$SwitchMap$com$obvelor$mobile$folio$app$CaptureMode[MediaType.VIDEO.ordinal()] = 2;
	}

}
