package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.k;
import com.bumptech.glide.o.m;

public class AppRequestManager extends k {

     public AppRequestManager(com.bumptech.glide.c_2 glide, com.bumptech.glide.o.h requestTracker, m targetTracker, Context context) {
        super(glide, requestTracker, targetTracker, context);
    }

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> a(Class<ResourceType> resourceClass) {
        // Every typed builder from this manager is an AppRequestBuilder; the casts in b(), c() and
        // loadResourceId hold only while super builds through here.
        return new AppRequestBuilder<>(this.b, this, resourceClass, this.c);
    }

    @Override
    public AppRequestBuilder<Bitmap> b() {
        return (AppRequestBuilder<Bitmap>) super.b();
    }

    public AppRequestBuilder<Drawable> loadResourceId(Integer resourceId) {
       return (AppRequestBuilder<Drawable>) super.a(resourceId);
    }

    @Override
    public AppRequestBuilder<Drawable> c() {
        return (AppRequestBuilder<Drawable>) super.c();
    }


    @Override
    protected void a(com.bumptech.glide.r.f options) {
        // Plain options are copied into a fresh AppRequestOptions, so stored options always have
        // the subclass type; an AppRequestOptions passes through as is.
        if (!(options instanceof AppRequestOptions)) {
            options = new AppRequestOptions().a(options);
        }
        super.a(options);
    }
}
