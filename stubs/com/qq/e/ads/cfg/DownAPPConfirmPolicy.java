package com.qq.e.ads.cfg;

/**
 * Stand-in for the ad SDK's download confirmation policy (ads are not rebuilt here).
 */
public enum DownAPPConfirmPolicy {
    Default
}
