/*
 * A custom clock view. The constructor inflates s8_gen_clock as its child, and callers then use
 * updateTime to write the current hour, minute and AM/PM marker, applyStyle to set the font and
 * color, and setDateText to show a preformatted date.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class S8GenClock extends RelativeLayout {

    private Context context;

    public S8GenClock(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and added as the only child, so the findViewById calls below
        // search inside that layout.
        addView(inflater.inflate(R.layout.s8_gen_clock, null));

    }

    public void updateTime() {

        SimpleDateFormat date_Fr_hr = null;
        SimpleDateFormat date_Fr_min = null;
        String time_hour;
        String time_min;
        // The hour pattern follows the system 24-hour setting: at 14:05 it gives 14 in 24-hour
        // mode and 02 otherwise, while the minutes show 05 in both cases.
        if (DateFormat.is24HourFormat(context)) {
            date_Fr_hr = new SimpleDateFormat("HH", Locale.getDefault());
            date_Fr_min = new SimpleDateFormat("mm", Locale.getDefault());
        } else {
            date_Fr_hr = new SimpleDateFormat("hh", Locale.getDefault());
            date_Fr_min = new SimpleDateFormat("mm", Locale.getDefault());
        }


             TextView txterr = (TextView) findViewById(R.id.digital_hour);
            time_hour=date_Fr_hr.format(new Date());
            txterr.setText(time_hour);

            TextView txtminr = (TextView) findViewById(R.id.txt_digital_min);
            time_min=date_Fr_min.format(new Date());
            txtminr.setText(time_min);

            TextView txtampm = (TextView) findViewById(R.id.txt_digital_day);
            // The marker is written in both modes, so at 14:05 the day view shows the locale's PM
            // text even beside an hour of 14.
            SimpleDateFormat amPmFormat = new SimpleDateFormat("aa", Locale.getDefault());
            String amPm = amPmFormat.format(new Date());
            txtampm.setText(amPm);
    }

    public void applyStyle(Typeface typeface, float size, int color) {

        // The font is loaded from the asset clock2017l.ttf on each call and is set on the hour and
        // minute views only; the color argument goes to the same two views.
        Typeface typeface_clock = Typeface.createFromAsset(context.getAssets(),"clock2017l.ttf");
        TextView txtminr = (TextView) findViewById(R.id.txt_digital_min);
        txtminr.setTypeface(typeface_clock);
        TextView txterr = (TextView) findViewById(R.id.digital_hour);
        txterr.setTypeface(typeface_clock);
        Log.i("iamins", " text colotr = " + color);

        txtminr.setTextColor(color);
        txterr.setTextColor(color);
    }

    /**
     * The string is shown exactly as given, with no formatting here.
     */
    public void setDateText(String date) {
        ((TextView) findViewById(R.id.txt_digital_date)).setText(date);
    }
}
