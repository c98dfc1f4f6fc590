/*
 * Abstract base for code states. Each subtype passes null to the public marker constructor.
 */
package com.obvelor.mobile.folio.state;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class CodeState {
        private CodeState() {

        }

        public CodeState(DefaultConstructorMarker marker) {
                this();
        }
}
