/*
 * Holds the two static registries that AdJsApi.handlerAd reads: page events by name and decorators
 * by name. init must run before configPageEvent or either getter, because both maps start null.
 * Calling init again discards everything registered so far.
 */
package com.valnetec.ad.core;

import com.valnetec.ad.core.bean.PageAdEvent;
import com.valnetec.ad.core.decorator.AdDecorator;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面广告事件及装饰器管理
 */
public class AdEventManager {
    private static Map<String, PageAdEvent> events;
    private static Map<String, AdDecorator> eventDecoratorList;

    public static void init() {
        events = new HashMap<>();
        eventDecoratorList = new HashMap<>();
    }

    public static Map<String, PageAdEvent> getEvents() {
        return events;
    }

    public static Map<String, AdDecorator> getEventDecoratorList() {
        return eventDecoratorList;
    }

    public static void configPageEvent(PageAdEvent pageAdEvent) {
        // A second event with the same name replaces the first.
        events.put(pageAdEvent.getName(), pageAdEvent);
    }
}
