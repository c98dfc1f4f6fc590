/*
 * A closed set of user actions: three marker types with no data, plus CodeAction, which carries a
 * non-null code string.
 */
package com.obvelor.mobile.folio.state;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ActionState {
    private ActionState() {

    }

    /**
     * Ignores its argument and lets classes outside the hierarchy still extend ActionState.
     */
    public ActionState(DefaultConstructorMarker marker) {
        this();
    }

    public static final class IdleAction extends ActionState {
    }

    public static final class CancelAction extends ActionState {

    }
    public static final class RetryAction extends ActionState {

    }

    /**
     * A null code is rejected at construction, so getCode never returns null.
     */
    public static final class CodeAction extends ActionState {
        private final String code;
        public CodeAction(String code) {
            Intrinsics.checkParameterIsNotNull(code, "code");
            this.code = code;
        }
        public final String getCode() {
            return code;
        }
    }

}
