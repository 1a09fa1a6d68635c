package com.xiaomi.ad.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Xiaomi mediation ads SDK's start: logs the app id and reports success on the
 * main thread.
 */
public class MiMoNewSdk {
    public interface InitListener {
        void onSuccess();

        void onFailed(int code);
    }

    public static void init(Context context, String appId, String appKey, final InitListener listener) {
        Log.d("MiMoNewSdk", "init appId=" + appId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }
}
