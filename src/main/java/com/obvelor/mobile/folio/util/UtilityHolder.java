/*
 * Abstract base whose only usable constructor takes a DefaultConstructorMarker argument.
 */
package com.obvelor.mobile.folio.util;

public abstract class UtilityHolder {
    private UtilityHolder() {}
    public UtilityHolder(kotlin.jvm.internal.DefaultConstructorMarker marker) { this(); }
}
