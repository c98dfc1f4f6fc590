/*
 * Singleton ModeState reporting FolioMode.Mode_home_k3; the private constructor keeps INSTANCE
 * unique.
 */
package com.obvelor.mobile.folio.file;

public final class HomeK3Mode extends ModeState {
    public static final HomeK3Mode INSTANCE = new HomeK3Mode();

    private HomeK3Mode() { }

    @Override
    public FolioMode getMode() {
        return FolioMode.Mode_home_k3;
    }
}
