package com.obvelor.mobile.folio.util.glide;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.obvelor.mobile.folio.file.StudentModel;
import com.obvelor.mobile.folio.util.glide.auth.AuthModelLoaderFactory;
import com.obvelor.mobile.folio.util.glide.svg.SvgDecoder;
import com.obvelor.mobile.folio.util.glide.svg.SvgDrawableTranscoder;

import d.c.a.e_2;
import d.c.a.j_2;
import d.d.a.h_2;

import java.io.InputStream;

/**
 * Adds the app's own loaders to Glide. StudentModel images load through AuthModelLoaderFactory, so
 * they can carry an Authorization header.
 */
public final class PortfolioAppGlideModule extends d.c.a.q.a {

    @Override
    public void a(Context context, e_2 glide, j_2 registry) {
        h.a0.d.j_2.d(context, "context");
        h.a0.d.j_2.d(glide, "glide");
        h.a0.d.j_2.d(registry, "registry");

        registry.b(StudentModel.class, InputStream.class, new AuthModelLoaderFactory());

        // These two lines together let an InputStream decode to h_2 and then transcode to
        // PictureDrawable.
        registry.a(h_2.class, PictureDrawable.class, new SvgDrawableTranscoder());
        registry.a(InputStream.class, h_2.class, new SvgDecoder());
    }

}
