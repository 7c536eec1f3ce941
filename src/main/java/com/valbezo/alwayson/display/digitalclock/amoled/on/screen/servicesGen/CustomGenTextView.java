/*
 * Text view whose every instance renders in the Josefin Sans regular font loaded from the app's
 * assets.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomGenTextView extends AppCompatTextView {
    /**
     * Static, so the first instance loads the asset font and every later instance in the process
     * reuses it.
     */
    private static Typeface typeface = null;

    public CustomGenTextView(Context context) {
        this(context, null);
    }

    public CustomGenTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomGenTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "josefin_sans_reg.ttf");
        }
        setTypeface(typeface);
    }
}
