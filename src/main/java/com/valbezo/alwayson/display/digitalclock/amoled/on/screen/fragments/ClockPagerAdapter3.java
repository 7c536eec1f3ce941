/*
 * Supplies a fixed set of six clock face fragments to a pager. Each page is created on demand from
 * its position.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Maps six pager positions to new digital clock fragments, in the order
 * DigitalGenClockAct.saveSelectedStyle maps positions to style ids (47, 1, 2, 0, 3, 88).
 */
public class ClockPagerAdapter3 extends FragmentPagerAdapter {
    /**
     * Set to 6 in the constructor and never changed. It must match the cases handled in getItem.
     */
    int pageCount;

    public ClockPagerAdapter3(FragmentManager fm) {
        super(fm);
        pageCount = 6;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            // Every call creates a new fragment. Positions outside 0–5 fall through to null, which
            // getCount keeps the pager from asking for.
            case 0:
                return new DigiClockFragment6();
            case 1:
                return new DigitalClockFragment2();
            case 2:
                return new DigiFrag2Fragment();
            case 3:
                return new DigiFrag3Fragment();
            case 4:
                return new DigiFrag4Fragment();
            case 5:
                return new DigiClockFragment5();
        }
        return null;
    }

}
