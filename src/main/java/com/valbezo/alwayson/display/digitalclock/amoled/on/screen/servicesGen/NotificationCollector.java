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
   public ArrayList<NotificationData> notifications;

    public void onNotificationPosted(Context context, StatusBarNotification statusBarNotification, ArrayList<NotificationData> list2) {
        Log.i("iaminn", "notiiiiiii  Receiver = m8704a");
        // The caller's list is kept, not copied, and saveNotification adds into it. Calling
        // saveNotification before any post leaves notifications null.
        notifications = list2;
         String statusBarNotification2 = statusBarNotification.getPackageName();
        Log.i("iaminn", "notiiiiiii  Receiver = statusBarNotification = " + statusBarNotification2);
        String str2 = "";
        String str;
        if (statusBarNotification.getNotification().tickerText != null) {
            str = statusBarNotification.getNotification().tickerText.toString();
            Log.i("iaminn", "notiiiiiii  Name = " + str);
        } else {
            str = "";
        }
        Context createPackageContext;
        Drawable drawable = null;
        try {
            // The small icon id belongs to the posting app's resources, so its package context is
            // needed. If the package is not found, the drawable stays null.
            createPackageContext = context.createPackageContext(statusBarNotification.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            createPackageContext = null;
            e.printStackTrace();
        }
        if (createPackageContext != null) {
            drawable = createPackageContext.getResources().getDrawable(statusBarNotification.getNotification().icon);
        }
        byte[] byteArray=null;
        if (statusBarNotification.getNotification().largeIcon != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless and ignores the quality argument, so 100 here and 5 below give the
            // same output.
            statusBarNotification.getNotification().largeIcon.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byteArray = byteArrayOutputStream.toByteArray();
            Log.i("iaminn", "New Notification bArr = " + byteArray);
        } else {
            try {

                Bitmap bitmap;
                // A null drawable, or one with no intrinsic size (-1), throws here and is caught
                // below, leaving byteArray null.
                if (drawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                } else {
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                }
                ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 5, byteArrayOutputStream2);
                byteArray = byteArrayOutputStream2.toByteArray();
            } catch (Exception e32) {
                e32.printStackTrace();
            }
        }
            try {
                // A missing "android.text" extra throws NullPointerException, caught below, so the
                // footer stays "".
                if (statusBarNotification.getNotification().extras.get("android.text").toString() != null) {
                    str2 = statusBarNotification.getNotification().extras.get("android.text").toString();
                    Log.i("iaminn", "New Notification str4 = " + str2);
                }
            } catch (Exception e4) {
                Log.i("iaminn", "New Notification ERROR = " + e4);
            }
            saveNotification(context, str, str2, byteArray, statusBarNotification2);
        }


        public void saveNotification(Context context, String str, String str2, byte[] bArr, String str3){

            NotificationData invitation = new NotificationData();
            Log.i("iaminn", "Name = " + str);
            Log.i("iaminn", "Text = " + str2);
            Log.i("iaminn", "package name = " + str3);
            Log.i("iaminn", "byte array  = " + bArr);
            // The package name goes to the secondary label, the ticker text to the label and the
            // body text to the footer. Image bytes may be null.
            invitation.setSecondaryLabel(str3);
            invitation.setLabel(str);
            invitation.setFooter(str2);
            invitation.setImageData(bArr);
            Log.i("iaminn", "Name after trim  = " + str);
            // Inserting at index 0 keeps the newest notification first.
            notifications.add(0, invitation);
    }
}
