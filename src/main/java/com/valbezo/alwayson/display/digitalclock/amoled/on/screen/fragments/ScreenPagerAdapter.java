/*
 * Pager adapter that maps each of 23 page positions to a newly constructed clock fragment, one
 * class per position. getCount returns pageCount, so the pager asks getItem only for positions 0
 * through 22, and each has its own case. FragmentPagerAdapter calls getItem only when the
 * FragmentManager does not already hold a fragment for that position.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class ScreenPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {


    /**
     * Must match the cases in getItem. A larger value makes the pager request positions that reach
     * the default branch, and a smaller one hides the last pages.
     */
    int pageCount = 23;

    public ScreenPagerAdapter(FragmentManager fm) {

        super(fm);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {

        // Case order sets page order; position 8, for example, is EmotiClockFragment.
        switch (position) {

            case 0:
                return new DigitalClockFragment();
            case 1:
                return new EmojiClockFragmentOne();
            case 2:
                return new EmojiClockFragmentTwo();
            case 3:
                return new EmotiFrag4Fragment();
            case 4:
                return new EmotiFrag5Fragment();
            case 5:
                return new EmotiFrag6Fragment();
            case 6:
                return new EmotiFrag7Fragment();
            case 7:
                return new EmotiFrag8Fragment();
            case 8:
                return new EmotiClockFragment();
            case 9:
                return new GenEmojiFragment10();
            case 10:
                return new EmotiClockFragment11();
            case 11:
                return new EmotiClockFragment12();
            case 12:
                return new EmotiClockFragment13();
            case 13:
                return new EmotiClockFragment14();
            case 14:
                return new EmotiClockFragment15();
            case 15:
                return new EmoticonClockFragment16();
            case 16:
                return new EmoticonClockFragment17();
            case 17:
                return new EmoticonClockFragment18();
            case 18:
                return new EmoticonClockFragment19();
            case 19:
                return new DigitalEmojiClockFragment20();
            case 20:
                return new DigitalEmojiClockFragment21();
            case 21:
                return new DigitalFaceFragment22();
            case 22:
                return new DigitalFaceFragment23();

            // Reached only for positions outside 0 to 22, which getCount keeps the pager from
            // requesting.
            default:
                return null;
        }
    }

}
