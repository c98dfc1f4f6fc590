package com.obvelor.mobile.folio.app;

/**
 * Enumerated media type.
 */
public enum MediaType {
    IMAGE,
    VIDEO
}
