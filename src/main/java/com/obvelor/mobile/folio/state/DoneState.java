/*
 * A FolioState subtype with no fields, so each instance equals only itself.
 */
package com.obvelor.mobile.folio.state;

public final class DoneState extends FolioState {
    public DoneState() {
        super(null);
    }
}
