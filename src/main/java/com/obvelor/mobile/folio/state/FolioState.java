/*
 * Abstract root of the folio states. Each subtype passes a null marker to this constructor.
 */
package com.obvelor.mobile.folio.state;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class FolioState {
        private FolioState() {

        }

        public FolioState(DefaultConstructorMarker marker) {
                this();
        }
}
