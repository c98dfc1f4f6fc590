/*
 * Maps HTTP status codes 401, 403 and 404 to enum constants. The map is built lazily on the first
 * call to Companion.getCodeToNameMap and then reused. Any other status code has no entry, so a get
 * on the map returns null for it.
 */
package com.obvelor.mobile.folio.file;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public enum HttpErrorCode {
    UNAUTHORIZED, FORBIDDEN, NOTFOUND;

    public static final Companion Companion = new Companion();

    // Built on first access: HTTP status code to error code.
    private static final Lazy<Map<Integer, HttpErrorCode>> codeToNameMap = LazyKt.lazy(HttpErrorCode.CodeMapFactory.INSTANCE);

    /**
     * Zero-argument function that supplies the map to Kotlin's lazy holder, which runs it once on
     * first access.
     */
    private final static class CodeMapFactory extends Lambda<Map<Integer, HttpErrorCode>> implements Function0<Map<Integer, HttpErrorCode>> {
        public static final CodeMapFactory INSTANCE = new CodeMapFactory();

        CodeMapFactory() {
            super(0);
        }

        @Override
        public final Map<Integer, HttpErrorCode> invoke() {
            Map<Integer, HttpErrorCode> map = new HashMap<>();
            map.put(401, UNAUTHORIZED);
            map.put(403, FORBIDDEN);
            map.put(404, NOTFOUND);
            return map;
        }
    }

    public static final class Companion {
        private Companion() {}

        /**
         * Each call returns the same map instance, built on first use.
         */
        public final Map<Integer, HttpErrorCode> getCodeToNameMap() {
            return codeToNameMap.getValue();
        }
    }
}
