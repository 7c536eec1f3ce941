/*
 * Drives the overlay service under Robolectric by sending screen, boot and battery broadcasts and
 * then reading which activity or service the application was asked to start. setUp creates and
 * starts the service before each test, so its receivers are registered before any broadcast. Each
 * test then changes stored preferences between broadcasts, so the order of preference writes and
 * sends matters. The lock-screen check moves the paused main looper's clock forward, which lets
 * delayed launches be measured in milliseconds.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen.OnGenLockAct;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.OverlayGenService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DisplayServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppPrefs prefs;

    @Before
    public void setUp() {
        prefs = new AppPrefs(app);
        // startCommand(0, 1) passes no flags and start id 1. The service has to exist before any
        // broadcast in a test can reach it.
        Robolectric.buildService(OverlayGenService.class).create().startCommand(0, 1);
    }

    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        // Robolectric's main looper is paused, so this idle runs the receivers before the method
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves fake time forward by millis and then takes only the next started activity; any other
     * activity, or none, counts as false. Each call consumes the started-activity queue, so two
     * calls in a row measure back-to-back windows, for example 1900 ms and then 200 ms more.
     */
    private boolean lockStartedWithin(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Intent next = shadowOf(app).getNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(OnGenLockAct.class.getName());
    }

    private void setBattery(int level) {
        // Sent as a sticky broadcast so later reads still see it. With a scale of 100, level is
        // the percentage.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100));
    }

    @Test
    public void screenOffOpensTheLockScreenTwoSecondsLater() {
        send(Intent.ACTION_SCREEN_OFF);
        // No launch by 1900 ms but a launch by 2100 ms pins the delay at about two seconds.
        assertFalse(lockStartedWithin(1900));
        assertTrue(lockStartedWithin(200));
        assertTrue(prefs.getOverlayShown());
    }

    @Test
    public void screenOnBeforeTheDelayCancelsTheLaunch() {
        send(Intent.ACTION_SCREEN_OFF);
        // Screen-on arrives at 1000 ms, inside the two-second window, and the following 3000 ms
        // must pass with no launch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        send(Intent.ACTION_SCREEN_ON);
        assertFalse(lockStartedWithin(3000));
        assertFalse(prefs.getOverlayShown());
    }

    @Test
    public void callsAndChargingOptionsHoldTheLockScreenBack() {
        prefs.setInCall(true);
        send(Intent.ACTION_SCREEN_OFF);
        assertFalse(lockStartedWithin(3000));
        prefs.setInCall(false);

        // With charge option 2 the lock screen waits for the stored charging flag. With option 3
        // it stays back even though charging is still true from the step above.
        prefs.setChargOptions(2);
        send(Intent.ACTION_SCREEN_OFF);
        assertFalse(lockStartedWithin(3000));
        prefs.setChargingStatus(true);
        send(Intent.ACTION_SCREEN_OFF);
        assertTrue(lockStartedWithin(3000));

        prefs.setChargOptions(3);
        send(Intent.ACTION_SCREEN_OFF);
        assertFalse(lockStartedWithin(3000));
    }

    @Test
    public void batteryModeOpensTheLockScreenOnlyAbove30Percent() {
        prefs.setBatteryMode(true);
        // 80 out of 100 is above the 30 percent limit, so a launch follows; at 20 the same
        // screen-off broadcast starts nothing.
        setBattery(80);
        send(Intent.ACTION_SCREEN_OFF);
        assertTrue(lockStartedWithin(3000));
        setBattery(20);
        send(Intent.ACTION_SCREEN_OFF);
        assertFalse(lockStartedWithin(3000));
    }

    @Test
    public void bootStartsTheServiceOnlyWhenTheOverlayIsOn() {
        // Clears the service start from setUp so the first assertNull sees only what the boot
        // broadcast caused.
        shadowOf(app).clearStartedServices();
        send(Intent.ACTION_BOOT_COMPLETED);
        assertNull(shadowOf(app).getNextStartedService());
        prefs.setServiceEnabled(true);
        send(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(OverlayGenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
