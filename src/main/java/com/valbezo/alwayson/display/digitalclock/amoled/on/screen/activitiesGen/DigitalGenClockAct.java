/*
 * Lets the user choose a digital clock style from a paged preview, set a bottom text and a text
 * color, and apply the choice to stored preferences. onCreate binds the views, starts loading an
 * interstitial ad, builds the success dialog and wires every listener. Style tiles and the launch
 * extra "Num" move the ViewPager. Apply turns the current page into a style id through
 * saveSelectedStyle and shows the dialog, whose done text either shows the ad or finishes. Text
 * and color changes are saved in AppPrefs and also posted as a MessageEvent on the default
 * EventBus. The settings, dialog and ad fields are all set in onCreate, and the click handlers
 * read them without null checks.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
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
import androidx.viewpager.widget.ViewPager;

import com.ToxicBakery.viewpager.transforms.CubeOutTransformer;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.event.MessageEvent;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.fragments.ClockPagerAdapter3;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.ClockStyleSelector;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.CustomGenDigiClock;

import color.picker.core.ColorPickerCallback;
import color.picker.core.ColorPickerView;
import color.picker.core.builder.ColorPickerDialog;
import color.picker.core.builder.ColorPickerListener;
import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DigitalGenClockAct extends AppCompatActivity {

    ImageView clockPreviewImage;
    RelativeLayout batteryLayout, digiBlueLayout, digiLayout, s7Layout, s8Layout, colorLayout, writeLayout, digiColorLayout, digiIconLayout;
    TextView wPreviewText, dateText, digitalMins7Text, digitalHourS8Text, digitalMinS8Text, applyDoneText;
    private TextView wText, cText;
    private Typeface typeface;
    ViewPager viewPager;
    CustomGenDigiClock clockView;
    AlertDialog dialog;
    AlertDialog.Builder dialogBuilder;
    LinearLayout linearClock, clockLayout, clocksLayout, showPopupLayout;
    AppPrefs settings;
    ImageView arrowLeft, arrowRight, cancelWriteButton, applyWriteButton;
    /**
     * Tile clicks set this to 0–3, but saveSelectedStyle overwrites it from the pager's current
     * page. Tile values therefore reach the settings only through the page each tile turns to.
     */
    int selectedStyle = 1;
    LottieAnimationView successAnim;
    InterstitialAd interstitialAd;
    ClockPagerAdapter3 pagerAdapter;
    private EditText writeEdit;

    /**
     * The View parameter matches the signature android:onClick expects. Calls
     * setSideClock(false) before saving the style, then shows the dialog built in onCreate.
     */
    public void DigiClockApply(View view) {
        settings.setSideClock(false);
        saveSelectedStyle();
        dialog.show();
        successAnim.playAnimation();
    }

    public void DigiClockCancel(View view) {
        // Leaves without saving. Style, text and color changes already posted through EventBus
        // stay stored.
        finish();
    }

    // Maps the pager position to the stored clock style id
    public void saveSelectedStyle() {
        // Maps pages to ids as 0→47, 1→1, 2→2, 3→0, 4→3 and 5→88. Any other page keeps its index.
        // For example, page 7, set when "Num" is 4, is stored as 7.
        int style;
        selectedStyle = viewPager.getCurrentItem();
        if (selectedStyle == 0) {
            style = 47;
            selectedStyle = style;
        } else if (selectedStyle == 1) {
            style = 1;
            selectedStyle = style;
        } else if (selectedStyle == 2) {
            style = 2;
            selectedStyle = style;
        } else if (selectedStyle == 3) {
            style = 0;
            selectedStyle = style;
        } else if (selectedStyle == 4) {
            style = 3;
            selectedStyle = style;
        } else if (selectedStyle == 5) {
            style = 88;
            selectedStyle = style;
        }
        settings.setClockStyle(selectedStyle);
    }

    public void updateBatteryInfo() {
        // Style 0 is what page 3 (the s7 tile) maps to. It hides battery and date, matching what
        // the s7 tile does on click.
        if (settings.getClockStyle() == 0) {
            batteryLayout.setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);
        } else {
            batteryLayout.setVisibility(View.VISIBLE);
            dateText.setVisibility(View.VISIBLE);
        }

        // The level comes from the stored preference, not a live reading. A stored 80 shows as
        // "80%".
        TextView txt = findViewById(R.id.txt_battery);
        txt.setText(settings.getBatteryLevel() + "%");
    }

    @Override
    public void onBackPressed() {
        // Closes overlays in order, first the color panel, then the write panel, and finishes only
        // when neither is shown. isShown is false if the view or any ancestor is hidden.
        if (colorLayout.isShown())
            colorLayout.setVisibility(View.INVISIBLE);
        else if (writeLayout.isShown())
            writeLayout.setVisibility(View.INVISIBLE);
        else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the window feature request
        // fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_digi_clock);
        // The ad starts loading at creation so it may be ready by the time the user taps done in
        // the success dialog.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // With this listener, closing the ad ends the activity, which is the exit path when the ad
        // was shown.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });
        digiBlueLayout = findViewById(R.id.rel_digi_blue);
        digiLayout = findViewById(R.id.rel_digi);
        s7Layout = findViewById(R.id.rel_s7);
        s8Layout = findViewById(R.id.rel_s8);
        colorLayout = findViewById(R.id.rel_color);
        digiColorLayout = findViewById(R.id.rel_digi_col);
        digiIconLayout = findViewById(R.id.rel_digi_ic);
        batteryLayout = findViewById(R.id.rel_battery);
        linearClock = findViewById(R.id.linear_clock);
        clockView = findViewById(R.id.DigitalClock0);
        dateText = findViewById(R.id.tv_date);
        arrowLeft = (ImageView) findViewById(R.id.iv_arrow_left);
        arrowRight = findViewById(R.id.iv_arrow_right);
        clockLayout = findViewById(R.id.ll_clock);
        clocksLayout = findViewById(R.id.ll_clocks);
        showPopupLayout = findViewById(R.id.ll_show_popup);
        // Every click handler and updateBatteryInfo read settings, so it must be created before
        // any of them can run.
        settings = new AppPrefs(this);
        new ClockStyleSelector();
        writeLayout = findViewById(R.id.rel_write);
        cancelWriteButton = findViewById(R.id.cancelWriteText);
        applyWriteButton = (ImageView) findViewById(R.id.applyWriteText);
        writeEdit = findViewById(R.id.writeText);
        // The dialog layout is inflated with no parent. The animation and done text are looked up
        // in this view, not in the activity's layout.
        View layoutView = getLayoutInflater().inflate(R.layout.genexitdialog, null);
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(layoutView);
        successAnim = (LottieAnimationView) layoutView.findViewById(R.id.success_anim);
        applyDoneText = (TextView) layoutView.findViewById(R.id.applyDone);
        try {
            dialogBuilder.setView(layoutView);
            dialog = dialogBuilder.create();
            // The background is transparent, so only the inflated layout is visible. If
            // building throws, dialog stays null.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        applyDoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // If isLoaded() is true the activity stays open here and relies on the callback's
                // onAdClosed() above to finish.
                if (interstitialAd.isLoaded())
                    interstitialAd.show();
                else {
                    finish();
                }
            }
        });
        // Pre-fills the editor with the saved bottom text so the user edits the current value.
        if (!settings.getBottomText().isEmpty()) {
            writeEdit.setText(settings.getBottomText());
        }
        cancelWriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (writeLayout.isShown())
                    writeLayout.setVisibility(View.INVISIBLE);
            }
        });
        applyWriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-empty input is trimmed, saved and posted, so "  Hi  " becomes "Hi".
                // Whitespace-only input such as "   " has length 3, so it takes this branch and is
                // saved as "" after trimming.
                String myValues = null;
                if (writeEdit.getText().length() > 0) {
                    myValues = writeEdit.getText().toString();
                    myValues = myValues.trim();
                    settings.setBottomText(myValues);
                    MessageEvent event = new MessageEvent();
                    event.setMessage(myValues);
                    EventBus.getDefault().post(event);
                    writeEdit.setText("");
                    writeLayout.setVisibility(View.INVISIBLE);

                } else if (writeEdit.getText().toString().isEmpty()) {
                    Log.i("empty", "onClick: empty");
                    myValues = null;
                    settings.setBottomText(myValues);
                    MessageEvent event = new MessageEvent();
                    event.setMessage(myValues);
                    EventBus.getDefault().post(event);

                    writeEdit.setText("");
                    writeLayout.setVisibility(View.INVISIBLE);
                }

            }
        });

        // The font is created once here and shared by the three preview and label texts.
        typeface = Typeface.createFromAsset(getAssets(), "regular5.otf");
        clockPreviewImage = findViewById(R.id.ll_clockPreview);
        wPreviewText = findViewById(R.id.txtWPre);
        wPreviewText.setTypeface(typeface);
        // Tapping the preview opens OnGenLockAct on top of this activity, which stays open
        // underneath.
        clockPreviewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DigitalGenClockAct.this, OnGenLockAct.class));
            }
        });
        wText = findViewById(R.id.txtW);
        cText = findViewById(R.id.txtC);
        wText.setTypeface(typeface);
        cText.setTypeface(typeface);
        viewPager = findViewById(R.id.container);
        pagerAdapter = new ClockPagerAdapter3(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new CubeOutTransformer());
        // "Num" picks the starting page as 0→3, 1→4, 2→1, 3→2, 4→7 and 5→0. Bundle.getInt returns
        // 0 when the key is absent, so extras without "Num" open page 3. Values above 5 leave the
        // pager at its default page.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            int i = bundle.getInt("Num");
            if (i == 0) {
                viewPager.setCurrentItem(3);
            } else if (i == 1) {
                viewPager.setCurrentItem(4);
            } else if (i == 2) {
                viewPager.setCurrentItem(1);
            } else if (i == 3) {
                viewPager.setCurrentItem(2);
            } else if (i == 4) {
                viewPager.setCurrentItem(7);
            } else if (i == 5) {
                viewPager.setCurrentItem(0);
            }
        }
        // These time text views are bound here, but nothing else in this class writes to them.
        digitalMinS8Text = findViewById(R.id.txt_digital_min_s8);
        digitalHourS8Text = findViewById(R.id.digital_hour_s8);
        digitalMins7Text = findViewById(R.id.txt_digital_mins7);
        // The date is set once, at creation, and is not refreshed while the activity stays open.
        updateDate();
        settings.getTextColor();
        updateBatteryInfo();
        // Tapping the clock always hides the color panel and toggles the write panel. When opening
        // it, the editor is refilled from the saved text, because apply clears the editor.
        clockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorLayout.setVisibility(View.GONE);
                if (writeLayout.isShown())
                    writeLayout.setVisibility(View.INVISIBLE);
                else {
                    if (!settings.getBottomText().isEmpty()) {
                        writeEdit.setText(settings.getBottomText());
                    }

                    writeLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        showPopupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every tap builds a new picker. It always starts at the orange border color, not
                // at the saved text color.
                ColorPickerDialog mColorPickerDialog = ColorPickerDialog.create(DigitalGenClockAct.this);
                mColorPickerDialog.setTitle("Choose color");
                mColorPickerDialog.setInitialColor(getResources().getColor(R.color.orange_border));
                mColorPickerDialog.setWheelType(ColorPickerView.ColorPickerStyle.FLOWER);
                mColorPickerDialog.setDensity(12);
                // Live selection changes are ignored. Only the positive button below saves a
                // color.
                mColorPickerDialog.setOnColorSelectedListener(new ColorPickerCallback() {
                    @Override
                    public void onColorSelected(int i) {

                    }
                });
                mColorPickerDialog.setPositiveButton("ok", new ColorPickerListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // The picked color is stored with setTextColor and sent in the event as its
                        // code.
                        settings.setTextColor(selectedColor);
                        MessageEvent event = new MessageEvent();
                        event.setCode(selectedColor);
                        EventBus.getDefault().post(event);
                        dialog.dismiss();
                    }
                });
                // Cancel only closes the picker, so the saved color and listeners are left
                // unchanged.
                mColorPickerDialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                mColorPickerDialog.build().show();

            }
        });


        // Each tile resets all tile backgrounds, highlights itself and turns the pager to the page
        // its style maps from. Here page 4 maps to style 3 on apply.
        digiBlueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
                digiBlueLayout.setBackgroundResource(R.drawable.genshadow_ny);
                selectedStyle = 3;
                // Apply saves the pager's page, so the tile turns to the page of its style.
                viewPager.setCurrentItem(4);
                batteryLayout.setVisibility(View.VISIBLE);
                dateText.setVisibility(View.VISIBLE);
            }
        });

        // Page 2 maps to style 2 on apply. Battery and date are shown because only style 0 hides
        // them.
        digiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
                digiLayout.setBackgroundResource(R.drawable.genshadow_ny);
                selectedStyle = 2;
                viewPager.setCurrentItem(2);
                batteryLayout.setVisibility(View.VISIBLE);
                dateText.setVisibility(View.VISIBLE);
            }
        });
        // Page 3 maps to style 0, so battery and date are hidden here, as updateBatteryInfo does
        // for that style.
        s7Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
                s7Layout.setBackgroundResource(R.drawable.genshadow_ny);
                selectedStyle = 0;
                viewPager.setCurrentItem(3);
                batteryLayout.setVisibility(View.GONE);
                dateText.setVisibility(View.GONE);
            }
        });

        // Page 1 maps to style 1 on apply, with battery and date shown.
        s8Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
                s8Layout.setBackgroundResource(R.drawable.genshadow_ny);
                selectedStyle = 1;
                viewPager.setCurrentItem(1);
                batteryLayout.setVisibility(View.VISIBLE);
                dateText.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            // Replaces the onCreate callback, whose onAdClosed() calls finish, with null.
            interstitialAd.setAdListener((AdListener) null);
        }
        super.onDestroy();
    }

    /**
     * Called by each tile before it highlights itself, so at most one of the four tiles carries
     * the selected background.
     */
    public void clearSelection() {
        s7Layout.setBackgroundResource(R.drawable.genshadow_n);
        s8Layout.setBackgroundResource(R.drawable.genshadow_n);
        digiBlueLayout.setBackgroundResource(R.drawable.genshadow_n);
        digiLayout.setBackgroundResource(R.drawable.genshadow_n);


    }

    public void updateDate() {

        // The day is formatted with "EE" and the date with "dd MMMM" in US English, then joined
        // with a comma and no space. For example, this gives "Mon,05 March".
        Date time = Calendar.getInstance().getTime();

        SimpleDateFormat format = new SimpleDateFormat("dd MMMM", Locale.US);
        SimpleDateFormat weekdayFormat = new SimpleDateFormat("EE", Locale.US);
        String formatDate = format.format(time);
        String weekday = weekdayFormat.format(new Date());

        dateText.setText(weekday + "," + formatDate);
        // The date font is loaded from assets on each call, separately from the shared typeface
        // field.
        dateText.setTypeface(Typeface.createFromAsset(getAssets(), "date_font.otf"));
    }

}
