/*
 * Shows a digital clock face with the battery level, the date and a bottom text line, coloured
 * from AppPrefs. onAttach stores the host activity, and onCreateView uses it for preferences and
 * the bottom-text font. onCreateView then binds the views, colours the CustomGenDigiClock and
 * subscribes to EventBus. Every MessageEvent, including the sticky one replayed on registration,
 * re-applies colour and battery from AppPrefs and sets the event's message as bottom text. onStart
 * and onStop re-subscribe and unsubscribe around each start.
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DigitalEmojiClockFragment20 extends Fragment  {
    View rootView;
    LinearLayout clockContainer;
    CustomGenDigiClock liveClock;

    TextView bottomHeadText;
    TextView dateText;
    TextView batteryText;
    FragmentActivity activity;
    AppPrefs settings;

    @Override
    public void onDestroy() {
        // This does nothing when onStop has already unsubscribed the fragment.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();

    }

    @Override
    public void onStart() {

        // Skips the first time, since onCreateView has just registered, and re-subscribes after
        // each onStop.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onStop();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity comes from onAttach, which runs before this method.
        settings = new AppPrefs(activity);

        rootView = inflater.inflate(R.layout.gen_emoti_frag20, container, false);

        clockContainer = (LinearLayout) rootView.findViewById(R.id.linear_clock);

        liveClock = (CustomGenDigiClock) rootView.findViewById(R.id.liveTime);
        // The int from getTextColor() is used as the colour for every text on this face.
        liveClock.setTextColor(settings.getTextColor());


        batteryText = (TextView) rootView.findViewById(R.id.txt_battery);
        // A battery level of 7 reads "7% ", with a trailing space.
        batteryText.setText(settings.getBatteryLevel()+"% ");
        batteryText.setTextColor(settings.getTextColor());
        bottomHeadText = (TextView) rootView.findViewById(R.id.bottomHead);
        Typeface myFont7 = Typeface.createFromAsset(activity.getAssets(), "bottom_text.ttf");
        bottomHeadText.setTypeface(myFont7);
        bottomHeadText.setTextColor(settings.getTextColor());
        // A missing stored text empties the line instead of showing the layout's own text.
        if(settings.getBottomText()!= null) {
            bottomHeadText.setText(settings.getBottomText());
        } else {
            bottomHeadText.setText("");
        }

        dateText = (TextView) rootView.findViewById(R.id.tv_date);
        updateDate();

        // Unlike onStart, this has no isRegistered check, so the fragment must not already be subscribed
        // here; a duplicate register throws.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException for a host that is not a FragmentActivity.
        activity = (FragmentActivity) context;
    }

    /**
     * Its body is empty, so the call in onMessageEvent changes nothing.
     */
    public void refreshExtras(){
    }




    /**
     * Writes e.g. "Fri,01 August": the EE weekday, a comma without a space, then dd MMMM, in
     * English because of Locale.US.
     */
    public void updateDate() {
        Date date = Calendar.getInstance().getTime();
        DateFormat dateFormat = new SimpleDateFormat("dd MMMM",Locale.US); // Set your date format
        String currentDate = dateFormat.format(date); // Get Current date
        DateFormat dateFormat1 = new SimpleDateFormat("EE",Locale.US); // Set your date format
        String currentDate1 = dateFormat1.format(new Date());

        dateText.setText(currentDate1+","+currentDate);
    }




    /**
     * With sticky delivery on the main thread, the latest event is applied as soon as the fragment
     * registers. Colour and battery come from AppPrefs, so they must be stored before posting.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event){

        bottomHeadText.setTextColor(settings.getTextColor());
        liveClock.setTextColor(settings.getTextColor());

        batteryText.setText(settings.getBatteryLevel()+"% ");
        batteryText.setTextColor(settings.getTextColor());
        refreshExtras();

        // A null message clears the bottom text.
        if(event.getMessage() != null) {
            bottomHeadText.setText(event.getMessage());
        } else {
            bottomHeadText.setText("");
        }
    }

}
