/*
 * Callback interface that receives the new integer value on each change.
 */
package com.obvelor.mobile.folio.ui;

public interface ValueListener {
    void onValueChanged(int value);
}
