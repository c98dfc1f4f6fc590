package com.obvelor.mobile.folio.util.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.load.g_2;
import com.bumptech.glide.load.h_2;
import com.bumptech.glide.load.l;
import com.bumptech.glide.load.n.j_2;

import d.c.a.i_2;
import d.c.a.s.f_2;

/**
 * Every override calls the superclass and gives back a PortfolioRequestOptions, so chained calls
 * keep this type. The casts hold only while super returns a PortfolioRequestOptions.
 */
public final class PortfolioRequestOptions extends f_2 implements Cloneable {

    @Override
    public PortfolioRequestOptions J() {
        // J ignores what super returns and hands back this instance. The chain stays on the same
        // object whatever the superclass does.
        super.J();
        return this;
    }

    @Override
    public PortfolioRequestOptions K() {
        return (PortfolioRequestOptions) super.K();
    }

    @Override
    public PortfolioRequestOptions N() {
        return (PortfolioRequestOptions) super.N();
    }

    @Override
    public PortfolioRequestOptions O() {
        return (PortfolioRequestOptions) super.O();
    }

    @Override
    public PortfolioRequestOptions a() {
        return (PortfolioRequestOptions) super.a();
    }

    @Override
    public PortfolioRequestOptions a(float sizeMultiplier) {
        return (PortfolioRequestOptions) super.a(sizeMultiplier);
    }

    @Override
    public PortfolioRequestOptions a(int width, int height) {
        return (PortfolioRequestOptions) super.a(width, height);
    }

    @Override
    public PortfolioRequestOptions a(g_2 signature) {
        return (PortfolioRequestOptions) super.a(signature);
    }

    @Override
    public <Y> PortfolioRequestOptions a(h_2<Y> option, Y value) {
        return (PortfolioRequestOptions) super.a(option, value);
    }

    @Override
    public PortfolioRequestOptions a(l<Bitmap> transformation) {
        return (PortfolioRequestOptions) super.a(transformation);
    }

    @Override
    public PortfolioRequestOptions a(j_2 diskCacheStrategy) {
        return (PortfolioRequestOptions) super.a(diskCacheStrategy);
    }

    @Override
    public PortfolioRequestOptions a(com.bumptech.glide.load.p.c.j_2 downsampleStrategy) {
        return (PortfolioRequestOptions) super.a(downsampleStrategy);
    }

    @Override
    public PortfolioRequestOptions a(i_2 priority) {
        return (PortfolioRequestOptions) super.a(priority);
    }

    @Override
    public PortfolioRequestOptions a(d.c.a.s.a<?> options) {
        return (PortfolioRequestOptions) super.a(options);
    }

    @Override
    public PortfolioRequestOptions a(Class<?> resourceClass) {
        return (PortfolioRequestOptions) super.a(resourceClass);
    }

    @Override
    public PortfolioRequestOptions a(boolean value) {
        return (PortfolioRequestOptions) super.a(value);
    }

    @Override
    public PortfolioRequestOptions b(boolean value) {
        return (PortfolioRequestOptions) super.b(value);
    }

    @Override
    public PortfolioRequestOptions clone() {
        return (PortfolioRequestOptions) super.clone();
    }

}
