/*
 * A FolioState subtype holding no data, constructed with a null marker.
 */
package com.obvelor.mobile.folio.state;

public final class PausedState extends FolioState {
    public PausedState() {
        super(null);
    }
}
