/*
 * Result callback used for reward video, feed and interstitial ads: success, close, or fail with a
 * message.
 */
package com.valnetec.ad.core.context;

import android.app.Activity;

public interface AdRewardVideoCallBack {
    void success(Activity activity);

    void close(Activity activity);

    void fail(Activity activity, String message);
}
