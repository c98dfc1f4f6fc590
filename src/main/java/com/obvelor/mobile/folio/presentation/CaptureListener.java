/*
 * Callback contract with one hook, fired when a capture finishes.
 */
package com.obvelor.mobile.folio.presentation;

public interface CaptureListener {
    void onCaptureComplete();
}
