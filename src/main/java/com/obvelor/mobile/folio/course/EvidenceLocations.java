package com.obvelor.mobile.folio.course;

import schema.field.p;

import i.z;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class EvidenceLocations extends d.b.a.f_2 {
    private final h.f_2<Map<String, d.b.a.a>> actions;
    private final h.f_2<Map<String, String>> properties;

    public EvidenceLocations(d.b.a.g_2 baseEntity) {
        // The super call names the "Create:Evidence" action and the "evidenceKey" property;
        // "reflectionKey" is not listed.
        super(baseEntity, new d.b.a.l(
                h.u.h_2.a("EvidenceLocations"),
                h.u.h_2.a("Create:Evidence"),
                h.u.h_2.a("self"),
                h.u.h_2.a("evidenceKey")));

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

        h.g_2.a(new h.a0.c.a<List<p>>() {
            @Override
            public final List<p> c() {
                return a().g();
            }
        });

        this.properties = h.g_2.a(new h.a0.c.a<Map<String, String>>() {
            @Override
            public final Map<String, String> c() {
                return a().h();
            }
        });
    }

    public final Map<String, d.b.a.a> getActions() {
        return this.actions.getValue();
    }

    public final Map<String, String> getProperties() {
        return this.properties.getValue();
    }

    /**
     * If the entity lacks "Create:Evidence", the null goes to h.a0.d.j_2.b() before it is
     * returned.
     */
    public final d.b.a.a getCreateAction() {
        d.b.a.a action = getActions().get("Create:Evidence");
        if (action == null) h.a0.d.j_2.b();
        return action;
    }

    public final UploadCredentials getEvidence() {
        Iterable<d.b.a.g_2> subEntities = a().e();
        // One UploadCredentials is built per sub-entity, in order, and the list is passed to
        // h.u.h_2.c for the returned value.
        ArrayList<UploadCredentials> uploadCredentialsArray = new ArrayList<>(h.u.h_2.a(subEntities, 10));

        for (d.b.a.g_2 subEntity : subEntities) {
            uploadCredentialsArray.add(new UploadCredentials(subEntity));
        }

        return h.u.h_2.c(uploadCredentialsArray);
    }

    public final String getEvidenceKey() {
        String key = getProperties().get("evidenceKey");
        if (key == null) h.a0.d.j_2.b();
        return key;
    }

    public final String getReflectionKey() {
        // There is no null check, so this returns null when the service sends no reflection key.
        return this.getProperties().get("reflectionKey");
    }

    /**
     * A null title or reflection leaves that field out of the request entirely rather than sending
     * an empty value. The request is always built from the Create:Evidence action.
     */
    public final z buildUpdateRequest(String title, String textReflection) {

        d.b.a.w.b_2 requestBuilder = new d.b.a.w.b_2(getCreateAction());

        if (title != null) {
            requestBuilder.a("title", title);
        }

        if (textReflection != null) {
            requestBuilder.a("textReflection", textReflection);
        }

        return requestBuilder.a();

    }
}
