/*
 * Runs the app's start-up under Robolectric as a command-line program: main hands the nested Start
 * test to JUnit. Start puts the system-side state in place on Robolectric shadows, then builds
 * each activity from the launch intent onward. For each one it runs the main looper, accepts the
 * terms on that screen, and follows the intent the activity started. The chain must end at
 * StartGenAct, whose view tree is printed through the recursive dump and drawn into a PNG.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen.StartGenAct;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen.TermsGenAct;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.GenNotiService;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric: mvn -q test-compile exec:exec@launch
 * Does the host's part only (the user's grants in system settings, and the notification listener
 * bound once access is given) and the user's acceptance of the terms, then follows the activities
 * the app starts from the launcher activity to the home screen, printing each, and writes
 * target/home.png.
 */
public final class StartLauncher {
    /**
     * Runs Start through JUnitCore rather than a test runner so the exec goal can launch it; the
     * exit status is 0 only when the test passed.
     */
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(Start.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics mode is what lets root.draw paint real pixels into the bitmap; xhdpi is
     * twice mdpi density, so the 360x640 dp screen is 720x1280 pixels.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Start {
        @Test
        public void start() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
            shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                    Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
            ComponentName listener = new ComponentName(app, GenNotiService.class);
            shadowOf(app.getSystemService(NotificationManager.class)).setNotificationListenerAccessGranted(listener, true);
            // create() must come before bind(), so onCreate has run before onBind, as on a device.
            Robolectric.buildService(GenNotiService.class,
                    new Intent("android.service.notification.NotificationListenerService").setComponent(listener)).create().bind();
            // Lists the listener among ActivityManager's running services, so a getRunningServices
            // lookup finds it running.
            ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
            running.service = listener;
            shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));

            // Starts from the manifest's launcher activity; with none this is null, the loop never
            // runs and the final check fails.
            Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = null;
            while (next != null) {
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                activity = controller.get();
                System.out.println("screen: " + activity.getClass().getSimpleName());
                // Twenty-five 20 ms sleeps, each followed by running what is due, give work from
                // other threads about half a second to reach the main looper; idleFor then
                // advances the paused clock 6 seconds, running posts delayed up to then.
                for (int i = 0; i < 25; i++) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
                if (activity instanceof TermsGenAct) {
                    // the user's part: tick the box and press start
                    ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
                    activity.findViewById(R.id.btn_start).performClick();
                }
                // Takes and removes the oldest intent this activity started; only that one is
                // followed, and null ends the loop.
                next = shadowOf(activity).getNextStartedActivity();
                // Only a finishing activity is torn down; the rest stay alive as a back stack
                // would keep them.
                if (activity.isFinishing()) controller.pause().stop().destroy();
            }
            if (!(activity instanceof StartGenAct)) throw new AssertionError("home screen not reached");
            View root = activity.getWindow().getDecorView();
            dump(root, "  ");
            // Sized from the laid-out decor view; createBitmap throws if either side is 0.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and the target folder must already
            // exist.
            try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("home screen: target/home.png (" + root.getWidth() + "x" + root.getHeight() + ")");
        }

        /**
         * Prints one line per visible view, two more spaces per level; a view that is not VISIBLE
         * is skipped with its whole subtree.
         */
        private static void dump(View v, String indent) {
            if (v.getVisibility() != View.VISIBLE) return;
            // A view without an id has View.NO_ID, which is -1, so only positive ids are looked up
            // by name.
            String id = v.getId() > 0 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
            String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
            System.out.println(indent + v.getClass().getSimpleName() + id + text);
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
