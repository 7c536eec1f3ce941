/*
 * Builds a clock face from layout gen_digi_frag4 with clock style index 3 and a CustomGenDigiClock
 * view that is coloured directly. onCreateView reads AppPrefs, sets battery and bottom text,
 * writes the date with date_font.otf, creates a ClockStyleSelector, calls updateColors, and then
 * registers with EventBus. Each MessageEvent, including a sticky one replayed at register,
 * refreshes the battery text, sets the bottom text from the event, and calls updateColors, which
 * re-applies style 3 and recolours the battery text and clock. onStop and onDestroy unregister,
 * and onStart registers again.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.event.MessageEvent;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.ClockStyleSelector;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.CustomGenDigiClock;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Clock face using style index 3. The colour from AppPrefs.getTextColor is applied directly to the
 * CustomGenDigiClock, battery text and bottom text.
 */
public class DigiFrag4Fragment extends Fragment {
    /**
     * Read for battery level, text colour and saved bottom text on each update.
     */
    AppPrefs batteryInfo;
    RelativeLayout digiColumn;
    TextView batteryText,bottomHeadText,dateText;
    LinearLayout clockLayout;
    /**
     * Coloured in updateColors, so it must be found before updateColors first runs in
     * onCreateView.
     */
    CustomGenDigiClock digitalClock;
    ClockStyleSelector clockStyler;
    View rootView;

    /**
     * Set in onAttach, before onCreateView uses it for AppPrefs, assets and styling.
     */
    FragmentActivity hostActivity;
    @Override
    public void onDestroy() {
        // The guard lets onDestroy and onStop each run without unregistering twice.
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    
    @Override
    public void onStart() {
        // EventBus throws on a second register of the same subscriber, and onCreateView
        // has already registered once.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        super.onStart();
    }
    @Override
    public void onStop() {
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onStop();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a FragmentActivity.
        hostActivity = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        batteryInfo = new AppPrefs(hostActivity);
        rootView = layoutInflater.inflate(R.layout.gen_digi_frag4, viewGroup, false);
        clockLayout = rootView.findViewById(R.id.linear_clock);
        digiColumn = rootView.findViewById(R.id.rel_digi_col);
        digitalClock=rootView.findViewById(R.id.digitalClock_show2);
        batteryText = rootView.findViewById(R.id.txt_battery);
        batteryText.setText(batteryInfo.getBatteryLevel() + "% ");
        batteryText.setTextColor(batteryInfo.getTextColor());

        bottomHeadText = rootView.findViewById(R.id.bottomHead);
        Typeface face = Typeface.createFromAsset(hostActivity.getAssets(), "bottom_text.ttf");
        bottomHeadText.setTypeface(face);
        bottomHeadText.setTextColor(batteryInfo.getTextColor());
        if(batteryInfo.getBottomText() != null) {
            bottomHeadText.setText(batteryInfo.getBottomText());

        }
        else
        {
            bottomHeadText.setText("");
        }
        dateText = rootView.findViewById(R.id.tv_date);
        // dateText must be set first, because updateDate writes to it and sets its font.
        updateDate();

        // clockStyler must exist before updateColors, which applies style 3 through it.
        clockStyler = new ClockStyleSelector();
        updateColors();

        // Registered after every field is set, because a sticky MessageEvent is delivered during
        // register and calls updateColors.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Re-applies style 3, rewrites the battery text and its colour, and sets the clock colour, all
     * from AppPrefs. The bottom text and column background are not touched here.
     */
    public void updateColors()
    {
        clockStyler.applyStyle(3,clockLayout,hostActivity);
        batteryText.setText(batteryInfo.getBatteryLevel() + "% ");
        batteryText.setTextColor(batteryInfo.getTextColor());
        digitalClock.setTextColor(batteryInfo.getTextColor());
    }
    /**
     * Sticky with MAIN mode, so the latest event is replayed at each register, including the one
     * onStart makes after onStop, and the handler runs on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event)
    {
        bottomHeadText.setTextColor(batteryInfo.getTextColor());
        batteryText.setText(batteryInfo.getBatteryLevel() + "% ");
        batteryText.setTextColor(batteryInfo.getTextColor());
        // A null message clears the bottom text instead of keeping the AppPrefs text.
        if(event.getMessage()!=null)
        {
            bottomHeadText.setText(event.getMessage());
        }
        else
        {
            bottomHeadText.setText("");
        }
        updateColors();

    }

    /**
     * Writes the short US day name, a comma with no space, then the two-digit day and full month
     * name, and sets date_font.otf on the date view. The font is loaded from assets on each call.
     */
    public void updateDate() {
        Date now = Calendar.getInstance().getTime();
        SimpleDateFormat dateformat = new SimpleDateFormat("dd MMMM", Locale.US);
        String date = dateformat.format(now);

        // date
        SimpleDateFormat dayFormat = new SimpleDateFormat("EE", Locale.US);
        String dayName = dayFormat.format(new Date());
        dateText.setText(dayName + "," + date);
        Typeface  face = Typeface.createFromAsset(hostActivity.getAssets(), "date_font.otf");
        dateText.setTypeface(face);
    }
}
