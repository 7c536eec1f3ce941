/*
 * RelativeLayout that inflates a layout with hour, minute, battery and date text views and lets
 * callers fill them. updateClock writes the current hour and minute, applyStyle sets the font,
 * battery text and colour, and setDate writes a preformatted date string. Nothing here schedules
 * updates, so the shown time only changes when a caller runs updateClock again.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GenNewStyleC extends RelativeLayout {
    private Context context;

    public GenNewStyleC(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with a null root means the XML root's layout_ attributes are not applied;
        // addView gives the child default layout params.
        addView(((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.gen_new_sclock, null));
    }

    public void updateClock() {
        SimpleDateFormat simpleDateFormat;
        SimpleDateFormat simpleDateFormat2;
        String hr;
        // "HH" gives 00–23 with a leading zero, while "h" gives 1–12 without one, so 9 PM shows as
        // "21" or "9".
        if (DateFormat.is24HourFormat(context)) {
            simpleDateFormat = new SimpleDateFormat("HH", Locale.getDefault());
        } else {
            simpleDateFormat = new SimpleDateFormat("h", Locale.getDefault());
        }
        hr =  simpleDateFormat.format(new Date());
        String myFormatMin;
        if (DateFormat.is24HourFormat(context)) {
            simpleDateFormat2 = new SimpleDateFormat("mm", Locale.getDefault());
        } else {
            simpleDateFormat2 = new SimpleDateFormat("mm", Locale.getDefault());
        }
        myFormatMin = simpleDateFormat2.format(new Date());
        ((TextView) findViewById(R.id.digital_hour)).setText(hr);
        ((TextView) findViewById(R.id.txt_digital_min)).setText(myFormatMin);
    }

    /**
     * The asset font is loaded on every call and set on the hour and minute views. textClr colours
     * the battery and minute text, and a battlevel of 85 displays as "85%".
     */
    public void applyStyle(Typeface tf, int battlevel, int textClr) {
        Typeface tf1 = Typeface.createFromAsset(context.getAssets(), "circe_rounded_reg_2.otf");
        ((TextView) findViewById(R.id.digital_hour)).setTypeface(tf1);
        ((TextView) findViewById(R.id.txt_digital_min)).setTypeface(tf1);
        ((TextView) findViewById(R.id.txt_batterys7)).setText(battlevel + "%");
        ((TextView) findViewById(R.id.txt_batterys7)).setTextColor(textClr);
        ((TextView) findViewById(R.id.txt_digital_min)).setTextColor(textClr);
    }

    public void setDate(String date) {
        ((TextView) findViewById(R.id.txt_digital_date)).setText(date);
    }

}
