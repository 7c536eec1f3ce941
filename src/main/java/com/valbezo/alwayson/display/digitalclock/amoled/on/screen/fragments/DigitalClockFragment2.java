/*
 * Builds a clock face whose clock ClockStyleSelector places into clockLayout, with battery, date
 * and bottom text around it. onCreateView reads AppPrefs, applies style 1 and registers with
 * EventBus as its final step. Each sticky MessageEvent then runs updateColors, which reapplies the
 * style, refreshes the battery text and recolours the digit column background, before the handler
 * sets the bottom text. prefs, widgetHelper, clockLayout and the view fields are shared between
 * these methods, so onCreateView must finish before an event is handled. onAttach must run before
 * onCreateView to provide the activity.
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
import android.widget.ImageView;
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
 * Clock face fragment whose clock is built by ClockStyleSelector inside clockLayout. It also shows
 * battery, date and bottom text, and tints the digit column background with the colour int from
 * prefs.getTextColor().
 */
public class DigitalClockFragment2 extends Fragment {
    AppPrefs prefs;
    TextView bottomHeadView, batteryView, dateView;
    RelativeLayout digitColumn;
    LinearLayout clockLayout;
    FragmentActivity activity;
    /**
     * Created once in onCreateView and reused by updateColors, which calls applyStyle on the same
     * clockLayout each time.
     */
    ClockStyleSelector widgetHelper;
    ImageView swipeThumbView;

    View rootView;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.gen_digi_frag1, viewGroup, false);
        // prefs depends on the activity stored by onAttach, which the fragment lifecycle runs
        // before onCreateView.
        prefs = new AppPrefs(activity);
        clockLayout = (LinearLayout) rootView.findViewById(R.id.linear_clock);


        batteryView = (TextView) rootView.findViewById(R.id.txt_battery);
        batteryView.setText(prefs.getBatteryLevel() + "% ");
        batteryView.setTextColor(prefs.getTextColor());

        digitColumn = (RelativeLayout) rootView.findViewById(R.id.rel_digi_col);
        bottomHeadView = (TextView) rootView.findViewById(R.id.bottomHead);
        // The font comes from the app's assets, and createFromAsset throws if the file is not
        // there.
        Typeface face = Typeface.createFromAsset(activity.getAssets(), "bottom_text.ttf");
        bottomHeadView.setTypeface(face);
        bottomHeadView.setTextColor(prefs.getTextColor());
        swipeThumbView = (ImageView) rootView.findViewById(R.id.swipeThumb);
        // A null bottom text becomes an empty string, so the view is cleared rather than keeping
        // the layout's text.
        if (prefs.getBottomText() != null)
            bottomHeadView.setText(prefs.getBottomText());
        else
            bottomHeadView.setText("");

        dateView = (TextView) rootView.findViewById(R.id.tv_date);
        // Called only from onCreateView, so the date stays at the value from view creation until
        // the view is rebuilt.
        updateDate();
        widgetHelper = new ClockStyleSelector();
        // Style 1 is applied into clockLayout. getS8Clock().updateTime() below is called only here;
        // updateColors reapplies the same style, which updates the time as well.
        widgetHelper.applyStyle(1, clockLayout, activity);


        widgetHelper.getS8Clock().updateTime();

        // Registration is the last step, after widgetHelper and digitColumn exist, because
        // EventBus delivers the latest sticky MessageEvent, if any, during this call and its
        // handler calls updateColors.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;
    }

    /**
     * Reapplies style 1 on every call and then refreshes the battery text, so a level of 40 reads
     * "40% ".
     */
    public void updateColors() {
        widgetHelper.applyStyle(1, clockLayout, activity);

        batteryView.setText(prefs.getBatteryLevel() + "% ");
        batteryView.setTextColor(prefs.getTextColor());

        // Tint the digit column background with the chosen colour
        Drawable background = digitColumn.getBackground();
        // Only these three background types are recoloured; any other drawable, or no background
        // at all, is left unchanged, since null fails every instanceof test.
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable) background).getPaint().setColor(prefs.getTextColor());
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(prefs.getTextColor());
        } else if (background instanceof ColorDrawable) {
            ((ColorDrawable) background).setColor(prefs.getTextColor());
        }
    }

    public void updateDate() {
        Date date = Calendar.getInstance().getTime();
        String dateString = new SimpleDateFormat("dd MMMM", Locale.US).format(date);
        String day = new SimpleDateFormat("EE", Locale.US).format(new Date());
        // "EE" gives the short English day name and "dd MMMM" the two-digit day with the full
        // month, so on a Tuesday the 5th of March the text is "Tue,05 March", with no space after
        // the comma.
        dateView.setText(day + "," + dateString);
    }

    @Override
    public void onDestroy() {
        // EventBus throws if a subscriber registers twice, so onStart() checks first, and onDestroy() and onStop()
        // unregister only when registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        // On the first start the subscriber is already registered from onCreateView, so nothing
        // happens; after onStop it is registered again and the sticky event is redelivered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }


    /**
     * Runs on the UI thread; the bottom text colour is set before updateColors and the message
     * text after it, and a null message clears the text.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        bottomHeadView.setTextColor(prefs.getTextColor());
        updateColors();
        if (messageEvent.getMessage() != null)
            bottomHeadView.setText(messageEvent.getMessage());
        else
            bottomHeadView.setText("");
    }
}
