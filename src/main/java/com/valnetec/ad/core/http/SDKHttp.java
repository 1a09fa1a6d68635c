/*
 * Posts a JSON body to a server path and reports the outcome through a CacheHttpListener. It first
 * delivers the cached response, then adds the SDK identity fields to param and reads the base URL
 * from the manifest meta-data. On HTTP 200 it stores the body under the method's cache key before
 * calling success; any other status or any exception ends in fail.
 */
package com.valnetec.ad.core.http;

import android.content.pm.PackageManager;

import com.valnetec.ad.core.AdCoCoManager;
import com.valnetec.ad.core.context.AdCache;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * 向广告服务器POST json（在调用者线程执行）
 */
public class SDKHttp {
    public static void post(String method, JSONObject param, CacheHttpListener listener) {
        // The cached body, or an empty string, is delivered before any network work, even when the
        // request later fails.
        listener.cache(CacheHttpListener.getCacheData(method));
        HttpURLConnection connection = null;
        try {
            // These fields are added to the caller's own JSONObject, so that object changes as a
            // side effect.
            param.put("platformMark", AdCoCoManager.platformMark).put("gameId", AdCoCoManager.gameId)
                    .put("configVersion", AdCoCoManager.configVersion).put("sdk_id", AdCoCoManager.sdk_id);
            // The base URL comes from the coco_server_url meta-data, and method is appended
            // directly with no separator added.
            String server = AdCoCoManager.context.getPackageManager().getApplicationInfo(
                    AdCoCoManager.context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("coco_server_url");
            connection = (HttpURLConnection) new URL(server + method).openConnection();
            // Connect and read each have a 10 second limit; a timeout ends in fail(-1, ...).
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(param.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            int code = connection.getResponseCode();
            // Any status other than 200, including other 2xx codes, is reported with its code and
            // is not cached.
            if (code != HttpURLConnection.HTTP_OK) {
                listener.fail(code, connection.getResponseMessage());
                return;
            }
            // The \\A delimiter makes next() return the whole stream as a single token.
            String result = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
            // The cache is written before success is called, so the next post for this method
            // delivers this body from cache.
            AdCache.get().edit().putString(CacheHttpListener.CACHE_KEY + method, result).apply();
            listener.success(result);
        } catch (Exception e) {
            // -1 marks failures that have no HTTP status, such as missing meta-data or a network
            // error.
            listener.fail(-1, e.toString());
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
