/*
 * Builds a digital clock face from layout gen_digi_frag2 and keeps it in step with values stored
 * in AppPrefs. onAttach stores the host activity. onCreateView then inflates the views, fills
 * battery text, bottom text and the date, applies clock style index 2 through a new
 * ClockStyleSelector, and registers with EventBus last. Each MessageEvent, including a sticky one
 * replayed on register, sets the bottom text from the event and then calls updateColors, which
 * re-applies the style and recolours battery text and column background. Registration follows the
 * lifecycle: onStop drops it, onStart restores it, and onDestroy drops it for good.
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Clock face that colours its clock, battery text, bottom text and column background with the int
 * from AppPrefs.getTextColor, and listens for sticky MessageEvent posts.
 */
public class DigiFrag2Fragment extends Fragment {
    /**
     * Supplies battery level, text colour and saved bottom text, and is created anew in each
     * onCreateView from the host activity.
     */
    AppPrefs batteryInfo;
    /**
     * Created in onCreateView; updateColors needs it, so it must be set before any event arrives.
     */
    ClockStyleSelector clockStyler;
    TextView batteryText;
    TextView bottomHeadText, dateText;
    LinearLayout clockLayout;
    /**
     * Column whose background drawable updateColors recolours in place.
     */
    RelativeLayout digiColumn;
    View rootView;
    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView, so onCreateView can
     * use it for prefs and assets.
     */
    FragmentActivity hostActivity;

    @Override
    public void onDestroy() {
        // The check lets onDestroy, onStop and onStart run in any order without unregistering a subscriber EventBus
        // doesn't hold.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Re-reads battery level and colour from AppPrefs on each call. It uses clockStyler, so it can
     * only run after onCreateView has created it.
     */
    public void updateColors() {
        clockStyler.applyStyle(2, clockLayout, hostActivity);
        // A level of 80 shows as "80% ", with the trailing space kept.
        batteryText.setText(batteryInfo.getBatteryLevel() + "% ");
        batteryText.setTextColor(batteryInfo.getTextColor());
        // The background is recoloured by drawable type: a ShapeDrawable through its Paint, and a
        // GradientDrawable or ColorDrawable through setColor. Any other type, or a null background
        // (which fails every instanceof), is left unchanged.
        Drawable background = digiColumn.getBackground();
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable) background).getPaint().setColor(batteryInfo.getTextColor());
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(batteryInfo.getTextColor());
        } else if (background instanceof ColorDrawable) {
            ((ColorDrawable) background).setColor(batteryInfo.getTextColor());
        }
    }

    /**
     * Sticky with MAIN mode, so the last posted MessageEvent is replayed each time the fragment
     * registers, and the view updates run on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {


        bottomHeadText.setTextColor(batteryInfo.getTextColor());
        // A null message clears the bottom text instead of keeping the text loaded from AppPrefs
        // in onCreateView.
        if (event.getMessage() != null) {
            bottomHeadText.setText(event.getMessage());
        } else {
            bottomHeadText.setText("");
        }
        updateColors();

    }

    @Override
    public void onStart() {
        // EventBus throws if the same subscriber registers twice, and onCreateView has
        // already registered once, so the check is required.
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
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a FragmentActivity.
        hostActivity = (FragmentActivity) context;
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        batteryInfo = new AppPrefs(hostActivity);
        rootView = layoutInflater.inflate(R.layout.gen_digi_frag2, viewGroup, false);
        clockLayout = rootView.findViewById(R.id.linear_clock);
        batteryText = rootView.findViewById(R.id.txt_battery);
        batteryText.setText(batteryInfo.getBatteryLevel() + "% ");
        batteryText.setTextColor(batteryInfo.getTextColor());
        digiColumn = rootView.findViewById(R.id.rel_digi_col);


        bottomHeadText = rootView.findViewById(R.id.bottomHead);
        // The font is loaded from the app assets each time the view is created.
        Typeface face = Typeface.createFromAsset(hostActivity.getAssets(), "bottom_text.ttf");
        bottomHeadText.setTypeface(face);
        bottomHeadText.setTextColor(batteryInfo.getTextColor());
        if (batteryInfo.getBottomText() != null) {
            bottomHeadText.setText(batteryInfo.getBottomText());

        } else {
            bottomHeadText.setText("");
        }

        dateText = rootView.findViewById(R.id.tv_date);
        // dateText must be assigned before this call, because updateDate writes to it.
        updateDate();

        // Style index 2 here matches the one used in updateColors.
        clockStyler = new ClockStyleSelector();
        clockStyler.applyStyle(2, clockLayout, hostActivity);

        // Registering last matters: an already posted sticky MessageEvent is delivered during
        // register and calls updateColors, which needs clockStyler, batteryText and digiColumn to
        // be set.
        EventBus.getDefault().register(this);
        return rootView;
    }

    /**
     * Writes the short US day name, a comma with no space, then the two-digit day and the full US
     * month name.
     */
    public void updateDate() {
        Date now = Calendar.getInstance().getTime();
        SimpleDateFormat dateformat = new SimpleDateFormat("dd MMMM", Locale.US);
        String date = dateformat.format(now);

        // date
        SimpleDateFormat dayFormat = new SimpleDateFormat("EE", Locale.US);
        String dayName = dayFormat.format(new Date());
        dateText.setText(dayName + "," + date);

    }
}
