package com.tencent.qapmsdk.common.network.status;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.qapmsdk.base.meta.BaseInfo;
import com.tencent.qapmsdk.common.network.NetworkType;
import com.tencent.qapmsdk.common.util.NetworkUtil;

/**
 * The network state of the app in BaseInfo.app.
 */
public class NetworkHelper {

    /**
     * The carrier's name, or null when unknown.
     */
    public static String getOperator() {
        // Any failure, such as a missing telephony service, gives null, the same as an empty name.
        try {
            TelephonyManager tm = (TelephonyManager) BaseInfo.app.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm.getNetworkOperatorName();
            return TextUtils.isEmpty(name) ? null : name;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isWifi() {
        NetworkInfo info = NetworkUtil.activeNetwork(BaseInfo.app);
        // Connected mobile or other networks give false, as do no app and no network.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Never null: UNKNOWN when offline or the kind cannot be told.
     */
    public static NetworkType getNetworkType() {
        NetworkInfo info = NetworkUtil.activeNetwork(BaseInfo.app);
        if (info == null || !info.isConnected()) {
            return NetworkType.UNKNOWN;
        }
        // Wi-Fi is settled before the switch, because only the mobile subtypes are mapped below.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        }
        // Subtypes not listed here fall to UNKNOWN.
        switch (info.getSubtype()) {
            // The subtype constants are compile-time ints, so they cost nothing on devices that
            // never report them.
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.MOBILE_5G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.MOBILE_4G;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return NetworkType.MOBILE_3G;
            default:
                return NetworkType.UNKNOWN;
        }
    }
}
