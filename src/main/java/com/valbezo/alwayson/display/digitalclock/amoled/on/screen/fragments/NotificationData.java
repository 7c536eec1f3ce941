/*
 * Carries one notification's labels, footer and image bytes between code that fills it and code
 * that displays it.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.fragments;

/**
 * Plain holder with no checks. setImageData keeps the caller's array itself, so later writes to
 * that array show through getImageData.
 */
public class NotificationData {
    /**
     * Package-private, so classes in this package can read or write the fields directly and bypass
     * the setters. Every field is null until set.
     */
    byte[] imageData;
    String label, secondaryLabel, footer;

    public void setLabel(String mLabel) {
        this.label = mLabel;
    }

    public void setImageData(byte[] mImageData) {
        this.imageData = mImageData;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public String getLabel() {
        return label;
    }

    public void setSecondaryLabel(String mSecondaryLabel) {
        this.secondaryLabel = mSecondaryLabel;
    }

    public String getSecondaryLabel() {
        return secondaryLabel;
    }

    public void setFooter(String mFooter) {
        this.footer = mFooter;
    }

    public String getFooter() {
        return footer;
    }
}
