/*
 * Builds a pager page from the gen_ana_frag1 layout with four GenAnaClock views, of which only the
 * gen_ana3 face is shown. It also has a battery line, a date line set in date_font.otf and a
 * bottom text line, all coloured from AppPrefs.getTextColor(). onCreateView fills the views and
 * then subscribes to the default EventBus. onStart and onStop subscribe and unsubscribe around
 * visibility. Each sticky MessageEvent re-reads colour and battery from AppPrefs and sets the
 * bottom line to its message. onAttach has to store the host activity before onCreateView builds
 * AppPrefs from it.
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

public class AnalogClockFragmentTwo extends Fragment {
    View rootView;
    TextView bottomHeadText;
    TextView batteryText;
    TextView dateText;
    RelativeLayout linearClock;
    ImageView swipeThumb;
    /**
     * Only analogClock4 is made visible, but all four receive the colour filter.
     */
    GenAnaClock analogClock1;
    GenAnaClock analogClock2;
    GenAnaClock analogClock3;
    GenAnaClock analogClock4;
    /**
     * Assigned in onCreateView; onMessageEvent uses it without a null check.
     */
    AppPrefs clockSettings;
    FragmentActivity hostActivity;

    @Override
    public void onDestroy() {
        // The check makes a second unregister do nothing, since both onDestroy() and onStop() unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    @Override
    public void onStart() {
        // onCreateView has already registered before the first onStart, so the check avoids
        // registering twice. Later starts resubscribe and receive the stored sticky MessageEvent
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // Nothing is updated between onStop and the next onStart.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Uses hostActivity, which onAttach set before the view is created.
        clockSettings = new AppPrefs(hostActivity);

        rootView = inflater.inflate(R.layout.gen_ana_frag1, container, false);
        linearClock = rootView.findViewById(R.id.linear_clock);
        batteryText = rootView.findViewById(R.id.txt_battery);
        // Built as the level plus "% ", for example 60 becomes "60% ".
        String set = clockSettings.getBatteryLevel() + "% ";
        batteryText.setText(set);
        batteryText.setTextColor(clockSettings.getTextColor());
        bottomHeadText = rootView.findViewById(R.id.bottomHead);

        // createFromAsset throws if bottom_text.ttf isn't among the assets.
        Typeface typeface = Typeface.createFromAsset(hostActivity.getAssets(), "bottom_text.ttf");
        bottomHeadText.setTypeface(typeface);
        bottomHeadText.setTextColor(clockSettings.getTextColor());

        swipeThumb = rootView.findViewById(R.id.swipeThumb);
        // The stored bottom text is shown, or an empty line when it is null.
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
        // The gen_ana3 face on the only visible clock is what sets this page apart from
        // AnalogClockFragmentOne.
        analogClock4.loadDrawables(R.drawable.gen_ana3, 2131165360, 2131165361, 2131165432);

        // The three hidden clocks stay loaded but take no layout space.
        analogClock1.setVisibility(View.GONE);
        analogClock2.setVisibility(View.GONE);
        analogClock3.setVisibility(View.GONE);
        analogClock4.setVisibility(View.VISIBLE);
        // Has to follow the findViewById and loadDrawables calls, since it tints each clock's
        // clockFace.
        updateColorFilter();
        dateText = rootView.findViewById(R.id.tv_date);
        updateDate();
        // Views are all found before this point, because EventBus hands any stored sticky
        // MessageEvent to onMessageEvent while registering.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException unless the host is a FragmentActivity.
        this.hostActivity = (FragmentActivity) context;
    }

    public void updateColorFilter() {
        // One MULTIPLY filter in the text colour tints all four faces: white parts take the
        // colour, black parts stay black.
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(clockSettings.getTextColor(), PorterDuff.Mode.MULTIPLY);
        analogClock1.clockFace.setColorFilter(colorFilter);
        analogClock2.clockFace.setColorFilter(colorFilter);
        analogClock3.clockFace.setColorFilter(colorFilter);
        analogClock4.clockFace.setColorFilter(colorFilter);
    }

    public void updateDate() {

        // Gives, for example, "Fri,12 June": English weekday and month names from Locale.US,
        // joined by a comma with no space.
        Calendar calendar2 = Calendar.getInstance();
        java.util.Date currenttime1 = calendar2.getTime();
        String date = new SimpleDateFormat("dd MMMM", Locale.US).format(currenttime1);
        final String dayOfTheWeek = new SimpleDateFormat("EE", Locale.US).format(new Date());
        String dateTime = dayOfTheWeek + "," + date;

        dateText.setText(dateTime);
        // The date font is loaded here, so it is applied only when updateDate runs, which is once
        // per view creation.
        Typeface typeface1 = Typeface.createFromAsset(hostActivity.getAssets(), "date_font.otf");
        dateText.setTypeface(typeface1);
    }

    /**
     * Sticky delivery means a page created after the last post still receives that event when it
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

        // Only the bottom text comes from the event; colour and battery are read fresh from
        // AppPrefs.
        bottomHeadText.setTextColor(clockSettings.getTextColor());
        String set = clockSettings.getBatteryLevel() + "% ";
        batteryText.setText(set);
        batteryText.setTextColor(clockSettings.getTextColor());
        updateColorFilter();
        // A null message empties the line.
        if (event.getMessage() != null) {
            bottomHeadText.setText(event.getMessage());
        } else {
            bottomHeadText.setText("");
        }
    }
}
