/*
 * Robolectric tests for the analog, emoji, picture, calendar and side clock screens. Each test
 * opens a screen, either by clicking a tile in its list activity or by starting it directly. It
 * then presses the apply control and checks the value persisted through AppPrefs and the
 * confirmation dialog.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen.AnalogClockList;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen.AnalogGenClockAct;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen.CalenderGenClockAct;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen.EmojiGenClockAct;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen.EmoticonClockList;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen.PicClockAct;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen.PictureClockList;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen.SideGenClockAct;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CustomClockScreensTest {

    /** Taps a tile of the list and starts the screen it asks for; checks the page the screen opens on. */
    private <T extends Activity> T openFromTile(Class<? extends Activity> listClass, int tileId, Class<T> screen,
            int expectedPage) {
        // The list activity is built, started and resumed, so its click handlers are live before
        // the tile is clicked.
        Activity list = Robolectric.buildActivity(listClass).setup().get();
        list.findViewById(tileId).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T act = Robolectric.buildActivity(screen, intent).setup().get();
        // Idles the main looper so that work the screen posts during start-up, such as moving the
        // pager, has run before the current page is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expectedPage, ((ViewPager) act.findViewById(R.id.container)).getCurrentItem());
        return act;
    }

    private void applyStores(Activity act, int styleId) {
        // A fresh AppPrefs is read after the click, so the check covers the stored value rather
        // than any state held by the activity.
        act.findViewById(R.id.applyDg).performClick();
        assertEquals(styleId, new AppPrefs(act).getClockStyle());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void analogTileOpensItsPageAndApplyStoresItsStyleThenDoneCloses() {
        // Example: analog tile clock2 opens page 4, and applying stores style 5.
        AnalogGenClockAct act = openFromTile(AnalogClockList.class, R.id.clock2, AnalogGenClockAct.class, 4);
        applyStores(act, 5);
        // no interstitial ever loads, so Done closes the screen itself
        Dialog done = ShadowDialog.getLatestDialog();
        // The latest dialog is still the one shown by apply, because the assertions in applyStores
        // open nothing new.
        done.findViewById(R.id.applyDone).performClick();
        assertFalse(done.isShowing());
        assertTrue(act.isFinishing());
    }

    @Test
    public void emojiTileOpensItsPageAndApplyStoresItsStyle() {
        // The emoji tile twelvee opens page 11, and applying stores style 24.
        EmojiGenClockAct act = openFromTile(EmoticonClockList.class, R.id.twelvee, EmojiGenClockAct.class, 11);
        applyStores(act, 24);
    }

    @Test
    public void pictureTileOpensItsPageAndApplyStoresItsStyle() {
        // The picture tile four opens page 3, and applying stores style 37.
        PicClockAct act = openFromTile(PictureClockList.class, R.id.four, PicClockAct.class, 3);
        applyStores(act, 37);
    }

    @Test
    public void calendarApplyStoresTheCalendarStyle() {
        // Started directly without an intent; applying stores style 20.
        CalenderGenClockAct act = Robolectric.buildActivity(CalenderGenClockAct.class).setup().get();
        applyStores(act, 20);
    }

    @Test
    public void sideScreenStoresTheChosenSideAndShowsItOnReopen() {
        SideGenClockAct act = Robolectric.buildActivity(SideGenClockAct.class).setup().get();
        // With nothing stored yet, the left side bar is visible.
        assertEquals(View.VISIBLE, act.findViewById(R.id.ll_left).getVisibility());
        act.findViewById(R.id.rightSideBar).performClick();
        assertEquals(1, new AppPrefs(act).getClockSide());

        // A second instance starts from stored prefs only, so the right side shown here proves the
        // value 1 was persisted.
        SideGenClockAct again = Robolectric.buildActivity(SideGenClockAct.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_right).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.ll_left).getVisibility());
        again.findViewById(R.id.leftSideBar).performClick();
        assertEquals(0, new AppPrefs(again).getClockSide());

        // Apply turns the side clock setting on and shows the confirmation dialog.
        again.findViewById(R.id.applyDg).performClick();
        assertTrue(new AppPrefs(again).getSideClock());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
