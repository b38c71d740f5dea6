/*
 * Robolectric tests of how the main screen and the ad SDKs follow pause, resume, stop and start.
 * They drive the activity through its controller and step the clock with AppHarness.run. They
 * check the splash cover added on resume, the interstitial after a long absence, image loads
 * cancelled by a pause, and Chartboost caching its ad again after a restart.
 */
package com.fenvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.chartboost.sdk.Chartboost;
import com.fenvabex.sdk.promo.LBPromo;
import com.fenvabex.sdk.promo.inter.LBInterDataCenter;
import com.meldanex.candysupermarket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import wj.utils.WJChartBoost;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    /**
     * The view added last to the layout, which is where onResume puts the cover.
     */
    private static View top(AppActivity app) {
        return app.getLayout().getChildAt(app.getLayout().getChildCount() - 1);
    }

    @Test
    public void resumeCoversTheScreenAndALongAbsenceShowsAnAd() throws Exception {
        ActivityController<AppActivity> controller = AppHarness.launchApp();
        AppActivity app = controller.get();
        int dialogs = ShadowDialog.getShownDialogs().size();
        // An immediate pause and resume are well under 30000 ms, so no dialog appears once the
        // 1000 ms cover is removed.
        controller.pause().resume();
        View cover = top(app);
        assertEquals(R.drawable.splash, shadowOf(((ImageView) cover).getDrawable()).getCreatedFromResId());
        AppHarness.run(1100);
        assertNull(cover.getParent());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        controller.pause();
        // 31000 ms away passes the 30000 ms threshold, so removing the cover asks for an
        // interstitial, seen as one more dialog.
        AppHarness.run(31000);
        controller.resume();
        AppHarness.run(1100);
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void pauseCancelsTheImageLoadsInFlight() throws Exception {
        AppHarness.prepare();
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
        boolean[] paused = {false};
        // Runs before the interstitial's own callback; the pause it posts comes before any image answer.
        LBInterDataCenter.getInstance().addUpdateCallback((data, fromCache) -> {
            if (!paused[0]) {
                paused[0] = true;
                new Handler(Looper.getMainLooper()).post(controller::pause);
            }
        });
        controller.setup();
        AppHarness.waitFor(() -> paused[0]);
        AppHarness.run(1000);
        // The pause cancelled the image requests, so no bitmap is cached and no campaign can show.
        assertFalse(LBPromo.getInstance().showInterstitial());

        // Resume requests the ad data again; its update loads the images, after which a show
        // succeeds.
        controller.resume();
        AppHarness.run(1000);
        assertTrue(LBPromo.getInstance().showInterstitial());
    }

    @Test
    public void restartCachesTheUsedChartboostAdAgain() throws Exception {
        ActivityController<AppActivity> controller = AppHarness.launchApp();
        assertTrue(WJChartBoost.showInterstitial(null));
        controller.get().onBackPressed();
        assertFalse(Chartboost.hasInterstitial("Default"));
        // The stop and start cycle caches the ad that the show used up.
        controller.pause().stop().start().resume();
        assertTrue(Chartboost.hasInterstitial("Default"));
    }
}
