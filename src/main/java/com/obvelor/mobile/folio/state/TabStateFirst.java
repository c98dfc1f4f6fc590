package com.obvelor.mobile.folio.state;

/**
 * A TabState subtype that holds no data beyond its type.
 */
public final class TabStateFirst extends TabState {
    public TabStateFirst() {
        super(null);
    }
}
