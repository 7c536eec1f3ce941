/*
 * Shows a digital clock with the date and battery level on either the left or the right edge, with
 * the side chosen from AppPrefs. onCreateView inflates the layout and caches the views for both
 * sides. onActivityCreated runs later and applies the saved color and font to both clocks,
 * registers a battery receiver, writes the date once and hides the unused side. Touches on the
 * root view feed a GestureDetector backed by GestureHandler, and the receiver is unregistered in
 * onDestroy.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.CustomGenDigiClock;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.FontLoader;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.GestureHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SideClockFragment extends Fragment  {
    CustomGenDigiClock leftClock,rightClock;
    TextView leftDate,rightDate,leftBattery,rightBattery;
    FontLoader fontProvider;
    GestureDetector gestureDetector;
    LinearLayout leftContainer,rightContainer;
    AppPrefs prefs;
    public static SideClockFragment newInstance() {
        return new SideClockFragment();
    }

    /**
     * Formats the current time as a two-digit day, short month name and four-digit year joined by
     * commas, and writes the same text to both sides. In this file it is called only from
     * onActivityCreated, so the shown date is not refreshed while the fragment stays up.
     */
    public void updateDate(){
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd,MMM,yyyy");
        String formattedDate = df.format(c);
        leftDate.setText(formattedDate);
        rightDate.setText(formattedDate);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prefs = new AppPrefs(getActivity());
        fontProvider = new FontLoader();
        rightClock.setTextColor(prefs.getTextColor());
        leftClock.setTextColor(prefs.getTextColor());
        leftClock.setTypeface(fontProvider.loadFont(getActivity(),prefs.getFontIndex()));
        rightClock.setTypeface(fontProvider.loadFont(getActivity(),prefs.getFontIndex()));
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver fires right after
        // registration with the current level and again on each change.
        getActivity().registerReceiver(batteryReceiver,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        updateDate();
        // A clock side of 0 shows the left container and any other value shows the right one; both
        // sides are still filled, but only one is visible.
        if(prefs.getClockSide()==0){
            rightContainer.setVisibility(View.GONE);
            leftContainer.setVisibility(View.VISIBLE);
        }
        else {
            rightContainer.setVisibility(View.VISIBLE);
            leftContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.genside_clockfrag, container, false);
        leftContainer = (LinearLayout) view.findViewById(R.id.ll_left);
        rightContainer = (LinearLayout) view.findViewById(R.id.ll_right);
        leftClock = (CustomGenDigiClock) view.findViewById(R.id.DigitalClockl);
        rightClock = (CustomGenDigiClock) view.findViewById(R.id.DigitalClockr);
        leftDate = (TextView) view.findViewById(R.id.tv_datel);
        rightDate  = (TextView) view.findViewById(R.id.tv_dater);
        leftBattery = (TextView) view.findViewById(R.id.txt_batteryl);
        rightBattery = (TextView) view.findViewById(R.id.txt_battery);
        gestureDetector = new GestureDetector(getActivity(), new GestureHandler(getActivity()));
        // Returning true claims every touch, including ACTION_DOWN, so the detector receives whole
        // gestures rather than isolated later events.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });
        return view;
    }

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows the raw level extra with a percent sign, so 57 becomes 57%; a missing extra
            // shows 0%.
            int level = intent.getIntExtra("level", 0);
            leftBattery.setText(String.valueOf(level) + "%");
            rightBattery.setText(String.valueOf(level) + "%");

        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onActivityCreated and uses the same activity
        // context.
        getActivity().unregisterReceiver(batteryReceiver);

    }
}
