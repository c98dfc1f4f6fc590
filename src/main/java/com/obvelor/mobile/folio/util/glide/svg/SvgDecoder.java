package com.obvelor.mobile.folio.util.glide.svg;

import com.bumptech.glide.load.i_2;
import com.bumptech.glide.load.n.v;

import d.d.a.h_2;
import d.d.a.k_2;

import java.io.IOException;
import java.io.InputStream;

public final class SvgDecoder implements com.bumptech.glide.load.j_2<InputStream, h_2> {

    @Override
    public boolean a(InputStream source, i_2 options) {
        h.a0.d.j_2.d(source, "source");
        h.a0.d.j_2.d(options, "options");
        return true;
    }

    @Override
    public v<h_2> a(InputStream source, int width, int height, i_2 options) throws IOException {
        h.a0.d.j_2.d(source, "source");
        h.a0.d.j_2.d(options, "options");

        try {
            h_2 svg = h_2.a(source);
            return new com.bumptech.glide.load.p.a<>(svg);
        } catch (k_2 ex) {
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }

}
