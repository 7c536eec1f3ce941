/*
 * Shows a splash layout with a progress bar, then after five seconds hides the bar, opens
 * StartGenAct and finishes itself. The delayed step is a single Runnable posted on a Handler; back
 * press and onDestroy both remove it, so leaving the splash early stops the jump to the next
 * screen.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R;

public class SplashActivity extends Activity {
   Handler handler;
   ProgressBar progressBar;
   private final Runnable navigateRunnable = new Runnable() {
      public void run() {
         // isShown is true only when the bar and all its ancestors are visible and attached, so
         // the bar is hidden only if it is actually on screen.
         if (SplashActivity.this.progressBar.isShown()) {
            SplashActivity.this.progressBar.setVisibility(View.GONE);
         }

         Intent intent = new Intent(SplashActivity.this, StartGenAct.class);
         SplashActivity.this.startActivity(intent);
         SplashActivity.this.finish();
      }
   };

   /**
    * Removing the callback before super.onBackPressed stops the pending navigation from opening
    * StartGenAct after the user has left.
    */
   public void onBackPressed() {
      Handler currentHandler = this.handler;
      if (currentHandler != null) {
         currentHandler.removeCallbacks(this.navigateRunnable);
      }

      super.onBackPressed();
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // immersive fullscreen
      this.getWindow().getDecorView().setSystemUiVisibility(5894);
      this.setContentView(R.layout.activity_splash);
      this.progressBar = (ProgressBar)this.findViewById(R.id.progressBar);
      this.handler = new Handler();
      // The no-argument Handler binds to the main thread's looper here, so the runnable runs on
      // the UI thread after 5000 ms.
      this.handler.postDelayed(this.navigateRunnable, 5000L);
   }

   protected void onDestroy() {
      Handler currentHandler = this.handler;
      if (currentHandler != null) {
         currentHandler.removeCallbacks(this.navigateRunnable);
      }

      super.onDestroy();
   }

   protected void onPause() {
      super.onPause();
   }

   protected void onResume() {
      super.onResume();
   }
}
