/*
 * Holds process-wide SDK settings as public static mutable fields, most starting as empty strings
 * and a few as null, shared by any code that reads or assigns them.
 */
package com.game.sdk;

import com.game.sdk.domain.ChannelConfig;

public class SdkNativeConstant {
    public static String appId = "";
    public static String intValue = "";
    public static String charValue = "";
    public static String forValue = "";
    public static String ifValue = "";
    public static String dooValue = "";

    public static String sdkVersion = "";
    /**
     * Built-in RSA public key as Base64 text; the field is not final, so it can be replaced at run
     * time.
     */
    public static String rsaPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCm/T3kW+sDxjS7NTnI9PqZ6ubbBIc3YfGdA7I0TxmK63D8OrzxHhA4kvVj2Ryg93m0SMpDtELcyw9RIeDxk6zf/Y10cCfKD3cVaygEAfKZKhj+O4tNTrQbN2ZuiIBinoaur1Up+ubfDvUFn9aKpJezvLX3VtpnnrqIdVvAKEsO8wIDAQAB";
    public static String rsaPublicKeyPrefKey = "sp_rsa_public_key";
    /**
     * Stored as a string here, while initSdk receives the SDK type as an int.
     */
    public static String sdkType = "3";
    public static final String versionCodeKey = "versionCode";
    public static final String openCountKey = "sp_openCnt";
    public static String deviceId = "";

    /**
     * Null until something assigns it, so readers must check before use.
     */
    public static ChannelConfig channelConfig;

    public static String caseSetting;
    public static String caseValue;
    public static String byteValue;
    public static String sdkChannel = "";
    public static String channel = "";
    public static String agent = "";
    public static String AUTH_SECRET = "";

    /**
     * tryFlag defaults to null but tryCount to an empty string, so emptiness checks on them
     * differ.
     */
    public static String tryFlag;
    public static String tryCount = "";

}
