/*
 * Shows a live digital clock from the gen_emoti_frag19 layout with a date line, battery percentage
 * and bottom text coloured from AppPrefs. onAttach stores the host activity, which onCreateView
 * then uses to read settings and load the bottom-text font before writing the date once. A sticky
 * MessageEvent, handled on the main thread, re-applies the stored colour and battery level and
 * takes the bottom text from the event. Registration starts in onCreateView and then tracks
 * onStart and onStop.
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

public class EmoticonClockFragment19 extends Fragment {

    View rootView;
    LinearLayout clockLayout;
    TextView dateText;
    /**
     * Assigned in onAttach; onCreateView needs it to be set for AppPrefs and the font asset.
     */
    FragmentActivity activity;
    AppPrefs clockSettings;
    CustomGenDigiClock liveClock;
    TextView batteryText,headerText;

    @Override
    public void onDestroy() {
        // onStop has normally unregistered already, so the check stops a second unregister.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public void onStart() {
        // Skipped on the first start because onCreateView registered; after onStop it registers
        // again and receives the latest sticky event.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The lifecycle runs onAttach first, so activity is set here.
        clockSettings=new AppPrefs(activity);

        rootView = inflater.inflate(R.layout.gen_emoti_frag19, container, false);

        clockLayout=rootView.findViewById(R.id.linear_clock);

        liveClock=  rootView.findViewById(R.id.liveTime);
        // The live clock's colour is set here and again on each event.
        liveClock.setTextColor(clockSettings.getTextColor());

        batteryText=rootView.findViewById(R.id.txt_battery);
        // A level of 55 becomes "55% ", with a trailing space.
        batteryText.setText(clockSettings.getBatteryLevel()+ "% ");
        batteryText.setTextColor(clockSettings.getTextColor());

        headerText=rootView.findViewById(R.id.bottomHead);
        // createFromAsset throws if this font file is absent from assets.
        Typeface bottom_typeFace = Typeface.createFromAsset(activity.getAssets(), "bottom_text.ttf");
        headerText.setTypeface(bottom_typeFace);
        headerText.setTextColor(clockSettings.getTextColor());

        // A null bottom text gives an empty line, not the layout's default text.
        if(clockSettings.getBottomText()!=null) {
            headerText.setText(clockSettings.getBottomText());
        } else {
            headerText.setText("");
        }

        dateText=rootView.findViewById(R.id.tv_date);
        // The date is written once here; no event updates it later.
        updateDate();

        // Sticky registration hands over any earlier MessageEvent at once, which may replace the
        // bottom text set above.
        EventBus.getDefault().register(this);
        return rootView;
    }

    public void refresh() {
    }

    /**
     * Uses Locale.US, so names are English on any device; the output is the short day name, a
     * comma with no space, then the two-digit day and full month.
     */
    public void updateDate() {
        Date date_obj = Calendar.getInstance().getTime();

        SimpleDateFormat format = new SimpleDateFormat("dd MMMM", Locale.US);
        String date_str = format.format(date_obj);

        SimpleDateFormat day_format = new SimpleDateFormat("EE", Locale.US);
        String day; // will hold day name
        Date now = new Date();
        day = day_format.format(now);

        dateText.setText(day + "," + date_str);
    }

    /**
     * Sticky delivery also covers the last event posted before registration; MAIN runs the handler
     * on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Colours and battery level are re-read from AppPrefs on each event rather than taken from
        // it.
        headerText.setTextColor(clockSettings.getTextColor());
        liveClock.setTextColor(clockSettings.getTextColor());

        batteryText.setText(clockSettings.getBatteryLevel()+"% ");
        batteryText.setTextColor(clockSettings.getTextColor());
        refresh();
        // Only the bottom text comes from the event, and a null message clears it.
        if(event.getMessage()!=null) {
            headerText.setText(event.getMessage());
        } else {
            headerText.setText("");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host context that is not a FragmentActivity makes this cast throw ClassCastException.
        activity = (FragmentActivity) context;
    }
}
