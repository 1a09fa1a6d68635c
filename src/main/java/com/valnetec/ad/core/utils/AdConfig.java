/*
 * Typed lookups over string config maps. A null map, a missing key or unparsable text each yields
 * the caller's default.
 */
package com.valnetec.ad.core.utils;

import java.util.Map;

/**
 * 读取配置值，缺失或无法解析时返回默认值
 */
public class AdConfig {
    public static String value(Map<String, String> config, String key, String defaultValue) {
        // A null map is treated like a map that lacks the key.
        String value = config == null ? null : config.get(key);
        return value == null ? defaultValue : value;
    }

    public static int intValue(Map<String, String> config, String key, int defaultValue) {
        try {
            // The text is trimmed first, so " 5 " gives 5, while "x" or a missing key gives the
            // default.
            return Integer.parseInt(value(config, key, "").trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean booleanValue(Map<String, String> config, String key, boolean defaultValue) {
        String value = value(config, key, "").trim();
        // Only true or false in any letter case parse, so "TRUE" gives true and "yes" gives the
        // default.
        return value.matches("(?i)true|false") ? Boolean.parseBoolean(value) : defaultValue;
    }
}
