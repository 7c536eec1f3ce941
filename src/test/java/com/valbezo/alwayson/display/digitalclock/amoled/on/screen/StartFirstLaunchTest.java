/*
 * Walks through the first-launch screens: terms, permissions and splash, checking what each stores
 * and which screen it opens next. The static helpers put Robolectric's system services into a
 * known state: the write-settings app op granted or refused, and the notification listener service
 * listed as running. next is also used by StartHomeTest. Most steps hand a result back to the
 * permission activity and then idle the main looper, so grants, results and idles must follow the
 * order in which the screen checks them.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen.PermissionDefaultAct;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen.SplashActivity;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen.StartGenAct;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen.TermsGenAct;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.GenNotiService;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartFirstLaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The permission screen reads this app op for the current uid and package; false stores
     * MODE_ERRORED, which makes the screen ask for the grant.
     */
    static void allowWriteSettings(Application app, boolean allowed) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /**
     * Makes the activity manager report GenNotiService as running, which the permission screen
     * accepts as the listener being on. Calling it again replaces the whole list.
     */
    static void runListener(Application app) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, GenNotiService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(info));
    }

    /** The last app screen the activity started; system screens in the queue are skipped. */
    static String next(Activity activity) {
        String name = null;
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) name = i.getComponent().getClassName();
        }
        return name;
    }

    /**
     * The newest dialog must be an AlertDialog showing exactly this message; its positive button
     * is pressed and the dialog must then be closed.
     */
    private static void answer(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void termsShowTheAssetAndAcceptStoresDefaultsOnlyOnceTicked() throws Exception {
        TermsGenAct terms = Robolectric.buildActivity(TermsGenAct.class).setup().get();
        // The terms screen must start nothing and stay open until the user accepts.
        assertNull(next(terms));
        assertFalse(terms.isFinishing());
        TextView text = terms.findViewById(R.id.scrollText);
        // The asset text arrives asynchronously, so this polls for up to about a second, idling
        // each time.
        for (int i = 0; i < 100 && text.length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(text.getText().toString().startsWith("Privacy policy and terms of use"));
        AppPrefs prefs = new AppPrefs(app);
        // With the box unticked, a click must store none of the four flags. Once it is ticked, the
        // same click sets all four and opens the permission screen.
        terms.findViewById(R.id.btn_start).performClick();
        assertFalse(prefs.isPrivacyView() || prefs.isServiceEnabled() || prefs.getShowNotifications() || prefs.getMusicControl());
        ((CheckBox) terms.findViewById(R.id.checkbox)).setChecked(true);
        terms.findViewById(R.id.btn_start).performClick();
        assertTrue(prefs.isPrivacyView() && prefs.isServiceEnabled() && prefs.getShowNotifications() && prefs.getMusicControl());
        assertEquals(PermissionDefaultAct.class.getName(), next(terms));
    }

    @Test
    public void permissionScreenForwardsAtOnceWhenEveryGrantHolds() {
        // With phone state granted, the listener reported as running and write settings allowed,
        // the screen has nothing to ask and forwards to the splash as soon as it is set up.
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        runListener(app);
        allowWriteSettings(app, true);
        PermissionDefaultAct act = Robolectric.buildActivity(PermissionDefaultAct.class).setup().get();
        assertEquals(SplashActivity.class.getName(), next(act));
        assertTrue(act.isFinishing());
    }

    @Test
    public void allowAsksForEachMissingGrantInTurnAndForwardsOnlyAtTheEnd() {
        allowWriteSettings(app, false);
        PermissionDefaultAct act = Robolectric.buildActivity(PermissionDefaultAct.class).setup().get();
        ShadowActivity shadow = shadowOf(act);
        assertNull(next(act));
        // Grants are requested in turn: phone state first, then the listener, then write settings.
        act.findViewById(R.id.btn_allow).performClick();
        assertEquals("android.permission.READ_PHONE_STATE", shadow.getLastRequestedPermission().requestedPermissions[0]);
        // Discards what the click started for a result, so the next read returns the listener
        // settings intent.
        shadow.getNextStartedActivityForResult();

        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        // Request code 1 and grant result 0, which is PERMISSION_GRANTED, report the phone-state
        // grant back to the activity.
        act.onRequestPermissionsResult(1, new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{0});
        answer("Please enable notification listener permission.");
        ShadowActivity.IntentForResult listenerSettings = shadow.getNextStartedActivityForResult();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", listenerSettings.intent.getAction());
        // Request code 10 is the one the listener settings result comes back with.
        assertEquals(10, listenerSettings.requestCode);

        // Returning while the listener is still not running must not forward anywhere.
        shadow.receiveResult(listenerSettings.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(next(act));

        runListener(app);
        shadow.receiveResult(listenerSettings.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        answer("Please allow change system settings permission.");
        ShadowActivity.IntentForResult writeSettings = shadow.getNextStartedActivityForResult();
        // The write-settings screen is opened for this app through a package: URI.
        assertEquals("package:" + app.getPackageName(), writeSettings.intent.getDataString());
        assertNull(next(act));

        allowWriteSettings(app, true);
        // The screen forwards to the splash only once this last grant holds.
        shadow.receiveResult(writeSettings.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(SplashActivity.class.getName(), next(act));
    }

    @Test
    public void splashOpensHomeAfterFiveSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 4900 ms is still short of the five-second delay; 200 ms more passes it, after which the
        // splash opens home and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(next(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(StartGenAct.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }
}
