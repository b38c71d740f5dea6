/*
 * Wraps the Chartboost SDK in static methods that the rest of the app calls. startChartboost reads
 * the app id and signature from the manifest meta-data, starts the SDK, installs the delegate
 * below and sets isInited, which most other methods check before touching the SDK. Interstitials
 * are cached at four named locations on each onStart and shown by a type code mapped to one of
 * them. Rewarded video uses the "Default" location and is cached only after startChartboostVideo
 * has set isRewardVideoStarted. The delegate passes rewarded-video display, completion and close
 * events to WJUtils.call_cpp_back, and it retries a failed video load once after a delay.
 */
package wj.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

abstract public class WJChartBoost {
    /**
     * Becomes true only at the end of a successful startChartboost, so a run that stops at the
     * missing-settings dialog leaves it false and a later call tries again.
     */
    private static boolean isInited = false;

    private static long chartboostClickedLastTime = 0;

    public static boolean isStarted() {
        return isInited;
    }

    public static void startChartboost (Activity activity) {
        // Repeat calls return here, so the SDK is started and the delegate set only once per
        // process.
        if (isInited) return;

        ApplicationInfo ai = null;
        try {
            // GET_META_DATA is needed for ai.metaData to be filled in. Without it the keys below
            // read as absent and the settings dialog appears.
            ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            ai = null;
        }
        String appid = null;
        String appsign = null;
        if (ai != null && ai.metaData != null) {
            appid = ai.metaData.getString("CHART_BOOST_APPID");
            appsign = ai.metaData.getString("CHART_BOOST_SIGNATURE");
        }
        // A null or empty id or signature shows an alert on the given activity and returns before
        // any SDK call.
        if (appid == null || appid.equals("") || appsign == null || appsign.equals("")) {
            final String msg = "Please put chartboost settings in meta-data.";
            (new AlertDialog.Builder(activity)).setTitle(msg).setPositiveButton("OK", null).create().show();
            return;
        }
        WJLog.LOGD("chartBoost startSession.");
        Chartboost.startWithAppId(activity, appid, appsign);
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        // Installs the single delegate below, whose callbacks drive the rewarded-video retry and
        // the call_cpp_back events.
        Chartboost.setDelegate(chartBoostDelegate);
        Chartboost.onCreate(activity);

        isInited = true;
    }

    /**
     * Only sets the flag; no video is requested here. Caching starts on the next onStart, on
     * cacheRewardVideo, or after a video is closed.
     */
    public static void startChartboostVideo() {
        if (!isInited) return;
        isRewardVideoStarted = true;

        WJLog.LOGD("chartBoost start video.");
    }

    /**
     * These four locations are the only ones showInterstitial can pick, so each choice has a
     * cached ad to look for.
     */
    public static void cacheInterstitial() {
        if (!isInited) return;

        WJLog.LOGD("chartBoost cacheInterstitial.");

        Chartboost.cacheInterstitial("Default");
        Chartboost.cacheInterstitial("Startup");
        Chartboost.cacheInterstitial("Home Screen");
        Chartboost.cacheInterstitial("Level Complete");
    }

    /**
     * Does not check isInited and asks the SDK directly.
     */
    public static boolean isRewardVideoCached() {
        return Chartboost.hasRewardedVideo("Default");
    }

    /**
     * Returns without a request when videos were never enabled or one is already cached, so the
     * repeated calls from onStart, the close callback and the retry do not stack requests.
     */
    public static void cacheRewardVideo() {
        if (!isRewardVideoStarted) return;
        if (isRewardVideoCached()) return;

        WJLog.LOGD("chartBoost cache Reward video.");
        Chartboost.cacheRewardedVideo("Default");
    }

    /**
     * Shows only an already cached video; when none is ready it just logs and does not start a
     * cache request.
     */
    public static void showRewardVideo() {
        if (!isRewardVideoCached()) {
            WJLog.LOGD("chartBoost reward video is not ready.");
            return;
        }

        WJLog.LOGD("chartBoost show reward video.");
        Chartboost.showRewardedVideo("Default");
    }

    /**
     * Example: type "3" selects "Level Complete"; null, "" or an unlisted code such as "7" keeps
     * "Default". Returns true only when the SDK reports a cached ad at that location and the show
     * call has been made.
     */
    public static boolean showInterstitial(String type) {

        if (!isInited) return false;

        String loc = "Default";
        if (type != null && type.length() > 0) {
            switch (type) {
                case "1": // START UP
                    loc = "Startup";
                    break;
                case "2": // HOME SCREEN
                    loc = "Home Screen";
                    break;
                case "3": // LEVEL COMPLETE
                    loc = "Level Complete";
                    break;
            }
        }

        if (Chartboost.hasInterstitial(loc)) {
            WJLog.LOGD("chartBoost showInterstitial:" + loc);
            Chartboost.showInterstitial(loc);
            return true;
        } else {
            WJLog.LOGD("chartBoost is not ready.");
            return false;
        }
    }

    /**
     * Every activity start re-caches all four interstitial locations and, once videos are enabled,
     * a rewarded video.
     */
    public static void onStart(Activity activity) {
        if (isInited) {

            Chartboost.onStart(activity);

            cacheInterstitial();
            if (isRewardVideoStarted) {
                cacheRewardVideo();
            }
        }
    }

    public static void onStop(Activity activity) {
        if (isInited) {
            Chartboost.onStop(activity);
        }
    }

    public static void onPause(Activity activity) {
        if (isInited) {
            Chartboost.onPause(activity);
        }
    }

    public static void onResume(Activity activity) {
        if (isInited) {
            Chartboost.onResume(activity);
        }
    }

    /**
     * Returns false before start so the caller handles the back key itself; otherwise returns
     * whatever the SDK reports.
     */
    public static boolean onBackPressed() {
        if (!isInited) return false;
        return Chartboost.onBackPressed();
    }

    /**
     * Public and static, so any code can set it. onStart and cacheRewardVideo read it to decide
     * whether to request a video.
     */
    public static boolean isRewardVideoStarted = false;

    /**
     * Every should* callback returns true, so the SDK is allowed to request and display every ad
     * type at every location.
     */
    private static ChartboostDelegate chartBoostDelegate = new ChartboostDelegate() {


        private static final String TAG = "WJUtils_J";

        @Override
        public boolean shouldRequestInterstitial(String location) {
            return true;
        }

        @Override
        public boolean shouldDisplayInterstitial(String location) {
            return true;
        }

        @Override
        public void didCacheInterstitial(String location) {
            Log.d(TAG, "chartboost DID CACHE INTERSTITIAL '" + (location==null ? "null":location));

        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error){

            Log.d(TAG, "chartboost DID FAIL TO LOAD INTERSTITIAL '" + (location==null ? "null":location) + " Error: " + error.name() );
        }

        @Override
        public void didDismissInterstitial(String location) {

        }

        @Override
        public void didCloseInterstitial(String location) {

        }

        @Override
        public void didClickInterstitial(String location) {
            chartboostClickedLastTime = System.currentTimeMillis();
        }

        @Override
        public void didDisplayInterstitial(String location) {

        }

        @Override
        public boolean shouldRequestMoreApps(String location) {
            return true;
        }

        @Override
        public boolean shouldDisplayMoreApps(String location) {
            return true;
        }

        @Override
        public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
        }

        @Override
        public void didCacheMoreApps(String location) {
        }

        @Override
        public void didDismissMoreApps(String location) {

        }

        @Override
        public void didCloseMoreApps(String location) {

        }

        @Override
        public void didClickMoreApps(String location) {

        }

        @Override
        public void didDisplayMoreApps(String location) {

        }

        @Override
        public void didFailToRecordClick(String uri, CBError.CBClickError error) {

        }

        @Override
        public boolean shouldDisplayRewardedVideo(String location)
        {
            return true;
        }

        @Override
        public void didCacheRewardedVideo(String location)
        {
            Log.d(TAG, String.format("chartboost DID CACHE REWARDED VIDEO: '%s'", (location==null ? "null":location)));

            // A successful cache resets the counter, so a later failure gets its own single retry.
            tryCount = 0;
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error)
        {
            Log.d(TAG, String.format("chartboost DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s", (location==null ? "null":location), error.name()));

            // retry once after a delay
            tryCount++;
            // Example: the first failure makes tryCount 1, and cacheRewardVideo is posted to run
            // 10000 ms later. A second failure in a row makes it 2, and no retry is posted. The
            // retry still passes cacheRewardVideo's own checks.
            if (tryCount <= 1) {
                handler.postDelayed(new Runnable() {
                    public void run() {
                        cacheRewardVideo();
                    }
                }, 10000);
            }
        }

        @Override
        public void didDismissRewardedVideo(String location) {
            Log.d(TAG, String.format("chartboost DID DISMISS REWARDED VIDEO '%s'", (location==null ? "null":location)));
        }

        @Override
        public void didCloseRewardedVideo(String location) {

            Log.d(TAG, String.format("chartboost DID CLOSE REWARDED VIDEO '%s'", (location==null ? "null":location)));
            // Reports the close with value 0 and code 55, then requests the next video so one is
            // ready for the following show.
            WJUtils.call_cpp_back(0, "", 55);

            cacheRewardVideo();
        }

        @Override
        public void didClickRewardedVideo(String location) {
            Log.d(TAG, String.format("chartboost DID CLICK REWARDED VIDEO '%s'", (location==null ? "null":location)));
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            Log.d(TAG, String.format("chartboost DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d", (location==null ? "null":location), reward));
            // Passes the SDK's reward amount through unchanged with code 53.
            WJUtils.call_cpp_back(reward, "", 53);
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            Log.d(TAG, String.format("chartboost DID DISPLAY REWARDED VIDEO: '%s'", (location==null ? "null":location)));
            // Reports the display with value 0 and code 54.
            WJUtils.call_cpp_back(0, "", 54);
        }
    };

    /**
     * Shared by every rewarded-video failure and success callback, and it counts failures in a
     * row.
     */
    private static int tryCount = 0;
    /**
     * Created when the class is initialised, so it is bound to the looper of the thread that first
     * loads WJChartBoost. Delayed retries run on that thread.
     */
    private final static Handler handler = new Handler();
}
