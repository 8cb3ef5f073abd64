// Stand-in for the Cocos2d-x engine's Cocos2dxActivity: a plain Activity whose GL thread is the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    /**
     * Unlike Cocos2d-x, which queues the task on the GL render thread.
     */
    public void runOnGLThread(Runnable task) {
        runOnUiThread(task);
    }
}
