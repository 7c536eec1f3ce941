/*
 * Reports whether the device has a secure screen lock. isLockSecured picks the check by API level:
 * on API 23 (Android 6.0) and up it uses KeyguardManager.isDeviceSecure; below that it reads a
 * pattern setting from Settings.Secure or uses the keyguard's own secure flag.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

public class LockScreenChecker {
    @TargetApi(Build.VERSION_CODES.M)
    private static boolean isDeviceSecureSdk23(Context context) {
        return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isDeviceSecure();
    }

    private static boolean isPatternLockEnabled(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        try {
            // Only the value 1 counts as enabled. A missing setting throws
            // SettingNotFoundException, which is logged and treated as false.
            if (Settings.Secure.getInt(contentResolver, "lock_pattern_autolock") == 1) {
                return true;
            }
            return false;
        } catch (Settings.SettingNotFoundException e) {
            Log.i("iaminl",e.getMessage());
            return false;
        }
    }


    public static boolean isLockSecured(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return isDeviceSecureSdk23(context);
        }
        // Either signal is enough. The pattern setting is checked first, so the keyguard is
        // queried only when that check returns false.
        return isPatternLockEnabled(context) || isKeyguardSecure(context);
    }

    public static boolean isKeyguardSecure(Context context) {
        return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardSecure();
    }
}
