package com.obvelor.mobile.folio.util.glide.svg;

import android.graphics.drawable.PictureDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.n.q;

import d.c.a.l;
import d.c.a.s.e_2;
import d.c.a.s.j.d_2;
import d.c.a.s.j.h_2;

import h.a0.d.j_2;
import h.a0.d.u;
import h.f_2;
import h.g_2;

/**
 * Listener that sets the ImageView layer type after each load. Requests get one shared instance
 * through companion.getInstance.
 */
public final class SvgSoftwareLayerSetter implements e_2<Object> {

    private static final f_2 lazyInstance = g_2.a(InstanceFactory.INSTANCE);

    public static final Companion companion = new Companion(null);

    static final h.e0.g_2[] properties;

    private SvgSoftwareLayerSetter() {}

    public SvgSoftwareLayerSetter(h.a0.d.g_2 marker) {
        this();
    }

    public static final f_2 getLazyInstance() {
        return lazyInstance;
    }

    public static final class Companion {
        private Companion() {}

        public Companion(h.a0.d.g_2 marker) {
            this();
        }

        private final SvgSoftwareLayerSetter getInstance() {
            f_2 lazy = SvgSoftwareLayerSetter.getLazyInstance();
            Companion companion = SvgSoftwareLayerSetter.companion;
            // properties must hold at least one entry; the static block below fills index 0.
            h.e0.g_2 property = properties[0];
            return (SvgSoftwareLayerSetter) lazy.getValue();
        }

        /** Adds the layer type listener to the request manager; only done below API 23. */
        public final l handleSvg(l requestManager) {
            j_2.d(requestManager, "$this$handleSvg");

			// From API 23 on, the request manager is returned unchanged and no listener is added.
			if (Build.VERSION.SDK_INT < 23) {
				requestManager.a((e_2) (companion.getInstance()));
			}

			return requestManager;
		}
    }

    static {
        h.a0.d.q reference = new h.a0.d.q(u.a(Companion.class), "instance", "getInstance()Lcom/obvelor/mobile/folio/util/glide/svg/SvgSoftwareLayerSetter;");
        u.a(reference);
        h.e0.g_2[] propertyArray = new h.e0.g_2[1];
        propertyArray[0] = reference;
        properties = propertyArray;
    }

    @Override
    public boolean a(q e, Object model, h_2<Object> target, boolean isFirstResource) {
        j_2.d(model, "model");
        j_2.d(target, "target");
        // Only d_2 targets have a view to update. The cast throws if e() is not an ImageView.
        if (target instanceof d_2) {
            ImageView imageView = (ImageView) ((d_2<?>) target).e();
            // A failed load clears the layer, so a view that last showed an SVG does not keep a
            // software layer.
            imageView.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        return false;
    }

    // SVG pictures are drawn with a software layer; other resources get no layer.
    @Override
    public boolean a(Object resource, Object model, h_2<Object> target, com.bumptech.glide.load.a dataSource, boolean isFirstResource) {
        j_2.d(resource, "resource");
        j_2.d(model, "model");
        j_2.d(target, "target");
        j_2.d(dataSource, "dataSource");
        if (target instanceof d_2) {
            ImageView imageView = (ImageView) ((d_2<?>) target).e();
            // A PictureDrawable gets LAYER_TYPE_SOFTWARE. Any other resource, such as a bitmap
            // drawable, gets LAYER_TYPE_NONE.
            int layerType = resource instanceof PictureDrawable ? View.LAYER_TYPE_SOFTWARE : View.LAYER_TYPE_NONE;
            imageView.setLayerType(layerType, null);
        }
        return false;
    }

}
