/*
 * Shows eleven clock tiles and opens PicClockAct with a "Num" extra giving the tile's zero-based
 * position, which PicClockAct uses as its starting pager page. All tiles share one click handler.
 * A banner ad is loaded at creation and destroyed with the activity.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R;

public class PictureClockList extends AppCompatActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_clock_list);
        findViewById(R.id.one).setOnClickListener(this);
        findViewById(R.id.two).setOnClickListener(this);
        findViewById(R.id.three).setOnClickListener(this);
        findViewById(R.id.four).setOnClickListener(this);
        findViewById(R.id.five).setOnClickListener(this);
        findViewById(R.id.six).setOnClickListener(this);
        findViewById(R.id.seven).setOnClickListener(this);
        findViewById(R.id.eight).setOnClickListener(this);
        findViewById(R.id.nine).setOnClickListener(this);
        findViewById(R.id.ten).setOnClickListener(this);
        findViewById(R.id.eleven).setOnClickListener(this);
        // The banner is added to banner_container before it loads, and adView is kept in a field
        // so onDestroy can release it.
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_90);
        ((LinearLayout) findViewById(R.id.banner_container)).addView(adView);
        adView.loadAd();
    }

    @Override
    public void onClick(View view) {
        openClockFace(view);
    }

    /**
     * Maps each tile to its position, from one to 0 through eleven to 10; tile one leaves num at
     * 0. Example: tile four sends 3, so PicClockAct opens page 3, and applying there saves style
     * 37.
     */
    private void openClockFace(View view) {
        Intent intent = new Intent(this, PicClockAct.class);
        int id = view.getId();
        int num = 0;
        switch (id) {
            case R.id.eight:
                num = 7;
                break;
            case R.id.eleven:
                num = 10;
                break;
            case R.id.five:
                num = 4;
                break;
            case R.id.four:
                num = 3;
                break;
            case R.id.nine:
                num = 8;
                break;
            case R.id.one:
                break;
            case R.id.seven:
                num = 6;
                break;
            case R.id.six:
                num = 5;
                break;
            case R.id.ten:
                num = 9;
                break;
            case R.id.three:
                num = 2;
                break;
            case R.id.two:
                num = 1;
                break;
            default:
                startActivity(intent);
                break;
        }
        intent.putExtra("Num", num);
        startActivity(intent);
    }

    private AdView adView;

    @Override
    public void onDestroy() {
        // Destroying the banner here releases the ad view together with the activity.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
