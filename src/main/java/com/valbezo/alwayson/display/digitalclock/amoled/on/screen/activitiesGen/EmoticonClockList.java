/*
 * Shows a list of 22 emoji clock entries with a banner ad. Each tap goes through onClick to
 * EmojiClick, which opens EmojiGenClockAct with the entry's position, 0 to 21 in list order, as
 * the "Num" extra. That activity opens its pager at this page. The banner is added to
 * banner_container in onCreate and destroyed in onDestroy.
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

public class EmoticonClockList extends AppCompatActivity implements View.OnClickListener {
    /**
     * Banner created and loaded in onCreate and kept so onDestroy can release it.
     */
    private AdView adView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoji_clock_list);

        // This activity is the click listener for every entry, so all taps end in EmojiClick.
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
        findViewById(R.id.twelvee).setOnClickListener(this);
        findViewById(R.id.thirteen).setOnClickListener(this);
        findViewById(R.id.fourteen).setOnClickListener(this);
        findViewById(R.id.fifteen).setOnClickListener(this);
        findViewById(R.id.sexteen).setOnClickListener(this);
        findViewById(R.id.seventeen).setOnClickListener(this);
        findViewById(R.id.eighteen).setOnClickListener(this);
        findViewById(R.id.nineteen).setOnClickListener(this);
        findViewById(R.id.twenty).setOnClickListener(this);
        findViewById(R.id.twentyone).setOnClickListener(this);
        findViewById(R.id.twentytwo).setOnClickListener(this);

        // The banner is built in code and added to its container before loadAd is called.
        adView=new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_90);

        LinearLayout adContainer=(LinearLayout) findViewById(R.id.banner_container);

        adContainer.addView(adView);

        adView.loadAd();

    }

    /**
     * Translates the tapped view id into a page index by its position in the list: one gives 0,
     * twelvee gives 11 and twentytwo gives 21. Index 11 opens EmojiGenClockAct at page 11, which
     * is stored as style 24 on apply.
     */
    public void EmojiClick(View v){
        Intent intent = new Intent(EmoticonClockList.this, EmojiGenClockAct.class);
        int clockIndex=0;

        switch (v.getId()){
            case R.id.one:clockIndex=0;
                break;
            case R.id.two:clockIndex=1;
                break;
            case R.id.three:clockIndex=2;
                break;
            case R.id.four:clockIndex=3;
                break;
            case R.id.five:clockIndex=4;
                break;
            case R.id.six:clockIndex=5;
                break;
            case R.id.seven:clockIndex=6;
                break;
            case R.id.eight:clockIndex=7;
                break;
            case R.id.nine:clockIndex=8;
                break;
            case R.id.ten:clockIndex=9;
                break;
            case R.id.eleven:clockIndex=10;
                break;
            case R.id.twelvee:clockIndex=11;
                break;
            case R.id.thirteen:clockIndex=12;
                break;
            case R.id.fourteen:clockIndex=13;
                break;
            case R.id.fifteen:clockIndex=14;
                break;
            case R.id.sexteen:clockIndex=15;
                break;
            case R.id.seventeen:clockIndex=16;
                break;
            case R.id.eighteen:clockIndex=17;
                break;
            case R.id.nineteen:clockIndex=18;
                break;
            case R.id.twenty:clockIndex=19;
                break;
            case R.id.twentyone:clockIndex=20;
                break;
            case R.id.twentytwo:clockIndex=21;
                break;
                default:
                    startActivity(intent);
        }
        // The key must match the "Num" read in EmojiGenClockAct.onCreate.
        intent.putExtra("Num",clockIndex);
        startActivity(intent);
    }
    @Override
    public void onClick(View v) {

        EmojiClick(v);
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed together with the activity, before the superclass teardown.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
