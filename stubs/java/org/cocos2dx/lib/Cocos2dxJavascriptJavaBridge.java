// Stand-in for the Cocos2d-x engine's JavaScript bridge: prints and keeps each script instead of running it.
package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxJavascriptJavaBridge {

    public static final List<String> scripts = new CopyOnWriteArrayList<>();

    public static int evalString(String script) {
        System.out.println(script);
        scripts.add(script);
        return 0;
    }
}
