/*
 * Holds the one preference key, CURRENT_CAMERA_ID, as an enum constant.
 */
package com.obvelor.mobile.folio.util;

public enum CameraPreferenceKey {
    CURRENT_CAMERA_ID
}
