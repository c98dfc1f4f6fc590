package com.obvelor.mobile.folio.util.glide.svg;

import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.load.i_2;
import com.bumptech.glide.load.n.v;
import com.bumptech.glide.load.p.h.e_2;

import d.d.a.h_2;

import h.a0.d.j_2;

/**
 * Turns a decoded h_2 into a PictureDrawable. Each call makes a new drawable from svg.e().
 */
public final class SvgDrawableTranscoder implements e_2<h_2, PictureDrawable> {

    @Override
    public com.bumptech.glide.load.p.a<PictureDrawable> a(v<h_2> toTranscode, i_2 options) {
        j_2.d(toTranscode, "toTranscode");
        j_2.d(options, "options");
        h_2 svg = toTranscode.get();
        PictureDrawable drawable = new PictureDrawable(svg.e());
        return new com.bumptech.glide.load.p.a<>(drawable);
    }

}
