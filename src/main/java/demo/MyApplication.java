/*
 * Configures the ad manager at process start. Screen orientation and game identity are set first,
 * then init runs with the app key and the factory, then the reward video and feed callbacks are
 * registered.
 */
package demo;

import android.app.Application;
import android.util.Log;

import com.valnetec.ad.JsFeedCallBack;
import com.valnetec.ad.JsRewardVideoCallBack;
import com.valnetec.ad.core.AdCoCoManager;
import com.valnetec.ad.mi.MiAdCoCoFactory;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AdCoCoManager.setScreenOrientation(0);

        AdCoCoManager.setGameId("xm", "ckdq", "1.0.0");
        Log.d("coco-", "java.MyApplication onCreate:YOUR_MI_APP_ID,YOUR_MI_APP_KEY");
        AdCoCoManager.init(this, "YOUR_COCO_APP_KEY", new MiAdCoCoFactory("YOUR_MI_APP_ID", "YOUR_MI_APP_KEY"));

        // These callbacks are registered only after init has run.
        AdCoCoManager.registerRewardVideoCallBack(new JsRewardVideoCallBack());
        AdCoCoManager.registerFeedCallBack(new JsFeedCallBack());
    }
}
