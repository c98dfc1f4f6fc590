/*
 * A FolioState subtype carrying no data, so only its type matters.
 */
package com.obvelor.mobile.folio.state;

public final class RetryState extends FolioState {
    public RetryState() {
        super(null);
    }
}
