package com.obvelor.mobile.folio.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import d.c.a.e_2;
import d.c.a.l;
import d.c.a.p.h_2;
import d.c.a.p.m;
import d.c.a.s.f_2;

import java.io.File;

/**
 * Request manager that makes PortfolioRequestBuilder instances and stores only
 * PortfolioRequestOptions. The casts in f, e and a(model) need super to return a
 * PortfolioRequestBuilder.
 */
public class PortfolioRequestManager extends l {

    public PortfolioRequestManager(e_2 glide, h_2 lifecycle, m treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    // Options of another type are copied into a PortfolioRequestOptions first.
    @Override
    protected void a(f_2 requestOptions) {
        if (requestOptions instanceof PortfolioRequestOptions) {
            super.a(requestOptions);
        } else {
            super.a(new PortfolioRequestOptions().a(requestOptions));
        }
    }

    @Override
    public PortfolioRequestBuilder<Drawable> f() {
        return (PortfolioRequestBuilder<Drawable>) super.f();
    }

    @Override
    public PortfolioRequestBuilder<Bitmap> e() {
        return (PortfolioRequestBuilder<Bitmap>) super.e();
    }

    @Override
    public <ResourceType> PortfolioRequestBuilder<ResourceType> a(Class<ResourceType> resourceClass) {
        // Every builder is created here, with the inherited fields a and b passed as the glide and
        // context arguments.
        return new PortfolioRequestBuilder<>(a, this, resourceClass, b);
    }

    @Override
    public PortfolioRequestBuilder<Drawable> a(Object model) {
        return (PortfolioRequestBuilder<Drawable>) super.a(model);
    }

    @Override
    public PortfolioRequestBuilder<Drawable> a(String model) {
        return (PortfolioRequestBuilder<Drawable>) super.a(model);
    }

    @Override
    public PortfolioRequestBuilder<Drawable> a(File model) {
        return (PortfolioRequestBuilder<Drawable>) super.a(model);
    }

    @Override
    public PortfolioRequestManager a(d.c.a.s.e_2<Object> requestListener) {
        // Returns this, not super's result, so chained calls keep the PortfolioRequestManager
        // type.
        super.a(requestListener);
        return this;
    }

}
