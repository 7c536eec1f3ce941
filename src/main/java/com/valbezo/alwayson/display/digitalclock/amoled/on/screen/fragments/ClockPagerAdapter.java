/*
 * Supplies the pages of a view pager, creating one clock fragment per position in the fixed order
 * of getItem.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.fragments;

import androidx.fragment.app.Fragment;

/**
 * The switch in getItem() fixes the page order. pageCount must equal its number of cases: 11, for
 * positions 0 to 10.
 */
public class ClockPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    int pageCount = 11;

    public ClockPagerAdapter(androidx.fragment.app.FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:

                return new GenPicFragment1();

            case 1:

                return new PicClockFragment2();

            case 2:

                return new PicClockFragment3();

            case 3:

                return new PicClockFragment4();

            case 4:

                return new PicClockFragment5();

            case 5:

                return new PicClockFragment6();

            case 6:

                return new PictureClockFragment7();

            case 7:

                return new PictureClockFragment8();

            case 8:

                return new ClockFragment();

            case 9:

                return new GenPicFragment10();

            case 10:

                return new GenPicturePickerFragment();

            default:
                // The pager only requests positions below getCount(), so null comes back only for
                // an index outside 0 to 10.
                return null;
        }
    }
}
