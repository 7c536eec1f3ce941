/*
 * Static entry points that return Glide's request manager for a context, an activity or a
 * fragment, cast to AppRequestManager. Each cast succeeds only when Glide hands back that
 * subclass; otherwise a ClassCastException is thrown.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen;

import android.app.Fragment;
import android.content.Context;

public final class GlideRequestManagers {

    public static AppRequestManager with(Context context) {
        return (AppRequestManager) com.bumptech.glide.Glide.with(context);
    }

    public static AppRequestManager with(androidx.fragment.app.FragmentActivity activity) {
        return (AppRequestManager) com.bumptech.glide.Glide.with(activity);
    }

    public static AppRequestManager with(androidx.fragment.app.Fragment fragment) {
        return (AppRequestManager) com.bumptech.glide.Glide.with(fragment);
    }

    @Deprecated
    public static AppRequestManager with(Fragment fragment) {
        return (AppRequestManager) com.bumptech.glide.Glide.with(fragment);
    }

}
