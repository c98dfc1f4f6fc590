/*
 * Wraps an upload credentials entity and exposes its region, bucket, access key id, secret access
 * key and session token as strings read from the entity's property map. The map is obtained
 * through a lazy initializer on the first getter call and then cached, so every later getter reads
 * the same map. Each getter throws a NullPointerException when its key is absent instead of
 * returning null.
 */
package com.obvelor.mobile.folio.course;

import com.obvelor.ksiren.Action;
import com.obvelor.ksiren.Entity;
import com.obvelor.ksiren.EntitySchema;
import com.obvelor.ksiren.Link;
import com.obvelor.ksiren.SchemaEntity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.List;
import java.util.Map;

/**
 * Represents the UploadCredentials entity.
 */

public final class UploadCredentials extends SchemaEntity {

    private final Lazy properties$delegate;

    private final Entity entity;

    public UploadCredentials(Entity baseEntity) {
        super(baseEntity, new EntitySchema(CollectionsKt.listOf("UploadCredentials"), CollectionsKt.emptyList(), CollectionsKt.listOf("self"), CollectionsKt.listOf("region", "bucket", "keyPrefix", "accessKeyId", "secretAccessKey", "sessionToken")));
        Lazy s;
        Intrinsics.checkParameterIsNotNull(baseEntity, "baseEntity");
        // Keeps the base entity so the initializers can read it through getEntity.
        this.entity = baseEntity;
        LazyKt.lazy(new ClassesInitializer());
        LazyKt.lazy(new PropertiesInitializer());
        LazyKt.lazy(new LinksInitializer());
        // Stored in properties$delegate, this lazy supplies the map that every getter reads.
        s = LazyKt.lazy(new PropertyMapInitializer());
        this.properties$delegate = s;
    }

    /**
     * Returns the class names of the wrapped entity when invoked.
     */
    private final class ClassesInitializer extends Lambda<List<? extends String>> implements Function0<List<? extends String>> {

        ClassesInitializer() {
            super(0);
        }

        @Override
        public final List<String> invoke() {
            return getEntity().getClasses();
        }
    }

    /**
     * Returns the entity's string-keyed map of actions.
     */
    private final class PropertiesInitializer extends Lambda<Map<String, ? extends Action>> implements Function0<Map<String, ? extends Action>> {

        PropertiesInitializer() {
            super(0);
        }

        @Override
        public final Map<String, Action> invoke() {
            return getEntity().getActions();
        }
    }

    /**
     * Returns the entity's link list.
     */
    private final class LinksInitializer extends Lambda<List<? extends Link>> implements Function0<List<? extends Link>> {

        LinksInitializer() {
            super(0);
        }

        @Override
        public final List<Link> invoke() {
            return getEntity().getLinks();
        }
    }

    /**
     * Supplies the string property map that getProperties caches and the credential getters read.
     */
    private final class PropertyMapInitializer extends Lambda<Map<String, ? extends String>> implements Function0<Map<String, ? extends String>> {

        PropertyMapInitializer() {
            super(0);
        }

        @Override
        public final Map<String, String> invoke() {
            return getEntity().getProperties();
        }
    }

    public final Entity getEntity() {
        return this.entity;
    }

    /**
     * Looks up "region" in the cached map; if the entity has no such property, throwNpe raises a
     * NullPointerException, so callers never receive null from this getter.
     */
    public final String getRegion() {
        Object object = getProperties().get("region");
        if (object == null)
            Intrinsics.throwNpe();
        return (String) object;
    }

    /**
     * Same lookup as getRegion, for "bucket".
     */
    public final String getBucket() {
        Object object = getProperties().get("bucket");
        if (object == null)
            Intrinsics.throwNpe();
        return (String) object;
    }

    public final String getAccessKeyId() {
        Object object = getProperties().get("accessKeyId");
        if (object == null)
            Intrinsics.throwNpe();
        return (String) object;
    }

    public final String getSecretAccessKey() {
        Object object = getProperties().get("secretAccessKey");
        if (object == null)
            Intrinsics.throwNpe();
        return (String) object;
    }

    /**
     * Same null rule: a missing "sessionToken" throws rather than yielding null.
     */
    public final String getSessionToken() {
        Object object = getProperties().get("sessionToken");
        if (object == null)
            Intrinsics.throwNpe();
        return (String) object;
    }

    /**
     * Returns the map from the lazy, running PropertyMapInitializer on the first call only; if it
     * throws, the lazy stays uninitialized and the next call retries.
     */
    public final Map<String, String> getProperties() {
        Lazy lazy = this.properties$delegate;
        KProperty property = $$delegatedProperties[3];
        return (Map) lazy.getValue();
    }

    /**
     * Four entries in declaration order (classes, actions, links, properties); getProperties uses
     * index 3, so reordering them shifts that index.
     */
    static final KProperty[] $$delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UploadCredentials.class), "classes", "getClasses()Ljava/util/List;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UploadCredentials.class), "actions", "getActions()Ljava/util/Map;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UploadCredentials.class), "links", "getLinks()Ljava/util/List;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UploadCredentials.class), "properties", "getProperties()Ljava/util/Map;"))};
}
