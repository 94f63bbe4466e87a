// Stand-in for the Amazon Mobile Ads SDK: keeps the app key that AdLayout.loadAd checks.
package com.amazon.device.ads;

public final class AdRegistration {
    static volatile String appKey;

    private AdRegistration() {
    }

    public static void setAppKey(String key) {
        appKey = key;
    }
}
