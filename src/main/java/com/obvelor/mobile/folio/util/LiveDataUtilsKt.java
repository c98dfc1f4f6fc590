/*
 * Calls observe once at once, then again on every selection-wide notification from a
 * SelectionTracker, despite the liveData parameter name.
 */
package com.obvelor.mobile.folio.util;

import androidx.recyclerview.selection.SelectionTracker;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runs a callback once and again on every change of the observed list.
 */

public final class LiveDataUtilsKt {
    public static final <T> void onAnyChange(SelectionTracker<T> liveData, final Function0<Unit> observe) {
        Intrinsics.checkNotNullParameter(liveData, "$this$onAnyChange");
        Intrinsics.checkNotNullParameter(observe, "observe");
        // The immediate call lets the caller render the current selection before any tracker event
        // arrives.
        observe.invoke();
        // onItemStateChanged keeps its default, so per-item notifications alone do not run the
        // callback; only refresh, restore and change do.
        liveData.addObserver(new SelectionTracker.SelectionObserver<T>() {
            @Override
            public void onSelectionRefresh() {
                observe.invoke();
            }

            @Override
            public void onSelectionRestored() {
                observe.invoke();
            }

            @Override
            public void onSelectionChanged() {
                observe.invoke();
            }
        });
    }
}
