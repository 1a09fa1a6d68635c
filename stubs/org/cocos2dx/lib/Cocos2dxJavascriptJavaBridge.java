package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos engine's JS bridge: logs the script it is given.
 */
public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String js) {
        Log.d("Cocos2dxJavascriptJavaBridge", js);
    }
}
