/*
 * Wraps a generic Entity as a course's image set, reading the banner and square image URLs from
 * the properties with those names. Each value is resolved lazily on first access and cached; a
 * missing key raises NullPointerException rather than yielding null. The schema names the
 * course-images class and the same two keys.
 */
package com.obvelor.mobile.folio.course;

import com.obvelor.ksiren.Entity;
import com.obvelor.ksiren.FieldEntity;
import com.obvelor.ksiren.Schema;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class CourseImagesEntity extends FieldEntity {
    /**
     * The property key read here is banner, not the field's bannerUrl.
     */
    private final Lazy bannerUrl$delegate = LazyKt.lazy((Function0)(new Function0<String>() {
        public final String invoke() {
            String value = (String)CourseImagesEntity.this.getFieldData().getProperties().get("banner");
            if (value == null) {
                Intrinsics.throwNpe();
            }

            return value;
        }
    }));
    private final Lazy squareUrl$delegate = LazyKt.lazy((Function0)(new Function0<String>() {
        public final String invoke() {
            String value = (String)CourseImagesEntity.this.getFieldData().getProperties().get("square");
            if (value == null) {
                Intrinsics.throwNpe();
            }

            return value;
        }
    }));

    /**
     * Slot 1 holds the squareUrl reference. The first call runs the loader, and later calls return
     * the cached string.
     */
    public final String getSquareUrl2() {
        Lazy delegate = this.squareUrl$delegate;
        KProperty property = propertyRefs[1];
        return (String)delegate.getValue();
    }

    public CourseImagesEntity(Entity baseEntity) {
        super(baseEntity, new Schema(CollectionsKt.listOf("course-images"), CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.listOf(new String[]{"banner", "square"})));
    }

    static final KProperty[] propertyRefs;

    // References to the delegated properties, indexed in declaration order.
    static {
        // There are two slots: bannerUrl at 0 and squareUrl at 1.
        KProperty[] refs = new KProperty[2];
        PropertyReference1Impl bannerUrlRef = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CourseImagesEntity.class), "bannerUrl", "getBannerUrl()Ljava/lang/String;");
        Reflection.property1(bannerUrlRef);
        refs[0] = bannerUrlRef;
        PropertyReference1Impl squareUrlRef = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CourseImagesEntity.class), "squareUrl", "getSquareUrl()Ljava/lang/String;");
        Reflection.property1(squareUrlRef);
        refs[1] = squareUrlRef;
        propertyRefs = refs;
    }
}
