/*
 * Keeps a foreground service running that listens for screen on and off broadcasts and, after the
 * screen goes off, decides whether to launch OnGenLockAct. A screen-off broadcast first passes a
 * battery, call and sensor gate. It may then wait for the system lock timeout before reaching
 * handleScreenOff, which applies the charge option and schedules the launch two seconds later. The
 * screenOn flag is the shared state: every delayed step rechecks it, so turning the screen back on
 * before a step runs drops the launch. prefs is created in onStartCommand before the receiver is
 * registered, and both handlers' pending callbacks are cleared in onDestroy.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen.OnGenLockAct;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;

public class OverlayGenService extends Service {
    /**
     * Set false on each screen-off that passes the gate and true on each screen-on; the delayed
     * runnables read it on the main thread.
     */
    boolean screenOn;
    AppPrefs prefs;
    /**
     * Both handlers are created lazily on the main thread: mainHandler carries the lock-timeout
     * wait and lockHandler the two-second launch delay.
     */
    Handler mainHandler;
    Handler lockHandler;
    private static final String TAG = OverlayGenService.class.getSimpleName();
    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;
    Notification notification;

    public OverlayGenService() {
        screenOn = false;
    }

    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // Only SCREEN_ON and SCREEN_OFF match a branch in onReceive; a broadcast with this action
        // only creates mainHandler if it is missing and changes nothing else.
        filter.addAction("sampleuser.lockoverlay.action.DEBUG");
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filter);
    }

    /**
     * new Handler() binds to the calling thread's looper. Here that is the main thread, because
     * onReceive runs there. It is built once, so unregisterScreenReceiver removes every pending
     * launch.
     */
    private void startLockActivityDelayed(final Context context) {
        if (lockHandler == null)
            lockHandler = new Handler();
        // Example: with no lock wait, a screen-off at t=0 schedules the launch at t=2000 ms; a
        // screen-on at t=1500 ms sets screenOn, so the runnable returns without launching.
        lockHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (screenOn)
                            return;
                        // Marked before the launch so that ReceiverChargeGen knows an overlay may
                        // be up and can dismiss it when the charging state changes.
                        prefs.setOverlayShown(true);
                        Intent lockIntent = new Intent(context, OnGenLockAct.class);
                        lockIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Needed because context is the service context passed to the receiver,
                        // not an activity.
                        lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        lockIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        context.startActivity(lockIntent);
                    }
                }
                , 2000L
        );
    }

    private void unregisterScreenReceiver() {
        try {

            if (screenReceiver != null) {
                // Pending runnables are removed before unregistering so that no launch fires after
                // the service is destroyed; any exception, for example from unregistering a
                // receiver that was never registered, is only logged.
                if (mainHandler != null)
                    mainHandler.removeCallbacksAndMessages(null);
                if (lockHandler != null)
                    lockHandler.removeCallbacksAndMessages(null);
                unregisterReceiver(screenReceiver);
            }
        } catch (Exception e) {
            Log.i(TAG, "unregisterOverlayReceiver: error" + e.toString());
        }
    }

    public float getBatteryLevel() {
        // Registering a null receiver just returns the last sticky ACTION_BATTERY_CHANGED intent,
        // without keeping any registration.
        Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = 0;
        int scale = 0;
        if (batteryIntent != null) {
            level = batteryIntent.getIntExtra("level", -1);
            scale = batteryIntent.getIntExtra("scale", -1);
        }
        float batteryPct;
        // Missing extras or battery mode off give 50, which is above the 30 gate in onReceive, so
        // the battery check then never blocks. Example: level 45 and scale 100 give 45.0.
        if (level == -1 || scale == -1 || !prefs.isBatteryMode()) {
            batteryPct = 50.0f;
        } else {
            batteryPct = ((float) level / (float) scale) * 100.0f;
        }
        return batteryPct;

    }

    public void handleScreenOff(Context context) {
        Log.i("iamind", "[onReceive]Action OFF  battery Level = " + getBatteryLevel());

        // Option 1 launches every time, option 2 only while the saved charging status is true, and
        // any other value only while it is false; ReceiverChargeGen keeps that status up to date.
        if (prefs.getChargOptions() == 1) {
            Log.i("iamind", "[onReceive]" + "sharedGenPreference_obj.getCharg_Optios()==1");
            startLockActivityDelayed(context);

        } else if (prefs.getChargOptions() == 2) {
            if (prefs.getChargingStatus()) {
                Log.i("iamind", "[onReceive]" + "sharedGenPreference_obj.getCharg_Optios()==2");
                startLockActivityDelayed(context);
            }

        } else {
            if (!prefs.getChargingStatus()) {
                Log.i("iamind", "[onReceive]" + "sharedGenPreference_obj.getCharg_Optios()==3");
                startLockActivityDelayed(context);
            }
        }
    }

    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, Intent intent) {
            final String action = intent.getAction();

            // Created on the first broadcast, which runs on the main thread, so its runnables run
            // there as well.
            if (mainHandler == null)
                mainHandler = new Handler();

            if (action == null) {
                return;
            }
            //when need to show locker

            if (action.equals(Intent.ACTION_SCREEN_OFF) && getBatteryLevel() > 30.0F && !prefs.isInCall() && !prefs.isSensorLocked()) {
                // This point is reached only for SCREEN_OFF with a battery level over 30 and with
                // isInCall and isSensorLocked both false.
                Log.d("iamindo", "[onReceive]" + action + "  getIscalling = " + prefs.isInCall());
                screenOn = false;
                // With a secure lock and the app's lock preference on, the launch waits for the
                // system keyguard: if the keyguard is already up it proceeds at once, otherwise
                // only after the lock timeout.
                if (LockScreenChecker.isLockSecured(context) && prefs.isLocked() ) {
                    KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                    boolean phoneLocked = false;
                    if (keyguardManager != null) {
                        phoneLocked = keyguardManager.inKeyguardRestrictedInputMode();
                    }
                    Log.i("iaminl", " locked or not = " + phoneLocked);
                    // The value 500 remains only if reading the setting throws; a missing setting
                    // gives 0.
                    long delay = 500;
                    try {
                        delay = Settings.Secure.getInt(context.getContentResolver(), "lock_screen_lock_after_timeout", 0);
                        Log.i("iaminl", "lock time = " + delay);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!phoneLocked) {
                        Log.i("iaminl", "locked else");
                        // The setting value is used as milliseconds. Example: 5000 runs
                        // handleScreenOff at 5000 ms and starts the activity at 7000 ms, each step
                        // only if the screen stayed off.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("iaminl", "handler run");
                                if (!screenOn) {
                                    handleScreenOff(context);
                                }
                            }
                        }, delay);
                    } else {

                        Log.i("iaminl", "locked if");
                        if (screenOn)
                            return;
                        handleScreenOff(context);
                    }
                } else {
                    if (screenOn)
                        return;
                    handleScreenOff(context);
                }
            }

            // Screen turned back on: keep a pending delayed launch from showing the lock screen.
            else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                Log.i("iamind", "[onReceive]" + "else   battery level = " + getBatteryLevel());

                screenOn = true;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The channel and startForeground are used only on Android O and later, matching
        // RebootGenReceiver, which calls startForegroundService there; a service started that way
        // has to call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Create notification builder.
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "CHANNEL_ID");
            notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            // Since Android Oreo, notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(
                        "CHANNEL_ID",
                        "Notification",
                        NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);
            }

            notificationBuilder.setAutoCancel(false);
            notificationBuilder.setSmallIcon(R.drawable.app_logo);
            notificationBuilder.setContentTitle("Notification");
            notificationBuilder.setOngoing(true);
            notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(), 0));
            notificationBuilder.setLocalOnly(true);
            notificationBuilder.build();
            notification = notificationBuilder.build();
            startForeground(1, notification);

        }
    }

    @Override
    public void onDestroy() {
        unregisterScreenReceiver();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // prefs must exist before registerScreenReceiver, because onReceive and getBatteryLevel
        // read it; it is rebuilt on every start command.
        prefs = new AppPrefs(this);
        registerScreenReceiver();
        return super.onStartCommand(intent, flags, startId);
    }
}
