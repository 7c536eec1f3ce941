/*
 * Shows eight clock previews and a banner ad; tapping a preview opens AnalogGenClockAct with that
 * preview's index. In onCreate, each preview gets its four drawables and click listener, and the
 * ad view is built, added to banner_container and loaded. onDestroy releases the ad view before
 * the activity is torn down.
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
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.GenAnaClock;

public class AnalogClockList extends AppCompatActivity {
    /**
     * Looked up by id from activity_analog_clock_list in onCreate, with each field matching the
     * layout id of the same number.
     */
    GenAnaClock clock1;
    GenAnaClock clock2;
    GenAnaClock clock3;
    GenAnaClock clock4;
    GenAnaClock clock5;
    GenAnaClock clock6;
    GenAnaClock clock7;
    GenAnaClock clock8;
    /**
     * Created and loaded in onCreate, released in onDestroy.
     */
    private AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analog_clock_list);
        // The cast throws ClassCastException if the layout puts a different view type under this
        // id, and a missing id leaves the field null, which makes the loadDrawables call below
        // throw.
        this.clock1 = (GenAnaClock) findViewById(R.id.clock1);
        this.clock2 = (GenAnaClock) findViewById(R.id.clock2);
        this.clock3 = (GenAnaClock) findViewById(R.id.clock3);
        this.clock4 = (GenAnaClock) findViewById(R.id.clock4);
        this.clock5 = (GenAnaClock) findViewById(R.id.clock5);
        this.clock6 = (GenAnaClock) findViewById(R.id.clock6);
        this.clock7 = (GenAnaClock) findViewById(R.id.clock7);
        this.clock8 = (GenAnaClock) findViewById(R.id.clock8);
        // A banner of the 90-pixel height class, made in code rather than declared in the layout.
        this.adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_90);

        ((LinearLayout) findViewById(R.id.banner_container)).addView(this.adView);
        // Loading starts after the ad view has been added to its container.
        this.adView.loadAd();
        // dial, hour hand, minute hand and second hand drawables
        this.clock1.loadDrawables(R.drawable.genft_face, 2131165360, 2131165361, 2131165432);
        // Previews share hand sets and differ mainly by dial: clock1, clock6, clock7 and clock8
        // pass identical hand ids, clock4 and clock5 match each other, and clock3 shares only its
        // second hand with those two.
        this.clock2.loadDrawables(R.drawable.genft_face_rd, 2131165363, 2131165364, 2131165362);
        this.clock3.loadDrawables(R.drawable.custom_gen_clock, 2131165302, 2131165303, 2131165357);
        this.clock4.loadDrawables(R.drawable.genft_analog_clock, 2131165355, 2131165356, 2131165357);
        this.clock5.loadDrawables(R.drawable.dailana_gen_5, 2131165355, 2131165356, 2131165357);
        this.clock6.loadDrawables(R.drawable.genova_ana1, 2131165360, 2131165361, 2131165432);
        this.clock7.loadDrawables(R.drawable.gen_ana2, 2131165360, 2131165361, 2131165432);
        this.clock8.loadDrawables(R.drawable.gen_ana3, 2131165360, 2131165361, 2131165432);
        // Each of the eight listeners is a separate anonymous class that differs only in the int
        // it puts under "Num".
        this.clock1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AnalogClockList.this, AnalogGenClockAct.class);
                // "Num" counts from 0 in the order clock1 to clock8. Keep it in step with the
                // loadDrawables order above.
                intent.putExtra("Num", 0);
                AnalogClockList.this.startActivity(intent);
            }
        });
        // The same pattern continues: clock2 sends 1, and so on up to clock8 with 7.
        this.clock2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AnalogClockList.this, AnalogGenClockAct.class);
                intent.putExtra("Num", 1);
                AnalogClockList.this.startActivity(intent);
            }
        });
        this.clock3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AnalogClockList.this, AnalogGenClockAct.class);
                intent.putExtra("Num", 2);
                AnalogClockList.this.startActivity(intent);
            }
        });
        this.clock4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AnalogClockList.this, AnalogGenClockAct.class);
                intent.putExtra("Num", 3);
                AnalogClockList.this.startActivity(intent);
            }
        });
        this.clock5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AnalogClockList.this, AnalogGenClockAct.class);
                intent.putExtra("Num", 4);
                AnalogClockList.this.startActivity(intent);
            }
        });
        this.clock6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AnalogClockList.this, AnalogGenClockAct.class);
                intent.putExtra("Num", 5);
                AnalogClockList.this.startActivity(intent);
            }
        });
        this.clock7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AnalogClockList.this, AnalogGenClockAct.class);
                intent.putExtra("Num", 6);
                AnalogClockList.this.startActivity(intent);
            }
        });
        this.clock8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AnalogClockList.this, AnalogGenClockAct.class);
                intent.putExtra("Num", 7);
                AnalogClockList.this.startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The null check covers an onCreate that threw before the ad view was assigned; destroy
        // runs before super.onDestroy.
        if (adView != null) adView.destroy();
        super.onDestroy();
    }
}
