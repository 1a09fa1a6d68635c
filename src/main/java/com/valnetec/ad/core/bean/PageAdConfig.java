/*
 * One decorator step of a page event: the decorator's name plus its string settings, which are
 * handed unchanged to that decorator's handler.
 */
package com.valnetec.ad.core.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面事件的一个装饰器配置
 */
public class PageAdConfig {
    private String name;
    /**
     * The map is final and created eagerly, so getConfig never returns null and callers fill it in
     * place.
     */
    private final Map<String, String> config = new HashMap<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, String> getConfig() {
        return config;
    }
}
