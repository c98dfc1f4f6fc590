package com.obvelor.mobile.folio.util;

public abstract class UtilityHolder {
    private UtilityHolder() {}
    /**
     * The marker argument only selects this constructor. It is never read.
     */
    public UtilityHolder(h.a0.d.g_2 marker) { this(); }
}
