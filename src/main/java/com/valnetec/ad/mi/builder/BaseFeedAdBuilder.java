/*
 * Feed-style ads built from a view rather than loaded. init makes a fresh container; show puts it
 * into adRootView at getLayoutIndex and swaps in getView; hidden takes it out again. The feed
 * callback hears success on show and close on hide.
 */
package com.valnetec.ad.mi.builder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valnetec.ad.core.AdCoCoBuilder;
import com.valnetec.ad.core.AdCoCoFactory;
import com.valnetec.ad.core.AdCoCoManager;

/**
 * 信息流类广告：把getView()放进广告层的mContainer中展示，无需加载
 */
public abstract class BaseFeedAdBuilder extends AdCoCoBuilder {
    protected FrameLayout mContainer;

    public abstract int getLayoutIndex();

    public abstract View getView();

    @Override
    public void init(Activity activity) {
        super.init(activity);
        // Each init creates a new container. show needs init first, because mContainer is null
        // until then.
        mContainer = new FrameLayout(activity);
    }

    @Override
    public void load() {
    }

    @Override
    public boolean requrieLoad() {
        return false;
    }

    @Override
    public void show() {
        // The container is attached only once. A repeated show keeps its slot and only replaces
        // the content.
        if (mContainer.getParent() == null) {
            // adRootView must exist; the index places the container among the layer's existing
            // children.
            AdCoCoFactory.adRootView.addView(mContainer, getLayoutIndex());
        }
        mContainer.removeAllViews();
        mContainer.addView(getView());
        if (AdCoCoManager.feedCallBack != null) {
            AdCoCoManager.feedCallBack.success(activity);
        }
    }

    @Override
    public void hidden() {
        // Returns early when the builder was never initialised or is already hidden, so close is
        // reported only when a shown container is removed.
        if (mContainer == null || mContainer.getParent() == null) return;
        mContainer.removeAllViews();
        ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        if (AdCoCoManager.feedCallBack != null) {
            AdCoCoManager.feedCallBack.close(activity);
        }
    }
}
