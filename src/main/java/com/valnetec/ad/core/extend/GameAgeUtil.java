/*
 * Adds the age-rating image to the top-left of AdCoCoFactory.otherRootView and keeps a static
 * reference to it. Page events later use that reference to show or hide the image.
 */
package com.valnetec.ad.core.extend;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valnetec.ad.core.AdCoCoFactory;
import com.valnetec.ad.mi.R;

/**
 * 适龄提示图标
 */
public class GameAgeUtil {
    private static View ageIcon;

    /**
     * otherRootView must already exist. Each call adds a new image, and the static field keeps
     * only the latest one.
     */
    public static void createAgeIcon(Activity activity, boolean visible) {
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.coco_age_icon);
        AdCoCoFactory.otherRootView.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        ageIcon = imageView;
        setAgeIconVisible(visible);
    }

    public static void setAgeIconVisible(boolean visible) {
        // Before createAgeIcon runs, this does nothing. GONE also frees the image's layout space.
        if (ageIcon != null) ageIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
