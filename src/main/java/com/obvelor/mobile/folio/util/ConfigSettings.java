package com.obvelor.mobile.folio.util;

/**
 * The settings block run on the remote config builder.
 */
final class ConfigSettings extends h.a0.d.k_2 implements h.a0.c.l {
    public static final ConfigSettings INSTANCE = new ConfigSettings();

    ConfigSettings() {
        super(1);
    }

    @Override
    public Object b(Object settings) {
        configureSettings((com.google.firebase.remoteconfig.m.b_2) settings);
        return h.t.a;
    }

    public final void configureSettings(com.google.firebase.remoteconfig.m.b_2 settings) {
        // 3600 is passed every time the block runs.
        settings.b(3600L);
    }
}
