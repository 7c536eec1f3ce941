/*
 * Shows a live digital clock with a date line, battery percentage and bottom text, all coloured
 * from AppPrefs. onAttach keeps the host activity, which onCreateView uses to build AppPrefs and
 * load fonts; onCreateView then binds the views, applies the saved colour and writes the date
 * once. Each sticky MessageEvent, handled on the main thread, re-reads colour and battery level
 * from AppPrefs and sets the bottom text from the event. Event registration begins in onCreateView
 * and afterwards follows onStart and onStop.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class DigitalClockFragment extends Fragment {
    View rootView;
    LinearLayout clockLayout;
    TextView dateText;
    /**
     * Null until onAttach; onCreateView and updateDate both need it for AppPrefs and the asset
     * manager.
     */
    FragmentActivity activity;
    AppPrefs clockSettings;
    /**
     * Coloured both at creation and on every event, so it always matches the stored text colour.
     */
    CustomGenDigiClock liveClock;
    TextView batteryText,headerText;
    ImageView swipeThumb;

    @Override
    public void onDestroy() {
        // Guarded because onStop has usually unregistered already.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public void onStart() {
        // onCreateView has already registered on the first start, so the check skips it then;
        // after an onStop this re-registers and the newest sticky event arrives.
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
        // onAttach has run by now, so activity is not null.
        clockSettings=new AppPrefs(activity);

        rootView = inflater.inflate(R.layout.gen_emoti_frag1, container, false);

        clockLayout=rootView.findViewById(R.id.linear_clock);

        liveClock=  rootView.findViewById(R.id.liveTime);
        liveClock.setTextColor(clockSettings.getTextColor());

        batteryText=rootView.findViewById(R.id.txt_battery);
        // Concatenation shows a level of 70 as "70% ", with a trailing space.
        batteryText.setText(clockSettings.getBatteryLevel()+ "% ");
        batteryText.setTextColor(clockSettings.getTextColor());

        headerText=rootView.findViewById(R.id.bottomHead);
        // createFromAsset throws if the font file is not in the app's assets.
        Typeface bottom_typeFace = Typeface.createFromAsset(activity.getAssets(), "bottom_text.ttf");
        headerText.setTypeface(bottom_typeFace);
        headerText.setTextColor(clockSettings.getTextColor());

        swipeThumb=rootView.findViewById(R.id.swipeThumb);

        // A null stored bottom text leaves the line empty rather than showing the layout's own
        // text.
        if(clockSettings.getBottomText()!=null) {
            headerText.setText(clockSettings.getBottomText());
        } else {
            headerText.setText("");
        }

        dateText=rootView.findViewById(R.id.tv_date);
        // Written only here; events never refresh the date afterwards.
        updateDate();

        // Being sticky, this registration immediately delivers any MessageEvent posted earlier,
        // which may overwrite the bottom text set above.
        EventBus.getDefault().register(this);
        return rootView;
    }

    public void refresh() {
    }

    /**
     * Locale.US keeps names in English; the text is the short day name, a comma without a space,
     * the two-digit day and the full month name, so day 7 shows as "07".
     */
    public void updateDate() {
        Date currentTime = Calendar.getInstance().getTime();

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM", Locale.US);
        String dateDesc = dateFormat.format(currentTime);

        SimpleDateFormat dayFormat = new SimpleDateFormat("EE", Locale.US);
        String dayDesc; // will hold day name
        Date date = new Date();
        dayDesc = dayFormat.format(date);

        dateText.setText(dayDesc + "," + dateDesc);
        // The date font is loaded from assets on each call, using activity, so this needs the
        // fragment to be attached.
        dateText.setTypeface(Typeface.createFromAsset(activity.getAssets(), "date_font.otf"));
    }

    /**
     * sticky = true also delivers the last event posted before registration; MAIN keeps the view
     * updates on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Colours and battery level come from AppPrefs, not the event; only the bottom text is
        // taken from the message.
        headerText.setTextColor(clockSettings.getTextColor());
        liveClock.setTextColor(clockSettings.getTextColor());

        batteryText.setText(clockSettings.getBatteryLevel()+"% ");
        batteryText.setTextColor(clockSettings.getTextColor());
        refresh();
        // A null message blanks the bottom text.
        if(event.getMessage()!=null) {
            headerText.setText(event.getMessage());
        } else {
            headerText.setText("");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host context is a FragmentActivity.
        activity = (FragmentActivity) context;
    }
}
