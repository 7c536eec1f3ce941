/*
 * Builds the always-on overlay screen, which has several parallel layouts (main digital, new
 * digital, calendar, picture and emoji) whose clock, date, battery and notification views are all
 * looked up and kept up to date together. onCreateView inflates the layout, loads AppPrefs, styles
 * and colors the views, wires the media buttons and gestures, starts the clock thread for styles 0
 * and 1, and registers the notification and battery receivers through applySettings. When a
 * notification broadcast arrives, the fragment asks GenNotiService to load notifications;
 * showNotifications fills the lists and the music row from a list of NotificationData. The battery
 * receiver writes the level into every battery label and can close the overlay. onDestroy stops
 * the clock loop and unregisters both receivers.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.fragments.NotificationData;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.fragments.NotificationAdapter;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.ClockStyleSelector;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.CustomGenDigiClock;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.GenAnaClock;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.GenNotiService;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.GestureHandler;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.GlideRequestManagers;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GenOverlayFragment extends Fragment {


    private MaterialCalendarView calendarView;
    /**
     * Three clock views, one each for the main, calendar and picture layouts; onCreateView gives
     * each of them the preference text color.
     */
    private CustomGenDigiClock liveTimeClock,liveTimeCalClock,liveTimePicClock;
    /**
     * Assigned in onCreateView to the fragment whose view was created most recently, and returned
     * by getInstance.
     */
    public static GenOverlayFragment instance;
    GestureDetector gestureDetector;
    TextView musicText;
    TextView battery2Text;
    ImageView emojiImageView;
    TextView dateText;
    TextView dateEmojiText;

    TextView datePicText;

    TextView memoText;
    TextView batteryText;
    TextView dateCalText;
    ImageView photoView;

    TextView batteryEmojiText;
    TextView batteryCalText;
    TextView batteryPicText;

    /**
     * The "+N" overflow badges, one per layout. showNotifications shows them when more than three
     * notifications arrive and hides them otherwise.
     */
    TextView incrementNotiText;
    TextView incrementNewDigiNotiText;
    TextView incrementEmojiText;
    TextView incrementCalText;
    TextView incrementPicText;


    /**
     * Second date label; updateDateText writes the same weekday and date string into it as into
     * the other date labels.
     */
    TextView date2Text;
    RelativeLayout notiLayout,restClocksLayout;
    RelativeLayout digiColLayout;

    RelativeLayout batteryLayout;
    LinearLayout clockLayout;
    LinearLayout musicLayout;

    Button playButton;
    Button previousButton;
    Button forwardButton;
    ClockStyleSelector clockHelper;
    TextView packageText;
    TextView selectTitleText;
    TextView selectDataText;
    AppPrefs settings;
    /**
     * Five lists, one per layout. showNotifications gives all of them the same adapter over the
     * same list of at most three items.
     */
    ListView notiList, notiCalList, notiPicList,notiEmojiList, notiNewDigiList;
    /**
     * Polled by the clock thread before each tick. onDestroy clears it for clock styles 0 and 1,
     * which are the only styles that start that thread.
     */
    boolean running = true;
    NotificationAdapter notiAdapter;
    ImageView selectIcon;
    /**
     * The list most recently passed to showNotifications. The item click listeners index into it
     * by position, so it must stay in step with the adapter built from it.
     */
    ArrayList<NotificationData> notifications;
    /**
     * Written only by the notiList item click listener. The other four lists copy the package into
     * packageText without touching this field.
     */
    String selectedPackage = null;

    /**
     * Sends a complete media key press as two ordered ACTION_MEDIA_BUTTON broadcasts, a key-down
     * followed by a key-up, with no receiver permission. Receivers that act only on a finished
     * press need both events. A fresh Intent is built for the second event so that each broadcast
     * carries a single KeyEvent.
     */
    private static void sendMediaKey(Activity activity , int keyCode) {
        KeyEvent keyEvent =new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
        activity.sendOrderedBroadcast(intent, null);
        keyEvent =new KeyEvent(KeyEvent.ACTION_UP, keyCode);
        intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
        activity.sendOrderedBroadcast(intent, null);
    }
    public static GenOverlayFragment getInstance() {
        return instance;
    }
    /**
     * Reports whether GenNotiService is in the running services list by comparing fully qualified
     * class names. Passing Integer.MAX_VALUE puts no cap on the list length. If the
     * ActivityManager is null, the result is false.
     */
    private boolean isNotiServiceRunning() {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (GenNotiService.class.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }


    public static GenOverlayFragment newInstance() {
       return new GenOverlayFragment();
    }


    /**
     * Clips source to a rounded rectangle of the same size. The canvas is first cleared to
     * transparent, and an opaque black rounded rectangle is drawn as a mask. The bitmap is then
     * drawn with SRC_IN, so source pixels survive only where the mask is opaque. For example, a
     * 200x200 image with radius 20 keeps its content but gets transparent corners with a 20-pixel
     * radius. The output is always ARGB_8888 so that the corners can hold transparency.
     */
    public Bitmap roundBitmap(Bitmap source, float radius) {
        int width = source.getWidth();
        int height = source.getHeight();

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);
        canvas.drawARGB(0, 0, 0, 0);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);

        Rect rect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(rect);

        canvas.drawRoundRect(rectF, radius, radius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(source, rect, rect, paint);

        return output;
    }

    /**
     * Turns a Base64 string back into a Bitmap. Base64.decode throws IllegalArgumentException on
     * malformed input, and BitmapFactory returns null when the bytes are not a decodable image.
     */
    public Bitmap decodeBase64Bitmap(String encodedImage) {
        byte[] decodedBytes = Base64.decode(encodedImage, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    /**
     * Must run after analogClock has been looked up. onCreateView calls it right after
     * findViewById for the clock view. MULTIPLY scales each channel of the face by the color, so
     * white parts take on the text color and black parts stay black.
     */
    public void tintAnalogClock(){
        // Create a ColorFilter using the desired tint color from AppPrefs
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(
                settings.getTextColor(),
                PorterDuff.Mode.MULTIPLY
        );

        // Apply the ColorFilter to the clockFace view
        analogClock.clockFace.setColorFilter(colorFilter);
    }

    /**
     * Runs two independent passes over the incoming list. The music pass runs when music control
     * is on. It shows the music row for every notification whose package can open audio, so with
     * several matches the last match's footer is the one left showing; this method only ever makes
     * the row visible. The notification pass runs when notifications are on. It sets the "+N"
     * badges, truncates the list to three, rebuilds the shared adapter, and installs click
     * listeners on the container and all five lists.
     */
    public void showNotifications(ArrayList<NotificationData> notificationList) {
            Log.i("music", "detect_notification: entered");
        if (settings.getMusicControl()) {
            notifications=notificationList;

            if (notificationList != null) {
                Log.i("music", "detect_notification: music array good");

                for (int i = 0; i <notifications.size(); i++)
                {


                    if (isMusicPlayerPackage(notifications.get(i).getSecondaryLabel()))
                    {
                        musicText.setText(notifications.get(i).getFooter());
                        musicLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        if (settings.getShowNotifications()) {
            if (notificationList != null) {
                Log.i("listSize", "detect_notification: size===="+notificationList.size());
            }

            // Overflow badge count is size minus three, and the same text goes on all five badges.
            // With 5 notifications each badge reads "+2". With null, or with three or fewer
            // notifications, every badge is hidden.
            if(notificationList!=null && notificationList.size()>3){
                int remainingItemCount = notificationList.size() - 3;
                incrementNotiText.setText("+"+remainingItemCount);
                incrementNotiText.setVisibility(View.VISIBLE);
                incrementNewDigiNotiText.setText("+"+remainingItemCount);
                incrementNewDigiNotiText.setVisibility(View.VISIBLE);
                incrementEmojiText.setText("+"+remainingItemCount);
                incrementEmojiText.setVisibility(View.VISIBLE);
                incrementCalText.setText("+"+remainingItemCount);
                incrementCalText.setVisibility(View.VISIBLE);
                incrementPicText.setText("+"+remainingItemCount);
                incrementPicText.setVisibility(View.VISIBLE);
            }else {
                incrementNotiText.setVisibility(View.GONE);
                incrementEmojiText.setVisibility(View.GONE);
                incrementCalText.setVisibility(View.GONE);
                incrementPicText.setVisibility(View.GONE);
                incrementNewDigiNotiText.setVisibility(View.GONE);
            }
            Log.i("yehy", "detect_notification: ");
            // All five lists and the container are made visible even when notificationList is
            // null. In that case they keep whatever adapter they had before.
            notiList.setVisibility(View.VISIBLE);
            notiCalList.setVisibility(View.VISIBLE);
            notiPicList.setVisibility(View.VISIBLE);
            notiEmojiList.setVisibility(View.VISIBLE);
            notiNewDigiList.setVisibility(View.VISIBLE);
            notiLayout.setVisibility(View.VISIBLE);

            // Same list object as the parameter, so the truncation below also shortens the list
            // the caller passed in.
            notifications=notificationList;
            if (notificationList != null) {

                if(notificationList.size()>3) {
                    // Clearing a subList view removes those elements from the backing list in
                    // place. A list of 5 becomes its first 3, and positions 0 to 2 in every list
                    // then match notifications indexes. This must run before the adapter is built.
                    notificationList.subList(3, notificationList.size()).clear();

                }

                Log.i("listSize", "detect_notification: size===="+notificationList.size());

                // A new adapter is built on every call and shared by all five lists, so they
                // always show identical items.
                notiAdapter = new NotificationAdapter(notifications, getActivity());
                notiList.setAdapter(notiAdapter);
                notiCalList.setAdapter(notiAdapter);
                notiPicList.setAdapter(notiAdapter);
                notiEmojiList.setAdapter(notiAdapter);
                notiNewDigiList.setAdapter(notiAdapter);

                // Launches whatever package name packageText currently holds, which is the package
                // of the item clicked most recently. If the package has no launch intent, or
                // launching fails for any other reason, the exception is only printed.
                notiLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (packageText != null && packageText.getText() != null)
                            try {



                                Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(packageText.getText().toString());
                                startActivity(launchIntent);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                    }
                });
                // Fills the selection panel from the clicked item: its package goes into
                // packageText so a later container click launches that app, its image bytes become
                // the icon, and footer and label become title and body. Only this listener also
                // records selectedPackage.
                notiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        try{
                            selectedPackage = notifications.get(position).getSecondaryLabel();
                            packageText.setText(selectedPackage);

                            byte[] imageData = notifications.get(position).getImageData();

                            // Null image data throws here, and undecodable bytes give a null
                            // Bitmap that is still handed to Glide. The catch below logs any
                            // exception thrown in this block.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);

                            GlideRequestManagers.with(GenOverlayFragment.this)
                                    .asBitmap()
                                    .load(bitmap)
                                    .into(selectIcon);

                            selectTitleText.setText(notifications.get(position).getFooter());
                            selectDataText.setText(notifications.get(position).getLabel());
                        }catch (Exception e){

                            Log.i("iamino", "main broadReceiver model list = null" +
                                    " error = " + e);
                        }
                    }
                });

                // Same selection update as notiList, for the calendar layout's list. It does not
                // set selectedPackage.
                notiCalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            String packageName = notifications.get(position).getSecondaryLabel();
                            packageText.setText(packageName);
                            Log.i("iamind", " installed app list =  " + packageName);

                            byte[] imageData = notifications.get(position).getImageData();

                            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);

                            GlideRequestManagers.with(GenOverlayFragment.this)
                                    .asBitmap()
                                    .load(bitmap)
                                    .into(selectIcon);

                            selectTitleText.setText(notifications.get(position).getFooter());
                            selectDataText.setText(notifications.get(position).getLabel());

                        } catch (Exception e) {
                            Log.i("iamino", "main broadReceiver model list = null" +
                                    " error = " + e);
                        }
                    }
                });

                // Same selection update for the picture layout's list. It does not set
                // selectedPackage.
                notiPicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            String packageName = notifications.get(position).getSecondaryLabel();
                            packageText.setText(packageName);
                            Log.i("iamind", " installed app list =  " + packageName);

                            byte[] imageData = notifications.get(position).getImageData();

                            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);

                            GlideRequestManagers.with(GenOverlayFragment.this)
                                    .asBitmap()
                                    .load(bitmap)
                                    .into(selectIcon);

                            selectTitleText.setText(notifications.get(position).getFooter());
                            selectDataText.setText(notifications.get(position).getLabel());


                        } catch (Exception e) {
                            Log.i("iamino", "main broadReceiver model list = null" +
                                    " error = " + e);
                        }
                    }
                });


                // Same selection update for the emoji layout's list. It does not set
                // selectedPackage.
                notiEmojiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            String packageName = notifications.get(position).getSecondaryLabel();
                            packageText.setText(packageName);
                            Log.i("iamind", " installed app list =  " + packageName);

                            byte[] imageData = notifications.get(position).getImageData();

                            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);

                            GlideRequestManagers.with(GenOverlayFragment.this)
                                    .asBitmap()
                                    .load(bitmap)
                                    .into(selectIcon);

                            selectTitleText.setText(notifications.get(position).getFooter());
                            selectDataText.setText(notifications.get(position).getLabel());


                        } catch (Exception e) {
                            Log.i("iamino", "main broadReceiver model list = null" +
                                    " error = " + e);
                        }
                    }
                });

                // Same selection update for the new digital layout's list. It does not set
                // selectedPackage.
                notiNewDigiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            String packageName = notifications.get(position).getSecondaryLabel();
                            packageText.setText(packageName);
                            Log.i("iamind", " installed app list =  " + packageName);

                            byte[] imageData = notifications.get(position).getImageData();

                            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);

                            GlideRequestManagers.with(GenOverlayFragment.this)
                                    .asBitmap()
                                    .load(bitmap)
                                    .into(selectIcon);

                            selectTitleText.setText(notifications.get(position).getFooter());
                            selectDataText.setText(notifications.get(position).getLabel());


                        } catch (Exception e) {
                            Log.i("iamino", "main broadReceiver model list = null" +
                                    " error = " + e);
                        }
                    }
                });


            } else{
                Log.i("iaminu", "main broadReceiver model list = null");}
        } else {
            Log.i("iaminu", "main broadReceiver Notification Off");
        }
    }

    public Boolean isMusicPlayerPackage(String packageName) {
        Log.i("iamind", " get music");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File("content://media/internal/audio/media")), "audio/*");
        PackageManager pm = getActivity().getPackageManager();
        List<ResolveInfo> appList = pm.queryIntentActivities(intent,0);
        for (ResolveInfo ri : appList){
            String app = ri.activityInfo.applicationInfo.packageName;
            Log.i("iamind", " installed app list =  " + app);
            if(packageName.equals(app))
                return true;
        }
        return false;
    }

    /**
     * Only clock styles 0 and 1 get the periodic clock thread; every other style is left without a
     * timer here.
     */
    public void startTimerForClockMode() {
        if (settings.getClockStyle() == 1 || settings.getClockStyle() == 0) {
            startClockTimer();
        }
    }

    public void updateBatteryVisibility() {

        // Style 0 hides the battery row and the date. Every other style shows them, the battery row
        // only while the Settings battery switch is on.
        int visibility = settings.getClockStyle() == 0 ? View.GONE : View.VISIBLE;
        batteryLayout.setVisibility(settings.isShowBattery() ? visibility : View.GONE);
        dateText.setVisibility(visibility);
    }

    /**
     * Memo text size is capped at 70: a stored 85 becomes 70, and 40 stays 40. When the memo is
     * off, the text is emptied instead of hidden. Both receivers are registered on every call, and
     * onDestroy unregisters each one once. Because ACTION_BATTERY_CHANGED is a sticky broadcast,
     * batteryReceiver gets the current level right away and the labels fill in without waiting for
     * a change.
     */
    public void applySettings() {

        if (!settings.isMemoShown()) {
            memoText.setText("");
        } else {
            memoText.setText(settings.getBottomText());
            if (settings.getMemoTextSize() >= 70) {
                memoText.setTextSize(70);
            } else {
                memoText.setTextSize(settings.getMemoTextSize());
            }
        }

        batteryLayout.setVisibility(settings.isShowBattery() ? View.VISIBLE : View.GONE);
        getActivity().registerReceiver(notiReceiver, new IntentFilter("com.noti.NOTIFICATION_LISTENER_SERVICE"));
        getActivity().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * The overlay flag in preferences is cleared before the activity finishes.
     */
    public void closeOverlay() {
        settings.setOverlayShown(false);
        getActivity().finish();
    }

    /**
     * Does nothing unless audio is playing. Below API level KITKAT_WATCH it sends the "next"
     * command broadcast; from that level on it sends a media-next key press through sendMediaKey.
     */
    public void skipToNextTrack() {
        AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (am.isMusicActive()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {

                Intent i = new Intent("com.android.music.musicservicecommand");
                i.putExtra("command", "next");
                getActivity().sendBroadcast(i);
            } else {
                sendMediaKey(getActivity(), KeyEvent.KEYCODE_MEDIA_NEXT);
            }
        }
    }

    /**
     * Chooses by whether audio is currently playing. If it is, a pause is sent and the button
     * switches to the play icon. If not, a play is sent and the button switches to the pause icon.
     * The icon always shows the action the next tap will take, and the same API-level split as
     * skipToNextTrack picks between the command broadcast and media keys.
     */
    public void togglePlayPause() {
        AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (am.isMusicActive()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                Intent i = new Intent("com.android.music.musicservicecommand");
                i.putExtra("command", "pause");
                getActivity().sendBroadcast(i);
            } else {
                sendMediaKey(getActivity(), KeyEvent.KEYCODE_MEDIA_PAUSE);
            }
            playButton.setBackgroundResource(R.drawable.media_play);
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                Intent i = new Intent("com.android.music.musicservicecommand");
                i.putExtra("command", "play");
                getActivity().sendBroadcast(i);
            } else {
                sendMediaKey(getActivity(), KeyEvent.KEYCODE_MEDIA_PLAY);
            }
            playButton.setBackgroundResource(R.drawable.media_pause);
        }
    }

    /**
     * Sets the initial button icon from the current audio state: pause while music is active, play
     * otherwise. Nothing changes if the AudioManager is null.
     */
    public void updatePlayButtonState() {

        AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            if (am.isMusicActive()) {
                playButton.setBackgroundResource(R.drawable.media_pause);
            } else {
                playButton.setBackgroundResource(R.drawable.media_play);
            }
        }
    }

    /**
     * Mirror of skipToNextTrack using the "previous" command and KEYCODE_MEDIA_PREVIOUS, again
     * only while audio is playing.
     */
    public void skipToPreviousTrack() {
        AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (am.isMusicActive()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                Intent i = new Intent("com.android.music.musicservicecommand");
                i.putExtra("command", "previous");
                getActivity().sendBroadcast(i);
            } else {
                sendMediaKey(getActivity(), KeyEvent.KEYCODE_MEDIA_PREVIOUS);
            }
        }
    }

    /**
     * Starts a new background thread on each call. Every 10 seconds the thread posts a clock
     * refresh to the UI thread: style 0 refreshes the new-style clock and any other style
     * refreshes the S8 clock. It stops when running is false or the fragment has no activity. Both
     * are checked only between sleeps, so the thread can outlive onDestroy by up to 10 seconds. An
     * interrupt ends the loop.
     */
    public void startClockTimer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (running) {

                        if (getActivity() == null) {
                            return;
                        }

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The style is read again on each tick, so a style change in
                                // preferences switches which clock helper gets refreshed.
                                if (settings.getClockStyle() == 0) {
                                    clockHelper.getNewStyleClock().updateClock();
                                } else {
                                    clockHelper.getS8Clock().updateTime();
                                }
                                Log.i("iamino", " Timer call");
                            }
                        });

                        Thread.sleep(10000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Builds the text as abbreviated weekday, a comma with no space, then the two-digit day and
     * full month name, always with US English names. The weekday and the date come from two
     * separate Date objects taken a moment apart. It finishes with updateBatteryVisibility so that
     * dateText's visibility follows the clock style.
     */
    public void updateDateText() {
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM", Locale.US);
        String formattedDate = dateFormat.format(date);
        String dayOfTheWeek = new SimpleDateFormat("EE", Locale.US).format(new Date());
        dateText.setText(dayOfTheWeek + "," + formattedDate);
        date2Text.setText(dayOfTheWeek + "," + formattedDate);
        dateEmojiText.setText(dayOfTheWeek + "," + formattedDate);
        datePicText.setText(dayOfTheWeek + "," + formattedDate);
        updateBatteryVisibility();
    }

    /**
     * Writes only the abbreviated US English month name into the calendar layout's date label.
     */
    public void updateMonthText() {
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM", Locale.US);
        String formattedDate = dateFormat.format(date);
        dateCalText.setText(formattedDate);

    }

    /**
     * Looked up in onCreateView and read by tintAnalogClock, so it must be assigned before any
     * call to that method.
     */
    GenAnaClock analogClock;

    /**
     * Setup order matters here. Views are looked up first, and settings is created before anything
     * reads preferences. The style is applied, then colors are set, then the clock timer starts
     * and receivers are registered. Notification loading is requested last, once every view it
     * feeds exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gen_overlay_fragment, container, false);
        GenOverlayFragment.instance = this;

        clockHelper = new ClockStyleSelector();

        Log.i("iamind", " Oveerlay fragment");

        GestureHandler gestureManager = new GestureHandler(getActivity());
        digiColLayout = rootView.findViewById(R.id.rel_digi_col);
        emojiImageView = rootView.findViewById(R.id.emojiImageViewPic);

        restClocksLayout = rootView.findViewById(R.id.restClocks);

        batteryEmojiText = rootView.findViewById(R.id.txt_batteryEmoji);
        battery2Text = rootView.findViewById(R.id.txt_battery2);
        dateEmojiText = rootView.findViewById(R.id.tv_dateEmoji);
        liveTimeClock = rootView.findViewById(R.id.liveTime);

        liveTimeCalClock = rootView.findViewById(R.id.liveTimeCal);
        dateCalText = rootView.findViewById(R.id.tv_dateCal);
         batteryCalText = rootView.findViewById(R.id.txt_batteryCal);

        liveTimePicClock = rootView.findViewById(R.id.liveTimePic);
         batteryPicText = rootView.findViewById(R.id.txt_batteryPic);
         datePicText = rootView.findViewById(R.id.tv_datePic);
        date2Text = rootView.findViewById(R.id.tv_date2);

        calendarView =rootView.findViewById(R.id.calendarViewCal);
        // Paging and the top bar are turned off, so the calendar stays on the month it opens with
        // and cannot be swiped.
        calendarView.setPagingEnabled(false);
        calendarView.setTopbarVisible(false);
        calendarView.setSelectionColor(getResources().getColor(R.color.white));

        calendarView.setWeekDayTextAppearance(R.style.CustomTextAppearanceCal);
        calendarView.setDateTextAppearance(R.style.CustomTextAppearanceCalDay);
        calendarView.addDecorator(new DayViewDecorator() {
            @Override
            public void decorate(DayViewFacade dayViewFacade) {
                dayViewFacade.addSpan(new ForegroundColorSpan(Color.RED));
            }

            @Override
            public boolean shouldDecorate(CalendarDay day) {
                // Return true for Sundays (Sunday = 1)
                return day.getCalendar().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
            }
        });

        // Customize the color of today's date
        calendarView.addDecorator(new DayViewDecorator() {
            @Override
            public void decorate(DayViewFacade dayViewFacade) {
                dayViewFacade.addSpan(new ForegroundColorSpan(Color.GREEN));
            }

            @Override
            public boolean shouldDecorate(CalendarDay day) {
                // Highlight the current date
                CalendarDay currentDate = CalendarDay.today();
                return currentDate != null && currentDate.equals(day);
            }
        });


        // Every touch on the root view is forwarded to this detector, and the touch listener
        // further down consumes each event.
        gestureDetector = new GestureDetector(getActivity(), gestureManager);
        clockLayout = rootView.findViewById(R.id.linear_clock);

        batteryLayout = rootView.findViewById(R.id.rel_batteryo);

        selectIcon = rootView.findViewById(R.id.img_select_icon);
        selectTitleText = rootView.findViewById(R.id.txt_select_title);
        selectDataText = rootView.findViewById(R.id.txt_select_data);


        dateText = rootView.findViewById(R.id.tv_date);
        notiLayout = rootView.findViewById(R.id.relative_notidata);
        notiList = rootView.findViewById(R.id.grv_noti);
        notiCalList = rootView.findViewById(R.id.grv_notiCal);
        notiPicList = rootView.findViewById(R.id.grv_notiPic);

        notiNewDigiList = rootView.findViewById(R.id.grv_notiNewDigi);

        incrementNotiText = rootView.findViewById(R.id.incrementNoti);

        incrementNewDigiNotiText = rootView.findViewById(R.id.incrementNewDigiNoti);
        incrementEmojiText = rootView.findViewById(R.id.incrementEmoji);
        incrementCalText = rootView.findViewById(R.id.incrementCal);
        incrementPicText = rootView.findViewById(R.id.incrementPic);

        packageText = rootView.findViewById(R.id.pkgSet);
        notiEmojiList = rootView.findViewById(R.id.grv_notiEmoji);

        batteryText = rootView.findViewById(R.id.txt_battery);
        // Created only here, so settings stays null until onCreateView reaches this point. Nothing
        // above this line reads it.
        settings = new AppPrefs(getActivity());

        // Must follow the settings assignment because it reads the stored clock style.
        clockHelper.applyStyle(settings.getClockStyle(), clockLayout, getActivity());

        memoText = rootView.findViewById(R.id.txt_memo);
        Typeface memoTypeface = Typeface.createFromAsset(getActivity().getAssets(), "bottom_text.ttf");
        memoText.setTypeface(memoTypeface);

        forwardButton = rootView.findViewById(R.id.btn_farward);
        previousButton = rootView.findViewById(R.id.btn_previous);
        playButton = rootView.findViewById(R.id.btn_play);
        musicText = rootView.findViewById(R.id.tv_music);
        musicLayout = rootView.findViewById(R.id.ll_music);

        // Style 21 shows a picture. A stored code of "default" shows the bundled emoji drawable
        // and hides the photo. Any other code is decoded from Base64, rounded with radius 20 and
        // shown in the photo view. A null code leaves both views as the layout defines them.
        // photoView is looked up only for this style.
        if (settings.getClockStyle() == 21) {
            photoView = rootView.findViewById(R.id.photo_view);

            if (settings.getPictureCode() != null) {
                if(settings.getPictureCode().equals("default")) {
                    photoView.setVisibility(View.INVISIBLE);
                    emojiImageView.setVisibility(View.VISIBLE);
                    GlideRequestManagers.with(this)
                            .asBitmap()
                            .load(R.drawable.gen_emoti9)
                            .into(emojiImageView);
                }else{
                emojiImageView.setVisibility(View.INVISIBLE);
                photoView.setVisibility(View.VISIBLE);
                    GlideRequestManagers.with(this)
                            .asBitmap()
                            .load(roundBitmap(decodeBase64Bitmap(settings.getPictureCode()), 20))
                            .into(photoView);

                }
            }
        }

        analogClock = rootView.findViewById(R.id.clock);
        tintAnalogClock();

        // Recolors the digital layout's background with the text color, handling shape, gradient
        // and plain color drawables. A background of any other type, or no background, is left
        // unchanged.
        Drawable drawable = digiColLayout.getBackground();

// Check the type of the drawable
        if (drawable instanceof ShapeDrawable) {
            // If the drawable is a ShapeDrawable, get its paint
            ShapeDrawable shapeDrawable = (ShapeDrawable) drawable;
            shapeDrawable.getPaint().setColor(settings.getTextColor());
        } else if (drawable instanceof GradientDrawable) {
            // If the drawable is a GradientDrawable (xml-based drawable with gradients), set color
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            gradientDrawable.setColor(settings.getTextColor());
        } else if (drawable instanceof ColorDrawable) {
            // If the drawable is a ColorDrawable, set its color
            ColorDrawable colorDrawable = (ColorDrawable) drawable;
            colorDrawable.setColor(settings.getTextColor());
        }




        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipToNextTrack();
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipToPreviousTrack();
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });


        // Gives every memo, battery and live-time label the same preference text color, across all
        // the layouts.
        memoText.setTextColor(settings.getTextColor());

        batteryText.setTextColor(settings.getTextColor());

        liveTimeClock.setTextColor(settings.getTextColor());

        liveTimeCalClock.setTextColor(settings.getTextColor());

        liveTimePicClock.setTextColor(settings.getTextColor());

        battery2Text.setTextColor(settings.getTextColor());
        batteryEmojiText.setTextColor(settings.getTextColor());

        batteryCalText.setTextColor(settings.getTextColor());

        batteryPicText.setTextColor(settings.getTextColor());

        // Starts the clock thread before the receivers are registered in applySettings.
        startTimerForClockMode();
        applySettings();

        // These three updates share one try block. If updateDateText throws, the month text and
        // play button state are skipped, and the exception is only logged.
        try {
            updateDateText();
            updateMonthText();
            updatePlayButtonState();
        } catch (Exception ex) {
            Log.i("iamind", " play_music exception = r = " + ex);
        }

        // Returns true for every event, so the root view consumes all touches after passing them
        // to the gesture detector.
        View.OnTouchListener gestureListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        };

        rootView.setOnTouchListener(gestureListener);

        // Asks GenNotiService to load notifications only when that service is running and
        // notifications or music control are enabled. A null service instance, or any other
        // failure, is caught and logged.
        try {
            if (isNotiServiceRunning()) {

                if (settings.getShowNotifications() || settings.getMusicControl()) {

                    Log.i("iaminnp", "GenOverlayFragment notification list size = ");

                    try {


                        GenNotiService.instance.new NotificationLoader().execute();

                    } catch (Exception e) {
                        Log.i("music", "onCreateView: music check"+e.toString());
                        e.printStackTrace();

                        }

                    } else
                        Log.i("yehy", "onCreateView: get noti or music not ");
            }
                else {
                    Log.i("iaminu", "GenOverlayFragment Notification Not Activated");
                }


        } catch (Exception e) {
            e.printStackTrace();
            Log.i("iaminq", "GenOverlayFragment onBroadcast error = " + e);
        }


        return rootView;
    }

    /**
     * Created in an instance initializer, so the receiver exists from construction, before
     * applySettings registers it. Each broadcast waits 1000 ms on a Handler and then starts a
     * NotificationLoader, but only if GenNotiService reports ready. Any exception, such as a null
     * service instance, is logged.
     */
    private BroadcastReceiver notiReceiver;
    {
        notiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                Log.i("iaminq", "GenOverlayFragment onBroadcast getParceableLIst");

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {


                        Log.i("iaminnp", "Overlay BroadCast Handler");
                            if(GenNotiService.instance.ready) {
                                GenNotiService.instance.new NotificationLoader().execute();
                            }


                        } catch (Exception e) {
                            Log.i("iamine", "GenOverlayFragment onBroadcast getNotificationreceiver error = " + e);
                        }
                    }
                },1000);

                }

            };
        }



    /**
     * Takes the raw EXTRA_LEVEL value, defaulting to 0, and shows it with "% " in all five battery
     * labels without dividing by EXTRA_SCALE, so 57 displays as "57% ". The level is also saved to
     * preferences. In battery mode, a level below 30 closes the overlay: 29 closes it and 30 does
     * not. A broadcast without the extra also counts as 0.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            batteryText.setText(String.valueOf(level) + "% ");
            batteryEmojiText.setText(String.valueOf(level) + "% ");
            batteryCalText.setText(String.valueOf(level) + "% ");
            batteryPicText.setText(String.valueOf(level) + "% ");
            battery2Text.setText(String.valueOf(level) + "% ");
            settings.setBatteryLevel(level);

            if (settings.isBatteryMode()) {
                if (level < 30) {

                    closeOverlay();
                }
            }
        }
    };

    /**
     * Both receivers were registered by applySettings during onCreateView, and they are
     * unregistered here through the same activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // running is cleared for styles 0 and 1, the ones that start the clock thread.
        if (settings.getClockStyle() == 1 || settings.getClockStyle() == 0) {
            running = false;
        }

        Log.i("music", "onDestroy: fragment destroyed ");


        getActivity().unregisterReceiver(notiReceiver);
        getActivity().unregisterReceiver(batteryReceiver);

    }
}
