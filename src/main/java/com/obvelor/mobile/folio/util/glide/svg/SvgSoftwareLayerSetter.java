/*
 * A request listener that sets an ImageView's layer type after each load. PictureDrawable results
 * get a software layer; any other result, or a failed load, gets no layer. One shared instance is
 * created lazily through InstanceFactory, and Companion.handleSvg adds it as a default listener
 * only below API 23. Neither callback consumes the event, so Glide still delivers the result to
 * the target.
 */
package com.obvelor.mobile.folio.util.glide.svg;

import android.graphics.drawable.PictureDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class SvgSoftwareLayerSetter implements RequestListener<Object> {

    /**
     * Built on the first getValue() by InstanceFactory.invoke; kotlin's lazy is synchronized by
     * default, so only one instance is made.
     */
    private static final Lazy<SvgSoftwareLayerSetter> lazyInstance = LazyKt.lazy(InstanceFactory.INSTANCE);

    public static final Companion companion = new Companion(null);

    /**
     * Holds the property reference for Companion's instance property; the static block fills its
     * single slot.
     */
    static final KProperty[] properties;

    private SvgSoftwareLayerSetter() {}

    public SvgSoftwareLayerSetter(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this();
    }

    public static final Lazy<SvgSoftwareLayerSetter> getLazyInstance() {
        return lazyInstance;
    }

    public static final class Companion {
        private Companion() {}

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        private final SvgSoftwareLayerSetter getInstance() {
            Lazy<SvgSoftwareLayerSetter> lazy = SvgSoftwareLayerSetter.getLazyInstance();
            Companion companion = SvgSoftwareLayerSetter.companion;
            KProperty property = properties[0];
            // Every caller gets the same lazily created listener.
            return lazy.getValue();
        }

        /** Adds the layer type listener to the request manager; only done below API 23. */
        public final RequestManager handleSvg(RequestManager requestManager) {

			if (Build.VERSION.SDK_INT < 23) {
				requestManager.addDefaultRequestListener(companion.getInstance());
			}

			// The same manager is returned in both cases, so from API 23 it comes back unchanged.
			return requestManager;
		}
    }

    static {
        // Runs once, when the class is first loaded, before any getInstance call can read
        // properties.
        PropertyReference1Impl reference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "instance", "getInstance()Lcom/obvelor/mobile/folio/util/glide/svg/SvgSoftwareLayerSetter;");
        Reflection.property1(reference);
        KProperty[] propertyArray = new KProperty[1];
        propertyArray[0] = reference;
        properties = propertyArray;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
        // Only view targets have a view to update. The cast throws if getView() is not an ImageView.
        if (target instanceof ViewTarget) {
            ImageView imageView = (ImageView) ((ViewTarget<?, ?>) target).getView();
            imageView.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        // Returning false leaves the failure for Glide to handle as usual, such as showing an
        // error drawable.
        return false;
    }

    // SVG pictures are drawn with a software layer; other resources get no layer.
    @Override
    public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
        if (target instanceof ViewTarget) {
            ImageView imageView = (ImageView) ((ViewTarget<?, ?>) target).getView();
            // A PictureDrawable from SvgDrawableTranscoder gets LAYER_TYPE_SOFTWARE, while a
            // bitmap drawable gets LAYER_TYPE_NONE.
            int layerType = resource instanceof PictureDrawable ? View.LAYER_TYPE_SOFTWARE : View.LAYER_TYPE_NONE;
            imageView.setLayerType(layerType, null);
        }
        // Returning false lets Glide set the resource on the target as usual.
        return false;
    }

}
