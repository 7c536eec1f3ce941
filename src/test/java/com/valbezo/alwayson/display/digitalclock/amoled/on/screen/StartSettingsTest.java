/*
 * Checks the clock settings screen under Robolectric by clicking its switches, checkboxes and
 * buttons and comparing the results with what AppPrefs reads back. Each test opens screens through
 * settings(), often again after changing prefs, to see what a newly opened screen makes of the
 * stored values. Helpers on StartFirstLaunchTest set the listener and write-settings grants first.
 * Those grants decide whether a click stores a value or opens a system settings page.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen.SettingsGenClockAct;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.OverlayGenService;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartSettingsTest {
    /**
     * Tests write and read through this AppPrefs on the same application the activities use;
     * Robolectric gives each test a new application, so nothing carries over between tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPrefs prefs = new AppPrefs(app);

    /**
     * Builds a new instance through create, start and resume on every call, so no earlier instance
     * is reused.
     */
    private SettingsGenClockAct settings() {
        return Robolectric.buildActivity(SettingsGenClockAct.class).setup().get();
    }

    @Test
    public void eachSwitchStoresItsFlag() {
        SettingsGenClockAct settings = settings();
        // The two arrays pair by index, so a switch and the flag it sets must sit at the same
        // position.
        int[] switches = {R.id.btn_single_tap, R.id.btn_double_tap, R.id.btn_filing, R.id.btn_battery,
                R.id.btn_batterymod, R.id.btn_locked, R.id.fingerSwitch};
        BooleanSupplier[] flags = {prefs::isSingleTapUnlock, prefs::getDoubleTapUnlock, prefs::getFlingUnlock, prefs::isShowBattery,
                prefs::isBatteryMode, prefs::isLocked, prefs::isFingerScanner};
        for (int i = 0; i < switches.length; i++) {
            SwitchButton button = settings.findViewById(switches[i]);
            // Clicking twice checks both directions and leaves the flag as it was before the next
            // switch.
            button.performClick();
            assertEquals(button.isChecked(), flags[i].getAsBoolean());
            button.performClick();
            assertEquals(button.isChecked(), flags[i].getAsBoolean());
        }
        // The other direction: a flag set in prefs shows as a checked switch on a newly opened
        // screen.
        prefs.setFingerScanner(true);
        assertTrue(((SwitchButton) settings().findViewById(R.id.fingerSwitch)).isChecked());
    }

    @Test
    public void notificationAndMusicNeedTheListener() {
        prefs.setShowNotifications(true);
        prefs.setMusicControl(true);
        SettingsGenClockAct settings = settings();
        // Both flags were set true, but with no listener running the opened screen has turned them
        // off.
        assertFalse(prefs.getShowNotifications() || prefs.getMusicControl());
        ((SwitchButton) settings.findViewById(R.id.btn_noti)).performClick();
        // Without listener access the click opens the system's notification listener settings
        // instead of storing a value.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());

        StartFirstLaunchTest.runListener(app);
        prefs.setShowNotifications(false);
        prefs.setMusicControl(true);
        settings = settings();
        // With the listener running, opening the screen turns notifications back on and shows
        // music control as on.
        assertTrue(prefs.getShowNotifications());
        assertTrue(((SwitchButton) settings.findViewById(R.id.btn_music_controll)).isChecked());
        ((SwitchButton) settings.findViewById(R.id.btn_music_controll)).performClick();
        assertFalse(prefs.getMusicControl());
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void overlaySwitchStartsAndStopsTheService() {
        SettingsGenClockAct settings = settings();
        SwitchButton overlay = settings.findViewById(R.id.switch_button);
        assertFalse(overlay.isChecked());
        overlay.performClick();
        assertTrue(prefs.isServiceEnabled());
        assertEquals(OverlayGenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        overlay.performClick();
        assertFalse(prefs.isServiceEnabled());
        assertEquals(OverlayGenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void chargingOptionIsStoredOnlyOnOk() {
        SettingsGenClockAct settings = settings();
        View panel = settings.findViewById(R.id.rel_charg_opt);
        settings.findViewById(R.id.btn_charg_opt).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        ((CheckBox) settings.findViewById(R.id.btn_charge2)).setChecked(true);
        // Checking the second box leaves the first unchecked, so the boxes act as one choice.
        assertFalse(((CheckBox) settings.findViewById(R.id.btn_charge1)).isChecked());
        settings.findViewById(R.id.btn_charg_cancel).performClick();
        // Cancel stores nothing, so the option is still 1, the value found before any choice was
        // made.
        assertEquals(1, prefs.getChargOptions());
        settings.findViewById(R.id.rel_charg_cont).performClick();
        ((CheckBox) settings.findViewById(R.id.btn_charge3)).setChecked(true);
        settings.findViewById(R.id.btn_charg_ok).performClick();
        assertEquals(3, prefs.getChargOptions());
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(((CheckBox) settings().findViewById(R.id.btn_charge3)).isChecked());
        settings = settings();
        settings.findViewById(R.id.btn_charg_opt).performClick();
        // Pressing OK without a change keeps 3, so the panel opens on the stored choice rather
        // than a default.
        settings.findViewById(R.id.btn_charg_ok).performClick();
        assertEquals(3, prefs.getChargOptions());
    }

    @Test
    public void brightnessNeedsWriteAccessAndStoresItsValues() throws Exception {
        StartFirstLaunchTest.allowWriteSettings(app, false);
        SettingsGenClockAct settings = settings();
        View panel = settings.findViewById(R.id.rel_brightness);
        settings.findViewById(R.id.btn_brightness).performClick();
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.intent.getAction());
        // Without write access the brightness button asks for the system page with request code
        // 120 and leaves the panel hidden.
        assertEquals(120, request.requestCode);
        assertEquals(View.GONE, panel.getVisibility());

        StartFirstLaunchTest.allowWriteSettings(app, true);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        settings.findViewById(R.id.rel_bright_cont).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        SeekBar seekBar = settings.findViewById(R.id.seekBar);
        assertEquals(128, seekBar.getProgress());
        // 128 of 255 is 50.2 and the later 20 of 255 is 7.8, so both shown percentages drop the
        // fraction.
        assertEquals("50 %", ((TextView) settings.findViewById(R.id.txtPercentage)).getText().toString());
        seekBar.setProgress(10);
        // setProgress does not call onStopTrackingTouch, so the test calls it to imitate the end
        // of a drag; progress 10 then gives a system brightness of 20.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(20, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals("7 %", ((TextView) settings.findViewById(R.id.txtPercentage)).getText().toString());
        settings.findViewById(R.id.btn_upd_dok).performClick();
        // OK stores the shown percentage, 7, not the raw brightness of 20; the default of -1 marks
        // a missing key.
        assertEquals(7, app.getSharedPreferences("BlockerPrefrences", Context.MODE_PRIVATE).getInt(AppPrefs.brightness, -1));
        assertEquals(View.GONE, panel.getVisibility());
    }
}
