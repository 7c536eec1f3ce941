/*
 * Turns touch gestures reported by a GestureDetector into unlock calls on the running OnGenLockAct
 * instance. A confirmed single tap, a double tap and a fling each unlock only when their own
 * AppPrefs flag is on and an instance exists. Every other callback only logs. The preferences are
 * read on each gesture, so a changed setting takes effect without recreating the handler.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen.OnGenLockAct;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;

public class GestureHandler implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    /**
     * Built once in the constructor from the given context.
     */
    AppPrefs gestureSettings;

    public GestureHandler(Context context){
        gestureSettings = new AppPrefs(context);
    }

    /**
     * GestureDetector calls this only after the double-tap timeout passes with no second tap, so a
     * double tap never also triggers the single-tap unlock.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {

        if (OnGenLockAct.getInstance() != null) {
            boolean singleTapUnlock = gestureSettings.isSingleTapUnlock();
            if (singleTapUnlock) {
                OnGenLockAct.getInstance().unlock();
            }
        }else{
            // With no lock activity instance there is nothing to unlock, yet the tap is still
            // reported as consumed.
            Log.i("iaming","  onSingleTapConfirmed nullllllll");
        }

        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {

        Log.i("iaming","  onDoubleTap");

        if (OnGenLockAct.getInstance() != null) {

            // Double-tap unlock is gated by getDoubleTapUnlock().
            boolean doubleTapUnlock = gestureSettings.getDoubleTapUnlock();

            if (doubleTapUnlock) {
                OnGenLockAct.getInstance().unlock();
            }
        }

        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        Log.i("iaming","  onDoubleTapEvent");
        return true;

    }

    /**
     * Returning true marks the down event as handled. A touch handler that passes the detector's
     * result on needs that to keep getting the rest of the gesture.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        Log.i("iaming","  onDown");
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Any fling, in any direction and at any speed, unlocks when getFlingUnlock() is true.
        if (OnGenLockAct.getInstance() != null) {

            boolean flingUnlock = gestureSettings.getFlingUnlock();
            if (flingUnlock) {
                OnGenLockAct.getInstance().unlock();
            }
        }

        Log.i("iaming","  onFilling");
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.i("iaming","  onScroll");
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        Log.i("iaming","  onShowPress");

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        Log.i("iaming","  onSingleTapUp");
        return true;
    }
}
