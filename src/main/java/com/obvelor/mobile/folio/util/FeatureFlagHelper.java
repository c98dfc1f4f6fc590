package com.obvelor.mobile.folio.util;

import com.obvelor.mobile.folio.R;

/**
 * Answers feature flags from remote config, with defaults from R.xml.remote_config_defaults
 * applied at construction.
 */
public final class FeatureFlagHelper implements MediaCallback {
    private final com.google.firebase.remoteconfig.g_2 remoteConfig;
    private boolean fetched;

    public FeatureFlagHelper() {
        com.google.firebase.remoteconfig.g_2 config = com.google.firebase.remoteconfig.ktx.a.a(com.google.firebase.ktx.a.a);
        this.remoteConfig = config;
        config.a(com.google.firebase.remoteconfig.ktx.a.a(ConfigSettings.INSTANCE));
        config.a(R.xml.remote_config_defaults).a(DefaultsListener.INSTANCE);
    }

    @Override
    public boolean handle(FeatureFlag featureFlag) {
        // Looks the flag up only by its key string.
        return this.remoteConfig.a(featureFlag.getKey());
    }

    @Override
    public void onDone() {
        // Once a callback has set fetched to true, later calls do nothing. Until then, every call
        // issues another fetch.
        if (this.fetched) {
            return;
        }
        this.remoteConfig.c().a(new d.f.a.c.k.d_2<Boolean>() {
            @Override
            public final void a(d.f.a.c.k.i_2<Boolean> task) {
                FeatureFlagHelper.this.fetched = task.e();
            }
        });
    }

    public enum FeatureFlag {
        /**
         * The key, not the constant name, is what handle looks up.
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
