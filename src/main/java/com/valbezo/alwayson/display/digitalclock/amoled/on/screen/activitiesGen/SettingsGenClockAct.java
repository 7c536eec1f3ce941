/*
 * Runs the clock settings screen. It loads each option from AppPrefs into switches, checkboxes and
 * a seek bar, and writes the user's changes back through AppPrefs. It also starts or stops
 * OverlayGenService to match the stored enabled flag. When GenNotiService is not running, or
 * brightness cannot be written, it opens the matching system settings screen. onCreate loads
 * typefaces, builds the store and gives each widget its saved state before attaching that widget's
 * listener, so restoring state does not run the change handlers. onResume re-syncs the
 * notification switch with whether GenNotiService runs, since access may change while the user is
 * away.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.kyleduo.switchbutton.SwitchButton;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.GenNotiService;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.OverlayGenService;

public class SettingsGenClockAct extends Activity {
    /**
     * Labels styled by initTextViews: each view in a *MinuteText field gets regularTypeface and
     * each *SecondText view gets lightTypeface.
     */
    TextView brightnessSeekBarLabel, brightnessPercentText, flSecondText, adsMinuteText, daSecondText, daMinuteText,
                            abMinuteText, batteryMinuteText, batterySecondText,sdlSecondText, sdlMinuteText,adsSecondText, abSecondText
                            , mcMinuteText, mcSecondText, flMinuteText, dtMinuteText, dtSecondText, statusSecondText, notificationSecondText,
                            statusMinuteText, notificationMinuteText, amoledTurnText, amoledTurnSubText ;
    /**
     * Loaded from assets in onCreate. They must exist before initTextViews and the charge labels
     * apply them.
     */
    Typeface regularTypeface, lightTypeface;
    Button brightnessButton, chargingButton;
    SwitchButton notificationSwitch, batterySwitch, singleTapSwitch, doubleTapSwitch, flipSwitch, musicControlSwitch,
            batteryModeSwitch, lockedSwitch;
    /**
     * The three charging options, made to act as a single-choice group by the listeners in
     * setupChargingOptions.
     */
    CheckBox chargeCheckBox1, chargeCheckBox2, chargeCheckBox3;
    /**
     * Tell whether each collapsible panel is showing. The toggle methods read them, and each
     * panel's OK and Cancel handlers reset them to false when they hide the panel.
     */
    boolean brightnessPanelOpen = false;
    boolean chargingPanelOpen = false;
    /**
     * Set when the user is sent to the notification-listener settings screen. onResume clears it
     * once GenNotiService is found running.
     */
    boolean awaitingNotificationAccess = false;
    /**
     * Created in onCreate before any widget is restored, since every restore and every handler
     * reads or writes through it.
     */
    AppPrefs settingsStore ;
    /**
     * Looked up again on each setupBrightnessPanel call, as are the label, resolver and window
     * fields below.
     */
    SeekBar brightnessSeekBar;
    RelativeLayout brightnessPanel, chargingPanel, brightnessContainer, chargingContainer;
    /**
     * Raw brightness on the 0 to 255 scale the seek bar uses. It stays 0 until
     * setupBrightnessPanel reads the system value, and drag updates keep it at 20 or more.
     */
    int brightness;
    ContentResolver contentResolver;
    Window window;
    /**
     * Brightness as a whole percent of 255, shown beside the seek bar and saved by the panel's OK
     * button. It holds 50 until onProgressChanged first runs.
     */
    int brightnessLevel = 50;
    TextView brightnessPercentLabel;
    /**
     * Pending charging option, 1 to 3, set by the checkbox group. Only the charging panel's OK
     * button writes it to the store.
     */
    int chargingMode = 1;
    SwitchButton overlaySwitch, fingerSwitch;
    TextView chargeLabel1, chargeLabel2, chargeLabel3 ;
    /**
     * Banner loaded in onCreate and released in onDestroy.
     */
    AdView adView ;

    /**
     * Returns true when a running service's component class name equals serviceClass's name.
     * Returns false when there is no ActivityManager or nothing matches. From Android O on,
     * getRunningServices reports only the caller's own services, which covers the services of this
     * app that are looked up here.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as isServiceRunning, fixed to GenNotiService. Its result serves as the test for
     * notification access and drives the notification and music-control switches.
     */
    private boolean isNotificationServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (GenNotiService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * On Android O and later the service is started with startForegroundService, which requires it
     * to move itself to the foreground soon after. Earlier versions use startService. The enabled
     * flag is stored true, so onCreate restarts the service on a later launch if it is not
     * running.
     */
    private void startOverlayService() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Start the foreground service for Android O and above
            startForegroundService(new Intent(this, OverlayGenService.class));
        } else {
            // Start the service normally for older devices
            startService(new Intent(this, OverlayGenService.class));
        }
        settingsStore.setServiceEnabled(true);
    }

    /**
     * Binds each label and sets its typeface. regularTypeface and lightTypeface must already be
     * loaded, which is why onCreate calls this after creating them.
     */
    private void initTextViews() {
        brightnessSeekBarLabel = findViewById(R.id.txt_bright_seekbar);
        brightnessSeekBarLabel.setTypeface(regularTypeface);

        brightnessPercentText = findViewById(R.id.txtPercentage);
        brightnessPercentText.setTypeface(regularTypeface);

        sdlMinuteText = findViewById(R.id.sdlM);
        sdlMinuteText.setTypeface(regularTypeface);
        sdlSecondText = findViewById(R.id.sdlS);
        sdlSecondText.setTypeface(lightTypeface);

        adsMinuteText = findViewById(R.id.adsM);
        adsMinuteText.setTypeface(regularTypeface);
        adsSecondText = findViewById(R.id.adsS);
        adsSecondText.setTypeface(lightTypeface);

        daMinuteText = findViewById(R.id.daM);
        daMinuteText.setTypeface(regularTypeface);
        daSecondText = findViewById(R.id.daS);
        daSecondText.setTypeface(lightTypeface);

        abMinuteText = findViewById(R.id.abM);
        abMinuteText.setTypeface(regularTypeface);
        abSecondText = findViewById(R.id.abS);
        abSecondText.setTypeface(lightTypeface);

        mcMinuteText = findViewById(R.id.mcM);
        mcMinuteText.setTypeface(regularTypeface);
        mcSecondText = findViewById(R.id.mcS);
        mcSecondText.setTypeface(lightTypeface);

        flMinuteText = findViewById(R.id.flM);
        flMinuteText.setTypeface(regularTypeface);
        flSecondText = findViewById(R.id.flS);
        flSecondText.setTypeface(lightTypeface);

        dtMinuteText = findViewById(R.id.dtM);
        dtMinuteText.setTypeface(regularTypeface);
        dtSecondText = findViewById(R.id.dtS);
        dtSecondText.setTypeface(lightTypeface);

        statusMinuteText = findViewById(R.id.stM);
        statusMinuteText.setTypeface(regularTypeface);
        statusSecondText = findViewById(R.id.stS);
        statusSecondText.setTypeface(lightTypeface);

        batteryMinuteText = findViewById(R.id.batM);
        batteryMinuteText.setTypeface(regularTypeface);
        batterySecondText = findViewById(R.id.batS);
        batterySecondText.setTypeface(lightTypeface);

        notificationMinuteText = findViewById(R.id.notiM);
        notificationMinuteText.setTypeface(regularTypeface);
        notificationSecondText = findViewById(R.id.notiS);
        notificationSecondText.setTypeface(lightTypeface);

        amoledTurnText = findViewById(R.id.amoledTurn);
        amoledTurnText.setTypeface(regularTypeface);
        amoledTurnSubText = findViewById(R.id.amoledTurnSub);
        amoledTurnSubText.setTypeface(lightTypeface);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws. With the
        // fullscreen flag, it removes both the title bar and the status bar on this screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.act_settings_clock);

        //ads initialization
        adView = findViewById(R.id.bannerAdView);
        // A default request with no extra targeting starts loading the banner at once.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        regularTypeface = Typeface.createFromAsset(getAssets(), "regular_4.otf");
        lightTypeface = Typeface.createFromAsset(getAssets(), "regular5.otf");

        // Must follow the typeface loads above, because it applies them.
        initTextViews();

        settingsStore = new AppPrefs(SettingsGenClockAct.this);

        // Both switches come from the SwitchButton library. setCheckedImmediately sets their state
        // without the slide animation.
        overlaySwitch = findViewById(R.id.switch_button);
        fingerSwitch = findViewById(R.id.fingerSwitch);
        // Brings the overlay switch and service in line with the stored flag. If the flag is off,
        // a service still running is stopped. If it is on, a missing service is started and
        // setInCall(false) is stored. The listener is only registered afterwards, so these state
        // changes do not reach it.
        if (!settingsStore.isServiceEnabled()) {
            overlaySwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#E8E6E7")));
            overlaySwitch.setThumbColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
            overlaySwitch.setCheckedImmediately(false);
            if(isServiceRunning(OverlayGenService.class)){
                stopOverlayService();
            }
        }else if(settingsStore.isServiceEnabled()) {
            overlaySwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#1858FF")));
            overlaySwitch.setThumbColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
            overlaySwitch.setCheckedImmediately(true);

            if (!isServiceRunning(OverlayGenService.class)) {
                startOverlayService();
                // Reset only when the service is started here, not when it was already running.
                settingsStore.setInCall(false);
            }
        }

        // Restores the finger switch with the same two track colors its listener uses for on and
        // off.
        if (!settingsStore.isFingerScanner()) {
            fingerSwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#E8E6E7")));
            fingerSwitch.setThumbColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
            fingerSwitch.setCheckedImmediately(false);
        } else if (settingsStore.isFingerScanner()) {
            fingerSwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#1858FF")));
            fingerSwitch.setThumbColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
            fingerSwitch.setCheckedImmediately(true);
        }

        // From here on each toggle starts or stops the service. Those methods also store the
        // enabled flag, so the flag follows the switch.
        overlaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    overlaySwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#1858FF")));
                    overlaySwitch.setThumbColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
                    startOverlayService();

                } else {
                    overlaySwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#E8E6E7")));
                    overlaySwitch.setThumbColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
                    stopOverlayService();
                }
            }
        });

        // Stores the new finger-scanner flag at once. No service or permission is involved.
        fingerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    fingerSwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#1858FF")));
                    fingerSwitch.setThumbColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
                    settingsStore.setFingerScanner(true);

                } else {
                    fingerSwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#E8E6E7")));
                    fingerSwitch.setThumbColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
                    settingsStore.setFingerScanner(false);
                }
            }});

        // The checkbox listeners are attached later, in setupChargingOptions. So the setChecked
        // calls below only restore the stored option and do not run them.
        chargeCheckBox1 = findViewById(R.id.btn_charge1);
        chargeCheckBox2 = findViewById(R.id.btn_charge2);
        chargeCheckBox3 = findViewById(R.id.btn_charge3);
        chargeLabel1 = findViewById(R.id.txt_charg1);
        chargeLabel2 = findViewById(R.id.txt_charg2);
        chargeLabel3 = findViewById(R.id.txt_charg3);
        chargeLabel1.setTypeface(lightTypeface);
        chargeLabel2.setTypeface(lightTypeface);
        chargeLabel3.setTypeface(lightTypeface);
        notificationSwitch = findViewById(R.id.btn_noti);
        singleTapSwitch = findViewById(R.id.btn_single_tap);
        doubleTapSwitch = findViewById(R.id.btn_double_tap);
        flipSwitch = findViewById(R.id.btn_filing);
        batterySwitch = findViewById(R.id.btn_battery);
        musicControlSwitch = findViewById(R.id.btn_music_controll);
        batteryModeSwitch = findViewById(R.id.btn_batterymod);
        brightnessButton = findViewById(R.id.btn_brightness);
        chargingButton = findViewById(R.id.btn_charg_opt);
        chargingPanel = findViewById(R.id.rel_charg_opt);
        chargingContainer = findViewById(R.id.rel_charg_cont);
        brightnessContainer = findViewById(R.id.rel_bright_cont);
        brightnessPanel = findViewById(R.id.rel_brightness);

        // Restored in updateSwitchStates and wired in setupSwitchListeners with the other option
        // switches.
        lockedSwitch = findViewById(R.id.btn_locked);

        // Stored values 1, 2 and 3 each select exactly one checkbox and highlight its label. Any
        // other value leaves the checkboxes as the layout defines them. The pending choice starts
        // from the stored one, so OK without a change keeps it.
        chargingMode = settingsStore.getChargOptions();
        if(settingsStore.getChargOptions() == 1){
            chargeCheckBox1.setChecked(true);
            chargeCheckBox2.setChecked(false);
            chargeCheckBox3.setChecked(false);
            chargeLabel1.setTextColor(getResources().getColor(R.color.main_top_color));
            chargeLabel2.setTextColor(getResources().getColor(R.color.txtblack));
            chargeLabel3.setTextColor(getResources().getColor(R.color.txtblack));

        }else if(settingsStore.getChargOptions() == 2){
            chargeCheckBox1.setChecked(false);
            chargeCheckBox2.setChecked(true);
            chargeCheckBox3.setChecked(false);
            chargeLabel1.setTextColor(getResources().getColor(R.color.txtblack));
            chargeLabel2.setTextColor(getResources().getColor(R.color.main_top_color));
            chargeLabel3.setTextColor(getResources().getColor(R.color.txtblack));

        }else if(settingsStore.getChargOptions() == 3) {
            chargeCheckBox1.setChecked(false);
            chargeCheckBox2.setChecked(false);
            chargeCheckBox3.setChecked(true);
            chargeLabel1.setTextColor(getResources().getColor(R.color.txtblack));
            chargeLabel2.setTextColor(getResources().getColor(R.color.txtblack));
            chargeLabel3.setTextColor(getResources().getColor(R.color.main_top_color));
        }

        // Initialize switch states
        updateSwitchStates();

        // Set listeners for the notification switch
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The stored flag follows the switch at once. onResume later overwrites it with
                // whether GenNotiService is running.
                if (isChecked) {
                    settingsStore.setShowNotifications(true);
                    notificationSwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#1858FF")));
                } else {
                    settingsStore.setShowNotifications(false);
                    notificationSwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#E8E6E7")));
                }
                // Set default thumb color
                notificationSwitch.setThumbColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));

                // Without a running listener service, the system settings page opens so the user
                // can grant access. Turning the switch on or off both lead here.
                if (!isNotificationServiceRunning()) {
                    Intent notificationIntent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                    startActivity(notificationIntent);
                    awaitingNotificationAccess = true; // Set the flag to track user interaction with settings
                }
            }
        });

        // The row container and its arrow button toggle the same panel, so a tap on either opens
        // or closes it.
        brightnessContainer.setOnClickListener(view -> toggleBrightnessPanel());
        brightnessButton.setOnClickListener(view -> toggleBrightnessPanel());


        chargingContainer.setOnClickListener(view -> toggleChargingPanel());
        chargingButton.setOnClickListener(view -> toggleChargingPanel());


        setupSwitchListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Notification access can change while the user is in system settings. So the switch and
        // stored flag are re-derived from whether GenNotiService runs, whatever the user last
        // toggled.
        if (isNotificationServiceRunning()) {
            settingsStore.setShowNotifications(true);
            notificationSwitch.setCheckedImmediately(true);
            notificationSwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#1858FF")));
            notificationSwitch.setThumbColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
        } else if (!isNotificationServiceRunning()) {
            notificationSwitch.setCheckedImmediately(false);
            settingsStore.setShowNotifications(false);
            notificationSwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#E8E6E7")));
            notificationSwitch.setThumbColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
        }

        // Check if the user has just enabled the notification service
        if (awaitingNotificationAccess && isNotificationServiceRunning()) {
            // The block above already applied these values when the service runs, so the lasting
            // effect here is clearing awaitingNotificationAccess.
            settingsStore.setShowNotifications(true);
            notificationSwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#1858FF")));
            notificationSwitch.setThumbColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
            awaitingNotificationAccess = false; // Reset the flag after handling
        }
    }

    /**
     * Stops the overlay service and stores the enabled flag false, so onCreate keeps it stopped on
     * later launches. stopService on a service that is not running just returns false.
     */
    public void stopOverlayService() {
        stopService(new Intent(this, OverlayGenService.class));
        settingsStore.setServiceEnabled(false);

    }

    /**
     * Closing always works. On Android M and later, opening needs permission to write system
     * settings. Without it, only the system permission screen is launched and the panel stays
     * closed, so the user must tap again after granting. Each opening reruns setupBrightnessPanel,
     * so the bar shows the current system brightness.
     */
    public void toggleBrightnessPanel() {
        if (brightnessPanelOpen) {
            brightnessPanel.setVisibility(View.GONE);
            brightnessButton.setBackgroundResource(R.drawable.downgen);
            brightnessPanelOpen = false;

        } else {
            if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if(!Settings.System.canWrite(getApplicationContext())) {
                    try {
                        checkWriteSettingsPermission();
                    }
                    catch (Exception e)
                    {
                        // If launching the permission screen throws, the error is logged and the
                        // panel stays closed.
                        Log.i("bright","AdjustBrightness: error "+e.toString());
                        e.printStackTrace();
                    }
                }
                else{
                    brightnessPanel.setVisibility(View.VISIBLE);
                    brightnessButton.setBackgroundResource(R.drawable.upgenaro);
                    brightnessPanelOpen = true;
                    setupBrightnessPanel();
                }
            }
            else
            {
                brightnessPanel.setVisibility(View.VISIBLE);
                brightnessButton.setBackgroundResource(R.drawable.upgenaro);
                brightnessPanelOpen = true;
                setupBrightnessPanel();
            }

        }
    }



    /**
     * Wires the three checkboxes as a single-choice group, plus the OK and Cancel buttons. It runs
     * on every opening of the panel. Each set call replaces the previous listener rather than
     * adding another.
     */
    public void setupChargingOptions(){
        Button cancelButton, okButton;
        cancelButton = findViewById(R.id.btn_charg_cancel);
        okButton = findViewById(R.id.btn_charg_ok);
        okButton.setTypeface(lightTypeface);
        cancelButton.setTypeface(lightTypeface);

        chargeCheckBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking box 1 sets chargingMode to 1 and clears the others. Those
                // setChecked(false) calls fire the other boxes' listeners with isChecked false,
                // and those return at once. setChecked(true) on box 1 changes nothing, so there is
                // no recursion. Unchecking the chosen box matches no branch, leaving all three
                // clear while chargingMode keeps its value.
                if(isChecked){
                    chargingMode = 1;
                    chargeCheckBox1.setChecked(true);
                    chargeCheckBox2.setChecked(false);
                    chargeCheckBox3.setChecked(false);
                    chargeLabel1.setTextColor(getResources().getColor(R.color.main_top_color));
                    chargeLabel2.setTextColor(getResources().getColor(R.color.txtblack));
                    chargeLabel3.setTextColor(getResources().getColor(R.color.txtblack));


                }
            }
        });

        chargeCheckBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Same pattern as box 1, selecting option 2.
                if(isChecked) {
                    chargingMode = 2;
                    chargeCheckBox1.setChecked(false);
                    chargeCheckBox2.setChecked(true);
                    chargeCheckBox3.setChecked(false);
                    chargeLabel1.setTextColor(getResources().getColor(R.color.txtblack));
                    chargeLabel2.setTextColor(getResources().getColor(R.color.main_top_color));
                    chargeLabel3.setTextColor(getResources().getColor(R.color.txtblack));
                }

            }
        });

        chargeCheckBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same pattern as box 1, selecting option 3.
                if(isChecked) {
                    chargingMode = 3;
                    chargeCheckBox1.setChecked(false);
                    chargeCheckBox2.setChecked(false);
                    chargeCheckBox3.setChecked(true);
                    chargeLabel1.setTextColor(getResources().getColor(R.color.txtblack));
                    chargeLabel2.setTextColor(getResources().getColor(R.color.txtblack));
                    chargeLabel3.setTextColor(getResources().getColor(R.color.main_top_color));

                }
            }
        });


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The only place the pending choice reaches the store.
                settingsStore.setChargOptions(chargingMode);
                chargingPanel.setVisibility(View.GONE);
                chargingButton.setBackgroundResource(R.drawable.downgen);
                chargingPanelOpen = false;

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the panel without saving. chargingMode and the boxes keep the pending
                // pick, so a later OK still stores it.
                chargingPanel.setVisibility(View.GONE);
                chargingButton.setBackgroundResource(R.drawable.downgen);
                chargingPanelOpen = false;
            }
        });


    }

    /**
     * Opening reruns setupChargingOptions each time. Closing only hides the panel and leaves
     * chargingMode as it is.
     */
    public void toggleChargingPanel() {
        if (chargingPanelOpen) {
            chargingPanel.setVisibility(View.GONE);
            chargingButton.setBackgroundResource(R.drawable.downgen);
            chargingPanelOpen = false;
        } else {
            chargingPanel.setVisibility(View.VISIBLE);
            chargingButton.setBackgroundResource(R.drawable.upgenaro);
            chargingPanelOpen = true;
            setupChargingOptions();
        }
    }


    /**
     * Reads the current system brightness into the seek bar and label, then installs the handlers.
     * Dragging updates the label, releasing writes the value to system settings and to this
     * window, and OK saves the percentage to the store.
     */
    public void setupBrightnessPanel(){
        Button okButton, cancelButton;
        okButton = findViewById(R.id.btn_upd_dok);
        cancelButton = findViewById(R.id.btn_upd_dcancel);
        brightnessSeekBar = findViewById(R.id.seekBar);
        brightnessPercentLabel = findViewById(R.id.txtPercentage);
        brightnessPercentLabel.setText(brightnessLevel+" %");
        contentResolver = this.getContentResolver();
        window = this.getWindow();

        // 255 is the top of the system SCREEN_BRIGHTNESS range, so progress maps one to one onto
        // the setting. Arrow keys move it one step at a time.
        brightnessSeekBar.setMax(255);
        brightnessSeekBar.setKeyProgressIncrement(1);
        try {
            // If the setting is missing, the exception is logged and brightness keeps its earlier
            // value, which is 0 on first use.
            brightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            Log.e("Error", "Cannot access system brightness");
            e.printStackTrace();
        }
        brightnessSeekBar.setProgress(brightness);

        float progress = brightness;
        // Example: a system value of 128 gives 128 / 255 * 100 = 50.19, shown as 50 %. This
        // updates only the label; brightnessLevel is left as it was.
        float perc = (progress / (float) 255) * 100;
        int percentValue = (int) perc;
        brightnessPercentLabel.setText(percentValue+" %");


        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 to 20 is held as 20, so the lowest value ever written is 20. The
                // label then shows 7 %, since 20 / 255 * 100 = 7.84.
                if(progress <= 20){
                    brightness = 20;
                }else{
                    brightness = progress;
                }

                // Computed from the clamped value, not the raw progress. For example, a bar at 10
                // shows 7 % rather than 3 %.
                float perc = (brightness / (float) 255) * 100;
                brightnessLevel= (int) perc;
                brightnessPercentLabel.setText(brightnessLevel+" %");



            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Writing SCREEN_BRIGHTNESS needs the write-settings permission checked in
                // toggleBrightnessPanel on Android M and later. The write happens only on release,
                // not on each drag step.
                android.provider.Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // The window override takes a 0 to 1 fraction, for example 128 / 255 = 0.502. This
                // makes the change show on this screen at once.
                layoutParams.screenBrightness = brightness / (float) 255;
                window.setAttributes(layoutParams);



            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only hides the panel. A brightness already written on release stays in effect,
                // and nothing is saved to the store.
                brightnessPanel.setVisibility(View.GONE);
                brightnessButton.setBackgroundResource(R.drawable.downgen);
                brightnessPanelOpen = false;

            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the percentage, not the 0 to 255 value. For example, a bar at 200 saves
                // 78.
                settingsStore.setBrightness(brightnessLevel);
                brightnessPanel.setVisibility(View.GONE);
                brightnessButton.setBackgroundResource(R.drawable.downgen);
                brightnessPanelOpen = false;

            }
        });


    }

    /**
     * Restores the notification, music-control and other option switches from the store.
     * Notification and music control depend on GenNotiService running: without it, both are forced
     * off in the store as well as on screen. The colors here come from resources, while the
     * listeners use hex values.
     */
    public void updateSwitchStates() {
        if (isNotificationServiceRunning()) {
            // With access in place, the stored flag alone decides the switch state.
            if (settingsStore.getShowNotifications()) {
                notificationSwitch.setCheckedImmediately(true);
                notificationSwitch.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.main_top_color)));
                notificationSwitch.setThumbColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
            } else {
                notificationSwitch.setCheckedImmediately(false);
                notificationSwitch.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.indicator_2)));
                notificationSwitch.setThumbColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            }

            if (settingsStore.getMusicControl()) {
                musicControlSwitch.setCheckedImmediately(true);
                musicControlSwitch.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.main_top_color)));
            } else {
                musicControlSwitch.setCheckedImmediately(false);
                musicControlSwitch.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.indicator_2)));
            }
            musicControlSwitch.setThumbColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        } else {
            // Without a running listener service, both features are switched off and the stored
            // flags cleared. onResume or the switches' handlers can turn them on again later.
            settingsStore.setMusicControl(false);
            musicControlSwitch.setCheckedImmediately(false);
            musicControlSwitch.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.indicator_2)));
            musicControlSwitch.setThumbColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));

            settingsStore.setShowNotifications(false);
            notificationSwitch.setCheckedImmediately(false);
            notificationSwitch.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.indicator_2)));
            notificationSwitch.setThumbColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));

        }

        // The remaining switches follow their stored flags whatever the notification access.
        if (settingsStore.isSingleTapUnlock()) {
            singleTapSwitch.setCheckedImmediately(true);
            singleTapSwitch.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.main_top_color)));
        } else {
            singleTapSwitch.setCheckedImmediately(false);
            singleTapSwitch.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.indicator_2)));
        }
        singleTapSwitch.setThumbColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));

        if (settingsStore.getDoubleTapUnlock()) {
            doubleTapSwitch.setCheckedImmediately(true);
            doubleTapSwitch.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.main_top_color)));
        } else {
            doubleTapSwitch.setCheckedImmediately(false);
            doubleTapSwitch.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.indicator_2)));
        }
        doubleTapSwitch.setThumbColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));

        if (settingsStore.getFlingUnlock()) {
            flipSwitch.setCheckedImmediately(true);
            flipSwitch.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.main_top_color)));
        } else {
            flipSwitch.setCheckedImmediately(false);
            flipSwitch.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.indicator_2)));
        }
        flipSwitch.setThumbColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));

        if (settingsStore.isShowBattery()) {
            batterySwitch.setCheckedImmediately(true);
            batterySwitch.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.main_top_color)));
        } else {
            batterySwitch.setCheckedImmediately(false);
            batterySwitch.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.indicator_2)));
        }
        batterySwitch.setThumbColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));

        if (settingsStore.isBatteryMode()) {
            batteryModeSwitch.setCheckedImmediately(true);
            batteryModeSwitch.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.main_top_color)));
        } else {
            batteryModeSwitch.setCheckedImmediately(false);
            batteryModeSwitch.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.indicator_2)));
        }
        batteryModeSwitch.setThumbColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));

        if (settingsStore.isLocked()) {
            lockedSwitch.setCheckedImmediately(true);
            lockedSwitch.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.main_top_color)));
        } else {
            lockedSwitch.setCheckedImmediately(false);
            lockedSwitch.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.indicator_2)));
        }
        lockedSwitch.setThumbColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
    }

    /**
     * Attaches a handler to each option switch that stores the new flag and recolors the track. It
     * must run after updateSwitchStates, so that restoring state does not reach these handlers.
     */
    public void setupSwitchListeners() {
        singleTapSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    settingsStore.setSingleTapUnlock(true);
                    singleTapSwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#1858FF")));
                } else {
                    settingsStore.setSingleTapUnlock(false);
                    singleTapSwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#E8E6E7")));
                }
                singleTapSwitch.setThumbColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
            }
        });

        doubleTapSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    settingsStore.setDoubleTapUnlock(true);
                    doubleTapSwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#1858FF")));
                } else {
                    settingsStore.setDoubleTapUnlock(false);
                    doubleTapSwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#E8E6E7")));
                }
                doubleTapSwitch.setThumbColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
            }
        });

        flipSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    settingsStore.setFlingUnlock(true);
                    flipSwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#1858FF")));
                } else {
                    settingsStore.setFlingUnlock(false);
                    flipSwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#E8E6E7")));
                }
                flipSwitch.setThumbColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
            }
        });

        batterySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    settingsStore.setShowBattery(true);
                    batterySwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#1858FF")));
                } else {
                    settingsStore.setShowBattery(false);
                    batterySwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#E8E6E7")));
                }
                batterySwitch.setThumbColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
            }
        });

        batteryModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    settingsStore.setBatteryMode(true);
                    batteryModeSwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#1858FF")));
                } else {
                    settingsStore.setBatteryMode(false);
                    batteryModeSwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#E8E6E7")));
                }
                batteryModeSwitch.setThumbColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
            }
        });

        lockedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    settingsStore.setLocked(true);
                    lockedSwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#1858FF")));
                } else {
                    settingsStore.setLocked(false);
                    lockedSwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#E8E6E7")));
                }
                lockedSwitch.setThumbColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
            }
        });

        musicControlSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Without notification access, the user is sent to the listener settings screen
                // and onResume picks up the result. The store call in the running branch is then
                // overridden by the isChecked branch below, which alone decides the saved value.
                // For example, unchecking with access stores true, then false.
                if(isNotificationServiceRunning()) {
                    settingsStore.setMusicControl(true);

                }else {
                    Intent notificationIntent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                    startActivity(notificationIntent);
                    awaitingNotificationAccess = true;
                }
                if (isChecked) {
                    settingsStore.setMusicControl(true);
                    musicControlSwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#1858FF")));
                } else {
                    settingsStore.setMusicControl(false);
                    musicControlSwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#E8E6E7")));
                }
                musicControlSwitch.setThumbColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
            }
        });
    }

    /**
     * Returns true when writing system settings is allowed, which is always the case before
     * Android M. Otherwise it returns false and opens the system page for this package, named by a
     * package: URI, with request code 120.
     */
    public boolean checkWriteSettingsPermission() {
        boolean result = true;
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && !Settings.System.canWrite(getApplicationContext())) {
            result = false;
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 120);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
       // Closes the screen with finish() instead of the default back handling.
       finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        switch (requestCode) {
            case 120: {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    } else {
                    }

                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before super.onDestroy so its resources are released while the
        // activity still exists. The null check skips this when the view was never assigned.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
