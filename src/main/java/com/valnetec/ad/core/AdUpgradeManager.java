/*
 * loadPlugin only writes one debug log line and loads nothing.
 */
package com.valnetec.ad.core;

import com.valnetec.ad.core.utils.AdLog;

public class AdUpgradeManager {
    public static void loadPlugin() {
        AdLog.d(AdUpgradeManager.class, "no plugin to load");
    }
}
