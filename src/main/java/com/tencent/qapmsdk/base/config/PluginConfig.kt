/*
 * Describes the monitoring plugins as a closed family of value holders. Each nested subclass only
 * supplies default constructor arguments to the shared abstract base, so a plugin's config is
 * built by instantiating its subclass and overriding defaults with named arguments as needed. The
 * mutable properties (threshold, maxReportNum, eventSampleRatio, stackDepth, pluginName, entrance,
 * curReportNum) can be changed later by whoever holds the instance, while plugin and mode stay
 * fixed. No behaviour lives here.
 */
package com.tencent.qapmsdk.base.config

/**
 * The private constructor can be reached only from classes nested inside this one, so the
 * subclasses below are the only possible configs. curReportNum is never passed by any subclass, so
 * every new instance starts it at 0. Most default mode values are distinct powers of two: 1, 2, 4,
 * 8, 64, 128, 512 and up to 1 shl 17. A set of them can therefore be OR-ed into one Int without
 * bits overlapping.
 */
abstract class PluginConfig private constructor(open val plugin: Int, open val mode: Int, open var threshold: Int,
                                                open var maxReportNum: Int,
                                                open var eventSampleRatio: Float,
                                                open var stackDepth: Int,
                                                open var pluginName: String = "",
                                                open var entrance: String = "",
                                                open var curReportNum: Int = 0) {

    /**
     * Uses mode bit 8 and the deepest default stack depth of 6, with at most 2 reports.
     */
    class DropFrameConfig(plugin: Int = 101, mode: Int = 8, threshold: Int = 100,
                          maxReportNum: Int = 2,
                          eventSampleRatio: Float = 0.1f,
                          stackDepth: Int = 6,
                          pluginName: String = "DropFrame",
                          entrance: String = "com.tencent.qapmsdk.dropframe.DropFrameMonitor")
        : PluginConfig(plugin, mode, threshold, maxReportNum, eventSampleRatio, stackDepth, pluginName, entrance)

    /**
     * Keeps stackDepth 0 and samples at 0.01, but allows 30 reports, far more than the drop-frame
     * default.
     */
    class LooperConfig(plugin: Int = 102, mode: Int = 4, threshold: Int = 200,
                       maxReportNum: Int = 30,
                       eventSampleRatio: Float = 0.01f,
                       stackDepth: Int = 0,
                       pluginName: String = "Looper",
                       entrance: String = "com.tencent.qapmsdk.looper.LooperMonitor")
        : PluginConfig(plugin, mode, threshold, maxReportNum, eventSampleRatio, stackDepth, pluginName, entrance)

    /**
     * Takes mode bit 2; the rest of its defaults match IoConfig except plugin, name and entrance.
     */
    class DbConfig(plugin: Int = 105, mode: Int = 2, threshold: Int = 100,
                   maxReportNum: Int = 10,
                   eventSampleRatio: Float = 0.1f,
                   stackDepth: Int = 6,
                   pluginName: String = "DB",
                   entrance: String = "com.tencent.qapmsdk.db.SQLiteLintCore")
        : PluginConfig(plugin, mode, threshold, maxReportNum, eventSampleRatio, stackDepth, pluginName, entrance)

    /**
     * Takes the lowest mode bit, 1.
     */
    class IoConfig(plugin: Int = 106, mode: Int = 1, threshold: Int = 100,
                   maxReportNum: Int = 10,
                   eventSampleRatio: Float = 0.1f,
                   stackDepth: Int = 6,
                   pluginName: String = "IO",
                   entrance: String = "com.tencent.qapmsdk.io.IoCanaryCore")
        : PluginConfig(plugin, mode, threshold, maxReportNum, eventSampleRatio, stackDepth, pluginName, entrance)

    /**
     * Takes mode bit 64, so the values 16 and 32 are left unused by this family.
     */
    class MemoryLeakConfig(plugin: Int = 107, mode: Int = 64, threshold: Int = 100,
                           maxReportNum: Int = 10,
                           eventSampleRatio: Float = 0.1f,
                           stackDepth: Int = 6,
                           pluginName: String = "MemoryLeak",
                           entrance: String = "com.tencent.qapmsdk.memory.MemoryLeakMonitor")
        : PluginConfig(plugin, mode, threshold, maxReportNum, eventSampleRatio, stackDepth, pluginName, entrance)

    /**
     * Shares mode 128 and its entrance string with MemoryCeilingValueConfig. The two differ only
     * in plugin id, pluginName, maxReportNum (2 here, 3 there), sample ratio (0.1 versus 0.01) and
     * stackDepth (6 versus 0). A mode bitmask alone therefore cannot tell these two apart; plugin
     * distinguishes them.
     */
    class MemoryCeilingHprofConfig(plugin: Int = 108, mode: Int = 128, threshold: Int = 85,
                                   maxReportNum: Int = 2,
                                   eventSampleRatio: Float = 0.1f,
                                   stackDepth: Int = 6,
                                   pluginName: String = "MemoryCellingHprof",
                                   entrance: String = "com.tencent.qapmsdk.memory.MemoryCeilingMonitor")
        : PluginConfig(plugin, mode, threshold, maxReportNum, eventSampleRatio, stackDepth, pluginName, entrance)


    /**
     * Uses the same threshold of 85 as the hprof variant, unlike the 100 most other configs
     * default to.
     */
    class MemoryCeilingValueConfig(plugin: Int = 109, mode: Int = 128, threshold: Int = 85,
                                   maxReportNum: Int = 3,
                                   eventSampleRatio: Float = 0.01f,
                                   stackDepth: Int = 0,
                                   pluginName: String = "MemoryCellingValue",
                                   entrance: String = "com.tencent.qapmsdk.memory.MemoryCeilingMonitor")
        : PluginConfig(plugin, mode, threshold, maxReportNum, eventSampleRatio, stackDepth, pluginName, entrance)

    /**
     * Takes mode 65536, which is 1 shl 16, and samples every event with ratio 1.
     */
    class BatteryConfig(plugin: Int = 124, mode: Int = 65536, threshold: Int = 100,
                        maxReportNum: Int = 10,
                        eventSampleRatio: Float = 1f,
                        stackDepth: Int = 6,
                        pluginName: String = "Battery",
                        entrance: String = "com.tencent.qapmsdk.qqbattery.QQBatteryMonitor")
        : PluginConfig(plugin, mode, threshold, maxReportNum, eventSampleRatio, stackDepth, pluginName, entrance)

    /**
     * Has mode 0, so it contributes no bit to a combined mode mask; it also has the smallest
     * sample ratio, 0.001, and a single report.
     */
    class DeviceConfig(plugin: Int = 131, mode: Int = 0, threshold: Int = 100,
                       maxReportNum: Int = 1,
                       eventSampleRatio: Float = 0.001f,
                       stackDepth: Int = 0,
                       pluginName: String = "Device",
                       entrance: String = "com.tencent.qapmsdk.device.DeviceInfo")
        : PluginConfig(plugin, mode, threshold, maxReportNum, eventSampleRatio, stackDepth, pluginName, entrance)

    /**
     * Has the largest defaults for threshold (2500) and maxReportNum (3000), and is the only
     * config that carries a nested type.
     */
    class ResourceConfig(plugin: Int = 138, mode: Int = 512, threshold: Int = 2500,
                         maxReportNum: Int = 3000,
                         eventSampleRatio: Float = 1f,
                         stackDepth: Int = 0,
                         pluginName: String = "Resource",
                         entrance: String = "com.tencent.qapmsdk.resource.ResourceMonitor")
        : PluginConfig(plugin, mode, threshold, maxReportNum, eventSampleRatio, stackDepth, pluginName, entrance) {

        // The values are Int flags rather than ordinals, so code compares or masks value, not the
        // enum position.
        enum class ResourceMode(val value: Int) {
            OPEN_RESOURCE(1),      /** 全量资源监控 */
            OPEN_TAG(2),           /** 针对TAG支持的资源监控 */
            /**
             * 7 is 1 or 2 or 4: it covers the OPEN_RESOURCE and OPEN_TAG bits plus bit 4, which no
             * entry here names.
             */
            OPEN_AUTO(7),
            /**
             * 8 is a separate bit that sits outside the 7 of OPEN_AUTO.
             */
            OUTSIDE_TAG(8)                /** 针对装饰TAG之外监控 */
        }
    }

    /**
     * Takes mode bit 1024 and samples every event.
     */
    class CrashConfig(plugin: Int = 135, mode: Int = 1024, threshold: Int = 100,
                      maxReportNum: Int = 10,
                      eventSampleRatio: Float = 1f,
                      stackDepth: Int = 6,
                      pluginName: String = "Crash",
                      entrance: String = "com.tencent.qapmsdk.crash.CrashMonitor")
        : PluginConfig(plugin, mode, threshold, maxReportNum, eventSampleRatio, stackDepth, pluginName, entrance)

    /**
     * Takes mode bit 2048 and shares the crash package in its entrance, but samples at 0.1 with 2
     * reports, unlike CrashConfig.
     */
    class AnrConfig(plugin: Int = 140, mode: Int = 2048, threshold: Int = 100,
                    maxReportNum: Int = 2,
                    eventSampleRatio: Float = 0.1f,
                    stackDepth: Int = 6,
                    pluginName: String = "Anr",
                    entrance: String = "com.tencent.qapmsdk.crash.AnrMonitor")
        : PluginConfig(plugin, mode, threshold, maxReportNum, eventSampleRatio, stackDepth, pluginName, entrance)

    /**
     * Takes mode bit 4096 and defaults threshold to 2000, well above the usual 100.
     */
    class WebViewConfig(plugin: Int = 141, mode: Int = 4096, threshold: Int = 2000,
                        maxReportNum: Int = 10,
                        eventSampleRatio: Float = 1f,
                        stackDepth: Int = 6,
                        pluginName: String = "WebView",
                        entrance: String = "com.tencent.qapmsdk.webview.WebViewMonitor")
        : PluginConfig(plugin, mode, threshold, maxReportNum, eventSampleRatio, stackDepth, pluginName, entrance)

    /**
     * Takes mode bit 8192; its entrance points into a socket package rather than one named for
     * HTTP.
     */
    class HttpConfig(plugin: Int = 142, mode: Int = 8192, threshold: Int = 100,
                     maxReportNum: Int = 10,
                     eventSampleRatio: Float = 1f,
                     stackDepth: Int = 6,
                     pluginName: String = "Http",
                     entrance: String = "com.tencent.qapmsdk.socket.TrafficMonitor")
        : PluginConfig(plugin, mode, threshold, maxReportNum, eventSampleRatio, stackDepth, pluginName, entrance)

    /**
     * Takes mode bit 16384.
     */
    class JsErrorConfig(plugin: Int = 143, mode: Int = 16384, threshold: Int = 100,
                        maxReportNum: Int = 10,
                        eventSampleRatio: Float = 1f,
                        stackDepth: Int = 6,
                        pluginName: String = "JsError",
                        entrance: String = "com.tencent.qapmsdk.jserror.JsError")
        : PluginConfig(plugin, mode, threshold, maxReportNum, eventSampleRatio, stackDepth, pluginName, entrance)

    /**
     * Uses plugin 0, threshold 0 and maxReportNum 0, the only zero plugin id here, yet holds its
     * own mode bit 32768, which is 1 shl 15.
     */
    class BreadCrumbConfig(plugin: Int = 0, mode: Int = 32768, threshold: Int = 0,
                           maxReportNum: Int = 0,
                           eventSampleRatio: Float = 1f,
                           stackDepth: Int = 0,
                           pluginName: String = "BreadCrumb",
                           entrance: String = "com.tencent.qapmsdk.athena.BreadCrumb")
        : PluginConfig(plugin, mode, threshold, maxReportNum, eventSampleRatio, stackDepth, pluginName, entrance)

    /**
     * Like DeviceConfig it has mode 0, sample ratio 0.001 and one report.
     */
    class ErrorConfig(plugin: Int = 146, mode: Int = 0, threshold: Int = 100,
                      maxReportNum: Int = 1,
                      eventSampleRatio: Float = 0.001f,
                      stackDepth: Int = 0,
                      pluginName: String = "Error",
                      entrance: String = "")
        : PluginConfig(plugin, mode, threshold, maxReportNum, eventSampleRatio, stackDepth, pluginName, entrance)

    /**
     * The mode value is written as a shift: 1 shl 17 is 131072, the next bit after BatteryConfig's
     * 65536.
     */
    class BigBitmapConfig(plugin: Int = 152, mode: Int = (1 shl 17), threshold: Int = 150,
                          maxReportNum: Int = 100,
                          eventSampleRatio: Float = 1f,
                          stackDepth: Int = 0,
                          pluginName: String = "BigBitmap",
                          entrance: String = "com.tencent.qapmsdk.bigbitmap.BitmapMonitor")
        : PluginConfig(plugin, mode, threshold, maxReportNum, eventSampleRatio, stackDepth, pluginName, entrance)

    /**
     * Has mode 0 and a blank pluginName, so callers are expected to pass their own name and values
     * through the named arguments.
     */
    class GenericConfig(plugin: Int = 114, mode: Int = 0, threshold: Int = 2500,
                        maxReportNum: Int = 100,
                        eventSampleRatio: Float = 1f,
                        stackDepth: Int = 0,
                        pluginName: String = "",
                        entrance: String = "")
        : PluginConfig(plugin, mode, threshold, maxReportNum, eventSampleRatio, stackDepth, pluginName, entrance)

}
