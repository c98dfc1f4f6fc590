/*
 * Decodes an InputStream into an SVG resource with AndroidSVG. It is the first step of the
 * stream-to-PictureDrawable path that PortfolioAppGlideModule registers.
 */
package com.obvelor.mobile.folio.util.glide.svg;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

public final class SvgDecoder implements ResourceDecoder<InputStream, SVG> {

    @Override
    public boolean handles(InputStream source, Options options) {
        // Every stream is accepted here, so a non-SVG stream only fails inside decode.
        return true;
    }

    @Override
    public Resource<SVG> decode(InputStream source, int width, int height, Options options) throws IOException {

        try {
            // Width and height are not used; the SVG keeps its own document size.
            SVG svg = SVG.getFromInputStream(source);
            return new SimpleResource<>(svg);
        } catch (SVGParseException ex) {
            // Wrapping the parse error in IOException lets Glide report it as an ordinary load
            // failure.
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }

}
