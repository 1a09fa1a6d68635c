/*
 * Android helpers for running code on the main thread, checking the debuggable flag and reading
 * the app label.
 */
package com.valnetec.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;

public class ApkUtils {
    public interface RunMain {
        void run();
    }

    /**
     * 在主线程执行（当前已是主线程则立即执行）
     */
    public static void runMainThread(final RunMain runMain) {
        // Comparing loopers tells whether the caller is already on the main thread; if it is, the
        // work runs inline before this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runMain.run();
        } else {
            // Otherwise the work is posted and runs later, and the caller does not wait for it.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    runMain.run();
                }
            });
        }
    }

    public static boolean isApkInDebug(Context context) {
        // True when the installed app carries the debuggable flag.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
