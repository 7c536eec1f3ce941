/*
 * Gates entry to SplashActivity behind three grants: the phone-state runtime permission, a running
 * GenNotiService (used here as the sign that notification listener access is on), and
 * write-system-settings access. onCreate forwards straight to the splash when all three already
 * hold. Otherwise it shows the permission layout, and the allow button walks the grants in that
 * fixed order, stopping at the first one that is missing. Each missing grant is asked for through
 * a system request or a settings screen. The matching callback (onRequestPermissionsResult, or
 * onActivityResult with code 10 or 200) checks again and continues the chain. AppPrefs is used
 * only to remember that the manufacturer notice was acknowledged.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.GenNotiService;

public class PermissionDefaultAct extends AppCompatActivity {
    /**
     * Created in onCreate before any dialog can appear; showHuaweiDialog reads and writes its
     * acknowledged flag.
     */
    AppPrefs prefs;

    private boolean hasPhoneStatePermission() {
        return ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED;
    }

    private void showHuaweiDialog() {
        // Shown only when the manufacturer string matches, the brand does not match the second
        // string, and the notice was not acknowledged before. Tapping the button stores the flag
        // so later launches skip it; dismissing the dialog any other way leaves the flag unset.
        if ("huawei".equalsIgnoreCase(Build.MANUFACTURER) && !prefs.isHuaweiLocked() && !"google".equalsIgnoreCase(Build.BRAND)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Huawei Users");
            builder.setMessage("If you have Huawei phone and all features of this app doesn't work well then please put this app into Protected Apps. Thanks!");
            builder.setPositiveButton("Got It", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    prefs.setHuaweiLocked(true);
                }
            });
            builder.create().show();
        }
    }

    /**
     * Request code 10 links this settings screen to the first branch of onActivityResult, which
     * checks for the running service rather than reading the listener setting itself.
     */
    private void showNotificationListenerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Please enable notification listener permission.");
        builder.setCancelable(true);
        builder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                startActivityForResult(intent, 10);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * The package: URI opens the write-settings page for this app, and code 200 routes the return
     * to the second branch of onActivityResult.
     */
    private void showWriteSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Please allow change system settings permission.");
        builder.setCancelable(true);
        builder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 200);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Scans the running services for one whose class name equals GenNotiService; a null
     * ActivityManager counts as not running. Every step of the chain uses this as its notification
     * check.
     */
    private boolean isNotificationServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (GenNotiService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it fires request code 1
     * and returns false, so the caller stops and the flow resumes in onRequestPermissionsResult.
     */
    private boolean requestPhoneStatePermission() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_PHONE_STATE"}, 1);
            return false;
        }
        return true;
    }

    /**
     * Below API 23 write-settings access needs no runtime grant, so it counts as granted; from API
     * 23 on, Settings.System.canWrite decides. hasWriteSettingsAccess computes the same value.
     */
    public boolean isWriteSettingsAllowed() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(getApplicationContext())) {
            return true;
        }
        return false;
    }

    public boolean hasWriteSettingsAccess() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(getApplicationContext());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the listener settings with no running service shows a toast and keeps the
        // user here. Otherwise, after 100 ms, ensureWriteSettingsPermission either opens the
        // write-settings dialog or lets the splash start.
        if (requestCode == 10) {
            if (!isNotificationServiceRunning()) {
                Toast.makeText(getApplicationContext(), "Please allow Notification permission!!!", Toast.LENGTH_SHORT).show();
                return;
            }
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (ensureWriteSettingsPermission()) {
                        startActivity(new Intent(PermissionDefaultAct.this, SplashActivity.class));
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }
                }
            }, 100);
        } else if (requestCode == 200 && hasWriteSettingsAccess()) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    startActivity(new Intent(PermissionDefaultAct.this, SplashActivity.class));
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            }, 100);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new AppPrefs(this);
        // Fast path: when every grant already holds, the splash starts and this activity finishes
        // before any layout is inflated. The return keeps the rest of onCreate from running.
        if (hasPhoneStatePermission() && isNotificationServiceRunning() && isWriteSettingsAllowed()) {
            startActivity(new Intent(this, SplashActivity.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
            return;
        }
        setContentView(R.layout.act_permisson_start);
        showHuaweiDialog();
        // Any exception while wiring the button, such as a null view from findViewById, is printed
        // and onCreate carries on.
        try {
            findViewById(R.id.btn_allow).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The checks run in order, and the first missing grant opens its prompt; only
                    // when all three hold does the splash start. Example: phone state granted,
                    // service running, write access missing leads to showWriteSettingsDialog.
                    if (requestPhoneStatePermission()) {
                        if (isNotificationServiceRunning()) {
                            if (hasWriteSettingsAccess()) {
                                startActivity(new Intent(PermissionDefaultAct.this, SplashActivity.class));
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                finish();
                                return;
                            }
                            showWriteSettingsDialog();
                        } else {
                            showNotificationListenerDialog();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, and requestCode is not compared. After a grant with
        // the service running and write access present, this activity is relaunched so onCreate's
        // fast path forwards to the splash. A missing write grant opens its dialog instead, a
        // missing service opens the listener dialog, and a denial does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (isNotificationServiceRunning()) {
                if (ensureWriteSettingsPermission()) {
                    startActivity(new Intent(this, PermissionDefaultAct.class));
                    finish();
                }
            } else {
                showNotificationListenerDialog();
            }
        }
    }

    /**
     * Same test as hasWriteSettingsAccess, with the side effect of opening the write-settings
     * dialog when it fails; both remaining branches return true.
     */
    public boolean ensureWriteSettingsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getApplicationContext())) {
            showWriteSettingsDialog();
            return false;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return true;
        }
    }
}
