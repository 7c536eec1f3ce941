/*
 * Maps a numeric font choice to a Typeface. Ids 0 to 25 each load a bundled .ttf from the app's
 * assets, 26 returns the platform default, and any other id falls back to monospace.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen;

import android.content.Context;
import android.graphics.Typeface;

public class FontLoader {

    /**
     * Tests the ids in a fixed chain and returns at the first match. Nothing is cached, so each
     * call reads the asset again and builds a new Typeface. The context must be non-null, because
     * its AssetManager is read.
     */
    public Typeface loadFont(Context context, int typefaceId) {
        // Id 0 loads digi_clock_font.ttf. Ids 1 onward load fgen*.ttf files whose numbers don't
        // follow the id; for example, id 3 gives fgen2.ttf and id 13 gives fgen18.ttf.
        if (typefaceId == 0) {
            return Typeface.createFromAsset(context.getAssets(), "digi_clock_font.ttf");
        } else if (typefaceId == 1) {
            return Typeface.createFromAsset(context.getAssets(), "fgen33.ttf");
        } else if (typefaceId == 2) {
            return Typeface.createFromAsset(context.getAssets(), "fgen34.ttf");
        } else if (typefaceId == 3) {
            return Typeface.createFromAsset(context.getAssets(), "fgen2.ttf");
        } else if (typefaceId == 4) {
            return Typeface.createFromAsset(context.getAssets(), "fgen3.ttf");
        } else if (typefaceId == 5) {
            return Typeface.createFromAsset(context.getAssets(), "fgen4.ttf");
        } else if (typefaceId == 6) {
            return Typeface.createFromAsset(context.getAssets(), "fgen5.ttf");
        } else if (typefaceId == 7) {
            return Typeface.createFromAsset(context.getAssets(), "fgen8.ttf");
        } else if (typefaceId == 8) {
            return Typeface.createFromAsset(context.getAssets(), "fgen9.ttf");
        } else if (typefaceId == 9) {
            return Typeface.createFromAsset(context.getAssets(), "fgen11.ttf");
        } else if (typefaceId == 10) {
            return Typeface.createFromAsset(context.getAssets(), "fgen12.ttf");
        } else if (typefaceId == 11) {
            return Typeface.createFromAsset(context.getAssets(), "fgen13.ttf");
        } else if (typefaceId == 12) {
            return Typeface.createFromAsset(context.getAssets(), "fgen16.ttf");
        } else if (typefaceId == 13) {
            return Typeface.createFromAsset(context.getAssets(), "fgen18.ttf");
        } else if (typefaceId == 14) {
            return Typeface.createFromAsset(context.getAssets(), "fgen17.ttf");
        } else if (typefaceId == 15) {
            return Typeface.createFromAsset(context.getAssets(), "fgen19.ttf");
        } else if (typefaceId == 16) {
            return Typeface.createFromAsset(context.getAssets(), "fgen21.ttf");
        } else if (typefaceId == 25) {
            return Typeface.createFromAsset(context.getAssets(), "fgen22.ttf");
        } else if (typefaceId == 17) {
            return Typeface.createFromAsset(context.getAssets(), "fgen23.ttf");
        } else if (typefaceId == 18) {
            return Typeface.createFromAsset(context.getAssets(), "fgen26.ttf");
        } else if (typefaceId == 19) {
            return Typeface.createFromAsset(context.getAssets(), "fgen35.ttf");
        } else if (typefaceId == 20) {
            return Typeface.createFromAsset(context.getAssets(), "fgen36.ttf");
        } else if (typefaceId == 21) {
            return Typeface.createFromAsset(context.getAssets(), "fgen37.ttf");
        } else if (typefaceId == 22) {
            return Typeface.createFromAsset(context.getAssets(), "fgen38.ttf");
        } else if (typefaceId == 23) {
            return Typeface.createFromAsset(context.getAssets(), "fgen39.ttf");
        } else if (typefaceId == 24) {
            return Typeface.createFromAsset(context.getAssets(), "fgen40.ttf");
        } if (typefaceId == 25) {
            return Typeface.createFromAsset(context.getAssets(), "fgen14.ttf");
        }else if (typefaceId == 26) {
            // Id 26 uses the system default typeface instead of an asset.
            return Typeface.DEFAULT;
        }
        // Negative ids and ids above 26 end up here; for example, -1 or 27 returns
        // Typeface.MONOSPACE.
        return Typeface.MONOSPACE;

    }
}
