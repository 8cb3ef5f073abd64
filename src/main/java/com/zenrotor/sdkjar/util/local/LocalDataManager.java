/*
 * Gives the rest of the SDK one process-wide entry point to local storage: key-value preferences
 * go through PreferenceStore and a single log file goes through LocalFileStore. Most methods pass
 * straight through to those stores. The error-log methods also keep a preference flag, which is
 * set whenever a non-empty log is written and cleared only by resetErrorLogFlag, so the flag can
 * be tested and reset separately from the file's contents. isLastInitBeforeToday compares the
 * stored init time with local midnight so that work can be done once a day.
 */
package com.zenrotor.sdkjar.util.local;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.zenrotor.sdkjar.util.local.file.LocalFileStore;
import com.zenrotor.sdkjar.util.local.preference.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class LocalDataManager {

    private static final String KEY_HAS_ERROR_LOG = "pref_has_error_log";

    private final PreferenceStore preferenceStore;
    private final LocalFileStore fileStore;
    private final SimpleDateFormat dateFormat;


    /**
     * Runs only once, from SingletonHolder, and takes the application from Utils.getApp(), so that
     * must be able to return the app before the first getInstance call.
     */
    private LocalDataManager() {
        preferenceStore = new PreferenceStore(Utils.getApp());
        fileStore = new LocalFileStore(Utils.getApp());
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    }

    public static LocalDataManager getInstance() {
        return SingletonHolder.instance;
    }

    public void putBoolean(String key,boolean value){
        preferenceStore.putBoolean(key,value);

    }

    public String getString(String key){
        return preferenceStore.getString(key);
    }

    public boolean getBoolean(String key){
        return  preferenceStore.getBoolean(key);
    }

    public String readContent() {
        return fileStore.readContent();
    }

    /**
     * An empty string makes the file store truncate the file and leaves the flag as it was;
     * non-empty text is appended and sets the flag.
     */
    public void writeDataFile(String errorLog) {
        fileStore.writeContent(errorLog);
        // A written log is flagged for the upload at the next init (hasErrorLog).
        if (!TextUtils.isEmpty(errorLog)) {
            putBoolean(KEY_HAS_ERROR_LOG, true);
        }
    }

    public boolean hasErrorLog() {
        return getBoolean(KEY_HAS_ERROR_LOG);
    }

    /**
     * Clears only the flag; the log text stays in the file until clearErrorLog or clearDataFile
     * runs.
     */
    public void resetErrorLogFlag() {
        putBoolean(KEY_HAS_ERROR_LOG, false);
    }

    public String getErrorLog() {
        return readContent();
    }

    public void clearErrorLog() {
        clearDataFile();
    }

    public void putString(String key,String value){
        preferenceStore.putString(key,value);
    }

    public String appendString(String key,String value,String split){
       return preferenceStore.appendString(key,value,split);
    }

    public String getDeviceId() {
        return preferenceStore.getDeviceId();
    }

    /**
     * True when the stored init time is earlier than 00:00 today in the default time zone. An
     * unset value reads as the current time, so the first run answers false. Example: a last init
     * at 23:59 yesterday gives true; one at 00:01 today gives false.
     */
    public boolean isLastInitBeforeToday() {
        long lastInitTime = preferenceStore.getLastInitTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Sets the clock to 00:00:00.000 today.
        calendar.set(year, month, day, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return lastInitTime < calendar.getTimeInMillis();
    }

    public boolean isTurnOffActionHint() {
        return preferenceStore.isTurnOffActionHint();
    }

    public void setDeviceId(String deviceId) {
        preferenceStore.setDeviceId(deviceId);
    }

    public void setTurnOffActionHint() {
        preferenceStore.setTurnOffActionHint();
    }

    public void updateLastInitTime() {
        preferenceStore.updateLastInitTime();
    }

    /**
     * Writing "" makes the file store open the file without append, leaving it empty; the
     * error-log flag is not changed here.
     */
    public void clearDataFile() {
        fileStore.writeContent("");
    }


    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily,
     * and JVM class initialization builds it once even when several threads race.
     */
    private static class SingletonHolder {
        private static LocalDataManager instance = new LocalDataManager();
    }


}
