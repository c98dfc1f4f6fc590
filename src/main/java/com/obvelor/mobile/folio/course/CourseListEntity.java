/*
 * Wraps a generic Entity as a list of courses and turns its entries into CourseEntity objects on
 * demand. The list is built lazily: the first getCourses2 call passes the client and a constructor
 * reference to the inherited fetchEntities, and the resulting list is cached for later calls. The
 * schema requires the classes course and list and lists nothing else.
 */
package com.obvelor.mobile.folio.course;

import com.obvelor.ksiren.Client;
import com.obvelor.ksiren.Entity;
import com.obvelor.ksiren.FieldEntity;
import com.obvelor.ksiren.Schema;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty;

import java.util.List;

public final class CourseListEntity extends FieldEntity {
    private final Lazy courses$delegate;

    /**
     * Whatever fetchEntities costs falls on the first caller, and later calls reuse the same list
     * object.
     */
    public final List<CourseEntity> getCourses2() {
        Lazy delegate = this.courses$delegate;
        KProperty property = propertyRefs[0];
        return (List)delegate.getValue();
    }


    /**
     * The lazy delegate is assigned here, not at its declaration, because its loader captures the
     * client parameter, which a field initializer cannot see.
     */
    public CourseListEntity(Entity baseEntity, final Client client) {
        super(baseEntity, new Schema(CollectionsKt.listOf(new String[]{"course", "list"}), CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList()));
        this.courses$delegate = LazyKt.lazy((Function0)(new Function0<List<? extends CourseEntity>>() {
            public final List<CourseEntity> invoke() {
                List courses = CourseListEntity.this.fetchEntities(client, CourseEntityConstructor.INSTANCE);
                return courses;
            }
        }));
    }

    static final KProperty[] propertyRefs;

    // References to the delegated properties, indexed in declaration order.
    static {
        KProperty[] refs = new KProperty[1];
        PropertyReference1Impl coursesRef = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CourseListEntity.class), "courses", "getCourses()Ljava/util/List;");
        Reflection.property1(coursesRef);
        refs[0] = coursesRef;
        propertyRefs = refs;
    }

    // Reference to the CourseEntity constructor, used to build each listed course.
    static final class CourseEntityConstructor extends FunctionReference implements Function1 {
        public static final CourseEntityConstructor INSTANCE = new CourseEntityConstructor();

        CourseEntityConstructor() {
            super(1);
        }

        /**
         * Casts its argument to Entity, so any element of another type raises ClassCastException.
         */
        @Override
        public final CourseEntity invoke(Object entity) {
            return new CourseEntity((Entity) entity);
        }

        /**
         * Together with getOwner and getSignature, this describes the reference to Kotlin
         * reflection as CourseEntity's one-argument constructor taking an Entity.
         */
        @Override
        public final String getName() {
            return "<init>";
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(CourseEntity.class);
        }

        @Override
        public final String getSignature() {
            return "<init>(Lcom/obvelor/ksiren/Entity;)V";
        }
    }
}
