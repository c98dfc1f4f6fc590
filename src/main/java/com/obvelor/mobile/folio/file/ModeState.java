/*
 * Abstract mode type; subclasses implement getMode to report their FolioMode.
 */
package com.obvelor.mobile.folio.file;

public abstract class ModeState extends ModeBase {
    public abstract FolioMode getMode();

    protected ModeState() {
        super();
    }
}
