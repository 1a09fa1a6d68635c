/*
 * Empty marker interface for interstitial builder types.
 */
package com.valnetec.ad.core.builder;

public interface InterstitialAdType {
}
