// Stand-in for Google Mobile Ads (AdMob): no ad network is reached and no ad is drawn.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    /**
     * The id is dropped here, while AdMob's AdView keeps it.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /** No ad network can be reached: the banner stays empty. */
    public void loadAd(AdRequest request) {
    }
}
