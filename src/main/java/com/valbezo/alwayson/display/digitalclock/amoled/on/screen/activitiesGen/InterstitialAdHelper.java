/*
 * Keeps one com.facebook.ads interstitial in a static field, so every helper instance shares it:
 * loadAd builds and starts loading an ad with the placement id from string resources, and
 * releaseAd destroys it and clears the field.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen;

import android.content.Context;

import com.facebook.ads.InterstitialAd;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R;

public class InterstitialAdHelper {
    static InterstitialAd interstitialAd;

    public void releaseAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    public void loadAd(Context context) {
        interstitialAd = new InterstitialAd(context, context.getResources().getString(R.string.facebook_interstitial_id));
        interstitialAd.loadAd();
    }
}
