/*
 * Builds a clock face from layout gen_digi_frag3 with clock style index 0 and hides the battery
 * column and date views after inflation. onCreateView reads AppPrefs and sets battery and bottom
 * text. It then applies the style through a new ClockStyleSelector, calls updateClock on the clock
 * that getNewStyleClock returns, hides the two views, and registers with EventBus last. Each
 * MessageEvent, including a sticky one replayed at register, re-applies the style, updates the
 * styled clock, sets the bottom text from the event and then calls updateColors. onStop and
 * onDestroy unregister, and onStart registers again.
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
import androidx.fragment.app.FragmentActivity;

import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.event.MessageEvent;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.ClockStyleSelector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Clock face using style index 0 with the battery column and date hidden. Colours come from the
 * int returned by AppPrefs.getTextColor.
 */
public class DigiFrag3Fragment extends Fragment {
    /**
     * Read anew on each update for battery level, text colour and saved bottom text.
     */
    AppPrefs batteryInfo;
    ClockStyleSelector clockStyler;
    /**
     * updateColors recolours its background drawable in place.
     */
    RelativeLayout digiColumn;
    /**
     * Hidden in onCreateView, and nothing in this class shows it again.
     */
    RelativeLayout batteryColumn;
    TextView batteryText,bottomHeadText,dateText;
    LinearLayout clockLayout;
    View rootView;

    /**
     * Set in onAttach, before onCreateView uses it for AppPrefs, assets and styling.
     */
    FragmentActivity hostActivity;
    @Override
    public void onDestroy() {
        // The guard lets onDestroy and onStop both run without unregistering a subscriber twice.
        if(EventBus.getDefault().isRegistered(this))
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * Re-applies the style and rewrites battery text and colours from AppPrefs. It needs
     * clockStyler from onCreateView, so it must not run before the view is built.
     */
    public void updateColors()
    {
        // Style index 0 must match the one used in onMessageEvent and onCreateView.
        clockStyler.applyStyle(0,clockLayout,hostActivity);
        // A level of 80 shows as "80% ", trailing space included.
        batteryText.setText(batteryInfo.getBatteryLevel() + "% ");
        batteryText.setTextColor(batteryInfo.getTextColor());
        // A ShapeDrawable is coloured through its Paint, and a GradientDrawable or ColorDrawable
        // through setColor. Any other type, or a null background, keeps its colour.
        Drawable background = digiColumn.getBackground();
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable)background).getPaint().setColor(batteryInfo.getTextColor());
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable)background).setColor(batteryInfo.getTextColor());

        } else if (background instanceof ColorDrawable) {
            ((ColorDrawable)background).setColor(batteryInfo.getTextColor());
        }
    }
    /**
     * Sticky, so the latest MessageEvent is delivered again at each register, including the one
     * onStart makes after an onStop. MAIN mode runs the handler on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event)
    {


        bottomHeadText.setTextColor(batteryInfo.getTextColor());
        clockStyler.applyStyle(0,clockLayout,hostActivity);
        // updateClock is called on the clock returned by getNewStyleClock right after applyStyle, in
        // the same order as in onCreateView.
        clockStyler.getNewStyleClock().updateClock();
        // A null message clears the bottom text instead of keeping the AppPrefs text set in
        // onCreateView.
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
    @Override
    public void onStart() {
        // EventBus throws on a second register of the same subscriber, and onCreateView
        // has already registered it.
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
        rootView = layoutInflater.inflate(R.layout.gen_digi_frag3, viewGroup, false);
        clockLayout = rootView.findViewById(R.id.linear_clock);
        digiColumn = rootView.findViewById(R.id.rel_digi_col);
        batteryText = rootView.findViewById(R.id.txt_battery);
        batteryText.setText(batteryInfo.getBatteryLevel() + "% ");
        batteryText.setTextColor(batteryInfo.getTextColor());

        bottomHeadText = rootView.findViewById(R.id.bottomHead);
        // The font is loaded from the app assets on every onCreateView.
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
        batteryColumn=rootView.findViewById(R.id.rel_battery);
        clockStyler = new ClockStyleSelector();

        clockStyler.applyStyle(0,clockLayout,hostActivity);
        clockStyler.getNewStyleClock().updateClock();
        batteryColumn.setVisibility(View.GONE);
        dateText.setVisibility(View.GONE);
        // Registering last matters: a sticky MessageEvent posted earlier is delivered during
        // register and touches clockStyler, batteryText and digiColumn, which are all set by then.
        EventBus.getDefault().register(this);
        return rootView;
    }


}
