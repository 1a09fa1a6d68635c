/*
 * Builds a splash-style view that shows the app's own icon, version name and label, with a skip
 * countdown, on top of the base feed builder. getView inflates the layout and fills whichever of
 * the optional child views exist. It then schedules a once-per-second TimerTask that posts to the
 * main thread to update the skip label and hides the splash when the count is reached. hidden
 * cancels that task and clears skipView, which the countdown checks before writing. A click on the
 * skip view goes to the inherited hideLogic.
 */
package com.valnetec.ad.mi.builder;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnetec.ad.core.utils.AdConfig;
import com.valnetec.ad.mi.R;
import com.valnetec.common.ApkUtils;

import java.util.Timer;
import java.util.TimerTask;

public class FeedSplashAdBuilder extends BaseFeedAdBuilder implements View.OnClickListener {
    protected TextView skipView;
    /**
     * One Timer per builder instance; each getView schedules its countdown on this timer's single
     * background thread.
     */
    private final Timer timer = new Timer();

    /**
     * Loads the icon of the context's own package. A non-bitmap drawable is rendered onto a new
     * ARGB_8888 bitmap of its intrinsic size, so callers always receive a Bitmap.
     */
    public static Bitmap getBitmap(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext()
                    .getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        Drawable icon = packageManager.getApplicationIcon(applicationInfo);
        if (!(icon instanceof BitmapDrawable)) { // 自适应图标等非位图图标：画到位图上
            Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            icon.draw(new Canvas(bitmap));
            return bitmap;
        }
        //取出icon
        return ((BitmapDrawable) icon).getBitmap();
    }

    /**
     * Same package lookup as getBitmap, but returns the icon drawable as it is, without converting
     * it to a bitmap.
     */
    public static Drawable getDrawable(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext()
                    .getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageManager.getApplicationIcon(applicationInfo);
    }

    /**
     * Returns the versionName of this package, or an empty string on any failure.
     */
    public static String getVersionName(Context con) {
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = con.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(con.getPackageName(), 0);
            return packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception was caught and printed.
        return "";
    }

    @Override
    public void defaultSet() {

    }

    @Override
    public int getLayoutIndex() {
        return -1;
    }

    @Override
    public View getView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.coco_feed_splash, null);
        skipView = view.findViewById(R.id.coco_splash_skip);
        ImageView iconView = view.findViewById(R.id.app_icon);
        // Each child view is optional in the layout, so each one is filled only when findViewById
        // finds it.
        if (iconView != null) {
            iconView.setImageDrawable(getDrawable(activity));
        }
        TextView versionView = view.findViewById(R.id.app_version);
        if (versionView != null) {
            versionView.setText(getVersionName(activity));
        }
        TextView nameView = view.findViewById(R.id.app_name);
        if (nameView != null) {
            nameView.setText(ApkUtils.getAppName(activity));
        }
        if (skipView != null) {
            // Cancels the countdown from any earlier getView, so only one task updates skipView at
            // a time.
            if (showTask != null) {
                showTask.cancel();
            }
            showTask = new TimerTask() {
                // Seconds to count down, read from the "skip_time" config key, 5 when absent. With
                // 5, the ticks at 0 s through 5 s show 5s down to 0s, and the tick at 5 s, where c
                // reaches 5, hides the splash: six updates in all.
                final int time = AdConfig.intValue(config, "skip_time", 5);
                int c = 0;

                @Override
                public void run() {
                    // The timer runs on a background thread, so the label update and the change to
                    // the counter are posted to the main thread.
                    ApkUtils.runMainThread(new ApkUtils.RunMain() {
                        @Override
                        public void run() {
                            if (skipView != null)
                                skipView.setText("跳过" + (time - c) + "s");
                            if (c >= time) {
                                FeedSplashAdBuilder.this.hidden();
                            }
                            c += 1;
                        }
                    });
                }
            };
            skipView.setOnClickListener(this);
            // First run immediately with delay 0, then every 1000 ms.
            timer.schedule(showTask, 0, 1000);
        }
        mContainer.bringToFront();
        return view;
    }

    private TimerTask showTask;

    @Override
    public void hidden() {
        if (showTask != null)
            showTask.cancel();
        // Clearing skipView makes any main-thread update that is already posted skip its label
        // write.
        skipView = null;
        super.hidden();
    }

    @Override
    public void onClick(View view) {
        hideLogic();
    }

    @Override
    public String setBid() {
        return "110";
    }
}
