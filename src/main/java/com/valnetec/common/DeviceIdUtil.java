/*
 * Stores and reads the oaid in the coco_ad preferences; getOaid returns an empty string until
 * setOaid has run.
 */
package com.valnetec.common;

import android.content.Context;

import com.valnetec.ad.core.context.AdCache;

public class DeviceIdUtil {
    public static void setOaid(Context context, String oaid) {
        // apply writes to disk asynchronously, but a read in the same process already sees the new
        // value.
        AdCache.get(context).edit().putString("oaid", oaid).apply();
    }

    public static String getOaid(Context context) {
        return AdCache.get(context).getString("oaid", "");
    }
}
