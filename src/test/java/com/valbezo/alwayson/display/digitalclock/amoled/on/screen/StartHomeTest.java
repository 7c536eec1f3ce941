/*
 * Exercises the home activity. It checks the overlay service start on launch, the cards that open
 * each clock list, the navigation drawer's menu items, and the exit and privacy dialogs. Each test
 * builds a fresh home activity and reads started activities from the shadow queue, so every
 * assertion looks at the intent the click just before it produced. idle moves the paused main
 * looper forward by one second, which gives dialog and drawer callbacks time to run.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen.AnalogClockList;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen.CalenderGenClockAct;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen.DigitalClocksList;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen.EmoticonClockList;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen.PictureClockList;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen.SettingsGenClockAct;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen.SideGenClockAct;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen.StartGenAct;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.OverlayGenService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartHomeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private StartGenAct home() {
        // setup() runs create, start and resume, so the service start under test happens inside
        // this call.
        return Robolectric.buildActivity(StartGenAct.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the drawer's slide to its end, as the frames drawn meanwhile would. */
    private static void settle(DrawerLayout drawer) {
        // Idling first lets the slide begin; the single computeScroll steps it, and the second
        // idle delivers the drawer's resulting state.
        idle();
        drawer.computeScroll();
        idle();
    }

    @Test
    public void homeStartsTheOverlayServiceOnlyWhenEnabled() {
        home();
        // The first home is built with the service flag unset, so nothing is queued. The second
        // home, built after enabling it, queues the overlay service.
        assertNull(shadowOf(app).getNextStartedService());
        new AppPrefs(app).setServiceEnabled(true);
        home();
        assertEquals(OverlayGenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void eachCardOpensItsScreen() {
        StartGenAct home = home();
        // Cards and screens are paired by index. next drains the queue, so each check sees only
        // the click just made.
        int[] cards = {R.id.cardDg, R.id.cardAI, R.id.cardEd, R.id.cardCl, R.id.cardPt, R.id.cardEj};
        Class<?>[] screens = {DigitalClocksList.class, AnalogClockList.class, SideGenClockAct.class,
                CalenderGenClockAct.class, PictureClockList.class, EmoticonClockList.class};
        for (int i = 0; i < cards.length; i++) {
            home.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(), StartFirstLaunchTest.next(home));
        }
    }

    @Test
    public void drawerItemsOpenTheirIntentsAndDialogs() {
        StartGenAct home = home();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        Menu menu = ((NavigationView) home.findViewById(R.id.drawerNavigation)).getMenu();
        // The drawer icon opens the drawer at the start edge, and the nav_camera item closes it
        // again.
        home.findViewById(R.id.drawerIco).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        menu.performIdentifierAction(R.id.nav_camera, 0);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        menu.performIdentifierAction(R.id.settings_amoled, 0);
        // Each menu item queues one activity, read straight after it, so items and reads must stay
        // in step.
        assertEquals(SettingsGenClockAct.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        menu.performIdentifierAction(R.id.nav_gallery, 0);
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate item opens a store details page for this package, more apps opens a developer
        // page, and nav_send opens a view intent.
        assertTrue(rate.getDataString().endsWith("details?id=" + app.getPackageName()));
        menu.performIdentifierAction(R.id.more_apps, 0);
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().contains("/developer?id="));
        menu.performIdentifierAction(R.id.nav_send, 0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
        menu.performIdentifierAction(R.id.nav_share, 0);
        // The share intent is wrapped in an outer intent as its EXTRA_INTENT, as
        // Intent.createChooser does. The inner send intent's text ends with the package name.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(app.getPackageName()));

        menu.performIdentifierAction(R.id.nav_slideshow, 0);
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // Negative closes the dialog and keeps the activity open. Back then shows the same dialog
        // again, and positive finishes the activity.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(exit.isShowing() || home.isFinishing());
        home.onBackPressed();
        assertTrue(exit.isShowing());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void privacyDialogShowsTheAssetText() throws Exception {
        StartGenAct home = home();
        // The privacy icon opens a dialog whose text loads asynchronously from an asset. The loop
        // polls up to about a second for it, and back then closes the dialog.
        home.findViewById(R.id.privacyIco).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(R.id.privacyData);
        for (int i = 0; i < 100 && text.length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(text.getText().toString().startsWith("Privacy policy and terms of use"));
        home.onBackPressed();
        assertFalse(dialog.isShowing());
    }
}
