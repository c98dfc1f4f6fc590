/*
 * A CodeState subtype that holds no code, unlike CodeResult.
 */
package com.obvelor.mobile.folio.state;

public final class EmptyCodeState extends CodeState {
    public EmptyCodeState() {
        super(null);
    }
}
