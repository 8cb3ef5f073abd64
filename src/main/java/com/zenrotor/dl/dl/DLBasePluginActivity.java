package com.zenrotor.dl.dl;

import android.app.Activity;

/**
 * Base of the SDK's plug-in activities. {@code that} is the activity to use as a Context or Activity
 * (this one when it runs as a normal activity).
 */
public class DLBasePluginActivity extends Activity {
    protected Activity that = this;

    /**
     * Called on a back press: true finishes the activity, false keeps it open.
     */
    public void setBackFinish(boolean finish) {
        if (finish) {
            // Goes through that, so when another activity stands in for this one, that one
            // finishes.
            that.finish();
        }
    }
}
