/*
 * Draws an analog clock: a dial plus hour, minute and optional second hands, each centred on the
 * origin and rotated on a canvas moved to the view's middle. onDraw reads the time from a Calendar
 * that updateTime sets to the current moment before asking for a redraw. While the view is
 * attached, updateTime is driven by a broadcast receiver for time tick, time set and time-zone
 * changes. When ticking is on, a runnable also drives it, reposting itself on each whole second.
 * Dial and hand colours come from the "DisplaySettings" preferences and are applied as multiply
 * colour filters.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;

import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class AnalogClock extends View {
    /**
     * Reposts itself only while animating is true; onDetachedFromWindow removes any pending post,
     * so the ticking stops when the view leaves the window.
     */
    private final Runnable tickRunnable;
    /**
     * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow, so these two
     * calls must stay paired.
     */
    private final BroadcastReceiver timeTickReceiver;
    SharedPreferences preferences;
    /**
     * Controls both the per-second runnable and whether the second hand is drawn at all.
     */
    private boolean animating;
    private Calendar calendar;
    private Drawable dial;
    private Drawable hourHand;
    private Drawable minuteHand;
    private Drawable secondHand;
    /**
     * Localized pattern of the device's time format, used only to build the content description.
     */
    private String timeFormatPattern;
    /**
     * Null until setTimeZone is called; while it is null the clock follows the system default zone
     * and any zone-change broadcasts.
     */
    private TimeZone timeZone;

    public AnalogClock(Context context) {
        this(context, null);
    }

    public AnalogClock(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public AnalogClock(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.timeTickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // A zone set through setTimeZone takes priority, so the broadcast's zone is
                // applied only when none was set; every action still refreshes the time below.
                if (AnalogClock.this.timeZone == null && "android.intent.action.TIMEZONE_CHANGED".equals(intent.getAction())) {
                    AnalogClock.this.calendar = Calendar.getInstance(TimeZone.getTimeZone(intent.getStringExtra("time-zone")));
                }
                AnalogClock.this.updateTime();
            }
        };
        this.tickRunnable = new Runnable() {
            @Override
            public void run() {
                AnalogClock.this.updateTime();
                if (AnalogClock.this.animating) {
                    // Waits until the next whole second. At 250 ms past a second the delay is 750
                    // ms, so each tick lands on the second instead of drifting.
                    AnalogClock.this.postDelayed(this, 1000 - (System.currentTimeMillis() % 1000));
                }
            }
        };
        this.animating = true;
        Resources resources = context.getResources();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AnalogClock);
        this.calendar = Calendar.getInstance();
        // The cast throws ClassCastException if getTimeFormat returns a format that is not a
        // SimpleDateFormat.
        this.timeFormatPattern = ((SimpleDateFormat) DateFormat.getTimeFormat(context)).toLocalizedPattern();
        this.animating = a.getBoolean(R.styleable.AnalogClock_clock_ticking, true);
        this.dial = a.getDrawable(R.styleable.AnalogClock_clock_dial);
        // Each of the four drawables falls back to a bundled resource when its attribute is
        // missing; Context.getDrawable is used on Lollipop and later, the Resources call on older
        // versions.
        if (this.dial == null) {
            this.dial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? context.getDrawable(R.drawable.clock3d) : resources.getDrawable(R.drawable.clock3d);
        }
        this.hourHand = a.getDrawable(R.styleable.AnalogClock_clock_hand_hour);
        if (this.hourHand == null) {
            this.hourHand = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? context.getDrawable(R.drawable.hour) : resources.getDrawable(R.drawable.hour);
        }
        this.minuteHand = a.getDrawable(R.styleable.AnalogClock_clock_hand_minute);
        if (this.minuteHand == null) {
            this.minuteHand = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? context.getDrawable(R.drawable.minute) : resources.getDrawable(R.drawable.minute);
        }
        this.secondHand = a.getDrawable(R.styleable.AnalogClock_clock_hand_second);
        if (this.secondHand == null) {
            this.secondHand = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? context.getDrawable(R.drawable.second) : resources.getDrawable(R.drawable.second);
        }
        // All attributes are read before this call, since the TypedArray must not be used after it
        // is recycled.
        a.recycle();
        this.preferences = context.getSharedPreferences("DisplaySettings", Context.MODE_PRIVATE);
        // The default is opaque white, so MULTIPLY leaves a drawable's colours unchanged when
        // no colour is stored.
        this.dial.setColorFilter(this.preferences.getInt("dialColor", Color.WHITE), PorterDuff.Mode.MULTIPLY);
        this.minuteHand.setColorFilter(this.preferences.getInt("minuetsColor", Color.WHITE), PorterDuff.Mode.MULTIPLY);
        // The hour hand reads the same "minuetsColor" key as the minute hand, so the two always
        // share a colour.
        this.hourHand.setColorFilter(this.preferences.getInt("minuetsColor", Color.WHITE), PorterDuff.Mode.MULTIPLY);
        this.secondHand.setColorFilter(this.preferences.getInt("secondsColor", Color.WHITE), PorterDuff.Mode.MULTIPLY);
        // Bounds centred on 0,0 let onDraw rotate each drawable about the canvas origin, which is
        // the view's centre after the translate.
        centerDrawable(context, this.dial);
        centerDrawable(context, this.hourHand);
        centerDrawable(context, this.minuteHand);
        centerDrawable(context, this.secondHand);
    }

    private void updateTime() {
        // Only the instant changes; the calendar keeps whatever zone it already has.
        this.calendar.setTimeInMillis(System.currentTimeMillis());
        setContentDescription(DateFormat.format(this.timeFormatPattern, this.calendar));
        invalidate();
    }

    private void centerDrawable(Context context, Drawable drawable) {
        int w = drawable.getIntrinsicWidth() / 2;
        int h = drawable.getIntrinsicHeight() / 2;
        // Intrinsic 101 by 60 gives halves 50 and 30 and bounds -50,-30 to 50,30, so an odd size
        // loses one pixel.
        drawable.setBounds(-w, -h, w, h);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.TIME_TICK");
        filter.addAction("android.intent.action.TIME_SET");
        filter.addAction("android.intent.action.TIMEZONE_CHANGED");
        getContext().registerReceiver(this.timeTickReceiver, filter);
        TimeZone zone = this.timeZone;
        // Rebuilding the calendar on each attach picks up a default-zone change made while the
        // view was detached; a zone set through setTimeZone is kept.
        this.calendar = Calendar.getInstance(zone == null ? TimeZone.getDefault() : zone);
        updateTime();
        if (this.animating) {
            // Calling run directly updates the time now and schedules the first whole-second tick.
            this.tickRunnable.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(this.timeTickReceiver);
        removeCallbacks(this.tickRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int availableWidth = getWidth();
        int availableHeight = getHeight();
        // Calendar.HOUR runs 0 to 11.
        float hours = (float) this.calendar.get(Calendar.HOUR);
        float minutes = (float) this.calendar.get(Calendar.MINUTE);
        int saveCount = canvas.save();
        canvas.translate((float) (availableWidth / 2), (float) (availableHeight / 2));
        // Scaling only shrinks the clock. A 400 by 400 dial in a 200 by 300 view gives min(0.5,
        // 0.75) = 0.5, while a view larger than the dial leaves it at natural size.
        float scale = Math.min(((float) availableWidth) / ((float) this.dial.getIntrinsicWidth()), ((float) availableHeight) / ((float) this.dial.getIntrinsicHeight()));
        if (scale < 1.0f) {
            canvas.scale(scale, scale, 0.0f, 0.0f);
        }
        this.dial.draw(canvas);
        // Each rotation adds to the previous one, so every hand subtracts the angle already
        // applied. At 3:15 the hour hand turns 97.5°, and the minute hand adds 90 minus 97.5,
        // which is -7.5.
        float hoursRotation = (hours + minutes / 60.0f) * 30.0f;
        canvas.rotate(hoursRotation, 0.0f, 0.0f);
        this.hourHand.draw(canvas);
        // Six degrees per minute with no seconds added, so the minute hand moves in whole-minute
        // steps.
        float minutesRotation = minutes * 6.0f;
        canvas.rotate(minutesRotation - hoursRotation, 0.0f, 0.0f);
        this.minuteHand.draw(canvas);
        if (this.animating) {
            // Seconds also turn six degrees each, relative to the minute rotation. With ticking
            // off, only the hour and minute hands are drawn.
            canvas.rotate(((float) this.calendar.get(Calendar.SECOND)) * 6.0f - minutesRotation, 0.0f, 0.0f);
            this.secondHand.draw(canvas);
        }
        // Undoes the translate, scale and rotations so that later drawing on this canvas is not
        // affected.
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = Math.max(this.dial.getIntrinsicWidth(), getSuggestedMinimumWidth());
        int h = Math.max(this.dial.getIntrinsicHeight(), getSuggestedMinimumHeight());
        // The request is the dial's natural size, or the suggested minimum if that is larger.
        // getDefaultSize returns it for UNSPECIFIED and the spec's own size for AT_MOST and
        // EXACTLY.
        setMeasuredDimension(getDefaultSize(w, widthMeasureSpec), getDefaultSize(h, heightMeasureSpec));
    }

    public void setDialColor(int color) {
        // Not written to preferences, so a later setDial reapplies the stored dialColor instead of
        // this colour.
        this.dial.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        invalidate();
    }

    public void setTimeZone(String id) {
        // TimeZone.getTimeZone returns GMT for an id it does not recognise; once set, zone-change
        // broadcasts no longer replace this zone.
        this.timeZone = TimeZone.getTimeZone(id);
        this.calendar.setTimeZone(this.timeZone);
        updateTime();
    }

    public void setDial(Drawable dial) {
        this.dial = dial;
        centerDrawable(null, this.dial);
        // A replacement dial gets centred bounds and the stored dial colour, like the
        // constructor's dial.
        this.dial.setColorFilter(this.preferences.getInt("dialColor", Color.WHITE), PorterDuff.Mode.MULTIPLY);
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable dr) {
        // View uses this check to decide whether invalidation callbacks from a drawable belong to
        // it, so all four clock drawables are accepted here.
        if (this.dial == dr || this.hourHand == dr || this.minuteHand == dr || this.secondHand == dr || super.verifyDrawable(dr)) {
            return true;
        }
        return false;
    }
}
