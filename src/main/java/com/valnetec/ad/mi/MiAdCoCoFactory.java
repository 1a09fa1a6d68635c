/*
 * Platform factory for the mediation SDK. platformInit starts the SDK and sets platformOk on
 * success, which AdLoadThread polls before it loads anything. The factory registers three builders
 * and one 'show' decorator that shows the builder named by the bid in its step config. Its app
 * context opens the configured privacy URL when the privacy link is tapped.
 */
package com.valnetec.ad.mi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.valnetec.ad.core.AdCoCoBuilder;
import com.valnetec.ad.core.AdCoCoFactory;
import com.valnetec.ad.core.AdCoCoManager;
import com.valnetec.ad.core.bean.PageAdEvent;
import com.valnetec.ad.core.context.AdAppContextInterface;
import com.valnetec.ad.core.decorator.AdDecorator;
import com.valnetec.ad.core.utils.AdConfig;
import com.valnetec.ad.core.utils.AdLog;
import com.valnetec.ad.mi.builder.FeedSplashAdBuilder;
import com.valnetec.ad.mi.builder.InterstitialAdBuilder;
import com.valnetec.ad.mi.builder.RewardVideoAdBuilder;
import com.valnetec.common.StringUtils;
import com.xiaomi.ad.mediation.MiMoNewSdk;

import java.util.Map;

/**
 * 小米广告平台工厂
 */
public class MiAdCoCoFactory extends AdCoCoFactory {
    private static final Class LOG = MiAdCoCoFactory.class;
    private final String appId;
    private final String appKey;
    /**
     * volatile because the SDK callback writes it and the loader thread reads it; nothing sets it
     * back to false.
     */
    private volatile boolean platformOk;

    public MiAdCoCoFactory(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    @Override
    public void platformInit() {
        // The credentials given at construction are passed to the SDK unchanged.
        MiMoNewSdk.init(AdCoCoManager.context, appId, appKey, new MiMoNewSdk.InitListener() {
            @Override
            public void onSuccess() {
                AdLog.d(LOG, "mi sdk init success");
                platformOk = true;
            }

            @Override
            public void onFailed(int code) {
                AdLog.e(LOG, "mi sdk init fail:" + code);
            }
        });
    }

    @Override
    public void registerAllAdBuilder() {
        registerAdCoCoBuilder(new InterstitialAdBuilder());
        registerAdCoCoBuilder(new FeedSplashAdBuilder());
        registerAdCoCoBuilder(new RewardVideoAdBuilder());
    }

    @Override
    public void registerAdDecoratorAll() {
        registerAdDecorator(new AdDecorator() {
            @Override
            public String getName() {
                return "show";
            }

            @Override
            public void handler(PageAdEvent event, Map<String, String> config) {
                // The bid comes from the event step's config; in the test config, level_end's step
                // carries bid 300. A step without a bid passes null to getAdCoCoBuilder.
                AdCoCoBuilder builder = AdCoCoManager.getAdCoCoBuilder(config.get("bid"));
                if (builder != null) {
                    builder.show();
                } else {
                    AdLog.e(LOG, "show: no builder " + config.get("bid"));
                }
            }
        });
    }

    @Override
    public boolean platformOk() {
        return platformOk;
    }

    @Override
    public AdAppContextInterface configAdAppContextInterface() {
        return new AdAppContextInterface() {
            @Override
            public void clickPrivacyAgreement(Activity activity) {
                // The default is null, so an absent key reaches the empty check below.
                String url = AdConfig.value(appConfig, "privacy_agreement_url", null);
                if (StringUtils.isEmpty(url)) {
                    AdLog.e(LOG, "privacy_agreement_url is not set");
                    return;
                }
                // Starts an ACTION_VIEW intent from the tapping activity; the test checks this
                // intent's action and data.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        };
    }
}
