/*
 * Feature-flag source backed by Firebase Remote Config. The constructor applies the one-hour fetch
 * interval and the bundled XML defaults, both asynchronously, so isEnabled may read older values
 * until those tasks and a fetch finish. isEnabled reads the flag's key as a boolean.
 */
package com.obvelor.mobile.folio.util;

import com.obvelor.mobile.folio.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.ktx.Firebase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.ktx.RemoteConfigKt;

public final class FeatureFlagHelper implements FeatureFlagSource {
    private final FirebaseRemoteConfig remoteConfig;
    /**
     * Set only when a fetch task completes; it stays false after a failure, so a later fetch call
     * tries again.
     */
    private boolean fetched;

    public FeatureFlagHelper() {
        FirebaseRemoteConfig config = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE);
        this.remoteConfig = config;
        config.setConfigSettingsAsync(RemoteConfigKt.remoteConfigSettings(ConfigSettings.INSTANCE));
        config.setDefaultsAsync(R.xml.remote_config_defaults).addOnCompleteListener(DefaultsListener.INSTANCE);
    }

    @Override
    public boolean isEnabled(FeatureFlag featureFlag) {
        return this.remoteConfig.getBoolean(featureFlag.getKey());
    }

    @Override
    public void fetch() {
        // fetched changes only when a task completes, so calls made while a fetch is in flight
        // start another fetchAndActivate.
        if (this.fetched) {
            return;
        }
        this.remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public final void onComplete(Task<Boolean> task) {
                FeatureFlagHelper.this.fetched = task.isSuccessful();
            }
        });
    }

    public enum FeatureFlag {
        /**
         * The key has to match a Remote Config entry; getBoolean returns false for a key with no
         * value.
         */
        EvidenceStatusList("evidence_status_list");

        private final String key;

        FeatureFlag(String key) {
            this.key = key;
        }

        public final String getKey() {
            return this.key;
        }
    }
}
