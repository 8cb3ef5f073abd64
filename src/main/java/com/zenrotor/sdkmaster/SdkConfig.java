/*
 * Holds SDK-wide settings and session values as public static fields that every caller in the
 * process shares, with no synchronization and no persistence, so the mutable ones start again from
 * these defaults in each new process. The constants supply preference keys and response codes.
 */
package com.zenrotor.sdkmaster;

import com.game.sdk.SdkNativeConstant;
import com.game.sdk.domain.ChannelConfig;
import com.zenrotor.sdkmaster.model.OauthInfo;

import java.util.List;

public class SdkConfig {

    public static final boolean ENABLE_LOG_FLAG = false;

    public static String userId = "";

    public static String userToken;

    public static String roleInfoJson;

    public static String sdkType = "3";

    public static List<OauthInfo> oauthInfoList;

    public static String channelCode = "";

    public static final String PLATFORM_NAME = "andsdk";

    public static int loginType = 0;
    public static int initState;
    public static long lastTime = 0;

    public static String appName = "";

    public static String KEY_RSA_PUBLIC_KEY = "sp_rsa_public_key";
    public static final String KEY_VERSION_CODE = "versionCode";
    public static final String KEY_OPEN_COUNT = "sp_openCnt";
    /**
     * The codes are strings, so compare them with equals rather than ==.
     */
    public static final String CODE_SUCCESS = "200";
    public static final String CODE_DEFAULT_ERROR = "-1000";
    public static Integer debugLevel;

    public static int orientation = 1;

    public static boolean isNoticeEnabled=true;

    public static String sdkVersion = "8.0";

    /**
     * Copies the reference once, when SdkConfig is initialized; if SdkNativeConstant.channelConfig
     * is reassigned later, this field does not follow it.
     */
    public static ChannelConfig channelConfig = SdkNativeConstant.channelConfig;

}
