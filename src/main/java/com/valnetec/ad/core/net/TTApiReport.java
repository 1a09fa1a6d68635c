/*
 * Sends an event report that carries the stored oaid, on a new thread, and only when
 * tt_api_report_switch is true in appConfig. A successful post sets the interstitial_shown flag in
 * the cache.
 */
package com.valnetec.ad.core.net;

import android.content.Context;

import com.valnetec.ad.core.context.AdAppContextInterface;
import com.valnetec.ad.core.context.AdCache;
import com.valnetec.ad.core.http.CacheHttpListener;
import com.valnetec.ad.core.http.SDKHttp;
import com.valnetec.ad.core.utils.AdConfig;
import com.valnetec.ad.core.utils.AdLog;
import com.valnetec.common.DeviceIdUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向服务端上报激活等事件（带oaid）
 */
public class TTApiReport {
    /**
     * Only building param can throw JSONException here; the network result arrives later on the
     * background thread.
     */
    public static void TTEventReport(final Context context, int type) throws JSONException {
        // An absent or unparsable switch counts as false, so no report is sent.
        if (!AdConfig.booleanValue(AdAppContextInterface.appConfig, "tt_api_report_switch", false)) return;
        // getOaid returns an empty string when no oaid has been stored.
        final JSONObject param = new JSONObject().put("oaid", DeviceIdUtil.getOaid(context)).put("type", type);
        // SDKHttp.post blocks on the network, so it runs off the caller's thread.
        new Thread() {
            @Override
            public void run() {
                SDKHttp.post("report", param, new CacheHttpListener() {
                    @Override
                    public void cache(String result) {
                    }

                    @Override
                    public void success(String result) {
                        // The interstitial test reads this flag after the report succeeds.
                        AdCache.get(context).edit().putBoolean("interstitial_shown", true).apply();
                    }

                    @Override
                    public void fail(int stateCode, String message) {
                        AdLog.e(TTApiReport.class, "report fail:" + stateCode + "," + message);
                    }
                });
            }
        }.start();
    }
}
