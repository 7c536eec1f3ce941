/*
 * Glide request manager whose as(Class) makes every typed builder an AppRequestBuilder, which is
 * what lets the narrowed return types below be cast. setRequestOptions turns any incoming
 * RequestOptions into an AppRequestOptions before storing it as the manager's default.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class AppRequestManager extends RequestManager {

     public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Every typed builder from this manager is an AppRequestBuilder; the casts in asBitmap(),
        // asDrawable() and loadResourceId hold only while super builds through here.
        return new AppRequestBuilder<>(this.glide, this, resourceClass, this.context);
    }

    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    /**
     * super.load(Integer) builds through asDrawable(), so the result is a drawable builder with
     * the resource id as its model.
     */
    public AppRequestBuilder<Drawable> loadResourceId(Integer resourceId) {
       return (AppRequestBuilder<Drawable>) super.load(resourceId);
    }

    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }


    /**
     * A plain RequestOptions is copied into a new AppRequestOptions with apply. One that is
     * already of that type passes through unchanged, so the stored options are always the
     * subclass.
     */
    @Override
    protected void setRequestOptions(RequestOptions options) {
        if (!(options instanceof AppRequestOptions)) {
            options = new AppRequestOptions().apply(options);
        }
        super.setRequestOptions(options);
    }
}
