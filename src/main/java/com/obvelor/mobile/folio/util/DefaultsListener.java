/*
 * Shared completion listener for the Remote Config setDefaultsAsync task; it only logs whether the
 * defaults were set and takes no other action when the task fails.
 */
package com.obvelor.mobile.folio.util;

import android.util.Log;

final class DefaultsListener<TResult> implements com.google.android.gms.tasks.OnCompleteListener<Void> {
    public static final DefaultsListener INSTANCE = new DefaultsListener<>();

    DefaultsListener() {
    }

    @Override
    public final void onComplete(com.google.android.gms.tasks.Task<Void> task) {
        Log.d("FeatureFlagHelper", "Set Defaults successful? " + task.isSuccessful());
    }
}
