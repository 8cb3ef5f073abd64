/*
 * Wraps one private SharedPreferences file with typed accessors for the device id, the last init
 * time, an action-hint switch, and arbitrary string and boolean keys. Every write calls commit(),
 * so it is synchronous and finished when the method returns. Missing keys read as "" or false,
 * except the init time, which reads as the current time.
 */
package com.zenrotor.sdkjar.util.local.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Date;

public class PreferenceStore {

    private static final String KEY_DEVICE_ID = "pref_device_id";
    private static final String KEY_LAST_INIT_TIME = "pref_last_init_time";
    private static final String KEY_TURN_OFF_ACTION_HINT = "pref_turn_off_action_hint";
    private final String prefName;
    private SharedPreferences prefs;

    public PreferenceStore(Context context) {
        prefName = "com.zenrotor.huounion.sdk.pref";
        prefs = context.getApplicationContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public String getDeviceId() {
        return prefs.getString(KEY_DEVICE_ID, "");
    }

    /**
     * Because the default is the current time at the moment of reading, an unset value never
     * counts as before today.
     */
    public long getLastInitTime() {
        return prefs.getLong(KEY_LAST_INIT_TIME, new Date().getTime());
    }

    public void updateLastInitTime() {
        prefs.edit().putLong(KEY_LAST_INIT_TIME, new Date().getTime()).commit();
    }

    public void setDeviceId(String deviceId) {
        prefs.edit().putString(KEY_DEVICE_ID, deviceId).commit();
    }

    /**
     * This can only turn the hint off; no method here sets the value back to false.
     */
    public void setTurnOffActionHint() {
        prefs.edit().putBoolean(KEY_TURN_OFF_ACTION_HINT, true).commit();
    }

    /**
     * Example: with "a" stored, value "b" and split "," the store gets "a,b", which is also
     * returned. When nothing (or "") is stored, "b" is saved alone, so no leading separator
     * appears.
     */
    public String appendString(String key,String value,String split){
        String stored = getString(key);

        if (!TextUtils.isEmpty(stored)){
            value=stored+split+value;
        }
        prefs.edit().putString(key, value).commit();
        return value;
    }

    public String getString(String key){
        return  prefs.getString(key, "");
    }

    public boolean isTurnOffActionHint() {
        return prefs.getBoolean(KEY_TURN_OFF_ACTION_HINT, false);
    }

    public void putString(String key,String value){
        prefs.edit().putString(key,value).commit();
    }

    public void putBoolean(String key,boolean value){
        prefs.edit().putBoolean(key,value).commit();
    }
    public boolean getBoolean(String key){
        return  prefs.getBoolean(key, false);
    }
}
