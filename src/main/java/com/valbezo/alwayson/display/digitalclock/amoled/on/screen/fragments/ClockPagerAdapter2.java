/*
 * Supplies eight clock pages to a ViewPager. getCount reports eight, and getItem maps positions 0
 * to 7 to a new fragment of a different class each.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class ClockPagerAdapter2 extends FragmentPagerAdapter {
    int pageCount;

    public ClockPagerAdapter2(FragmentManager fm) {
        super(fm);
        // Must match the number of switch cases in getItem, or positions past the last case reach
        // the null return.
        pageCount = 8;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call. FragmentPagerAdapter asks for one only when the
        // FragmentManager holds none for that position.
        switch (position) {
            case 0:
                return new AnalogFaceFragment6();
            case 1:
                return new AnalogClockFragmentOne();
            case 2:
                return new AnalogClockFragmentTwo();
            case 3:
                return new AnalogClockFragment1();
            case 4:
                return new AnalogClockFragment2();
            case 5:
                return new AnalogClockFragment3();
            case 6:
                return new AnalogClockFragment4();
            case 7:
                return new AnalogFaceFragment5();
        }
        // Reached only for positions outside 0 to 7.
        return null;
    }

}
