/*
 * Wraps the platform root entity so that its folio service link can be found. The link list comes
 * from the raw Entity kept in the entity field and is read once through a lazy. getFolioServiceUrl
 * scans that list for the first link matching the folio rel and caches the result.
 */
package com.obvelor.mobile.folio.course;

import com.obvelor.ksiren.Entity;
import com.obvelor.ksiren.FieldEntity;
import com.obvelor.ksiren.Link;
import com.obvelor.ksiren.Schema;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import java.util.Iterator;
import java.util.List;

public final class EvidenceRoot extends FieldEntity {
    private final Lazy<List<Link>> links;
    private final Lazy<Link> folioServiceUrl;
    /**
     * This field is kept so that getEntity returns the Entity passed in. The links lazy reads from
     * it rather than from getFieldData.
     */
    private final Entity entity;

    public EvidenceRoot(Entity baseEntity) {
        super(baseEntity, new Schema(
                CollectionsKt.listOf("root"),
                CollectionsKt.emptyList(),
                CollectionsKt.listOf("https://api.obvelor.com/rels/folio", "self"),
                CollectionsKt.emptyList()));

        this.entity = baseEntity;

        // The list is read on the first getLinks call and then cached. The folio lookup depends on
        // it.
        this.links = LazyKt.lazy(new Function0<List<Link>>() {
            @Override
            public final List<Link> invoke() {
                return getEntity().getLinks();
            }
        });

        LazyKt.lazy(new Function0<Link>() {
            @Override
            public final Link invoke() {
                Iterator<Link> iterator = getLinks().iterator();
                while (iterator.hasNext()) {
                    Link next = iterator.next();
                    if (next.matches("https://api.obvelor.com/rels/whoami")) return next;
                }
                throw new RuntimeException("Could not find whoami link on LE Root.");
            }
        });

        this.folioServiceUrl = LazyKt.lazy(new Function0<Link>() {
            @Override
            public final Link invoke() {
                // This returns the first link that matches the folio rel. If none
                // does, getFolioServiceUrl() throws a RuntimeException naming the missing folio
                // link.
                Iterator<Link> iterator = getLinks().iterator();
                while (iterator.hasNext()) {
                    Link next = iterator.next();
                    if (next.matches("https://api.obvelor.com/rels/folio")) return next;
                }
                throw new RuntimeException("Could not find folio service link on LE Root.");
            }
        });
    }

    public final Entity getEntity() {
        return this.entity;
    }

    private final List<Link> getLinks() {
        return this.links.getValue();
    }

    /**
     * After the first successful lookup, this returns the cached Link without scanning again.
     */
    public final Link getFolioServiceUrl() {
        return this.folioServiceUrl.getValue();
    }
}
