/*
 * Switches a clock screen to one of several numbered display styles by showing the matching views
 * inside a parent layout, hiding the others and pushing fonts, colours, dates or images into the
 * views it shows. The caller passes the style number, the parent layout and a Context to
 * applyStyle. Each branch finds its views by id, so the parent must contain every id that branch
 * uses. The clock views a branch finds are kept in fields, and the two getters hand them back to
 * later callers. Views that a branch does not touch keep whatever visibility an earlier call gave
 * them.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;

import java.util.Calendar;

/**
 * Holds no state between calls except the last clock views found and the preference and font
 * helpers that applyStyle recreates on each call.
 */
public class ClockStyleSelector {

    /**
     * Set only by the analog branches (4 to 8 and 44 to 46). It keeps its old value, or null,
     * after calls with other styles.
     */
    GenAnaClock analogClock;
    /**
     * Reassigned by styles 0, 2, 3, 47 and 88. Only style 0 leaves it VISIBLE; the others hide it.
     * It stays null until one of those styles has run.
     */
    GenNewStyleC newStyleClock;
    /**
     * Points at whichever digital text view the last digital branch used: DigitalClock01 for style
     * 2, digitalClock_show2 for style 3, or newDigiVerticalText for 47 and 88.
     */
    CustomGenDigiClock digitalClock;
    /**
     * Found again by styles 0, 1, 2, 3, 47 and 88. Only style 1 makes it VISIBLE.
     */
    S8GenClock s8Clock;
    /**
     * Recreated from the Context at the start of each applyStyle call. The font index, battery
     * level and text colour are read from it.
     */
    AppPrefs clockSettings;
    /**
     * Recreated on each applyStyle call. Only styles 0 and 1 use it; the other digital styles load
     * their typeface directly from an asset file.
     */
    FontLoader fontLoader;

    /**
     * Returns the view stored by the most recent style 0, 2, 3, 47 or 88 call. It is null if no
     * such call has happened yet, and it may be a hidden view if the last of those styles was not
     * 0.
     */
    public GenNewStyleC getNewStyleClock() {
        return newStyleClock;
    }

    /**
     * Uses independent if blocks rather than else-if, but a single int can equal only one of them,
     * so at most one branch runs. Values with no branch (such as 9, 10 or 50) only recreate the
     * two helpers and change nothing on screen. Each findViewById result is dereferenced without a
     * null check, so a missing id throws NullPointerException. A view of the wrong class throws
     * ClassCastException at the cast.
     */
    public void applyStyle(int style, LinearLayout clockParentLayout, Context context) {
        // Rebuilt on every call so each style reads the current stored preferences rather than
        // values cached from an earlier call.
        clockSettings = new AppPrefs(context);
        fontLoader = new FontLoader();
        // Style 0 hides the analog view, both plain digital views and the S8GenClock view, then
        // shows and configures the GenNewStyleC view.
        if (style == 0) {
            clockParentLayout.findViewById(R.id.clock).setVisibility(View.GONE);
            clockParentLayout.findViewById(R.id.digitalClock_show2).setVisibility(View.GONE);
            clockParentLayout.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);
            s8Clock = (S8GenClock) clockParentLayout.findViewById(R.id.new_digital_S8clock);
            s8Clock.setVisibility(View.GONE);
            newStyleClock = (GenNewStyleC) clockParentLayout.findViewById(R.id.new_digital_clock);
            newStyleClock.setVisibility(View.VISIBLE);
            // The font comes from loadFont using the stored getFontIndex value. The getTextColor
            // value is the same one the digital styles below pass to setTextColor.
            newStyleClock.applyStyle(fontLoader.loadFont(context, clockSettings.getFontIndex()), clockSettings.getBatteryLevel(), clockSettings.getTextColor());
            // Builds two lines from the current time: the abbreviated weekday, a newline, then the
            // month and day without the year. In an English locale this gives something like "Mon"
            // over "Jan 5"; the exact text depends on the device locale. Calendar.getInstance() is
            // called once for each half.
            newStyleClock.setDate(DateUtils.formatDateTime(context, Calendar.getInstance().getTime().getTime(),
                    DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY) + "\n" + DateUtils.formatDateTime(context, Calendar.getInstance().getTime().getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH));
            // Runs after applyStyle and setDate, so the first refresh uses the new font, colour
            // and date.
            newStyleClock.updateClock();
        }

        // Style 1 hides every other clock view and shows only the S8GenClock view.
        if (style == 1) {
            clockParentLayout.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
            clockParentLayout.findViewById(R.id.digitalClock_show2).setVisibility(View.GONE);
            clockParentLayout.findViewById(R.id.clock).setVisibility(View.GONE);
            clockParentLayout.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);
            s8Clock = (S8GenClock) clockParentLayout.findViewById(R.id.new_digital_S8clock);
            s8Clock.setVisibility(View.VISIBLE);
            // Passes a fixed text size from the _20sdp dimension in pixels, unlike style 0, which
            // passes the battery level in this position.
            s8Clock.applyStyle(fontLoader.loadFont(context, clockSettings.getFontIndex()), context.getResources().getDimensionPixelSize(R.dimen._20sdp), clockSettings.getTextColor());
            // Same two date parts as style 0, but joined by a comma with no space and no newline,
            // for example "Mon,Jan 5" in an English locale.
            s8Clock.setDateText(DateUtils.formatDateTime(context, Calendar.getInstance().getTime().getTime(),
                    DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY) + "," + DateUtils.formatDateTime(context, Calendar.getInstance().getTime().getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH));
            // Called last so the view refreshes with the font, size, colour and date set just
            // above.
            s8Clock.updateTime();
        }

        // Styles 2 and 3 differ only in the view they show: style 2 uses DigitalClock01 and hides
        // digitalClock_show2; style 3 does the reverse.
        if (style == 2) {
            clockParentLayout.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
            clockParentLayout.findViewById(R.id.digitalClock_show2).setVisibility(View.GONE);
            clockParentLayout.findViewById(R.id.clock).setVisibility(View.GONE);
            s8Clock = (S8GenClock) clockParentLayout.findViewById(R.id.new_digital_S8clock);
            s8Clock.setVisibility(View.GONE);
            newStyleClock = (GenNewStyleC) clockParentLayout.findViewById(R.id.new_digital_clock);
            newStyleClock.setVisibility(View.GONE);
            digitalClock = (CustomGenDigiClock) clockParentLayout.findViewById(R.id.DigitalClock01);
            digitalClock.setVisibility(View.VISIBLE);
            digitalClock.setTextColor(clockSettings.getTextColor());
            // Takes the _30ssp dimension as a pixel size and passes that number to setTextSize.
            digitalClock.setTextSize(context.getResources().getDimensionPixelSize(R.dimen._30ssp));
            // Reads the font straight from the app assets by file name instead of through
            // FontLoader, so the stored font index has no effect on styles 2 and 3.
            Typeface myfont = Typeface.createFromAsset(context.getAssets(), "digital7mono.ttf");
            digitalClock.setTypeface(myfont);
        }

        // Hides DigitalClock01 here, so switching from style 2 to style 3 leaves only the second
        // digital view visible.
        if (style == 3) {
            clockParentLayout.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);
            clockParentLayout.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
            clockParentLayout.findViewById(R.id.clock).setVisibility(View.GONE);
            s8Clock = (S8GenClock) clockParentLayout.findViewById(R.id.new_digital_S8clock);
            s8Clock.setVisibility(View.GONE);
            newStyleClock = (GenNewStyleC) clockParentLayout.findViewById(R.id.new_digital_clock);
            newStyleClock.setVisibility(View.GONE);
            // The same field now refers to a different view than after a style 2 call, so later
            // users of digitalClock get whichever view ran last.
            digitalClock = (CustomGenDigiClock) clockParentLayout.findViewById(R.id.digitalClock_show2);
            digitalClock.setVisibility(View.VISIBLE);
            digitalClock.setTextColor(clockSettings.getTextColor());
            digitalClock.setTextSize(context.getResources().getDimensionPixelSize(R.dimen._30ssp));
            Typeface myfont = Typeface.createFromAsset(context.getAssets(), "digital7mono.ttf");
            digitalClock.setTypeface(myfont);
        }

        // The analog styles (4 to 8 and 44 to 46) share one pattern: hide the GenNewStyleC view
        // and DigitalClock01, pass drawables to GenAnaClock, then show it. The face drawable
        // changes with the style, while the other three arguments are literal ints shared by
        // several styles.
        if (style == 4) {
            clockParentLayout.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
            clockParentLayout.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);
            analogClock = (GenAnaClock) clockParentLayout.findViewById(R.id.clock);
            // Loads the drawables before the view becomes VISIBLE, so it is shown with the new
            // face already set.
            analogClock.loadDrawables(R.drawable.genft_analog_clock, 2131165355, 2131165356, 2131165357);
            analogClock.setVisibility(View.VISIBLE);
        }

        // Uses a different face and a different set of three literal ints from style 4.
        if (style == 5) {
            clockParentLayout.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
            clockParentLayout.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);
            analogClock = (GenAnaClock) clockParentLayout.findViewById(R.id.clock);
            analogClock.loadDrawables(R.drawable.genft_face_rd, 2131165363, 2131165364, 2131165362);
            analogClock.setVisibility(View.VISIBLE);
        }

        // Shares its last literal int with styles 4, 8, 44, 45 and 46 but has different first two.
        if (style == 6) {
            clockParentLayout.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
            clockParentLayout.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);
            analogClock = (GenAnaClock) clockParentLayout.findViewById(R.id.clock);
            analogClock.loadDrawables(R.drawable.custom_gen_clock, 2131165302, 2131165303, 2131165357);
            analogClock.setVisibility(View.VISIBLE);
        }

        // Its three literal ints differ from those of every other analog style.
        if (style == 7) {
            clockParentLayout.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
            clockParentLayout.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);
            analogClock = (GenAnaClock) clockParentLayout.findViewById(R.id.clock);
            analogClock.loadDrawables(R.drawable.genft_face, 2131165360, 2131165361, 2131165432);
            analogClock.setVisibility(View.VISIBLE);
        }

        // Same three literal ints as style 4; only the face drawable differs.
        if (style == 8) {
            clockParentLayout.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
            clockParentLayout.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);
            analogClock = (GenAnaClock) clockParentLayout.findViewById(R.id.clock);
            analogClock.loadDrawables(R.drawable.dailana_gen_5, 2131165355, 2131165356, 2131165357);
            analogClock.setVisibility(View.VISIBLE);
        }

        // Styles 44, 45 and 46 repeat style 8 with other face drawables.
        if (style == 44) {
            clockParentLayout.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
            clockParentLayout.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);
            analogClock = (GenAnaClock) clockParentLayout.findViewById(R.id.clock);
            analogClock.loadDrawables(R.drawable.genova_ana1, 2131165355, 2131165356, 2131165357);
            analogClock.setVisibility(View.VISIBLE);
        }

        if (style == 45) {
            clockParentLayout.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
            clockParentLayout.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);
            analogClock = (GenAnaClock) clockParentLayout.findViewById(R.id.clock);
            analogClock.loadDrawables(R.drawable.gen_ana2, 2131165355, 2131165356, 2131165357);
            analogClock.setVisibility(View.VISIBLE);
        }

        if (style == 46) {
            clockParentLayout.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
            clockParentLayout.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);
            analogClock = (GenAnaClock) clockParentLayout.findViewById(R.id.clock);
            analogClock.loadDrawables(R.drawable.gen_ana3, 2131165355, 2131165356, 2131165357);
            analogClock.setVisibility(View.VISIBLE);
        }

        // Styles 47 and 88 hide the restClocks container and the single clock views and show the
        // newDigiClock container. They differ only in the font file.
        if (style == 47) {
            clockParentLayout.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
            clockParentLayout.findViewById(R.id.digitalClock_show2).setVisibility(View.GONE);
            clockParentLayout.findViewById(R.id.clock).setVisibility(View.GONE);
            s8Clock = (S8GenClock) clockParentLayout.findViewById(R.id.new_digital_S8clock);
            s8Clock.setVisibility(View.GONE);
            newStyleClock = (GenNewStyleC) clockParentLayout.findViewById(R.id.new_digital_clock);
            newStyleClock.setVisibility(View.GONE);
            // Hides the whole restClocks container, which the analog and single digital views do
            // not do. A later analog or digital style does not make it visible again.
            clockParentLayout.findViewById(R.id.restClocks).setVisibility(View.GONE);
            clockParentLayout.findViewById(R.id.newDigiClock).setVisibility(View.VISIBLE);
            // Unlike styles 2 and 3, this branch neither makes the text view visible nor sets its
            // size. It relies on the newDigiClock container shown above and on the view's own
            // settings.
            digitalClock = (CustomGenDigiClock) clockParentLayout.findViewById(R.id.newDigiVerticalText);
            Typeface myfont = Typeface.createFromAsset(context.getAssets(), "digital7mono.ttf");
            digitalClock.setTypeface(myfont);
            digitalClock.setTextColor(clockSettings.getTextColor());


        }


        // Same steps as style 47, but uses the clock2017l.ttf asset instead of digital7mono.ttf.
        if (style == 88) {
            clockParentLayout.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
            clockParentLayout.findViewById(R.id.digitalClock_show2).setVisibility(View.GONE);
            clockParentLayout.findViewById(R.id.clock).setVisibility(View.GONE);
            s8Clock = (S8GenClock) clockParentLayout.findViewById(R.id.new_digital_S8clock);
            s8Clock.setVisibility(View.GONE);
            newStyleClock = (GenNewStyleC) clockParentLayout.findViewById(R.id.new_digital_clock);
            newStyleClock.setVisibility(View.GONE);
            clockParentLayout.findViewById(R.id.restClocks).setVisibility(View.GONE);
            clockParentLayout.findViewById(R.id.newDigiClock).setVisibility(View.VISIBLE);
            digitalClock = (CustomGenDigiClock) clockParentLayout.findViewById(R.id.newDigiVerticalText);
            Typeface myFont = Typeface.createFromAsset(context.getAssets(), "clock2017l.ttf");
            digitalClock.setTypeface(myFont);
            digitalClock.setTextColor(clockSettings.getTextColor());

        }


        // The emoji styles (11 to 19, 22 to 33, 89 and 90) hide the calendar and clock containers
        // and load one drawable into emojiImageView. INVISIBLE keeps their layout space, where
        // GONE would remove it.
        if (style == 11) {
            clockParentLayout.findViewById(R.id.calenderViewRel).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.restClocks).setVisibility(View.INVISIBLE);
            ImageView emtionView = (ImageView) clockParentLayout.findViewById(R.id.emojiImageView);
            // Loads the image through GlideRequestManagers before EmojiView is shown.
            GlideRequestManagers.with(context).loadResourceId(R.drawable.gen_emoti1).into(emtionView);
            clockParentLayout.findViewById(R.id.EmojiView).setVisibility(View.VISIBLE);
        }

        // Same as style 11 with the next emoji drawable. The numbering skips styles 20 and 21,
        // which do other things.
        if (style == 12) {
            clockParentLayout.findViewById(R.id.calenderViewRel).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.restClocks).setVisibility(View.INVISIBLE);
            ImageView emtionView = (ImageView) clockParentLayout.findViewById(R.id.emojiImageView);
            GlideRequestManagers.with(context).loadResourceId(R.drawable.gen_emoti2).into(emtionView);
            clockParentLayout.findViewById(R.id.EmojiView).setVisibility(View.VISIBLE);
        }
        // Repeats the emoji pattern; only the drawable changes.
        if (style == 13) {
            clockParentLayout.findViewById(R.id.calenderViewRel).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.restClocks).setVisibility(View.INVISIBLE);
            ImageView emtionView = (ImageView) clockParentLayout.findViewById(R.id.emojiImageView);
            GlideRequestManagers.with(context).loadResourceId(R.drawable.gen_emoti3).into(emtionView);
            clockParentLayout.findViewById(R.id.EmojiView).setVisibility(View.VISIBLE);
        }

        if (style == 14) {
            clockParentLayout.findViewById(R.id.calenderViewRel).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.restClocks).setVisibility(View.INVISIBLE);
            ImageView emtionView = (ImageView) clockParentLayout.findViewById(R.id.emojiImageView);
            GlideRequestManagers.with(context).loadResourceId(R.drawable.gen_emoti4).into(emtionView);
            clockParentLayout.findViewById(R.id.EmojiView).setVisibility(View.VISIBLE);
        }

        if (style == 15) {
            clockParentLayout.findViewById(R.id.calenderViewRel).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.restClocks).setVisibility(View.INVISIBLE);
            ImageView emtionView = (ImageView) clockParentLayout.findViewById(R.id.emojiImageView);
            GlideRequestManagers.with(context).loadResourceId(R.drawable.gen_emoti5).into(emtionView);
            clockParentLayout.findViewById(R.id.EmojiView).setVisibility(View.VISIBLE);
        }

        if (style == 16) {
            clockParentLayout.findViewById(R.id.calenderViewRel).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.restClocks).setVisibility(View.INVISIBLE);
            ImageView emtionView = (ImageView) clockParentLayout.findViewById(R.id.emojiImageView);
            GlideRequestManagers.with(context).loadResourceId(R.drawable.gen_emoti6).into(emtionView);
            clockParentLayout.findViewById(R.id.EmojiView).setVisibility(View.VISIBLE);
        }

        if (style == 17) {
            clockParentLayout.findViewById(R.id.calenderViewRel).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.restClocks).setVisibility(View.INVISIBLE);
            ImageView emtionView = (ImageView) clockParentLayout.findViewById(R.id.emojiImageView);
            GlideRequestManagers.with(context).loadResourceId(R.drawable.gen_emoti7).into(emtionView);
            clockParentLayout.findViewById(R.id.EmojiView).setVisibility(View.VISIBLE);
        }

        if (style == 18) {
            clockParentLayout.findViewById(R.id.calenderViewRel).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.restClocks).setVisibility(View.INVISIBLE);
            ImageView emtionView = (ImageView) clockParentLayout.findViewById(R.id.emojiImageView);
            GlideRequestManagers.with(context).loadResourceId(R.drawable.gen_emoti8).into(emtionView);
            clockParentLayout.findViewById(R.id.EmojiView).setVisibility(View.VISIBLE);
        }

        if (style == 19) {
            clockParentLayout.findViewById(R.id.calenderViewRel).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.restClocks).setVisibility(View.INVISIBLE);
            ImageView emtionView = (ImageView) clockParentLayout.findViewById(R.id.emojiImageView);
            GlideRequestManagers.with(context).loadResourceId(R.drawable.gen_emoti9).into(emtionView);
            clockParentLayout.findViewById(R.id.EmojiView).setVisibility(View.VISIBLE);
        }

        // Style 20 shows only the calendar container and hides the clock and emoji containers. It
        // does not touch pictureClockView, so a picture shown by an earlier call stays as it was.
        if (style == 20) {
            clockParentLayout.findViewById(R.id.calenderViewRel).setVisibility(View.VISIBLE);
            clockParentLayout.findViewById(R.id.restClocks).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.EmojiView).setVisibility(View.INVISIBLE);
        }

        // Style 21 shows the picture clock with the selectPic view visible and the picEmoji image
        // hidden. No image is loaded here.
        if (style == 21) {
            clockParentLayout.findViewById(R.id.calenderViewRel).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.restClocks).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.EmojiView).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.pictureClockView).setVisibility(View.VISIBLE);
            clockParentLayout.findViewById(R.id.selectPic).setVisibility(View.VISIBLE);
            clockParentLayout.findViewById(R.id.picEmoji).setVisibility(View.INVISIBLE);
        }

        // Continues the emoji pattern with gen_emoti10 to gen_emoti21 for styles 22 to 33, two
        // higher than the image number.
        if (style == 22) {
            clockParentLayout.findViewById(R.id.calenderViewRel).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.restClocks).setVisibility(View.INVISIBLE);
            ImageView emtionView = (ImageView) clockParentLayout.findViewById(R.id.emojiImageView);
            GlideRequestManagers.with(context).loadResourceId(R.drawable.gen_emoti10).into(emtionView);
            clockParentLayout.findViewById(R.id.EmojiView).setVisibility(View.VISIBLE);
        }

        if (style == 23) {
            clockParentLayout.findViewById(R.id.calenderViewRel).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.restClocks).setVisibility(View.INVISIBLE);
            ImageView emtionView = (ImageView) clockParentLayout.findViewById(R.id.emojiImageView);
            GlideRequestManagers.with(context).loadResourceId(R.drawable.gen_emoti11).into(emtionView);
            clockParentLayout.findViewById(R.id.EmojiView).setVisibility(View.VISIBLE);
        }

        if (style == 24) {
            clockParentLayout.findViewById(R.id.calenderViewRel).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.restClocks).setVisibility(View.INVISIBLE);
            ImageView emtionView = (ImageView) clockParentLayout.findViewById(R.id.emojiImageView);
            GlideRequestManagers.with(context).loadResourceId(R.drawable.gen_emoti12).into(emtionView);
            clockParentLayout.findViewById(R.id.EmojiView).setVisibility(View.VISIBLE);
        }

        if (style == 25) {
            clockParentLayout.findViewById(R.id.calenderViewRel).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.restClocks).setVisibility(View.INVISIBLE);
            ImageView emtionView = (ImageView) clockParentLayout.findViewById(R.id.emojiImageView);
            GlideRequestManagers.with(context).loadResourceId(R.drawable.gen_emoti13).into(emtionView);
            clockParentLayout.findViewById(R.id.EmojiView).setVisibility(View.VISIBLE);
        }
        // Same pattern again; only the drawable differs.
        if (style == 26) {
            clockParentLayout.findViewById(R.id.calenderViewRel).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.restClocks).setVisibility(View.INVISIBLE);
            ImageView emtionView = (ImageView) clockParentLayout.findViewById(R.id.emojiImageView);
            GlideRequestManagers.with(context).loadResourceId(R.drawable.gen_emoti14).into(emtionView);
            clockParentLayout.findViewById(R.id.EmojiView).setVisibility(View.VISIBLE);
        }

        if (style == 27) {
            clockParentLayout.findViewById(R.id.calenderViewRel).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.restClocks).setVisibility(View.INVISIBLE);
            ImageView emtionView = (ImageView) clockParentLayout.findViewById(R.id.emojiImageView);
            GlideRequestManagers.with(context).loadResourceId(R.drawable.gen_emoti15).into(emtionView);
            clockParentLayout.findViewById(R.id.EmojiView).setVisibility(View.VISIBLE);
        }
        if (style == 28) {
            clockParentLayout.findViewById(R.id.calenderViewRel).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.restClocks).setVisibility(View.INVISIBLE);
            ImageView emtionView = (ImageView) clockParentLayout.findViewById(R.id.emojiImageView);
            GlideRequestManagers.with(context).loadResourceId(R.drawable.gen_emoti16).into(emtionView);
            clockParentLayout.findViewById(R.id.EmojiView).setVisibility(View.VISIBLE);
        }
        if (style == 29) {
            clockParentLayout.findViewById(R.id.calenderViewRel).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.restClocks).setVisibility(View.INVISIBLE);
            ImageView emtionView = (ImageView) clockParentLayout.findViewById(R.id.emojiImageView);
            GlideRequestManagers.with(context).loadResourceId(R.drawable.gen_emoti17).into(emtionView);
            clockParentLayout.findViewById(R.id.EmojiView).setVisibility(View.VISIBLE);
        }

        // Same emoji steps with the next drawable in the numbered series.
        if (style == 30) {
            clockParentLayout.findViewById(R.id.calenderViewRel).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.restClocks).setVisibility(View.INVISIBLE);
            ImageView emtionView = (ImageView) clockParentLayout.findViewById(R.id.emojiImageView);
            GlideRequestManagers.with(context).loadResourceId(R.drawable.gen_emoti18).into(emtionView);
            clockParentLayout.findViewById(R.id.EmojiView).setVisibility(View.VISIBLE);
        }

        if (style == 31) {
            clockParentLayout.findViewById(R.id.calenderViewRel).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.restClocks).setVisibility(View.INVISIBLE);
            ImageView emtionView = (ImageView) clockParentLayout.findViewById(R.id.emojiImageView);
            GlideRequestManagers.with(context).loadResourceId(R.drawable.gen_emoti19).into(emtionView);
            clockParentLayout.findViewById(R.id.EmojiView).setVisibility(View.VISIBLE);
        }

        if (style == 32) {
            clockParentLayout.findViewById(R.id.calenderViewRel).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.restClocks).setVisibility(View.INVISIBLE);
            ImageView emtionView = (ImageView) clockParentLayout.findViewById(R.id.emojiImageView);
            GlideRequestManagers.with(context).loadResourceId(R.drawable.gen_emoti20).into(emtionView);
            clockParentLayout.findViewById(R.id.EmojiView).setVisibility(View.VISIBLE);
        }

        if (style == 33) {
            clockParentLayout.findViewById(R.id.calenderViewRel).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.restClocks).setVisibility(View.INVISIBLE);
            ImageView emtionView = (ImageView) clockParentLayout.findViewById(R.id.emojiImageView);
            GlideRequestManagers.with(context).loadResourceId(R.drawable.gen_emoti21).into(emtionView);
            clockParentLayout.findViewById(R.id.EmojiView).setVisibility(View.VISIBLE);
        }

        // The picture styles (34 to 43) show pictureClockView, hide selectPic and load genpic1 to
        // genpic10 into picEmoji. The image number is the style minus 33.
        if (style == 34) {
            clockParentLayout.findViewById(R.id.calenderViewRel).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.restClocks).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.EmojiView).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.pictureClockView).setVisibility(View.VISIBLE);
            clockParentLayout.findViewById(R.id.selectPic).setVisibility(View.INVISIBLE);
            // The same picEmoji view is looked up twice in this branch: once here to load the
            // image and again below to make it visible.
            ImageView picEmoji = (ImageView) clockParentLayout.findViewById(R.id.picEmoji);
            GlideRequestManagers.with(context).loadResourceId(R.drawable.genpic1).into(picEmoji);
            clockParentLayout.findViewById(R.id.picEmoji).setVisibility(View.VISIBLE);
        }
        // Same as style 34 but loads genpic2.
        if (style == 35) {
            clockParentLayout.findViewById(R.id.calenderViewRel).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.restClocks).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.EmojiView).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.pictureClockView).setVisibility(View.VISIBLE);
            clockParentLayout.findViewById(R.id.selectPic).setVisibility(View.INVISIBLE);
            ImageView picEmoji = (ImageView) clockParentLayout.findViewById(R.id.picEmoji);
            GlideRequestManagers.with(context).loadResourceId(R.drawable.genpic2).into(picEmoji);
            clockParentLayout.findViewById(R.id.picEmoji).setVisibility(View.VISIBLE);
        }
        // Picture-clock pattern with genpic3.
        if (style == 36) {
            clockParentLayout.findViewById(R.id.calenderViewRel).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.restClocks).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.EmojiView).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.pictureClockView).setVisibility(View.VISIBLE);
            clockParentLayout.findViewById(R.id.selectPic).setVisibility(View.INVISIBLE);
            ImageView picEmoji = (ImageView) clockParentLayout.findViewById(R.id.picEmoji);
            GlideRequestManagers.with(context).loadResourceId(R.drawable.genpic3).into(picEmoji);
            clockParentLayout.findViewById(R.id.picEmoji).setVisibility(View.VISIBLE);
        }
        if (style == 37) {
            clockParentLayout.findViewById(R.id.calenderViewRel).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.restClocks).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.EmojiView).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.pictureClockView).setVisibility(View.VISIBLE);
            clockParentLayout.findViewById(R.id.selectPic).setVisibility(View.INVISIBLE);
            ImageView picEmoji = (ImageView) clockParentLayout.findViewById(R.id.picEmoji);
            GlideRequestManagers.with(context).loadResourceId(R.drawable.genpic4).into(picEmoji);
            clockParentLayout.findViewById(R.id.picEmoji).setVisibility(View.VISIBLE);
        }
        if (style == 38) {
            clockParentLayout.findViewById(R.id.calenderViewRel).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.restClocks).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.EmojiView).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.pictureClockView).setVisibility(View.VISIBLE);
            clockParentLayout.findViewById(R.id.selectPic).setVisibility(View.INVISIBLE);
            ImageView picEmoji = (ImageView) clockParentLayout.findViewById(R.id.picEmoji);
            GlideRequestManagers.with(context).loadResourceId(R.drawable.genpic5).into(picEmoji);
            clockParentLayout.findViewById(R.id.picEmoji).setVisibility(View.VISIBLE);
        }
        // Picture-clock pattern with genpic6.
        if (style == 39) {
            clockParentLayout.findViewById(R.id.calenderViewRel).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.restClocks).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.EmojiView).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.pictureClockView).setVisibility(View.VISIBLE);
            clockParentLayout.findViewById(R.id.selectPic).setVisibility(View.INVISIBLE);
            ImageView picEmoji = (ImageView) clockParentLayout.findViewById(R.id.picEmoji);
            GlideRequestManagers.with(context).loadResourceId(R.drawable.genpic6).into(picEmoji);
            clockParentLayout.findViewById(R.id.picEmoji).setVisibility(View.VISIBLE);
        }
        if (style == 40) {
            clockParentLayout.findViewById(R.id.calenderViewRel).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.restClocks).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.EmojiView).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.pictureClockView).setVisibility(View.VISIBLE);
            clockParentLayout.findViewById(R.id.selectPic).setVisibility(View.INVISIBLE);
            ImageView picEmoji = (ImageView) clockParentLayout.findViewById(R.id.picEmoji);
            GlideRequestManagers.with(context).loadResourceId(R.drawable.genpic7).into(picEmoji);
            clockParentLayout.findViewById(R.id.picEmoji).setVisibility(View.VISIBLE);
        }
        // Picture-clock pattern with genpic8.
        if (style == 41) {
            clockParentLayout.findViewById(R.id.calenderViewRel).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.restClocks).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.EmojiView).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.pictureClockView).setVisibility(View.VISIBLE);
            clockParentLayout.findViewById(R.id.selectPic).setVisibility(View.INVISIBLE);
            ImageView picEmoji = (ImageView) clockParentLayout.findViewById(R.id.picEmoji);
            GlideRequestManagers.with(context).loadResourceId(R.drawable.genpic8).into(picEmoji);
            clockParentLayout.findViewById(R.id.picEmoji).setVisibility(View.VISIBLE);
        }
        if (style == 42) {
            clockParentLayout.findViewById(R.id.calenderViewRel).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.restClocks).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.EmojiView).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.pictureClockView).setVisibility(View.VISIBLE);
            clockParentLayout.findViewById(R.id.selectPic).setVisibility(View.INVISIBLE);
            ImageView picEmoji = (ImageView) clockParentLayout.findViewById(R.id.picEmoji);
            GlideRequestManagers.with(context).loadResourceId(R.drawable.genpic9).into(picEmoji);
            clockParentLayout.findViewById(R.id.picEmoji).setVisibility(View.VISIBLE);
        }
        // Last of the picture styles; loads genpic10.
        if (style == 43) {
            clockParentLayout.findViewById(R.id.calenderViewRel).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.restClocks).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.EmojiView).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.pictureClockView).setVisibility(View.VISIBLE);
            clockParentLayout.findViewById(R.id.selectPic).setVisibility(View.INVISIBLE);
            ImageView picEmoji = (ImageView) clockParentLayout.findViewById(R.id.picEmoji);
            GlideRequestManagers.with(context).loadResourceId(R.drawable.genpic10).into(picEmoji);
            clockParentLayout.findViewById(R.id.picEmoji).setVisibility(View.VISIBLE);
        }


        // Styles 89 and 90 use the emoji pattern with gen_emoti22 and gen_emoti23.
        if (style == 89) {
            clockParentLayout.findViewById(R.id.calenderViewRel).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.restClocks).setVisibility(View.INVISIBLE);
            ImageView emtionView = (ImageView) clockParentLayout.findViewById(R.id.emojiImageView);
            GlideRequestManagers.with(context).loadResourceId(R.drawable.gen_emoti22).into(emtionView);
            clockParentLayout.findViewById(R.id.EmojiView).setVisibility(View.VISIBLE);
        }

        // Same steps as style 89 with the next drawable.
        if (style == 90) {
            clockParentLayout.findViewById(R.id.calenderViewRel).setVisibility(View.INVISIBLE);
            clockParentLayout.findViewById(R.id.restClocks).setVisibility(View.INVISIBLE);
            ImageView emtionView = (ImageView) clockParentLayout.findViewById(R.id.emojiImageView);
            GlideRequestManagers.with(context).loadResourceId(R.drawable.gen_emoti23).into(emtionView);
            clockParentLayout.findViewById(R.id.EmojiView).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns the S8GenClock view stored by the last style 0, 1, 2, 3, 47 or 88 call, or null
     * before any of them. It is visible only if that call was style 1.
     */
    public S8GenClock getS8Clock() {
        return s8Clock;
    }
}
