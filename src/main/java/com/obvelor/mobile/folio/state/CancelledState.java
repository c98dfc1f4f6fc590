/*
 * A FolioState subtype with no data, so test for it with instanceof, not equals.
 */
package com.obvelor.mobile.folio.state;

public final class CancelledState extends FolioState {
    public CancelledState() {
        super(null);
    }
}
