/*
 * Stand-in for the Chartboost SDK: an ad service, so a plain stand-in, not the SDK. Caching a
 * location marks it ready and reports it cached (or failed, before a session or without a
 * network); showing puts an "AD" box over the activity, reports it displayed and uses it up. A
 * rewarded video completes after a while and closes; back closes whatever ad is on screen.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

import standin.AdBox;

public class Chartboost {
    /** The reward a completed video earns, as the dashboard would set it for a location. */
    public static final int VIDEO_REWARD = 1;
    /**
     * A rewarded video here always runs this fixed time, while in the Chartboost SDK it lasts as
     * long as the served ad.
     */
    public static final long VIDEO_MILLIS = 15000;

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static final Set<String> sInterstitials = new HashSet<>();
    private static final Set<String> sRewardedVideos = new HashSet<>();
    private static Activity sActivity = null;
    private static ChartboostDelegate sDelegate = null;
    private static View sShowing = null;
    private static String sShowingLocation = null;
    private static boolean sShowingRewarded = false;

    /**
     * The app id and signature are ignored here, so any values work; the Chartboost SDK starts its
     * session with them.
     */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        sActivity = activity;
    }

    /**
     * The level is ignored here, unlike the SDK, which sets its log output by it.
     */
    public static void setLoggingLevel(CBLogging.Level level) {
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        sDelegate = delegate;
    }

    public static void onCreate(Activity activity) {
        sActivity = activity;
    }

    public static void onStart(Activity activity) {
        sActivity = activity;
    }

    public static void onStop(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    private static CBError.CBImpressionError loadError() {
        if (sActivity == null) {
            return CBError.CBImpressionError.SESSION_NOT_STARTED;
        }
        ConnectivityManager manager = (ConnectivityManager) sActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return (info != null && info.isConnected()) ? null : CBError.CBImpressionError.INTERNET_UNAVAILABLE;
    }

    public static void cacheInterstitial(String location) {
        CBError.CBImpressionError error = loadError();
        if (error != null) {
            sDelegate.didFailToLoadInterstitial(location, error);
        } else if (sDelegate.shouldRequestInterstitial(location)) {
            sInterstitials.add(location);
            sDelegate.didCacheInterstitial(location);
        }
    }

    public static boolean hasInterstitial(String location) {
        return sInterstitials.contains(location);
    }

    public static void showInterstitial(String location) {
        if (sInterstitials.contains(location) && sDelegate.shouldDisplayInterstitial(location)) {
            sInterstitials.remove(location);
            show(location, false);
            sDelegate.didDisplayInterstitial(location);
        }
    }

    public static void cacheRewardedVideo(String location) {
        CBError.CBImpressionError error = loadError();
        if (error != null) {
            sDelegate.didFailToLoadRewardedVideo(location, error);
        } else {
            sRewardedVideos.add(location);
            sDelegate.didCacheRewardedVideo(location);
        }
    }

    public static boolean hasRewardedVideo(String location) {
        return sRewardedVideos.contains(location);
    }

    public static void showRewardedVideo(final String location) {
        if (sRewardedVideos.contains(location) && sDelegate.shouldDisplayRewardedVideo(location)) {
            sRewardedVideos.remove(location);
            show(location, true);
            sDelegate.didDisplayRewardedVideo(location);
            sHandler.postDelayed(() -> {
                sDelegate.didCompleteRewardedVideo(location, VIDEO_REWARD);
                close();
            }, VIDEO_MILLIS);
        }
    }

    private static void show(String location, boolean rewarded) {
        sShowing = AdBox.create(sActivity, Color.rgb(123, 31, 162));
        sShowingLocation = location;
        sShowingRewarded = rewarded;
        ViewGroup content = (ViewGroup) sActivity.findViewById(android.R.id.content);
        content.addView(sShowing, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private static void close() {
        sHandler.removeCallbacksAndMessages(null);
        ((ViewGroup) sShowing.getParent()).removeView(sShowing);
        sShowing = null;
        if (sShowingRewarded) {
            sDelegate.didDismissRewardedVideo(sShowingLocation);
            sDelegate.didCloseRewardedVideo(sShowingLocation);
        } else {
            sDelegate.didDismissInterstitial(sShowingLocation);
            sDelegate.didCloseInterstitial(sShowingLocation);
        }
    }

    /** True when an ad was on screen and back closed it. */
    public static boolean onBackPressed() {
        if (sShowing == null) {
            return false;
        }
        close();
        return true;
    }
}
