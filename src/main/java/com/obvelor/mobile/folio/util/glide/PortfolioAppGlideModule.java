/*
 * Registers the app's custom Glide components when Glide starts. A StudentModel becomes an
 * InputStream through a loader that can add auth headers. Any InputStream can then decode to an
 * SVG and be transcoded into a PictureDrawable.
 */
package com.obvelor.mobile.folio.util.glide;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.obvelor.mobile.folio.file.StudentModel;
import com.obvelor.mobile.folio.util.glide.auth.AuthModelLoaderFactory;
import com.obvelor.mobile.folio.util.glide.svg.SvgDecoder;
import com.obvelor.mobile.folio.util.glide.svg.SvgDrawableTranscoder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;

public final class PortfolioAppGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // append places this loader after any others already registered for StudentModel to
        // InputStream.
        registry.append(StudentModel.class, InputStream.class, new AuthModelLoaderFactory());

        // These two lines together let an InputStream decode to SVG and then transcode to
        // PictureDrawable.
        registry.register(SVG.class, PictureDrawable.class, new SvgDrawableTranscoder());
        registry.append(InputStream.class, SVG.class, new SvgDecoder());
    }

}
