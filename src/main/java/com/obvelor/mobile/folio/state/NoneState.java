/*
 * A FolioState subtype without fields, so equality holds only for the same instance.
 */
package com.obvelor.mobile.folio.state;

public final class NoneState extends FolioState {
    public NoneState() {
        super(null);
    }
}
