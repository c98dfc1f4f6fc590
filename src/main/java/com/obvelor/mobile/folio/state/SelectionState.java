package com.obvelor.mobile.folio.state;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Abstract base for selection states. Its marker constructor ignores the argument, and
 * SelectionResult passes null.
 */
public abstract class SelectionState {
        private SelectionState() {

        }

        public SelectionState(DefaultConstructorMarker marker) {
                this();
        }
}
