package com.appodeal.ads;

import android.app.Activity;

import com.appodeal.ads.initializing.ApdInitializationCallback;

import java.util.ArrayList;

/**
 * Stand-in for the Appodeal ad service, which no reachable registry serves: initialize reports back
 * at once with no errors, no ad is ever loaded, and show shows none.
 */
public class Appodeal {
    public static final int INTERSTITIAL = 1;
    public static final int BANNER = 2;
    public static final int BANNER_VIEW = 4;
    public static final int REWARDED_VIDEO = 128;

    public static void initialize(Activity activity, String appKey, int adTypes,
                                  ApdInitializationCallback callback) {
        callback.onInitializationFinished(new ArrayList<>());
    }

    public static boolean isLoaded(int adTypes) {
        return false;
    }

    public static boolean show(Activity activity, int adTypes) {
        return false;
    }

    public static void setBannerViewId(int viewId) {}

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {}

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {}
}
