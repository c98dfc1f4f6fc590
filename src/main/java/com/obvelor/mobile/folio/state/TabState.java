package com.obvelor.mobile.folio.state;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Abstract base for tab states, built through the marker constructor, which ignores its argument.
 */
public abstract class TabState {
    private TabState() {

    }

    public TabState(DefaultConstructorMarker marker) {
        this();
    }
}
