package com.obvelor.mobile.folio.util.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.g_2;
import com.bumptech.glide.load.h_2;
import com.bumptech.glide.load.n.j_2;

import d.c.a.e_2;
import d.c.a.i_2;
import d.c.a.k_2;
import d.c.a.l;

import java.io.File;

/**
 * Request builder whose overrides give back PortfolioRequestBuilder<TranscodeType>, so chained
 * calls keep this type. There are two styles: most overrides cast the result of super, and a few
 * return this.
 */
public class PortfolioRequestBuilder<TranscodeType> extends k_2<TranscodeType> implements Cloneable {

    /**
     * Package-private: instances come from PortfolioRequestManager.a(Class), not from callers
     * outside this package.
     */
    PortfolioRequestBuilder(e_2 glide, l requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public PortfolioRequestBuilder<TranscodeType> a(float sizeMultiplier) {
        return (PortfolioRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
    }

    @Override
    public PortfolioRequestBuilder<TranscodeType> a(d.c.a.s.a<?> requestOptions) {
        return (PortfolioRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    @Override
    public PortfolioRequestBuilder<TranscodeType> b(float sizeMultiplier) {
        // Unlike a(float) above, this ignores super's result and returns this. The chain stays on
        // this builder even if super hands back another one.
        super.b(sizeMultiplier);
        return this;
    }

    @Override
    public PortfolioRequestBuilder<TranscodeType> a(Object model) {
        // The model setters return this instead of a cast, so setting a model never switches the
        // chain to another object.
        super.a(model);
        return this;
    }
    @Override
    public PortfolioRequestBuilder<TranscodeType> a(String model) {
        super.a(model);
        return this;
    }

    @Override
    public PortfolioRequestBuilder<TranscodeType> a(File model) {
        super.a(model);
        return this;
    }
    @Override
    public PortfolioRequestBuilder<TranscodeType> a(d.c.a.s.e_2<TranscodeType> requestListener) {
        super.a(requestListener);
        return this;
    }
    @Override
    public PortfolioRequestBuilder<TranscodeType> O() {
        // A ClassCastException is thrown if super ever returns a builder of another class.
        return (PortfolioRequestBuilder<TranscodeType>) super.O();
    }
    @Override
    public PortfolioRequestBuilder<TranscodeType> K() {
        return (PortfolioRequestBuilder<TranscodeType>) super.K();
    }
    @Override
    public PortfolioRequestBuilder<TranscodeType> N() {
        return (PortfolioRequestBuilder<TranscodeType>) super.N();
    }
    @Override
    public PortfolioRequestBuilder<TranscodeType> a(int width, int height) {
        return (PortfolioRequestBuilder<TranscodeType>) super.a(width, height);
    }
    @Override
    public PortfolioRequestBuilder<TranscodeType> a(g_2 signature) {
        return (PortfolioRequestBuilder<TranscodeType>) super.a(signature);
    }
    @Override
    public <Y> PortfolioRequestBuilder<TranscodeType> a(h_2<Y> option, Y value) {
        return (PortfolioRequestBuilder<TranscodeType>) super.a(option, value);
    }
    @Override
    public PortfolioRequestBuilder<TranscodeType> a(com.bumptech.glide.load.l<Bitmap> transformation) {
        return (PortfolioRequestBuilder<TranscodeType>) super.a(transformation);
    }
    @Override
    public PortfolioRequestBuilder<TranscodeType> a(j_2 diskCacheStrategy) {
        return (PortfolioRequestBuilder<TranscodeType>) super.a(diskCacheStrategy);
    }
    @Override
    public PortfolioRequestBuilder<TranscodeType> a(com.bumptech.glide.load.p.c.j_2 downsampleStrategy) {
        return (PortfolioRequestBuilder<TranscodeType>) super.a(downsampleStrategy);
    }
    @Override
    public PortfolioRequestBuilder<TranscodeType> a(i_2 priority) {
        return (PortfolioRequestBuilder<TranscodeType>) super.a(priority);
    }
    @Override
    public PortfolioRequestBuilder<TranscodeType> a(Class<?> resourceClass) {
        return (PortfolioRequestBuilder<TranscodeType>) super.a(resourceClass);
    }
    @Override
    public PortfolioRequestBuilder<TranscodeType> a(boolean value) {
        return (PortfolioRequestBuilder<TranscodeType>) super.a(value);
    }
    @Override
    public PortfolioRequestBuilder<TranscodeType> b(boolean value) {
        return (PortfolioRequestBuilder<TranscodeType>) super.b(value);
    }
    @Override
    public PortfolioRequestBuilder<TranscodeType> clone() {
        return (PortfolioRequestBuilder<TranscodeType>) super.clone();
    }

}
