/*
 * Robolectric tests for OnGenLockAct, the display shown over the lock screen. Every test stores
 * clock style 2 first, then launches the activity and reads the fragment tagged "overlay" from the
 * framework fragment manager. They check which face is drawn, what unlocks it (gestures, volume
 * down, fingerprint, power changes), and the notification list fed by GenNotiService. The touch
 * helpers build MotionEvents with fixed x and times relative to uptime.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Fragment;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen.GenOverlayFragment;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen.OnGenLockAct;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen.SideClockFragment;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.GenNotiService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowNotificationListenerService;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DisplayLockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppPrefs prefs;

    @Before
    public void setUp() {
        prefs = new AppPrefs(app);
        // Style 2 selects the face that shows DigitalClock01 and hides new_digital_clock.
        prefs.setClockStyle(2);
    }

    private OnGenLockAct launch() {
        OnGenLockAct activity = Robolectric.buildActivity(OnGenLockAct.class).setup().get();
        // Idles the main looper so that work posted during start-up has run before the overlay
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment overlay(OnGenLockAct activity) {
        // Uses the framework fragment manager, not the AndroidX one, so the overlay is an
        // android.app.Fragment.
        return activity.getFragmentManager().findFragmentByTag("overlay");
    }

    private static void touch(View view, int action, long time, float y) {
        // Arguments: downTime 0, eventTime, action, x 100, y, metaState 0. Every event shares
        // downTime 0.
        MotionEvent event = MotionEvent.obtain(0, time, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        // Two 50 ms taps at one point with the second press 150 ms after the first, well inside
        // the platform's double-tap window.
        touch(view, MotionEvent.ACTION_DOWN, t, 500);
        touch(view, MotionEvent.ACTION_UP, t + 50, 500);
        touch(view, MotionEvent.ACTION_DOWN, t + 150, 500);
        touch(view, MotionEvent.ACTION_UP, t + 200, 500);
    }

    private static void fling(View view) {
        long t = SystemClock.uptimeMillis();
        // Moves up 500 px in 20 ms, from y 800 to 300, which is 25 px per ms, fast enough to count
        // as a fling.
        touch(view, MotionEvent.ACTION_DOWN, t, 800);
        touch(view, MotionEvent.ACTION_MOVE, t + 10, 600);
        touch(view, MotionEvent.ACTION_UP, t + 20, 300);
    }

    @Test
    public void showsTheStoredStyleOrTheSideClock() {
        // The sticky broadcast is sent before launch, so registering for battery changes returns
        // level 55 at once.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 55));
        prefs.setBottomText("memo");
        Fragment overlay = overlay(launch());
        assertTrue(overlay instanceof GenOverlayFragment);
        View view = overlay.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.DigitalClock01).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.new_digital_clock).getVisibility());
        // The overlay shows "55% " with a trailing space, while the side clock below shows "55%"
        // without it.
        assertEquals("55% ", ((TextView) view.findViewById(R.id.txt_battery)).getText().toString());
        assertEquals("memo", ((TextView) view.findViewById(R.id.txt_memo)).getText().toString());
        prefs.setShowBattery(false);
        // Each launch reads the stored settings again, so turning the battery off hides
        // rel_batteryo on the next launch.
        assertEquals(View.GONE, overlay(launch()).getView().findViewById(R.id.rel_batteryo).getVisibility());

        prefs.setSideClock(true);
        prefs.setClockSide(1);
        Fragment side = overlay(launch());
        // With the side clock on, the overlay is a SideClockFragment, and side 1 shows the right
        // bar.
        assertTrue(side instanceof SideClockFragment);
        assertEquals(View.VISIBLE, side.getView().findViewById(R.id.ll_right).getVisibility());
        assertEquals(View.GONE, side.getView().findViewById(R.id.ll_left).getVisibility());
        assertEquals("55%", ((TextView) side.getView().findViewById(R.id.txt_battery)).getText().toString());
    }

    @Test
    public void gesturesUnlockOnlyWhenTheirSettingIsOn() {
        prefs.setSingleTapUnlock(false);
        prefs.setDoubleTapUnlock(false);
        prefs.setFlingUnlock(false);
        OnGenLockAct activity = launch();
        View root = overlay(activity).getView();
        doubleTap(root);
        fling(root);
        // Idling one second lets any delayed tap handling run, so not finishing here means neither
        // gesture unlocked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.isFinishing());

        prefs.setDoubleTapUnlock(true);
        // The same view is reused, so the setting is read when the gesture happens, not at launch.
        doubleTap(root);
        assertTrue(activity.isFinishing());

        prefs.setFlingUnlock(true);
        // A new launch is needed because the previous activity is already finishing.
        activity = launch();
        fling(overlay(activity).getView());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void volumeDownClosesAndOtherKeysDoNot() {
        prefs.setOverlayShown(true);
        OnGenLockAct activity = launch();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(activity.isFinishing());
        // Only volume down finishes the activity, and it also clears the overlay-shown flag.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(activity.isFinishing());
        assertFalse(prefs.getOverlayShown());
    }

    @Test
    public void anAuthenticatedFingerprintUnlocks() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        prefs.setFingerScanner(true);
        prefs.setOverlayShown(true);
        // The fingerprint feature is enabled, and the shadow is configured after create but before
        // start and resume, so any check made in those steps sees hardware with one enrolled
        // fingerprint.
        ActivityController<OnGenLockAct> controller = Robolectric.buildActivity(OnGenLockAct.class).create();
        ShadowFingerprintManager fingerprint = Shadow.extract(controller.get().getSystemService(FingerprintManager.class));
        fingerprint.setIsHardwareDetected(true);
        fingerprint.setDefaultFingerprints(1);
        controller.start().resume();
        fingerprint.authenticationSucceeds();
        assertTrue(controller.get().isFinishing());
        assertFalse(prefs.getOverlayShown());
    }

    @Test
    public void powerChangesRecordChargingAndUnlockPerChargeOption() {
        prefs.setOverlayShown(true);
        OnGenLockAct activity = launch();
        // With the default charge option, connecting power records charging but keeps the display
        // open.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getChargingStatus());
        assertFalse(activity.isFinishing());

        // With option 2, disconnecting power unlocks; with option 3 below, connecting does.
        prefs.setChargOptions(2);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.getChargingStatus());
        assertTrue(activity.isFinishing());

        prefs.setChargOptions(3);
        prefs.setOverlayShown(true);
        activity = launch();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    private static Notification notification(Application app, String text) {
        // Builds a notification on channel "c" that carries only an icon and text.
        return new Notification.Builder(app, "c").setSmallIcon(R.drawable.app_logo).setContentText(text).build();
    }

    private static ListView awaitList(View view, int count) {
        ListView list = view.findViewById(R.id.grv_noti);
        // Polls until the adapter holds count rows, at most 300 rounds of 10 ms real sleep plus
        // 100 ms of looper time. The real sleep lets work outside the main looper progress, and
        // idling delivers its results.
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter().getCount() != count); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Fails here with the actual count if polling ran out.
        assertEquals(count, list.getAdapter().getCount());
        return list;
    }

    @Test
    public void postedNotificationsAreListedAndClearNotiCancelsOne() {
        prefs.setShowNotifications(true);
        GenNotiService service = Robolectric.buildService(GenNotiService.class).create().get();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, GenNotiService.class);
        // The service is listed as running, so code that checks running services finds it.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        ShadowNotificationListenerService listener = shadowOf(service);
        String first = listener.addActiveNotification(app.getPackageName(), 1, notification(app, "one"));
        listener.addActiveNotification(app.getPackageName(), 2, notification(app, "two"));

        View view = overlay(launch()).getView();
        ListView list = awaitList(view, 2);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.incrementNoti).getVisibility());

        app.sendBroadcast(new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE")
                .putExtra("command", "clearnoti").putExtra("idNotyRemove", first));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, service.getActiveNotifications().length);
        // The remove callback is invoked by hand with null to make the display refresh its list.
        service.onNotificationRemoved(null);
        awaitList(view, 1);

        for (int id = 3; id <= 6; id++) {
            listener.addActiveNotification(app.getPackageName(), id, notification(app, "more"));
        }
        service.onNotificationPosted(null);
        awaitList(view, 3);
        // Five notifications are active (2 and 3 to 6), three are listed, and the counter shows
        // the remaining 5 − 3 as "+2".
        assertEquals("+2", ((TextView) view.findViewById(R.id.incrementNoti)).getText().toString());
    }
}
