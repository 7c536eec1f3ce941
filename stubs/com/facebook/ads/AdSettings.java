// Stand-in for Facebook Audience Network's AdSettings (not served).
package com.facebook.ads;

public class AdSettings {
    /**
     * Empty here; Audience Network's addTestDevice registers the hash as a test device.
     */
    public static void addTestDevice(String deviceIdHash) {
    }
}
