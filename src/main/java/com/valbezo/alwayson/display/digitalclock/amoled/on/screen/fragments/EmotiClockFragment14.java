/*
 * Shows one clock face layout and keeps its text colour, battery reading and caption matched to
 * stored settings. onAttach keeps the host activity, which onCreateView needs to open AppPrefs and
 * load the caption font before it fills the clock, battery, caption and date views. The fragment
 * listens on the default EventBus, registering in onCreateView and onStart and unregistering in
 * onStop and onDestroy. Each MessageEvent re-applies colour and battery from AppPrefs and takes
 * the caption from the event.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
 * Clock face page with live clock, battery, caption and date. All coloured views take
 * settings.getTextColor(), both here and in onMessageEvent, so change the two together.
 */
public class EmotiClockFragment14 extends Fragment {
    LinearLayout clockContainer;
    CustomGenDigiClock liveClock;
    TextView bottomHeadText, dateText, batteryText;
    FragmentActivity activity;
    AppPrefs settings;
    View rootView;

    // Lifecycle callback: stop listening on the event bus
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    // Lifecycle callback: listen on the event bus if not yet registered
    @Override
    public void onStart() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    // Lifecycle callback: stop listening on the event bus
    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    /**
     * The lifecycle runs onAttach first, so activity is already set here. The register call at the
     * end has no isRegistered check, and greenrobot EventBus throws on a second registration, so
     * it is onStart's check that prevents a double registration. Being sticky, the subscriber
     * receives the last posted MessageEvent at once, which may replace the caption just read from
     * settings.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        settings = new AppPrefs(activity);
        rootView = inflater.inflate(R.layout.gen_emoti_frag14, container, false);

        clockContainer = rootView.findViewById(R.id.linear_clock);

        liveClock = rootView.findViewById(R.id.liveTime);
        liveClock.setTextColor(settings.getTextColor());

        batteryText = rootView.findViewById(R.id.txt_battery);
        // A level of 85 shows as "85% " with a trailing space; onMessageEvent builds the same
        // string.
        batteryText.setText(settings.getBatteryLevel() + "% ");
        batteryText.setTextColor(settings.getTextColor());

        bottomHeadText = rootView.findViewById(R.id.bottomHead);
        Typeface myfont = Typeface.createFromAsset(activity.getAssets(), "bottom_text.ttf");
        bottomHeadText.setTypeface(myfont);
        bottomHeadText.setTextColor(settings.getTextColor());
        if (settings.getBottomText() != null){
            bottomHeadText.setText(settings.getBottomText());
        }else {
            bottomHeadText.setText("");
        }

        dateText = rootView.findViewById(R.id.tv_date);
        updateDate();

        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (FragmentActivity)context;
    }

    public void onTextUpdated(){

    }

    /**
     * Gives text such as "Mon,05 March": "EE" is the short weekday and "dd MMMM" a two-digit day
     * and full month, both in US English whatever the device locale, joined by a comma with no
     * space. In this class it runs only from onCreateView, so the date stays as it was when the
     * view was built.
     */
    @SuppressLint("SetTextI18n")
    public void updateDate(){
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat sdfDate = new SimpleDateFormat("dd MMMM", Locale.US);
        String dateTxt = sdfDate.format(date);

        SimpleDateFormat sdfDay = new SimpleDateFormat("EE", Locale.US);
        String dayName = sdfDay.format(new Date());
        dateText.setText(dayName +"," + dateTxt);
    }

    /**
     * MAIN runs this on the UI thread, which the view updates need. Colour and battery are read
     * again from AppPrefs rather than taken from the event. Only the caption comes from the event,
     * and a null message clears it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        bottomHeadText.setTextColor(settings.getTextColor());
        liveClock.setTextColor(settings.getTextColor());
        batteryText.setText(settings.getBatteryLevel() + "% ");
        batteryText.setTextColor(settings.getTextColor());
        onTextUpdated();
        if (event.getMessage() != null){
            bottomHeadText.setText(event.getMessage());
        }else {
            bottomHeadText.setText("");
        }
    }

}
