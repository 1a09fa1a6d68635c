/*
 * A class that declares no members.
 */
package com.valnetec.ad.core.utils;

public class AdActionRecordUtils {
}
