package com.tencent.qapmsdk.base.monitorplugin;

import com.tencent.qapmsdk.base.listener.IBaseListener;

/**
 * Base of every monitor plugin the host starts and stops.
 */
public abstract class QAPMMonitorPlugin {

    public abstract void start();

    public abstract void stop();

    public abstract void setListener(IBaseListener listener);
}
