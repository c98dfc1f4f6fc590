/*
 * Wraps the entity returned by the evidence-locations query and supplies what an upload needs. It
 * provides the first sub-entity as UploadCredentials, the required evidenceKey, the optional
 * reflectionKey, and the Create:Evidence action. buildUpdateRequest resolves that action through
 * getCreateAction and fills it with an optional title and text reflection to produce an OkHttp
 * Request. Actions and properties are read lazily and cached.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class EvidenceLocations extends FieldEntity {
    private final Lazy<Map<String, Action>> actions;
    /**
     * This cached properties map is shared by getEvidenceKey and getReflectionKey.
     */
    private final Lazy<Map<String, String>> properties;

    public EvidenceLocations(Entity baseEntity) {
        super(baseEntity, new Schema(
                CollectionsKt.listOf("EvidenceLocations"),
                CollectionsKt.listOf("Create:Evidence"),
                CollectionsKt.listOf("self"),
                CollectionsKt.listOf("evidenceKey")));

        LazyKt.lazy(new Function0<List<String>>() {
            @Override
            public final List<String> invoke() {
                return getFieldData().getClasses();
            }
        });

        this.actions = LazyKt.lazy(new Function0<Map<String, Action>>() {
            @Override
            public final Map<String, Action> invoke() {
                return getFieldData().getActions();
            }
        });

        LazyKt.lazy(new Function0<List<Link>>() {
            @Override
            public final List<Link> invoke() {
                return getFieldData().getLinks();
            }
        });

        this.properties = LazyKt.lazy(new Function0<Map<String, String>>() {
            @Override
            public final Map<String, String> invoke() {
                return getFieldData().getProperties();
            }
        });
    }

    public final Map<String, Action> getActions() {
        return this.actions.getValue();
    }

    public final Map<String, String> getProperties() {
        return this.properties.getValue();
    }

    /**
     * If the entity lacks "Create:Evidence", the null goes to Intrinsics.throwNpe() before it is
     * returned.
     */
    public final Action getCreateAction() {
        Action action = getActions().get("Create:Evidence");
        if (action == null) Intrinsics.throwNpe();
        return action;
    }

    public final UploadCredentials getEvidence() {
        Iterable<Entity> subEntities = getFieldData().getEntities();
        // One UploadCredentials is built per sub-entity, in order, and the list is passed to
        // CollectionsKt.firstOrNull for the returned value.
        ArrayList<UploadCredentials> uploadCredentialsArray = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(subEntities, 10));

        for (Entity subEntity : subEntities) {
            uploadCredentialsArray.add(new UploadCredentials(subEntity));
        }

        // With no sub-entities the list is empty and null is returned.
        return CollectionsKt.firstOrNull(uploadCredentialsArray);
    }

    public final String getEvidenceKey() {
        // evidenceKey is required. A missing property throws a NullPointerException through
        // Intrinsics.throwNpe() rather than returning null.
        String key = getProperties().get("evidenceKey");
        if (key == null) Intrinsics.throwNpe();
        return key;
    }

    public final String getReflectionKey() {
        // reflectionKey is not checked, so callers get null when it is absent.
        return this.getProperties().get("reflectionKey");
    }

    public final Request buildUpdateRequest(String title, String textReflection) {

        // The action is resolved first, so a missing Create:Evidence action throws before any
        // field is set.
        ActionRequestBuilder requestBuilder = new ActionRequestBuilder(getCreateAction());

        // Example: ("Trip", null) sets only title. (null, null) builds the request from the action
        // with no fields set here.
        if (title != null) {
            requestBuilder.set("title", title);
        }

        if (textReflection != null) {
            requestBuilder.set("textReflection", textReflection);
        }

        return requestBuilder.build();

    }
}
