package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Date;

/**
 * Turns broadcast call states into hooks for call start, answer, miss and end.
 */
public class PhoneCallReceiver extends BroadcastReceiver
{

    //Static so that the call state is kept between receiver instances

    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    private static Date callStartTime;
    private static boolean isIncomingCall;
    private static String phoneNumber;
    public PhoneCallReceiver()
    {

    }

    //Derived classes should override these to respond to specific events of interest
    protected void onIncomingCallStarted(Context ctx, String number, Date start){ throw null; }
    protected void onOutgoingCallStarted(Context ctx, String number, Date start){ throw null; }
    protected void onIncomingCallEnded(Context ctx, String number, Date start, Date end){ throw null; }
    protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end){ throw null; }
    protected void onMissedCall(Context ctx, String number, Date start){ throw null; }

    protected void onCallAnswered(Context ctx, String number, Date start){ throw null; }

    //Deals with actual events
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            // This broadcast only records the number. The OFFHOOK state broadcast that follows
            // reports the outgoing start using it.
            phoneNumber = intent.getExtras().getString(Intent.EXTRA_PHONE_NUMBER);
        } else {
            String state = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
            String number = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
            // Starts at 0, which equals CALL_STATE_IDLE, so an unrecognised state string is
            // treated as idle, like a missing one.
            int stateInt = TelephonyManager.CALL_STATE_IDLE;
            if (state == null || state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                stateInt = TelephonyManager.CALL_STATE_IDLE;
            } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                stateInt = TelephonyManager.CALL_STATE_OFFHOOK;
            } else if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                stateInt = TelephonyManager.CALL_STATE_RINGING;
            }
            onCallStateChanged(context, stateInt, number);
        }
    }

    //Incoming call-  goes from IDLE to RINGING when it rings, to OFFHOOK when it's answered, to IDLE when its hung up
    //Outgoing call-  goes from IDLE to OFFHOOK when it dials out, to IDLE when hung up
    public void onCallStateChanged(Context context, int state, String number)
    {
        // lastState starts as IDLE, so an idle broadcast with no call in progress fires no hook.
        if(lastState == state){
            //No change, debounce extras
            return;
        }
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                isIncomingCall = true;
                callStartTime = new Date();
                // Kept in the static so the answer and end hooks can still report the caller.
                phoneNumber = number;
                onIncomingCallStarted(context, number, callStartTime);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                //Transition of ringing->offhook is the pickup of an incoming call
                if(lastState != TelephonyManager.CALL_STATE_RINGING){
                    isIncomingCall = false;
                    callStartTime = new Date();
                    onOutgoingCallStarted(context, phoneNumber, callStartTime);
                }
                else
                {
                    isIncomingCall = true;
                    callStartTime = new Date();
                    onCallAnswered(context, phoneNumber, callStartTime);
                }

                break;
            case TelephonyManager.CALL_STATE_IDLE:
                //Went to idle-  this is the end of a call.  What type depends on previous state(s)
                if(lastState == TelephonyManager.CALL_STATE_RINGING){
                    //Ring but no pickup-  a miss
                    onMissedCall(context, phoneNumber, callStartTime);
                }
                else if(isIncomingCall){
                    // For an answered call, callStartTime is the answer time set at OFFHOOK, not
                    // the ring time.
                    onIncomingCallEnded(context, phoneNumber, callStartTime, new Date());
                }
                else{
                    onOutgoingCallEnded(context, phoneNumber, callStartTime, new Date());
                }
                break;
        }
        // Updated only after the switch so every branch above compares against the previous state.
        lastState = state;
    }
}
