/*
 * Ties the ad layer to the main activity's lifecycle. An activity counts as main when its fully
 * qualified class name equals AdCoCoFactory.mainActivityClass. Resuming that activity creates the
 * ad root view and destroying it resets it; all other activities and callbacks are ignored.
 */
package com.valnetec.ad.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 主界面恢复时创建广告层，销毁时重置
 */
public class AdActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private static boolean isMain(Activity activity) {
        // The comparison uses the runtime class, so a subclass of the configured main activity
        // does not match.
        return activity.getClass().getName().equals(AdCoCoFactory.mainActivityClass);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // This runs on every resume of the main activity, not only the first, so createAdRootView
        // is reached again after each pause.
        if (isMain(activity)) AdCoCoFactory.createAdRootView(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (isMain(activity)) AdCoCoFactory.resetRootView();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }
}
