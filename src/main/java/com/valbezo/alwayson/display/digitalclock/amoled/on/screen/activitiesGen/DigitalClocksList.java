/*
 * Shows a list of six digital clock faces and a banner ad. Each face view shares one click handler
 * that opens DigitalGenClockAct with an int extra "Num" from 0 to 5 identifying the face. The
 * banner is created and loaded in onCreate and destroyed in onDestroy.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.S8GenClock;

public class DigitalClocksList extends AppCompatActivity implements View.OnClickListener {

    private AdView adView;

    /**
     * Maps the tapped view's id to a face index: one is 0, two is 1 and so on up to six, which is
     * 5. Tapping four, for example, sends Num=3.
     */
    private void openClockFace(View v) {

        Intent intent = new Intent(this, DigitalGenClockAct.class);
        int id = v.getId();
        // The one case breaks without assigning, so it relies on this starting value of 0.
        int n = 0;

        switch (id) {
            case R.id.five:
                n = 4;
                break;
            case R.id.four:
                n = 3;
                break;
            case R.id.one:
                break;
            case R.id.six:
                n = 5;
                break;
            case R.id.three:
                n = 2;
                break;
            case R.id.two:
                n = 1;
                break;
            default:
                startActivity(intent);

        }
        intent.putExtra("Num", n);

        startActivity(intent);

    }

    /**
     * Receives clicks from the six face views registered in onCreate.
     */
    @Override
    public void onClick(View v) {
        openClockFace(v);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digital_clocks_list);

        findViewById(R.id.one).setOnClickListener(this);
        findViewById(R.id.two).setOnClickListener(this);
        findViewById(R.id.three).setOnClickListener(this);
        findViewById(R.id.four).setOnClickListener(this);
        findViewById(R.id.five).setOnClickListener(this);
        findViewById(R.id.six).setOnClickListener(this);
        S8GenClock scale = (S8GenClock) findViewById(R.id.new_digital_S8clock);
        // The banner uses the 90-dp height size, is added to banner_container and then loaded.
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_90);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        class DelayedTask implements Runnable {
            @Override
            public void run() {
            }
        }


        (new Handler()).postDelayed(new DelayedTask(), 1000L);


    }

    @Override
    public void onDestroy() {
        // Releases the banner's resources; the null check covers an AdView that was never created.
        if (adView != null) adView.destroy();
        super.onDestroy();
    }


}
