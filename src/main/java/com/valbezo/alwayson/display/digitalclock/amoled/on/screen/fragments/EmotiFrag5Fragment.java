/*
 * Builds a clock face with a live clock, battery, date and bottom text. onCreateView colours and
 * fills these views once from AppPrefs and calls updateDate, then registers with EventBus last.
 * From then on, each sticky MessageEvent, handled on the main thread, re-reads colour and battery
 * from the same prefs and sets the bottom text from the event. onAttach must run before
 * onCreateView because prefs and the font assets need the activity.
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
 * Clock face fragment with a live clock, battery level, date and bottom text line. Every tinted
 * view uses the colour int from prefs.getTextColor().
 */
public class EmotiFrag5Fragment extends Fragment {

    LinearLayout clockLayout;
    /**
     * Created in onCreateView and read again by every event, so view changes follow what prefs
     * hold at that moment.
     */
    AppPrefs prefs;
    TextView bottomHeadView, batteryView, dateView;
    CustomGenDigiClock liveClock;
    /**
     * Assigned in onAttach by casting the context, so a host that is not a FragmentActivity makes
     * that cast throw.
     */
    FragmentActivity activity;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Relies on activity, which onAttach has already stored by the time onCreateView runs.
        prefs = new AppPrefs(activity);
        rootView = layoutInflater.inflate(R.layout.gen_emoti_frag5, viewGroup, false);
        clockLayout = (LinearLayout) rootView.findViewById(R.id.linear_clock);
        liveClock = (CustomGenDigiClock) rootView.findViewById(R.id.liveTime);
        liveClock.setTextColor(prefs.getTextColor());
        batteryView = (TextView) rootView.findViewById(R.id.txt_battery);
        batteryView.setText(prefs.getBatteryLevel() + "% ");
        batteryView.setTextColor(prefs.getTextColor());
        bottomHeadView = (TextView) rootView.findViewById(R.id.bottomHead);
        // createFromAsset throws if this file is missing from the app's assets.
        Typeface face = Typeface.createFromAsset(activity.getAssets(), "bottom_text.ttf");
        bottomHeadView.setTypeface(face);
        bottomHeadView.setTextColor(prefs.getTextColor());
        // A null bottom text becomes an empty string, so the view is cleared.
        if (prefs.getBottomText() != null)
            bottomHeadView.setText(prefs.getBottomText());
        else
            bottomHeadView.setText("");

        dateView = (TextView) rootView.findViewById(R.id.tv_date);
        // Only called here, so the date is not refreshed by later events.
        updateDate();

        // Registration is last because EventBus hands over the latest sticky MessageEvent, if any,
        // during this call, and the handler needs every view field already assigned.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;
    }

    /**
     * Sets the text and then the date_font.otf typeface, loading the asset afresh on each call.
     */
    public void updateDate() {
        Date date = Calendar.getInstance().getTime();
        String cal = new SimpleDateFormat("dd MMMM", Locale.US).format(date);
        String day = new SimpleDateFormat("EE", Locale.US).format(new Date());
        // With Locale.US, a Tuesday the 5th of March gives "Tue,05 March", the comma followed
        // directly by the day number.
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
        // The first onStart finds the subscriber registered by onCreateView and does nothing;
        // after onStop it registers again and receives the sticky event once more.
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
     * The main thread mode lets the handler change views directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        bottomHeadView.setTextColor(prefs.getTextColor());
        liveClock.setTextColor(prefs.getTextColor());
        // A level of 60 reads "60% ", including the trailing space.
        batteryView.setText(prefs.getBatteryLevel() + "% ");
        batteryView.setTextColor(prefs.getTextColor());
        refreshClock();
        // A null message clears the bottom text.
        if (messageEvent.getMessage() != null)
            bottomHeadView.setText(messageEvent.getMessage());
        else
            bottomHeadView.setText("");
    }
}
