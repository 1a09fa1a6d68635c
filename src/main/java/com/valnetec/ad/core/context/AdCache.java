/*
 * All SDK persistence goes through one private SharedPreferences file named coco_ad.
 */
package com.valnetec.ad.core.context;

import android.content.Context;
import android.content.SharedPreferences;

import com.valnetec.ad.core.AdCoCoManager;

public class AdCache {
    public static SharedPreferences get() {
        // The no-argument form needs AdCoCoManager.context to be set first.
        return get(AdCoCoManager.context);
    }

    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences("coco_ad", Context.MODE_PRIVATE);
    }
}
