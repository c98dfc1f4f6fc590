/*
 * Registers a lifecycle observer that calls the given callback each time the owner reaches
 * ON_PAUSE.
 */
package com.obvelor.mobile.folio.util;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class LifecycleUtilsKt {
    public static final void onPause(LifecycleOwner lifecycleOwner, final Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(lifecycleOwner, "$this$onPause");
        Intrinsics.checkNotNullParameter(callback, "callback");
        final class PauseObserver implements LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            public final void onPause() {
                callback.invoke();
            }
        }

        // Nothing here removes the observer, so the callback fires on every later pause, and each
        // call to this method adds another observer.
        lifecycleOwner.getLifecycle().addObserver(new PauseObserver());
    }
}
