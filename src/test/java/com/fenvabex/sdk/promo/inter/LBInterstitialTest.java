/*
 * Drives LBPromo.showInterstitial over the campaigns loaded at launch and checks which campaign
 * shows, how shows are split between images, and what each dialog button starts. campaign(id)
 * returns the live campaign objects, so a test can change wait times or frequency before a show.
 * install() registers a package with the shadow package manager so that app counts as installed.
 */
package com.fenvabex.sdk.promo.inter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.fenvabex.AppActivity;
import com.fenvabex.AppHarness;
import com.fenvabex.lbpromosdk.R;
import com.fenvabex.sdk.promo.LBPromo;
import com.fenvabex.sdk.promo.inter.LBInterData.InterstitialCampaignInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LBInterstitialTest {
    private static InterstitialCampaignInfo campaign(int id) {
        return LBInterDataCenter.getInstance().getCurrentData().findInterstitialCampaignById(id);
    }

    private static void install(Activity activity, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void showsTheFirstCampaignAndItsDownloadButtonOpensTheStore() throws Exception {
        AppActivity app = AppHarness.launchApp().get();
        // A show counts against the image and pushes the campaign's wait time more than nine
        // minutes ahead, so the campaign is skipped for a while.
        assertTrue(LBPromo.getInstance().showInterstitial());
        assertEquals(1, campaign(101).getImageList().get(0).getShowCount());
        assertTrue(campaign(101).getWaitTime() > System.currentTimeMillis() + 9 * 60 * 1000);

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.lbpromo_download_button).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The store link opens with ACTION_VIEW and no target package, so any app that handles
        // market links may take it; the dialog closes after the click.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.cookieshop", intent.getDataString());
        assertNull(intent.getPackage());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void installedAndWaitingCampaignsAreSkipped() throws Exception {
        AppActivity app = AppHarness.launchApp().get();
        // Campaign 101's app is installed, 102 waits a minute and 103 gets a frequency, which
        // leaves 103 as the only one to show.
        install(app, "com.example.cookieshop");
        campaign(102).setWaitTime(System.currentTimeMillis() + 60000);
        campaign(103).setCampaignFrequency(50000);
        assertTrue(LBPromo.getInstance().showInterstitial());
        assertEquals(1, campaign(103).getImageList().get(0).getShowCount());

        // Once 103 has shown, none of the three is eligible, so nothing shows.
        assertFalse(LBPromo.getInstance().showInterstitial());
    }

    @Test
    public void imagesShareShowsByTheirPercentage() throws Exception {
        AppHarness.launchApp();
        InterstitialCampaignInfo cookieShop = campaign(101);
        for (int i = 0; i < 10; i++) {
            // Clearing the wait keeps 101 eligible; otherwise only the first of the ten shows
            // would land on it.
            cookieShop.setWaitTime(0);
            assertTrue(LBPromo.getInstance().showInterstitial());
        }
        // Ten shows split 7 to 3 between the two images, following their percentages in the served
        // data.
        assertEquals(7, cookieShop.getImageList().get(0).getShowCount());
        assertEquals(3, cookieShop.getImageList().get(1).getShowCount());
    }

    @Test
    public void imageRunsAnInstalledAppAndCloseOnlyCloses() throws Exception {
        AppActivity app = AppHarness.launchApp().get();
        assertTrue(LBPromo.getInstance().showInterstitial());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Close dismisses the dialog without starting any activity.
        dialog.findViewById(R.id.lbpromo_close_button).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // 101 now waits, so this show is the next campaign. Its app is installed only after the
        // dialog opened, yet the image click still launches it, so installation is checked at
        // click time.
        assertTrue(LBPromo.getInstance().showInterstitial());
        install(app, "com.example.icecreamtruck");
        ShadowDialog.getLatestDialog().findViewById(R.id.lbpromo_image).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.icecreamtruck.MainActivity", intent.getComponent().getClassName());
    }

    @Test
    public void marketLinksOfAHuaweiAppGoToHuaweisStore() throws Exception {
        AppActivity app = AppHarness.launchApp().get();
        // Restarting with a package ending in .huawei and the huawei channel makes the download
        // button target the com.huawei.appmarket package.
        LBPromo.getInstance().start(app, "com.meldanex.candysupermarket.huawei", "huawei");
        assertTrue(LBPromo.getInstance().showInterstitial());
        ShadowDialog.getLatestDialog().findViewById(R.id.lbpromo_download_button).performClick();
        assertEquals("com.huawei.appmarket", shadowOf(app).getNextStartedActivity().getPackage());
    }
}
