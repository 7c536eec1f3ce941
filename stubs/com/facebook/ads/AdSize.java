// Stand-in for Facebook Audience Network's AdSize (not served).
package com.facebook.ads;

public class AdSize {
    /**
     * Holds no width or height here, unlike Audience Network's AdSize.
     */
    public static final AdSize BANNER_HEIGHT_90 = new AdSize();

    private AdSize() {
    }
}
