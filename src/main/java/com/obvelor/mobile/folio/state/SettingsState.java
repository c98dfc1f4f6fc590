package com.obvelor.mobile.folio.state;

import com.obvelor.mobile.folio.util.UtilityHolder;

import kotlin.jvm.internal.Intrinsics;

/**
 * A code state carrying a UtilityHolder, checked non-null at construction and returned as is by
 * getSettings. The holder's contents are not inspected here.
 */
public final class SettingsState extends CodeState {
    private final UtilityHolder settings;
    public SettingsState(UtilityHolder settings) {
        super(null);
        Intrinsics.checkParameterIsNotNull(settings, "settings");
        this.settings = settings;
    }
    public final UtilityHolder getSettings() {
        return settings;
    }
}
