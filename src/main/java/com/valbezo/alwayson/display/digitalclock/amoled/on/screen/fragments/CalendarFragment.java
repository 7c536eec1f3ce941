/*
 * Builds a clock face in several steps. onCreateView inflates the layout and fills each view once
 * from AppPrefs. It then sets up a single non-paging month calendar with two colour decorators and
 * registers with EventBus as its last step. After that, each sticky MessageEvent arrives on the
 * main thread, replaces the bottom text and re-reads colour and battery level from the same prefs
 * object. The view fields and prefs are therefore shared state that onCreateView must assign
 * before any event is handled. onAttach must run before onCreateView, because prefs and the font
 * asset both come through the attached activity.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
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
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.CustomGenDigiClock;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Clock face fragment combining a fixed month calendar with a live clock, battery level, month
 * name and bottom text. The colour int comes from prefs.getTextColor().
 */
public class CalendarFragment extends Fragment {
    /**
     * Created in onCreateView and read again by every event, so colour and battery changes appear
     * only once prefs hold the new values.
     */
    AppPrefs prefs;
    TextView bottomHeadView, batteryView, monthView;
    MaterialCalendarView calendarView;
    CustomGenDigiClock liveClock;
    RelativeLayout clockLayout;
    /**
     * Cast from the context in onAttach, so a host that is not a FragmentActivity makes that cast
     * throw ClassCastException.
     */
    FragmentActivity activity;

    View rootView;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // activity is non-null here only because the fragment lifecycle calls onAttach before
        // onCreateView.
        prefs = new AppPrefs(activity);
        rootView = layoutInflater.inflate(R.layout.gen_calen_frag, viewGroup, false);
        clockLayout = (RelativeLayout) rootView.findViewById(R.id.linearLayout_clock);
        calendarView = (MaterialCalendarView) rootView.findViewById(R.id.calendarView);
        // With paging off and the top bar hidden, the calendar stays on the month it opens with
        // and shows no header, so monthView supplies the month name instead.
        calendarView.setPagingEnabled(false);
        calendarView.setTopbarVisible(false);
        calendarView.setSelectionColor(getResources().getColor(R.color.white));
        calendarView.setWeekDayTextAppearance(R.style.CustomTextAppearanceCal);
        calendarView.setDateTextAppearance(R.style.CustomTextAppearanceCalDay);
        liveClock = (CustomGenDigiClock) rootView.findViewById(R.id.liveTime);
        liveClock.setTextColor(prefs.getTextColor());

        batteryView = (TextView) rootView.findViewById(R.id.txt_battery);
        batteryView.setText(prefs.getBatteryLevel() + "% ");
        batteryView.setTextColor(prefs.getTextColor());
        bottomHeadView = (TextView) rootView.findViewById(R.id.bottomHead);
        // The font is loaded from the app's assets each time the view is created, and
        // createFromAsset throws if the file is not there.
        Typeface face = Typeface.createFromAsset(activity.getAssets(), "bottom_text.ttf");
        bottomHeadView.setTypeface(face);
        bottomHeadView.setTextColor(prefs.getTextColor());


        // Sundays in red
        calendarView.addDecorator(new DayViewDecorator() {
            @Override
            public void decorate(DayViewFacade view) {
                view.addSpan(new ForegroundColorSpan(Color.RED));
            }

            @Override
            public boolean shouldDecorate(CalendarDay calendarDay) {
                // Calendar.SUNDAY is 1, so a day whose DAY_OF_WEEK gives 1 gets the red span, and
                // every other day is left alone by this decorator.
                return calendarDay.getCalendar().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
            }
        });


        // Today in green
        calendarView.addDecorator(new DayViewDecorator() {
            @Override
            public void decorate(DayViewFacade view) {
                view.addSpan(new ForegroundColorSpan(Color.GREEN));
            }

            @Override
            public boolean shouldDecorate(CalendarDay calendarDay) {
                // today() is read on each check rather than cached, so the green day follows the
                // date at the moment the calendar evaluates its decorators; a null result
                // decorates nothing.
                CalendarDay currentDate = CalendarDay.today();
                if (currentDate != null) {
                    return currentDate.equals(calendarDay);
                }
                return false;
            }
        });


        // A null bottom text falls back to an empty string, so the view is cleared rather than
        // keeping whatever text the layout gave it.
        if (prefs.getBottomText() != null)
            bottomHeadView.setText(prefs.getBottomText());
        else
            bottomHeadView.setText("");

        monthView = (TextView) rootView.findViewById(R.id.tv_date);
        // Called only here, so the month name is fixed when the view is created and the event
        // handler never changes it.
        updateMonth();

        clockLayout.invalidate();
        // Registration comes last, after every field the handler touches is assigned, because with
        // a sticky subscriber EventBus delivers the latest MessageEvent, if one was posted, during
        // this call and may at once replace the bottom text set above.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;
    }

    /**
     * Reads the current time, formats the month and writes it into monthView, which must already
     * be looked up.
     */
    public void updateMonth() {
        Date date = Calendar.getInstance().getTime();
        // "MMM" with Locale.US yields an English three-letter abbreviation whatever the device
        // language, for example "Mar" for March.
        String month = new SimpleDateFormat("MMM", Locale.US).format(date);
        monthView.setText(month);
    }


    @Override
    public void onDestroy() {
        // EventBus throws on a second registration of the same subscriber. onStart() therefore registers
        // only when needed, and onDestroy() and onStop() unregister only when registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        // On the first start the subscriber is already registered from onCreateView, so nothing
        // happens; after an onStop it is registered again and the sticky event is redelivered, so
        // changes made while stopped show on return.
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
     * MAIN thread mode keeps view updates on the UI thread, and a null message clears the bottom
     * text instead of leaving the previous one.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        this.bottomHeadView.setTextColor(this.prefs.getTextColor());
        if (messageEvent.getMessage() != null) {
            this.bottomHeadView.setText(messageEvent.getMessage());
        } else {
            this.bottomHeadView.setText("");
        }
        this.bottomHeadView.setTextColor(this.prefs.getTextColor());
        this.liveClock.setTextColor(this.prefs.getTextColor());
        // A level of 85 shows as "85% ", with the trailing space kept.
        this.batteryView.setText(this.prefs.getBatteryLevel() + "% ");
        this.batteryView.setTextColor(this.prefs.getTextColor());
    }
}
