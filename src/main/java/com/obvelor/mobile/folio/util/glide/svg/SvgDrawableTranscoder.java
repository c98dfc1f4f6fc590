/*
 * Completes the SVG path by rendering the decoded SVG to a Picture and wrapping it in a
 * PictureDrawable resource.
 */
package com.obvelor.mobile.folio.util.glide.svg;

import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.caverock.androidsvg.SVG;

/**
 * Turns a decoded SVG into a PictureDrawable. Each call makes a new drawable from svg.renderToPicture().
 */
public final class SvgDrawableTranscoder implements ResourceTranscoder<SVG, PictureDrawable> {

    @Override
    public SimpleResource<PictureDrawable> transcode(Resource<SVG> toTranscode, Options options) {
        // Options are not read; the SVG is rendered exactly as decoded.
        SVG svg = toTranscode.get();
        PictureDrawable drawable = new PictureDrawable(svg.renderToPicture());
        return new SimpleResource<>(drawable);
    }

}
