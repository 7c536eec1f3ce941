package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.k;
import com.bumptech.glide.load.m;
import com.bumptech.glide.load.q.d.l;

/**
 * Narrows each chained call's return type to AppRequestBuilder. The casts throw ClassCastException
 * if super returns any other builder type.
 */
public class AppRequestBuilder<TranscodeType> extends com.bumptech.glide.j<TranscodeType> implements Cloneable {

    @Override
    public AppRequestBuilder<TranscodeType> G() {
        return (AppRequestBuilder<TranscodeType>) super.G();
    }

    @Override
    public AppRequestBuilder<TranscodeType> H() {
        return (AppRequestBuilder<TranscodeType>) super.H();
    }

    @Override
    public AppRequestBuilder<TranscodeType> I() {
        return (AppRequestBuilder<TranscodeType>) super.I();
    }


    /**
     * Package-private, so builders are created from this package, as AppRequestManager.a(Class)
     * does.
     */
    AppRequestBuilder(com.bumptech.glide.c_2 glide, k requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.a(width, height);
    }

    /**
     * Named, non-override entry to super.a(Bitmap). Like loadUri, it lets callers pick the
     * overload by name rather than by argument type.
     */
    public AppRequestBuilder<TranscodeType> loadBitmap(Bitmap o) {
        return (AppRequestBuilder<TranscodeType>) super.a(o);
    }

   public AppRequestBuilder<TranscodeType> loadUri(Uri o) {
        // Returns this, not super's result, as the listener and Object overloads below also do, so
        // chaining stays on this builder.
        super.a(o);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(com.bumptech.glide.g priority) {
        return (AppRequestBuilder<TranscodeType>) super.a(priority);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(com.bumptech.glide.load.b_2 decodeFormat) {
        return (AppRequestBuilder<TranscodeType>) super.a(decodeFormat);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(com.bumptech.glide.load.g strategy) {
        return (AppRequestBuilder<TranscodeType>) super.a(strategy);
    }

    @Override
    public <Y> AppRequestBuilder<TranscodeType> a(com.bumptech.glide.load.h<Y> option, Y value) {
        return (AppRequestBuilder<TranscodeType>) super.a(option, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(m<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.a(transformation);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(com.bumptech.glide.load.o.j diskCacheStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.a(diskCacheStrategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(l transform) {
        return (AppRequestBuilder<TranscodeType>) super.a(transform);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(com.bumptech.glide.r.a_2<?> other) {
        return (AppRequestBuilder<TranscodeType>) super.a(other);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(com.bumptech.glide.r.e<TranscodeType> targetListener) {
         super.a(targetListener);
         return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(Class<?> resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.a(resourceClass);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(Integer resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.a(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(Object resourceId) {
        super.a(resourceId);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(boolean b) {
        return (AppRequestBuilder<TranscodeType>) super.a(b);
    }

    public AppRequestBuilder<TranscodeType> copyBuilder() {
        // Raw cast: the type argument is not checked at runtime, so a mismatched TranscodeType
        // surfaces only where the result is used.
        return (AppRequestBuilder) super.b();
    }

    @Override
    public AppRequestBuilder<TranscodeType> b(boolean b) {
        return (AppRequestBuilder<TranscodeType>) super.b(b);
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // The cast relies on super.clone() producing an instance of this class.
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

}
