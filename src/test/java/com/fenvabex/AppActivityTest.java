/*
 * Robolectric tests of the main screen's start-up and back key, each launching the app through its
 * splash with AppHarness. They check what start-up leaves behind: the stored banner width, the
 * answers to two cpp_actionstring queries, Chartboost started with a reward video cached, the
 * promo SDK's app id and one more install report to the servers.
 */
package com.fenvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;

import com.fenvabex.sdk.promo.LBPromo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.PromoServers;
import wj.utils.WJChartBoost;
import wj.utils.WJUtils;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startUpMeasuresBannerPreloadsAdsAndStartsTheSdks() throws Exception {
        int installs = PromoServers.count("/user/install");
        AppActivity app = AppHarness.launchApp().get();

        assertEquals(320, app.getSharedPreferences("wjutils_userdatas", Context.MODE_PRIVATE).getInt("bannerWidth", 0));
        assertEquals("N", WJUtils.cpp_actionstring(57, ""));
        assertEquals("1", WJUtils.cpp_actionstring(52, ""));
        assertTrue(WJChartBoost.isStarted());
        assertTrue(WJChartBoost.isRewardVideoCached());
        assertEquals(app.getPackageName(), LBPromo.getInstance().getAppId());
        assertEquals(installs + 1, PromoServers.count("/user/install"));
    }

    @Test
    public void storedBannerSizeSkipsTheMeasuringBanner() throws Exception {
        AppHarness.launchApp();
        // The first launch stores the banner size in preferences, which newProcess does not reset,
        // so the second launch adds no view to the layout.
        AppActivity again = AppHarness.launchApp().get();
        assertEquals(0, again.getLayout().getChildCount());
    }

    @Test
    public void missingChartboostSettingsShowADialogAndLeaveItStopped() throws Exception {
        AppHarness.prepare();
        // The meta-data is edited after prepare, and launchApp's own prepare leaves it as edited.
        AppHarness.metaData().remove("CHART_BOOST_SIGNATURE");
        AppHarness.launchApp();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertFalse(WJChartBoost.isStarted());
    }

    @Test
    public void backClosesTheScreenUnlessAnAdTakesIt() throws Exception {
        AppActivity app = AppHarness.launchApp().get();
        assertTrue(WJChartBoost.showInterstitial(null));
        // The first back press is taken by the Chartboost interstitial on screen; the second, with
        // no ad left, finishes the activity.
        app.onBackPressed();
        assertFalse(app.isFinishing());

        app.onBackPressed();
        assertTrue(app.isFinishing());
    }
}
