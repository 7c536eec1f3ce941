/*
 * Runs on the main thread once the loader has finished reading: it logs the collected length, then
 * sets the view to the trimmed builder text parsed as HTML.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen;

import android.text.Html;
import android.util.Log;

class PrivacyTextUpdater implements Runnable {
    final PrivacyTextLoader loader;
    PrivacyTextUpdater(PrivacyTextLoader textLoader) {
        loader = textLoader;
    }
    @Override
    public void run() {
        Log.i("lengthL", "run: asdaca"+loader.builder.length());
        loader.view.setText(Html.fromHtml(loader.builder.toString().trim()));
    }
}
