/*
 * Builds one pager page from the gen_ana_frag7 layout: onCreateView reads the text colour, battery
 * level and bottom text from AppPrefs, fills the battery, date and bottom lines, loads four
 * GenAnaClock views, shows only the fourth, and tints every face. The fragment subscribes to the
 * default EventBus at the end of onCreateView and again in each onStart, and unsubscribes in
 * onStop and onDestroy. Each sticky MessageEvent re-reads the prefs, so colour and battery change
 * live, and sets the bottom line to the event's message. onAttach must run first, because
 * onCreateView builds AppPrefs from the stored host activity.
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
import android.widget.ImageView;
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

/**
 * Pager page with one analog face, a battery line, a date line and a bottom text line. All of them
 * take their colour from AppPrefs.getTextColor(). The layout is gen_ana_frag7.
 */
public class AnalogClockFragmentOne extends Fragment {
    View rootView;
    TextView bottomHeadText;
    TextView batteryText;
    TextView dateText;
    RelativeLayout linearClock;
    ImageView swipeThumb;
    /**
     * Four clock views share one colour filter; onCreateView hides every one of them but
     * analogClock4.
     */
    GenAnaClock analogClock1;
    GenAnaClock analogClock2;
    GenAnaClock analogClock3;
    GenAnaClock analogClock4;
    /**
     * Set in onCreateView, so it is null until a view has been created, and onMessageEvent reads
     * it without a check.
     */
    AppPrefs clockSettings;
    /**
     * Stored by onAttach and used for AppPrefs and for loading font assets.
     */
    FragmentActivity hostActivity;

    @Override
    public void onDestroy() {
        // The check makes a second unregister do nothing. This matters because both onDestroy() and onStop()
        // unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        // On the first start, onCreateView has already registered, so this check skips a second
        // register call. After an onStop it registers again, and the stored sticky MessageEvent is
        // then redelivered, so prefs changed while stopped are picked up.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // Updates stop while the fragment is stopped, and onStart subscribes it again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Relies on hostActivity from onAttach. Every later read of colour, battery and bottom
        // text goes through this object.
        clockSettings = new AppPrefs(hostActivity);

        rootView = inflater.inflate(R.layout.gen_ana_frag7, container, false);
        linearClock = rootView.findViewById(R.id.linear_clock);
        batteryText = rootView.findViewById(R.id.txt_battery);
        // A level of 85 reads as "85% ", with a trailing space.
        String set = clockSettings.getBatteryLevel() + "% ";
        batteryText.setText(set);
        batteryText.setTextColor(clockSettings.getTextColor());
        bottomHeadText = rootView.findViewById(R.id.bottomHead);

        // The font is loaded from the app's assets each time the view is created, and
        // createFromAsset throws if the file is missing.
        Typeface typeface = Typeface.createFromAsset(hostActivity.getAssets(), "bottom_text.ttf");
        bottomHeadText.setTypeface(typeface);
        bottomHeadText.setTextColor(clockSettings.getTextColor());

        swipeThumb = rootView.findViewById(R.id.swipeThumb);
        // A null bottom text shows as an empty line.
        if (clockSettings.getBottomText() != null) {

            bottomHeadText.setText(clockSettings.getBottomText());
        } else {
            bottomHeadText.setText("");
        }
        analogClock1 = rootView.findViewById(R.id.clock);
        analogClock2 = rootView.findViewById(R.id.clock5);
        analogClock3 = rootView.findViewById(R.id.clock6);
        analogClock4 = rootView.findViewById(R.id.clock7);

        analogClock1.loadDrawables(R.drawable.genft_analog_clock, 2131165355, 2131165356, 2131165357);
        analogClock2.loadDrawables(R.drawable.genft_face_rd, 2131165363, 2131165364, 2131165362);
        analogClock3.loadDrawables(R.drawable.custom_gen_clock, 2131165302, 2131165303, 2131165357);
        // analogClock4 is the only visible clock, so its gen_ana2 face is what this page shows.
        // This is the only load call that differs from AnalogClockFragmentTwo.
        analogClock4.loadDrawables(R.drawable.gen_ana2, 2131165360, 2131165361, 2131165432);

        // GONE keeps the hidden clocks' drawables loaded while they take no layout space.
        analogClock1.setVisibility(View.GONE);
        analogClock2.setVisibility(View.GONE);
        analogClock3.setVisibility(View.GONE);
        analogClock4.setVisibility(View.VISIBLE);
        // Must come after the findViewById and loadDrawables calls, because it reaches into each
        // clock's clockFace.
        updateColorFilter();
        dateText = rootView.findViewById(R.id.tv_date);
        // Runs once per view creation. Events don't call it, so the date stays at the day the view
        // was built.
        updateDate();
        // Registration comes last so every view the subscriber touches already exists. EventBus
        // passes any stored sticky MessageEvent to onMessageEvent during this call.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.hostActivity = (FragmentActivity) context;
    }

    /**
     * MULTIPLY scales each face pixel by the text colour, so white areas take the colour and black
     * stays black; a red setting turns a white dial red. One filter object is applied to all four
     * faces, hidden ones included.
     */
    public void updateColorFilter() {
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(clockSettings.getTextColor(), PorterDuff.Mode.MULTIPLY);
        analogClock1.clockFace.setColorFilter(colorFilter);
        analogClock2.clockFace.setColorFilter(colorFilter);
        analogClock3.clockFace.setColorFilter(colorFilter);
        analogClock4.clockFace.setColorFilter(colorFilter);
    }

    /**
     * Produces text such as "Tue,05 March". The weekday comes from "EE" and the date from "dd
     * MMMM", both in Locale.US so the names stay English whatever the device language, and the two
     * are joined by a comma with no space.
     */
    public void updateDate() {

        Calendar calendar2 = Calendar.getInstance();
        java.util.Date currenttime1 = calendar2.getTime();
        String date = new SimpleDateFormat("dd MMMM", Locale.US).format(currenttime1);
        final String dayOfTheWeek = new SimpleDateFormat("EE", Locale.US).format(new Date());
        String dateTime = dayOfTheWeek + "," + date;

        dateText.setText(dateTime);
    }

    /**
     * sticky = true delivers the last posted MessageEvent on registration as well as new posts.
     * MAIN keeps the view changes on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

        // Colours and battery level come from AppPrefs, not from the event; the event carries only
        // the bottom text.
        bottomHeadText.setTextColor(clockSettings.getTextColor());
        String set = clockSettings.getBatteryLevel() + "% ";
        batteryText.setText(set);
        batteryText.setTextColor(clockSettings.getTextColor());
        updateColorFilter();
        // A null message clears the line instead of keeping the previous text.
        if (event.getMessage() != null) {
            bottomHeadText.setText(event.getMessage());
        } else {
            bottomHeadText.setText("");
        }
    }
}
