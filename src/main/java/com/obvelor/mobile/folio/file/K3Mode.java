/*
 * Singleton ModeState reporting FolioMode.Mode_K3; the private constructor keeps INSTANCE unique.
 */
package com.obvelor.mobile.folio.file;

public final class K3Mode extends ModeState {
    public static final K3Mode INSTANCE = new K3Mode();

    private K3Mode() { }

    @Override
    public FolioMode getMode() {
        return FolioMode.Mode_K3;
    }
}
