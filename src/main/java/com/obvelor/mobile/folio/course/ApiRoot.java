/*
 * Wraps the API root entity and exposes its actions, its links and two links picked out by rel.
 * Each accessor reads through a Kotlin lazy, so the field data is read on the first call and the
 * result is cached. getUserLink and getMyCoursesLink scan getLinks for the first link whose rels
 * contain "whoami" or "my-courses". buildLocationsRequest gets the "Query:EvidenceLocations"
 * action through getEvidenceLocationsAction, fills it with an org unit and filenames, and returns
 * an OkHttp Request.
 */
package com.obvelor.mobile.folio.course;

import com.obvelor.ksiren.Action;
import com.obvelor.ksiren.Entity;
import com.obvelor.ksiren.FieldEntity;
import com.obvelor.ksiren.Link;
import com.obvelor.ksiren.Schema;
import com.obvelor.ksiren.request.ActionRequestBuilder;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Request;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public final class ApiRoot extends FieldEntity {
    private final Lazy<Map<String, Action>> actions;
    private final Lazy<List<Link>> links;
    private final Lazy<Link> userLink;
    private final Lazy<Link> myCoursesLink;

    static {
        new Companion();
    }

    public ApiRoot(Entity baseEntity) {
        // The Schema lists a class, action names, link rels and property names. The action and the
        // "whoami" and "my-courses" rels are the same keys that the getters below look up.
        super(baseEntity, new Schema(
                CollectionsKt.listOf("ApiRoot"),
                CollectionsKt.listOf("Query:EvidenceLocations"),
                CollectionsKt.listOf("self", "whoami", "my-courses"),
                CollectionsKt.emptyList()));

        LazyKt.lazy(new Function0<List<String>>() {
            @Override
            public final List<String> invoke() {
                return getFieldData().getClasses();
            }
        });

        // This map is cached on the first getActions call. getEvidenceLocationsAction reads from
        // it, so every request built from one ApiRoot starts from the same Action.
        this.actions = LazyKt.lazy(new Function0<Map<String, Action>>() {
            @Override
            public final Map<String, Action> invoke() {
                return getFieldData().getActions();
            }
        });

        this.links = LazyKt.lazy(new Function0<List<Link>>() {
            @Override
            public final List<Link> invoke() {
                return getFieldData().getLinks();
            }
        });

        // Both rel searches run over getLinks, so they share one cached link list.
        this.userLink = LazyKt.lazy(new Function0<Link>() {
            @Override
            public final Link invoke() {
                // This returns the first link whose rels contain "whoami". If none matches,
                // NoSuchElementException is thrown when getUserLink() is called, not when the
                // object is constructed.
                Iterator<Link> iterator = getLinks().iterator();
                while (iterator.hasNext()) {
                    Link next = iterator.next();
                    // Rels are compared by exact string membership. A link with rels ["self",
                    // "whoami"] matches, but a link with only "self" does not.
                    if (next.getRels().contains("whoami")) return next;
                }
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
        });

        this.myCoursesLink = LazyKt.lazy(new Function0<Link>() {
            @Override
            public final Link invoke() {
                Iterator<Link> iterator = getLinks().iterator();
                while (iterator.hasNext()) {
                    Link next = iterator.next();
                    // A link that carries both "whoami" and "my-courses" is returned by both
                    // getUserLink and getMyCoursesLink.
                    if (next.getRels().contains("my-courses")) return next;
                }
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
        });
    }

    public final Map<String, Action> getActions() {
        return this.actions.getValue();
    }

    public final List<Link> getLinks() {
        return this.links.getValue();
    }

    public final Link getUserLink() {
        return this.userLink.getValue();
    }

    public final Link getMyCoursesLink() {
        return this.myCoursesLink.getValue();
    }

    public final Action getEvidenceLocationsAction() {
        // If the root lacks "Query:EvidenceLocations", the null goes to Intrinsics.throwNpe() before
        // it is returned.
        Action action = getActions().get("Query:EvidenceLocations");
        if (action == null) Intrinsics.throwNpe();
        return action;
    }

    public final Request buildLocationsRequest(String orgUnitId, String evidenceFilename, String reflectionFilename) {
        // orgUnitId and evidenceFilename are passed to Intrinsics.checkNotNullParameter with their
        // names before the request is built. reflectionFilename is optional and is left out of the
        // request when null.
        Intrinsics.checkNotNullParameter(orgUnitId, "orgUnitId");
        Intrinsics.checkNotNullParameter(evidenceFilename, "evidenceFilename");

        // The action is resolved before any field is set. A root without the query action
        // therefore throws here, and nothing is written to the builder.
        ActionRequestBuilder requestBuilder = new ActionRequestBuilder(getEvidenceLocationsAction());
        requestBuilder.set("orgUnitId", orgUnitId);
        requestBuilder.set("evidenceFilename", evidenceFilename);

        // Example: ("6606", "a.jpg", null) sets only orgUnitId and evidenceFilename. Passing
        // "r.txt" as the third argument also adds a reflectionFilename field.
        if (reflectionFilename != null) {
            requestBuilder.set("reflectionFilename", reflectionFilename);
        }

        return requestBuilder.build();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
