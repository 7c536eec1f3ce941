/*
 * Fragment page that builds a digital clock inside linear_clock through ClockStyleSelector with
 * the fixed style value 47, and shows a weekday-and-date line and a caption in a custom font.
 * Colors come from AppPrefs. The host activity captured in onAttach is used for preferences, the
 * font asset and the style call. The fragment receives sticky MessageEvent posts on the main
 * thread while registered. Each event recolors the caption, rebuilds the clock and finishes with
 * refreshColors, which updates the battery text and the background tint.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.event.MessageEvent;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.ClockStyleSelector;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DigiClockFragment6 extends Fragment {

    /**
     * Assigned in onAttach, which the lifecycle runs before onCreateView; used for AppPrefs,
     * assets and applyStyle.
     */
    androidx.fragment.app.FragmentActivity activity;

    AppPrefs settings ;

    RelativeLayout digiLayout;
    RelativeLayout batteryLayout;

    LinearLayout clockLayout;

    View rootView;

    /**
     * Created in onCreateView and required by refreshColors and onMessageEvent, so those must not
     * run before the view exists.
     */
    ClockStyleSelector clockHelper;
    TextView dateText,dateText2 ;
    TextView bottomHead;
    TextView batteryText;

    @Override
    public void onDestroy() {
        // Unregisters only if still registered, which is normally not the case after onStop.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    @Override
    public void onStart() {
        // Skipped on the first start, because onCreateView already registered. On later starts,
        // the sticky subscription replays the newest MessageEvent at once, so changes posted while
        // stopped are applied.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }

        super.onStart();
    }

    @Override
    public void onStop() {

        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            // Ends delivery while stopped, so events do not reach this page's views until onStart.
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }

        super.onStop();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Preferences are read through the activity captured in onAttach.
        settings = new AppPrefs(activity);

        rootView = inflater.inflate(com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R.layout.gen_digi_frag6, container,
                false);

        clockLayout =  rootView.findViewById(com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R.id.linear_clock);

        digiLayout = rootView.findViewById(com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R.id.rel_digi_col);

        // This layout's battery text has the id txt_battery2, unlike the other pages, which use
        // txt_battery.
        batteryText = rootView.findViewById(com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R.id.txt_battery2);

        // A level of 42, for example, shows as "42% ".
        batteryText.setText(settings.getBatteryLevel()+"% ");
        batteryText.setTextColor(settings.getTextColor());

        bottomHead = rootView.findViewById(com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R.id.bottomHead);

        // Reads the caption font from app assets on each view creation; createFromAsset throws if
        // the file is absent.
        Typeface myTypeface = Typeface.createFromAsset(activity.getAssets(),"bottom_text.ttf");
        bottomHead.setTypeface(myTypeface);
        bottomHead.setTextColor(settings.getTextColor());

        // A null caption becomes an empty string.
        if(settings.getBottomText()!=null){
            bottomHead.setText(settings.getBottomText());
        }else {
            bottomHead.setText("");
        }

        dateText = rootView.findViewById(com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R.id.tv_date);

        dateText2 = rootView.findViewById(com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R.id.tv_date2);

        batteryLayout = rootView.findViewById(com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R.id.rel_battery);

        clockHelper = new ClockStyleSelector();

        // Style 47 is applied to linear_clock before the clock from getNewStyleClock is told to
        // update.
        clockHelper.applyStyle(47,clockLayout,activity);

        clockHelper.getNewStyleClock().updateClock();

        // battery layout will be gone on digital clock
        batteryLayout.setVisibility(View.GONE);
        // date text will be gone on digital clock
        dateText.setVisibility(View.GONE);

        // to show days date and week
        updateDate();

        // Registered only after every view field is set, because the sticky subscriber gets the
        // latest MessageEvent delivered immediately on the main thread.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        return rootView;


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a FragmentActivity causes a ClassCastException here.
        activity = (androidx.fragment.app.FragmentActivity) context;

    }

    /**
     * Reapplies style 47, then tints the battery text and the rel_digi_col background with
     * settings.getTextColor().
     */
    public void refreshColors() {
        clockHelper.applyStyle(47,clockLayout,activity);

        batteryText.setText(settings.getBatteryLevel()+"% ");
        batteryText.setTextColor(settings.getTextColor());

        // Only ShapeDrawable, GradientDrawable and ColorDrawable backgrounds are recolored; null
        // or other drawables keep their color.
        Drawable bgDrawable = digiLayout.getBackground();
        if (bgDrawable instanceof ShapeDrawable) {
            ((ShapeDrawable) bgDrawable).getPaint().setColor(settings.getTextColor());
        } else if (bgDrawable instanceof GradientDrawable) {
            ((GradientDrawable) bgDrawable).setColor(settings.getTextColor());
        } else if (bgDrawable instanceof ColorDrawable) {
            ((ColorDrawable) bgDrawable).setColor(settings.getTextColor());
        }

    }

    /**
     * Fills tv_date2 with US English names whatever the locale. A Friday, 12 July yields "Fri,12
     * July".
     */
    public void updateDate(){
        Date todayDate = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd MMMM", Locale.US);
        String dayAndMonth = df.format(todayDate);


        String dayOfTheWeek = new SimpleDateFormat("EE", Locale.US).format(new Date());

        dateText2.setText(dayOfTheWeek+","+dayAndMonth);
    }
    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN
    )
    public void onMessageEvent(MessageEvent event) {

        // The caption color is set before the clock is rebuilt for style 47 and its time updated.
        bottomHead.setTextColor(settings.getTextColor());

        clockHelper.applyStyle(47,clockLayout,activity);
        clockHelper.getNewStyleClock().updateClock();

        // A null message clears the caption instead of leaving the previous text.
        if(event.getMessage()!=null){
            bottomHead.setText(event.getMessage());
        }else {
            bottomHead.setText("");
        }

        // Refreshes the battery text and background tint last, using the current settings.
        refreshColors();
    }
}
