/*
 * A FolioState subtype with no fields, so test for it by type.
 */
package com.obvelor.mobile.folio.state;

public final class ReadyState extends FolioState {
    public ReadyState() {
        super(null);
    }
}
