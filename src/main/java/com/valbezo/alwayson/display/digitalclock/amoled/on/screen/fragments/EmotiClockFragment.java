/*
 * Fragment page whose clock is a CustomGenDigiClock view from the gen_emoti_frag9 layout. The
 * clock sits alongside a battery percentage, a weekday-and-date line and a caption in a custom
 * font. onAttach provides the activity used for preferences and assets, and onCreateView colors
 * the text from AppPrefs. While registered, the fragment takes sticky MessageEvent posts on the
 * main thread. Each event recolors the clock, battery and caption text, rewrites the battery level
 * and replaces the caption.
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

import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.event.MessageEvent;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.CustomGenDigiClock;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Clock page with the live time, battery level, date and a bottom caption. Each is tinted with
 * settings.getTextColor() and refreshed by sticky MessageEvent posts.
 */
public class EmotiClockFragment extends Fragment {

    /**
     * Set in onAttach, before onCreateView uses it for AppPrefs and the font asset.
     */
    androidx.fragment.app.FragmentActivity activity;

    AppPrefs settings ;

    LinearLayout clockLayout;

    CustomGenDigiClock liveClock;
    View rootView;
    TextView dateText ;
    TextView bottomHead;
    TextView batteryText;

    @Override
    public void onDestroy() {
        // Guarded so that it does nothing when onStop has already unregistered.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    @Override
    public void onStart() {
        // onCreateView has already registered before the first start. After a stop, re-registering
        // replays the last sticky MessageEvent, catching up on missed changes.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }

        super.onStart();
    }

    @Override
    public void onStop() {

        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            // Keeps events away from the page's views while it is stopped.
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }

        super.onStop();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        settings = new AppPrefs(activity);

        rootView = inflater.inflate(com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R.layout.gen_emoti_frag9, container,
                false);

        clockLayout =  rootView.findViewById(com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R.id.linear_clock);
        liveClock =  rootView.findViewById(com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R.id.liveTime);
        // This class only tints the clock view and never sets its time.
        liveClock.setTextColor(settings.getTextColor());

        batteryText = rootView.findViewById(com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R.id.txt_battery);

        // A level of 90, for example, shows as "90% ".
        batteryText.setText(settings.getBatteryLevel()+"% ");
        batteryText.setTextColor(settings.getTextColor());

        bottomHead = rootView.findViewById(com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R.id.bottomHead);

        // The caption font is loaded from assets on each view creation, and loading throws if the
        // file is missing.
        Typeface myTypeface = Typeface.createFromAsset(activity.getAssets(),"bottom_text.ttf");
        bottomHead.setTypeface(myTypeface);
        bottomHead.setTextColor(settings.getTextColor());

        // A null caption is shown as empty text.
        if(settings.getBottomText()!=null){
            bottomHead.setText(settings.getBottomText());
        }else {
            bottomHead.setText("");
        }


        dateText = rootView.findViewById(com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R.id.tv_date);

        // onCreateView is the only caller of updateDate in this class, so MessageEvent does not
        // refresh the date.
        updateDate();

        // Registered last because the sticky event is delivered immediately, and onMessageEvent
        // needs bottomHead, liveClock and batteryText already assigned.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        return rootView;


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException for a host that is not a FragmentActivity.
        activity = (androidx.fragment.app.FragmentActivity) context;
    }

    public void onSettingsChanged() {
        // this layout has nothing extra to refresh
    }


    public void updateDate(){

        // Uses US English names in any locale. A Friday, 12 July gives "Fri,12 July", with no
        // space after the comma.
        Date todayDate = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd MMMM", Locale.US);
        String dayAndMonth = df.format(todayDate);


        String dayOfTheWeek = new SimpleDateFormat("EE", Locale.US).format(new Date());

        dateText.setText(dayOfTheWeek+","+dayAndMonth);

    }

    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN
    )
    public void onMessageEvent(MessageEvent event) {

        bottomHead.setTextColor(settings.getTextColor());
        liveClock.setTextColor(settings.getTextColor());

        batteryText.setText(settings.getBatteryLevel()+"% ");
        batteryText.setTextColor(settings.getTextColor());

        // Called after the color and battery updates and before the caption is replaced.
        onSettingsChanged();

        // A null message clears the caption.
        if(event.getMessage()!=null){
            bottomHead.setText(event.getMessage());
        }else {
            bottomHead.setText("");
        }
    }
}
