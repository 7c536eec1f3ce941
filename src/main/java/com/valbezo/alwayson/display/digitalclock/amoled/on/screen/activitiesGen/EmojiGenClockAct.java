/*
 * Lets the user swipe through emoji clock styles in a ViewPager, set a bottom text and a text
 * color, and apply the style on screen. The starting page comes from the "Num" extra. On apply,
 * mapPageToClock turns the current page into a clock style id saved in AppPrefs, and a
 * non-cancelable success dialog follows whose button shows a loaded interstitial or finishes. Text
 * and color are each saved to AppPrefs and posted as a MessageEvent on the default EventBus. Back
 * first hides an open color or write panel, and the preview image opens OnGenLockAct.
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
import androidx.viewpager.widget.ViewPager;

import com.ToxicBakery.viewpager.transforms.CubeOutTransformer;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.event.MessageEvent;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.fragments.ScreenPagerAdapter;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.ClockStyleSelector;
import color.picker.core.ColorPickerCallback;
import color.picker.core.ColorPickerView;
import color.picker.core.builder.ColorPickerDialog;
import color.picker.core.builder.ColorPickerListener;
import org.greenrobot.eventbus.EventBus;

public class EmojiGenClockAct extends AppCompatActivity {

    /**
     * Loaded in onCreate and shown from the success dialog. Its close listener finishes the
     * activity, and onDestroy detaches that listener.
     */
    InterstitialAd interstitial;
    AppPrefs settings;
    LottieAnimationView successAnim;
    ViewPager viewPager;
    ScreenPagerAdapter pagerAdapter;
    TextView applyDoneText;
    /**
     * Success dialog built once in onCreate from the genexitdialog layout. It is not cancelable,
     * so it leaves the screen only through the applyDoneText click.
     */
    AlertDialog dialog;
    AlertDialog.Builder dialogBuilder;
    LinearLayout clockLayout;
    TextView dateText;
    LinearLayout clockButton,clocksLayout,colorPopupLayout;
    ImageView previewView,cancelWriteButton,applyWriteButton;
    /**
     * Input for the bottom text, prefilled from AppPrefs whenever a stored text is non-empty.
     */
    private EditText writeText;
    /**
     * Overlay panels. onBackPressed and the buttons test isShown on colorLayout and writeLayout to
     * decide what to close.
     */
    RelativeLayout colorLayout, writeLayout, topLayout;
    TextView previewText;
    private TextView wordText,colorText;
    private Typeface typeface;
    /**
     * Holds the pager index only briefly, then mapPageToClock overwrites it with the style id it
     * stores. The initial 1 is replaced before it is read.
     */
    int clockIndex=1;

    /**
     * The charge-service flag is cleared before the clock id is stored. OnGenLockAct reads
     * getSideClock when it builds its overlay, so it then shows GenOverlayFragment instead of
     * SideClockFragment.
     */
    public void EmojiClockApply(View v) {
        settings.setSideClock(false);
        // The style is stored before the dialog appears, so it is already saved however the user
        // then leaves.
        mapPageToClock();
        dialog.show();
        successAnim.playAnimation();

    }

    /**
     * Leaves without storing a style. Text and color changes made earlier stay saved, since each
     * was stored when it was applied.
     */
    public void EmojiClockCancel(View v) {
        finish();
    }

    /**
     * Pages 0 to 8 map to ids 11 to 19 (page plus 11), pages 9 to 20 to ids 22 to 33 (page plus
     * 13), page 21 to 89 and page 22 to 90. For example, page 12 gives 25. Any other index matches
     * no branch and is stored unchanged.
     */
    public void mapPageToClock(){
        clockIndex=viewPager.getCurrentItem();
        if (clockIndex==0){
            clockIndex=11;
        }else if (clockIndex==1){
            clockIndex=12;
        }else if (clockIndex==2){
            clockIndex=13;
        }else if (clockIndex==3){
            clockIndex=14;
        }else if (clockIndex==4){
            clockIndex=15;
        }else if (clockIndex==5){
            clockIndex=16;
        }else if (clockIndex==6){
            clockIndex=17;
        }else if (clockIndex==7){
            clockIndex=18;
        }else if (clockIndex==8){
            clockIndex=19;
        }else if (clockIndex==9){
            clockIndex=22;
        }else if (clockIndex==10){
            clockIndex=23;
        }else if (clockIndex==11){
            clockIndex=24;
        }else if (clockIndex==12){
            clockIndex=25;
        }else if (clockIndex==13){
            clockIndex=26;
        }else if (clockIndex==14){
            clockIndex=27;
        }else if (clockIndex==15){
            clockIndex=28;
        }else if (clockIndex==16){
            clockIndex=29;
        }else if (clockIndex==17){
            clockIndex=30;
        }else if (clockIndex==18){
            clockIndex=31;
        }else if (clockIndex==19){
            clockIndex=32;
        }else if (clockIndex==20){
            clockIndex=33;
        }else if (clockIndex==21){
            clockIndex=89;
        }else if (clockIndex==22){
            clockIndex=90;
        }


        // Written on every call, so the mapped id, or the raw index, replaces the previously
        // stored style.
        settings.setClockStyle(clockIndex);
    }

    @Override
    public void onBackPressed() {
        // Panels close one per press, color before write. Only when neither is visible does back
        // end the activity.
        if (colorLayout.isShown()) {
            colorLayout.setVisibility(View.INVISIBLE);
        } else if (writeLayout.isShown()) {
            writeLayout.setVisibility(View.INVISIBLE);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content, hence this
        // order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.emoti_act_clock);
        settings = new AppPrefs(EmojiGenClockAct.this);


        // Requested at start so the ad can be ready by the time the success dialog's button is
        // tapped. If it is not loaded by then, that button just finishes.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        // Closing the ad ends the activity, so the ad is the last step after applying.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });

        clockLayout = (LinearLayout) findViewById(R.id.linear_clock);

        settings.getTextColor();

        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent because the dialog, not this activity's layout, hosts the
        // view.
        View layout = inflater.
                inflate(R.layout.genexitdialog,
                        null);
        dialogBuilder=new AlertDialog.Builder(EmojiGenClockAct.this);
        // Back presses and outside touches cannot dismiss the dialog, so the user must tap
        // applyDoneText.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(layout);
        successAnim=layout.findViewById(R.id.success_anim);
        applyDoneText=layout.findViewById(R.id.applyDone);
        try {
            dialogBuilder.setView(layout);
            dialog = dialogBuilder.create();
            // A transparent window background leaves only the inflated layout visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        applyDoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first so it is no longer showing when the ad covers the
                // screen or the activity finishes.
                dialog.dismiss();
                if (interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    finish();
                }
            }
        });


        dateText = (TextView) findViewById(R.id.tv_date);

        clockButton=(LinearLayout) findViewById(R.id.ll_clock);
        clocksLayout=(LinearLayout) findViewById(R.id.ll_clocks);
        colorPopupLayout=(LinearLayout) findViewById(R.id.ll_show_popup);
        settings=new AppPrefs(EmojiGenClockAct.this);
        new ClockStyleSelector();

        writeLayout = (RelativeLayout) findViewById(R.id.rel_write);
        cancelWriteButton = (ImageView)findViewById(R.id.cancelWriteText);
        applyWriteButton=(ImageView)findViewById(R.id.applyWriteText);
        writeText=(EditText)findViewById(R.id.writeText);
        colorLayout = (RelativeLayout) findViewById(R.id.rel_color);
        topLayout=(RelativeLayout) findViewById(R.id.topcA);
        // Prefills only for a non-empty stored text. An empty value leaves the field as it is.
        if (!settings.getBottomText().isEmpty()){
            writeText.setText(settings.getBottomText());
        }

        cancelWriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (writeLayout.isShown()) {
                    writeLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
        applyWriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A non-empty field stores and posts its trimmed text, and an empty field stores
                // and posts null. For example, "  hi " becomes "hi", while "   " counts as
                // non-empty and becomes an empty string, not null.
                String userCode=null;
                MessageEvent messageEvent;
                if (writeText.getText().length()>0){
                    userCode=writeText.getText().toString().trim();
                    settings.setBottomText(userCode);
                    messageEvent=new MessageEvent();
                }else if (!writeText.getText().toString().isEmpty()){
                    return;
                }else{
                    Log.i("empty","onClick: empty");
                    userCode=null;
                    settings.setBottomText(userCode);
                    messageEvent=new MessageEvent();
                }

                messageEvent.setMessage(userCode);
                EventBus.getDefault().post(messageEvent);
                // The field is cleared after sending. clockButton refills it from AppPrefs the
                // next time the panel opens.
                writeText.setText("");
                writeLayout.setVisibility(View.INVISIBLE);
            }
        });


        Typeface.createFromAsset(getAssets(), "regular_4.otf");
        typeface = Typeface.createFromAsset(getAssets(), "regular5.otf");
        previewView=(ImageView)findViewById(R.id.ll_clockPreview);
        previewText=(TextView) findViewById(R.id.txtWPre);
        previewText.setTypeface(typeface);

        // Opens OnGenLockAct. Only EmojiClockApply stores the style, so this tap does not save the
        // page in view.
        previewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(EmojiGenClockAct.this, OnGenLockAct.class);
                startActivity(intent);
            }
        });


        wordText = (TextView) findViewById(R.id.txtW);
        colorText = (TextView) findViewById(R.id.txtC);


        viewPager = (ViewPager)findViewById(R.id.container);
        ScreenPagerAdapter adapter = new ScreenPagerAdapter(getSupportFragmentManager());
        pagerAdapter=adapter;
        viewPager.setAdapter(adapter);
        // CubeOutTransformer animates page changes, and true draws the pages in reverse order.
        viewPager.setPageTransformer(true, new CubeOutTransformer());
        // The "Num" extra picks the starting page: 1 to 22 select that page, while 0, any other
        // value or a missing key (getInt gives 0) leave page 0. For example, Num 12 opens page 12,
        // which applying stores as style 25.
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            switch (extras.getInt("Num")) {
                case 0:
                    break;
                case 1:
                    viewPager.setCurrentItem(1);
                    break;
                case 2:
                    viewPager.setCurrentItem(2);
                    break;
                case 3:
                    viewPager.setCurrentItem(3);
                    break;
                case 4:
                    viewPager.setCurrentItem(4);
                    break;
                case 5:
                    viewPager.setCurrentItem(5);
                    break;
                case 6:
                    viewPager.setCurrentItem(6);
                    break;
                case 7:
                    viewPager.setCurrentItem(7);
                    break;
                case 8:
                    viewPager.setCurrentItem(8);
                    break;
                case 9:
                    viewPager.setCurrentItem(9);
                    break;
                case 10:
                    viewPager.setCurrentItem(10);
                    break;
                case 11:
                    viewPager.setCurrentItem(11);
                    break;
                case 12:
                    viewPager.setCurrentItem(12);
                    break;
                case 13:
                    viewPager.setCurrentItem(13);
                    break;
                case 14:
                    viewPager.setCurrentItem(14);
                    break;
                case 15:
                    viewPager.setCurrentItem(15);
                    break;
                case 16:
                    viewPager.setCurrentItem(16);
                    break;
                case 17:
                    viewPager.setCurrentItem(17);
                    break;
                case 18:
                    viewPager.setCurrentItem(18);
                    break;
                case 19:
                    viewPager.setCurrentItem(19);
                    break;
                case 20:
                    viewPager.setCurrentItem(20);
                    break;
                case 21:
                    viewPager.setCurrentItem(21);
                    break;
                case 22:
                    viewPager.setCurrentItem(22);
                    break;

                default:
                    break;

            }


        }


        settings.getTextColor();


        // Toggles the write panel and always hides the color panel with GONE, which takes it out
        // of layout rather than only hiding it.
        clockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                colorLayout.setVisibility(View.GONE);
                if (writeLayout.isShown()) {
                    writeLayout.setVisibility(View.INVISIBLE);
                } else {
                    // Opening the panel reloads the stored text into the field that
                    // applyWriteButton cleared.
                    if (!settings.getBottomText().isEmpty()){
                        writeText.setText(settings.getBottomText());
                    }
                    writeLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Only the positive button applies anything. Its int argument is stored through setTextColor
        // and sent as the message code. Moving the picker alone changes nothing.
        colorPopupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ColorPickerDialog builder = ColorPickerDialog.create(EmojiGenClockAct.this);

                builder.setTitle("Choose color");

                // The picker starts at the orange_border resource color each time, not at the
                // stored text color.
                builder.setInitialColor(getResources().getColor(R.color.orange_border));

                builder.setWheelType(ColorPickerView.ColorPickerStyle.FLOWER);

                builder.setDensity(12);

                builder.setOnColorSelectedListener(new ColorPickerCallback() {
                            @Override
                            public void onColorSelected(int color) {
                                // The color is only applied once "ok" is pressed
                            }
                        });

                builder.setPositiveButton("ok", new ColorPickerListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int selectedColor, Integer[] colors) {
                                // The color is saved first and then posted in the event's code
                                // field. No message text is set on this event.
                                settings.setTextColor(selectedColor);
                                MessageEvent messageEvent=new MessageEvent();
                                messageEvent.setCode(selectedColor);
                                EventBus.getDefault().post(messageEvent);
                                dialogInterface.dismiss();
                            }
                        });

                // Cancel only closes the picker; nothing is stored or posted.
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });

                builder.build().show();
            }
        });

    }




    @Override
    protected void onDestroy() {

        // Removes the listener, which refers to this activity, so a late ad close cannot call
        // finish on it after destruction.
        if (interstitial != null)
            interstitial.setAdListener((AdListener) null);

        super.onDestroy();
    }
}
