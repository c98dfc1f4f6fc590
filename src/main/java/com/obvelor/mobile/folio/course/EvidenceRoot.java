package com.obvelor.mobile.folio.course;

import schema.field.p;

import java.util.Iterator;
import java.util.List;

public final class EvidenceRoot extends d.b.a.f_2 {
    private final h.f_2<List<p>> links;
    private final h.f_2<p> folioServiceUrl;
    private final d.b.a.g_2 entity;

    public EvidenceRoot(d.b.a.g_2 baseEntity) {
        super(baseEntity, new d.b.a.l(
                h.u.h_2.a("root"),
                h.u.h_2.a(),
                h.u.h_2.b("https://api.obvelor.com/rels/folio", "self"),
                h.u.h_2.a()));

        // The entity is kept in a field so getEntity() can expose it, and the links supplier reads
        // links through it.
        this.entity = baseEntity;

        this.links = h.g_2.a(new h.a0.c.a<List<p>>() {
            @Override
            public final List<p> c() {
                return getEntity().g();
            }
        });

        h.g_2.a(new h.a0.c.a<p>() {
            @Override
            public final p c() {
                Iterator<p> iterator = getLinks().iterator();
                while (iterator.hasNext()) {
                    p next = iterator.next();
                    if (next.a("https://api.obvelor.com/rels/whoami")) return next;
                }
                throw new RuntimeException("Could not find whoami link on LE Root.");
            }
        });

        this.folioServiceUrl = h.g_2.a(new h.a0.c.a<p>() {
            @Override
            public final p c() {
                // This returns the first link for which a() holds with the folio rel. If none
                // does, getFolioServiceUrl() throws a RuntimeException naming the missing folio
                // link.
                Iterator<p> iterator = getLinks().iterator();
                while (iterator.hasNext()) {
                    p next = iterator.next();
                    if (next.a("https://api.obvelor.com/rels/folio")) return next;
                }
                throw new RuntimeException("Could not find folio service link on LE Root.");
            }
        });
    }

    public final d.b.a.g_2 getEntity() {
        return this.entity;
    }

    private final List<p> getLinks() {
        return this.links.getValue();
    }

    public final p getFolioServiceUrl() {
        return this.folioServiceUrl.getValue();
    }
}
