/*
 * Lets the user pick a clock style from a swipeable pager, set a custom bottom text and a text
 * color, and save them to AppPrefs. onCreate wires every view and listener: the "Num" extra picks
 * the starting page, and the apply button turns the current page into a stored style code and
 * shows a confirmation dialog. Dismissing that dialog shows the interstitial if it has loaded, and
 * the activity finishes either way. Text and color changes are saved and also posted as a
 * MessageEvent on the default EventBus. Four selector layouts each show one of four GenAnaClock
 * views and set selectedClock.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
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
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.fragments.ClockPagerAdapter2;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.event.MessageEvent;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.GenAnaClock;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.ClockStyleSelector;
import color.picker.core.ColorPickerCallback;
import color.picker.core.ColorPickerView;
import color.picker.core.builder.ColorPickerDialog;
import color.picker.core.builder.ColorPickerListener;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AnalogGenClockAct extends AppCompatActivity {
    LinearLayout linearClock;
    LinearLayout clockLayout;
    LinearLayout popupLayout;
    LinearLayout clocksLayout;
    ImageView clockPreview;
    TextView previewText;
    GenAnaClock analogClockDefault;
    GenAnaClock analogClockSecond;
    GenAnaClock analogClockThird;
    GenAnaClock analogClockFourth;
    ImageView arrowLeft;
    ImageView arrowRight;
    ImageView cancelButton;
    ImageView applyButton;
    TextView dateText;
    ImageView cancelWriteButton;
    ImageView applyWriteButton;
    InterstitialAd interstitialAd;
    RelativeLayout rel_s8Layout;
    RelativeLayout rel_s7Layout;
    RelativeLayout digiLayout;
    RelativeLayout digiBlueLayout;
    RelativeLayout colorLayout;
    RelativeLayout writeLayout;
    AppPrefs clockSettings;
    TextView doneText;
    /**
     * Starts at 6. The selector taps overwrite it, and so does applySelectedClock, which is the
     * only method here that writes it to preferences.
     */
    int selectedClock = 6;
    LottieAnimationView successAnimation;
    private AnalogGenClockAct activity;
    private ClockPagerAdapter2 pagerAdapter;
    private ViewPager pager;

    private Typeface typeface;
    private TextView primaryText;
    private TextView secondaryText;
    private GridView gridView;
    private EditText writeInput;

    /**
     * Reads the pager's current page and maps it to a stored style code. For example, page 0
     * becomes 44 and page 3 becomes 7. Any index outside 0–7 is stored unchanged. Because it
     * starts from pager.getCurrentItem(), any value set by the selector taps is replaced. It
     * depends on clockSettings, which onCreate assigns.
     */
    public void applySelectedClock() {
        this.selectedClock = pager.getCurrentItem();
        if (selectedClock == 0) {
            selectedClock = 44;
        } else if (selectedClock == 1) {
            selectedClock = 45;
        } else if (selectedClock == 2) {
            selectedClock = 46;
        } else if (selectedClock == 3) {
            selectedClock = 7;
        } else if (selectedClock == 4) {
            selectedClock = 5;
        } else if (selectedClock == 5) {
            selectedClock = 6;
        } else if (selectedClock == 6) {
            selectedClock = 4;
        } else if (selectedClock == 7) {
            selectedClock = 8;
        }

        // The mapping mirrors onCreate's "Num" switch. Num 0 opens page 3, which is saved as 7.
        // Num 5 opens page 0, which is saved as 44.
        clockSettings.setClockStyle(selectedClock);
    }

    /**
     * Sets all four selector tiles back to the unselected shadow. Each selector listener calls
     * this before highlighting itself, so only the tapped tile stays highlighted.
     */
    public void resetLayoutBackgrounds() {
        this.rel_s7Layout.setBackgroundResource(R.drawable.genshadow_n);
        this.rel_s8Layout.setBackgroundResource(R.drawable.genshadow_n);
        this.digiBlueLayout.setBackgroundResource(R.drawable.genshadow_n);
        this.digiLayout.setBackgroundResource(R.drawable.genshadow_n);

    }

    /**
     * Each back press closes one overlay at a time, the color overlay first and then the write
     * overlay. Only when neither is showing does it leave the activity.
     */
    @Override
    public void onBackPressed() {
        if (colorLayout.isShown()) {
            colorLayout.setVisibility(View.INVISIBLE);

        } else {
            if (writeLayout.isShown()) {
                writeLayout.setVisibility(View.INVISIBLE);
            } else {
                finish();
            }
        }
    }

    /**
     * Confirmation dialog built once in onCreate. The apply button shows it, and its done text
     * dismisses it.
     */
    AlertDialog.Builder dialogBuilder;
    AlertDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android rejects the feature
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_ana_clock);
        // The ad starts loading as soon as the screen opens, so it may be ready by the time the
        // confirmation is dismissed. onAdClosed finishes the activity, so a shown ad takes the
        // place of the direct finish.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                finish();
            }
        });
        pager = findViewById(R.id.container);
        pagerAdapter = new ClockPagerAdapter2(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setPageTransformer(true, new CubeOutTransformer());
        // The "Num" extra chooses the starting page. getInt returns 0 for a missing key, so a
        // bundle without "Num" opens page 3. Values outside 0–7 leave the pager on its first page.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

               switch (bundle.getInt("Num"))
               {
                   case 0:
                       pager.setCurrentItem(3);
                       break;
                   case 1:
                       pager.setCurrentItem(4);
                       break;
                   case 2:
                       pager.setCurrentItem(5);
                       break;
                   case 3:
                       pager.setCurrentItem(6);
                       break;
                   case 4:
                       pager.setCurrentItem(7);
                       break;
                   case 5:
                       pager.setCurrentItem(0);
                       break;
                   case 6:
                       pager.setCurrentItem(1);
                       break;
                   case 7:
                       pager.setCurrentItem(2);
                       break;
               }

        }
        // One asset font is loaded once and shared by the preview label and both header texts.
        typeface = Typeface.createFromAsset(getAssets(), "regular5.otf");
        clockPreview = (ImageView) findViewById(R.id.ll_clockPreview);
        previewText = (TextView) findViewById(R.id.txtWPre);
        previewText.setTypeface(typeface);
        // Opens OnGenLockAct on top of this screen without finishing it.
        clockPreview.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(AnalogGenClockAct.this, OnGenLockAct.class));
            }
        });
        activity = this;

        cancelButton = findViewById(R.id.cancelDigi);
        applyButton = findViewById(R.id.applyDg);
        primaryText = (TextView) findViewById(R.id.txtW);
        secondaryText = (TextView) findViewById(R.id.txtC);
        primaryText.setTypeface(typeface);
        secondaryText.setTypeface(typeface);
        cancelButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        // The dialog content is inflated with no parent, and the success animation and done text
        // are looked up in that inflated view rather than in the activity layout.
        View view = getLayoutInflater().inflate(R.layout.genexitdialog, null);
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(view);

        successAnimation = view.findViewById(R.id.success_anim);
        doneText = view.findViewById(R.id.applyDone);
        // Creation is wrapped so a failure is only printed. The transparent window background lets
        // the inflated layout's own shape show instead of the default dialog frame.
        try {
            dialogBuilder.setView(view);
            dialog = dialogBuilder.create();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Done: dismiss first, then either show the loaded ad, whose close listener finishes the
        // activity, or finish at once.
        doneText.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    finish();
                }
            }
        });
        // Clears the side-clock flag, stores the style for the current pager page, then shows the
        // confirmation and starts its animation. clockSettings is assigned further down in
        // onCreate, but this listener only runs on a tap after onCreate has returned.
        applyButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                clockSettings.setSideClock(false);
                applySelectedClock();

                dialog.show();
                successAnimation.playAnimation();
            }
        });
        digiBlueLayout = (RelativeLayout) findViewById(R.id.rel_digi_blue);
        digiLayout = (RelativeLayout) findViewById(R.id.rel_digi);
        rel_s7Layout = (RelativeLayout) findViewById(R.id.rel_s7);
        rel_s8Layout = (RelativeLayout) findViewById(R.id.rel_s8);

        linearClock=findViewById(R.id.linear_clock);
        colorLayout = (RelativeLayout) findViewById(R.id.rel_color);
        dateText = (TextView) findViewById(R.id.tv_date);
        arrowLeft = (ImageView) findViewById(R.id.iv_arrow_left);
        arrowRight = (ImageView) findViewById(R.id.iv_arrow_right);
        clockLayout = (LinearLayout) findViewById(R.id.ll_clock);
        clocksLayout = (LinearLayout) findViewById(R.id.ll_clocks);
        popupLayout = (LinearLayout) findViewById(R.id.ll_show_popup);
        // The preference helper is created here, after the listeners above that use it at click
        // time.
        clockSettings = new AppPrefs(this);
        new ClockStyleSelector();
        clockSettings = new AppPrefs(this);
        new ClockStyleSelector();
        analogClockDefault = (GenAnaClock) findViewById(R.id.clock);
        analogClockSecond = (GenAnaClock) findViewById(R.id.clock5);
        analogClockThird = (GenAnaClock) findViewById(R.id.clock6);
        analogClockFourth = (GenAnaClock) findViewById(R.id.clock7);
        // Each clock receives its face drawable followed by three more resource ids given as raw
        // integers.
        analogClockDefault.loadDrawables(R.drawable.genft_analog_clock, 2131165355, 2131165356, 2131165357);
        analogClockSecond.loadDrawables(R.drawable.genft_face_rd, 2131165363, 2131165364, 2131165362);
        analogClockThird.loadDrawables(R.drawable.custom_gen_clock, 2131165302, 2131165303, 2131165357);
        analogClockFourth.loadDrawables(R.drawable.genft_face, 2131165360, 2131165361, 2131165432);
        clockSettings.getTextColor();
        writeLayout = (RelativeLayout) findViewById(R.id.rel_write);
        cancelWriteButton = (ImageView) findViewById(R.id.cancelWriteText);
        applyWriteButton = (ImageView) findViewById(R.id.applyWriteText);
        writeInput = (EditText) findViewById(R.id.writeText);
        // Refills the input with the saved bottom text so the user edits it rather than retyping
        // it.
        if (!clockSettings.getBottomText().isEmpty()) {
            writeInput.setText(clockSettings.getBottomText());
        }
        cancelWriteButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (writeLayout.isShown()) {
                    writeLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Any non-empty input is trimmed, saved and posted, so "  Hi " is stored as "Hi". Input of
        // only spaces has a length above zero and is stored as an empty string. An empty field
        // saves null and posts a null message, so subscribers can clear the text.
        applyWriteButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                MessageEvent messageEvent;
                String userCode;
                if (writeInput.getText().length() > 0) {
                    userCode = writeInput.getText().toString().trim();
                    clockSettings.setBottomText(userCode);
                    messageEvent = new MessageEvent();
                } else if (!writeInput.getText().toString().isEmpty()) {
                    return;
                }else {
                    userCode = null;
                    Log.i("empty", "onClick: empty");
                    clockSettings.setBottomText(null);
                    messageEvent = new MessageEvent();
                }
                // Subscribers receive the text, or null, through the default EventBus.
                messageEvent.setMessage(userCode);
                EventBus.getDefault().post(messageEvent);
                // The field is cleared after applying. Reopening the overlay from clockLayout
                // refills it from preferences.
                writeInput.setText("");
                writeLayout.setVisibility(View.INVISIBLE);
            }
        });
        // The date label is filled once, when the screen is created.
        updateDateText();
        // Tapping the clock area hides the color overlay and then toggles the write overlay. If
        // the write overlay is open it closes. Otherwise it is refilled from preferences and
        // shown.
        clockLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                colorLayout.setVisibility(View.GONE);
                if (writeLayout.isShown()) {
                    writeLayout.setVisibility(View.INVISIBLE);
                    return;
                }
                if (!clockSettings.getBottomText().isEmpty()) {
                    writeInput.setText(clockSettings.getBottomText());
                }
                writeLayout.setVisibility(View.VISIBLE);
            }
        });
        // Builds a new color picker on each tap. It always starts at orange_border, not at the
        // saved color.
        popupLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ColorPickerDialog dialog = ColorPickerDialog.create(AnalogGenClockAct.this);
                dialog.setTitle("Choose color");
                dialog.setInitialColor(getResources().getColor(R.color.orange_border));
                dialog.setWheelType(ColorPickerView.ColorPickerStyle.FLOWER);
                dialog.setDensity(12);
                dialog.setOnColorSelectedListener(new ColorPickerCallback() {
                    @Override
                    public void onColorSelected(int i) {

                    }
                });
                // The picked color is saved as the text color and posted as the code of a
                // MessageEvent, so subscribers can recolor without reading preferences.
                dialog.setPositiveButton("ok", new ColorPickerListener() {
                    @Override//PARA GUARDAR COLOR
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        clockSettings.setTextColor(selectedColor);
                        MessageEvent messageEvent = new MessageEvent();
                        messageEvent.setCode(selectedColor);
                        EventBus.getDefault().post(messageEvent);
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int anInt) {
                        dialog.dismiss();
                    }
                });
                dialog.build().show();
            }
        });
        // The four selector listeners follow one pattern: reset every tile, highlight the tapped
        // one, set selectedClock, and leave only its clock visible. This one sets 4 and shows the
        // default clock.
        digiBlueLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                resetLayoutBackgrounds();
                digiBlueLayout.setBackgroundResource(R.drawable.genshadow_ny);
                selectedClock = 4;
                analogClockThird.setVisibility(View.GONE);
                analogClockSecond.setVisibility(View.GONE);
                analogClockFourth.setVisibility(View.GONE);
                analogClockDefault.setVisibility(View.VISIBLE);
            }
        });
        // Sets 5 and shows the second clock.
        digiLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                resetLayoutBackgrounds();
                digiLayout.setBackgroundResource(R.drawable.genshadow_ny);
                selectedClock = 5;
                analogClockDefault.setVisibility(View.GONE);
                analogClockThird.setVisibility(View.GONE);
                analogClockFourth.setVisibility(View.GONE);
                analogClockSecond.setVisibility(View.VISIBLE);
            }
        });
        // Sets 6, the field's starting value, and shows the third clock.
        rel_s7Layout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                resetLayoutBackgrounds();
                rel_s7Layout.setBackgroundResource(R.drawable.genshadow_ny);
                selectedClock = 6;
                analogClockDefault.setVisibility(View.GONE);
                analogClockSecond.setVisibility(View.GONE);
                analogClockFourth.setVisibility(View.GONE);
                analogClockThird.setVisibility(View.VISIBLE);
            }
        });
        // Sets 7 and shows the fourth clock.
        rel_s8Layout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                resetLayoutBackgrounds();
                rel_s8Layout.setBackgroundResource(R.drawable.genshadow_ny);
                selectedClock = 7;
                analogClockDefault.setVisibility(View.GONE);
                analogClockSecond.setVisibility(View.GONE);
                analogClockThird.setVisibility(View.GONE);
                analogClockFourth.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The grid's adapter is detached only when a grid was assigned, and super.onDestroy runs
        // last.
        if (this.gridView != null) {
            this.gridView.setAdapter(null);
        }
        super.onDestroy();
    }

    /**
     * Writes the weekday abbreviation, a comma and then the day and full month name, always in US
     * English and with no space after the comma. For example, "Mon,05 March".
     */
    public void updateDateText() {
        String str = "dd MMMM";
        Date date = Calendar.getInstance().getTime();
        String format = new SimpleDateFormat(str, Locale.US).format(date);
        String format2 = new SimpleDateFormat("EE", Locale.US)
                .format(new Date());
        dateText.setText(format2 + "," + format);
    }
}
