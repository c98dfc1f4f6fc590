package com.obvelor.mobile.folio.file;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * An abstract ModeBase subtype. Subclasses construct it through the marker overload, which ignores
 * its argument.
 */
public abstract class OnlineMode extends ModeBase {
    private OnlineMode() {
        super();
    }

    public OnlineMode(DefaultConstructorMarker marker) {
        this();
    }
}
