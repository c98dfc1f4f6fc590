package com.obvelor.mobile.folio.util.glide.svg;

import h.a0.d.k_2;

/**
 * c() builds a new SvgSoftwareLayerSetter on each call. The null marker selects the public
 * constructor.
 */
final class InstanceFactory extends k_2<SvgSoftwareLayerSetter> implements h.a0.c.a<SvgSoftwareLayerSetter> {

    public static final InstanceFactory INSTANCE = new InstanceFactory();

    InstanceFactory() {
        super(0);
    }

    @Override
    public final SvgSoftwareLayerSetter c() {
        return new SvgSoftwareLayerSetter(null);
    }
}
