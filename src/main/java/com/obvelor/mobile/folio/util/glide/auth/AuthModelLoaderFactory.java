package com.obvelor.mobile.folio.util.glide.auth;

import com.obvelor.mobile.folio.FolioApp;
import com.obvelor.mobile.folio.file.StudentModel;
import com.obvelor.mobile.folio.util.lms.TokenProvider;
import com.bumptech.glide.load.o.g_2;
import com.bumptech.glide.load.o.n;
import com.bumptech.glide.load.o.o;
import com.bumptech.glide.load.o.r;

import h.a0.d.j_2;

import java.io.InputStream;

/**
 * tokenProvider is set when the factory is constructed, through the app component. a(r) builds no
 * loader while it is null.
 */
public final class AuthModelLoaderFactory implements o<StudentModel, InputStream> {

    public TokenProvider tokenProvider;

    @Override
    public AuthModelLoader a(r multiFactory) {
        j_2.d(multiFactory, "multiFactory");
        n<g_2, InputStream> concreteLoader = multiFactory.a(g_2.class, InputStream.class);
        j_2.a((Object) concreteLoader, "multiFactory.build(Glide\u2026 InputStream::class.java)");
        TokenProvider tokenProvider = this.tokenProvider;
        if (tokenProvider != null) {
            return new AuthModelLoader(concreteLoader, tokenProvider);
        }
        // With no token provider, j_2.e is called, then the throw gives a NullPointerException.
        j_2.e("tokenProvider");
        throw null;
    }

    public AuthModelLoaderFactory() {
        // Injection runs in the constructor, so the app component must exist before
        // PortfolioAppGlideModule.a creates this factory.
        FolioApp.companion.getAppComponent().inject(this);
    }

}
