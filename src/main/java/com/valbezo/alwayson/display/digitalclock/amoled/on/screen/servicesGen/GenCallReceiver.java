package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen;

import android.content.Context;
import android.util.Log;

import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;

import java.util.Date;

/**
 * Keeps the in-call flag true while a call rings or is under way.
 */
public class GenCallReceiver extends PhoneCallReceiver {

    AppPrefs screenHelper;

    @Override
    protected void onCallAnswered(Context context, String number, Date start) {
        Log.i("iaminc", " onCallAnswered ");
    }

    @Override
    protected void onIncomingCallEnded(Context ctx, String number, Date start,
                                       Date end) {
        Log.i("iaminc", " onIncomingCallEnded ");
        screenHelper = new AppPrefs(ctx);
        // Any call end or missed call sets the flag back to false.
        screenHelper.setInCall(false);
    }

    @Override
    protected void onIncomingCallStarted(Context context, String number, Date start) {
        Log.i("iaminc", " onIncomingCallStarted ");
        screenHelper = new AppPrefs(context);
        // onCallAnswered leaves the flag alone, so it stays true from ringing until the call ends.
        screenHelper.setInCall(true);
    }

    @Override
    protected void onOutgoingCallEnded(Context ctx, String number, Date start,
                                       Date end) {
        Log.i("iaminc", " onOutgoingCallEnded ");
        screenHelper = new AppPrefs(ctx);
        screenHelper.setInCall(false);
    }

    @Override
    protected void onMissedCall(Context context, String number, Date start) {
        Log.i("iaminc", " onMissedCall ");
        screenHelper = new AppPrefs(context);
        screenHelper.setInCall(false);
    }

    @Override
    protected void onOutgoingCallStarted(Context context, String number,
                                         Date start) {
        Log.i("iaminc", " onOutgoingCallStarted ");
        screenHelper = new AppPrefs(context);
        // Outgoing calls set the same flag as incoming ones.
        screenHelper.setInCall(true);
    }
}
