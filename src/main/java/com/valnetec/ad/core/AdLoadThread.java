/*
 * A background loop that first starts statistics. Then, once per second while the platform reports
 * ready, it hops to the main thread and loads every builder whose requrieLoad is true against the
 * main activity. The loop runs until the thread is interrupted.
 */
package com.valnetec.ad.core;

import com.valnetec.ad.core.utils.AdLog;
import com.valnetec.common.ApkUtils;
import com.valnetec.tj.td.TdHelper;

/**
 * 加载广告数据：先初始化统计，再不断加载需要加载的builder
 */
public class AdLoadThread extends Thread {
    private static final Class LOG = AdLoadThread.class;

    @Override
    public void run() {
        final AdCoCoFactory factory = AdCoCoManager.getAdCoCoFactory();
        factory.initYy();
        TdHelper.initTd(AdCoCoManager.context);
        try {
            while (true) {
                // Until the platform SDK reports ready, each tick only sleeps.
                if (factory.platformOk()) {
                    // Builders and views are touched only on the main thread. The post is queued,
                    // and the loop does not wait for it.
                    ApkUtils.runMainThread(new ApkUtils.RunMain() {
                        @Override
                        public void run() {
                            loadAll();
                        }
                    });
                }
                // An interrupt during sleep ends the loop through the catch below.
                sleep(1000);
            }
        } catch (InterruptedException e) {
            AdLog.d(LOG, "stop loading");
        }
    }

    private static void loadAll() {
        // Nothing loads until a main activity exists.
        if (AdCoCoFactory.mainActivity == null) return;
        for (AdCoCoBuilder builder : AdCoCoFactory.adCoCoBuilderMap.values()) {
            if (builder.requrieLoad()) {
                AdLog.d(LOG, "load builder " + builder.getBid());
                // init runs before every load, so each builder sees the current main activity.
                builder.init(AdCoCoFactory.mainActivity);
                builder.load();
            }
        }
    }
}
