package com.obvelor.mobile.folio.util;

/**
 * Represents the different orientations of the Android device's screen.
 */

public enum ScreenRotation {
    /**
     * Values step in quarter turns from 0 to 270, all inside Angle's 0 to 359 range.
     */
    LANDSCAPE_0(0.0F),
    PORTRAIT_90(90.0F),
    LANDSCAPE_180(180.0F),
    PORTRAIT_270(270.0F);

    private final float degrees;

    public final float getDegrees() {
        return this.degrees;
    }

    private ScreenRotation(float degrees) {
        this.degrees = degrees;
    }
}
