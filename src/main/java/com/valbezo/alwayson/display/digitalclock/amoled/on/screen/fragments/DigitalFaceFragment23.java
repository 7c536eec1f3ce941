/*
 * Builds a digital clock screen on a CustomGenDigiClock, with a date line, battery percentage and
 * heading, all in the color stored in AppPrefs. onAttach keeps the host activity, and onCreateView
 * uses it to read prefs, find and color the views, set the date and then register with the default
 * EventBus. onMessageEvent answers each MessageEvent, and the sticky one replayed at registration,
 * by recoloring the clock and text and setting the heading from the message. onStart and onStop
 * pair registration with the visible lifecycle, and onDestroy removes any registration left.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.event.MessageEvent;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.CustomGenDigiClock;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

    /**
     * Digital face built on CustomGenDigiClock. Clock, heading and battery text use the color from
     * AppPrefs.getTextColor().
     */
    public class DigitalFaceFragment23  extends Fragment {
        View rootView;
        /**
         * Built in onCreateView and read again on each event, so new colors and battery levels
         * show without rebuilding.
         */
        AppPrefs settings;
        TextView batteryText,headingText, dateText;

        CustomGenDigiClock liveClock;

        FragmentActivity activity;
        public DigitalFaceFragment23() {
        }

        LinearLayout clockLayout;


        @Override
        public void onDestroy() {
            // Unregistering only when registered makes repeated onDestroy() or onStop() calls harmless.
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
            super.onDestroy();
        }

        @Override
        public void onStart() {
            // Stops a second register after onCreateView's own; after onStop has unregistered,
            // this is what registers again.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
            super.onStart();
        }

        @Override
        public void onStop() {
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
            super.onStop();
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Uses activity from onAttach, which the lifecycle runs before onCreateView.
            settings=new AppPrefs(activity);

            View view = inflater.inflate(R.layout.gen_emoti_frag23, container, false);
            this.rootView = view;

            clockLayout = (LinearLayout) rootView.findViewById(R.id.linear_clock);

            liveClock = rootView.findViewById(R.id.liveTime);
            // getTextColor() supplies an ARGB color int.
            liveClock.setTextColor(settings.getTextColor());

            batteryText = rootView.findViewById(R.id.txt_battery);
            // The stored level gets "% " appended, e.g. 100 shows as "100% ".
            batteryText.setText(settings.getBatteryLevel()+"% ");
            batteryText.setTextColor(settings.getTextColor());
            headingText = rootView.findViewById(R.id.bottomHead);
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "bottom_text.ttf");
            headingText.setTypeface(typeface);

            headingText.setTextColor(settings.getTextColor());
            // A null bottom text gives an empty heading.
            if (settings.getBottomText() != null)
                headingText.setText(settings.getBottomText());
            else
                headingText.setText("");
            dateText = rootView.findViewById(R.id.tv_date);
            updateDate();

            // Must come last: any sticky MessageEvent is delivered during register, and
            // onMessageEvent reads the view fields set above.
            EventBus.getDefault().register(this);
            return rootView;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // Throws unless the host is a FragmentActivity.
            activity = (FragmentActivity) context;
        }

        /**
         * Empty body, so the call in onMessageEvent has no effect on this face.
         */
        public void updateColorFilters() {

        }

        public  void updateDate(){
            Date date = Calendar.getInstance().getTime();
            // In US locale, "dd MMMM" with the "EE" day gives e.g. "Fri,03 January", with no space
            // after the comma.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM", Locale.US);
            String strDate = simpleDateFormat.format(date);

            String strDay = new SimpleDateFormat("EE", Locale.US).format(new Date());
            dateText.setText(strDay+","+strDate);
        }

        @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
        public void onMessageEvent(MessageEvent messageEvent) {
            // Main-thread handler: color and battery come from AppPrefs, and only the heading
            // comes from the event, cleared when the message is null.
            headingText.setTextColor(settings.getTextColor());
            liveClock.setTextColor(settings.getTextColor());
            batteryText.setText(settings.getBatteryLevel()+"% ");
            batteryText.setTextColor(settings.getTextColor());
            updateColorFilters();
            if(messageEvent.getMessage()!=null)
                headingText.setText( messageEvent.getMessage());
                else headingText.setText("");
        }

    }
