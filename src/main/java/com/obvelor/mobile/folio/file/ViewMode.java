/*
 * Two-value enum of view modes, Mode_K3 and Mode_4Plus.
 */
package com.obvelor.mobile.folio.file;

public enum ViewMode {
    Mode_K3, Mode_4Plus
}
