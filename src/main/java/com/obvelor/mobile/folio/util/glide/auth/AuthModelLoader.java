/*
 * Turns a StudentModel into a Glide URL request. The URL comes from the model, and an
 * Authorization bearer header is added only when the model says its image needs auth.
 * BaseGlideUrlLoader combines getUrl and getHeaders into a GlideUrl and passes it to the concrete
 * GlideUrl loader, which does the fetch.
 */
package com.obvelor.mobile.folio.util.glide.auth;

import com.obvelor.mobile.folio.file.StudentModel;
import com.obvelor.mobile.folio.auth.OAuth2AccessToken;
import com.obvelor.mobile.folio.util.lms.TokenProvider;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaderFactory;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;

import java.io.InputStream;

public final class AuthModelLoader extends BaseGlideUrlLoader<StudentModel> {

    /**
     * Supplied by AuthModelLoaderFactory and read each time an auth header is built.
     */
    private final TokenProvider tokenProvider;

    public AuthModelLoader(ModelLoader<GlideUrl, InputStream> concreteLoader, TokenProvider tokenProvider) {
        super(concreteLoader);
        this.tokenProvider = tokenProvider;
    }

    @Override
    protected String getUrl(StudentModel model, int width, int height, Options options) {
        // Width, height and options are ignored, so every requested size uses the same URL.
        return model.getImageUrl();
    }

    @Override
    protected Headers getHeaders(StudentModel model, int width, int height, Options options) {
        final LazyHeaders.Builder builder = new LazyHeaders.Builder();
        // A model that needs no auth gets an empty header set.
        if (model.isImageRequiresAuth()) {
            // The token is read each time buildHeader() is called, not when the headers are built.
            builder.addHeader("Authorization", new LazyHeaderFactory() {
                @Override
                public final String buildHeader() {
                    // A token "abc" gives "Bearer abc". A ClassCastException is thrown if blockingGet()
                    // returns something other than an OAuth2AccessToken.
                    return "Bearer " + ((OAuth2AccessToken) AuthModelLoader.this.tokenProvider.getAccessToken().blockingGet()).getAccessToken();
                }
            });
        }
        return builder.build();
    }

    @Override
    public boolean handles(StudentModel model) {
        // Every StudentModel is accepted, whatever its URL or auth flag.
        return true;
    }
}
