/*
 * Checks WJChartBoost over the Chartboost class: which location each interstitial type uses, how a
 * rewarded video is reported to the game through WJNativeGame callbacks, and that a failed video
 * load is retried a single time. failedVideoLoads() counts the failure lines logged under the
 * WJUtils_J tag, and last(n) picks the n-th newest game callback.
 */
package wj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.chartboost.sdk.Chartboost;
import com.fenvabex.AppActivity;
import com.fenvabex.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class WJChartBoostTest {
    private static long failedVideoLoads() {
        return ShadowLog.getLogsForTag("WJUtils_J").stream().filter(log -> log.msg.contains("FAIL TO LOAD REWARDED")).count();
    }

    @Test
    public void interstitialTypesPickTheirLocations() throws Exception {
        // Before launch both calls return false, so nothing shows until the app has started.
        AppHarness.newProcess();
        assertFalse(WJChartBoost.showInterstitial("1"));
        assertFalse(WJChartBoost.onBackPressed());
        AppHarness.launchApp();
        // Any unknown type, such as "9", uses the Default location.
        String[][] typeToLocation = {{"1", "Startup"}, {"2", "Home Screen"}, {"3", "Level Complete"}, {"9", "Default"}};
        for (String[] pair : typeToLocation) {
            assertTrue(Chartboost.hasInterstitial(pair[1]));
            assertTrue(WJChartBoost.showInterstitial(pair[0]));
            // The show uses up the interstitial cached at that location, and back then closes it.
            assertFalse(pair[1], Chartboost.hasInterstitial(pair[1]));
            assertTrue(WJChartBoost.onBackPressed());
        }
        // A null type shows nothing.
        assertFalse(WJChartBoost.showInterstitial(null));
    }

    @Test
    public void rewardedVideoReportsToTheGameAndCachesTheNext() throws Exception {
        AppHarness.launchApp();
        WJChartBoost.showRewardVideo();
        // Showing reports tag 54 at once. After the video length, tag 53 carries the reward, 55
        // follows, and a new video is cached.
        assertEquals(54, last(1).tag);
        AppHarness.run(Chartboost.VIDEO_MILLIS);
        assertEquals(53, last(2).tag);
        assertEquals(Chartboost.VIDEO_REWARD, last(2).value);
        assertEquals(55, last(1).tag);
        assertTrue(WJChartBoost.isRewardVideoCached());
    }

    @Test
    public void aFailedVideoLoadIsRetriedOnceAfterTenSeconds() throws Exception {
        AppActivity app = AppHarness.launchApp().get();
        // With no active network and the sRewardedVideos set emptied, the load has to fail.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ((Set<?>) AppHarness.get(Chartboost.class, "sRewardedVideos")).clear();
        WJChartBoost.cacheRewardVideo();
        assertEquals(1, failedVideoLoads());
        // There is still one failure after 9000, a second after 10100 in total, and no more after
        // a further 30000, so the load is retried exactly once.
        AppHarness.run(9000);
        assertEquals(1, failedVideoLoads());
        AppHarness.run(1100);
        assertEquals(2, failedVideoLoads());
        AppHarness.run(30000);
        assertEquals(2, failedVideoLoads());
    }

    private static WJNativeGame.Callback last(int back) {
        List<WJNativeGame.Callback> latest = WJNativeGame.latest();
        // back 1 is the newest callback and 2 the one before it.
        return latest.get(latest.size() - back);
    }
}
