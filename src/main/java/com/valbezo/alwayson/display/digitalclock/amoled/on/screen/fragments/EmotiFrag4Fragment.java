/*
 * Builds a clock face. onCreateView reads AppPrefs once to colour the live clock, battery text and
 * bottom text, fills the date through updateDate and registers with EventBus as its last step.
 * Each sticky MessageEvent, delivered on the main thread, re-reads colour and battery level from
 * the same prefs object and replaces the bottom text. The date keeps the value it had when the
 * view was created. onAttach must run first, since prefs and both font assets are obtained through
 * the activity.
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
 * Clock face fragment showing a live clock, battery level, date and a bottom text line. All of
 * them take the colour int returned by prefs.getTextColor() and are refreshed by sticky
 * MessageEvents.
 */
public class EmotiFrag4Fragment extends Fragment {
    AppPrefs prefs;
    TextView bottomHeadView, batteryView, dateView;
    CustomGenDigiClock liveClock;
    LinearLayout clockLayout;
    /**
     * Set in onAttach and needed by onCreateView and updateDate, so the host must be a
     * FragmentActivity or the cast throws.
     */
    FragmentActivity activity;

    View rootView;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // activity is non-null here only because onAttach runs before onCreateView.
        prefs = new AppPrefs(activity);
        rootView = layoutInflater.inflate(R.layout.gen_emoti_frag4, viewGroup, false);
        clockLayout = (LinearLayout) rootView.findViewById(R.id.linear_clock);
        liveClock = (CustomGenDigiClock) rootView.findViewById(R.id.liveTime);
        liveClock.setTextColor(prefs.getTextColor());
        batteryView = (TextView) rootView.findViewById(R.id.txt_battery);
        batteryView.setText(prefs.getBatteryLevel() + "% ");
        batteryView.setTextColor(prefs.getTextColor());
        bottomHeadView = (TextView) rootView.findViewById(R.id.bottomHead);
        // Loaded from the app's assets; createFromAsset throws if the file is not there.
        Typeface face = Typeface.createFromAsset(activity.getAssets(), "bottom_text.ttf");
        bottomHeadView.setTypeface(face);
        bottomHeadView.setTextColor(prefs.getTextColor());
        // A null bottom text becomes an empty string, clearing the view rather than keeping the
        // layout's text.
        if (prefs.getBottomText() != null)
            bottomHeadView.setText(prefs.getBottomText());
        else
            bottomHeadView.setText("");

        dateView = (TextView) rootView.findViewById(R.id.tv_date);
        // Called only here, so the date shown is the one at view creation.
        updateDate();

        // Registration comes after every field the handler uses is assigned, because EventBus
        // delivers the latest sticky MessageEvent, if any, during this call and may replace the
        // bottom text just set.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;
    }

    /**
     * Writes the date into dateView and then sets the date_font.otf typeface, loading that asset
     * again on every call.
     */
    public void updateDate() {
        Date date = Calendar.getInstance().getTime();
        String cal = new SimpleDateFormat("dd MMMM", Locale.US).format(date);
        String day = new SimpleDateFormat("EE", Locale.US).format(new Date());
        // On a Tuesday the 5th of March, Locale.US and the two patterns give "Tue,05 March", with
        // no space after the comma.
        dateView.setText(day + "," + cal);
        Typeface face = Typeface.createFromAsset(activity.getAssets(), "date_font.otf");
        dateView.setTypeface(face);
    }

    public void refreshClock() {
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        // The first onStart finds the subscriber already registered from onCreateView; after an
        // onStop it registers again and the sticky event is redelivered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }


    /**
     * Runs on the UI thread, so the views can be changed directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        bottomHeadView.setTextColor(this.prefs.getTextColor());
        this.liveClock.setTextColor(this.prefs.getTextColor());
        // A level of 72 shows as "72% ", with a trailing space.
        this.batteryView.setText(this.prefs.getBatteryLevel() + "% ");
        this.batteryView.setTextColor(this.prefs.getTextColor());
        refreshClock();
        // A null message clears the bottom text instead of leaving the previous one.
        if (messageEvent.getMessage() != null) {
            this.bottomHeadView.setText(messageEvent.getMessage());
        } else {
            this.bottomHeadView.setText("");
        }
    }
}
