/*
 * Notification listener that, on API 26 and later, runs as a foreground service with a
 * low-importance ongoing notification, and records in shared preferences whether it is running.
 * Each posted or removed notification is rebroadcast as a "list" command on the app's own action.
 * CommandReceiver handles that action: "clearnoti" cancels one notification, "clearallnoti"
 * cancels all, and "list" is only logged. NotificationLoader rebuilds the notifications list from
 * the active notifications through NotificationCollector and hands it to the overlay fragment.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen.GenOverlayFragment;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.fragments.NotificationData;

import java.util.ArrayList;

public class GenNotiService extends NotificationListenerService {
    /**
     * Set in onCreate so other code can reach the running listener.
     */
    public static GenNotiService instance = null;
    /**
     * False from NotificationLoader's onPreExecute until its onPostExecute.
     */
    public boolean ready = true;
    public ArrayList<NotificationData> notifications;
    private CommandReceiver receiver;
    private SharedPreferences prefs;
    NotificationManager notificationManager;
    Notification notification;
    NotificationCompat.Builder builder;
    /**
     * Writes ENABLE_NOTI in the GLANCE_PLUS file, true from onCreate and false from onDestroy;
     * apply() commits asynchronously.
     */
    private void saveNotificationState(boolean notiState) {
        prefs = GenNotiService.this.getSharedPreferences("GLANCE_PLUS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ENABLE_NOTI", notiState);
        editor.apply();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The channel must exist before a notification using "CHANNEL_ID" is posted on API 26 and
        // later. IMPORTANCE_LOW shows it without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(getApplicationContext(), "CHANNEL_ID");
            notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("CHANNEL_ID", "Notification", NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            builder.setAutoCancel(false);
            builder.setSmallIcon(R.drawable.app_logo);
            builder.setContentTitle("Notification");
            builder.setOngoing(true);
            builder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(), 0));
            builder.setLocalOnly(true);

            // startForeground needs a nonzero id, here 1.
            notification = builder.build();
            // Start foreground service.
            startForeground(1, notification);
        }

        // Registered as not exported, so only broadcasts from this app reach it; the action
        // matches the one onNotificationPosted and onNotificationRemoved send.
        receiver = new CommandReceiver();
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.noti.NOTIFICATION_LISTENER_SERVICE");
        Log.i("music", "New Notification Service chal ja ");
        GenNotiService.instance = this;
        ContextCompat.registerReceiver(this, receiver, intentfilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        saveNotificationState(true);
    }

    @Override
    public void onDestroy() {
        Log.i("music", "onDestroy: c");
        // Pairs with the registration in onCreate.
        unregisterReceiver(receiver);
        saveNotificationState(false);
        super.onDestroy();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification statusbarnotification) {
        // The only command sent is "list"; removal below sends the same command.
        Intent intent = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
        intent.putExtra("command", "list");
        sendBroadcast(intent);
        super.onNotificationPosted(statusbarnotification);
    }
    @Override
    public void onNotificationRankingUpdate(RankingMap rankingMap) {
        super.onNotificationRankingUpdate(rankingMap);
        Log.i("iaminq", "onNotification Ranked Update" + rankingMap);

    }

    @Override
    public void onNotificationRemoved(StatusBarNotification statusbarnotification) {
        Intent intent = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
        intent.putExtra("command", "list");
        sendBroadcast(intent);
        super.onNotificationRemoved(statusbarnotification);
    }
    public class NotificationLoader extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {

            if (!isCancelled()) {
                NotificationCollector coll = new NotificationCollector();
                Log.i("iaminnp", "notiiiiiii doInBackGround");

                // Each run replaces the list reference with a new list, so readers never see
                // entries left over from a previous load.
                GenNotiService.this.notifications = new ArrayList<>();
                try {
                    StatusBarNotification[] notifications = GenNotiService.this.getActiveNotifications();

                    for (StatusBarNotification notification : notifications) {
                        // Any exception stops the loop and leaves the list partly filled or empty,
                        // which is still passed on in onPostExecute.
                        coll.onNotificationPosted(GenNotiService.this, notification, GenNotiService.this.notifications);
                    }
                } catch (Exception e) {
                    Log.i("GetNotifyService", "doInBackground: error" + e.toString());
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.i("iaminnp", "notiiiiiii ONPOSTEXEcute");

            // Runs on the main thread after doInBackground, so ready is restored before the
            // fragment is updated.
            GenNotiService.this.ready = true;

            // The list is only delivered when the overlay fragment instance exists.
            if (GenOverlayFragment.getInstance() != null) {
                try {
                    GenOverlayFragment.getInstance().showNotifications(GenNotiService.this.notifications);
                } catch (Exception e) {
                    Log.i("GetNotifyService", "doInBackground: error" + e.toString());
                }

            }

        }

        @Override
        protected void onPreExecute() {
            GenNotiService.this.ready = false;
            super.onPreExecute();
            Log.i("iaminnp", "notiiiiiii onPreExecute()");


        }
    }
    class CommandReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String command = intent.getStringExtra("command");
                if (command == null) {
                    Log.i("iaminq", "New Notification Service command = null ");
                    return;
                }
                // Commands compare case-insensitively, so "ClearNoti" also matches.
                if (intent.getStringExtra("command").equalsIgnoreCase("clearnoti")) {
                    String packageName = intent.getStringExtra("packagerNoti");

                    // Before Lollipop, cancellation uses the package, a null tag and an id parsed
                    // from idNotyRemove; from Lollipop on, the same extra is used as the
                    // notification key. A non-numeric id throws NumberFormatException, which the
                    // outer catch logs.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        GenNotiService.this.cancelNotification(packageName, null, Integer.parseInt(intent.getStringExtra("idNotyRemove")));
                        return;
                    }
                    GenNotiService.this.cancelNotification(intent.getStringExtra("idNotyRemove"));
                    Log.i("iaminq", "New Notification Service packNoty =  " + packageName);

                } else if (intent.getStringExtra("command").equalsIgnoreCase("list"))
                    Log.i("iaminn", "New Notification Service packNoty = GetObjectNotiAsyn()");
                else if (intent.getStringExtra("command").equalsIgnoreCase("clearallnoti")) {
                    GenNotiService.this.cancelAllNotifications();
                }
            } catch (Exception e) {
                Log.i("iaminq", "New Notification Service packNoty = ERRORRRR");
            }
        }
    }
}
