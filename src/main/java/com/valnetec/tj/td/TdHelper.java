package com.valnetec.tj.td;

import android.content.Context;

import com.valnetec.ad.core.context.AdAppContextInterface;
import com.valnetec.ad.core.utils.AdConfig;
import com.valnetec.ad.core.utils.AdLog;
import com.tendcloud.tenddata.TDGAProfile;
import com.tendcloud.tenddata.TalkingDataGA;

/**
 * Wraps the TalkingData game analytics SDK: one-time initialisation from app config, and custom
 * events gated by a config switch.
 */
public class TdHelper {
    public static void initTd(Context context) {
        try {
            String tdKey = AdConfig.value(AdAppContextInterface.appConfig, "td_key", "");
            AdLog.d("TalkingData", "tdKey=" + tdKey);
            // The key comes from "td_key" and is empty when unset. Any exception from init or
            // profile setup is printed and swallowed, so the app keeps running.
            TalkingDataGA.init(context, tdKey, "XM");
            TDGAProfile.setProfile(TalkingDataGA.getDeviceId(context)).setProfileType(TDGAProfile.ProfileType.ANONYMOUS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void eventTrack(String event) {
        // Events are dropped unless "td_event_switch" is true, and it defaults to false.
        if (AdConfig.booleanValue(AdAppContextInterface.appConfig, "td_event_switch", false)) {
            AdLog.d("TalkingData", "td自定义事件：" + event);
            TalkingDataGA.onEvent(event);
        }
    }

}
