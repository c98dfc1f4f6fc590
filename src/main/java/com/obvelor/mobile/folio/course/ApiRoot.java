package com.obvelor.mobile.folio.course;

import schema.field.p;

import i.z;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public final class ApiRoot extends d.b.a.f_2 {
    private final h.f_2<Map<String, d.b.a.a>> actions;
    private final h.f_2<List<p>> links;
    private final h.f_2<p> userLink;
    private final h.f_2<p> myCoursesLink;

    static {
        new Companion();
    }

    public ApiRoot(d.b.a.g_2 baseEntity) {
        // The super call names the "Query:EvidenceLocations" action and the "self", "whoami" and
        // "my-courses" links; no properties are listed.
        super(baseEntity, new d.b.a.l(
                h.u.h_2.a("ApiRoot"),
                h.u.h_2.a("Query:EvidenceLocations"),
                h.u.h_2.b("self", "whoami", "my-courses"),
                h.u.h_2.a()));

        h.g_2.a(new h.a0.c.a<List<String>>() {
            @Override
            public final List<String> c() {
                return a().c();
            }
        });

        this.actions = h.g_2.a(new h.a0.c.a<Map<String, d.b.a.a>>() {
            @Override
            public final Map<String, d.b.a.a> c() {
                return a().b();
            }
        });

        this.links = h.g_2.a(new h.a0.c.a<List<p>>() {
            @Override
            public final List<p> c() {
                return a().g();
            }
        });

        this.userLink = h.g_2.a(new h.a0.c.a<p>() {
            @Override
            public final p c() {
                // This returns the first link whose d() contains "whoami". If none matches,
                // NoSuchElementException is thrown when getUserLink() is called, not when the
                // object is constructed.
                Iterator<p> iterator = getLinks().iterator();
                while (iterator.hasNext()) {
                    p next = iterator.next();
                    if (next.d().contains("whoami")) return next;
                }
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
        });

        this.myCoursesLink = h.g_2.a(new h.a0.c.a<p>() {
            @Override
            public final p c() {
                // The same rule applies for "my-courses": the first match is returned, and
                // NoSuchElementException is thrown when getMyCoursesLink() finds none.
                Iterator<p> iterator = getLinks().iterator();
                while (iterator.hasNext()) {
                    p next = iterator.next();
                    if (next.d().contains("my-courses")) return next;
                }
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
        });
    }

    public final Map<String, d.b.a.a> getActions() {
        return this.actions.getValue();
    }

    public final List<p> getLinks() {
        return this.links.getValue();
    }

    public final p getUserLink() {
        return this.userLink.getValue();
    }

    public final p getMyCoursesLink() {
        return this.myCoursesLink.getValue();
    }

    public final d.b.a.a getEvidenceLocationsAction() {
        // If the root lacks "Query:EvidenceLocations", the null goes to h.a0.d.j_2.b() before it
        // is returned.
        d.b.a.a action = getActions().get("Query:EvidenceLocations");
        if (action == null) h.a0.d.j_2.b();
        return action;
    }

    public final z buildLocationsRequest(String orgUnitId, String evidenceFilename, String reflectionFilename) {
        // orgUnitId and evidenceFilename are passed to h.a0.d.j_2.d with their names before the
        // request is built. reflectionFilename is optional and is left out of the request when
        // null.
        h.a0.d.j_2.d(orgUnitId, "orgUnitId");
        h.a0.d.j_2.d(evidenceFilename, "evidenceFilename");

        // The request is built from the Query:EvidenceLocations action, so it follows whatever
        // that action defines.
        d.b.a.w.b_2 requestBuilder = new d.b.a.w.b_2(getEvidenceLocationsAction());
        requestBuilder.a("orgUnitId", orgUnitId);
        requestBuilder.a("evidenceFilename", evidenceFilename);

        if (reflectionFilename != null) {
            requestBuilder.a("reflectionFilename", reflectionFilename);
        }

        return requestBuilder.a();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
