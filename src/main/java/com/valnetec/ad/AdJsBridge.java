/*
 * Static entry points that script code calls to reach the ad layer. openAwardVideo and handlerAd
 * post their work to the main thread through ApkUtils.runMainThread before reaching the shared
 * AdJsApi instance. getConfig and eventTrack run directly on the caller's thread.
 */
package com.valnetec.ad;

import android.util.Log;

import com.valnetec.ad.core.AdJsApi;
import com.valnetec.common.ApkUtils;
import com.valnetec.tj.td.TdHelper;

/**
 * js与ad模块通讯类
 */
public class AdJsBridge {
    protected static AdJsApi adJsApi = new AdJsApi();

    public static void openAwardVideo(){
        ApkUtils.runMainThread(new ApkUtils.RunMain() {
            @Override
            public void run() {
                adJsApi.openAwardVideo();
            }
        });
    }
    public static void handlerAd(String event){
        Log.d("coco-","AdJsBridge handleAd:"+event);
        ApkUtils.runMainThread(new ApkUtils.RunMain() {
            @Override
            public void run() {
                adJsApi.handlerAd(event);
            }
        });
    }
    public static String getConfig(String key){
        return adJsApi.getConfig(key);
    }
    public static void eventTrack(String json){
        TdHelper.eventTrack(json);
    }
}
