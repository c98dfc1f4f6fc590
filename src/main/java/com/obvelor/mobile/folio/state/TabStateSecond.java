package com.obvelor.mobile.folio.state;

/**
 * A TabState subtype with no fields, so it is identified only by its type.
 */
public final class TabStateSecond extends TabState {
    public TabStateSecond() {
        super(null);
    }
}
