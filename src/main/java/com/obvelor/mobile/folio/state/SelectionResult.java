package com.obvelor.mobile.folio.state;

import com.obvelor.mobile.folio.file.ModeBase;

import kotlin.jvm.internal.Intrinsics;

/**
 * A selection-state outcome holding the chosen ModeBase. The constructor requires it to be
 * non-null, and getSelection returns that same instance.
 */
public final class SelectionResult extends SelectionState {
    private final ModeBase selection;
    public SelectionResult(ModeBase selection) {
        super(null);
        Intrinsics.checkParameterIsNotNull(selection, "selection");
        this.selection = selection;
    }
    public final ModeBase getSelection() {
        return selection;
    }
}
