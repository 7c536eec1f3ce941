package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen;

import android.content.DialogInterface;
import android.content.Intent;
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

import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.e;
import com.google.android.gms.ads.j;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.event.MessageEvent;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.fragments.ClockPagerAdapter3;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.ClockStyleSelector;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.CustomGenDigiClock;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Screen for choosing the generic digital clock style, setting its text and color, and saving the
 * choice to AppPrefs.
 */
public class DigitalGenClockAct extends androidx.appcompat.app.c_2 {

    ImageView clockPreviewImage;
    RelativeLayout batteryLayout, digiBlueLayout, digiLayout, s7Layout, s8Layout, colorLayout, writeLayout, digiColorLayout, digiIconLayout;
    TextView wPreviewText, dateText, digitalMins7Text, digitalHourS8Text, digitalMinS8Text, applyDoneText;
    private TextView wText, cText;
    private Typeface typeface;
    ViewPager viewPager;
    CustomGenDigiClock clockView;
    androidx.appcompat.app.b_2 dialog;
    androidx.appcompat.app.b_2.a_2 dialogBuilder;
    LinearLayout linearClock, clockLayout, clocksLayout, showPopupLayout;
    AppPrefs settings;
    ImageView arrowLeft, arrowRight, cancelWriteButton, applyWriteButton;
    int selectedStyle = 1;
    LottieAnimationView successAnim;
    j interstitialAd;
    ClockPagerAdapter3 pagerAdapter;
    private EditText writeEdit;

    /**
     * The View parameter matches the signature android:onClick expects. Calls
     * setChargService(false) before saving the style, then shows the dialog built in onCreate.
     */
    public void DigiClockApply(View view) {
        settings.setChargService(false);
        saveSelectedStyle();
        dialog.show();
        successAnim.e();
    }

    public void DigiClockCancel(View view) {
        finish();
    }

    // Maps the pager position to the stored clock style id
    public void saveSelectedStyle() {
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
        settings.setLastMsgId(selectedStyle);
    }

    /**
     * Reads the stored style id, not the pager, so it shows the last saved choice. Id 0 hides
     * battery and date, the same as the s7 tile does.
     */
    public void updateBatteryInfo() {
        if (settings.getLastMsgId() == 0) {
            batteryLayout.setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);
        } else {
            batteryLayout.setVisibility(View.VISIBLE);
            dateText.setVisibility(View.VISIBLE);
        }

        TextView txt = findViewById(R.id.txt_battery);
        txt.setText(settings.getBatteryLevel() + "%");
    }

    @Override
    public void onBackPressed() {
        // Closes an open overlay before leaving. isShown() is false if the view or any ancestor is
        // not visible.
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
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_digi_clock);
        interstitialAd = new j(this);
        interstitialAd.a(getString(R.string.interstitial_id));
        interstitialAd.a(new e.a_2().a());
        interstitialAd.a(new com.google.android.gms.ads.c_2() {
            @Override
            public void a() {
                // When the ad shows, this is how the screen finishes; see the done button handler.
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
        settings = new AppPrefs(this);
        new ClockStyleSelector();
        writeLayout = findViewById(R.id.rel_write);
        cancelWriteButton = findViewById(R.id.cancelWriteText);
        applyWriteButton = (ImageView) findViewById(R.id.applyWriteText);
        writeEdit = findViewById(R.id.writeText);
        View layoutView = getLayoutInflater().inflate(R.layout.genexitdialog, null);
        dialogBuilder = new androidx.appcompat.app.b_2.a_2(this);
        dialogBuilder.a(false);
        dialogBuilder.b(layoutView);
        successAnim = (LottieAnimationView) layoutView.findViewById(R.id.success_anim);
        applyDoneText = (TextView) layoutView.findViewById(R.id.applyDone);
        try {
            dialogBuilder.b(layoutView);
            dialog = dialogBuilder.a();
            // Color 0 is fully transparent ARGB, so only the inflated layout is visible. If
            // building throws, dialog stays null.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        applyDoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // If b() is true the activity stays open here and relies on the callback's a()
                // above to finish.
                if (interstitialAd.b())
                    interstitialAd.c();
                else {
                    finish();
                }
            }
        });
        // Refills the field with the saved text so it shows on reopen.
        if (!settings.getUserCode().isEmpty()) {
            writeEdit.setText(settings.getUserCode());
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
                String myValues = null;
                // Text that is only spaces still takes this branch and is saved as an empty string
                // after trim().
                if (writeEdit.getText().length() > 0) {
                    myValues = writeEdit.getText().toString();
                    myValues = myValues.trim();
                    settings.setUserCode(myValues);
                    MessageEvent event = new MessageEvent();
                    event.setMessage(myValues);
                    org.greenrobot.eventbus.c_2.c().c(event);
                    // The field is cleared after saving; the clock click handler refills it from
                    // AppPrefs.
                    writeEdit.setText("");
                    writeLayout.setVisibility(View.INVISIBLE);

                } else if (writeEdit.getText().toString().isEmpty()) {
                    Log.i("empty", "onClick: empty");
                    myValues = null;
                    settings.setUserCode(myValues);
                    MessageEvent event = new MessageEvent();
                    event.setMessage(myValues);
                    org.greenrobot.eventbus.c_2.c().c(event);

                    writeEdit.setText("");
                    writeLayout.setVisibility(View.INVISIBLE);
                }

            }
        });

        typeface = Typeface.createFromAsset(getAssets(), "regular5.otf");
        clockPreviewImage = findViewById(R.id.ll_clockPreview);
        wPreviewText = findViewById(R.id.txtWPre);
        wPreviewText.setTypeface(typeface);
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
        pagerAdapter = new ClockPagerAdapter3(g());
        viewPager.setAdapter(pagerAdapter);
        viewPager.a(true, new c.a.a.a.b_2());
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when "Num" is absent, so extras without it open page 3. Num 0 to 3
            // land on the pages that saveSelectedStyle maps back to ids 0 to 3, e.g. Num 1 gives
            // page 4 and then id 3. Num 4 gives page 7, and Num 5 gives page 0, id 47.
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
        digitalMinS8Text = findViewById(R.id.txt_digital_min_s8);
        digitalHourS8Text = findViewById(R.id.digital_hour_s8);
        digitalMins7Text = findViewById(R.id.txt_digital_mins7);
        updateDate();
        settings.getUserId();
        updateBatteryInfo();
        clockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The color panel is hidden whenever the text panel is toggled, so the two never
                // show together.
                colorLayout.setVisibility(View.GONE);
                if (writeLayout.isShown())
                    writeLayout.setVisibility(View.INVISIBLE);
                else {
                    if (!settings.getUserCode().isEmpty()) {
                        writeEdit.setText(settings.getUserCode());
                    }

                    writeLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        showPopupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                c.b.a.k.b_2 mColorPickerDialog = c.b.a.k.b_2.a(DigitalGenClockAct.this);
                mColorPickerDialog.a("Choose color");
                mColorPickerDialog.b(getResources().getColor(R.color.orange_border));
                mColorPickerDialog.a(c.b.a.c_2.c_3.FLOWER);
                mColorPickerDialog.a(12);
                mColorPickerDialog.a(new c.b.a.e() {
                    @Override
                    public void a(int i) {

                    }
                });
                mColorPickerDialog.a("ok", new c.b.a.k.a_2() {
                    @Override
                    public void a(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // The picked color is stored with setUserId and sent in the event as its
                        // code.
                        settings.setUserId(selectedColor);
                        MessageEvent event = new MessageEvent();
                        event.setCode(selectedColor);
                        org.greenrobot.eventbus.c_2.c().c(event);
                        dialog.dismiss();
                    }
                });
                mColorPickerDialog.a("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                mColorPickerDialog.a().show();

            }
        });


        digiBlueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tile resets all four backgrounds first so only the tapped one is
                // highlighted.
                clearSelection();
                digiBlueLayout.setBackgroundResource(R.drawable.genshadow_ny);
                selectedStyle = 3;
                batteryLayout.setVisibility(View.VISIBLE);
                dateText.setVisibility(View.VISIBLE);
            }
        });

        digiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
                digiLayout.setBackgroundResource(R.drawable.genshadow_ny);
                selectedStyle = 2;
                batteryLayout.setVisibility(View.VISIBLE);
                dateText.setVisibility(View.VISIBLE);
            }
        });
        s7Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
                s7Layout.setBackgroundResource(R.drawable.genshadow_ny);
                // Style 0 is the one that hides battery and date, matching updateBatteryInfo.
                selectedStyle = 0;
                batteryLayout.setVisibility(View.GONE);
                dateText.setVisibility(View.GONE);
            }
        });

        s8Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
                s8Layout.setBackgroundResource(R.drawable.genshadow_ny);
                selectedStyle = 1;
                batteryLayout.setVisibility(View.VISIBLE);
                dateText.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            // Replaces the onCreate callback, whose a() calls finish, with null.
            interstitialAd.a((com.google.android.gms.ads.c_2) null);
        }
        super.onDestroy();
    }

    /**
     * Puts all four style tiles back on genshadow_n.
     */
    public void clearSelection() {
        s7Layout.setBackgroundResource(R.drawable.genshadow_n);
        s8Layout.setBackgroundResource(R.drawable.genshadow_n);
        digiBlueLayout.setBackgroundResource(R.drawable.genshadow_n);
        digiLayout.setBackgroundResource(R.drawable.genshadow_n);


    }

    public void updateDate() {

        Date time = Calendar.getInstance().getTime();

        // Locale.US keeps English month and day names on any device locale.
        SimpleDateFormat format = new SimpleDateFormat("dd MMMM", Locale.US);
        SimpleDateFormat dateforwed = new SimpleDateFormat("EE", Locale.US);
        String formatDate = format.format(time);
        String imdhh = dateforwed.format(new Date());

        // With no space after the comma this gives e.g. "Mon,05 March".
        dateText.setText(imdhh + "," + formatDate);
        dateText.setTypeface(Typeface.createFromAsset(getAssets(), "date_font.otf"));
    }

}
