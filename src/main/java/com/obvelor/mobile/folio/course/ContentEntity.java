/*
 * Wraps a generic Entity as a typed content item whose fields are read lazily from the wrapped
 * entity's field data. Each value has its own Lazy holder backed by a small loader class, so the
 * field data is consulted only on first access and the result is then cached for the object's
 * lifetime. The boolean flags ready and processingFailed are parsed from string properties and
 * throw if their key is absent, while id and thumbnailUrl may come back null. A static table of
 * property references is built once per class, and each getter picks its slot by a fixed index.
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
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.List;
import java.util.Map;

public final class ContentEntity extends FieldEntity {

    /**
     * The schema names the class Content, the self link rel and the property keys ready and
     * processingFailed, the same two keys the boolean loaders below require, so keep these lists
     * and those keys in step.
     */
    public ContentEntity(Entity baseEntity) {
        super(baseEntity, new Schema(CollectionsKt.listOf("Content"),
                CollectionsKt.emptyList(),
                CollectionsKt.listOf("self"),
                CollectionsKt.listOf(new String[]{"ready", "processingFailed"})));
    }

    private final Lazy classes$delegate = LazyKt.lazy(new ClassesLoader());

    private final Lazy actions$delegate = LazyKt.lazy(new ActionsLoader());

    private final Lazy links$delegate = LazyKt.lazy(new LinksLoader());

    private final Lazy properties$delegate = LazyKt.lazy(new PropertiesLoader());

    private final Lazy id$delegate = LazyKt.lazy(new IdLoader());

    /**
     * Kotlin's lazy defaults to synchronized mode, so concurrent first reads run the loader only
     * once.
     */
    private final Lazy processingFailed$delegate = LazyKt.lazy((Function0)(new ProcessingFailedLoader()));

    /**
     * The first call runs ProcessingFailedLoader and later calls return the cached flag; slot 5 of
     * propertyRefs holds the processingFailed reference.
     */
    public final boolean getProcessingFailed2() {
        Lazy delegate = this.processingFailed$delegate;
        KProperty property = propertyRefs[5];
        return ((Boolean)delegate.getValue()).booleanValue();
    }

    private final Lazy ready$delegate = LazyKt.lazy((Function0)(new ReadyLoader()));

    /**
     * Same pattern as the processingFailed getter, using slot 6, which holds the ready reference.
     */
    public final boolean getReady2() {
        Lazy delegate = this.ready$delegate;
        KProperty property = propertyRefs[6];
        return ((Boolean)delegate.getValue()).booleanValue();
    }

    private final Lazy thumbnailUrl$delegate = LazyKt.lazy(new ThumbnailUrlLoader());

    static final KProperty[] propertyRefs;

    // References to the delegated properties, indexed in declaration order.
    static {
        // There are eight slots, one per delegated property, and the getters hard-code their
        // indices, so inserting a property means renumbering every later index.
        KProperty[] refs = new KProperty[8];
        PropertyReference1Impl classesRef = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContentEntity.class), "classes", "getClasses()Ljava/util/List;");
        Reflection.property1(classesRef);
        refs[0] = classesRef;
        PropertyReference1Impl actionsRef = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContentEntity.class), "actions", "getActions()Ljava/util/Map;");
        Reflection.property1(actionsRef);
        refs[1] = actionsRef;
        PropertyReference1Impl linksRef = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContentEntity.class), "links", "getLinks()Ljava/util/List;");
        Reflection.property1(linksRef);
        refs[2] = linksRef;
        PropertyReference1Impl propertiesRef = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContentEntity.class), "properties", "getProperties()Ljava/util/Map;");
        Reflection.property1(propertiesRef);
        refs[3] = propertiesRef;
        PropertyReference1Impl idRef = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContentEntity.class), "id", "getId()Ljava/lang/String;");
        Reflection.property1(idRef);
        refs[4] = idRef;
        PropertyReference1Impl processingFailedRef = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContentEntity.class), "processingFailed", "getProcessingFailed()Z");
        Reflection.property1(processingFailedRef);
        refs[5] = processingFailedRef;
        PropertyReference1Impl readyRef = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContentEntity.class), "ready", "getReady()Z");
        Reflection.property1(readyRef);
        refs[6] = readyRef;
        PropertyReference1Impl thumbnailUrlRef = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContentEntity.class), "thumbnailUrl", "getThumbnailUrl()Ljava/lang/String;");
        Reflection.property1(thumbnailUrlRef);
        refs[7] = thumbnailUrlRef;
        propertyRefs = refs;
    }

    final class ProcessingFailedLoader extends Lambda implements Function0 {

        ProcessingFailedLoader() {
            super(0);
        }

        @Override
        public Object invoke() {
            // The primitive result is boxed to satisfy Function0, and the getters unbox it again.
            return getProcessingFailedValue();
        }

        /**
         * A missing key raises NullPointerException instead of defaulting to false. A present
         * value goes through Boolean.parseBoolean, so "TRUE" gives true but "1" or "yes" give
         * false.
         */
        public final boolean getProcessingFailedValue() {
            String value = (String)ContentEntity.this.getFieldData().getProperties().get("processingFailed");
            if (value == null) {
                Intrinsics.throwNpe();
            }

            return Boolean.parseBoolean(value);
        }
    }

    final class ThumbnailUrlLoader extends Lambda implements Function0 {

        ThumbnailUrlLoader() {
            super(0);
        }

        /**
         * Returns null when the property is absent, since there is no null check here, unlike the
         * boolean loaders.
         */
        public final String invoke() {
            return (String)ContentEntity.this.getFieldData().getProperties().get("thumbnailUrl");
        }
    }

    final class ClassesLoader extends Lambda implements Function0 {

        ClassesLoader() {
            super(0);
        }

        public final List invoke() {
            // Returns the field data's class list as it is, cached by the classes delegate.
            return ContentEntity.this.getFieldData().getClasses();
        }
    }

    final class ActionsLoader extends Lambda implements Function0 {

        ActionsLoader() {
            super(0);
        }

        public final Map invoke() {
            return ContentEntity.this.getFieldData().getActions();
        }
    }

    final class LinksLoader extends Lambda implements Function0 {

        LinksLoader() {
            super(0);
        }

        public final List invoke() {
            return ContentEntity.this.getFieldData().getLinks();
        }
    }

    final class PropertiesLoader extends Lambda implements Function0 {

        PropertiesLoader() {
            super(0);
        }

        public final Map invoke() {
            return ContentEntity.this.getFieldData().getProperties();
        }
    }

    final class IdLoader extends Lambda implements Function0 {

        IdLoader() {
            super(0);
        }

        public final String invoke() {
            // Yields null when the entity has no id property.
            return (String)ContentEntity.this.getFieldData().getProperties().get("id");
        }
    }

    final class ReadyLoader extends Lambda implements Function0 {

        ReadyLoader() {
            super(0);
        }

        @Override
        public Object invoke() {
            return getReadyValue();
        }

        /**
         * Follows the same rules as the processingFailed loader: ready = "false" gives false, and
         * a missing ready key throws NullPointerException on the first read.
         */
        public final boolean getReadyValue() {
            String value = (String)ContentEntity.this.getFieldData().getProperties().get("ready");
            if (value == null) {
                Intrinsics.throwNpe();
            }

            return Boolean.parseBoolean(value);
        }
    }

}
