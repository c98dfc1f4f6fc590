package com.obvelor.mobile.folio.util.glide.auth;

import com.obvelor.mobile.folio.FolioApp;
import com.obvelor.mobile.folio.file.StudentModel;
import com.obvelor.mobile.folio.util.lms.TokenProvider;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import kotlin.jvm.internal.Intrinsics;

import java.io.InputStream;

/**
 * tokenProvider is set when the factory is constructed, through the app component. build(r) builds no
 * loader while it is null.
 */
public final class AuthModelLoaderFactory implements ModelLoaderFactory<StudentModel, InputStream> {

    public TokenProvider tokenProvider;

    @Override
    public AuthModelLoader build(MultiModelLoaderFactory multiFactory) {
        ModelLoader<GlideUrl, InputStream> concreteLoader = multiFactory.build(GlideUrl.class, InputStream.class);
        TokenProvider tokenProvider = this.tokenProvider;
        if (tokenProvider != null) {
            return new AuthModelLoader(concreteLoader, tokenProvider);
        }
        // With no token provider, this throws UninitializedPropertyAccessException.
        Intrinsics.throwUninitializedPropertyAccessException("tokenProvider");
        throw null;
    }

    @Override
    public void teardown() {
    }

    public AuthModelLoaderFactory() {
        // Injection runs in the constructor, so the app component must exist before
        // PortfolioAppGlideModule.registerComponents creates this factory.
        FolioApp.Companion.getAppComponent().inject(this);
    }

}
