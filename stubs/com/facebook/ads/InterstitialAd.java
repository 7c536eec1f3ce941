// Stand-in for Facebook Audience Network's InterstitialAd (not served): no ad ever loads.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
