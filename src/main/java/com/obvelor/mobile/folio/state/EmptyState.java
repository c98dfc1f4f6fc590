/*
 * A FolioState subtype with no data, built with a null marker.
 */
package com.obvelor.mobile.folio.state;

public final class EmptyState extends FolioState {
    public EmptyState() {
        super(null);
    }
}
