/*
 * Shows one analog clock, the second of four inflated designs, next to a date line, battery
 * percentage and bottom text, all coloured from AppPrefs. onAttach stores the host activity;
 * onCreateView uses it to read settings and load the font, loads drawables into all four clocks,
 * shows only clockTwo, tints every face and writes the date once. A sticky MessageEvent on the
 * main thread refreshes colours and battery level from AppPrefs and sets the bottom text from the
 * event. Event registration begins in onCreateView and then tracks onStart and onStop.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.event.MessageEvent;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.GenAnaClock;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnalogClockFragment2 extends Fragment  {

    RelativeLayout clockLayout;
    TextView dateText;
    /**
     * Filled in by onAttach; until then it is null, and onCreateView relies on it for AppPrefs and
     * the asset manager.
     */
    FragmentActivity activity;
    AppPrefs clockSettings;
    View rootView;

    TextView headerText;
    TextView batteryText;
    /**
     * applyColorFilter dereferences all four, so each id must exist in gen_ana_frag2 even for the
     * clocks that stay hidden.
     */
    GenAnaClock clockOne, clockTwo, clockThree, clockFour;

    @Override
    public void onDestroy() {
        // Normally onStop has already unregistered, so the isRegistered guard keeps this from
        // acting twice.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        // Skipped on the first start because onCreateView registered already; on later starts
        // after onStop it registers again and receives the newest sticky event.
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
        // onAttach runs before onCreateView, so activity is available here.
        clockSettings=new AppPrefs(activity);

        rootView = inflater.inflate(R.layout.gen_ana_frag2, container, false);

        clockLayout=rootView.findViewById(R.id.linear_clock);

        batteryText=rootView.findViewById(R.id.txt_battery);
        // A level of 42 shows as "42% ", trailing space included.
        batteryText.setText(clockSettings.getBatteryLevel()+ "% ");
        batteryText.setTextColor(clockSettings.getTextColor());

        headerText=rootView.findViewById(R.id.bottomHead);
        Typeface bottom_typeFace = Typeface.createFromAsset(activity.getAssets(), "bottom_text.ttf");
        headerText.setTypeface(bottom_typeFace);
        headerText.setTextColor(clockSettings.getTextColor());

        // A null stored text leaves the line empty instead of showing the layout's own text.
        if(clockSettings.getBottomText()!=null) {
            headerText.setText(clockSettings.getBottomText());
        } else {
            headerText.setText("");
        }

        clockOne = rootView.findViewById(R.id.clock);
        clockTwo = rootView.findViewById(R.id.clock5);
        clockThree = rootView.findViewById(R.id.clock6);
        clockFour = rootView.findViewById(R.id.clock7);

        clockOne.loadDrawables(R.drawable.genft_analog_clock, R.drawable.genft_face_sub_sec, R.drawable.genft_face_sub_min, R.drawable.genft_face_sub_hour);
        clockTwo.loadDrawables(R.drawable.genft_face_rd, R.drawable.genft_rd_date, R.drawable.genft_rd_min, R.drawable.genft_rd_hr);
        clockThree.loadDrawables(R.drawable.custom_gen_clock, R.drawable.genft_aqua_face_sub, 2131165303, R.drawable.genft_face_sub_hour);
        clockFour.loadDrawables(R.drawable.genft_face, R.drawable.genft_new_date, R.drawable.genft_new_min, R.drawable.genft_centre);

        clockOne.setVisibility(View.GONE);
        // Only the second clock is visible here; the rest are GONE yet still loaded and tinted.
        clockTwo.setVisibility(View.VISIBLE);
        clockThree.setVisibility(View.GONE);
        clockFour.setVisibility(View.GONE);
        // Must follow the four lookups above, since it uses every clock's face.
        applyColorFilter();

        dateText=rootView.findViewById(R.id.tv_date);
        // The date is set once at view creation; no event updates it afterwards.
        updateDate();

        // As a sticky subscriber, registering here delivers any earlier MessageEvent straight
        // away, which may replace the bottom text set a few lines above.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a FragmentActivity makes this cast throw ClassCastException.
        activity = (FragmentActivity) context;
    }

    public void applyColorFilter(){
        int colorData=clockSettings.getTextColor();
        PorterDuffColorFilter filter =
                new PorterDuffColorFilter(colorData, PorterDuff.Mode.MULTIPLY);
        clockOne.clockFace.setColorFilter(filter);
        clockTwo.clockFace.setColorFilter(filter);
        clockThree.clockFace.setColorFilter(filter);
        clockFour.clockFace.setColorFilter(filter);
    }

    /**
     * Formatting with Locale.US gives English names on any device; the output is the short day
     * name, a comma without a following space, the two-digit day and the full month name.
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
     * Sticky delivery hands over the last MessageEvent posted even before registration, and MAIN
     * runs this on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // The colour and battery level are read again from AppPrefs on each event; the event
        // supplies only the bottom text.
        headerText.setTextColor(clockSettings.getTextColor());

        batteryText.setText(clockSettings.getBatteryLevel()+"% ");
        batteryText.setTextColor(clockSettings.getTextColor());
        applyColorFilter();
        // A null message clears the bottom text.
        if(event.getMessage()!=null) {
            headerText.setText(event.getMessage());
        } else {
            headerText.setText("");
        }
    }
}
