/*
 * Static hub for the ad module. init wires a platform factory in a fixed order and starts the
 * config thread, which fills appConfig, builder settings and page events. prepareLoadAdData starts
 * ad loading once both the config and the main Activity exist. The class also holds state read
 * across the module, such as the Application, sdk id, game identifiers, the registered callbacks
 * and the cached user-agreement flag.
 */
package com.valnetec.ad.core;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.valnetec.ad.core.context.AdAppContextInterface;
import com.valnetec.ad.core.context.AdCache;
import com.valnetec.ad.core.context.AdRewardVideoCallBack;
import com.valnetec.ad.core.utils.AdActionRecordUtils;
import com.valnetec.ad.core.utils.AdConfig;
import com.valnetec.ad.core.utils.AdLog;
import com.valnetec.common.ApkUtils;
import com.valnetec.common.DeviceIdUtil;

/**
 * 广告服务管理类 主要用作提供
 *    1、广告平台初始化
 *    2、广告平台创建
 *    3、广告配置提供
 *    4、广告数据加载
 */
public class AdCoCoManager {

    // 广告平台id
    public static String sdk_id;

    /**
     * Once it is true, it stays true for the process; while false, each isUserAgree call reads the
     * cache again.
     */
    private static boolean userAgree; // 用户是否同意隐私协议

    // 屏幕横竖方向
    public static int screenOrientation = 1;
    /**
     * 广告平台唯一mark字符串
     */
    public static String platformMark;

    /**
     * 游戏id
     */
    public static String gameId;

    /**
     * 游戏配置版本号
     */
    public static String configVersion;

    public static String curAdTag = "";

    public static AdRewardVideoCallBack rewardVideoCallBack;
    public static AdRewardVideoCallBack feedCallBack;
    public static AdRewardVideoCallBack interstitialCallBack;

    /**
     * 用于记录广告行为日志，比如：展示、点击、播放完成与否及点击跳过等
     */
    public static AdActionRecordUtils adActionContext;

    /**
     * 广告服务厂商实体类
     */
    private static AdCoCoFactory adCoCoFactory;

    /**
     * 加载广告数据进程信息
     */
    private static Thread loadAdThread;

    public static Application context;

    public static AdAppContextInterface appContextInterface;

    private static final Class LOG=AdCoCoManager.class;

    private static AdActivityLifecycleCallbacks activityLifecycleCallbacks;

    public static void setScreenOrientation(int sOrientation){
        screenOrientation = sOrientation;
    }

    /**
     * 设置配置版本等参数
     * @param platformMark 广告平台唯一标识字符串
     * @param gameId 游戏id
     * @param configVersion 配置版本
     */
    public static void setGameId(String platformMark, String gameId, String configVersion){
        AdCoCoManager.platformMark = platformMark;
        AdCoCoManager.gameId = gameId;
        AdCoCoManager.configVersion = configVersion;
    }

    public static void init(final Application context, String sdk_id, AdCoCoFactory adCoCoFactory) {
        ApkUtils.isApkInDebug(context);
        // sdk_id is stored even when init then aborts on null input.
        AdCoCoManager.sdk_id = sdk_id;
        if (adCoCoFactory == null || context == null){
            AdLog.e(LOG, "input error,adManager init not complete!");
            return;
        }

        // A stored factory means init has already run, so later calls return, even with a
        // different factory.
        if (AdCoCoManager.adCoCoFactory != null){
            AdLog.d(LOG, "adManager init already complete,duplicate invoke!");
            return;
        }

        AdLog.d(LOG, "ad begin init(core_version=1.0.0.8):"+adCoCoFactory.getClass().getSimpleName()+".");

        // The factory and context are set before the platform hooks run, so those hooks can read
        // them.
        AdCoCoManager.adCoCoFactory = adCoCoFactory;
        AdCoCoManager.context = context;


        // AdEventManager.init runs before registerAdDecoratorAll, whose registerAdDecorator calls
        // put into AdEventManager's decorator list.
        adCoCoFactory.platformInit();

        registerAdAppContextInterface(AdCoCoManager.adCoCoFactory.configAdAppContextInterface());

        AdCoCoManager.adCoCoFactory.registerAllAdBuilder();
        AdLog.d(LOG, "registerAllAdBuilder complete!"+ AdCoCoFactory.adCoCoBuilderMap);

        AdEventManager.init();

        AdCoCoManager.adCoCoFactory.registerAdDecoratorAll();
        AdLog.d(LOG, "registerAdDecoratorAll complete!"+ AdEventManager.getEventDecoratorList());

        // The lifecycle callbacks are registered on the Application once per process.
        if (activityLifecycleCallbacks == null){
            activityLifecycleCallbacks = new AdActivityLifecycleCallbacks();
            context.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }

        // The constructor parses any cached config on this thread, so cached appConfig values are
        // in place for the tt_api_report_switch check below; the network request waits until
        // start.
        AdLoadConfigThread adLoadConfigThread = new AdLoadConfigThread();
        if (AdConfig.booleanValue(AdAppContextInterface.appConfig, "tt_api_report_switch", false)) {
            // 是否为Debug开发版本，建议在Debug版本输出日志以方便错误排查
            boolean isDebug = true;
            // The OAID arrives through the listener callback and is then stored with DeviceIdUtil.
            MdidSdkHelper.InitSdk(context, isDebug, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier supplier) {
                    String oaid = supplier.getOAID();
                    Log.d("coco-", "获取到oaid:"+oaid);
                    DeviceIdUtil.setOaid(context, oaid);
                }
            });
        }
        // The server request and its parsing run on this background thread, after init has
        // returned.
        adLoadConfigThread.start();
    }

    public static AdCoCoFactory getAdCoCoFactory(){
        return adCoCoFactory;
    }



    /**
     * 准备加载广告数据（必须在配置信息加载完毕后才可加载）
     */
    public static synchronized void prepareLoadAdData(){
        // 加载广告
        if (loadAdThread == null) {
            // Whichever of createAdRootView or the config thread calls first starts AdLoadThread.
            // loadAdThread is never cleared, so later calls do nothing and loading starts once per
            // process.
            loadAdThread = new AdLoadThread();
            loadAdThread.start();
        }
    }

    /**
     * 获取广告builder
     * @param bid 广告bid
     * @return 广告builder
     */
    public static AdCoCoBuilder getAdCoCoBuilder(String bid){
        // Returns null for a bid that no builder was registered under.
        return AdCoCoFactory.adCoCoBuilderMap.get(bid);
    }

    public static String getAdCoCoBuilderConfig(String bid, String key){
        AdCoCoBuilder adCoCoBuilder = getAdCoCoBuilder(bid);
        if (adCoCoBuilder != null){
            // Yields null when no builder exists for the bid.
            return adCoCoBuilder.getConfigValue(key);
        }
        return null;
    }

    public static void registerAdAppContextInterface(AdAppContextInterface appContextInterface){
        AdCoCoManager.appContextInterface = appContextInterface;
    }
    public static void registerRewardVideoCallBack(AdRewardVideoCallBack callBack){
        AdCoCoManager.rewardVideoCallBack = callBack;
    }
    public static void registerFeedCallBack(AdRewardVideoCallBack callBack){
        AdCoCoManager.feedCallBack= callBack;
    }
    public static void registerInterstitialCallBack(AdRewardVideoCallBack callBack){
        AdCoCoManager.interstitialCallBack= callBack;
    }

    public static boolean isUserAgree(Context context){
        // A cached true answer skips the preference read.
        if (userAgree) return userAgree;
        userAgree = AdCache.get(context).getBoolean("userAgree", false);
        return userAgree;
    }

    public static void userAgree(Context context){
        // Only the cache is written, synchronously through commit; the static flag picks up the
        // value on the next isUserAgree call.
        AdCache.get(context).edit().putBoolean("userAgree", true).commit();
    }
}
