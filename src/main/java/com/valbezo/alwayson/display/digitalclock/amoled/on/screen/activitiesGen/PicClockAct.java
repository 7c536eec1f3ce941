/*
 * Lets the user pick a picture clock face from a paged ViewPager and set the clock's bottom text
 * and text colour. Each choice is written to AppPrefs and also posted on the default EventBus as a
 * MessageEvent: subtitle "apply" for a new style, a code for a colour, a message for the text. The
 * launching intent's "Num" extra picks the first page shown. Applying opens a confirmation dialog.
 * Its done text either shows a preloaded interstitial ad, whose close then finishes the activity,
 * or finishes at once.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen;

import android.app.ProgressDialog;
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
import androidx.viewpager.widget.ViewPager;

import com.ToxicBakery.viewpager.transforms.CubeOutTransformer;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.event.MessageEvent;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.fragments.ClockPagerAdapter;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.ClockStyleSelector;
import color.picker.core.ColorPickerCallback;
import color.picker.core.ColorPickerView;
import color.picker.core.builder.ColorPickerDialog;
import color.picker.core.builder.ColorPickerListener;
import org.greenrobot.eventbus.EventBus;

public class PicClockAct extends AppCompatActivity {
    ImageView clockPreview;
    LinearLayout clockLayout;
    ClockPagerAdapter pagerAdapter;
    LinearLayout clocksLayout;
    LinearLayout llClock;
    LinearLayout showPopupLayout;
    LinearLayout viewPagerLayout;
    /**
     * The write and colour panels are overlays, and onBackPressed and the click handlers read
     * their shown state to decide whether a tap or back closes a panel or the whole screen.
     */
    RelativeLayout writeLayout;
    RelativeLayout colorLayout;
    ViewPager viewPager;
    private EditText writeEditText;
    ImageView cancelWriteButton;
    ImageView applyWriteButton;
    AppPrefs prefs;
    TextView previewText;
    private Typeface customTypeface;
    private TextView wordText;
    private TextView colorText;
    TextView dateText;
    /**
     * Overwritten by saveClockSelection before it is stored, so it holds the style number last
     * saved.
     */
    int selectedIndex = 1;

    /**
     * Loaded in onCreate so it can be ready by the time the apply dialog is dismissed; its
     * listener finishes the activity when the ad closes.
     */
    InterstitialAd interstitialAd;
    ProgressDialog loadingDialog;
    AlertDialog applyDialog;
    AlertDialog.Builder dialogBuilder;
    LottieAnimationView successAnim;
    TextView applyDoneText;

    /**
     * Needs applyDialog and successAnim, which only exist once onCreate has built the dialog.
     */
    public void PictureClockApply(View view) {
        // The side clock flag is turned off before the new style is saved.
        prefs.setSideClock(false);
        saveClockSelection();
        applyDialog.show();
        successAnim.playAnimation();
    }

    public void PictureClockCancel(View view) {
        finish();
    }

    /**
     * Translates the pager position into a stored style number. Pages 0 to 9 map to 34 to 43, page
     * 10 maps to 21, and any other page keeps its own index. Example: page 3 saves 37, page 11
     * saves 11. The style is stored before the event is posted, so a subscriber that reads prefs
     * on "apply" sees the new value.
     */
    public void saveClockSelection() {
        int currentItem = viewPager.getCurrentItem();
        selectedIndex = currentItem;
        if (currentItem == 0) {
            selectedIndex = 34;
        } else if (currentItem == 1) {
            selectedIndex = 35;
        } else if (currentItem == 2) {
            selectedIndex = 36;
        } else if (currentItem == 3) {
            selectedIndex = 37;
        } else if (currentItem == 4) {
            selectedIndex = 38;
        } else if (currentItem == 5) {
            selectedIndex = 39;
        } else if (currentItem == 6) {
            selectedIndex = 40;
        } else if (currentItem == 7) {
            selectedIndex = 41;
        } else if (currentItem == 8) {
            selectedIndex = 42;
        } else if (currentItem == 9) {
            selectedIndex = 43;
        } else if (currentItem == 10) {
            selectedIndex = 21;
        }
        prefs.setClockStyle(selectedIndex);
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setSubtitle("apply");
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * Back closes the colour panel first, then the write panel, and finishes the screen only when
     * neither is shown. A closed panel is made INVISIBLE, so isShown reports false the next time.
     */
    @Override
    public void onBackPressed() {
        RelativeLayout relativeLayout;
        if (colorLayout.isShown()) {
            relativeLayout = colorLayout;
        } else if (writeLayout.isShown()) {
            relativeLayout = writeLayout;
        } else {
            finish();
            return;
        }
        relativeLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The fullscreen flag hides the status bar for the whole preview screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.pic_act_clock);
        prefs = new AppPrefs(this);

        //Google ads
        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // Finishing on close means the ad path and the no-ad path both end the screen.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });

        clockLayout = (LinearLayout) findViewById(R.id.linear_clock);
        prefs.getTextColor();
        dateText = (TextView) findViewById(R.id.tv_date);

        viewPagerLayout = (LinearLayout) findViewById(R.id.viewPager);
        writeLayout = (RelativeLayout) findViewById(R.id.rel_write);
        colorLayout = (RelativeLayout) findViewById(R.id.rel_color);
        cancelWriteButton = (ImageView) findViewById(R.id.cancelWriteText);
        applyWriteButton = (ImageView) findViewById(R.id.applyWriteText);
        writeEditText = (EditText) findViewById(R.id.writeText);
        new ClockStyleSelector();
        llClock = (LinearLayout) findViewById(R.id.ll_clock);
        clocksLayout = (LinearLayout) findViewById(R.id.ll_clocks);
        showPopupLayout = (LinearLayout) findViewById(R.id.ll_show_popup);
        LayoutInflater inflater = getLayoutInflater();
        // The apply dialog is built once here and is not cancelable, so the user can leave it only
        // through the done text.
        View dialogView = inflater.inflate(R.layout.genexitdialog, null);
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(dialogView);
        successAnim = (LottieAnimationView) dialogView.findViewById(R.id.success_anim);
        applyDoneText= (TextView) dialogView.findViewById(R.id.applyDone);

        try {
            dialogBuilder.setView(dialogView);
            applyDialog=dialogBuilder.create();
            // The background is transparent, so only the inflated layout is visible.
            applyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // Dismisses the dialog first. With a loaded ad, the finish waits for onAdClosed; otherwise
        // the screen ends now.
        applyDoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyDialog.dismiss();
                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                }
                else {
                    finish();
                }
            }
        });

        Typeface.createFromAsset(getAssets(), "regular_4.otf");
        customTypeface = Typeface.createFromAsset(getAssets(), "regular5.otf");
        // Prefills the text box with the saved bottom text so editing starts from the current
        // value.
        if (!prefs.getBottomText().isEmpty()) {
            writeEditText.setText(prefs.getBottomText());
        }
        clockPreview = (ImageView) findViewById(R.id.ll_clockPreview);
        previewText = (TextView) findViewById(R.id.txtWPre);
        previewText.setTypeface(customTypeface);
        clockPreview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(PicClockAct.this, OnGenLockAct.class));
            }
        });
        wordText = (TextView) findViewById(R.id.txtW);
        colorText = (TextView) findViewById(R.id.txtC);
        wordText.setTypeface(customTypeface);
        colorText.setTypeface(customTypeface);
        // The adapter uses the support fragment manager, and CubeOutTransformer with reversed
        // drawing order gives the cube turn between pages.
        viewPager = (ViewPager) findViewById(R.id.container);
        pagerAdapter = new ClockPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new CubeOutTransformer());
        prefs.getTextColor();
        // Tapping the clock area closes the colour panel and toggles the write panel. A shown
        // panel is hidden; otherwise the panel is refilled from prefs and shown.
        llClock.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PicClockAct.this.colorLayout.setVisibility(View.GONE);
                if (PicClockAct.this.writeLayout.isShown()) {
                    PicClockAct.this.writeLayout.setVisibility(View.INVISIBLE);
                    return;
                }
                if (!PicClockAct.this.prefs.getBottomText().isEmpty()) {
                    PicClockAct.this.writeEditText.setText(PicClockAct.this.prefs.getBottomText());
                }
                PicClockAct.this.writeLayout.setVisibility(View.VISIBLE);
            }
        });
        showPopupLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The picker starts from the orange_border colour, not the saved one.
                // onColorSelected is empty, so a colour is committed only by the ok button.
                ColorPickerDialog colorPicker = ColorPickerDialog.create(PicClockAct.this).setTitle("Choose color").setInitialColor(PicClockAct.this.getResources().getColor(R.color.orange_border)).setWheelType(ColorPickerView.ColorPickerStyle.FLOWER).setDensity(12);
                colorPicker.setOnColorSelectedListener(new ColorPickerCallback() {
                    @Override
                    public void onColorSelected(int color) {
                    }
                }).setPositiveButton("ok", new ColorPickerListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int selectedColor, Integer[] allColors) {
                        // The chosen colour int is stored through setTextColor and posted as the
                        // event code.
                        PicClockAct.this.prefs.setTextColor(selectedColor);
                        MessageEvent messageEvent = new MessageEvent();
                        messageEvent.setCode(selectedColor);
                        EventBus.getDefault().post(messageEvent);
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).build().show();
            }
        });

        // Num values 1 to 22 select the page of the same index. A value of 0, any other value, or
        // a missing extra (getInt then gives 0) leaves the pager on its first page.
        // PictureClockList sends 0 to 10.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            switch (b.getInt("Num")) {
                case 1: {
                    viewPager.setCurrentItem(1);
                    break;
                }
                case 2: {
                    viewPager.setCurrentItem(2);
                    break;
                }
                case 3: {
                    viewPager.setCurrentItem(3);
                    break;
                }
                case 4: {
                    viewPager.setCurrentItem(4);
                    break;
                }
                case 5: {
                    viewPager.setCurrentItem(5);
                    break;
                }
                case 6: {
                    viewPager.setCurrentItem(6);
                    break;
                }
                case 7: {
                    viewPager.setCurrentItem(7);
                    break;
                }
                case 8: {
                    viewPager.setCurrentItem(8);
                    break;
                }
                case 9: {
                    viewPager.setCurrentItem(9);
                    break;
                }
                case 10: {
                    viewPager.setCurrentItem(10);
                    break;
                }
                case 11: {
                    viewPager.setCurrentItem(11);
                    break;
                }
                case 12: {
                    viewPager.setCurrentItem(12);
                    break;
                }
                case 13: {
                    viewPager.setCurrentItem(13);
                    break;
                }
                case 14: {
                    viewPager.setCurrentItem(14);
                    break;
                }
                case 15: {
                    viewPager.setCurrentItem(15);
                    break;
                }
                case 16: {
                    viewPager.setCurrentItem(16);
                    break;
                }
                case 17: {
                    viewPager.setCurrentItem(17);
                    break;
                }
                case 18: {
                    viewPager.setCurrentItem(18);
                    break;
                }
                case 19: {
                    viewPager.setCurrentItem(19);
                    break;
                }
                case 20: {
                    viewPager.setCurrentItem(20);
                    break;
                }
                case 21: {
                    viewPager.setCurrentItem(21);
                    break;
                }
                case 22: {
                    viewPager.setCurrentItem(22);
                    break;
                }
            }
        }

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Loading...");
        // Cancel hides the write panel without saving, and the typed text stays in the box.
        cancelWriteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (PicClockAct.this.writeLayout.isShown()) {
                    PicClockAct.this.writeLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Non-empty input is trimmed, saved and posted, then the box is cleared and the panel
        // hidden. Whitespace-only input passes the length check and is saved as an empty string;
        // for example "  " becomes "". Empty input clears the stored text by saving and posting
        // null.
        applyWriteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String writeStr;
                if (PicClockAct.this.writeEditText.getText().length() > 0) {
                    writeStr = PicClockAct.this.writeEditText.getText().toString().trim();
                    PicClockAct.this.prefs.setBottomText(writeStr);
                    MessageEvent messageEvent = new MessageEvent();
                    messageEvent.setMessage(writeStr);
                    EventBus.getDefault().post(messageEvent);
                    PicClockAct.this.writeEditText.setText("");
                    PicClockAct.this.writeLayout.setVisibility(View.INVISIBLE);
                } else if (PicClockAct.this.writeEditText.getText().toString().isEmpty()) {
                    Log.i("empty", "onClick: empty");
                    PicClockAct.this.prefs.setBottomText(null);
                    MessageEvent messageEvent = new MessageEvent();
                    messageEvent.setMessage(null);
                    EventBus.getDefault().post(messageEvent);
                    PicClockAct.this.writeEditText.setText("");
                    PicClockAct.this.writeLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detaching the listener keeps the ad from calling finish on this activity after it is
        // destroyed.
        if (interstitialAd != null) {
            interstitialAd.setAdListener((AdListener) null);
        }
        super.onDestroy();
    }
}
