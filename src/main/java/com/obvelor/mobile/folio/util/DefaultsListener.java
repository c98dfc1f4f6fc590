package com.obvelor.mobile.folio.util;

import android.util.Log;

/**
 * Only logs the outcome of applying the XML defaults. The flag helper carries on either way.
 */
final class DefaultsListener<TResult> implements d.f.a.c.k.d_2<Void> {
    public static final DefaultsListener INSTANCE = new DefaultsListener<>();

    DefaultsListener() {
    }

    @Override
    public final void a(d.f.a.c.k.i_2<Void> task) {
        Log.d("FeatureFlagHelper", "Set Defaults successful? " + task.e());
    }
}
