/*
 * Wraps a user entity and exposes its "name" property as a string, read lazily on the first
 * getName call and cached afterwards.
 */
package com.obvelor.mobile.folio.course;

import com.obvelor.ksiren.Entity;
import com.obvelor.ksiren.EntitySchema;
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

/**
 * Represents the User entity.
 */

public final class User extends SchemaEntity {

    private final Lazy name$delegate;

    public User(Entity baseEntity) {
        super(baseEntity, new EntitySchema(CollectionsKt.listOf("user"), CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.listOf("name")));
        Lazy s;
        Intrinsics.checkParameterIsNotNull(baseEntity, "baseEntity");
        // The name is not read here, so a user without "name" still constructs; the failure
        // surfaces on the first getName call.
        s = LazyKt.lazy(new NameInitializer());
        this.name$delegate = s;
    }

    private final class NameInitializer extends Lambda<String> implements Function0<String> {

        NameInitializer() {
            super(0);
        }

        @Override
        public final String invoke() {
            Object object = getBaseEntity().getProperties().get("name");
            // A missing name throws a NullPointerException instead of returning null; the lazy
            // stays uninitialized, so each later getName call looks it up again.
            if (object == null)
                Intrinsics.throwNpe();
            return (String) object;
        }
    }

    public final String getName() {
        Lazy lazy = this.name$delegate;
        KProperty property = $$delegatedProperties[0];
        return (String) lazy.getValue();
    }

    /**
     * The single entry describes the name property backed by name$delegate.
     */
    static final KProperty[] $$delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(User.class), "name", "getName()Ljava/lang/String;"))};
}
