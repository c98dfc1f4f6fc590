package com.obvelor.mobile.folio.auth;

/**
 * Possible validation outcomes from checking a base URL
 */
public enum UrlValidationResult {
    ERROR_TIMESTAMP_OUT_OF_RANGE, // Time stamp out of range
    ERROR_UNKNOWN,
    ERROR_UNKNOWN_APP,
    ERROR_NOT_AN_LMS, // No LMS at the specified URL
    ERROR_IO, // IO exception
    ERROR_MALFORMED_URL, // Malformed base URL
    ERROR_LMS_UNSUPPORTED, // Unsupported LMS version.
    /**
     * This is the only success value; every other constant names one reason the check failed.
     */
    LMS_VALID // Valid LMS
}
