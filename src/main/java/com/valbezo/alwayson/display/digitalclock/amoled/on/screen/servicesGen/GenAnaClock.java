/*
 * Draws an analog clock from a face and hour, minute and second hand drawables, all centred in a
 * 400×400 area, with each hand rotated about that centre. Hour and minute positions come from
 * updateTime, which runs on attach and on every time-tick, time-change or timezone-change
 * broadcast. The second-hand angle comes from a CountDownTimer that ticks each second and restarts
 * itself when it finishes. Both paths set flags and invalidate, and onDraw consumes the flags to
 * recompute drawable bounds. Attaching registers the receiver and starts the timer; detaching
 * cancels the timer and unregisters.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;

import java.util.TimeZone;

@RemoteViews.RemoteView
public class GenAnaClock extends View {

    /**
     * Passed to registerReceiver so broadcasts are delivered on the thread that created this view.
     */
    private final Handler handler = new Handler();
    /**
     * Runs for 10 s with a tick each second, and onFinish starts it again, so it keeps ticking
     * until unregisterReceiver cancels it.
     */
    TickTimer tickTimer = new TickTimer(10000, 1000);
    public Drawable clockFace;
    private Drawable hourHand;
    private Drawable minuteHand;
    /**
     * The current time
     */
    private Time time;
    /**
     * The design height of the clock
     */
    private int designHeight;
    /**
     * The design width of the clock
     */
    private int designWidth;
    /**
     * The value of the current minute
     */
    private float minuteValue;
    /**
     * The value of the current hour
     */
    private float hourValue;
    /**
     * Do we need to recompute our bounds during the next draw
     */
    private boolean needsBounds;
    /**
     * Have we registered for date/time change broadcasts
     */
    private boolean receiverRegistered;
    private Drawable secondHand;
    /**
     * Set by each timer tick and cleared at the start of onDraw; the second hand's bounds are only
     * set on a draw where it was true.
     */
    boolean secondsChanged = false;
    /**
     * Degrees clockwise from the top, computed as second × 6, so 15 s gives 90.
     */
    float secondAngle = 0;
    Context context;

    public GenAnaClock(Context context) {
        this(context, null);
    }

    public GenAnaClock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GenAnaClock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Must be assigned before loadDrawables, which reads this field rather than getContext().
        this.context = context;
        int face;
        int hour;
        int minute;
        int second;

            face = R.drawable.genft_analog_clock;
            hour = 2131165355;
            minute = 2131165356;
            second = 2131165357;
        loadDrawables(face, hour, minute, second);
        time = new Time();
            // onMeasure sizes the view from these, while onDraw centres everything on the literal
            // 400 / 2 = 200.
            designHeight = 400;
            designWidth = 400;
    }

    /**
     * Register for broadcasts from the timezone and time change
     */
    private void registerReceiver() {
        // The guard makes repeated attaches register only once.
        if (receiverRegistered)
            return;
        receiverRegistered = true;
        IntentFilter filter = new IntentFilter();
        // ACTION_TIME_TICK arrives once a minute and moves the hour and minute hands; the other
        // two actions cover manual clock changes and zone changes.
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        getContext().registerReceiver(timeReceiver, filter, null, handler);
    }

    /**
     * Unregister from broadcasts from the timezone and time change
     */
    private void unregisterReceiver() {
        // Cancelling the timer is tied to this flag, so it only happens when a receiver was
        // registered.
        if (receiverRegistered) {
            tickTimer.cancel();
            getContext().unregisterReceiver(timeReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Broadcast receiver to get managed the timezone and time changes
     */
    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                String tz = intent.getStringExtra("time-zone");
                // A new Time bound to the broadcast zone ID replaces the old one, so setToNow in
                // updateTime reports wall time in that zone; TimeZone.getTimeZone falls back to
                // GMT for an unknown ID.
                time = new Time(TimeZone.getTimeZone(tz).getID());
            }
            GenAnaClock.this.updateTime();
            GenAnaClock.this.invalidate();
        }
    };

    /**
     * Update the time
     */
    private void updateTime() {
        time.setToNow();
        int minute = time.minute;
        // Fractions make the hands move smoothly between marks: at 3:30:30, minuteValue = 30 +
        // 30/60 = 30.5 and hourValue = 3 + 30.5/60 ≈ 3.508.
        minuteValue = minute + (time.second / 60.0f);
        hourValue = time.hour + (minuteValue / 60.0f);
        // Makes the next draw reset the bounds of the face, hour hand and minute hand.
        GenAnaClock.this.needsBounds = true;
    }

    /**
     * Load the Drawables from the specified set of Drawable ids
     */
    public void loadDrawables(int face, int hour, int minute, int second) {

        AppPrefs prefs = new AppPrefs(context);
        clockFace = ContextCompat.getDrawable(context, face);
        hourHand = ContextCompat.getDrawable(context, hour);

            minuteHand = ContextCompat.getDrawable(context, minute);
            secondHand = ContextCompat.getDrawable(context, second);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerReceiver();

        // A fresh Time in the default zone on each attach replaces any zone-specific one set by an
        // earlier broadcast.
        time = new Time();
        updateTime();
        tickTimer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterReceiver();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Flags are copied and cleared first, so each change causes one bounds recompute, and an
        // update arriving before the next draw sets them again.
        boolean nb = needsBounds;
        if (needsBounds)
            needsBounds = false;
        boolean sc = secondsChanged;
        if (secondsChanged)
            secondsChanged = false;
        Drawable dial = clockFace;
        int w = dial.getIntrinsicWidth();
        int h = dial.getIntrinsicHeight();
        boolean scaled = false;
        // Shrinks only when the face is larger than 400 in either dimension, scaling about the
        // centre: an 800×600 face gives min(0.5, 0.667) = 0.5. This extra save is matched by the
        // restore guarded by scaled at the end.
        if (400 < w || 400 < h) {
            scaled = true;
            float scale = Math.min(400 / (float) w, 400 / (float) h);
            canvas.save();
            canvas.scale(scale, scale, 400 / 2,
                    400 / 2);
        }
        if (nb) {
            int w2 = w / 2;
            int h2 = h / 2;
            // Centres the drawable on (200, 200) at its intrinsic size: a 100×300 image gets
            // bounds (150, 50, 250, 350).
            dial.setBounds(400 / 2 - w2, 400 / 2 - h2, 400 / 2
                    + w2, 400 / 2 + h2);
        }
        dial.draw(canvas);

        canvas.save();
        // At hourValue 3.5, the rotation is 3.5 / 12 × 360 = 105 degrees.
        canvas.rotate(hourValue / 12.0f * 360.0f, 400 / 2,
                400 / 2);
        Drawable hour = hourHand;
        if (nb) {
            w = hour.getIntrinsicWidth();
            h = hour.getIntrinsicHeight();
            int w2 = w / 2;
            int h2 = h / 2;
            hour.setBounds(400 / 2 - w2, 400 / 2 - h2, 400 / 2
                    + w2, 400 / 2 + h2);
        }
        hour.draw(canvas);

        // The restore undoes the hour rotation so the minute hand starts from an unrotated canvas.
        canvas.restore();

        canvas.save();
        // At minuteValue 30.5, the rotation is 30.5 / 60 × 360 = 183 degrees.
        canvas.rotate(minuteValue / 60 * 360, 400 / 2,
                400 / 2);
        Drawable minute = minuteHand;
        if (nb) {
            w = minute.getIntrinsicWidth();
            h = minute.getIntrinsicHeight();
            int w2 = w / 2;
            int h2 = h / 2;
            minute.setBounds(400 / 2 - w2, 400 / 2 - h2, 400 / 2
                    + w2, 400 / 2 + h2);
        }
        minute.draw(canvas);

        canvas.restore();

        canvas.save();
        canvas.rotate(secondAngle, 400 / 2,
                400 / 2);
        if (sc) {
            Drawable second = secondHand;
            w = second.getIntrinsicWidth();
            h = second.getIntrinsicHeight();
            int w2 = w / 2;
            int h2 = h / 2;
            secondHand.setBounds(400 / 2 - w2, 400 / 2 - h2, 400 / 2
                    + w2, 400 / 2 + h2);
        }
        secondHand.draw(canvas);

        canvas.restore();

        if (scaled) {
            canvas.restore();
        }
    }

    /**
     * Keeps the 1:1 design ratio and never enlarges the view. With an AT_MOST limit of 300 wide
     * and 500 high, the scales are 0.75 and 1, so scale is 0.75 and the view asks for 300×300.
     * resolveSize still returns the given size under an EXACTLY spec.
     */
    @Override
    protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
        int wMode = MeasureSpec.getMode(wMeasureSpec);
        int wSize = MeasureSpec.getSize(wMeasureSpec);
        int hMode = MeasureSpec.getMode(hMeasureSpec);
        int hSize = MeasureSpec.getSize(hMeasureSpec);

        float widthScale = 1.0f;
        float heightScale = 1.0f;

        if (wMode != MeasureSpec.UNSPECIFIED) {
            widthScale = (wSize < designWidth)
                    ? wSize / (float) designWidth : 1.0f;
        }

        if (hMode != MeasureSpec.UNSPECIFIED) {
            heightScale = (hSize < designHeight)
                    ? hSize / (float) designHeight : 1.0f;
        }

        float scale = Math.min(widthScale, heightScale);

        int w = resolveSize((int) (scale * designWidth), wMeasureSpec);
        int h = resolveSize((int) (scale * designHeight), hMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // A new size forces the bounds to be recomputed on the next draw.
        needsBounds = true;
    }

    /**
     * Inner class that reads the outer time and writes secondAngle and secondsChanged.
     */
    public class TickTimer extends CountDownTimer {
        public TickTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tickTimer.start();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shares the same Time object that updateTime and the broadcast receiver use.
            time.setToNow();
            int tickSecond = time.second;
            secondAngle = tickSecond * 6;
            secondsChanged = true;
            invalidate();
        }
    }
}
