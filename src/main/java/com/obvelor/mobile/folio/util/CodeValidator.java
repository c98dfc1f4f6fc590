package com.obvelor.mobile.folio.util;

/**
 * Interface to implement rules for acceptable code values.
 */

public interface CodeValidator {
    /**
     * Implementations report unacceptable values by returning false. ClassCodeValidator catches
     * parse errors instead of throwing.
     */
    boolean isValid(String value);
}
