/*
 * Kotlin lambda used as the builder block for Firebase Remote Config settings; it sets the minimum
 * fetch interval to 3600 seconds, so values fetched less than an hour ago are reused instead of
 * fetched again, and returns Unit.
 */
package com.obvelor.mobile.folio.util;

final class ConfigSettings extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final ConfigSettings INSTANCE = new ConfigSettings();

    ConfigSettings() {
        super(1);
    }

    @Override
    public Object invoke(Object settings) {
        configureSettings((com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder) settings);
        return kotlin.Unit.INSTANCE;
    }

    public final void configureSettings(com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder settings) {
        settings.setMinimumFetchIntervalInSeconds(3600L);
    }
}
