/*
 * Mutable static upload settings that AthenaProxy.init reads when it configures Athena.
 */
package com.tencent.qapmsdk.athena;

public class BreadCrumbConfig {
    public static int UPLOAD_MIN_INTERVAL = 15;         // 上报间隔阈值(单位：分钟)
    public static byte UPLOAD_MODE = 1;                 // 上报模式
}
