/*
 * Callback for SDKHttp.post: cache receives the last stored body for the method, then success or
 * fail reports the outcome of the live request.
 */
package com.valnetec.ad.core.http;

import com.valnetec.ad.core.context.AdCache;

/**
 * 带缓存的请求监听：先得到上次缓存的结果，再得到服务器结果
 */
public abstract class CacheHttpListener {
    static final String CACHE_KEY = "http_cache_";

    public abstract void cache(String result);

    public abstract void success(String result);

    public abstract void fail(int stateCode, String message);

    public static String getCacheData(String method) {
        // The key is the prefix plus the method, e.g. method report reads http_cache_report. The
        // result is an empty string when nothing is stored.
        return AdCache.get().getString(CACHE_KEY + method, "");
    }
}
