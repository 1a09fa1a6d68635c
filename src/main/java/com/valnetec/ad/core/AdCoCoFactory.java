/*
 * Abstract base that each ad platform extends to set up its SDK, register its builders and
 * decorators, and supply the app context interface; AdCoCoManager.init calls these hooks. It also
 * keeps the static state the rest of the module shares: the bid-to-builder map, the two overlay
 * FrameLayouts and the current main Activity. createAdRootView attaches the overlays to an
 * Activity and initializes every registered builder on it. It starts ad loading only when config
 * has already reached the cached or a later stage, and the config thread makes the mirrored check
 * from its side.
 */
package com.valnetec.ad.core;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valnetec.ad.core.context.AdAppContextInterface;
import com.valnetec.ad.core.decorator.AdDecorator;
import com.valnetec.ad.core.extend.GameAgeUtil;
import com.valnetec.ad.core.utils.AdConfig;
import com.valnetec.ad.core.utils.AdLog;
import com.valnetec.tj.YyManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告服务抽象工厂（各平台实现这个工厂，进行广告平台初始化及相关配置）
 */
public abstract class AdCoCoFactory {
    /**
     * getMainActivity resolves this fully qualified name with Class.forName, so it must be set
     * before that call if the host uses a different class.
     */
    public static String mainActivityClass = "demo.MainActivity";

    /**
     * 注册广告builder
     */
    public static Map<String, AdCoCoBuilder> adCoCoBuilderMap = new HashMap<>();

    public static FrameLayout adRootView;
    public static FrameLayout otherRootView;
    /**
     * 主界面实例
     */
    public static volatile Activity mainActivity;

    public static String KEY_UMENG_APP_KEY = "umengAppKey";

    /**
     * YyManager starts only after the stored user agreement is true; when appConfig has no
     * umengAppKey entry, null is the default passed as the key.
     */
    public void initYy(){
        if (AdCoCoManager.isUserAgree(AdCoCoManager.context)) {
            String key = AdConfig.value(AdAppContextInterface.appConfig, KEY_UMENG_APP_KEY, null);
            YyManager.init(AdCoCoManager.context, AdCoCoManager.sdk_id, key);
        }
    }

    public abstract void platformInit();
    public abstract void registerAllAdBuilder();
    public abstract void registerAdDecoratorAll();
    public abstract boolean platformOk();
    public abstract AdAppContextInterface configAdAppContextInterface();


    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 注册builder
     */
    public static final void registerAdCoCoBuilder(AdCoCoBuilder adCoCoBuilder){
        // A null builder is only logged and is never added to the map.
        if (adCoCoBuilder == null){
            AdLog.e(AdCoCoFactory.class, "register AdCoCoBuilder error, input param is null");
        }else{
            // The key is getBid(), so registering a second builder with the same bid replaces the
            // first.
            adCoCoBuilderMap.put(adCoCoBuilder.getBid(), adCoCoBuilder);
        }

    }

    public void registerAdDecorator(AdDecorator adDecorator){
        if (adDecorator != null) {
            // Keyed by getName(), so a decorator with a name already present replaces the earlier
            // one.
            AdEventManager.getEventDecoratorList().put(adDecorator.getName(), adDecorator);
        }
    }

    public static Class<?> getMainActivity(){
        try {
            return Class.forName(mainActivityClass);
        }catch (ClassNotFoundException e){
            AdLog.e(AdCoCoFactory.class, e.getMessage());
        }
        // Returns null when mainActivityClass cannot be loaded, so callers must handle a null
        // class.
        return null;
    }

    /**
     * 创建AD FrameLayout
     */
    public static void createAdRootView(final Activity activity){
        // Rebuilds when no overlay exists yet or when a different Activity arrives; calling again
        // with the same Activity does nothing.
        if (adRootView == null || activity != mainActivity) {
            AdLog.d(AdCoCoFactory.class, "create adRootView!");
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            // otherRootView is added first, so adRootView, added afterwards, is drawn above it.
            otherRootView = new FrameLayout(activity);
            otherRootView.setLayoutParams(layoutParams);
            activity.addContentView(otherRootView, layoutParams);

            adRootView = new FrameLayout(activity);
            adRootView.setLayoutParams(layoutParams);
            // The privacy label goes into adRootView before that view is attached to the Activity.
            AdCoCoFactory.userPrivacyAgreement(activity, adRootView);
            activity.addContentView(adRootView, layoutParams);

            for (AdCoCoBuilder adCoCoBuilder : adCoCoBuilderMap.values()) {
                adCoCoBuilder.init(activity);
            }
            AdCoCoFactory.mainActivity = activity; // 先记下主界面，再查配置状态（配置线程反之）
            // The config thread sets configInit to 2 for cache, 3 for a server reply and 4 for a
            // local asset. prepareLoadAdData is synchronized and starts its thread only once, so
            // both sides can call it without starting a second load.
            if (AdAppContextInterface.configInit > 1){ // 本地配置或缓存已经加载完成
                AdCoCoManager.prepareLoadAdData();
            }
            GameAgeUtil.createAgeIcon(activity, true); // 添加年龄图标
        }
    }

    protected static void userPrivacyAgreement(final Activity activity, FrameLayout adRootView) {
        boolean privacySwitch = AdConfig.booleanValue(AdAppContextInterface.appConfig, "privacy_agreement_switch", false);
        // The label appears only when the appConfig switch is true; it defaults to false.
        if (!privacySwitch) return;
        TextView textView = new TextView(activity);
        textView.setText("用户隐私协议");
        textView.setTextColor(Color.GREEN);
        textView.setTextSize(12);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The defaults are bottom-left, with a bottom margin of 260 and a left margin of 10.
        // LayoutParams margins are in pixels.
        layoutParams.gravity = AdConfig.intValue(AdAppContextInterface.appConfig, "privacy_agreement_pos_gravity", Gravity.BOTTOM | Gravity.LEFT);
        layoutParams.bottomMargin = AdConfig.intValue(AdAppContextInterface.appConfig, "privacy_agreement_pos_bottom", 260);
        layoutParams.leftMargin = AdConfig.intValue(AdAppContextInterface.appConfig, "privacy_agreement_pos_left", 10);
        layoutParams.topMargin = AdConfig.intValue(AdAppContextInterface.appConfig, "privacy_agreement_pos_top", 0);
        layoutParams.rightMargin = AdConfig.intValue(AdAppContextInterface.appConfig, "privacy_agreement_pos_right", 0);
        textView.setLayoutParams(layoutParams);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click does nothing while no app context interface is registered.
                if (AdCoCoManager.appContextInterface != null) {
                    AdCoCoManager.appContextInterface.clickPrivacyAgreement(activity);
                }
            }
        });
        adRootView.addView(textView);
    }

    /**
     * Clears the cached Activity and views so the next createAdRootView rebuilds them; views
     * already added to the old Activity are not removed here.
     */
    public static void resetRootView(){
        adRootView = null;
        otherRootView = null;
        mainActivity = null;
    }
}
