/*
 * Drives WJUtils.cpp_actionvoid and cpp_actionstring on a launched app and checks the interstitial
 * routing of WJUtilsChina. It covers the interval between ads, the order promo, then Chartboost,
 * then GDT, the readiness answers, the report sent when a rewarded ad closes, and the base
 * platform answers. Tests set the static adShownlastTime to make the interval pass or not.
 */
package wj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;

import com.fenvabex.AppActivity;
import com.fenvabex.AppHarness;
import com.fenvabex.lbpromosdk.R;
import com.fenvabex.sdk.moregame.LBMoreGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import lb.moregame.Utils;

@RunWith(RobolectricTestRunner.class)
public class WJUtilsChinaRoutingTest {
    /** What action 31 or 51 put on screen: "promo", "chartboost", "gdt", or null. */
    private static String showAd(AppActivity app, int action) throws Exception {
        // Counted before the action, so only what this action added gets classified.
        int dialogs = ShadowDialog.getShownDialogs().size();
        ViewGroup content = app.findViewById(android.R.id.content);
        int views = content.getChildCount();
        WJUtils.cpp_actionvoid(action, "");
        AppHarness.run(200);
        // Chartboost adds a view to the content root rather than a dialog, so it is checked before
        // the dialog count.
        if (content.getChildCount() > views) {
            return "chartboost";
        }
        if (ShadowDialog.getShownDialogs().size() == dialogs) {
            return null;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A new dialog holding the promo image view is the promo, and any other new dialog is
        // taken as GDT.
        return dialog.findViewById(R.id.lbpromo_image) != null ? "promo" : "gdt";
    }

    @Test
    public void interstitialWaitsTheServersIntervalBetweenAds() throws Exception {
        AppActivity app = AppHarness.launchApp().get();
        assertEquals("promo", showAd(app, 31));
        // Straight after a show, the interval blocks another one.
        assertNull(showAd(app, 31));

        // 44 s ago is under the 45 s interval LBStatistics takes from the server's answer at
        // launch, while 46 s is over it.
        WJUtilsChina.adShownlastTime = System.currentTimeMillis() - 44000;
        assertNull(showAd(app, 31));
        WJUtilsChina.adShownlastTime = System.currentTimeMillis() - 46000;
        assertEquals("promo", showAd(app, 31));
    }

    @Test
    public void promoFirstThenChartboostThenGdt() throws Exception {
        AppActivity app = AppHarness.launchApp().get();
        for (int i = 0; i < 3; i++) {
            // Zeroing the last show time removes the interval, so only the order of sources
            // decides.
            WJUtilsChina.adShownlastTime = 0;
            // The three campaigns loaded at launch each show once, after which the promo has none
            // left.
            assertEquals("promo", showAd(app, 31));
        }
        WJUtilsChina.adShownlastTime = 0;
        assertEquals("chartboost", showAd(app, 31));
        // Back closes the Chartboost ad, and GDT is used after it.
        app.onBackPressed();

        WJUtilsChina.adShownlastTime = 0;
        assertEquals("gdt", showAd(app, 31));
        // Showing GDT also records the show time.
        assertTrue(WJUtilsChina.adShownlastTime > 0);
    }

    @Test
    public void withoutMoreGamesOnlyGdtShows() throws Exception {
        AppActivity app = AppHarness.launchApp().get();
        // With init given a null activity, id and URL, the promo and Chartboost routes are skipped
        // and GDT shows.
        Utils.init(null, null, null, LBMoreGame.Platform.GooglePlay, "google");
        assertEquals("gdt", showAd(app, 31));
    }

    @Test
    public void readinessQueryReloadsAShownInterstitial() throws Exception {
        AppActivity app = AppHarness.launchApp().get();
        Utils.init(null, null, null, LBMoreGame.Platform.GooglePlay, "google");
        // Action 52 answers "1" while an interstitial is loaded and "0" right after one shows,
        // then "1" again once the reload has finished within 1500.
        assertEquals("1", WJUtils.cpp_actionstring(52, ""));
        assertEquals("gdt", showAd(app, 31));
        assertEquals("0", WJUtils.cpp_actionstring(52, ""));
        AppHarness.run(1500);
        assertEquals("1", WJUtils.cpp_actionstring(52, ""));
    }

    @Test
    public void rewardedInterstitialReportsToTheGameOnClose() throws Exception {
        AppActivity app = AppHarness.launchApp().get();
        // Action 51 shows the same GDT dialog but reports to the game when it closes.
        assertEquals("gdt", showAd(app, 51));
        ShadowDialog.getLatestDialog().dismiss();
        AppHarness.run(100);

        List<WJNativeGame.Callback> latest = WJNativeGame.latest();
        int n = latest.size();
        // The three newest callbacks after closing are 54, then 53 with value 1, then 55.
        assertEquals(54, latest.get(n - 3).tag);
        assertEquals(53, latest.get(n - 2).tag);
        assertEquals(1, latest.get(n - 2).value);
        assertEquals(55, latest.get(n - 1).tag);
        // A second 51 straight after shows nothing.
        assertNull(showAd(app, 51));
    }

    @Test
    public void baseAnswersAndActions() throws Exception {
        AppActivity app = AppHarness.launchApp().get();
        assertEquals("googleplay", WJUtils.cpp_actionstring(WJUtils.ACTION_GET_PLATFORM_NAME, ""));
        assertEquals("google", WJUtils.cpp_actionstring(WJUtils.ACTION_GET_STORE_NAME, ""));
        // The more-games URL answer is null here, as is the answer to an unknown action.
        assertNull(WJUtils.cpp_actionstring(WJUtils.ACTION_GET_MOREGAME_URL, ""));
        assertNull(WJUtils.cpp_actionstring(999, ""));

        // The exit action finishes the activity once the harness has run.
        WJUtils.cpp_actionvoid(WJUtils.ACTION_EXIT_GAME, "");
        AppHarness.run(100);
        assertTrue(app.isFinishing());
    }
}
