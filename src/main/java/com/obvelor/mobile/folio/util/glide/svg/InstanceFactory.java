package com.obvelor.mobile.folio.util.glide.svg;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * invoke() builds a new SvgSoftwareLayerSetter on each call. The null marker selects the public
 * constructor.
 */
final class InstanceFactory extends Lambda<SvgSoftwareLayerSetter> implements Function0<SvgSoftwareLayerSetter> {

    public static final InstanceFactory INSTANCE = new InstanceFactory();

    InstanceFactory() {
        super(0);
    }

    @Override
    public final SvgSoftwareLayerSetter invoke() {
        return new SvgSoftwareLayerSetter(null);
    }
}
