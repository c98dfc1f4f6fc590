/*
 * Wraps an entity whose students are built from its sub-entities, each turned into a UserEntity
 * and sorted by name with StudentComparator. The constructor only stores a lazy initializer that
 * holds the client. The first call to getStudents fetches, wraps and sorts the list, and later
 * calls return the same cached list.
 */
package com.obvelor.mobile.folio.course;

import com.obvelor.ksiren.Entity;
import com.obvelor.ksiren.EntityClient;
import com.obvelor.ksiren.EntitySchema;
import com.obvelor.ksiren.SchemaEntity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty;

import java.util.Comparator;
import java.util.List;

/**
 * Represents the student list entity.
 */

public final class StudentList extends SchemaEntity {

    /**
     * Holds the sorted student list once computed; LazyKt.lazy without a mode is synchronized, so
     * concurrent first calls run the initializer once.
     */
    private final Lazy students$delegate;

    public StudentList(Entity baseEntity, EntityClient entityClient) {
        super(baseEntity, new EntitySchema(CollectionsKt.listOf("student", "list"), CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList()));
        Lazy s;
        // These checks run after super because Java requires the superclass call first.
        Intrinsics.checkParameterIsNotNull(baseEntity, "baseEntity");
        Intrinsics.checkParameterIsNotNull(entityClient, "client");
        s = LazyKt.lazy(new StudentsInitializer(entityClient));
        this.students$delegate = s;
    }

    // Initialize and sort the list of users inside this entity
    private final class StudentsInitializer extends Lambda<List<? extends UserEntity>> implements Function0<List<? extends UserEntity>> {

        private final EntityClient client;

        StudentsInitializer(EntityClient client) {
            super(0);
            this.client = client;
        }

        @Override
        public final List<UserEntity> invoke() {
            // sortedWith returns a new list and is stable, so students with equal names keep the
            // order getSubEntities gave them.
            return CollectionsKt.sortedWith((Iterable) getSubEntities(client, StudentFactory.INSTANCE), (Comparator) new StudentComparator());
        }

        /**
         * Stateless function reference to the UserEntity constructor, shared through INSTANCE;
         * super(1) declares that it takes one argument.
         */
        private static final class StudentFactory extends FunctionReference implements Function1 {

            public static final StudentFactory INSTANCE = new StudentFactory();

            StudentFactory() {
                super(1);
            }

            @Override
            public final UserEntity invoke(Object entity) {
                Intrinsics.checkParameterIsNotNull(entity, "p1");
                return new UserEntity((Entity) entity);
            }

            /**
             * getName, getOwner and getSignature let Kotlin reflection identify this reference as
             * the one-argument UserEntity constructor.
             */
            @Override
            public final String getName() {
                return "<init>";
            }

            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(UserEntity.class);
            }

            @Override
            public final String getSignature() {
                return "<init>(Lcom/obvelor/ksiren/Entity;)V";
            }
        }
    }

    public final List<UserEntity> getStudents() {
        Lazy lazy = this.students$delegate;
        KProperty property = $$delegatedProperties[0];
        return (List) lazy.getValue();
    }

    /**
     * The single entry describes the students property backed by students$delegate.
     */
    static final KProperty[] $$delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(StudentList.class), "students", "getStudents()Ljava/util/List;"))};
}
