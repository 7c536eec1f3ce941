/*
 * Maps call-lifecycle callbacks from PhoneCallReceiver onto the stored in-call flag. Incoming and
 * outgoing call starts set it true, while ended incoming calls, ended outgoing calls and missed
 * calls set it false. onCallAnswered only logs, leaving the flag as set when the call started.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen;

import android.content.Context;
import android.util.Log;

import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;

import java.util.Date;

/**
 * Keeps the in-call flag true while a call rings or is under way.
 */
public class GenCallReceiver extends PhoneCallReceiver {

    /**
     * Each callback builds a new AppPrefs from the context it receives and stores it here before
     * use.
     */
    AppPrefs prefs;

    @Override
    protected void onCallAnswered(Context context, String number, Date start) {
        Log.i("iaminc", " onCallAnswered ");
    }

    @Override
    protected void onIncomingCallEnded(Context ctx, String number, Date start,
                                       Date end) {
        Log.i("iaminc", " onIncomingCallEnded ");
        prefs = new AppPrefs(ctx);
        prefs.setInCall(false);
    }

    @Override
    protected void onIncomingCallStarted(Context context, String number, Date start) {
        Log.i("iaminc", " onIncomingCallStarted ");
        prefs = new AppPrefs(context);
        prefs.setInCall(true);
    }

    @Override
    protected void onOutgoingCallEnded(Context ctx, String number, Date start,
                                       Date end) {
        Log.i("iaminc", " onOutgoingCallEnded ");
        prefs = new AppPrefs(ctx);
        prefs.setInCall(false);
    }

    @Override
    protected void onMissedCall(Context context, String number, Date start) {
        Log.i("iaminc", " onMissedCall ");
        // A missed call clears the flag that was set when ringing began.
        prefs = new AppPrefs(context);
        prefs.setInCall(false);
    }

    @Override
    protected void onOutgoingCallStarted(Context context, String number,
                                         Date start) {
        Log.i("iaminc", " onOutgoingCallStarted ");
        prefs = new AppPrefs(context);
        prefs.setInCall(true);
    }
}
