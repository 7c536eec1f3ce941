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
 * Clock fragment showing the live time, battery level, date and a bottom text line
 */
public class PicClockFragment2 extends Fragment {

    AppPrefs settings;
    TextView bottomHeadText;
    View rootView;
    LinearLayout clockLayout;
    TextView batteryText;
    TextView dateText;
    FragmentActivity activity;
    CustomGenDigiClock liveClock;

    /**
     * Calls unregister only when isRegistered(this) is true, so a repeated call never reaches
     * unregister a second time for this fragment.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Calls register only when isRegistered(this) is false, so coming back here after an earlier
     * register does not repeat it.
     */
    @Override
    public void onStart() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    /**
     * Same guard as above: unregister runs only while isRegistered(this) is true.
     */
    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }


    /**
     * Relies on onAttach having already stored activity, because both settings and the asset font
     * are read through it.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        settings = new AppPrefs(activity);
        rootView = layoutInflater.inflate(R.layout.gen_pic_frag2, container, false);

        clockLayout = rootView.findViewById(R.id.linear_clock);
        liveClock = rootView.findViewById(R.id.liveTime);
        liveClock.setTextColor(settings.getTextColor());

        batteryText = rootView.findViewById(R.id.txt_battery);
        // The battery level is shown with a trailing space. For example, a level of 85 becomes
        // "85% ".
        batteryText.setText(settings.getBatteryLevel() + "% ");
        batteryText.setTextColor(settings.getTextColor());

        bottomHeadText = rootView.findViewById(R.id.bottomHead);
        // bottom_text.ttf must be present in the app assets, or createFromAsset fails here.
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "bottom_text.ttf");

        bottomHeadText.setTypeface(tf);
        bottomHeadText.setTextColor(settings.getTextColor());
        // A null stored code sets empty text instead of leaving whatever text the layout had.
        if (settings.getBottomText() != null) {
            bottomHeadText.setText(settings.getBottomText());
        } else {
            bottomHeadText.setText("");
        }


        dateText = rootView.findViewById(R.id.tv_date);
        updateDate();
        EventBus.getDefault().register(this);
        return rootView;
    }

    /**
     * Shows the current weekday and date
     */
    public void updateDate() {

        // Locale.US keeps the weekday and month names in English whatever the device locale is.
        // For example, a Monday, 5 March shows as "Mon,05 March", with no space after the comma.
        Date mDate = Calendar.getInstance().getTime();
        String dayAndMonth = new SimpleDateFormat("dd MMMM", Locale.US).format(mDate);
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("EE", Locale.US);
        String day = sdf.format(date);
        dateText.setText(day + "," + dayAndMonth);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity; any other Context makes this cast throw
        // ClassCastException.
        activity = (FragmentActivity) context;
    }

    public void refreshStyle() {

    }

    /**
     * Re-applies colours, battery level and bottom text when a message event is posted
     *
     * @param event the received event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Runs on the main thread because it changes views. Being sticky, the last posted event is
        // also delivered on registration. The colour and battery level are re-read from settings,
        // not taken from the event.
        bottomHeadText.setTextColor(settings.getTextColor());
        liveClock.setTextColor(settings.getTextColor());
        batteryText.setText(settings.getBatteryLevel() + "% ");
        batteryText.setTextColor(settings.getTextColor());
        refreshStyle();
        // A null message clears the bottom line. Otherwise the event text replaces the stored code
        // shown at creation.
        if (event.getMessage() != null) {
            bottomHeadText.setText(event.getMessage());
        } else {
            bottomHeadText.setText("");
        }
    }
}
