/*
 * Singleton ModeState reporting FolioMode.Mode_home_4Plus; the private constructor keeps INSTANCE
 * unique.
 */
package com.obvelor.mobile.folio.file;

public final class HomePlus4Mode extends ModeState {
    public static final HomePlus4Mode INSTANCE = new HomePlus4Mode();

    private HomePlus4Mode() { }

    @Override
    public FolioMode getMode() {
        return FolioMode.Mode_home_4Plus;
    }
}
