package com.obvelor.mobile.folio.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Request manager that makes PortfolioRequestBuilder instances and stores only
 * PortfolioRequestOptions. The casts in asDrawable, asBitmap and load(model) need super to return a
 * PortfolioRequestBuilder.
 */
public class PortfolioRequestManager extends RequestManager {

    public PortfolioRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    // Options of another type are copied into a PortfolioRequestOptions first.
    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        if (requestOptions instanceof PortfolioRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new PortfolioRequestOptions().apply(requestOptions));
        }
    }

    @Override
    public PortfolioRequestBuilder<Drawable> asDrawable() {
        return (PortfolioRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public PortfolioRequestBuilder<Bitmap> asBitmap() {
        return (PortfolioRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public <ResourceType> PortfolioRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Every builder is created here, with the inherited fields glide and context passed as the
        // glide and context arguments.
        return new PortfolioRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public PortfolioRequestBuilder<Drawable> load(Object model) {
        return (PortfolioRequestBuilder<Drawable>) super.load(model);
    }

    @Override
    public PortfolioRequestBuilder<Drawable> load(String model) {
        return (PortfolioRequestBuilder<Drawable>) super.load(model);
    }

    @Override
    public PortfolioRequestBuilder<Drawable> load(File model) {
        return (PortfolioRequestBuilder<Drawable>) super.load(model);
    }

    @Override
    public PortfolioRequestManager addDefaultRequestListener(RequestListener<Object> requestListener) {
        // Returns this, not super's result, so chained calls keep the PortfolioRequestManager
        // type.
        super.addDefaultRequestListener(requestListener);
        return this;
    }

}
