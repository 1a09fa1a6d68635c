/*
 * Turns ad results into JavaScript that is evaluated through the Cocos bridge, so the game
 * receives each result as a cc.game.emit call on the event held in event.
 */
package com.valnetec.ad;

import android.app.Activity;

import com.valnetec.ad.core.context.AdRewardVideoCallBack;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * 通过Cocos js桥把激励视频结果通知游戏：cc.game.emit('rewardVideo', 结果)
 */
public class JsRewardVideoCallBack implements AdRewardVideoCallBack {
    /**
     * Subclasses overwrite this in their constructor, and emit reads it on every call.
     */
    protected String event = "rewardVideo";

    @Override
    public void success(Activity activity) {
        emit("'success'");
    }

    @Override
    public void close(Activity activity) {
        emit("'close'");
    }

    @Override
    public void fail(Activity activity, String message) {
        // The message is spliced in between single quotes, e.g. fail(a, "x") evaluates
        // cc.game.emit('rewardVideo', 'fail', 'x').
        emit("'fail', '" + message + "'");
    }

    private void emit(String args) {
        Cocos2dxJavascriptJavaBridge.evalString("cc.game.emit('" + event + "', " + args + ")");
    }
}
