package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen;

import android.app.Fragment;
import android.content.Context;

/**
 * Static entry points that return the app's own request manager type.
 */
public final class GlideRequestManagers {

    public static AppRequestManager with(Context context) {
        // The cast assumes the returned manager is an AppRequestManager; any other type throws
        // ClassCastException here.
        return (AppRequestManager) com.bumptech.glide.c_2.d(context);
    }

    public static AppRequestManager with(androidx.fragment.app.d activity) {
        return (AppRequestManager) com.bumptech.glide.c_2.a(activity);
    }

    public static AppRequestManager with(androidx.fragment.app.Fragment fragment) {
        return (AppRequestManager) com.bumptech.glide.c_2.a(fragment);
    }

    @Deprecated
    public static AppRequestManager with(Fragment fragment) {
        return (AppRequestManager) com.bumptech.glide.c_2.a(fragment);
    }

}
