/*
 * Home screen with a drawer menu, a privacy dialog and six cards that open clock screens, showing
 * an interstitial before some of them. Four cards and the settings menu item store a screen code
 * in targetScreen, then either show a loaded ad or open the screen at once. onResume requests a
 * fresh ad and installs a listener whose onAdClosed opens the screen for that code. onCreate also
 * starts the overlay service when AppPrefs has it enabled, builds the exit dialog used by back and
 * the menu, and sizes the content area to the screen height minus the status bar.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.OverlayGenService;

public class StartGenAct extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        Animation.AnimationListener {

    NavigationView navigationView;
    ImageView firstServiceButton;
    DrawerLayout drawerLayout;
    AppPrefs prefs;
    InterstitialAd interstitialAd;
    AlertDialog exitDialog;
    AlertDialog.Builder exitDialogBuilder;
    AlertDialog privacyDialog;
    AlertDialog.Builder privacyDialogBuilder;
    Typeface typeface;
    LinearLayout digitalCard;
    LinearLayout analogCard;
    LinearLayout sideCard;
    LinearLayout calendarCard;
    LinearLayout pictureCard;
    LinearLayout emoticonCard;
    ImageView drawerIcon;
    ImageView privacyIcon;
    TextView toolbarHeading;
    RelativeLayout contentLayout;
    Handler handler;
    InterstitialAdHelper interstitialHelper;
    /**
     * Screen code read by onAdClosed: 1 emoticon, 2 picture, 3 digital, 4 analog, 5 settings; the
     * starting value 0 opens nothing.
     */
    int targetScreen = 0;

    /**
     * Posted one second after onCreate and removed in onBackPressed and onDestroy, so a pending
     * post is dropped when the user backs out or the activity is destroyed.
     */
    private Runnable delayedTask = new Runnable() {
        @Override
        public void run() {

        }
    };

    /**
     * From Android O onward a background start must use startForegroundService, which obliges the
     * service to call startForeground soon after; older versions use plain startService.
     */
    private void startOverlayService() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, OverlayGenService.class));
        } else {
            startService(new Intent(this, OverlayGenService.class));
        }

    }

    /**
     * Builds a new dialog on each call and starts PrivacyTextLoader on its own thread before
     * showing it, so the dialog appears at once and its text arrives when the loader posts
     * PrivacyTextUpdater to the main thread.
     */
    private void showPrivacyDialog() {
        privacyDialogBuilder = new AlertDialog.Builder(StartGenAct.this);
        View dialogView = getLayoutInflater().inflate(R.layout.gen_privacy_dialog, null);
        privacyDialogBuilder.setView(dialogView);
        ScrollView scrollView = dialogView.findViewById(R.id.scrollEndDialog);
        scrollView.setScrollbarFadingEnabled(false);
        TextView dialogTextView = dialogView.findViewById(R.id.privacyData);
        StringBuilder builder = new StringBuilder();
        Thread thread = new Thread(new PrivacyTextLoader(StartGenAct.this, builder, dialogTextView));
        thread.start();
        try {
            // for custom transparent background
            privacyDialog = privacyDialogBuilder.create();
            // A transparent window background lets the inflated layout's own background show
            // instead of the default dialog frame.
            privacyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView privacyButton = dialogView.findViewById(R.id.privacyButton);
        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        } else
            privacyDialog.show();
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                privacyDialog.dismiss();
            }
        });
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Each branch handles one drawer item, and every path ends by closing the drawer and
        // returning true so the item shows as selected. External pages and the share sheet open
        // through implicit intents.
        int id = item.getItemId();

        if (id == R.id.nav_camera) {
            drawerLayout.closeDrawer(Gravity.START);
        } else if (id == R.id.more_apps) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example Studio");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else if (id == R.id.nav_gallery) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

        } else if (id == R.id.nav_slideshow) {
            // nav_slideshow reuses the exit confirmation, so that item works as Exit.
            exitDialog.show();

        } else if (id == R.id.nav_share) {
            // The shared text is the store page built from this app's own package name, offered
            // through a chooser.
            String shareUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Recommeded for you");
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
            Intent shareIntent = Intent.createChooser(sendIntent, "Share via");
            startActivity(shareIntent);
        } else if (id == R.id.nav_send) {
            String url = "https://app-maker.example/";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } else if (id == R.id.settings_amoled) {
            // Same flow as the cards: remember code 5, then either show the ad and let onAdClosed
            // open settings, or open settings now when no ad has loaded.
            targetScreen = 5;
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                Intent intent = new Intent(this, SettingsGenClockAct.class);
                startActivity(intent);
            }
        }
        drawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Looks up the platform dimen status_bar_height by name; getIdentifier returns 0 when it is
     * absent, so the method then returns 0 and no height is subtracted.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        Log.i("StartGenAct", "onAnimationEnd: Ended");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onBackPressed() {
        // Every back press drops the pending delayed task and releases the shared helper
        // interstitial before deciding what the press closes.
        if (handler != null)
            handler.removeCallbacks(delayedTask);
        if (interstitialHelper != null)
            interstitialHelper.releaseAd();

        // Looked up again here because the field is assigned inside onCreate's try block, which
        // may have stopped early.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes the first open thing in this order: the drawer, then the privacy dialog, and
        // otherwise it shows the exit dialog asking whether to finish.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        } else {
            exitDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity);
        // A no-argument Handler binds to the current thread's looper, which is the main looper
        // because onCreate runs on the UI thread.
        handler = new Handler();
        interstitialHelper = new InterstitialAdHelper();
        handler.postDelayed(delayedTask, 1000);
        //interstitial ad code goes here
        interstitialAd = new InterstitialAd(StartGenAct.this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_id));
        // initialize Privacy Icon
        privacyIcon = findViewById(R.id.privacyIco);
        privacyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPrivacyDialog();
            }
        });
        // initialize Shared preferences
        prefs = new AppPrefs(this);
        // Starts the overlay service on each creation while the user has it enabled; the service
        // is started, not bound.
        if(prefs.isServiceEnabled())
        startOverlayService();
        // create a dialog for exit
        exitDialogBuilder = new AlertDialog.Builder(StartGenAct.this);
        // Non-cancelable, so outside taps and back do not close it; only the EXIT button, which
        // also finishes the activity, or the NO button dismiss it.
        exitDialogBuilder.setCancelable(false);
        exitDialogBuilder.setMessage("Are you sure you want to exit!!!");
        exitDialogBuilder.setPositiveButton("EXIT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                exitDialog.dismiss();
                finish();
            }
        });
        exitDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                exitDialog.dismiss();
            }
        });
        // Created once and reused by onBackPressed and the nav_slideshow item.
        exitDialog = exitDialogBuilder.create();
        // Any exception in this block is only logged, and every line after the failing one is
        // skipped, so later views may be left without listeners.
        try {
            typeface = Typeface.createFromAsset(getAssets(), "regular_4.otf");
            Typeface.createFromAsset(getAssets(), "regular5.otf");
            contentLayout = (RelativeLayout) findViewById(R.id.restLayout);
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            digitalCard = (LinearLayout) findViewById(R.id.cardDg);
            analogCard = (LinearLayout) findViewById(R.id.cardAI);
            sideCard = (LinearLayout) findViewById(R.id.cardEd);
            calendarCard = (LinearLayout) findViewById(R.id.cardCl);
            pictureCard = (LinearLayout) findViewById(R.id.cardPt);
            emoticonCard = (LinearLayout) findViewById(R.id.cardEj);
            drawerIcon = (ImageView) findViewById(R.id.drawerIco);

            drawerIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    drawerLayout.openDrawer(Gravity.START);
                }
            });
            // resize content layout to the screen height minus the status bar
            Point size = new Point();
            getWindowManager().getDefaultDisplay().getSize(size);
            int height = size.y;
            // The cast assumes contentLayout sits inside a LinearLayout. For example, a 1920 px
            // display with a 72 px status bar gives a height of 1848 px.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            params.height = height - getStatusBarHeight();
            //setting onClick listeners for Cards
            digitalCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        targetScreen = 3;
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            Intent intent = new Intent(StartGenAct.this,DigitalClocksList.class);
                            startActivity(intent);
                        }

                }
            });
            analogCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        targetScreen = 4;
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            Intent intent = new Intent(StartGenAct.this,AnalogClockList.class);
                            startActivity(intent);
                        }

                }
            });
            // The side and calendar cards skip the ad and open their screens directly.
            sideCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(StartGenAct.this, SideGenClockAct.class);
                    startActivity(intent);
                }
            });
            calendarCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(StartGenAct.this, CalenderGenClockAct.class);
                    startActivity(intent);
                }
            });
            pictureCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        targetScreen = 2;
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            Intent intent = new Intent(StartGenAct.this,PictureClockList.class);
                            startActivity(intent);
                        }

                }
            });
            emoticonCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        targetScreen = 1;
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            Intent intent = new Intent(StartGenAct.this,EmoticonClockList.class);
                            startActivity(intent);
                        }

                }
            });

            toolbarHeading = (TextView) findViewById(R.id.toolbar_heading);
            toolbarHeading.setTypeface(typeface);
            firstServiceButton = (ImageView) findViewById(R.id.btn_Firstservice);
            navigationView = (NavigationView) findViewById(R.id.drawerNavigation);
            navigationView.setNavigationItemSelectedListener(this);
            // Resets the stored in-call flag to false each time this screen is created.
            prefs.setInCall(false);
        } catch (Exception e) {
            Log.i("StartGenAct", "onCreate: " + e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching the listener stops a late onAdClosed from starting a screen from a destroyed
        // activity; the delayed task and the helper ad are cleared as in onBackPressed.
        if (interstitialAd != null) {
            interstitialAd.setAdListener((AdListener) null);
        }
        if (handler != null) {
            handler.removeCallbacks(delayedTask);
        }
        if (interstitialHelper != null) {
            interstitialHelper.releaseAd();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new request is made on every resume, so coming back from a list screen loads another
        // ad for the next tap; the listener is reinstalled each time with the same switch.
        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // open the screen that was chosen before the ad was shown
                switch (targetScreen) {
                    case 1:
                        Intent intent = new Intent(StartGenAct.this, EmoticonClockList.class);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(StartGenAct.this, PictureClockList.class);
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(StartGenAct.this, DigitalClocksList.class);
                        startActivity(intent);
                        break;
                    case 4:
                        intent = new Intent(StartGenAct.this, AnalogClockList.class);
                        startActivity(intent);
                        break;
                    case 5:
                        intent = new Intent(StartGenAct.this, SettingsGenClockAct.class);
                        startActivity(intent);
                    default:
                        break;
                }
            }
        });

    }

}
