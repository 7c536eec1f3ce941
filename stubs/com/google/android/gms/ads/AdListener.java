// Stand-in for Google Mobile Ads' AdListener (not served): the callbacks an ad would make.
package com.google.android.gms.ads;

/**
 * Only onAdClosed here; Google's AdListener also has onAdLoaded and other callbacks.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
