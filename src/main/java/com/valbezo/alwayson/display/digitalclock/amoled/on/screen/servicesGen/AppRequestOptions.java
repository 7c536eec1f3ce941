package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen;

import android.graphics.Bitmap;

import com.bumptech.glide.load.m;
import com.bumptech.glide.load.q.d.l;

/**
 * Each override only narrows the return type, so chained option calls keep AppRequestOptions. The
 * casts throw ClassCastException if super ever returns another options type.
 */
public final class AppRequestOptions extends com.bumptech.glide.r.f implements Cloneable {
    @Override
    public AppRequestOptions F() {
        // Returns this and drops super's result, so the chain always continues on this same
        // instance.
        super.F();
        return this;
    }

    @Override
    public AppRequestOptions G() {
        return (AppRequestOptions) super.G();
    }

    @Override
    public AppRequestOptions H() {
        return (AppRequestOptions) super.H();
    }

    @Override
    public AppRequestOptions I() {
        return (AppRequestOptions) super.I();
    }

    @Override
    public AppRequestOptions a() {
        return (AppRequestOptions) super.a();
    }

    @Override
    public AppRequestOptions a(float sizeMultiplier) {
        return (AppRequestOptions) super.a(sizeMultiplier);
    }

    @Override
    public AppRequestOptions a(int width, int height) {
        return (AppRequestOptions) super.a(width, height);
    }

    @Override
    public AppRequestOptions a(com.bumptech.glide.g priority) {
        return (AppRequestOptions) super.a(priority);
    }

    @Override
    public AppRequestOptions a(com.bumptech.glide.load.b_2 decodeFormat) {
        return (AppRequestOptions) super.a(decodeFormat);
    }

    @Override
    public AppRequestOptions a(com.bumptech.glide.load.g strategy) {
        return (AppRequestOptions) super.a(strategy);
    }

    @Override
    public <Y> AppRequestOptions a(com.bumptech.glide.load.h<Y> option, Y value) {
        return (AppRequestOptions) super.a(option, value);
    }

    @Override
    public AppRequestOptions a(m<Bitmap> transformation) {
        return (AppRequestOptions) super.a(transformation);
    }

    @Override
    public AppRequestOptions a(com.bumptech.glide.load.o.j diskCacheStrategy) {
        return (AppRequestOptions) super.a(diskCacheStrategy);
    }

    @Override
    public AppRequestOptions a(l transform) {
        return (AppRequestOptions) super.a(transform);
    }

    @Override
    public AppRequestOptions a(com.bumptech.glide.r.a_2<?> other) {
        return (AppRequestOptions) super.a(other);
    }

    @Override
    public AppRequestOptions a(Class<?> resourceClass) {
        return (AppRequestOptions) super.a(resourceClass);
    }

    @Override
    public AppRequestOptions clone() {
        // The cast relies on super.clone() producing an instance of this class.
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions b(boolean b) {
        return (AppRequestOptions) super.b(b);
    }

    @Override
    public AppRequestOptions a(boolean b) {
        return (AppRequestOptions) super.a(b);
    }


}
