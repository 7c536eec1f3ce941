/*
 * Previews a side clock in full screen, lets the user choose whether it sits on the left or the
 * right, and then apply or back out. onCreate binds the views, styles both clocks from AppPrefs,
 * shows the layout matching the stored side and records the current text colour. Tapping a side
 * bar swaps the layouts and saves the side at once. Apply sets the side-clock flag and shows a
 * success dialog whose done text closes the screen, while cancel and back write the recorded
 * colour back before finishing.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.CustomGenDigiClock;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.FontLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SideGenClockAct extends AppCompatActivity {
   public static SideGenClockAct instance;
   AppPrefs prefs;
   FontLoader fontProvider;
   RelativeLayout clockRoot;
   RelativeLayout posLayout;
   ImageView leftBatteryIcon;
   ImageView rightBatteryIcon;
   CustomGenDigiClock leftDigitalClock;
   CustomGenDigiClock rightDigitalClock;
   ImageView leftSideBarView;
   ImageView rightSideBarView;
   ImageView clockPreview;
   ImageView cancelButton;
   ImageView applyButton;
   AlertDialog.Builder dialogBuilder;
   AlertDialog dialog;
   LottieAnimationView successAnim;
   TextView doneText;
   LinearLayout leftLayout;
   LinearLayout rightLayout;
   TextView leftDateText;
   TextView leftBatteryText;
   TextView rightDateText;
   TextView rightBatteryText;
   boolean isLeftVisible = true;
   int originalColor = -1;
   /**
    * Battery text comes from the BATTERY_CHANGED broadcast registered at the end of onCreate; that
    * broadcast is sticky, so the current level arrives right after registration. The raw "level"
    * extra is shown, defaulting to 0 when absent, so a level of 57 shows "57%" on both sides.
    */
   private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
      public void onReceive(Context context, Intent intent) {
         int level = intent.getIntExtra("level", 0);
         SideGenClockAct.this.leftBatteryText.setText(String.valueOf(level) + "%");
         SideGenClockAct.this.rightBatteryText.setText(String.valueOf(level) + "%");
      }
   };

   /**
    * Only the side-clock flag is written here; the chosen side was already saved by the bar tap,
    * and the text colour stays as stored. The dialog is built non-cancelable in onCreate, so the
    * user leaves through its done text, which dismisses it and finishes the activity.
    */
   public void SideClockApply(View view) {
      this.prefs.setSideClock(true);
      this.dialog.show();
      this.successAnim.playAnimation();
   }

   /**
    * Writes back the getTextColor value captured at the end of onCreate, or -1 if it was unset.
    * onBackPressed does the same, so both exits restore that value.
    */
   public void SideClockCanecl(View view) {
      this.prefs.setTextColor(this.originalColor);
      this.finish();
   }

   /**
    * Creates a new FontLoader on each call. The same getTextColor value colours both clocks and both
    * battery icons, each tinted with SRC_ATOP.
    */
   public void applyClockStyle() {
      this.fontProvider = new FontLoader();
      this.rightDigitalClock.setTextColor(this.prefs.getTextColor());
      this.leftDigitalClock.setTextColor(this.prefs.getTextColor());
      this.leftDigitalClock.setTypeface(this.fontProvider.loadFont(this, this.prefs.getFontIndex()));
      this.rightDigitalClock.setTypeface(this.fontProvider.loadFont(this, this.prefs.getFontIndex()));
      PorterDuffColorFilter filter = new PorterDuffColorFilter(this.prefs.getTextColor(), PorterDuff.Mode.SRC_ATOP);
      this.leftBatteryIcon.setColorFilter(filter);
      this.rightBatteryIcon.setColorFilter(filter);
   }

   /**
    * SimpleDateFormat with Locale.US keeps month abbreviations in English whatever the device
    * language, so the fifth day of March becomes "05,Mar," followed by the four-digit year. Both
    * sides get the same string, so the date shows whichever layout is visible.
    */
   public void updateDate() {
      Date now = Calendar.getInstance().getTime();
      String formatted = (new SimpleDateFormat("dd,MMM,yyyy", Locale.US)).format(now);
      this.leftDateText.setText(formatted);
      this.rightDateText.setText(formatted);
   }

   /**
    * Does not call super; finishing directly after restoring the recorded colour gives the same
    * result as the cancel button.
    */
   public void onBackPressed() {
      this.prefs.setTextColor(this.originalColor);
      this.finish();
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // requestWindowFeature has to run before setContentView, or the framework throws.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      this.setContentView(R.layout.gen_side_clock);
      this.leftLayout = (LinearLayout)this.findViewById(R.id.ll_left);
      this.rightLayout = (LinearLayout)this.findViewById(R.id.ll_right);
      this.posLayout = (RelativeLayout)this.findViewById(R.id.ll_pos);
      this.leftDateText = (TextView)this.findViewById(R.id.tv_datel);
      this.rightDateText = (TextView)this.findViewById(R.id.tv_dater);
      this.leftBatteryText = (TextView)this.findViewById(R.id.txt_batteryl);
      this.rightBatteryText = (TextView)this.findViewById(R.id.txt_battery);
      this.clockRoot = (RelativeLayout)this.findViewById(R.id.rel_cl);
      this.leftBatteryIcon = (ImageView)this.findViewById(R.id.img_batteryl);
      this.rightBatteryIcon = (ImageView)this.findViewById(R.id.img_battery);
      // prefs must exist before applyClockStyle and the side check below, which both read it.
      this.prefs = new AppPrefs(this);
      this.leftSideBarView = (ImageView)this.findViewById(R.id.leftSideBar);
      this.rightSideBarView = (ImageView)this.findViewById(R.id.rightSideBar);
      Typeface.createFromAsset(this.getAssets(), "regular_4.otf");
      Typeface.createFromAsset(this.getAssets(), "regular5.otf");
      // Tapping the preview opens OnGenLockAct on top of this screen, which stays open behind it.
      this.clockPreview = (ImageView)this.findViewById(R.id.ll_clockPreview);
      this.clockPreview.setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            SideGenClockAct.this.startActivity(new Intent(SideGenClockAct.this, OnGenLockAct.class));
         }
      });
      // The dialog is built once here and reused by every apply; its transparent window background
      // leaves only the inflated layout visible.
      View dialogView = this.getLayoutInflater().inflate(R.layout.genexitdialog, null);
      this.dialogBuilder = new AlertDialog.Builder(this);
      this.dialogBuilder.setCancelable(false);
      this.dialogBuilder.setView(dialogView);
      this.successAnim = (LottieAnimationView)dialogView.findViewById(R.id.success_anim);
      this.doneText = (TextView)dialogView.findViewById(R.id.applyDone);

      try {
         this.dialogBuilder.setView(dialogView);
         this.dialog = this.dialogBuilder.create();
         this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.doneText.setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            SideGenClockAct.this.dialog.dismiss();
            SideGenClockAct.this.finish();
         }
      });
      this.cancelButton = (ImageView)this.findViewById(R.id.cancelDigi);
      this.applyButton = (ImageView)this.findViewById(R.id.applyDg);
      // Static reference to this activity, set on every onCreate and cleared in onDestroy.
      instance = this;
      // The clocks must be bound before applyClockStyle runs a few lines below, since it sets
      // their colour and typeface.
      this.leftDigitalClock = (CustomGenDigiClock)this.findViewById(R.id.DigitalClockl);
      this.rightDigitalClock = (CustomGenDigiClock)this.findViewById(R.id.DigitalClockr);
      // These defaults match the left case; the branch below sets both bar images again for
      // whichever side is stored.
      this.leftSideBarView.setImageResource(R.drawable.side_left);
      this.rightSideBarView.setImageResource(R.drawable.side_unright);
      this.updateDate();
      this.applyClockStyle();
      // getClockSide() of 0 shows the left layout; any other value shows the right.
      // isLeftVisible must mirror the visible layout, because both bar click handlers rely on it.
      if (this.prefs.getClockSide() == 0) {
         this.rightLayout.setVisibility(View.GONE);
         this.leftLayout.setVisibility(View.VISIBLE);
         this.leftSideBarView.setImageResource(R.drawable.side_left);
         this.rightSideBarView.setImageResource(R.drawable.side_unright);
         this.isLeftVisible = true;
      } else {
         this.rightLayout.setVisibility(View.VISIBLE);
         this.leftLayout.setVisibility(View.GONE);
         this.leftSideBarView.setImageResource(R.drawable.side_unleft);
         this.rightSideBarView.setImageResource(R.drawable.side_right);
         this.isLeftVisible = false;
      }

      // Tapping the side that is already shown does nothing because of the isLeftVisible check;
      // otherwise the handler swaps layouts and bar images and saves 0 for left immediately,
      // before any apply.
      this.leftSideBarView.setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            if (!SideGenClockAct.this.isLeftVisible) {
               SideGenClockAct.this.rightLayout.setVisibility(View.GONE);
               SideGenClockAct.this.leftLayout.setVisibility(View.VISIBLE);
               SideGenClockAct.this.leftSideBarView.setImageResource(R.drawable.side_left);
               SideGenClockAct.this.rightSideBarView.setImageResource(R.drawable.side_unright);
               SideGenClockAct.this.prefs.setClockSide(0);
               SideGenClockAct.this.isLeftVisible = true;
            }

         }
      });
      // Mirror of the left handler, saving 1 for right when the left layout is the one showing.
      this.rightSideBarView.setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            if (SideGenClockAct.this.isLeftVisible) {
               SideGenClockAct.this.rightLayout.setVisibility(View.VISIBLE);
               SideGenClockAct.this.leftLayout.setVisibility(View.GONE);
               SideGenClockAct.this.leftSideBarView.setImageResource(R.drawable.side_unleft);
               SideGenClockAct.this.rightSideBarView.setImageResource(R.drawable.side_right);
               SideGenClockAct.this.prefs.setClockSide(1);
               SideGenClockAct.this.isLeftVisible = false;
            }

         }
      });
      // Registered last, after both battery text views are bound, so the immediate sticky delivery
      // finds them; unregistered in onDestroy.
      this.registerReceiver(this.batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
      // Either branch leaves originalColor equal to the stored colour, or -1 when none is set.
      // Because it is read only here, a stored red on entry stays the value that cancel and back
      // restore, even if the colour pref changes while this screen is open.
      if (this.prefs.getTextColor() != -1) {
         this.originalColor = this.prefs.getTextColor();
      } else {
         this.originalColor = -1;
      }

   }

   /**
    * Unregistering pairs with the registration in onCreate. instance is cleared only if it still
    * points here, so a newer instance set by a later onCreate is not wiped when an older one is
    * destroyed.
    */
   protected void onDestroy() {
      super.onDestroy();
      this.unregisterReceiver(this.batteryReceiver);
      if (instance == this) instance = null;
   }
}
