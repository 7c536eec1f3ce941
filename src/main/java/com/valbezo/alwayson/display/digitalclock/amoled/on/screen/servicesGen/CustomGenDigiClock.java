/*
 * Shows the current wall-clock time as text in a settable DateFormat pattern and refreshes it
 * about once per second while the view is attached. Attaching builds a Handler and a runnable that
 * formats the time and then reposts itself for the next whole second. Detaching sets a flag and
 * removes the queued runnable, so ticks only run between attach and detach.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Calendar;

public class CustomGenDigiClock extends AppCompatTextView {

    private boolean detached = false;
    private Handler handler;
    private Runnable tickRunnable;
    /**
     * The default "hh:mm" is 12-hour with no AM/PM marker, so 14:05 displays as "02:05".
     */
    private String format = "hh:mm";
    private Calendar calendar;

    public CustomGenDigiClock(Context context) {
        super(context);
        CustomGenDigiClock.this.initCalendar(context);
    }

    public CustomGenDigiClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomGenDigiClock.this.initCalendar(context);
    }

    /**
     * Both constructors call this, and the null check keeps one Calendar per view, which each tick
     * reuses and resets.
     */
    private void initCalendar(Context context) {
        if (calendar == null)
            calendar = Calendar.getInstance();
    }

    @Override
    protected void onAttachedToWindow() {
        // Cleared before the first tick so a view that was detached and attached again resumes
        // ticking.
        detached = false;
        super.onAttachedToWindow();
        handler = new Handler();
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                // Detach ends the loop: it sets this flag and removes the queued tick. A re-attach
                // builds a new handler and runnable.
                if (detached)
                    return;
                calendar.setTimeInMillis(System.currentTimeMillis());
                setText(DateFormat.format(format, calendar));
                invalidate();
                // postAtTime expects a time on the uptime clock, but the wait is computed from
                // wall time: if currentTimeMillis ends in 345, next is now + 655, which lands on
                // the next whole wall-clock second.
                long now = SystemClock.uptimeMillis();
                // next update at the start of the next second
                long next = now + (1000 - System.currentTimeMillis() % 1000);
                Log.d("DigitalClock", "" + now);
                Log.d("DigitalClock", "" + next);
                Log.d("DigitalClock", "" + calendar.getTimeInMillis());
                handler.postAtTime(tickRunnable, next);
            }
        };
        // The first update runs synchronously so the text appears at once; later runs come from
        // the handler.
        tickRunnable.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        handler.removeCallbacks(tickRunnable);
    }

    /**
     * Takes effect at the next tick; the text already shown is not reformatted.
     */
    public void setFormat(String format) {
        this.format = format;
    }
}
