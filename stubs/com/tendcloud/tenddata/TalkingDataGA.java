/*
 * Only logs init and events; the device id is ANDROID_ID as read.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

/**
 * Stand-in for the TalkingData game analytics SDK: logs what it gets.
 */
public class TalkingDataGA {
    public static void init(Context context, String appId, String channel) {
        Log.d("TalkingDataGA", "init " + appId + "," + channel);
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void onEvent(String event) {
        Log.d("TalkingDataGA", "onEvent " + event);
    }
}
