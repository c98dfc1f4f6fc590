/*
 * Narrows the return types of Glide's RequestBuilder so that chained calls keep the
 * PortfolioRequestBuilder type. Each override calls the superclass and then either casts its
 * result or returns this. PortfolioRequestManager creates the instances, and
 * PortfolioRequestOptions mirrors the same option methods on the stored-options side.
 */
package com.obvelor.mobile.folio.util.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * Every cast below needs the superclass to hand back this builder or a copy of this same class; a
 * plain RequestBuilder there would fail the cast.
 */
public class PortfolioRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private: instances come from PortfolioRequestManager.as(Class), not from callers
     * outside this package.
     */
    PortfolioRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        // Passes all four arguments straight to RequestBuilder; this subclass adds no state of its
        // own.
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public PortfolioRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // The multiplier scales the target size, so 0.5 on a 200x100 view loads the image at
        // 100x50.
        return (PortfolioRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public PortfolioRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        // apply merges the given options into this builder's options; the cast only restores the
        // subtype for chaining.
        return (PortfolioRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    public PortfolioRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        // Unlike sizeMultiplier(float) above, this ignores super's result and returns this. The chain stays on
        // this builder even if super hands back another one.
        super.thumbnail(sizeMultiplier);
        return this;
    }

    @Override
    public PortfolioRequestBuilder<TranscodeType> load(Object model) {
        // The model can be a StudentModel, which the registered AuthModelLoader turns into a
        // stream with optional auth headers.
        super.load(model);
        return this;
    }
    @Override
    public PortfolioRequestBuilder<TranscodeType> load(String model) {
        super.load(model);
        return this;
    }

    @Override
    public PortfolioRequestBuilder<TranscodeType> load(File model) {
        super.load(model);
        return this;
    }
    @Override
    public PortfolioRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        super.listener(requestListener);
        return this;
    }
    @Override
    public PortfolioRequestBuilder<TranscodeType> circleCrop() {
        // circleCrop, centerCrop and centerInside each add a bitmap transformation to the request;
        // only the return type changes here.
        return (PortfolioRequestBuilder<TranscodeType>) super.circleCrop();
    }
    @Override
    public PortfolioRequestBuilder<TranscodeType> centerCrop() {
        return (PortfolioRequestBuilder<TranscodeType>) super.centerCrop();
    }
    @Override
    public PortfolioRequestBuilder<TranscodeType> centerInside() {
        return (PortfolioRequestBuilder<TranscodeType>) super.centerInside();
    }
    @Override
    public PortfolioRequestBuilder<TranscodeType> override(int width, int height) {
        // Fixes the decode size in pixels instead of using the target's measured size, so
        // override(64, 64) loads for a 64x64 box.
        return (PortfolioRequestBuilder<TranscodeType>) super.override(width, height);
    }
    @Override
    public PortfolioRequestBuilder<TranscodeType> signature(Key signature) {
        // The signature key is mixed into the cache key, so a new signature makes earlier cached
        // results miss.
        return (PortfolioRequestBuilder<TranscodeType>) super.signature(signature);
    }
    @Override
    public <Y> PortfolioRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        // Sets a typed option read by decoders and loaders, such as a downsampling or format
        // option.
        return (PortfolioRequestBuilder<TranscodeType>) super.set(option, value);
    }
    @Override
    public PortfolioRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (PortfolioRequestBuilder<TranscodeType>) super.transform(transformation);
    }
    @Override
    public PortfolioRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (PortfolioRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }
    @Override
    public PortfolioRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
        return (PortfolioRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
    }
    @Override
    public PortfolioRequestBuilder<TranscodeType> priority(Priority priority) {
        return (PortfolioRequestBuilder<TranscodeType>) super.priority(priority);
    }
    /**
     * decode narrows the resource class the request may decode to before transcoding.
     */
    @Override
    public PortfolioRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        return (PortfolioRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }
    @Override
    public PortfolioRequestBuilder<TranscodeType> skipMemoryCache(boolean value) {
        // With true, the memory cache is neither read nor written for this request.
        return (PortfolioRequestBuilder<TranscodeType>) super.skipMemoryCache(value);
    }
    @Override
    public PortfolioRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean value) {
        // With true, the load fails rather than fetching when no cached result exists.
        return (PortfolioRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(value);
    }
    @Override
    public PortfolioRequestBuilder<TranscodeType> clone() {
        // clone gives an independent copy, so one configured builder can start several requests
        // without the requests sharing changes.
        return (PortfolioRequestBuilder<TranscodeType>) super.clone();
    }

}
