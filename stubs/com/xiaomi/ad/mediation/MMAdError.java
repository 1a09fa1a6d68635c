package com.xiaomi.ad.mediation;

/**
 * Stand-in for the Xiaomi mediation ads SDK: a load error (the stand-in's loads never fail).
 */
public class MMAdError {
}
