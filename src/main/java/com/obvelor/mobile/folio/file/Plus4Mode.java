/*
 * Singleton ModeState reporting FolioMode.Mode_4Plus; the private constructor keeps INSTANCE
 * unique.
 */
package com.obvelor.mobile.folio.file;

public final class Plus4Mode extends ModeState {
    public static final Plus4Mode INSTANCE = new Plus4Mode();

    private Plus4Mode() { }

    @Override
    public FolioMode getMode() {
        return FolioMode.Mode_4Plus;
    }

}
