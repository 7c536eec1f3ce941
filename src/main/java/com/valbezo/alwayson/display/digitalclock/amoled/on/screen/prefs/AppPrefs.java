package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed accessors over the private "BlockerPrefrences" file. Every field is static, so each new
 * AppPrefs replaces context, prefs and editor for all instances. Methods need at least one
 * constructor call first, or context is null.
 */
public class AppPrefs {

    /**
     * These key strings are what is stored in the file, and changing one leaves values under the
     * old key unread. Each key must be read with the type it was written with, or the getter
     * throws ClassCastException.
     */
    public static String userCode = "u_code";
    public static String userId = "u_id";
    public static String pictureCode = "picture_code";
    public static String pictureEmpty = "PictureEmpty";
    public static String userMsgCode = "u_msgcode";
    public static String userOrganId = "u_organid";
    public static String userFirstName = "u_firstname";
    public static String loggedIn = "login";
    public static String isLocked = "islocked";
    public static String lastMsgId = "lastmsgid";
    public static String duhurTime = "duhurtime";
    public static String asrTime = "asrtime";
    public static String totalSendSms = "totalsendsms";
    public static String errorStatus = "errorstatus";
    public static String tdSendSms = "tdsendsms";
    public static String tdDownloadSms = "tddownloadsms";
    public static String musicControl = "music_control";
    public static String chargService = "charg_service";
    public static String duhurAlarm = "duhuralarm";
    public static String ishaAlarm = "ishaalarm";
    public static String batteryMode = "u_batt_mode";
    public static String batteryLevelKey = "battery_level";
    public static String chargOptions = "charg_optios";
    public static String chargingStatus = "charging_status";
    public static String memoId = "memo_id";
    private static Context context;
    /**
     * MODE_PRIVATE makes the file readable only by this app's uid.
     */
    public static int  mode = Context.MODE_PRIVATE;
    public static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    /**
     * Lint flags edit() without a commit. Only setFingerScanner, setPrivacyView, setHuaweiLocked
     * and setSensorLocked use this shared editor.
     */
    @SuppressLint("CommitPrefEdits")
    public AppPrefs(Context context)
    {
        AppPrefs.context = context;
        // Renaming this file loses every saved value.
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        editor = prefs.edit();

    }

    public int getErrorStatus()
    {
        // getSharedPreferences returns the cached instance for this name within the process, so
        // repeating the lookup on each call does not reload the file.
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        return prefs.getInt(errorStatus, 0);
    }
    public boolean isLoggedIn()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        // Defaults to true when never set, as do isUserOrganId, isLocked, getDuhurAlarm and
        // getMemoId.
        return prefs.getBoolean(loggedIn, true);
    }
    public void setUserFirstName(int txt)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putInt(userFirstName, txt);
        // apply() updates memory at once and writes to disk in the background without reporting
        // failure; a read right after it sees the new value.
        edt.apply();
    }
    /**
     * putBoolean takes a primitive, so a null Boolean here throws NullPointerException. The same
     * holds for every setter with a Boolean parameter.
     */
    public void setBatteryMode(Boolean enabled)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putBoolean(batteryMode, enabled);
        edt.apply();
    }
    public void setUserCode(String txt)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        // Storing null removes the key, so getUserCode then returns "".
        edt.putString(userCode, txt);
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
    public void setBatteryLevel(int level)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putInt(batteryLevelKey, level);
        edt.apply();
    }
    public void setUserOrganId(Boolean txt)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putBoolean(userOrganId, txt);
        edt.apply();
    }
    public void setPictureEmpty(String pe)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putString(pictureEmpty, pe);
        edt.apply();
    }
    public void setDuhurTime(boolean val)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putBoolean(duhurTime, val);
        edt.apply();
    }
    public boolean isUserOrganId()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        return prefs.getBoolean(userOrganId, true);
    }
    public int getBatteryLevel()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        // Without a stored level, this reports 50.
        return prefs.getInt(batteryLevelKey, 50);
    }
    public void setChargOptions(int level)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putInt(chargOptions, level);
        edt.apply();
    }
    public void setTdDownloadSms(Boolean values)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putBoolean(tdDownloadSms, values);
        edt.apply();
    }
    public void setPictureCode(String txt)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putString(pictureCode, txt);
        edt.apply();
    }

    public void setFingerScanner(boolean isOldPopup) {
        prefs = context.getSharedPreferences("BlockerPrefrences", ( mode));
        // Writes through the editor made in the constructor; it targets the same file, so
        // isFingerScanner sees the value.
        editor.putBoolean("fingerScanner", isOldPopup);
        editor.apply();
    }
    public int getChargOptions()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        // Defaults to 1, not 0, when unset.
        return prefs.getInt(chargOptions, 1);
    }
    public void setUserId(int txt)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putInt(userId, txt);
        edt.apply();
    }
    public void setDuhurAlarm(Boolean values)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putBoolean(duhurAlarm, values);
        edt.apply();
    }
    public void setPrivacyView(boolean isOldPopup) {
        prefs = context.getSharedPreferences("BlockerPrefrences", ( mode));
        editor.putBoolean("isprivacyview", isOldPopup);
        editor.apply();
    }
    public Boolean getChargingStatus()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        // Returns a boxed value, but never null, since getBoolean yields a primitive.
        return prefs.getBoolean(chargingStatus, false);
    }

    public void setLastMsgId(int txt)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putInt(lastMsgId, txt);
        edt.apply();
    }

    public void setMusicControl(Boolean status)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putBoolean(musicControl, status);
        edt.apply();
    }
    public void setHuaweiLocked(boolean isOldPopup) {
        prefs = context.getSharedPreferences("BlockerPrefrences", ( mode));
        editor.putBoolean("huaweiLocked", isOldPopup);
        editor.apply();
    }
    public int getUserId()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        // Returns -1 when unset, which ClockFragment shows as opaque white text.
        return prefs.getInt(userId, -1);
    }
    public void setErrorStatus(int txt)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putInt(errorStatus, txt);
        edt.apply();
    }
    public void setTdSendSms(Boolean values)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putBoolean(tdSendSms, values);
        edt.apply();
    }

    public void setLocked(boolean values)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putBoolean(isLocked, values);
        edt.apply();
    }
    public int getTotalSendSms()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        return prefs.getInt(totalSendSms, 0);
    }
    public void setChargService(Boolean status)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putBoolean(chargService, status);
        edt.apply();
    }
    public void setIshaAlarm(boolean value)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putBoolean(ishaAlarm, value);
        edt.apply();
    }
    public Boolean getTdDownloadSms()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        return prefs.getBoolean(tdDownloadSms, false);
    }
    public void setUserMsgCode(boolean txt)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putBoolean(userMsgCode, txt);
        edt.apply();
    }
    public int getAsrTime()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        // Defaults to 30 when unset.
        return prefs.getInt(asrTime, 30);
    }
    public void setSensorLocked(boolean isOldPopup) {
        prefs = context.getSharedPreferences("BlockerPrefrences", ( mode));
        editor.putBoolean("sensorLocked", isOldPopup);
        editor.apply();
    }
    public String getUserCode()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        return prefs.getString(userCode, "");
    }
    public void setLoggedIn(boolean txt)
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putBoolean(loggedIn, txt);
        edt.apply();
    }
    public int getLastMsgId()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
                return prefs.getInt(lastMsgId, 0);
    }

    public Boolean getDuhurAlarm()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        return prefs.getBoolean(duhurAlarm, true);
    }

    public Boolean getDuhurTime()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        return prefs.getBoolean(duhurTime, false);
    }
    public boolean isFingerScanner()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences",
                mode);
        // This literal must match the one in setFingerScanner; the same pairing holds for
        // "isprivacyview", "huaweiLocked" and "sensorLocked".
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
    public boolean isIshaAlarm()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        return prefs.getBoolean(ishaAlarm, false);
    }
    public Boolean getMemoId()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        // No method in this class writes memoId, so this returns true unless the file already
        // holds that key.
        return prefs.getBoolean(memoId, true);
    }
    public Boolean getMusicControl()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        return prefs.getBoolean(musicControl, false);
    }
    public Boolean getTdSendSms()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        return prefs.getBoolean(tdSendSms, false);
    }
    public String getPictureEmpty()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        // Defaults to "no" when unset.
        return prefs.getString(pictureEmpty, "no");
    }
    public String getPictureCode()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        return prefs.getString(pictureCode, "");
    }
    public Boolean getUserMsgCode()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        return prefs.getBoolean(userMsgCode, false);
    }

    public boolean isSensorLocked()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences",
                mode);
        return prefs.getBoolean("sensorLocked", false);
    }
    public Boolean getChargService()
    {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        return prefs.getBoolean(chargService, false);
    }
}
