/*
 * Fills a clock layout from AppPrefs when its view is created, and updates the colours, battery
 * text and header each time a MessageEvent is delivered. The date is written only once, at view
 * creation, and never gets the preference colour. The fragment subscribes to the default EventBus
 * in onCreateView, subscribes again in onStart if it is not registered, and unsubscribes in onStop
 * and onDestroy. Each registration replays the sticky event.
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the clock, battery level, date and a header line, all coloured with prefs.getTextColor(); a
 * sticky MessageEvent refreshes them.
 */
public class ClockFragment extends Fragment{

    View rootView;
    TextView headerText,batteryText,dateText;
    /**
     * Set in onAttach, which runs before onCreateView; onCreateView needs it for AppPrefs and for
     * the font asset.
     */
    FragmentActivity activity;
    LinearLayout clockLayout;
    AppPrefs prefs;
    CustomGenDigiClock liveClock;

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        // On first display onCreateView has already registered, and EventBus throws if the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // Stops updates while the fragment is stopped; the next registration in onStart receives
        // the latest sticky event again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        prefs = new AppPrefs(activity);

        rootView = inflater.inflate(R.layout.gen_pic_frag9, container, false);
        clockLayout = rootView.findViewById(R.id.linear_clock);

        liveClock = (CustomGenDigiClock) rootView.findViewById(R.id.liveTime);
        liveClock.setTextColor(prefs.getTextColor());

        batteryText = (TextView) rootView.findViewById(R.id.txt_battery);
        // An unset battery level reads as 50, which shows as "50% " with a trailing space.
        batteryText.setText(prefs.getBatteryLevel() + "% ");
        batteryText.setTextColor(prefs.getTextColor());

        headerText = (TextView) rootView.findViewById(R.id.bottomHead);
        Typeface fontBottom = Typeface.createFromAsset( activity.getAssets(), "bottom_text.ttf");
        headerText.setTypeface(fontBottom);
        headerText.setTextColor(prefs.getTextColor());
        // Shows an empty header when no bottom text is stored; a sticky event delivered at
        // registration replaces this text.
        headerText.setText(prefs.getBottomText() != null ? prefs.getBottomText() : "");

        dateText = rootView.findViewById(R.id.tv_date);
        updateDate();

    EventBus.getDefault().register(this);
    return rootView;
}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (FragmentActivity)context;
    }

    public void refreshExtra() {
    }
    /**
     * Writes the abbreviated day, a comma, then the day and the full month with no space, for
     * example "Mon,05 March"; Locale.US keeps English names whatever the device locale.
     */
    public void updateDate(){
        Calendar cal = Calendar.getInstance();
        Date currentLocalTime = cal.getTime();
        DateFormat dateFormat = new SimpleDateFormat("dd MMMM", Locale.US);
        String dateString = dateFormat.format(currentLocalTime);

        DateFormat dayFormat = new SimpleDateFormat("EE", Locale.US);
        String nameOfDay = dayFormat.format(new Date());

        dateText.setText(nameOfDay + "," + dateString);
    }

    /**
     * Sticky and on the main thread, so changing views here is allowed and a late subscriber still
     * gets the last posted event. Colours are read from AppPrefs, not from the event, so a new
     * colour shows only if it was saved before the event is handled.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

        headerText.setTextColor(prefs.getTextColor());
        liveClock.setTextColor(prefs.getTextColor());

        batteryText.setText(prefs.getBatteryLevel() + "% ");
        batteryText.setTextColor(prefs.getTextColor());

        refreshExtra();

        if (event.getMessage() != null){
            headerText.setText(event.getMessage());
        } else {
            headerText.setText("");
        }
    }
}
