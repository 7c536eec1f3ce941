/*
 * Stores the app's settings in one private SharedPreferences file named "BlockerPrefrences",
 * through getters and setters keyed by the static string fields. The context, prefs and editor
 * fields are static, so all instances share them and the latest constructor call sets the context
 * every instance uses. An AppPrefs must be constructed before any method is called, because each
 * method reopens the file through that stored context. Most setters write through a fresh editor,
 * while the four setters with inline keys use the shared editor made in the constructor; all of
 * them call apply().
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {

    /**
     * Each string is the key a value is stored under, so changing one loses values saved under the
     * old string. The fields are not final, so reassigning one redirects every later read and
     * write. A key must be read with the type it was written with, because SharedPreferences
     * throws ClassCastException otherwise.
     */
    public static String bottomText = "u_code";
    public static String textColor = "u_id";
    public static String pictureCode = "picture_code";
    public static String pictureEmpty = "PictureEmpty";
    public static String overlayShown = "u_msgcode";
    public static String showBattery = "u_organid";
    public static String brightness = "u_firstname";
    public static String singleTapUnlock = "login";
    public static String isLocked = "islocked";
    public static String clockStyle = "lastmsgid";
    public static String flingUnlock = "duhurtime";
    public static String memoTextSize = "asrtime";
    public static String fontIndex = "totalsendsms";
    public static String clockSide = "errorstatus";
    public static String showNotifications = "tdsendsms";
    public static String serviceEnabled = "tddownloadsms";
    public static String musicControl = "music_control";
    public static String sideClock = "charg_service";
    public static String doubleTapUnlock = "duhuralarm";
    public static String inCall = "ishaalarm";
    public static String batteryMode = "u_batt_mode";
    public static String batteryLevelKey = "battery_level";
    public static String chargOptions = "charg_optios";
    public static String chargingStatus = "charging_status";
    public static String memoShown = "memo_id";
    /**
     * Static and replaced by each constructor call, so every instance reads through the most
     * recently passed context.
     */
    private static Context context;
    /**
     * Public and not final, so changing it alters the mode that every later open passes.
     */
    public static int  mode = Context.MODE_PRIVATE;
    /**
     * Reassigned by every method; getSharedPreferences returns the same cached object for a given
     * file name within a process.
     */
    public static SharedPreferences prefs;
    /**
     * Replaced by each constructor call; only the four setters with inline keys write through it.
     */
    private static SharedPreferences.Editor editor;

    /**
     * The lint check is suppressed because the editor made here is not applied in the constructor
     * but later, by the inline-key setters.
     */
    @SuppressLint("CommitPrefEdits")
    public AppPrefs(Context context)
    {
        AppPrefs.context = context;
        // Every method opens this same file name; a different name would open a separate file with
        // none of these values.
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        editor = prefs.edit();

    }

    /**
     * Returns 0 when unset, as do getClockStyle and getFontIndex.
     */
    public int getClockSide()
    {
        // If no AppPrefs has ever been constructed, context is null and this line throws
        // NullPointerException, as the first line of every method does.
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        return prefs.getInt(clockSide, 0);
    }
    public boolean isSingleTapUnlock()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        // Defaults to true when never set, as do isShowBattery, isLocked, getDoubleTapUnlock and
        // isMemoShown.
        return prefs.getBoolean(singleTapUnlock, true);
    }
    public void setBrightness(int level)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putInt(brightness, level);
        // apply() updates the in-memory values at once and writes the file in the background,
        // returning nothing, so a failed write is not reported to the caller.
        edt.apply();
    }
    /**
     * A null Boolean is unboxed for putBoolean and throws NullPointerException; the same holds for
     * every other setter here that takes a Boolean.
     */
    public void setBatteryMode(Boolean enabled)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putBoolean(batteryMode, enabled);
        edt.apply();
    }
    public void setBottomText(String txt)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        // Storing null removes the key, so getBottomText then returns "".
        edt.putString(bottomText, txt);
        edt.apply();
    }
    public void setChargingStatus(boolean mValue)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putBoolean(chargingStatus, mValue);
        edt.apply();
    }
    public boolean isBatteryMode()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        return prefs.getBoolean(batteryMode, false);
    }
    /**
     * There is no range check: any int is stored, and ClockFragment shows it as-is, for example 73
     * as "73% ".
     */
    public void setBatteryLevel(int level)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putInt(batteryLevelKey, level);
        edt.apply();
    }
    /**
     * Until this stores a value, isShowBattery reads true.
     */
    public void setShowBattery(Boolean enabled)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putBoolean(showBattery, enabled);
        edt.apply();
    }
    public void setPictureEmpty(String pe)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putString(pictureEmpty, pe);
        edt.apply();
    }
    public void setFlingUnlock(boolean enabled)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putBoolean(flingUnlock, enabled);
        edt.apply();
    }
    public boolean isShowBattery()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        return prefs.getBoolean(showBattery, true);
    }
    /**
     * Returns 50 when no level has been saved.
     */
    public int getBatteryLevel()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        return prefs.getInt(batteryLevelKey, 50);
    }
    public void setChargOptions(int option)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putInt(chargOptions, option);
        edt.apply();
    }
    public void setServiceEnabled(Boolean enabled)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putBoolean(serviceEnabled, enabled);
        edt.apply();
    }
    public void setPictureCode(String txt)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putString(pictureCode, txt);
        edt.apply();
    }

    /**
     * Writes through the shared editor, not through prefs, so the reload above plays no part in
     * this write. The key is an inline literal that isFingerScanner must spell the same way.
     */
    public void setFingerScanner(boolean enabled) {
        prefs = context.getSharedPreferences("BlockerPrefrences", ( mode));
        editor.putBoolean("fingerScanner", enabled);
        editor.apply();
    }
    /**
     * Returns 1 when unset.
     */
    public int getChargOptions()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        return prefs.getInt(chargOptions, 1);
    }
    public void setTextColor(int color)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putInt(textColor, color);
        edt.apply();
    }
    public void setDoubleTapUnlock(Boolean enabled)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putBoolean(doubleTapUnlock, enabled);
        edt.apply();
    }
    /**
     * Uses the same shared-editor path as setFingerScanner, with the inline key that isPrivacyView
     * reads.
     */
    public void setPrivacyView(boolean accepted) {
        prefs = context.getSharedPreferences("BlockerPrefrences", ( mode));
        editor.putBoolean("isprivacyview", accepted);
        editor.apply();
    }
    /**
     * Boxes a primitive read, so it never returns null; this holds for every Boolean getter here.
     */
    public Boolean getChargingStatus()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        return prefs.getBoolean(chargingStatus, false);
    }

    public void setClockStyle(int style)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putInt(clockStyle, style);
        edt.apply();
    }

    public void setMusicControl(Boolean status)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putBoolean(musicControl, status);
        edt.apply();
    }
    /**
     * Uses the same shared-editor path, with the inline key that isHuaweiLocked reads.
     */
    public void setHuaweiLocked(boolean locked) {
        prefs = context.getSharedPreferences("BlockerPrefrences", ( mode));
        editor.putBoolean("huaweiLocked", locked);
        editor.apply();
    }
    /**
     * As an ARGB colour int, the default -1 is 0xFFFFFFFF, which is opaque white, so unset text
     * shows white.
     */
    public int getTextColor()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        return prefs.getInt(textColor, -1);
    }
    public void setClockSide(int side)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putInt(clockSide, side);
        edt.apply();
    }
    public void setShowNotifications(Boolean enabled)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putBoolean(showNotifications, enabled);
        edt.apply();
    }

    /**
     * Until this stores a value, isLocked reads true.
     */
    public void setLocked(boolean locked)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putBoolean(isLocked, locked);
        edt.apply();
    }
    public int getFontIndex()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        return prefs.getInt(fontIndex, 0);
    }
    public void setSideClock(Boolean status)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putBoolean(sideClock, status);
        edt.apply();
    }
    public void setInCall(boolean value)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putBoolean(inCall, value);
        edt.apply();
    }
    public Boolean isServiceEnabled()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        return prefs.getBoolean(serviceEnabled, false);
    }
    public void setOverlayShown(boolean shown)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putBoolean(overlayShown, shown);
        edt.apply();
    }
    /**
     * Returns 30 when unset.
     */
    public int getMemoTextSize()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        return prefs.getInt(memoTextSize, 30);
    }
    /**
     * Uses the same shared-editor path, with the inline key that isSensorLocked reads.
     */
    public void setSensorLocked(boolean locked) {
        prefs = context.getSharedPreferences("BlockerPrefrences", ( mode));
        editor.putBoolean("sensorLocked", locked);
        editor.apply();
    }
    public String getBottomText()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        return prefs.getString(bottomText, "");
    }
    public void setSingleTapUnlock(boolean enabled)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putBoolean(singleTapUnlock, enabled);
        edt.apply();
    }
    public int getClockStyle()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        return prefs.getInt(clockStyle, 0);
    }

    public Boolean getDoubleTapUnlock()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        return prefs.getBoolean(doubleTapUnlock, true);
    }

    public Boolean getFlingUnlock()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        return prefs.getBoolean(flingUnlock, false);
    }
    /**
     * Reads the inline key that setFingerScanner writes; if the two spellings differed, this would
     * always return the default false.
     */
    public boolean isFingerScanner()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences",
                mode);
        return prefs.getBoolean("fingerScanner", false);
    }
    public boolean isPrivacyView()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences",
                mode);
        return prefs.getBoolean("isprivacyview", false);
    }
    public boolean isHuaweiLocked()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences",
                mode);
        return prefs.getBoolean("huaweiLocked", false);
    }

    public boolean isLocked()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        return prefs.getBoolean(isLocked, true);
    }
    public boolean isInCall()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        return prefs.getBoolean(inCall, false);
    }
    public Boolean isMemoShown()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        // No method in this class writes memoShown, so this returns true unless the file already
        // holds that key.
        return prefs.getBoolean(memoShown, true);
    }
    public Boolean getMusicControl()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        return prefs.getBoolean(musicControl, false);
    }
    public Boolean getShowNotifications()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        return prefs.getBoolean(showNotifications, false);
    }
    /**
     * Returns the string "no" when unset, not an empty string.
     */
    public String getPictureEmpty()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        return prefs.getString(pictureEmpty, "no");
    }
    /**
     * Returns an empty string when no code is saved.
     */
    public String getPictureCode()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        return prefs.getString(pictureCode, "");
    }
    public Boolean getOverlayShown()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        return prefs.getBoolean(overlayShown, false);
    }

    /**
     * Reads the inline key that setSensorLocked writes and returns false when it is unset.
     */
    public boolean isSensorLocked()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences",
                mode);
        return prefs.getBoolean("sensorLocked", false);
    }
    public Boolean getSideClock()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        return prefs.getBoolean(sideClock, false);
    }
}
