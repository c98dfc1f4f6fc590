/*
 * A data-free FolioState subtype that is distinguished only by its type.
 */
package com.obvelor.mobile.folio.state;

public final class LoadingState extends FolioState {
    public LoadingState() {
        super(null);
    }
}
