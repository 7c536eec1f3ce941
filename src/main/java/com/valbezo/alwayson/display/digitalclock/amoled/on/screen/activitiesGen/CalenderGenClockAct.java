/*
 * Runs a screen for setting up a calendar clock face: it places CalendarFragment in the viewPager
 * container and overlays panels for editing bottom text and picking a text color. Both choices are
 * saved in AppPrefs and then posted as a MessageEvent on the default EventBus, text as the message
 * and color as the code. The apply handler turns the side clock off, stores clock style 20 and
 * shows a success dialog whose button closes the screen. Back presses first close whichever
 * overlay is shown, then show a loaded interstitial ad, whose close listener finishes the
 * activity, or finish directly.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.fragments.CalendarFragment;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.event.MessageEvent;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.ClockStyleSelector;
import color.picker.core.ColorPickerCallback;
import color.picker.core.ColorPickerView;
import color.picker.core.builder.ColorPickerDialog;
import color.picker.core.builder.ColorPickerListener;
import org.greenrobot.eventbus.EventBus;

public class CalenderGenClockAct
        extends AppCompatActivity {
    /**
     * Starts loading in onCreate so it may be ready by the final back press; onDestroy clears its
     * listener.
     */
    InterstitialAd interstitialAd;
    AppPrefs settings;
    LinearLayout linearClock;
    LinearLayout viewPagerContainer;
    LinearLayout clockLayout;
    LinearLayout clocksLayout;
    LinearLayout showPopupLayout;
    ImageView clockPreviewImage;
    TextView previewText;
    private Typeface typeface;
    private TextView titleText;
    private TextView captionText;
    /**
     * Starts at 1 and only resetToDefault changes it, to 20.
     */
    int currentValue = 1;
    RelativeLayout writeLayout;
    RelativeLayout colorLayout;
    ImageView cancelWriteImage;
    ImageView applyWriteImage;
    private EditText writeEditText;
    /**
     * Built in onCreate from the genexitdialog layout and shown by CalenderClockApply; it cannot
     * be cancelled, so only the applyDone text closes it.
     */
    AlertDialog applyDialog;
    AlertDialog.Builder builder;
    LottieAnimationView successAnim;
    TextView applyDoneText;

    public CalenderGenClockAct() {
    }

    /**
     * The View argument is unused; the side-clock flag is cleared before the style is written, and
     * the animation starts after the dialog is shown so it plays inside the visible dialog.
     */
    public void CalenderClockApply(View v) {
        settings.setSideClock(false);
        resetToDefault();
        applyDialog.show();
        successAnim.playAnimation();
    }

    public void CalenderClockCancel(View v) {
        finish();
    }

    /**
     * Overwrites both the field and the stored clock style with 20, whatever was chosen before.
     */
    public void resetToDefault() {
        currentValue = 20;
        settings.setClockStyle(currentValue);
    }

    /**
     * Checks run in a fixed order, color panel, then write panel, then the ad, so one press closes
     * at most one overlay. isShown is true only when the view and all its ancestors are visible
     * and attached.
     */
    @Override
    public void onBackPressed() {

        if (colorLayout.isShown()) {
            colorLayout.setVisibility(View.INVISIBLE);
        } else if (writeLayout.isShown()) {
            writeLayout.setVisibility(View.INVISIBLE);
        } else {
            // When the ad is shown the activity stays open until the ad's onAdClosed calls finish.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window must be set up before setContentView, or requestWindowFeature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar so the clock preview uses the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_calen_clock);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // Ties closing the ad to leaving the screen, so back, ad, close ends the activity.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });
        settings = new AppPrefs(CalenderGenClockAct.this);
        linearClock = (LinearLayout) findViewById(R.id.linear_clock);
        settings.getTextColor();

        clockLayout = (LinearLayout) findViewById(R.id.ll_clock);
        clocksLayout = (LinearLayout) findViewById(R.id.ll_clocks);
        showPopupLayout = (LinearLayout) findViewById(R.id.ll_show_popup);
        settings = new AppPrefs(this);

        new ClockStyleSelector();

        writeLayout = (RelativeLayout) findViewById(R.id.rel_write);
        cancelWriteImage = (ImageView) findViewById(R.id.cancelWriteText);
        applyWriteImage = (ImageView) findViewById(R.id.applyWriteText);
        writeEditText = (EditText) findViewById(R.id.writeText);
        colorLayout = (RelativeLayout) findViewById(R.id.rel_color);

        viewPagerContainer = findViewById(R.id.viewPager);

        // Adds CalendarFragment into the viewPager container; commit runs the add asynchronously
        // on the main thread.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        CalendarFragment fragment = new CalendarFragment();
        transaction.add(R.id.viewPager, fragment);
        transaction.commit();
        LayoutInflater inflate = getLayoutInflater();
        // Inflated with no parent because the dialog window becomes its parent once set as the
        // builder's view.
        View view = inflate.inflate(R.layout.genexitdialog, null);
        builder = new AlertDialog.Builder(CalenderGenClockAct.this);
        builder.setCancelable(false);
        builder.setView(view);

        successAnim = view.findViewById(R.id.success_anim);
        applyDoneText = view.findViewById(R.id.applyDone);
        try {
            builder.setView(view);

            applyDialog = builder.create();
            // A transparent window background leaves only the inflated layout's own drawing
            // visible, around the success animation.
            applyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        applyDoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyDialog.dismiss();
                finish();
            }
        });
        // Moves both overlays above their siblings; colorLayout is raised last, so it draws on top
        // when both share a parent.
        writeLayout.bringToFront();
        colorLayout.bringToFront();

        // Pre-fills the field only when stored text is non-empty, leaving the layout's default
        // otherwise.
        if (!settings.getBottomText().isEmpty()) {
            writeEditText.setText(settings.getBottomText());
        }
        cancelWriteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (writeLayout.isShown()) {
                    writeLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Any non-empty input is trimmed and saved: "  hi " is stored and posted as "hi", while "
        // " passes the length check and stores an empty string. An empty field stores and posts
        // null instead.
        applyWriteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String etext;
                MessageEvent messageEvent;
                if (writeEditText.getText().length() > 0) {
                    etext = writeEditText.getText().toString().trim();
                    settings.setBottomText(etext);
                    messageEvent = new MessageEvent();
                } else if (writeEditText.getText().toString().isEmpty()) {
                    Log.i("empty", "onClick: empty");
                    etext = null;
                    settings.setBottomText(null);
                    messageEvent = new MessageEvent();
                } else {
                    return;
                }
                messageEvent.setMessage(etext);

                // Subscribers on the default bus receive the new text. The field is then cleared,
                // which is why the clock click reloads the saved text.
                EventBus.getDefault().post(messageEvent);
                writeEditText.setText("");
                writeLayout.setVisibility(View.INVISIBLE);
            }
        });


        Typeface.createFromAsset(getAssets(), "regular_4.otf");
        // This face is applied to the preview, title and caption texts below.
        this.typeface = Typeface.createFromAsset(getAssets(), "regular5.otf");

        clockPreviewImage = (ImageView) findViewById(R.id.ll_clockPreview);
        previewText = findViewById(R.id.txtWPre);
        previewText.setTypeface(typeface);
        clockPreviewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens OnGenLockAct on top; this activity stays on the back stack.
                startActivity(new Intent(CalenderGenClockAct.this, OnGenLockAct.class));
            }
        });

        titleText = (TextView) findViewById(R.id.txtW);
        captionText = (TextView) findViewById(R.id.txtC);
        titleText.setTypeface(this.typeface);
        captionText.setTypeface(this.typeface);
        this.settings.getTextColor();
        // Toggles the write panel. The color panel is set GONE here, while other paths use
        // INVISIBLE, so here it also gives up its layout space.
        this.clockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                colorLayout.setVisibility(View.GONE);
                if (writeLayout.isShown()) {
                    writeLayout.setVisibility(View.INVISIBLE);
                } else {
                    // Reloads the saved text each time the panel opens, because applying clears
                    // the field.
                    if (!settings.getBottomText().isEmpty()) {
                        writeEditText.setText(settings.getBottomText());
                    }
                    writeLayout.setVisibility(View.VISIBLE);
                }
            }
        });


        showPopupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap, always starting at the orange_border color
                // with the flower wheel at density 12.
                final ColorPickerDialog dialog = ColorPickerDialog.create(CalenderGenClockAct.this);

                dialog.setTitle("Choose color");

                dialog.setInitialColor(CalenderGenClockAct.this.getResources().getColor(R.color.orange_border));

                dialog.setWheelType(ColorPickerView.ColorPickerStyle.FLOWER); //change color style

                dialog.setDensity(12);

                // Live selection changes nothing; only the positive button commits a color.
                dialog.setOnColorSelectedListener(new ColorPickerCallback() {
                    @Override
                    public void onColorSelected(int intColor) {
                    }
                });

                dialog.setPositiveButton("ok", new ColorPickerListener() {

                    @Override
                    public void onClick(DialogInterface positiveDialog, int color, Integer[] allColors) {
                        // The chosen color is saved through setTextColor and sent to subscribers as
                        // the event's code.
                        CalenderGenClockAct.this.settings.setTextColor(color);
                        MessageEvent messageEvent = new MessageEvent();
                        messageEvent.setCode(color);
                        EventBus.getDefault().post(messageEvent);
                        positiveDialog.dismiss();
                    }
                });

                // Cancel dismisses without touching the stored color or posting an event.
                dialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                });

                // build() produces the dialog from the settings above, and show() displays it.
                dialog.build().show();

            }


        });
    }

    @Override
    protected void onDestroy() {
        // Clearing the listener stops a late onAdClosed from calling finish on this destroyed
        // activity.
        if (interstitialAd != null) {
            interstitialAd.setAdListener((AdListener) null);
        }

        super.onDestroy();
    }

}
