/*
 * Static config state shared across the SDK, plus one platform hook for the privacy agreement tap.
 * Other code reads appConfig through the AdConfig helpers.
 */
package com.valnetec.ad.core.context;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏上下文：配置加载状态、游戏通用配置及平台相关的交互
 */
public abstract class AdAppContextInterface {
    /**
     * 配置加载状态：2 缓存，3 服务器，4 本地
     */
    public static volatile int configInit = 0;
    /**
     * A plain static HashMap; the test clears it and edits it directly.
     */
    public static Map<String, String> appConfig = new HashMap<>();

    public abstract void clickPrivacyAgreement(Activity activity);
}
