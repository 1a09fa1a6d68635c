/*
 * A named action that a page event can run. AdJsApi.handlerAd finds it by getName and passes it
 * the step's config map.
 */
package com.valnetec.ad.core.decorator;

import com.valnetec.ad.core.bean.PageAdEvent;

import java.util.Map;

/**
 * 广告事件装饰器，按名称被页面事件调用
 */
public abstract class AdDecorator {
    public abstract String getName();

    public abstract void handler(PageAdEvent event, Map<String, String> config);
}
