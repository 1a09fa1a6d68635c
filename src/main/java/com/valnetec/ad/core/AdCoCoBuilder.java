/*
 * Base for one ad slot. A subclass supplies its bid and defaults; the loader then calls init with
 * the main activity before load, and show or hidden displays or removes the ad. Per-slot settings
 * live in config, and init reads pos_id from it into adTagId.
 */
package com.valnetec.ad.core;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告builder：一个广告位的加载、展示与隐藏
 */
public abstract class AdCoCoBuilder {
    protected final Class LOG = getClass();
    /**
     * Field initializers run before any subclass constructor, so setBid is called before the
     * subclass's own fields are set and must not depend on them.
     */
    String bid = setBid();
    protected String name;
    protected String attentionId;
    protected HashMap<String, String> scumbagConfig;
    protected Map<String, String> config = new HashMap<>();
    protected Activity activity;
    protected String adTagId;

    public AdCoCoBuilder() {
        // defaultSet also runs before subclass field initializers.
        defaultSet();
    }

    public void init(Activity activity) {
        this.activity = activity;
        // adTagId stays null until init runs, and is null when config has no pos_id.
        adTagId = getAdPosID();
    }

    public String getAdPosID() {
        return getConfigValue("pos_id");
    }

    public abstract void load();

    public abstract boolean requrieLoad();

    public abstract void show();

    public abstract void hidden();

    public abstract void defaultSet();

    public abstract String setBid();

    public void hideLogic() {
        // RewardVideoAdBuilder's close listener goes through this method rather than calling
        // hidden directly.
        hidden();
    }

    public String getBid() {
        return bid;
    }

    public String getConfigValue(String key) {
        return config.get(key);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAttentionId(String attentionId) {
        this.attentionId = attentionId;
    }

    public void setScumbagConfig(HashMap<String, String> scumbagConfig) {
        this.scumbagConfig = scumbagConfig;
    }
}
