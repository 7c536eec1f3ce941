/*
 * Records charger connect and disconnect in AppPrefs and dismisses a shown lock overlay when the
 * new state no longer matches the charge option. OverlayGenService reads the saved status to
 * decide whether to launch OnGenLockAct, so this receiver keeps that decision current and undoes
 * it when the charging state changes.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen.OnGenLockAct;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;

public class ReceiverChargeGen extends BroadcastReceiver {
    public ReceiverChargeGen() {
    }
    AppPrefs prefs;
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        prefs=new AppPrefs(context);

        if (action == null) {
            return;
        }
        try {
            if (action.equals(Intent.ACTION_POWER_CONNECTED)) {

                prefs.setChargingStatus(true);
                Log.i("iamnc", "cahrger connectes");

                // Option 3 shows the overlay only while not charging, so connecting the charger
                // unlocks a shown overlay; getInstance is checked for null in case the activity is
                // not alive.
                if(prefs.getChargOptions()==3&&prefs.getOverlayShown())
                    if(OnGenLockAct.getInstance()!=null)
                        OnGenLockAct.getInstance().unlock();

            }
            else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
                prefs.setChargingStatus(false);

                // Option 2 shows the overlay only while charging, so disconnecting the charger
                // unlocks it.
                if(prefs.getChargOptions()==2&&prefs.getOverlayShown())
                    if(OnGenLockAct.getInstance()!=null)
                        OnGenLockAct.getInstance().unlock();

                Log.i("iamnc", "cahrger Diss connectes");

            }
        }
        catch (Exception e){
            Log.i("ReceiverChargeGen", "onReceive: error"+e.toString());
        }

    }
}
