/*
 * Logging helpers that shorten Class tags to simple names. Debug output follows the server_debug
 * config, while errors are always written.
 */
package com.valnetec.ad.core.utils;

import android.util.Log;

import com.valnetec.ad.core.context.AdAppContextInterface;

public class AdLog {
    /**
     * Debug logging stays on until initServerDebugConfig reads appConfig.
     */
    private static boolean serverDebug = true;

    public static void initServerDebugConfig() {
        // An absent or unparsable value keeps debug logging on.
        serverDebug = AdConfig.booleanValue(AdAppContextInterface.appConfig, "server_debug", true);
    }

    public static void d(Object tag, String msg) {
        if (serverDebug) Log.d(tag(tag), msg);
    }

    public static void e(Object tag, String msg) {
        Log.e(tag(tag), msg);
    }

    private static String tag(Object tag) {
        return tag instanceof Class ? ((Class<?>) tag).getSimpleName() : String.valueOf(tag);
    }
}
