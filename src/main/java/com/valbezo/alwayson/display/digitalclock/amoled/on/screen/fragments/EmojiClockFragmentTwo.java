/*
 * Builds a digital-clock pager page from the gen_emoti_frag3 layout: a CustomGenDigiClock time
 * view with battery, date and bottom text lines, all coloured from AppPrefs.getTextColor().
 * onCreateView fills them from the prefs and then subscribes to the default EventBus. onStart and
 * onStop resubscribe and unsubscribe as the fragment starts and stops. Each sticky MessageEvent
 * re-reads colour and battery level from AppPrefs and puts the event's message on the bottom line.
 * onAttach must store the host activity before onCreateView uses it for AppPrefs and font assets.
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

public class EmojiClockFragmentTwo extends Fragment {
    View rootView;
    TextView bottomHeadText;
    TextView batteryText;
    TextView dateText;
    LinearLayout linearClock;
    /**
     * Recoloured from the prefs on creation and on every event.
     */
    CustomGenDigiClock liveClock;
    /**
     * Assigned in onCreateView; onMessageEvent reads it without a null check.
     */
    AppPrefs clockSettings;
    FragmentActivity hostActivity;

    @Override
    public void onDestroy() {
        // The check makes a second unregister do nothing, since both onDestroy() and onStop() unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        // The first start finds the fragment already registered by onCreateView. Later starts
        // register it again and get the stored sticky MessageEvent replayed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // Events are ignored until onStart subscribes again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs hostActivity from onAttach.
        clockSettings = new AppPrefs(hostActivity);
        rootView = inflater.inflate(R.layout.gen_emoti_frag3, container, false);
        linearClock = rootView.findViewById(R.id.linear_clock);
        liveClock = rootView.findViewById(R.id.liveTime);
        liveClock.setTextColor(clockSettings.getTextColor());
        batteryText = rootView.findViewById(R.id.txt_battery);
        // The level plus "% ", so 100 reads "100% ".
        String set = clockSettings.getBatteryLevel() + "% ";
        batteryText.setText(set);
        batteryText.setTextColor(clockSettings.getTextColor());
        bottomHeadText = rootView.findViewById(R.id.bottomHead);

        // A missing bottom_text.ttf asset makes createFromAsset throw.
        Typeface typeface = Typeface.createFromAsset(hostActivity.getAssets(), "bottom_text.ttf");
        bottomHeadText.setTypeface(typeface);
        bottomHeadText.setTextColor(clockSettings.getTextColor());

        // Shows the stored bottom text, or an empty line when it is null.
        if (clockSettings.getBottomText() != null) {

            bottomHeadText.setText(clockSettings.getBottomText());
        } else {
            bottomHeadText.setText("");
        }

        dateText = rootView.findViewById(R.id.tv_date);
        // Runs once per view creation; no event refreshes the date.
        updateDate();
        // Comes after every findViewById, because EventBus passes a stored sticky MessageEvent to
        // onMessageEvent inside this call.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host is a FragmentActivity.
        this.hostActivity = (FragmentActivity) context;
    }

    public void updateColorFilter() {
        // No clock faces to tint in this layout.
    }

    public void updateDate() {
        // Gives text like "Sat,21 October": English names from Locale.US, weekday and date joined
        // by a comma with no space.
        Calendar calendar2 = Calendar.getInstance();
        java.util.Date currenttime3 = calendar2.getTime();
        String date = new SimpleDateFormat("dd MMMM", Locale.US).format(currenttime3);
        String dayOfTheWeek = new SimpleDateFormat("EE", Locale.US).format(new Date());
        String dateTime = dayOfTheWeek + "," + date;
        dateText.setText(dateTime);
    }

    /**
     * sticky = true replays the last posted MessageEvent on registration; MAIN keeps the work on
     * the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

        // Colours and battery come from AppPrefs, and only the bottom text comes from the event.
        bottomHeadText.setTextColor(clockSettings.getTextColor());
        liveClock.setTextColor(clockSettings.getTextColor());
        String set = clockSettings.getBatteryLevel() + "% ";
        batteryText.setText(set);
        batteryText.setTextColor(clockSettings.getTextColor());
        updateColorFilter();
        // A null message clears the line.
        if (event.getMessage() != null) {
            bottomHeadText.setText(event.getMessage());
        } else {
            bottomHeadText.setText("");
        }

    }
}
