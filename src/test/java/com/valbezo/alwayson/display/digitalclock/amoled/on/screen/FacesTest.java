/*
 * Checks the clock-face fragments served by the four pager adapters, plus the calendar fragment,
 * all hosted in a bare FragmentActivity. storeSettings gives every face its starting memo, text
 * colour and battery level; messages posted on the default EventBus then change the memo while a
 * face is shown. showPage builds a new ViewPager only when the adapter changes and finds pages by
 * the tag FragmentPagerAdapter gives them. Because of that, pageView only finds pages the pager
 * has already attached. Sticky events are removed after each test because the bus is process-wide
 * and would otherwise leak into the next test.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.event.MessageEvent;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.fragments.*;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacesTest {
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;
    private ViewPager pager;
    private AppPrefs prefs;

    @Before
    public void storeSettings() {
        // setup() takes the activity through create, start and resume, so fragment transactions
        // can commit at once.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        prefs = new AppPrefs(activity);
        prefs.setTextColor(Color.GREEN);
        prefs.setBottomText("memo");
        // Every face's battery text must begin with "57%" in assertFace.
        prefs.setBatteryLevel(57);
    }

    @After
    public void closeActivity() {
        controller.destroy();
        // The default EventBus outlives the activity; a sticky memo left behind would reach faces
        // built in later tests.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private Fragment showPage(FragmentPagerAdapter adapter, int position) {
        // Further positions of the same adapter reuse the pager. A new adapter gets a fresh pager
        // with a new id, and the old pager's adapter is dropped first.
        if (pager == null || pager.getAdapter() != adapter) {
            if (pager != null) {
                pager.setAdapter(null);
            }
            pager = new ViewPager(activity);
            // FragmentPagerAdapter needs a container id, and that id becomes part of every page's
            // fragment tag.
            pager.setId(View.generateViewId());
            activity.setContentView(pager);
            pager.setAdapter(adapter);
        }
        // Passing false turns off smooth scrolling, so one idle of the main looper finishes the
        // page change and attaches the fragments.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags pages as android:switcher:<container id>:<position>, so this
        // finds the fragment without going through the adapter.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
    }

    /**
     * Polls up to 300 times at 10 ms, about three seconds. It idles the main looper between sleeps
     * so work finished on other threads can post back, and fails if done is still false at the
     * end.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * getItem builds a new fragment on each call; only the classes are kept so their order can be
     * compared.
     */
    private static List<Class<?>> pages(FragmentPagerAdapter adapter) {
        Class<?>[] found = new Class<?>[adapter.getCount()];
        for (int i = 0; i < found.length; i++) {
            found[i] = adapter.getItem(i).getClass();
        }
        return Arrays.asList(found);
    }

    @Test
    public void pagerAdaptersGiveTheirFacesInOrder() {
        androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
        // DigitalGenClockAct.saveSelectedStyle stores 47, 1, 2, 0, 3, 88 for these positions
        assertEquals(Arrays.asList(DigiClockFragment6.class, DigitalClockFragment2.class,
                DigiFrag2Fragment.class, DigiFrag3Fragment.class, DigiFrag4Fragment.class,
                DigiClockFragment5.class), pages(new ClockPagerAdapter3(fm)));
        assertEquals(Arrays.asList(AnalogFaceFragment6.class, AnalogClockFragmentOne.class,
                AnalogClockFragmentTwo.class, AnalogClockFragment1.class, AnalogClockFragment2.class,
                AnalogClockFragment3.class, AnalogClockFragment4.class, AnalogFaceFragment5.class),
                pages(new ClockPagerAdapter2(fm)));
        assertEquals(Arrays.asList(GenPicFragment1.class, PicClockFragment2.class,
                PicClockFragment3.class, PicClockFragment4.class, PicClockFragment5.class,
                PicClockFragment6.class, PictureClockFragment7.class, PictureClockFragment8.class,
                ClockFragment.class, GenPicFragment10.class, GenPicturePickerFragment.class),
                pages(new ClockPagerAdapter(fm)));
        assertEquals(Arrays.asList(DigitalClockFragment.class, EmojiClockFragmentOne.class,
                EmojiClockFragmentTwo.class, EmotiFrag4Fragment.class, EmotiFrag5Fragment.class,
                EmotiFrag6Fragment.class, EmotiFrag7Fragment.class, EmotiFrag8Fragment.class,
                EmotiClockFragment.class, GenEmojiFragment10.class, EmotiClockFragment11.class,
                EmotiClockFragment12.class, EmotiClockFragment13.class, EmotiClockFragment14.class,
                EmotiClockFragment15.class, EmoticonClockFragment16.class,
                EmoticonClockFragment17.class, EmoticonClockFragment18.class,
                EmoticonClockFragment19.class, DigitalEmojiClockFragment20.class,
                DigitalEmojiClockFragment21.class, DigitalFaceFragment22.class,
                DigitalFaceFragment23.class), pages(new ScreenPagerAdapter(fm)));
    }

    /**
     * The face name is the assertion message, so a failure names the page. Some layouts use
     * txt_battery2 instead of txt_battery, and startsWith allows text after the percentage.
     */
    private void assertFace(String face, View view, String memo, int colour) {
        TextView bottom = view.findViewById(R.id.bottomHead);
        assertEquals(face, memo, bottom.getText().toString());
        assertEquals(face, colour, bottom.getCurrentTextColor());
        TextView battery = view.findViewById(R.id.txt_battery);
        if (battery == null) {
            battery = view.findViewById(R.id.txt_battery2);
        }
        assertTrue(face, battery.getText().toString().startsWith("57%"));
        assertEquals(face, colour, battery.getCurrentTextColor());
    }

    /**
     * Hold what the latest postMemo stored, so assertFace checks against it. They start equal to
     * what storeSettings writes.
     */
    private String memo = "memo";
    private int colour = Color.GREEN;

    // like the customise screens: store the new memo and colour, then post the memo
    private void postMemo(String text, int newColour) {
        memo = text;
        colour = newColour;
        prefs.setBottomText(text);
        prefs.setTextColor(newColour);
        // The memo travels in the event, but the colour is only in the preferences. A face must
        // therefore reread the preferences when the message arrives for the colour check to pass.
        MessageEvent event = new MessageEvent();
        event.setMessage(text);
        EventBus.getDefault().post(event);
    }

    /**
     * Only pages the pager has attached can be found, which is why this is used only for the
     * current position and the one beside it.
     */
    private View pageView(int position) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + position).getView();
    }

    // every face pager, then the calendar face in the pager's place
    private FragmentPagerAdapter[] faceAdapters() {
        androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
        return new FragmentPagerAdapter[]{new ClockPagerAdapter3(fm), new ClockPagerAdapter2(fm),
                new ClockPagerAdapter(fm), new ScreenPagerAdapter(fm)};
    }

    private CalendarFragment showCalendar() {
        CalendarFragment calendar = new CalendarFragment();
        // Replaces whatever is in the pager's container, so it must run after showPage has created
        // the pager. commitNow builds the view before returning.
        activity.getSupportFragmentManager().beginTransaction().replace(pager.getId(), calendar).commitNow();
        return calendar;
    }

    @Test
    public void everyFaceShowsStoredSettingsAndFollowsMessages() {
        // the clock view each digital page's style shows: 47, 1, 2, 0, 3, 88
        int[] digitalClocks = {R.id.newDigiVerticalText, R.id.new_digital_S8clock,
                R.id.DigitalClock01, R.id.new_digital_clock, R.id.digitalClock_show2,
                R.id.newDigiVerticalText};
        // Counts posts across all faces so each post has a new memo text. Odd steps use red and
        // even steps use green; for example, step 1 posts "memo 1" in red.
        int step = 0;
        for (FragmentPagerAdapter adapter : faceAdapters()) {
            for (int i = 0; i < adapter.getCount(); i++) {
                String face = showPage(adapter, i).getClass().getSimpleName();
                // the page beside it was just built from the stored settings
                for (int j = i; j <= Math.min(i + 1, adapter.getCount() - 1); j++) {
                    assertFace(face + " " + j, pageView(j), memo, colour);
                }
                // ++step runs before the colour is chosen, so the colour follows the new step
                // number.
                postMemo("memo " + ++step, step % 2 == 0 ? Color.GREEN : Color.RED);
                assertFace(face, pageView(i), memo, colour);
                // Only the digital pager has a clock view to check for each position, looked up by
                // the same index.
                if (adapter instanceof ClockPagerAdapter3) {
                    assertTrue(face, pageView(i).findViewById(digitalClocks[i]).isShown());
                }
            }
        }
        CalendarFragment calendar = showCalendar();
        assertFace("CalendarFragment", calendar.getView(), memo, colour);
        postMemo("calendar memo", Color.BLUE);
        assertFace("CalendarFragment", calendar.getView(), memo, colour);
    }

    @Test
    public void everyFaceTakesAStickyMemoWhenItsViewIsBuilt() {
        MessageEvent sticky = new MessageEvent();
        sticky.setMessage("sticky memo");
        // Posted before any face exists, so each face must pick it up when its view is built
        // rather than from a live post. The colour stays the green stored in storeSettings.
        EventBus.getDefault().postSticky(sticky);
        for (FragmentPagerAdapter adapter : faceAdapters()) {
            for (int i = 0; i < adapter.getCount(); i++) {
                Fragment page = showPage(adapter, i);
                assertFace(page.getClass().getSimpleName(), page.getView(), "sticky memo", colour);
            }
        }
        CalendarFragment calendar = showCalendar();
        assertFace("CalendarFragment", calendar.getView(), "sticky memo", colour);
    }

    @Test
    public void pickedPictureIsShownAndStoredOnApply() throws Exception {
        // Position 10 of ClockPagerAdapter is GenPicturePickerFragment, the last page in the order
        // checked above.
        Fragment picker = showPage(new ClockPagerAdapter(activity.getSupportFragmentManager()), 10);
        View view = picker.getView();
        ImageView photo = view.findViewById(R.id.photo_view);
        assertEquals(View.INVISIBLE, photo.getVisibility());

        view.findViewById(R.id.addImage).performClick();
        ShadowActivity shadow = shadowOf((Activity) activity);
        // The add button first asks for a permission. Granting it through the activity's callback
        // is what leads to the pick intent.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A 60 by 90 solid blue PNG is registered under a content URI, so the content resolver
        // returns these bytes when the fragment reads the picked picture.
        Bitmap image = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://faces.test/picked.png");
        shadowOf(activity.getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // The picture reaches the view asynchronously, so the test waits for a drawable before
        // checking visibility.
        idleUntil(() -> photo.getDrawable() != null);
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.cancelPicture).getVisibility());

        MessageEvent apply = new MessageEvent();
        apply.setSubtitle("apply");
        // A subtitle of "apply" makes the picker store the picture. The stored code is Base64 of
        // an image whose width must match the photo view's width.
        EventBus.getDefault().post(apply);
        String stored = prefs.getPictureCode();
        assertFalse(stored.isEmpty() || stored.equals("default"));
        byte[] bytes = Base64.decode(stored, Base64.DEFAULT);
        Bitmap saved = android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(photo.getWidth(), saved.getWidth());
    }
}
