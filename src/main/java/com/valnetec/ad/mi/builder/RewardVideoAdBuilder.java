/*
 * Runs a load-and-show cycle. The loader sees requrieLoad true while no ad is held, init creates
 * the SDK's MMAdRewardVideo, and load stores the loaded ad through listener. show plays that ad
 * with interactionListener, which reports reward and close to AdCoCoManager.rewardVideoCallBack.
 */
package com.valnetec.ad.mi.builder;

import android.app.Activity;

import com.valnetec.ad.core.AdCoCoBuilder;
import com.valnetec.ad.core.AdCoCoFactory;
import com.valnetec.ad.core.AdCoCoManager;
import com.valnetec.ad.core.builder.RewardVideoAdType;
import com.valnetec.ad.core.utils.AdLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

/**
 * Xiaomi mediation reward video. At most one loaded ad is held, and show() consumes it.
 */
public class RewardVideoAdBuilder extends AdCoCoBuilder implements RewardVideoAdType {
    protected MMAdRewardVideo rewardVideo;
    protected MMRewardVideoAd rewardVideoAd;
    private final MMAdRewardVideo.RewardVideoAdListener listener = new MMAdRewardVideo.RewardVideoAdListener() {
        @Override
        public void onRewardVideoAdLoadError(MMAdError mmAdError) {
            // A failed load leaves rewardVideoAd null, so the next loader tick requests a new ad.
            AdLog.e(LOG, "onRewardVideoAdLoadError:" + mmAdError);
        }

        @Override
        public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
            AdLog.d(LOG, "onRewardVideoAdLoaded");
            // Holding the ad here turns requrieLoad false and gives show something to play.
            rewardVideoAd = mmRewardVideoAd;
        }
    };
    private final MMRewardVideoAd.RewardVideoAdInteractionListener interactionListener = new MMRewardVideoAd.RewardVideoAdInteractionListener() {
        @Override
        public void onAdShown(MMRewardVideoAd ad) {
            AdLog.d(LOG, "onAdShown");
        }

        @Override
        public void onAdClicked(MMRewardVideoAd ad) {
            AdLog.d(LOG, "onAdClicked");
        }

        @Override
        public void onAdReward(MMRewardVideoAd ad) {
            AdLog.d(LOG, "onAdReward");
            // Success is reported on the reward, ahead of close, so the game hears success and
            // then close, as the reward video test expects.
            if (AdCoCoManager.rewardVideoCallBack != null) {
                AdCoCoManager.rewardVideoCallBack.success(AdCoCoFactory.mainActivity);
            }
        }

        @Override
        public void onAdVideoSkipped(MMRewardVideoAd ad) {
            AdLog.d(LOG, "onAdVideoSkipped");
        }

        @Override
        public void onAdClosed(MMRewardVideoAd ad) {
            AdLog.d(LOG, "onAdClosed");
            // hideLogic reaches this class's hidden, which does nothing.
            hideLogic();
            if (AdCoCoManager.rewardVideoCallBack != null) {
                AdCoCoManager.rewardVideoCallBack.close(AdCoCoFactory.mainActivity);
            }
        }
    };

    @Override
    public void defaultSet() {

    }

    @Override
    public void init(Activity activity) {
        super.init(activity);
        // The SDK object is kept across loads. It is rebuilt only on first use or when init gets
        // an activity other than the current main activity.
        if (rewardVideo == null || activity != AdCoCoFactory.mainActivity) {
            rewardVideo = new MMAdRewardVideo(activity, getAdPosID());
            // onCreate is called right after each new object is constructed.
            rewardVideo.onCreate();
        }
    }

    @Override
    public void load() {
        MMAdConfig mmAdConfig = new MMAdConfig();
        mmAdConfig.setInsertActivity(activity);
        // requrieLoad stays true until listener stores the ad, so each loader tick calls load
        // again until then.
        rewardVideo.load(mmAdConfig, listener);
    }

    @Override
    public boolean requrieLoad() {
        return rewardVideoAd == null;
    }

    @Override
    public void show() {
        if (rewardVideoAd != null) {
            rewardVideoAd.setInteractionListener(interactionListener);
            rewardVideoAd.showAd(activity);
        } else if (AdCoCoManager.rewardVideoCallBack != null) {
            AdCoCoManager.rewardVideoCallBack.fail(AdCoCoFactory.mainActivity, "no reward video loaded");
        }
        // The field is cleared on both paths, so a shown ad is used once and the loader fetches
        // the next one.
        rewardVideoAd = null;
    }

    @Override
    public void hidden() {

    }

    @Override
    public String setBid() {
        // Fixed bid 200; the startup test finds this builder under that key.
        return "200";
    }
}
