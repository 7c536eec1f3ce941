/*
 * Gives every Glide image request default options that decode bitmaps preferring ARGB_8888, with
 * full alpha and 8 bits per channel. The @GlideModule annotation lets Glide's annotation processor
 * find and apply this module.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
    }
}
