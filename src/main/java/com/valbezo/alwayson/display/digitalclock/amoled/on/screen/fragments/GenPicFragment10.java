/*
 * Drives a clock layout with a CustomGenDigiClock, a battery percentage, a custom-font bottom line
 * and a weekday-and-date line, all tinted with the color stored in AppPrefs. The host activity is
 * captured in onAttach and used by onCreateView for AppPrefs and the font, so attach must precede
 * view creation. After binding and filling the views, onCreateView registers with the default
 * EventBus. onStop unregisters and onStart re-registers. Incoming MessageEvents recolor the views,
 * reread the battery level and put the event's message in the bottom line.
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

public class GenPicFragment10 extends Fragment {
FragmentActivity hostActivity;
CustomGenDigiClock liveClock;
AppPrefs settings;
View rootView;
TextView bottomHead, batteryText,dateText;
LinearLayout clockLayout;

    public GenPicFragment10() {
        // Required empty public constructor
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
        // onCreateView registers before the first onStart, and EventBus throws on a duplicate
        // register, so the first start skips this call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // The sticky MessageEvent stays held by EventBus while unregistered and arrives again on
        // re-register.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        settings = new AppPrefs(hostActivity);
        rootView = inflater.inflate(R.layout.gen_pic_frag10, container, false);
        clockLayout = (LinearLayout) rootView.findViewById(R.id.linear_clock);
        liveClock = (CustomGenDigiClock) rootView.findViewById(R.id.liveTime);
        liveClock.setTextColor(settings.getTextColor());
        batteryText = (TextView) rootView.findViewById(R.id.txt_battery);
        // The percentage is the level saved in prefs; 80 shows as "80% ", with a trailing space.
        batteryText.setText(settings.getBatteryLevel() + "% ");
        batteryText.setTextColor(settings.getTextColor());
        bottomHead = (TextView) rootView.findViewById(R.id.bottomHead);
        // The asset font is reloaded each time the view is built.
        Typeface typeface = Typeface.createFromAsset(hostActivity.getAssets(), "bottom_text.ttf");
        bottomHead.setTypeface(typeface);
        bottomHead.setTextColor(settings.getTextColor());
        // A null saved text shows as an empty line.
        if (settings.getBottomText() != null) {
            bottomHead.setText(settings.getBottomText());
        } else {
            bottomHead.setText("");
        }
        dateText= (TextView) rootView.findViewById(R.id.tv_date);
        updateDate();

        // This comes after the views are bound because register on this main thread delivers the
        // sticky event at once, and its handler writes to those views.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a FragmentActivity makes this cast throw ClassCastException.
        hostActivity=(FragmentActivity)context;
    }
    public void updateDate() {

        final Calendar c = Calendar.getInstance();
        Date date = c.getTime();

        // Locale.US keeps names in English. The output is a short day, a comma with no space, a
        // two-digit day (5 as 05), a space and the full month name.
        String dateFromat = "dd MMMM";
        SimpleDateFormat simpleDate = new SimpleDateFormat(dateFromat, Locale.US);
        String stringDate = simpleDate.format(date);


        SimpleDateFormat sdf = new SimpleDateFormat("EE", Locale.US);
        String dayOfTheWeek = sdf.format(new Date());
        dateText.setText(dayOfTheWeek+","+stringDate);
    }
    /**
     * Sticky and on the main thread, so the views follow the latest event. getTextColor() supplies
     * the text color.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Each event rereads the color from prefs instead of from the event.
        bottomHead.setTextColor(settings.getTextColor());
        liveClock.setTextColor(settings.getTextColor());
        batteryText.setText(settings.getBatteryLevel() + "% ");
        batteryText.setTextColor(settings.getTextColor());
        refreshDate();
        // The event's message replaces the bottom text; null clears it.
        if (event.getMessage() != null) {
            bottomHead.setText(event.getMessage());
        }else {
            bottomHead.setText("");
        }
    }

    public void refreshDate() {

    }
}
