/*
 * Holds the request options that PortfolioRequestManager stores, keeping the
 * PortfolioRequestOptions type through chained calls. Each override calls RequestOptions and casts
 * the result back. PortfolioRequestManager.setRequestOptions turns any other options into one of
 * these with apply, so the manager's defaults always have this class.
 */
package com.obvelor.mobile.folio.util.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Being final means every cast below checks against this exact class.
 */
public final class PortfolioRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public PortfolioRequestOptions lock() {
        // lock ignores what super returns and hands back this instance. The chain stays on the same
        // object whatever the superclass does.
        super.lock();
        // A locked instance is meant to stay unchanged, so later option calls must not edit it in
        // place.
        return this;
    }

    @Override
    public PortfolioRequestOptions centerCrop() {
        return (PortfolioRequestOptions) super.centerCrop();
    }

    @Override
    public PortfolioRequestOptions centerInside() {
        return (PortfolioRequestOptions) super.centerInside();
    }

    @Override
    public PortfolioRequestOptions circleCrop() {
        return (PortfolioRequestOptions) super.circleCrop();
    }

    @Override
    public PortfolioRequestOptions autoClone() {
        // autoClone lets option calls on a locked instance work on a copy, so the cast has to hold
        // for those copies too.
        return (PortfolioRequestOptions) super.autoClone();
    }

    @Override
    public PortfolioRequestOptions sizeMultiplier(float sizeMultiplier) {
        // A multiplier of 0.5 halves both target dimensions, so a 200x100 target loads at 100x50.
        return (PortfolioRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public PortfolioRequestOptions override(int width, int height) {
        // Takes width and height in pixels, used in place of the measured target size.
        return (PortfolioRequestOptions) super.override(width, height);
    }

    @Override
    public PortfolioRequestOptions signature(Key signature) {
        return (PortfolioRequestOptions) super.signature(signature);
    }

    @Override
    public <Y> PortfolioRequestOptions set(Option<Y> option, Y value) {
        return (PortfolioRequestOptions) super.set(option, value);
    }

    @Override
    public PortfolioRequestOptions transform(Transformation<Bitmap> transformation) {
        return (PortfolioRequestOptions) super.transform(transformation);
    }

    @Override
    public PortfolioRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (PortfolioRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public PortfolioRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (PortfolioRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public PortfolioRequestOptions priority(Priority priority) {
        return (PortfolioRequestOptions) super.priority(priority);
    }

    @Override
    public PortfolioRequestOptions apply(BaseRequestOptions<?> options) {
        // PortfolioRequestManager calls this on a fresh instance to copy plain RequestOptions into
        // this type.
        return (PortfolioRequestOptions) super.apply(options);
    }

    @Override
    public PortfolioRequestOptions decode(Class<?> resourceClass) {
        return (PortfolioRequestOptions) super.decode(resourceClass);
    }

    @Override
    public PortfolioRequestOptions skipMemoryCache(boolean value) {
        return (PortfolioRequestOptions) super.skipMemoryCache(value);
    }

    @Override
    public PortfolioRequestOptions onlyRetrieveFromCache(boolean value) {
        return (PortfolioRequestOptions) super.onlyRetrieveFromCache(value);
    }

    @Override
    public PortfolioRequestOptions clone() {
        // The copy keeps this class, so it can again be stored by PortfolioRequestManager.
        return (PortfolioRequestOptions) super.clone();
    }

}
