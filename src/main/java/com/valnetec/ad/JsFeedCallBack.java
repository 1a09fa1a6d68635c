/*
 * Reuses the reward video bridge callback unchanged, only switching the emitted Cocos event name
 * to 'feed' so the game can tell feed results apart from reward video results.
 */
package com.valnetec.ad;

/**
 * 通过Cocos js桥把信息流结果通知游戏：cc.game.emit('feed', 结果)
 */
public class JsFeedCallBack extends JsRewardVideoCallBack {
    public JsFeedCallBack() {
        event = "feed";
    }
}
