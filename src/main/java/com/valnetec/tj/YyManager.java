/*
 * Starts UMConfigure with the given key and channel as a phone device, and skips it entirely when
 * the key is null or empty.
 */
package com.valnetec.tj;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;
import com.valnetec.common.StringUtils;

/**
 * 友盟统计
 */
public class YyManager {
    public static void init(Context context, String channel, String key) {
        if (StringUtils.isEmpty(key)) return;
        // The last argument, the push secret, is passed as null.
        UMConfigure.init(context, key, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
    }
}
