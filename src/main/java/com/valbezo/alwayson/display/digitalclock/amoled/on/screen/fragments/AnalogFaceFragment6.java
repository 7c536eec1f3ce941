/*
 * Builds an analog clock screen showing only clock7, drawn with its own face image, together with
 * a date line, battery percentage and a heading in the AppPrefs color. onAttach stores the host
 * activity, and onCreateView then reads prefs, finds and loads four clocks, hides all but clock7,
 * tints them, fills the date and registers with the default EventBus last. onMessageEvent handles
 * each MessageEvent, and the sticky one at registration, by rereading color and battery level and
 * setting the heading from the event. onStart and onStop pair registration with the visible
 * lifecycle, and onDestroy removes whatever registration remains.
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

    /**
     * Analog face that shows only clock7, using the genova_ana1 face. Text and clock faces share
     * the color from AppPrefs.getTextColor().
     */
    public class AnalogFaceFragment6  extends Fragment {
        View rootView;
        FragmentActivity activity;
        /**
         * All four clocks are loaded and tinted; only clock7 is set VISIBLE.
         */
        GenAnaClock clock,clock5, clock6,clock7;
        TextView headingText;
        ImageView  swipeThumb;
        /**
         * Built from the activity in onCreateView and read again on each event, so pref changes
         * show without rebuilding.
         */
        AppPrefs settings;
        public AnalogFaceFragment6() {
        }
        TextView batteryText, dateText;
        RelativeLayout clockLayout;

        @Override
        public void onDestroy() {
            // This unregisters only if registered, so onDestroy() after onStop() is harmless.
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
            super.onDestroy();
        }

        @Override
        public void onStart() {
            // Skips registering when onCreateView already did on first start; after onStop this
            // call registers again.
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
            // Depends on activity from onAttach, which runs before onCreateView in the fragment
            // lifecycle.
            settings=new AppPrefs(activity);
            View view = inflater.inflate(R.layout.gen_ana_frag6, container, false);
            this.rootView = view;

            clockLayout = (RelativeLayout) rootView.findViewById(R.id.linear_clock);
            batteryText = rootView.findViewById(R.id.txt_battery);
            // Appends "% " to the stored level, e.g. 60 shows as "60% ".
            batteryText.setText(settings.getBatteryLevel()+"% ");
            batteryText.setTextColor(settings.getTextColor());
            headingText = rootView.findViewById(R.id.bottomHead);
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "bottom_text.ttf");
            headingText.setTypeface(typeface);
            headingText.setTextColor(settings.getTextColor());
            swipeThumb = rootView.findViewById(R.id.swipeThumb);
            // A null bottom text gives an empty heading instead of leaving layout text in place.
            if (settings.getBottomText() != null)
                headingText.setText(settings.getBottomText());
            else
                headingText.setText("");


            clock = rootView.findViewById(R.id.clock);
            clock5 = rootView.findViewById(R.id.clock5);
            clock6 = rootView.findViewById(R.id.clock6);
            clock7 = rootView.findViewById(R.id.clock7);



            clock.loadDrawables(R.drawable.genft_analog_clock,2131165355, 2131165356, 2131165357);
            clock5.loadDrawables(R.drawable.genft_face_rd,2131165363, 2131165364, 2131165362);
            clock6.loadDrawables(R.drawable.custom_gen_clock,2131165302, 2131165303, 2131165357);
            // clock7 gets the genova_ana1 face, which is the one this screen shows.
            clock7.loadDrawables(R.drawable.genova_ana1,2131165360, 2131165361, 2131165432);



            // GONE removes the three other clocks from layout, so clock7 takes the space alone.
            clock.setVisibility(View.GONE);
            clock5.setVisibility(View.GONE);
            clock6.setVisibility(View.GONE);
            clock7.setVisibility(View.VISIBLE);


                // Must follow the loadDrawables calls and the AppPrefs setup, since it reads
                // settings and each clock's clockFace.
                updateColorFilters();


            dateText=rootView.findViewById(R.id.tv_date);
            updateDate();
            // Last step on purpose: registering delivers any sticky MessageEvent at once, and the
            // handler needs every view field set.
            EventBus.getDefault().register(this);
            return rootView;
        }
        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // Throws if the host is not a FragmentActivity.
            activity = (FragmentActivity) context;
        }

        public void updateColorFilters() {
                // MULTIPLY scales each face pixel by the chosen color, so a white face takes that
                // color and black stays black; the same filter object goes on all four faces.
                PorterDuffColorFilter pdcf = new PorterDuffColorFilter(settings.getTextColor(), PorterDuff.Mode.MULTIPLY);
                clock.clockFace.setColorFilter(pdcf);
                clock5.clockFace.setColorFilter(pdcf);
                clock6.clockFace.setColorFilter(pdcf);
                clock7.clockFace.setColorFilter(pdcf);

        }
        public  void updateDate(){
            Date date = Calendar.getInstance().getTime();
            // US locale fixes English names: "dd MMMM" gives e.g. "07 July", and the "EE" day
            // makes "Sat,07 July" with no space after the comma.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM", Locale.US);
            String strDate = simpleDateFormat.format(date);

            String strDay = new SimpleDateFormat("EE", Locale.US).format(new Date());
            dateText.setText(strDay+","+strDate);
        }

        @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
        public void onMessageEvent(MessageEvent messageEvent) {
            // Runs on the main thread; only the heading text comes from the event, while color and
            // battery are reread from AppPrefs.
            headingText.setTextColor(settings.getTextColor());
            batteryText.setText(settings.getBatteryLevel()+"% ");
            batteryText.setTextColor(settings.getTextColor());

            updateColorFilters();
            if(messageEvent.getMessage()!=null)
                headingText.setText( messageEvent.getMessage());
                else headingText.setText("");
        }

    }
