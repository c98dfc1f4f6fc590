/*
 * Makes every entity source a ksiren Client, so documents reached by href are read through the
 * same fetch the subclass supplies.
 */
package com.obvelor.mobile.folio.repository;

import com.obvelor.ksiren.Client;
import com.obvelor.ksiren.Entity;
import com.obvelor.ksiren.json.ReaderFactory;
import com.obvelor.ksiren.json.TokenReader;

import io.reactivex.Observable;

/**
 * Subclasses supply fetch and clear, and openReader(href) is built on fetch.
 */
public abstract class EntitySource extends Client {
    public abstract Observable<Entity> fetch(String url);

    @Override
    public TokenReader openReader(String href) {
        // Blocks until the first entity arrives, then re-serialises it to JSON text for a fresh
        // reader; an empty observable makes blockingFirst throw.
        return (new ReaderFactory()).fromString(String.valueOf(fetch(href).blockingFirst().toJson()));
    }

    public abstract void clear();
}
