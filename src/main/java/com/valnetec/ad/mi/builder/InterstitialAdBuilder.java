/*
 * Loads and shows a full-screen interstitial through the mediation SDK and forwards its events to
 * the shared callback and to analytics. init creates the SDK loader, and load requests an ad with
 * a fixed 1080x1920 size. The load listener keeps the returned ad in fullScreenInterstitialAd,
 * which requrieLoad reports on. show attaches the interaction listener, displays the ad and drops
 * the reference, so each loaded ad is shown at most once. Shown, clicked and closed events are
 * tracked as "show_", "click_" and "close_" plus adTagId. The static AdCoCoManager.curAdTag
 * carries a clicked tag to the next shown interstitial.
 */
package com.valnetec.ad.mi.builder;

import android.app.Activity;

import com.valnetec.ad.core.AdCoCoBuilder;
import com.valnetec.ad.core.AdCoCoFactory;
import com.valnetec.ad.core.AdCoCoManager;
import com.valnetec.ad.core.builder.InterstitialAdType;
import com.valnetec.ad.core.context.AdCache;
import com.valnetec.ad.core.net.TTApiReport;
import com.valnetec.ad.core.utils.AdLog;
import com.valnetec.tj.td.TdHelper;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import org.json.JSONException;

public class InterstitialAdBuilder extends AdCoCoBuilder implements InterstitialAdType {
    protected MMAdFullScreenInterstitial fullScreenInterstitial;
    /**
     * Load errors are only logged. fullScreenInterstitialAd keeps its previous value, so
     * requrieLoad keeps returning true if it was null.
     */
    private final MMAdFullScreenInterstitial.FullScreenInterstitialAdListener listener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
            AdLog.e(LOG, "onFullScreenInterstitialAdLoadError:" + mmAdError.toString());
        }

        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            if (mmFullScreenInterstitialAd != null) {
                AdLog.d(LOG, "onFullScreenInterstitialAdLoaded");
                fullScreenInterstitialAd = mmFullScreenInterstitialAd;
            } else AdLog.e(LOG, "onFullScreenInterstitialAdLoaded:ad is null");
        }
    };
    protected MMFullScreenInterstitialAd fullScreenInterstitialAd;
    private final MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener interactionListener = new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
        @Override
        public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            AdLog.d(LOG, "onAdShown");
            // The cached flag defaults to false. While it is false, each shown interstitial
            // reports through TTApiReport. A JSONException there is printed, so the remaining
            // callbacks still run.
            if (!AdCache.get().getBoolean("interstitial_shown", false)) {
                try {
                    AdLog.d(LOG, "首次渲染插屏，调用服务端接口上报激活");
                    TTApiReport.TTEventReport(activity, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (AdCoCoManager.interstitialCallBack != null) {
                AdCoCoManager.interstitialCallBack.success(AdCoCoFactory.mainActivity);
            }
            // A tag left by an earlier click produces one "backtogame_<tag>" event and is then
            // cleared. For example, after clicking an ad tagged "home", the next shown ad emits
            // "backtogame_home".
            if (!AdCoCoManager.curAdTag.isEmpty()) {
                TdHelper.eventTrack("backtogame_" + AdCoCoManager.curAdTag);
                AdCoCoManager.curAdTag = "";
            }
            TdHelper.eventTrack("show_" + adTagId);
        }

        @Override
        public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            AdLog.d(LOG, "onAdClicked");
            AdCoCoManager.curAdTag = adTagId;
            TdHelper.eventTrack("click_" + adTagId);
        }

        @Override
        public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            AdLog.d(LOG, "onAdVideoComplete");
        }

        @Override
        public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            AdLog.d(LOG, "onAdClosed：");
            TdHelper.eventTrack("close_" + adTagId);
            // The inherited hide logic runs before the external close callback.
            hideLogic();
            if (AdCoCoManager.interstitialCallBack != null) {
                AdCoCoManager.interstitialCallBack.close(AdCoCoFactory.mainActivity);
            }
        }

        @Override
        public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            // A skip reports a close to the callback, but it tracks no close_ event and does not
            // call hideLogic.
            AdLog.d(LOG, "onAdVideoSkipped");
            if (AdCoCoManager.interstitialCallBack != null) {
                AdCoCoManager.interstitialCallBack.close(AdCoCoFactory.mainActivity);
            }
        }

        @Override
        public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int code, String message) {
            AdLog.d(LOG, "onAdRenderFail:" + code + "," + message);
            if (AdCoCoManager.interstitialCallBack != null) {
                AdCoCoManager.interstitialCallBack.fail(AdCoCoFactory.mainActivity, message);
            }
        }
    };

    @Override
    public void defaultSet() {

    }

    @Override
    public void init(Activity activity) {
        super.init(activity);
        // A new loader is made on the first init, or whenever init receives an activity other than
        // AdCoCoFactory.mainActivity, and it replaces the previous loader.
        if (fullScreenInterstitial == null || activity != AdCoCoFactory.mainActivity) {
            fullScreenInterstitial = new MMAdFullScreenInterstitial(activity, getAdPosID());
            fullScreenInterstitial.onCreate();
        }
    }

    @Override
    public void load() {
        MMAdConfig mmAdConfig = new MMAdConfig();
        mmAdConfig.supportDeeplink = true;
        mmAdConfig.imageHeight = 1920;
        mmAdConfig.imageWidth = 1080;
        mmAdConfig.viewWidth = 1080;
        mmAdConfig.viewHeight = 1920;
        mmAdConfig.setInsertActivity(activity);
        // Requires init to have created the loader. The result arrives later, through listener.
        fullScreenInterstitial.load(mmAdConfig, listener);
    }

    @Override
    public boolean requrieLoad() {
        return fullScreenInterstitialAd == null;
    }

    @Override
    public void show() {
        if (fullScreenInterstitialAd != null) {
            fullScreenInterstitialAd.setInteractionListener(interactionListener);
            fullScreenInterstitialAd.showAd(activity);
        }
        // Cleared even when nothing was shown, so requrieLoad then reports true and the next load
        // fetches a fresh ad.
        fullScreenInterstitialAd = null;
    }

    @Override
    public void hidden() {

    }

    @Override
    public String setBid() {
        return "300";
    }
}
