/*
 * Gathers four fields from one StatusBarNotification: package name, ticker text, body text and a
 * PNG of its icon. It then hands them to saveNotification, which wraps them in NotificationData.
 * The notifications field is reset to the caller's list on every post, and saveNotification writes
 * into it, so saveNotification depends on onNotificationPosted having run first. Failures while
 * reading the icon or the text leave those fields null or empty instead of dropping the entry.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.fragments.NotificationData;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Builds a NotificationData entry from a posted notification and puts it at the front of the caller's
 * list.
 */
public class NotificationCollector {
   /**
    * Refers to the caller's own list, not a copy, so entries added here show up in the caller's
    * list at once.
    */
   public ArrayList<NotificationData> notifications;

    public void onNotificationPosted(Context context, StatusBarNotification statusBarNotification, ArrayList<NotificationData> list) {
        Log.i("iaminn", "notiiiiiii  Receiver = m8704a");
        notifications = list;
         String packageName = statusBarNotification.getPackageName();
        Log.i("iaminn", "notiiiiiii  Receiver = statusBarNotification = " + packageName);
        // Both text values start empty, so a notification without ticker text or body text still
        // yields non-null strings.
        String text = "";
        String tickerText;
        if (statusBarNotification.getNotification().tickerText != null) {
            tickerText = statusBarNotification.getNotification().tickerText.toString();
            Log.i("iaminn", "notiiiiiii  Name = " + tickerText);
        } else {
            tickerText = "";
        }
        Context packageContext;
        Drawable drawable = null;
        try {
            // The icon id belongs to the posting app, so its resources are read through a context
            // for that package. If the package can't be found, drawable stays null.
            packageContext = context.createPackageContext(statusBarNotification.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageContext = null;
            e.printStackTrace();
        }
        if (packageContext != null) {
            drawable = packageContext.getResources().getDrawable(statusBarNotification.getNotification().icon);
        }
        byte[] byteArray=null;
        // The large icon is used when present; the small icon is converted only when no large icon
        // is set. PNG is lossless, so the quality argument of 100 is ignored.
        if (statusBarNotification.getNotification().largeIcon != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            statusBarNotification.getNotification().largeIcon.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byteArray = byteArrayOutputStream.toByteArray();
            Log.i("iaminn", "New Notification bArr = " + byteArray);
        } else {
            // If drawable is null because no package context was made, the calls below throw and
            // the catch leaves byteArray null.
            try {

                Bitmap bitmap;
                if (drawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                } else {
                    // A drawable that isn't a bitmap is drawn at its intrinsic size onto a new
                    // ARGB_8888 bitmap. A drawable with no intrinsic size reports -1, createBitmap
                    // then throws, and byteArray stays null.
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                }
                ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
                // Quality 5 is ignored for PNG as well, so this produces the same output as a
                // quality of 100.
                bitmap.compress(Bitmap.CompressFormat.PNG, 5, byteArrayOutputStream2);
                byteArray = byteArrayOutputStream2.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
            try {
                // When the extras have no android.text entry, get() returns null and toString()
                // throws. The catch logs this, and text stays empty.
                if (statusBarNotification.getNotification().extras.get("android.text").toString() != null) {
                    text = statusBarNotification.getNotification().extras.get("android.text").toString();
                    Log.i("iaminn", "New Notification str4 = " + text);
                }
            } catch (Exception e) {
                Log.i("iaminn", "New Notification ERROR = " + e);
            }
            saveNotification(context, tickerText, text, byteArray, packageName);
        }


        /**
         * Inserts at index 0, so the list runs newest first; for example, posting A and then B
         * gives [B, A].
         */
        public void saveNotification(Context context, String tickerText, String text, byte[] imageData, String packageName){

            NotificationData notificationData = new NotificationData();
            Log.i("iaminn", "Name = " + tickerText);
            Log.i("iaminn", "Text = " + text);
            Log.i("iaminn", "package name = " + packageName);
            Log.i("iaminn", "byte array  = " + imageData);
            notificationData.setSecondaryLabel(packageName);
            notificationData.setLabel(tickerText);
            notificationData.setFooter(text);
            notificationData.setImageData(imageData);
            Log.i("iaminn", "Name after trim  = " + tickerText);
            notifications.add(0, notificationData);
    }
}
