package com.tencent.qapmsdk.common.logger;

import android.util.Log;

/**
 * The library's log: the first argument is the tag, the others are joined into the message.
 */
public class Logger {
    public static final Logger INSTANCE = new Logger();

    private Logger() {
    }

    public void d(String... tagAndMsgs) {
        print(Log.DEBUG, tagAndMsgs, null);
    }

    public void i(String... tagAndMsgs) {
        print(Log.INFO, tagAndMsgs, null);
    }

    public void w(String... tagAndMsgs) {
        print(Log.WARN, tagAndMsgs, null);
    }

    public void e(String... tagAndMsgs) {
        print(Log.ERROR, tagAndMsgs, null);
    }

    public void exception(String tag, Throwable t) {
        print(Log.ERROR, new String[]{tag}, t);
    }

    public void exception(String tag, String msg, Throwable t) {
        print(Log.ERROR, new String[]{tag, msg}, t);
    }

    /**
     * The first element is only the tag. The rest are joined with no separator, so d("T", "a",
     * "b") logs "ab" under tag T. A call with no arguments logs nothing.
     */
    private void print(int priority, String[] tagAndMsgs, Throwable t) {
        if (tagAndMsgs == null || tagAndMsgs.length == 0) {
            return;
        }
        StringBuilder msg = new StringBuilder();
        for (int i = 1; i < tagAndMsgs.length; i++) {
            msg.append(tagAndMsgs[i]);
        }
        if (t != null) {
            msg.append('\n').append(Log.getStackTraceString(t));
        }
        // String.valueOf turns a null tag into the text "null" rather than failing.
        Log.println(priority, String.valueOf(tagAndMsgs[0]), msg.toString());
    }
}
