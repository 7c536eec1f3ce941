/*
 * Robolectric tests for the digital clock editor. They open it from a tile of DigitalClocksList,
 * then check the stored style, text colour and memo, the memo and colour shown on the visible
 * face, and the preview launch. visibleMemo finds the face fragment the pager currently shows, so
 * it reads what the user would see.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen.DigitalClocksList;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen.DigitalGenClockAct;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen.OnGenLockAct;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CustomDigitalClockTest {

    private DigitalGenClockAct openFromTile(int tileId) {
        DigitalClocksList list = Robolectric.buildActivity(DigitalClocksList.class).setup().get();
        list.findViewById(tileId).performClick();
        // The started intent is reused to build the editor, so any extras the tile put in it reach
        // the activity.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(DigitalGenClockAct.class.getName(), intent.getComponent().getClassName());
        DigitalGenClockAct act = Robolectric.buildActivity(DigitalGenClockAct.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    private TextView visibleMemo(DigitalGenClockAct act) {
        ViewPager pager = act.findViewById(R.id.container);
        // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<item id>, where the
        // item id is the position by default. Example: with the pager on item 4, the tag ends in
        // :4.
        Fragment face = act.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.container + ":" + pager.getCurrentItem());
        return face.getView().findViewById(R.id.bottomHead);
    }

    @Test
    public void tileOpensItsPageAndApplyStoresItsStyle() {
        DigitalGenClockAct act = openFromTile(R.id.two);
        // Tile two opens page 4, and applying there stores style 3.
        assertEquals(4, ((ViewPager) act.findViewById(R.id.container)).getCurrentItem());

        act.findViewById(R.id.applyDg).performClick();
        assertEquals(3, new AppPrefs(act).getClockStyle());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The dialog is dismissed first, so the second apply opens a new latest dialog rather than
        // reusing the old one.
        ShadowDialog.getLatestDialog().dismiss();
        act.findViewById(R.id.rel_s7).performClick();
        act.findViewById(R.id.applyDg).performClick();
        // Applying after the rel_s7 choice stores style 0.
        assertEquals(0, new AppPrefs(act).getClockStyle());
    }

    @Test
    public void pickedColourIsStoredAndTakenByTheFace() {
        DigitalGenClockAct act = openFromTile(R.id.one);
        act.findViewById(R.id.ll_show_popup).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirms the picker without changing its selection, so the value stored is the picker's
        // initial colour, which the test expects to be orange_border.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        int orange = ContextCompat.getColor(act, R.color.orange_border);
        assertEquals(orange, new AppPrefs(act).getTextColor());
        // The colour must reach both the stored prefs and the face the pager shows.
        assertEquals(orange, visibleMemo(act).getCurrentTextColor());
    }

    @Test
    public void memoIsStoredAndShownAndAnEmptyMemoClearsIt() {
        DigitalGenClockAct act = openFromTile(R.id.three);
        EditText memo = act.findViewById(R.id.writeText);
        act.findViewById(R.id.ll_clock).performClick();
        // The leading and trailing spaces show that the memo is stored and displayed trimmed: "
        // Gym at six " becomes "Gym at six".
        memo.setText("  Gym at six ");
        act.findViewById(R.id.applyWriteText).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Gym at six", new AppPrefs(act).getBottomText());
        assertEquals("Gym at six", visibleMemo(act).getText().toString());
        // After a memo is applied, the writing panel is hidden with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, act.findViewById(R.id.rel_write).getVisibility());

        act.findViewById(R.id.ll_clock).performClick();
        // An empty memo is stored as an empty string and clears the face text.
        memo.setText("");
        act.findViewById(R.id.applyWriteText).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", new AppPrefs(act).getBottomText());
        assertEquals("", visibleMemo(act).getText().toString());
    }

    @Test
    public void previewOpensTheDisplay() {
        DigitalGenClockAct act = openFromTile(R.id.four);
        act.findViewById(R.id.ll_clockPreview).performClick();
        // The next started activity after the preview click must be OnGenLockAct.
        assertEquals(OnGenLockAct.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }
}
