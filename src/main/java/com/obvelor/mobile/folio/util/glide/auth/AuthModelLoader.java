package com.obvelor.mobile.folio.util.glide.auth;

import com.obvelor.mobile.folio.file.StudentModel;
import com.obvelor.mobile.folio.auth.OAuth2AccessToken;
import com.obvelor.mobile.folio.util.lms.TokenProvider;
import com.bumptech.glide.load.i_2;
import com.bumptech.glide.load.o.g_2;
import com.bumptech.glide.load.o.h_2;
import com.bumptech.glide.load.o.n;

import h.a0.d.j_2;

import java.io.InputStream;

/**
 * For a StudentModel, supplies the URL and headers. The InputStream itself is fetched by
 * concreteLoader.
 */
public final class AuthModelLoader extends com.bumptech.glide.load.o.y.a<StudentModel> {

    private final TokenProvider tokenProvider;

    public AuthModelLoader(n<g_2, InputStream> concreteLoader, TokenProvider tokenProvider) {
        super(concreteLoader);
        j_2.d(concreteLoader, "concreteLoader");
        j_2.d(tokenProvider, "tokenProvider");
        this.tokenProvider = tokenProvider;
    }

    @Override
    protected String d(StudentModel model, int width, int height, i_2 options) {
        return model.getImageUrl();
    }

    @Override
    protected h_2 c(StudentModel model, int width, int height, i_2 options) {
        final com.bumptech.glide.load.o.j_2.a builder = new com.bumptech.glide.load.o.j_2.a();
        // The header is only added for models flagged as needing auth; other images are requested
        // with no extra headers.
        if (model.isImageRequiresAuth()) {
            // The token is read each time a() is called, not when the headers are built.
            builder.a("Authorization", new com.bumptech.glide.load.o.i_2() {
                @Override
                public final String a() {
                    // A token "abc" gives "Bearer abc". A ClassCastException is thrown if d()
                    // returns something other than an OAuth2AccessToken.
                    return "Bearer " + ((OAuth2AccessToken) AuthModelLoader.this.tokenProvider.getAccessToken().d()).getAccessToken();
                }
            });
        }
        return builder.a();
    }

    @Override
    public boolean a(StudentModel model) {
        j_2.d(model, "model");
        // Every StudentModel is accepted.
        return true;
    }
}
