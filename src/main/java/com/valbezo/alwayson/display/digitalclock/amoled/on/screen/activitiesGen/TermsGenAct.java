/*
 * First-run terms screen that starts loading the helper interstitial and, if AppPrefs says the
 * terms were already accepted, moves straight on to PermissionDefaultAct. Otherwise a worker
 * thread reads genprivacy.txt into the scroll view as HTML, and scrolling to the bottom ticks the
 * checkbox. The checkbox drives the accepted flag and the button's look. Once accepted, the button
 * saves default settings and opens PermissionDefaultAct.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSettings;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class TermsGenAct extends Activity {

    ScrollView scrollView;
    TextView termsText;
    BufferedReader reader = null;
    StringBuilder termsBuilder;
    InterstitialAdHelper interstitialHelper;
    AppPrefs prefs;
    TextView acceptButton;
    boolean accepted = false;
    CheckBox checkBox;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.termsconditions);
        prefs = new AppPrefs(this);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
        interstitialHelper = new InterstitialAdHelper();
        // The ad goes into InterstitialAdHelper's static field, where StartGenAct's own helper
        // instance can later release it.
        interstitialHelper.loadAd(TermsGenAct.this);
            // finish() does not return from onCreate, so the setup below still runs before the
            // activity closes.
            if(prefs.isPrivacyView()){
                startActivity(new Intent(this,PermissionDefaultAct.class));
                finish();
            }
        acceptButton = (TextView) findViewById(R.id.btn_start);

        scrollView = (ScrollView) findViewById(R.id.scrollEnd);
        termsText = (TextView) findViewById(R.id.scrollText);
        scrollView.setScrollbarFadingEnabled(false);
        termsBuilder = new StringBuilder();
        // Same read as PrivacyTextLoader: lines are joined without separators on a worker thread,
        // and the view is set on the main looper even after an IOException.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    reader = new BufferedReader(new InputStreamReader(getAssets().open("genprivacy.txt")));
                    String line = null;
                    while ( (line = reader.readLine()) != null)
                        termsBuilder.append(line);
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        termsText.setText(Html.fromHtml(termsBuilder.toString().trim()));

                    }
                });
            }
        });
        thread.start();
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                View view= scrollView.getChildAt(0);
                // diff is how far the content's bottom lies below the visible area. A child bottom
                // of 3000, viewport height of 1000 and scrollY of 2000 give 0, so the checkbox is
                // ticked at or past the end.
                int diff = (view.getBottom()-(scrollView.getHeight()+scrollView.getScrollY()));
                // this is end of scrollview
                if(diff<=0)checkBox.setChecked(true);
            }
        });
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acceptance turns on the service, notifications and music control and sets the
                // privacy flag, which makes later launches skip this screen at the check above.
                if(accepted){
                    // set Default values
                    prefs.setServiceEnabled(true);
                    prefs.setPrivacyView(true);
                    prefs.setShowNotifications(true);
                    prefs.setMusicControl(true);
                    startActivity(new Intent(TermsGenAct.this,PermissionDefaultAct.class));
                    finish();
                }
                else {
                    Toast.makeText(TermsGenAct.this, "Please accept terms & conditions. Thanks", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Assigned after the scroll listener is registered; scroll callbacks arrive only after
        // onCreate has returned, so checkBox is set by then.
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Ticks from scrolling and from taps both pass through here, and unticking clears
                // accepted again; both states keep white text and differ only in the background
                // drawable.
                accepted = isChecked;
                if(isChecked){
                    acceptButton.setTextColor(getResources().getColor(R.color.white));
                    acceptButton.setBackgroundResource(R.drawable.backfont_roundyes);
                }
                else{
                    acceptButton.setTextColor(getResources().getColor(R.color.white));
                    acceptButton.setBackgroundResource(R.drawable.backfont_round);
                }
            }
        });

    }

}
