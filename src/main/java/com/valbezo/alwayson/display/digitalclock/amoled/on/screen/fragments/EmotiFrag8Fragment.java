/*
 * Builds a clock face from layout gen_emoti_frag8 with a CustomGenDigiClock coloured directly,
 * without a clock style selector. onCreateView reads AppPrefs for colour, battery level and bottom
 * text, writes the date in date_font.otf, and registers with EventBus last. Each MessageEvent,
 * including a sticky one replayed at register, recolours the clock, battery and bottom texts,
 * refreshes the battery level, and sets the bottom text from the event. onStop and onDestroy
 * unregister, and onStart registers again.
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
 * Clock face like EmotiFrag7Fragment, but its date uses date_font.otf. Colours come from the int
 * returned by AppPrefs.getTextColor.
 */
public class EmotiFrag8Fragment extends Fragment {
    /**
     * Read for battery level, text colour and saved bottom text; created in onCreateView.
     */
    AppPrefs batteryInfo;
    TextView batteryText;
    TextView bottomHeadText, dateText;
    LinearLayout clockLayout;
    View rootView;
    /**
     * Recoloured both in onCreateView and on each MessageEvent.
     */
    CustomGenDigiClock liveClock;
    /**
     * Set in onAttach, before onCreateView uses it for AppPrefs and assets.
     */
    FragmentActivity hostActivity;

    @Override
    public void onDestroy() {
        // The guard lets both onStop and onDestroy run without unregistering twice.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    public void refreshDisplay() {

    }

    /**
     * Sticky with MAIN mode, so the latest event is replayed at each register, including onStart's
     * after an onStop, and the handler runs on the main thread. Colours and battery text come from
     * AppPrefs, not from the event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {


        bottomHeadText.setTextColor(batteryInfo.getTextColor());
        liveClock.setTextColor(batteryInfo.getTextColor());
        batteryText.setText(batteryInfo.getBatteryLevel() + "% ");
        batteryText.setTextColor(batteryInfo.getTextColor());
        refreshDisplay();
        // A null message clears the bottom text instead of keeping the AppPrefs text.
        if (event.getMessage() != null) {
            bottomHeadText.setText(event.getMessage());
        } else {
            bottomHeadText.setText("");
        }

    }

    @Override
    public void onStart() {
        // A second register of the same subscriber makes EventBus throw, and onCreateView
        // has already registered this one.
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
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a FragmentActivity.
        hostActivity = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        batteryInfo = new AppPrefs(hostActivity);
        rootView = layoutInflater.inflate(R.layout.gen_emoti_frag8, viewGroup, false);
        clockLayout = rootView.findViewById(R.id.linear_clock);
        liveClock = rootView.findViewById(R.id.liveTime);
        liveClock.setTextColor(batteryInfo.getTextColor());
        batteryText = rootView.findViewById(R.id.txt_battery);
        batteryText.setText(batteryInfo.getBatteryLevel() + "% ");
        batteryText.setTextColor(batteryInfo.getTextColor());


        bottomHeadText = rootView.findViewById(R.id.bottomHead);
        // The font is loaded from assets on each onCreateView.
        Typeface face = Typeface.createFromAsset(hostActivity.getAssets(), "bottom_text.ttf");
        bottomHeadText.setTypeface(face);
        bottomHeadText.setTextColor(batteryInfo.getTextColor());
        if (batteryInfo.getBottomText() != null) {
            bottomHeadText.setText(batteryInfo.getBottomText());

        } else {
            bottomHeadText.setText("");
        }

        dateText = rootView.findViewById(R.id.tv_date);
        // dateText must be found first, because updateDate writes to it and sets its font.
        updateDate();


        // Registering last matters: a sticky MessageEvent is delivered during register and uses
        // liveClock, batteryText and bottomHeadText, which are all set by then.
        EventBus.getDefault().register(this);
        return rootView;
    }

    /**
     * Writes the short US day name, a comma with no space, then the two-digit day and full month
     * name, and sets date_font.otf, loaded from assets on each call. Events do not refresh the
     * date.
     */
    public void updateDate() {
        Date now = Calendar.getInstance().getTime();
        SimpleDateFormat dateformat = new SimpleDateFormat("dd MMMM", Locale.US);
        String date = dateformat.format(now);

        // date
        SimpleDateFormat dayFormat = new SimpleDateFormat("EE", Locale.US);
        String dayName = dayFormat.format(new Date());
        dateText.setText(dayName + "," + date);
        Typeface face = Typeface.createFromAsset(hostActivity.getAssets(), "date_font.otf");
        dateText.setTypeface(face);
    }
}
