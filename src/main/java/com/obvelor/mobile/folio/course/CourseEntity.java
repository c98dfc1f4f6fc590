/*
 * Wraps a generic Entity as a course, exposing its name, its org unit id and two related links,
 * each resolved lazily from the wrapped field data on first access and cached afterwards. Name and
 * org unit id are mandatory string properties and throw NullPointerException when absent. The
 * images link is required, and its lookup throws when no link carries the course-images rel,
 * whereas the my-students link is optional and comes back null. The getters index a static
 * property-reference table whose order must match them.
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
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class CourseEntity extends FieldEntity {
    /**
     * Reads the name property once; an absent key throws NullPointerException instead of caching
     * null.
     */
    private final Lazy name$delegate = LazyKt.lazy((Function0)(new Function0<String>() {
        public final String invoke() {
            String value = (String)CourseEntity.this.getFieldData().getProperties().get("name");
            if (value == null) {
                Intrinsics.throwNpe();
            }

            return value;
        }
    }));
    private final Lazy orgUnitId$delegate = LazyKt.lazy((Function0)(new Function0<String>() {
        public final String invoke() {
            String value = (String)CourseEntity.this.getFieldData().getProperties().get("orgUnitId");
            if (value == null) {
                Intrinsics.throwNpe();
            }

            return value;
        }
    }));
    /**
     * Scans the links in order and returns the first whose rels include the course-images rel. If
     * none does, NoSuchElementException is raised, so getImagesLink2 fails for courses without
     * that link.
     */
    private final Lazy imagesLink$delegate = LazyKt.lazy((Function0)(new Function0<Link>() {
        public final Link invoke() {
            for (Link link : CourseEntity.this.getFieldData().getLinks()) {
                if (link.getRels().contains("https://folio.api.obvelor.com/rels/CourseImages")) {
                    return link;
                }
            }

            throw new NoSuchElementException("Collection contains no element matching the predicate.");
        }
    }));
    /**
     * Walks the links until Link.matches accepts the student-list rel together with the
     * my-students argument. When the iterator runs out, candidate is set to null and the loop
     * exits, so the getter returns null instead of throwing.
     */
    private final Lazy myStudentsLink$delegate = LazyKt.lazy((Function0)(new Function0<Link>() {
        public final Link invoke() {
            Iterator iterator = CourseEntity.this.getFieldData().getLinks().iterator();

            Object candidate;
            do {
                if (!iterator.hasNext()) {
                    candidate = null;
                    break;
                }

                candidate = iterator.next();
            } while(!((Link)candidate).matches("https://folio.api.obvelor.com/rels/StudentList", "my-students"));

            return (Link)candidate;
        }
    }));

    public final String getName2() {
        Lazy delegate = this.name$delegate;
        KProperty property = propertyRefs[0];
        return (String)delegate.getValue();
    }

    public final String getOrgUnitId2() {
        Lazy delegate = this.orgUnitId$delegate;
        KProperty property = propertyRefs[1];
        return (String)delegate.getValue();
    }

    public final Link getImagesLink2() {
        Lazy delegate = this.imagesLink$delegate;
        KProperty property = propertyRefs[2];
        return (Link)delegate.getValue();
    }

    public final Link getMyStudentsLink2() {
        Lazy delegate = this.myStudentsLink$delegate;
        KProperty property = propertyRefs[3];
        return (Link)delegate.getValue();
    }

    /**
     * The schema lists the classes course and full, the course-images rel, and the name and
     * orgUnitId keys, matching what the mandatory loaders demand. The my-students rel is not
     * listed, matching its loader's null fallback.
     */
    public CourseEntity(Entity baseEntity) {
        super(baseEntity, new Schema(CollectionsKt.listOf(new String[]{"course", "full"}), CollectionsKt.emptyList(), CollectionsKt.listOf("https://folio.api.obvelor.com/rels/CourseImages"), CollectionsKt.listOf(new String[]{"name", "orgUnitId"})));
    }

    static final KProperty[] propertyRefs;

    // References to the delegated properties, indexed in declaration order.
    static {
        // Slots 0 to 3 map name, orgUnitId, imagesLink and myStudentsLink, the indices the four
        // getters above use.
        KProperty[] refs = new KProperty[4];
        PropertyReference1Impl nameRef = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CourseEntity.class), "name", "getName()Ljava/lang/String;");
        Reflection.property1(nameRef);
        refs[0] = nameRef;
        PropertyReference1Impl orgUnitIdRef = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CourseEntity.class), "orgUnitId", "getOrgUnitId()Ljava/lang/String;");
        Reflection.property1(orgUnitIdRef);
        refs[1] = orgUnitIdRef;
        PropertyReference1Impl imagesLinkRef = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CourseEntity.class), "imagesLink", "getImagesLink()Lcom/obvelor/ksiren/Link;");
        Reflection.property1(imagesLinkRef);
        refs[2] = imagesLinkRef;
        PropertyReference1Impl myStudentsLinkRef = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CourseEntity.class), "myStudentsLink", "getMyStudentsLink()Lcom/obvelor/ksiren/Link;");
        Reflection.property1(myStudentsLinkRef);
        refs[3] = myStudentsLinkRef;
        propertyRefs = refs;
        new CourseEntity.Companion((DefaultConstructorMarker)null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
