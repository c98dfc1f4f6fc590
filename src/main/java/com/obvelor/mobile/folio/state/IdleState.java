/*
 * A FolioState subtype with no fields, so its type alone identifies it.
 */
package com.obvelor.mobile.folio.state;

public final class IdleState extends FolioState {
    public IdleState() {
        super(null);
    }
}
