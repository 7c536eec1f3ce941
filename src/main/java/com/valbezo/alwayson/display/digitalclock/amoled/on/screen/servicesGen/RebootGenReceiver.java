/*
 * Restarts the overlay service when this broadcast arrives and chooses the start call by Android
 * version. Any exception from reading prefs or from starting the service is logged, and the
 * broadcast then ends normally.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;

/**
 * Starts OverlayGenService only when isServiceEnabled is true.
 */
public class RebootGenReceiver extends BroadcastReceiver {
    public RebootGenReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppPrefs prefs = new AppPrefs(context);

        try {

            if(prefs.isServiceEnabled()){

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From O on, the started service has to call startForeground soon after, which
                    // OverlayGenService does in onCreate.
                    context.startForegroundService(new Intent(context, OverlayGenService.class));
                } else {
                    context.startService(new Intent(context, OverlayGenService.class));
                }
            }
        }
        catch (Exception e){
            Log.i("reboot", "onReceive: "+e.toString());
        }

    }
}
