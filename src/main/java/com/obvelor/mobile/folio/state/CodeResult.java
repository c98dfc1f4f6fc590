/*
 * A code-state outcome whose code string is rejected when null, so getCode always returns a value.
 */
package com.obvelor.mobile.folio.state;

import kotlin.jvm.internal.Intrinsics;

public final class CodeResult extends CodeState {
    private final String code;
    public CodeResult(String code) {
        super(null);
        Intrinsics.checkParameterIsNotNull(code, "code");
        this.code = code;
    }
    public final String getCode() {
        return code;
    }
}
