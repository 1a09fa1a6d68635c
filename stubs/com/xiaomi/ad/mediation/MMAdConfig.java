package com.xiaomi.ad.mediation;

import android.app.Activity;

/**
 * Stand-in for the Xiaomi mediation ads SDK: the request settings of a load.
 */
public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageHeight;
    public int imageWidth;
    public int viewWidth;
    public int viewHeight;
    public Activity insertActivity;

    public void setInsertActivity(Activity activity) {
        insertActivity = activity;
    }
}
