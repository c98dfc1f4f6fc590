/*
 * A FolioState subtype that carries no error detail beyond its type.
 */
package com.obvelor.mobile.folio.state;

public final class ErrorState extends FolioState {
    public ErrorState() {
        super(null);
    }
}
