/*
 * Loads ad configuration in two stages. The constructor, on the creating thread, parses the last
 * cached server response; run, on the worker thread, posts the config request and handles the
 * reply through the cache listener. Every payload passes through dataHandler, which fills
 * appConfig, builder settings and page events, then starts ad loading if the main Activity already
 * exists. AdAppContextInterface.configInit records the stage reached: 2 for cache, 3 for a server
 * reply, 4 for a local asset. createAdRootView reads it with a greater-than-1 check.
 */
package com.valnetec.ad.core;

import android.content.res.AssetManager;
import android.util.Log;

import com.valnetec.ad.core.bean.PageAdConfig;
import com.valnetec.ad.core.bean.PageAdEvent;
import com.valnetec.ad.core.context.AdAppContextInterface;
import com.valnetec.ad.core.http.CacheHttpListener;
import com.valnetec.ad.core.http.SDKHttp;
import com.valnetec.ad.core.utils.AdLog;
import com.valnetec.ad.core.utils.Utils;
import com.valnetec.common.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从服务器获取广告配置数据
 */
public class AdLoadConfigThread extends Thread{
    public static final Class LOG = AdLoadConfigThread.class;
    /**
     * Used both as the request method name and as the key for reading the cached response.
     */
    public static final String METHOD="config";

    /**
     * Holds the data object of the most recently parsed payload.
     */
    public static JSONObject appJson;


    /**
     * 缓存监听器
     */
    private final CacheHttpListener cacheHttpListener = new CacheHttpListener() {

        // The cached body kept here lets success skip parsing a reply that is identical to it.
        private String result; // 缓存数据结果

        @Override
        public void cache(String result) {
            this.result = result; // 暂存缓存json
            if (StringUtils.isNotEmpty(result)) {
                AdAppContextInterface.configInit = 2; // 标记配置加载完成
            }
        }

        @Override
        public void success(String result) {
            Log.d("coco-","AdLoadConfigThread success："+result);
            // An identical non-empty reply is not parsed again, because the constructor already
            // applied the same cache; configInit still moves to 3 below.
            if (StringUtils.isNotEmpty(result) && result.equals(this.result)) {
                AdLog.d(LOG, "缓存数据和服务器返回数据相同，不做更新！");
            }else{
                try {
                    JSONObject json = new JSONObject(result);
                    // The server body is unwrapped to data.xm_ad_config, and dataHandler then
                    // reads that object's own data field. The expected shape is therefore data,
                    // then xm_ad_config, then data holding config, builder and events.
                    json = json.getJSONObject("data").getJSONObject("xm_ad_config");
                    dataHandler(false, json.toString()); // 处理服务器数据
                }catch (Exception e){
                    e.printStackTrace();
                    AdLog.e(LOG, "success数据初始化失败，数据解析时异常。");
                }

            }
            // An empty reply leaves configInit unchanged and triggers no ad loading.
            if (StringUtils.isNotEmpty(result)){
                AdAppContextInterface.configInit = 3; // 标记配置加载完成
                if (AdCoCoFactory.mainActivity != null) AdCoCoManager.prepareLoadAdData(); // 主界面可能已在标记前创建
            }
        }

        @Override
        public void fail(int stateCode, String message) {
            // A failure is only logged; any config applied from the cache stays in effect.
            AdLog.e(LOG, "服务器异常:"+stateCode+","+message);
        }
    };

    public AdLoadConfigThread(){
        String cacheJson = CacheHttpListener.getCacheData(METHOD); // 上次缓存的配置
        if (StringUtils.isNotEmpty(cacheJson)) {
            Log.d("coco-配置", "缓存调用dataHandler");
            try {
                // If this unwrapping throws, the unmodified cached text is passed on instead.
                cacheJson = new JSONObject(cacheJson).getJSONObject("data").getJSONObject("xm_ad_config").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            dataHandler(true, cacheJson); // 处理缓存数据
            // Set whenever cached text exists, even if dataHandler could not parse it.
            AdAppContextInterface.configInit = 2; // 在主界面创建前标记缓存加载完成
        }
    }

    /**
     * 数据处理
     * @param json 数据
     */
    private void dataHandler(boolean useCache, String json){
        // Empty or null input returns at once, leaving earlier config and appJson untouched.
        if (StringUtils.isEmpty(json)){
            return;
        }
        Log.d("coco配置", "处理配置,result= "+json);
        try {
            // An exception in any of the three init steps skips the steps after it, while changes
            // already made by earlier steps remain.
            appJson = new JSONObject(json);
            appJson = appJson.getJSONObject("data");

            initAppConfig(appJson); // 初始化游戏通用配置，如开关、概率等
            initBuilder(appJson); // 初始化广告builder配置
            initEvents(appJson); // 初始化广告事件配置


            AdLog.d(LOG, "数据初始化完成111,使用缓存？"+useCache+";数据完成后，主界面实例:"+AdCoCoFactory.mainActivity);
            // Without a main Activity, loading is left for createAdRootView to start once
            // configInit is above 1.
            if (AdCoCoFactory.mainActivity != null){ // 已经创建主界面
                AdCoCoManager.prepareLoadAdData();
            }
            AdLog.d(LOG, "page events:"+AdEventManager.getEvents().toString());
        }catch (Exception e){
            e.printStackTrace();
            AdLog.e(LOG, "数据初始化失败，数据解析时异常。");
        }

    }

    private void initAppConfig(JSONObject data) throws JSONException {
        // 游戏配置数据
        if (data.has("config")) {
            JSONObject config = data.getJSONObject("config");
            // Entries from the payload's config object are copied into the shared appConfig map
            // that the AdConfig lookups read.
            Utils.jsonToMap(AdAppContextInterface.appConfig, config);
        }

        // 初始化AdLog中的server debug相关数据
        AdLog.initServerDebugConfig();
    }

    /**
     * For an unknown bid, this builds a new instance of the class of the builder named by copy,
     * using its public no-argument constructor, then gives it the new bid and registers it. It
     * returns null when copy is absent, the source bid is unknown, or reflection fails.
     */
    private AdCoCoBuilder copyBuilder(JSONObject builderJson){
        AdCoCoBuilder result = null;
        try{
            if (builderJson.has("copy")) {
                String bid = builderJson.getString("copy");
                AdCoCoBuilder builder = AdCoCoManager.getAdCoCoBuilder(bid);
                if (builder != null) {
                    AdCoCoBuilder newBuilder = builder.getClass().getConstructor().newInstance();
                    newBuilder.bid = builderJson.getString("bid");
                    AdCoCoFactory.registerAdCoCoBuilder(newBuilder);
                    result = newBuilder;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            AdLog.e(LOG, "copy builder error:"+e.getMessage());
        }
        return result;
    }

    // 初始化player（即builder）
    private void initBuilder(JSONObject data) throws JSONException {
        if (data.has("builder")) {
            JSONArray players = data.getJSONArray("builder");
            for (int i = 0; i < players.length(); i++) {
                JSONObject playerJson = players.getJSONObject(i);
                // getString throws when bid is absent. The JSONException reaches dataHandler's
                // catch, so the remaining builders and all events are skipped.
                String bid = playerJson.getString("bid"); // 广告播放mid
                if (StringUtils.isEmpty(bid)) { // 播放id为空跳过
                    continue;
                }
                // 判断是否存在此player
                AdCoCoBuilder builder = AdCoCoManager.getAdCoCoBuilder(bid);
                // An unknown bid is handled only by copying; if that yields null, the entry is
                // ignored.
                if (builder == null){
                    builder = copyBuilder(playerJson);
                }
                // 配置builder
                if (builder != null){
                    if (playerJson.has("name")) { builder.setName(playerJson.getString("name"));}
                    // 设置配置
                    if (playerJson.has("config")) {
                        JSONObject builderConfig = playerJson.getJSONObject("config");
                        // The builder's existing config map receives the entries from this entry's
                        // config object.
                        Utils.jsonToMap(builder.config, builderConfig);
                    }
                    if (playerJson.has("attention_id")) {
                        builder.setAttentionId(playerJson.getString("attention_id"));
                    }

                    // ****配置骗子数据****
                    if (playerJson.has("scumbag")) {
                        HashMap<String, String> scumbagConfig = new HashMap<>();
                        Utils.jsonToMap(scumbagConfig, playerJson.getJSONObject("scumbag"));
                        // A fresh map replaces the builder's scumbag config each time an entry
                        // carries one.
                        builder.setScumbagConfig(scumbagConfig);
                    }
                }

            }
        }else{
            AdLog.e(LOG, "服务器返回结果中没有builder相关配置");
        }
    }

    // 初始化页面广告事件
    private void initEvents(JSONObject data) throws JSONException {
        if (data.has("events")) {
            JSONArray events = data.getJSONArray("events");
            for (int i = 0; i < events.length(); i++) {
                JSONObject eventJson = events.getJSONObject(i);
                PageAdEvent pageAdEvent = new PageAdEvent(); // 页面事件对象

                pageAdEvent.setName(eventJson.getString("name")); // 广告事件名称（由于兼容，名称中使用游戏自己的标识）
                // show_age_icon
                if (eventJson.has("show_age_icon")) {
                    // Boolean.valueOf gives true only for the text true in any letter case; any
                    // other value becomes false.
                    pageAdEvent.showAgeIcon = Boolean.valueOf(eventJson.getString("show_age_icon"));
                }
                // event_enter_rate 概率
                if (eventJson.has("event_enter_rate")) {
                    // Integer.valueOf throws on non-integer text such as 50%, which aborts the
                    // remaining events in dataHandler.
                    pageAdEvent.eventEnterRate = Integer.valueOf(eventJson.getString("event_enter_rate"));
                }
                if (eventJson.has("handler_notice")) {
                    pageAdEvent.setHandlerNotice(eventJson.getString("handler_notice"));
                }
                if (eventJson.has("attention_id")) {
                    pageAdEvent.setAttentionId(eventJson.getString("attention_id"));
                }
                // ****配置骗子数据****
                if (eventJson.has("scumbag")) {
                    HashMap<String, String> scumbagConfig = new HashMap<>();
                    Utils.jsonToMap(scumbagConfig, eventJson.getJSONObject("scumbag"));
                    pageAdEvent.setScumbagConfig(scumbagConfig);
                }
                // decorators is required; getJSONArray throws when it is missing, which ends event
                // parsing for this and every later event.
                JSONArray decorators = eventJson.getJSONArray("decorators");
                List<PageAdConfig> adConfigs = new ArrayList<>();
                for (int j = 0; j < decorators.length(); j++) {
                    JSONObject decoratorJson = decorators.getJSONObject(j);
                    PageAdConfig pageConfig = new PageAdConfig();

                    pageConfig.setName(decoratorJson.getString("name")); // event名称，由于兼容性，event名称使用游戏标识
                    // Every decorator entry must carry a config object, or parsing of the events
                    // stops.
                    Utils.jsonToMap(pageConfig.getConfig(), decoratorJson.getJSONObject("config")); // 从服务器获取装饰器配置

                    adConfigs.add(pageConfig); // event被装饰的配置
                }
                pageAdEvent.setDecorators(adConfigs); // 添加event被装饰的配置
                // Each parsed event is handed to AdEventManager, which now holds the events.
                AdEventManager.configPageEvent(pageAdEvent); // 添加广告事件到管理类

            }
        }else{
            AdLog.e(LOG, "服务器返回结果中没有events相关配置");
        }
    }

    @Override
    public void run() {

        // 进行版本升级
        AdUpgradeManager.loadPlugin();

        JSONObject param = new JSONObject();

        // The request carries an empty JSON object; cache, success and fail on the listener
        // receive the outcome.
        SDKHttp.post(METHOD, param, cacheHttpListener);
    }

    /**
     * Reads an asset file line by line and joins the lines without newlines, then passes the text
     * to dataHandler. The asset must have the data-wrapped shape without the xm_ad_config wrapper,
     * and AdCoCoManager.context must already be set.
     */
    public void LocalJson(String jsonName) throws JSONException {
        StringBuilder builder = new StringBuilder();
        AssetManager assetManager = AdCoCoManager.context.getAssets();
        try {
            BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(jsonName), StandardCharsets.UTF_8));
            String line;
            while ((line = bf.readLine()) != null) {
                builder.append(line);
            }
            Log.d("coco配置", "本地配置："+builder);
            bf.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        // After an IOException the text may be partial or empty; empty text is ignored by
        // dataHandler.
        dataHandler(false, builder+"");
        if (StringUtils.isNotEmpty(builder+"")){
            // Stage 4 is marked only when some asset text was read.
            AdAppContextInterface.configInit = 4; // 标记配置加载--本地完成
        }

    }
}
