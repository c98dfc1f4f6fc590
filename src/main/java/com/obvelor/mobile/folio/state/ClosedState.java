/*
 * A FolioState subtype with no fields, so only its type carries meaning.
 */
package com.obvelor.mobile.folio.state;

public final class ClosedState extends FolioState {
    public ClosedState() {
        super(null);
    }
}
