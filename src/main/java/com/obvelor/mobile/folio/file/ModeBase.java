/*
 * Empty abstract base class extended by ModeState; it carries no state or methods.
 */
package com.obvelor.mobile.folio.file;

public abstract class ModeBase  {

    protected ModeBase() {
    }

}
