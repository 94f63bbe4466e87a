// Stand-in for the Amazon Mobile Ads SDK: no ad network is reached and no ad is drawn.
package com.amazon.device.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdLayout extends FrameLayout {
    private AdListener listener;

    public AdLayout(Activity activity) {
        super(activity);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Like any view, to be called on the main thread. Answers the listener there: loaded once an
     * app key is registered, else failed.
     */
    public void loadAd(AdTargetingOptions options) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("loadAd must be called on the main thread");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                // Ignores the targeting options; only whether an app key was set decides between
                // loaded and failed.
                if (AdRegistration.appKey != null && AdRegistration.appKey.length() > 0) {
                    listener.onAdLoaded(AdLayout.this, new AdProperties());
                } else {
                    listener.onAdFailedToLoad(AdLayout.this, new AdError());
                }
            }
        });
    }
}
