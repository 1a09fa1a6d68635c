/*
 * Robolectric tests that drive the real startup. Each test behaves like a fresh process:
 * AdCoCoManager's statics are cleared by reflection and the Application's onCreate runs again,
 * while SharedPreferences survive, so cache behaviour across restarts can be checked. Helpers wait
 * for configInit to reach the server or local state and resume MainActivity with idle time for the
 * loader. Log assertions read ShadowLog by tag.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valnetec.ad.AdJsBridge;
import com.valnetec.ad.JsFeedCallBack;
import com.valnetec.ad.JsRewardVideoCallBack;
import com.valnetec.ad.core.AdCoCoFactory;
import com.valnetec.ad.core.AdCoCoManager;
import com.valnetec.ad.core.AdEventManager;
import com.valnetec.ad.core.AdLoadConfigThread;
import com.valnetec.ad.core.context.AdAppContextInterface;
import com.valnetec.ad.core.context.AdCache;
import com.valnetec.ad.core.context.AdRewardVideoCallBack;
import com.valnetec.ad.core.utils.AdConfig;
import com.valnetec.ad.mi.MiAdCoCoFactory;
import com.valnetec.ad.mi.R;
import com.valnetec.ad.mi.builder.FeedSplashAdBuilder;
import com.valnetec.ad.mi.builder.InterstitialAdBuilder;
import com.valnetec.common.DeviceIdUtil;

import configserver.ConfigServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The jobs through the program's own wiring: MyApplication from the manifest, MainActivity and
 * AdJsBridge, against the config server of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLayerTest {
    /**
     * Robolectric builds a new Application for each test; freshProcess compares it with
     * AdCoCoManager.context to detect statics left over from an earlier test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // One config server is started for the whole class, and every test talks to it.
        ConfigServer.start();
    }

    /** Robolectric keeps static state between tests: each test starts as a new process would. */
    @Before
    public void freshProcess() throws Exception {
        // When context still points at another test's Application, the statics are stale and are
        // rebuilt here.
        if (AdCoCoManager.context != app) newProcess();
    }

    /** Starts the program again on this test's Application; its storage stays. */
    private void newProcess() throws Exception {
        // A thread field is interrupted first, which ends AdLoadThread's loop through its
        // InterruptedException path. Lifecycle callbacks are unregistered from the old context.
        // After that, a Boolean field becomes false and every other field becomes null.
        for (String name : new String[]{"adCoCoFactory", "loadAdThread", "activityLifecycleCallbacks", "userAgree"}) {
            Field field = AdCoCoManager.class.getDeclaredField(name);
            field.setAccessible(true);
            Object value = field.get(null);
            if (value instanceof Thread) ((Thread) value).interrupt();
            if (value instanceof Application.ActivityLifecycleCallbacks) {
                // Without this step, the old callbacks would still react to this test's
                // activities.
                AdCoCoManager.context.unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) value);
            }
            field.set(null, value instanceof Boolean ? false : null);
        }
        // Static maps and config state outside AdCoCoManager are emptied too. The
        // SharedPreferences cache is left alone, as it would be across a real restart.
        AdCoCoFactory.adCoCoBuilderMap.clear();
        AdAppContextInterface.appConfig.clear();
        AdAppContextInterface.configInit = 0;
        // After this call adRootView is null, as the destroy test also checks, so the next
        // MainActivity builds a new layer.
        AdCoCoFactory.resetRootView();
        // Runs the application's startup again on the same Application instance.
        app.onCreate();
    }

    /** Waits until the server's config answer has been handled. */
    private static void serverConfig() throws Exception {
        // Up to 100 rounds of Launch.idle(50) until configInit reaches 3 (server) or 4 (local).
        // Running out of rounds does not fail here; the later asserts do.
        for (int i = 0; i < 100 && AdAppContextInterface.configInit < 3; i++) Launch.idle(50);
    }

    private static ActivityController<MainActivity> resumeMain() throws Exception {
        serverConfig();
        // setup() drives create, start and resume, so the lifecycle callbacks build the ad layer.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Idles past at least one tick of the loader's one-second sleep so the builders can load.
        Launch.idle(1500);
        return controller;
    }

    private static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    private static String js(String event, String result) {
        // Expected bridge text for a single-argument result, e.g. js("feed", "close") gives
        // cc.game.emit('feed', 'close').
        return "cc.game.emit('" + event + "', '" + result + "')";
    }

    private static View ageIcon() {
        // Assumes the age icon is the first child of otherRootView.
        return AdCoCoFactory.otherRootView.getChildAt(0);
    }

    @Test
    public void startInitsPlatformAndRegistersBuildersDecoratorAndJsCallbacks() throws Exception {
        // Checks what startup sets before any config arrives: orientation, game id, the factory
        // type, builder bids 110, 200 and 300, the show decorator and both JS callbacks.
        assertEquals(0, AdCoCoManager.screenOrientation);
        assertEquals("ckdq", AdCoCoManager.gameId);
        assertTrue(AdCoCoManager.getAdCoCoFactory() instanceof MiAdCoCoFactory);
        assertTrue(AdCoCoFactory.adCoCoBuilderMap.keySet().containsAll(Arrays.asList("110", "200", "300")));
        assertTrue(AdEventManager.getEventDecoratorList().containsKey("show"));
        assertTrue(AdCoCoManager.rewardVideoCallBack instanceof JsRewardVideoCallBack);
        assertTrue(AdCoCoManager.feedCallBack instanceof JsFeedCallBack);
        // The SDK init callback may come later, so platformOk is read after idling.
        Launch.idle(100);
        assertTrue(AdCoCoManager.getAdCoCoFactory().platformOk());
    }

    @Test
    public void serverConfigIsAppliedCachedAndAppliedOnceAtTheNextStart() throws Exception {
        serverConfig();
        // 3 marks config taken from the server.
        assertEquals(3, AdAppContextInterface.configInit);
        assertEquals("ckdq-td", AdJsBridge.getConfig("td_key"));
        // Bid 301 comes with the server config as a second interstitial with its own pos_id.
        assertTrue(AdCoCoManager.getAdCoCoBuilder("301") instanceof InterstitialAdBuilder);
        assertEquals("ckdq_interstitial_2", AdCoCoManager.getAdCoCoBuilderConfig("301", "pos_id"));
        assertEquals("300", AdEventManager.getEvents().get("level_end").getDecorators().get(0).getConfig().get("bid"));

        // After a restart the cached config is applied at once, before the server answers.
        newProcess();
        assertEquals("ckdq-td", AdJsBridge.getConfig("td_key"));
        // Changing a value first shows whether an identical server answer is applied again; the
        // expected log says the cached and server data are the same, so nothing is updated.
        AdAppContextInterface.appConfig.put("td_key", "changed");
        serverConfig();
        assertTrue(log("AdLoadConfigThread").contains("缓存数据和服务器返回数据相同，不做更新！"));
        assertEquals("changed", AdJsBridge.getConfig("td_key"));
    }

    @Test
    public void unknownGameLeavesConfigUnappliedAndUncached() throws Exception {
        serverConfig();
        // Starts from an empty cache and config, so nothing cached can mask the result.
        AdCache.get().edit().clear().commit();
        AdAppContextInterface.appConfig.clear();
        // An unknown game id makes the stub server answer 400.
        AdCoCoManager.gameId = "unknown";
        try {
            // run() is called directly on the test thread, so its outcome is settled before the
            // next line.
            new AdLoadConfigThread().run();
        } finally {
            // The real game id is restored so later steps keep it.
            AdCoCoManager.gameId = "ckdq";
        }
        assertEquals("", AdJsBridge.getConfig("td_key"));
        assertTrue(log("AdLoadConfigThread").contains("服务器异常:400,Bad Request"));
        // Nothing from the failed request reached the cache.
        assertFalse(AdCache.get().getAll().toString().contains("ckdq-td"));
    }

    @Test
    public void localAssetConfigIsAppliedAndAnEventEnteredAtRateZeroShowsNothing() throws Exception {
        serverConfig();
        // Loads the bundled asset config directly; configInit 4 marks local config.
        new AdLoadConfigThread().LocalJson("ad_config.json");
        assertEquals(4, AdAppContextInterface.configInit);
        assertEquals("ckdq-local", AdJsBridge.getConfig("td_key"));
        assertEquals("ckdq_local", AdCoCoManager.getAdCoCoBuilderConfig("300", "pos_id"));
        resumeMain();
        assertFalse(AdCoCoManager.getAdCoCoBuilder("300").requrieLoad());
        // The local config's level_end does not pass its entry roll, so no interstitial dialog
        // appears.
        AdJsBridge.handlerAd("level_end");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void mainActivityGetsAdLayersPrivacyLinkAndAgeIconUntilDestroyed() throws Exception {
        ActivityController<MainActivity> controller = resumeMain();
        // The lifecycle callbacks recorded this controller's activity as the main one.
        assertSame(controller.get(), AdCoCoFactory.mainActivity);
        // The first child of adRootView is the privacy link; tapping it starts a view intent for
        // the configured privacy URL.
        AdCoCoFactory.adRootView.getChildAt(0).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1:18080/privacy.html", intent.getDataString());
        // The server config leaves the age icon visible after startup.
        assertEquals(View.VISIBLE, ageIcon().getVisibility());
        // Destroying the main activity resets the layer through the lifecycle callbacks and clears
        // both statics.
        controller.pause().stop().destroy();
        assertNull(AdCoCoFactory.adRootView);
        assertNull(AdCoCoFactory.mainActivity);
    }

    @Test
    public void privacyLinkNeedsItsSwitchAndATapWithoutAnUrlOpensNothing() throws Exception {
        serverConfig();
        // With the switch turned off before resume, no privacy link is added to the layer.
        AdAppContextInterface.appConfig.put("privacy_agreement_switch", "false");
        AdAppContextInterface.appConfig.remove("privacy_agreement_url");
        ActivityController<MainActivity> controller = resumeMain();
        assertEquals(0, AdCoCoFactory.adRootView.getChildCount());
        // Called directly, the handler finds no URL, logs, and starts nothing.
        AdCoCoManager.appContextInterface.clickPrivacyAgreement(controller.get());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void configValuesFallBackToTheirDefaultWhenAbsentOrUnparsable() {
        Map<String, String> config = new HashMap<>();
        config.put("rate", "x");
        config.put("switch", "yes");
        config.put("on", "TRUE");
        // "x" fails to parse and an absent key reads as empty, so both give 7.
        assertEquals(7, AdConfig.intValue(config, "rate", 7));
        assertEquals(7, AdConfig.intValue(config, "absent", 7));
        // "yes" is neither true nor false, so the default true stands; "TRUE" matches without
        // regard to case.
        assertTrue(AdConfig.booleanValue(config, "switch", true));
        assertTrue(AdConfig.booleanValue(config, "on", false));
        assertEquals("d", AdConfig.value(config, "absent", "d"));
    }

    @Test
    public void loadingStartsStatisticsThenLoadsEveryBuilderIncludingCopies() throws Exception {
        resumeMain();
        // Statistics start with the td key and the channel. UMConfigure logs nothing here, while
        // the agreement test shows it starting once the user has agreed.
        assertTrue(log("TalkingDataGA").contains("init ckdq-td,XM"));
        assertTrue(log("UMConfigure").isEmpty());
        // 301 is included, so builders that come from config are loaded like the registered ones.
        for (String bid : new String[]{"300", "301", "200"}) {
            assertFalse(bid, AdCoCoManager.getAdCoCoBuilder(bid).requrieLoad());
        }
    }

    @Test
    public void handlerAdRunsTheEventsDecoratorsSetsTheAgeIconAndIgnoresUnknownEvents() throws Exception {
        resumeMain();
        // An unknown name only logs an error.
        AdJsBridge.handlerAd("no_such_event");
        assertTrue(log("AdJsApi").contains("unknown event:no_such_event"));
        // game_start hides the age icon and opens no dialog, while level_end shows the icon and
        // opens the interstitial dialog.
        AdJsBridge.handlerAd("game_start");
        assertEquals(View.GONE, ageIcon().getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        AdJsBridge.handlerAd("level_end");
        assertEquals(View.VISIBLE, ageIcon().getVisibility());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void interstitialShowsClicksAndClosesWithCallbacksEventsAndOneActivationReport() throws Exception {
        final List<String> calls = new ArrayList<>();
        // Collects each interstitial result in order.
        AdCoCoManager.registerInterstitialCallBack(new AdRewardVideoCallBack() {
            @Override
            public void success(android.app.Activity activity) {
                calls.add("success");
            }

            @Override
            public void close(android.app.Activity activity) {
                calls.add("close");
            }

            @Override
            public void fail(android.app.Activity activity, String message) {
                calls.add("fail");
            }
        });
        resumeMain();
        AdJsBridge.handlerAd("level_end");
        // Presses the positive button on the shown interstitial dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Launch.idle(1500);
        // TTApiReport sets this flag after its report succeeds.
        assertTrue(AdCache.get().getBoolean("interstitial_shown", false));
        // Counts server requests so far; a second interstitial must not send another report.
        int requests = log("ConfigServer").size();
        AdJsBridge.handlerAd("level_end");
        Launch.idle(500);
        assertEquals(requests, log("ConfigServer").size());
        // The first interstitial gives success and close, and the second has so far given only
        // success.
        assertEquals(Arrays.asList("success", "close", "success"), calls);
        // Each interstitial step was tracked as a statistics event suffixed with
        // ckdq_interstitial.
        for (String event : new String[]{"show_", "click_", "close_", "backtogame_"}) {
            assertTrue(event, log("TalkingDataGA").contains("onEvent " + event + "ckdq_interstitial"));
        }
    }

    @Test
    public void feedSplashShowsAppInfoAndHidesAfterItsCountdownOrOnSkip() throws Exception {
        resumeMain();
        // game_start shows the feed splash, whose skip label counts down from 2s.
        AdJsBridge.handlerAd("game_start");
        Launch.idle(200);
        TextView skip = AdCoCoFactory.adRootView.findViewById(R.id.coco_splash_skip);
        assertEquals("跳过2s", skip.getText().toString());
        assertEquals("ckdq", ((TextView) AdCoCoFactory.adRootView.findViewById(R.id.app_name)).getText().toString());
        assertEquals("1.1", ((TextView) AdCoCoFactory.adRootView.findViewById(R.id.app_version)).getText().toString());
        // Showing the splash emitted exactly one feed success through the bridge.
        assertEquals(Arrays.asList(js("feed", "success")), log("Cocos2dxJavascriptJavaBridge"));
        // After the countdown the splash hides itself and the bridge receives feed close.
        Launch.idle(2500);
        assertNull(AdCoCoFactory.adRootView.findViewById(R.id.coco_splash_skip));
        assertEquals(Arrays.asList(js("feed", "success"), js("feed", "close")), log("Cocos2dxJavascriptJavaBridge"));

        AdJsBridge.handlerAd("game_start");
        // A second splash is hidden at once by tapping skip.
        AdCoCoFactory.adRootView.findViewById(R.id.coco_splash_skip).performClick();
        assertNull(AdCoCoFactory.adRootView.findViewById(R.id.coco_splash_skip));
        // The launcher icon that the package manager hands out here is an adaptive icon.
        assertEquals(FeedSplashAdBuilder.getDrawable(app).getIntrinsicWidth(), FeedSplashAdBuilder.getBitmap(app).getWidth());
    }

    @Test
    public void openAwardVideoFailsWithoutAVideoAndRewardsThenClosesWithOne() throws Exception {
        // No ad has loaded yet, so this call produces the fail emit.
        AdJsBridge.openAwardVideo();
        resumeMain();
        AdJsBridge.openAwardVideo();
        // Confirming the dialog leads to success and then close.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Launch.idle(100);
        // fail passes its message as a second argument, so this line is written out rather than
        // built with js().
        assertEquals(Arrays.asList("cc.game.emit('rewardVideo', 'fail', 'no reward video loaded')",
                js("rewardVideo", "success"), js("rewardVideo", "close")), log("Cocos2dxJavascriptJavaBridge"));
    }

    @Test
    public void getConfigAndEventTrackFollowTheAppConfig() throws Exception {
        serverConfig();
        assertEquals("ckdq-td", AdJsBridge.getConfig("td_key"));
        // Missing keys read as an empty string.
        assertEquals("", AdJsBridge.getConfig("absent"));
        AdJsBridge.eventTrack("level_win");
        // With td_event_switch false, later eventTrack calls send nothing.
        AdAppContextInterface.appConfig.put("td_event_switch", "false");
        AdJsBridge.eventTrack("level_lose");
        assertEquals(Arrays.asList("onEvent level_win"), log("TalkingDataGA"));
    }

    @Test
    public void userAgreementPersistsAndLetsUmengStart() throws Exception {
        // Agreement starts false on fresh storage.
        assertFalse(AdCoCoManager.isUserAgree(app));
        AdCoCoManager.userAgree(app);
        // The agreement survives a restart, and the restarted app then starts UMConfigure.
        newProcess();
        assertTrue(AdCoCoManager.isUserAgree(app));
        resumeMain();
        assertFalse(log("UMConfigure").isEmpty());
    }

    @Test
    public void oaidIsReadWhenTheCachedConfigTurnsReportsOnAndTheActivationReportSendsIt() throws Exception {
        serverConfig();
        // On the first run no oaid is stored yet.
        assertEquals("", DeviceIdUtil.getOaid(app));
        // After the restart the cached config turns reports on, and startup stores an oaid.
        newProcess();
        String oaid = DeviceIdUtil.getOaid(app);
        assertFalse(oaid.isEmpty());
        resumeMain();
        AdJsBridge.handlerAd("level_end");
        Launch.idle(500);
        // The last request the server saw is the report carrying that oaid.
        assertTrue(log("ConfigServer").get(log("ConfigServer").size() - 1).startsWith("/report {\"oaid\":\"" + oaid + "\""));
    }
}
