/*
 * Runs as a full-screen activity over the lock screen and hosts a clock overlay fragment,
 * SideClockFragment or GenOverlayFragment depending on getSideClock. While open, it records
 * proximity readings through setSensorLocked and holds a proximity screen-off wake lock where
 * supported. When the fingerprint setting is on, it also listens for a fingerprint between
 * onResume and onPause. unlock is the exit path for both a recognized fingerprint and the
 * volume-down key: it clears the overlay-shown flag, releases the sensor and wake lock and
 * finishes. The static instance exposes the last created activity to other code.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import lib.fingerprint.core.FingerprintCallback;
import lib.fingerprint.core.FingerprintHelper;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;

public class OnGenLockAct extends Activity implements  SensorEventListener, FingerprintCallback {

    /**
     * Assigned in onCreate. This class does not reset it on finish, so it can refer to an activity
     * that has already ended.
     */
    public static OnGenLockAct instance;
    SensorManager sensorManager;
    Sensor proximitySensor;
    PowerManager powerManager;
    PowerManager.WakeLock wakeLock;
    AppPrefs settings;
    FingerprintHelper fingerprintHelper;

    public static OnGenLockAct getInstance() {
        return instance;
    }

    /**
     * A recognized fingerprint closes the screen the same way as volume down.
     */
    @Override
    public void onAuthenticated(FingerprintManager.CryptoObject cryptoObject) {
        unlock();
    }

    /**
     * Errors, failed matches and missing hardware or enrollment are ignored. The screen then stays
     * until volume down or a later match.
     */
    @Override
    public void onError(int errMsgId, String errString) {

    }

    @Override
    public void onAuthenticationFailed() {

    }

    @Override
    public void onHardwareUnavailable() {

    }

    @Override
    public void onNoFingerprintsEnrolled() {

    }

    /**
     * Supplies only the tag string under which the overlay fragment is added and found.
     */
    private enum OverlayType {
        OVERLAY("overlay");

        private String value;

        OverlayType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
    /**
     * Each release is guarded: the sensor may be absent, and the wake lock may be null before
     * Lollipop or not held when its level is unsupported.
     */
    public void unlock() {
        settings.setOverlayShown(false);
        if (proximitySensor != null) {
            sensorManager.unregisterListener(this);
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("iamindp", "[onCreate] lock activity");
        super.onCreate(savedInstanceState);
        settings = new AppPrefs(OnGenLockAct.this);

        instance = this;
        powerManager = (PowerManager) getApplicationContext().getSystemService(POWER_SERVICE);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
        if (proximitySensor != null && sensorManager != null) {
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        // The helper exists only with the setting on. onPause and onResume check the same setting
        // before using it.
        if (settings.isFingerScanner()) {
            fingerprintHelper = FingerprintHelper.create(this, this);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Created on Lollipop and later but acquired only if the device supports this level,
            // so it can exist without being held.
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "tag:" + "aaaaaa");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
            wakeLock.acquire();
        }
        // Shows over the keyguard, dismisses it, turns the screen on and keeps it on, with no
        // status bar.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        // An overlay already attached under this tag, for example after recreation, is reused so a
        // second one is not stacked. A new overlay is chosen by getSideClock. Replacing with
        // the same tag lets the next lookup find it.
        Fragment curOverlayFragment = getFragmentManager()
                .findFragmentByTag(OverlayType.OVERLAY.getValue());
        if (curOverlayFragment == null) {
            if (settings.getSideClock()) {
                curOverlayFragment = SideClockFragment.newInstance();
            } else {
                curOverlayFragment = GenOverlayFragment.newInstance();

            }
        }

        // The fragment is placed straight into the window's content root. This activity sets no
        // layout of its own.
        final FragmentTransaction fragmentTransaction = getFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(android.R.id.content, curOverlayFragment,
                OverlayType.OVERLAY.getValue());
        fragmentTransaction.commit();
        hideSystemUi();

    }


    @SuppressLint("NewApi")
    public void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        // Sticky immersive mode lets a swipe show the bars briefly, after which they hide again.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume down closes the screen; all keys are consumed
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            unlock();
            return true;
        }
        return true;
    }


    @Override
    protected void onPause() {
        // Listening stops whenever the activity pauses and restarts in onResume.
        super.onPause();
        if (settings.isFingerScanner()) {
            fingerprintHelper.stopListening();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (settings.isFingerScanner()) {
            fingerprintHelper.startListening();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        float distance = sensorEvent.values[0];
        // Rounded before comparing: 2.4 becomes 2 and counts as near, while 2.6 becomes 3 and does
        // not.
        distance = Math.round(distance);
        // Something close to the proximity sensor
        if (distance < 3) {
            // The result is only stored in AppPrefs. This class does not read it back.
            settings.setSensorLocked(true);
        } else {
            settings.setSensorLocked(false);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
