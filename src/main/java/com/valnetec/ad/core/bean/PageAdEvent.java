/*
 * Config for one named page event that AdJsApi.handlerAd runs: its entry rate, an optional
 * age-icon setting and its ordered decorator steps.
 */
package com.valnetec.ad.core.bean;

import java.util.HashMap;
import java.util.List;

/**
 * 页面广告事件
 */
public class PageAdEvent {
    private String name;
    /**
     * The field is boxed so that an unset value can be told apart from false.
     */
    public Boolean showAgeIcon; // 未配置时为null
    /**
     * This is compared against a roll of 0 to 99, so values above 100 act like 100 and zero or
     * less never enters.
     */
    public int eventEnterRate = 100; // 进入概率（百分比）
    private String handlerNotice;
    private String attentionId;
    private HashMap<String, String> scumbagConfig;
    /**
     * Null until setDecorators is called; handlerAd iterates it directly.
     */
    private List<PageAdConfig> decorators;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHandlerNotice(String handlerNotice) {
        this.handlerNotice = handlerNotice;
    }

    public void setAttentionId(String attentionId) {
        this.attentionId = attentionId;
    }

    public void setScumbagConfig(HashMap<String, String> scumbagConfig) {
        this.scumbagConfig = scumbagConfig;
    }

    public List<PageAdConfig> getDecorators() {
        return decorators;
    }

    public void setDecorators(List<PageAdConfig> decorators) {
        this.decorators = decorators;
    }
}
