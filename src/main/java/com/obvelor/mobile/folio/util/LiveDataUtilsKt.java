package com.obvelor.mobile.folio.util;

import h.a0.d.j_2;

/**
 * Runs a callback once and again on every change of the observed list.
 */

public final class LiveDataUtilsKt {
    /**
     * The callback runs once immediately so the caller can read the current state, then again on
     * each of the three change callbacks.
     */
    public static final <T> void onAnyChange(c.o.c.z<T> liveData, final h.a0.c.a<h.t> observe) {
        j_2.d(liveData, "$this$onAnyChange");
        j_2.d(observe, "observe");
        observe.c();
        liveData.a(new c.o.c.z.b_2<T>() {
            @Override
            public void a() {
                observe.c();
            }

            @Override
            public void c() {
                observe.c();
            }

            @Override
            public void b() {
                observe.c();
            }
        });
    }
}
