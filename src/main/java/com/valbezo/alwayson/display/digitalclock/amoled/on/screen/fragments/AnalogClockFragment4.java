/*
 * Shows an analog clock with battery level, date and a bottom text line, all coloured from
 * AppPrefs, using the standard face rather than the custom one. The host activity comes from
 * onAttach and supplies the preferences and assets that onCreateView needs. onCreateView loads
 * four GenAnaClock faces, shows only analogClock, tints them all, writes the date and subscribes
 * to EventBus last. A MessageEvent refreshes colour and battery level from AppPrefs and sets the
 * bottom text from the event. onStart and onStop keep the subscription limited to the started
 * state.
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnalogClockFragment4 extends Fragment  {
    View rootView;
    RelativeLayout clockContainer;
    GenAnaClock analogClock;
    GenAnaClock customClock;
    GenAnaClock redClock;
    GenAnaClock faceClock;

    TextView bottomHeadText;
    TextView dateText;
    TextView batteryText;
    FragmentActivity activity;
    AppPrefs settings;

    @Override
    public void onDestroy() {
        // The guard skips the call when onStop has already unsubscribed the fragment.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();

    }

    @Override
    public void onStart() {

        // The first onStart finds the registration made in onCreateView and does nothing; later
        // starts re-subscribe after onStop.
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
        // This depends on onAttach having stored activity, which the lifecycle guarantees before
        // onCreateView.
        settings = new AppPrefs(activity);

        rootView = inflater.inflate(R.layout.gen_ana_frag4, container, false);
        clockContainer = (RelativeLayout) rootView.findViewById(R.id.linear_clock);
        batteryText = (TextView) rootView.findViewById(R.id.txt_battery);
        // The int level is concatenated with "% ", so 42 shows as "42% ".
        batteryText.setText(settings.getBatteryLevel()+"% ");
        batteryText.setTextColor(settings.getTextColor());


        bottomHeadText = (TextView) rootView.findViewById(R.id.bottomHead);
        Typeface myFont7 = Typeface.createFromAsset(activity.getAssets(), "bottom_text.ttf");
        bottomHeadText.setTypeface(myFont7);
        bottomHeadText.setTextColor(settings.getTextColor());

        // When no bottom text is stored, the view is set to empty rather than keeping its layout
        // text.
        if(settings.getBottomText()!= null) {
            bottomHeadText.setText(settings.getBottomText());
        } else {
            bottomHeadText.setText("");
        }


        analogClock = (GenAnaClock) rootView.findViewById(R.id.clock);
        redClock = (GenAnaClock) rootView.findViewById(R.id.clock5);
        customClock = (GenAnaClock) rootView.findViewById(R.id.clock6);
        faceClock = (GenAnaClock) rootView.findViewById(R.id.clock7);


        // face drawable followed by three hand drawable resource ids
        analogClock.loadDrawables(R.drawable.genft_analog_clock,2131165355,2131165356,2131165357);
        redClock.loadDrawables(R.drawable.genft_face_rd,2131165363,2131165364,2131165362);
        customClock.loadDrawables(R.drawable.custom_gen_clock,2131165302,2131165303,2131165357);
        faceClock.loadDrawables(R.drawable.genft_face,2131165360,2131165361,2131165432);
        // Only analogClock stays visible; the other faces are loaded and tinted but GONE.
        customClock.setVisibility(View.GONE);
        redClock.setVisibility(View.GONE);
        faceClock.setVisibility(View.GONE);
        analogClock.setVisibility(View.VISIBLE);
        // This must run after loadDrawables so that every clockFace exists to be tinted.
        applyFilter();




        dateText = (TextView) rootView.findViewById(R.id.tv_date);
        updateDate();


        // Registration comes last because the sticky MessageEvent is delivered during register and
        // its handler uses batteryText, bottomHeadText and the clocks.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that is not a FragmentActivity makes this cast throw.
        activity = (FragmentActivity) context;
    }
    /**
     * One MULTIPLY filter in the text colour is shared by all four faces. Each channel is
     * multiplied, so a white face pixel becomes the chosen colour; a colour of 0xFFFF0000 turns
     * white into red and leaves black unchanged.
     */
    public void applyFilter(){
        PorterDuffColorFilter colorFilter= null;
        colorFilter = new PorterDuffColorFilter(settings.getTextColor(), PorterDuff.Mode.MULTIPLY);
        analogClock.clockFace.setColorFilter(colorFilter);
        redClock.clockFace.setColorFilter(colorFilter);
        customClock.clockFace.setColorFilter(colorFilter);
        faceClock.clockFace.setColorFilter(colorFilter);

    }


    /**
     * Builds text such as "Tue,14 July": the EE weekday, a comma without a space, then dd MMMM.
     * Locale.US fixes the names to English. Unlike the analog face 3, no font is set here, so the
     * layout's typeface stays.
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
     * Sticky MAIN delivery means the last posted event is applied on registration, on the UI
     * thread. Colours and battery are read from AppPrefs, not from the event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event){
        bottomHeadText.setTextColor(settings.getTextColor());

        batteryText.setText(settings.getBatteryLevel()+"% ");
        batteryText.setTextColor(settings.getTextColor());

        applyFilter();
        // A null message empties the bottom text.
        if(event.getMessage() != null) {
            bottomHeadText.setText(event.getMessage());
        } else {
            bottomHeadText.setText("");
        }
    }

}
