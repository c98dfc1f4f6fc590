/*
 * A folio state that holds a code string, checked non-null at construction so getCode never
 * returns null.
 */
package com.obvelor.mobile.folio.state;

import kotlin.jvm.internal.Intrinsics;

public final class CodeInputState extends FolioState {
    private final String code;
    public CodeInputState(String code) {
        super(null);
        Intrinsics.checkParameterIsNotNull(code, "code");
        this.code = code;
    }
    public final String getCode() {
        return code;
    }
}
