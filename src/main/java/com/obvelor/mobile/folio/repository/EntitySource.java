package com.obvelor.mobile.folio.repository;

import schema.field.k_2;
import schema.field.n;

import f.c.o;

/**
 * Subclasses supply fetch and clear, and a(href) is built on fetch.
 */
public abstract class EntitySource extends k_2 {
    public abstract o<d.b.a.g_2> fetch(String url);

    @Override
    public n a(String href) {
        return (new d.b.a.v.b_2()).a(String.valueOf(fetch(href).b().a()));
    }

    public abstract void clear();
}
