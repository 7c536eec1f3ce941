/*
 * Reads the genprivacy.txt asset into a caller-supplied StringBuilder on a background thread, then
 * posts a PrivacyTextUpdater to the main looper so the text reaches the TextView on the UI thread.
 * StartGenAct supplies the builder and view, and the updater reads them back through this object's
 * fields.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.activitiesGen;

import android.os.Handler;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

class PrivacyTextLoader implements Runnable {
    final StartGenAct activity;
    final StringBuilder builder;
    final TextView view;

    PrivacyTextLoader(StartGenAct activity, StringBuilder builder, TextView view) {
        this.activity = activity;
        this.builder = builder;
        this.view = view;
    }


    @Override
    public void run() {
        try {

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(activity.getAssets().open("genprivacy.txt")));
            String line;
            // Lines are appended with no separator, so line breaks in the asset vanish; the text
            // is later parsed as HTML, so layout comes from its markup.
            while ((line = bufferedReader.readLine()) != null){
                builder.append(line);
            }
            bufferedReader.close();
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }

        // Binds Data to the View by posting Handler to os main Thread
        Handler mainThreadHandler = new Handler(activity.getMainLooper());
        // This is posted even after an IOException, so the view gets whatever was read, possibly
        // nothing.
        mainThreadHandler.post(new PrivacyTextUpdater(this));
    }
}
