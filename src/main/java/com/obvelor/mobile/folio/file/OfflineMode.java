package com.obvelor.mobile.folio.file;

/**
 * A concrete ModeBase subtype with no fields, built by its no-argument constructor.
 */
public final class OfflineMode extends ModeBase {
    public OfflineMode() {
        super();
    }
}
