package com.obvelor.mobile.folio.util;

import androidx.lifecycle.e_2;
import androidx.lifecycle.g_2;
import androidx.lifecycle.h_2;
import androidx.lifecycle.o;

import h.a0.d.j_2;

public final class LifecycleUtilsKt {
    /**
     * Each time the owner's lifecycle pauses, the callback runs again. This code never removes the
     * observer.
     */
    public static final void onPause(h_2 lifecycleOwner, final h.a0.c.a<h.t> callback) {
        j_2.d(lifecycleOwner, "$this$onPause");
        j_2.d(callback, "callback");
        final class PauseObserver implements g_2 {
            @o(e_2.a.ON_PAUSE)
            public final void onPause() {
                callback.c();
            }
        }

        lifecycleOwner.a().a(new PauseObserver());
    }
}
