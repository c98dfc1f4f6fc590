package com.obvelor.mobile.folio.util;

import android.util.Log;

import androidx.lifecycle.h_2;
import androidx.lifecycle.m;
import androidx.lifecycle.n;

import java.util.concurrent.atomic.AtomicBoolean;

import h.a0.d.j_2;

/**
 * A lifecycle-aware observable that sends only new updates after subscription.
 * <p>
 * The observer is only called after a new value has been set.
 * <p>
 * Note that only one observer is going to be notified of changes.
 */

public final class SingleLiveEvent<T> extends m<T> {
    private final AtomicBoolean pending = new AtomicBoolean(false);
    private static String TAG = "SingleLiveEvent";

    @Override
    public void a(final h_2 owner, final n<? super T> observer) {
        j_2.d(owner, "owner");
        j_2.d(observer, "observer");
        if (this.a()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.");
        }

        super.a(owner, new n<T>() {
            @Override
            public final void c(T t) {
                // compareAndSet lets only the first observer to see a value deliver it. Other
                // observers, and replays on resubscription, find the flag already cleared and skip
                // it.
                if (pending.compareAndSet(true, false)) {
                    observer.c(t);
                }

            }
        });
    }

    @Override
    public void a(final T t) {
        // The flag must be raised before the value is sent, or the observer wrapper would drop it.
        this.pending.set(true);
        super.a(t);
    }

    static {
        new Companion((h.a0.d.g_2)null);
        TAG = "SingleLiveEvent";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(h.a0.d.g_2 $constructor_marker) {
            this();
        }
    }
}
