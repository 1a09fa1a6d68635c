/*
 * Entry points the game's scripts call: opening a reward video, running a named page event, and
 * reading app config. handlerAd looks the event up in AdEventManager, rolls its entry rate,
 * applies its age-icon setting, then runs each listed decorator found by name.
 */
package com.valnetec.ad.core;

import com.valnetec.ad.core.bean.PageAdConfig;
import com.valnetec.ad.core.bean.PageAdEvent;
import com.valnetec.ad.core.builder.RewardVideoAdType;
import com.valnetec.ad.core.context.AdAppContextInterface;
import com.valnetec.ad.core.decorator.AdDecorator;
import com.valnetec.ad.core.extend.GameAgeUtil;
import com.valnetec.ad.core.utils.AdConfig;
import com.valnetec.ad.core.utils.AdLog;

import java.util.Random;

/**
 * js调用的广告接口
 */
public class AdJsApi {
    private static final Class LOG = AdJsApi.class;
    private final Random random = new Random();

    public void openAwardVideo() {
        // Shows the first builder implementing RewardVideoAdType in map iteration order. If no
        // such builder is registered, nothing happens and no callback fires.
        for (AdCoCoBuilder builder : AdCoCoFactory.adCoCoBuilderMap.values()) {
            if (builder instanceof RewardVideoAdType) {
                builder.show();
                return;
            }
        }
    }

    public void handlerAd(String event) {
        PageAdEvent pageAdEvent = AdEventManager.getEvents().get(event);
        if (pageAdEvent == null) {
            AdLog.e(LOG, "unknown event:" + event);
            return;
        }
        // nextInt(100) yields 0 to 99, so a rate of 100 always enters, 0 never enters, and 30
        // enters when the roll is 0 to 29.
        if (random.nextInt(100) >= pageAdEvent.eventEnterRate) return;
        // A null value leaves the icon as it is.
        if (pageAdEvent.showAgeIcon != null) GameAgeUtil.setAgeIconVisible(pageAdEvent.showAgeIcon);
        // Decorators run in list order. Each step's name selects the decorator, and the step's own
        // map is passed to it.
        for (PageAdConfig pageAdConfig : pageAdEvent.getDecorators()) {
            AdDecorator decorator = AdEventManager.getEventDecoratorList().get(pageAdConfig.getName());
            if (decorator != null) {
                decorator.handler(pageAdEvent, pageAdConfig.getConfig());
            } else {
                AdLog.e(LOG, "unknown decorator:" + pageAdConfig.getName());
            }
        }
    }

    public String getConfig(String key) {
        // Missing keys come back as an empty string rather than null.
        return AdConfig.value(AdAppContextInterface.appConfig, key, "");
    }
}
