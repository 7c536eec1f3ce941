/*
 * Covers parts shared by several screens. These are the phone-state receiver that marks a call in
 * the preferences, ClockStyleSelector choosing which clock view is visible in a shared layout,
 * image loading through GlideRequestManagers, and the custom digital and analog clock views. Each
 * test builds its own views against the Robolectric application. Image loads are waited for by
 * polling because they finish off the main thread.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen.AnalogClock;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.AppRequestManager;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.ClockStyleSelector;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.CustomGenDigiClock;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.GenAnaClock;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.GlideRequestManagers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedPartsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sends the broadcast with the given state extra and idles the main looper, so the receiver
     * has run before the preferences are read.
     */
    private void callState(String state) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ringingFlagsTheCallAndIdleClearsIt() {
        AppPrefs prefs = new AppPrefs(app);
        // Ringing and off-hook both set the in-call flag, and idle clears it. The sequence checks
        // a return to idle from each busy state.
        callState(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue(prefs.isInCall());
        callState(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(prefs.isInCall());
        callState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertTrue(prefs.isInCall());
        callState(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(prefs.isInCall());
    }

    /**
     * Inflates the shared clock_style_views layout into a fresh parent, so every call starts from
     * the layout's own visibilities before the selector applies the style number.
     */
    private LinearLayout applyStyle(int style) {
        LinearLayout parent = new LinearLayout(app);
        LayoutInflater.from(app).inflate(R.layout.clock_style_views, parent, true);
        new ClockStyleSelector().applyStyle(style, parent, app);
        return parent;
    }

    @Test
    public void selectorShowsTheStyledFace() {
        new AppPrefs(app).setTextColor(Color.GREEN);

        // Style 2 shows DigitalClock01 in the stored colour and hides new_digital_clock; style 3
        // colours digitalClock_show2.
        LinearLayout digital = applyStyle(2);
        CustomGenDigiClock digi = digital.findViewById(R.id.DigitalClock01);
        assertEquals(View.VISIBLE, digi.getVisibility());
        assertEquals(Color.GREEN, digi.getCurrentTextColor());
        assertEquals(View.GONE, digital.findViewById(R.id.new_digital_clock).getVisibility());
        assertEquals(Color.GREEN, ((TextView) applyStyle(3).findViewById(R.id.digitalClock_show2)).getCurrentTextColor());

        // For style 1 the colour must reach the hour text nested inside the S8 clock view, not
        // just the outer view.
        LinearLayout s8 = applyStyle(1);
        assertEquals(View.VISIBLE, s8.findViewById(R.id.new_digital_S8clock).getVisibility());
        TextView hour = s8.findViewById(R.id.new_digital_S8clock).findViewById(R.id.digital_hour);
        assertEquals(Color.GREEN, hour.getCurrentTextColor());

        // Style 4 shows the analog clock and hides the digital one. Style 11 shows the emoji view,
        // makes the other clocks invisible and must load an image into it.
        LinearLayout analog = applyStyle(4);
        assertEquals(View.VISIBLE, analog.findViewById(R.id.clock).getVisibility());
        assertEquals(View.GONE, analog.findViewById(R.id.DigitalClock01).getVisibility());

        LinearLayout emoji = applyStyle(11);
        assertEquals(View.VISIBLE, emoji.findViewById(R.id.EmojiView).getVisibility());
        assertEquals(View.INVISIBLE, emoji.findViewById(R.id.restClocks).getVisibility());
        awaitDrawable(emoji.findViewById(R.id.emojiImageView));
    }

    @Test
    public void glideRequestsGoThroughTheAppManager() {
        AppRequestManager manager = GlideRequestManagers.with(app);
        ImageView image = new ImageView(app);
        // Fixed layout params give the load a target size without a layout pass.
        image.setLayoutParams(new LinearLayout.LayoutParams(48, 48));
        manager.loadResourceId(R.drawable.app_logo).into(image);
        awaitDrawable(image);
    }

    @Test
    public void digitalClockTicksOnceAfterReattach() {
        // The clock is attached inside a real window from windowRoot, so its attach and detach
        // callbacks run.
        FrameLayout root = windowRoot();
        CustomGenDigiClock clock = new CustomGenDigiClock(root.getContext());
        root.addView(clock);
        root.removeView(clock);
        root.addView(clock);
        List<String> queued = new ArrayList<>();
        // Lists what is queued on the main looper and keeps only entries from the clock's inner
        // classes. After detach and reattach exactly one must be pending, so detaching has to
        // remove the earlier one.
        Looper.getMainLooper().dump(line -> {
            if (line.contains(CustomGenDigiClock.class.getName() + "$")) queued.add(line);
        }, "");
        assertEquals(queued.toString(), 1, queued.size());
    }

    private static FrameLayout windowRoot() {
        // A set-up activity gives the FrameLayout a window, so views added to it receive attach
        // callbacks.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        return root;
    }

    @Test
    public void analogClocksBuiltInCodeDrawAndTheHourHandFollowsTheMinutes() {
        FrameLayout root = windowRoot();
        GenAnaClock face = new GenAnaClock(root.getContext());
        root.addView(face);
        face.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));

        // a zone where the hour is 3, so the hour hand turns and its rotation is the first one
        int offset = ((3 - Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR)) % 12 + 12) % 12;
        AnalogClock analog = new AnalogClock(root.getContext());
        analog.setTimeZone("GMT+" + offset);
        analog.layout(0, 0, 400, 400);
        List<Float> turns = new ArrayList<>();
        // The Canvas subclass records every rotate call the clock makes, in order, before applying
        // it.
        analog.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void rotate(float degrees) {
                turns.add(degrees);
                super.rotate(degrees);
            }
        });
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+" + offset));
        // 30 degrees per hour plus half a degree per minute; at 3:24 that is (3 + 0.4) * 30 = 102,
        // checked within 0.01.
        assertEquals((now.get(Calendar.HOUR) + now.get(Calendar.MINUTE) / 60f) * 30, turns.get(0), 0.01);
    }

    /**
     * Polls up to 200 times at 10 ms, about two seconds. It idles the main looper between sleeps
     * so a load finished on a background thread can deliver its result to the view.
     */
    private static void awaitDrawable(ImageView image) {
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no image reached the view", image.getDrawable());
    }
}
