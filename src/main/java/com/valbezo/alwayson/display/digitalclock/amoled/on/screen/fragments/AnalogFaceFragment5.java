/*
 * Builds an analog clock screen that shows one clock face with a date line, a battery percentage
 * and a heading, all colored from AppPrefs. onAttach keeps the host activity, and onCreateView
 * uses it to read the prefs, find the views, load all five clocks, hide every one but clock8,
 * apply the tint and date, and finally register with the default EventBus. Each MessageEvent,
 * including a sticky one replayed when registration happens, makes onMessageEvent reread the color
 * and battery level from AppPrefs and set the heading from the event. onStart and onStop register
 * and unregister with the visible lifecycle, and onDestroy drops any registration still left.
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
     * Analog face that shows only clock8. Heading, battery text and the clock faces all take their
     * color from AppPrefs.getTextColor().
     */
    public class AnalogFaceFragment5  extends Fragment {
        View rootView;
        FragmentActivity activity;
        /**
         * Five GenAnaClock views are found, loaded and tinted, but only clock8 is left visible;
         * the rest stay in the layout as GONE.
         */
        GenAnaClock clock;
        GenAnaClock clock5;
        GenAnaClock clock6;
        GenAnaClock clock7, clock8;
        TextView headingText, dateText;

        /**
         * Created in onCreateView and read again on each event, so a changed color or battery
         * level shows without rebuilding the view.
         */
        AppPrefs settings;
        public AnalogFaceFragment5() {
        }
        TextView batteryText;

        RelativeLayout clockLayout;

        @Override
        public void onDestroy() {
            // This unregisters only when registered, so running onDestroy() after onStop(), or twice, does
            // nothing more.
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
            super.onDestroy();
        }

        @Override
        public void onStart() {
            // onCreateView has already registered on first start, so this check stops a second
            // register call; after onStop unregisters, this is what registers again.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
            super.onStart();
        }

        @Override
        public void onStop() {
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
            super.onStop();
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // activity is set in onAttach, which the fragment lifecycle runs before onCreateView;
            // both AppPrefs and the font asset need it here.
            settings = new AppPrefs(activity);
            View view = inflater.inflate(R.layout.gen_ana_frag5, container, false);
            this.rootView = view;

            clockLayout = (RelativeLayout) rootView.findViewById(R.id.linear_clock);
            batteryText = rootView.findViewById(R.id.txt_battery);
            // The battery level is shown with a trailing space, e.g. 85 becomes "85% ".
            batteryText.setText(settings.getBatteryLevel()+"% ");
            batteryText.setTextColor(settings.getTextColor());
            headingText = rootView.findViewById(R.id.bottomHead);
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "bottom_text.ttf");
            headingText.setTypeface(typeface);
            headingText.setTextColor(settings.getTextColor());
            // A null bottom text falls back to an empty heading, so the TextView never shows stale
            // layout text.
            if (settings.getBottomText() != null)
                headingText.setText(settings.getBottomText());
            else
                headingText.setText("");


                    clock = rootView.findViewById(R.id.clock);
                    clock5 = rootView.findViewById(R.id.clock5);
                    clock6 = rootView.findViewById(R.id.clock6);
                    clock7 = rootView.findViewById(R.id.clock7);
                    clock8 = rootView.findViewById(R.id.clock8);

                    clock.loadDrawables(R.drawable.genft_analog_clock, 2131165355, 2131165356, 2131165357);
                    clock5.loadDrawables(R.drawable.genft_face_rd, 2131165363, 2131165364, 2131165362);
                    clock6.loadDrawables(R.drawable.custom_gen_clock, 2131165302, 2131165303, 2131165357);
                    clock7.loadDrawables(R.drawable.genft_face, 2131165360, 2131165361, 2131165432);
                    clock8.loadDrawables(R.drawable.dailana_gen_5, 2131165355, 2131165356, 2131165357);


            // GONE rather than INVISIBLE, so the hidden clocks take no space and clock8 lays out
            // alone.
            clock6.setVisibility(View.GONE);
            clock5.setVisibility(View.GONE);
            clock7.setVisibility(View.GONE);
            clock.setVisibility(View.GONE);
            clock8.setVisibility(View.VISIBLE);

            // updateColorFilters touches every clock's clockFace, so it must run only after all
            // five clocks are found and settings exists.
            updateColorFilters();
            dateText=rootView.findViewById(R.id.tv_date);
            updateDate();
            // Registering is the last step because a sticky MessageEvent is delivered at once on
            // registration, and onMessageEvent needs headingText, batteryText and the clocks
            // already set.
            EventBus.getDefault().register(this);
            return rootView;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // The host must be a FragmentActivity, or this cast throws.
            activity = (FragmentActivity) context;
        }

        public void updateColorFilters() {
                // One MULTIPLY filter is shared by all faces: each face pixel is multiplied by the
                // color, so white parts take the color and black parts stay black; with
                // 0xFF00FF00, white turns green.
                PorterDuffColorFilter pdcf = new PorterDuffColorFilter(settings.getTextColor(), PorterDuff.Mode.MULTIPLY);
                clock.clockFace.setColorFilter(pdcf);
                clock5.clockFace.setColorFilter(pdcf);
                clock6.clockFace.setColorFilter(pdcf);
                clock7.clockFace.setColorFilter(pdcf);
                clock8.clockFace.setColorFilter(pdcf);

        }
        public  void updateDate(){
            Date date = Calendar.getInstance().getTime();
            // US locale keeps the names in English; "dd MMMM" gives e.g. "05 March", and with the
            // "EE" day the text reads "Mon,05 March" with no space after the comma.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM", Locale.US);
            String strDate = simpleDateFormat.format(date);

            String strDay = new SimpleDateFormat("EE", Locale.US).format(new Date());
            dateText.setText(strDay+","+strDate);
        }

        @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
        public void onMessageEvent(MessageEvent messageEvent) {
            // Runs on the main thread, so the views can be changed directly; the event carries
            // only the heading text, and color and battery come from AppPrefs.
            headingText.setTextColor(settings.getTextColor());
            batteryText.setText(settings.getBatteryLevel()+"% ");
            batteryText.setTextColor(settings.getTextColor());

            updateColorFilters();
            if(messageEvent.getMessage()!=null)
                headingText.setText( messageEvent.getMessage());
                else headingText.setText("");
        }

    }
