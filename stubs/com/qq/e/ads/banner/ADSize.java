package com.qq.e.ads.banner;

/**
 * Stand-in for the ad SDK's banner size (ads are not rebuilt here).
 */
public enum ADSize {
    BANNER
}
