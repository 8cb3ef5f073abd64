// Stand-in for the Kuaishou ad-monitor SDK's OAIDProxy: the app hands the device OAID through it.
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}
