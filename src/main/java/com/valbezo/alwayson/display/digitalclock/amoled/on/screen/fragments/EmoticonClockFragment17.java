/*
 * Shows one clock face by inflating a layout, coloring the live clock, battery and bottom texts
 * from AppPrefs, and writing the date in a font loaded from assets. onAttach stores the host
 * activity, which onCreateView and updateDate need for AppPrefs and the asset manager. After the
 * views are bound, the fragment registers on the default EventBus. Each MessageEvent, including a
 * sticky one delivered at registration, recolors the views, rereads the battery level and sets the
 * bottom text from the event. onStart and onStop register and unregister again.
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

public class EmoticonClockFragment17 extends Fragment {

    LinearLayout clockLayout;
    /**
     * Assigned in onAttach, which the fragment lifecycle runs before onCreateView, and used for
     * AppPrefs and asset loading.
     */
    FragmentActivity hostActivity;
    View rootView;
    CustomGenDigiClock liveClock;
    AppPrefs settings;
    TextView batteryText;
    TextView dateText;
    TextView bottomHeadText;


    @Override
    public void onDestroy() {
        // unregister runs only while isRegistered(this) is true. onStop keeps the same guard, and
        // onStart uses the inverse, calling register only while isRegistered(this) is false.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        // The check skips a second register right after onCreateView. After an onStop it registers
        // again, and any posted sticky MessageEvent is redelivered.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The event handler reads colors and the battery level through this instance.
        settings = new AppPrefs(hostActivity);

        rootView = inflater.inflate(R.layout.gen_emoti_frag17, container, false);
        clockLayout = rootView.findViewById(R.id.linear_clock);
        liveClock = rootView.findViewById(R.id.liveTime);
        liveClock.setTextColor(settings.getTextColor());
        batteryText = rootView.findViewById(R.id.txt_battery);
        // The level gets a percent sign and trailing space, e.g. 80 becomes "80% ".
        batteryText.setText(settings.getBatteryLevel() + "% ");
        batteryText.setTextColor(settings.getTextColor());
        bottomHeadText = rootView.findViewById(R.id.bottomHead);
        Typeface typeface = Typeface.createFromAsset(hostActivity.getAssets(), "bottom_text.ttf");
        bottomHeadText.setTypeface(typeface);
        bottomHeadText.setTextColor(settings.getTextColor());
        // A null bottom text is shown as an empty string.
        if (settings.getBottomText() != null) {
            bottomHeadText.setText(settings.getBottomText());
        } else {
            bottomHeadText.setText("");
        }
        dateText = rootView.findViewById(R.id.tv_date);
        // Within this class the date and its font are set only here, at view creation.
        updateDate();
        // This stays after the view lookups, because a pending sticky event is handed to
        // onMessageEvent during register on the main thread, and that handler dereferences these
        // fields. Its message then overrides the bottom text from AppPrefs.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a FragmentActivity makes this cast throw ClassCastException.
        hostActivity = (FragmentActivity) context;
    }

    public void onClockRefresh()
    {
    }

    public void updateDate() {

        Date currentTime = Calendar.getInstance().getTime();
        // In the US locale the text reads as a short day name, a comma without a space, the
        // two-digit day and the full month, e.g. "Tue,07 June".
        String dateStr = new SimpleDateFormat("dd MMMM", Locale.US).format(currentTime);
        String dayName = new SimpleDateFormat("EE", Locale.US).format(new Date());
        dateText.setText(dayName + "," + dateStr);
        // The font is created from assets on every call, after the text is set. It needs
        // hostActivity, so this runs only after onAttach.
        Typeface typeface = Typeface.createFromAsset(hostActivity.getAssets(), "date_font.otf");
        dateText.setTypeface(typeface);

    }

    /**
     * Sticky delivery hands the last posted MessageEvent over at registration. MAIN keeps the
     * handler on the main thread, where views may be touched.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Only the bottom text comes from the event; colors and battery are read again from
        // AppPrefs.
        bottomHeadText.setTextColor(settings.getTextColor());
        liveClock.setTextColor(settings.getTextColor());
        batteryText.setText(settings.getBatteryLevel() + "% ");
        batteryText.setTextColor(settings.getTextColor());
        onClockRefresh();
        // A null message leaves the bottom text empty instead of null.
        if (messageEvent.getMessage() != null) {
            bottomHeadText.setText(messageEvent.getMessage());
        } else {
            bottomHeadText.setText("");
        }
    }

}
