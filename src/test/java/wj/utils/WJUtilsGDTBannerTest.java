/*
 * Robolectric tests that drive the GDT banner through the native entry points
 * WJUtils.cpp_actionvoid and cpp_actionstring, and through WJUtilsGDT directly, then check the
 * first child of the activity's layout. Each test launches the app through AppHarness. Where the
 * banner is placed by posted work, AppHarness.run passes time before the checks. Metadata that
 * must hold at launch is set between AppHarness.prepare and launchApp.
 */
package wj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.RelativeLayout;

import com.fenvabex.AppActivity;
import com.fenvabex.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WJUtilsGDTBannerTest {
    /**
     * getChildAt gives null when the layout has no child, which the assertNull checks below rely
     * on.
     */
    private static View banner(AppActivity app) {
        return app.getLayout().getChildAt(0);
    }

    /**
     * The rules array is indexed by verb, and RelativeLayout.TRUE marks an active alignment.
     */
    private static int[] rules(View container) {
        return ((RelativeLayout.LayoutParams) container.getLayoutParams()).getRules();
    }

    @Test
    public void nativeCallsPlaceHideAndRemoveTheBanner() throws Exception {
        AppActivity app = AppHarness.launchApp().get();
        WJUtils.cpp_actionvoid(12, ",-2,-2,0,0,0,0,0");
        AppHarness.run(200);
        View container = banner(app);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(RelativeLayout.TRUE, rules(container)[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(RelativeLayout.TRUE, rules(container)[RelativeLayout.CENTER_HORIZONTAL]);
        // The test expects action 57 to answer Y while a banner exists and action 36 to answer Y
        // while it is visible; after hiding, 36 is N, and 57 turns N only once the banner is
        // removed.
        assertEquals("Y", WJUtils.cpp_actionstring(57, ""));
        assertEquals("Y", WJUtils.cpp_actionstring(36, ""));
        int px = WJUtils.dip2px(app, 50);
        // The size string is the 320 by 50 dp banner in pixels, in braces; at a density of 2 it
        // would read {640,100}.
        assertEquals("{" + WJUtils.dip2px(app, 320) + "," + px + "}", WJUtils.cpp_actionstring(102, ""));

        ((WJUtilsChina) WJUtils.instance).callActionHideBanner();
        AppHarness.run(200);
        // Hiding keeps the container in the layout, only GONE; action 35 below takes it out
        // entirely.
        assertEquals(View.GONE, container.getVisibility());
        assertEquals("N", WJUtils.cpp_actionstring(36, ""));

        WJUtils.cpp_actionvoid(35, "");
        AppHarness.run(200);
        assertEquals(0, app.getLayout().getChildCount());
        assertEquals("N", WJUtils.cpp_actionstring(57, ""));
    }

    @Test
    public void paramsPickEdgeSideAndSize() throws Exception {
        AppActivity app = AppHarness.launchApp().get();
        // These parameters are expected to pin the banner to the top left and let it fill its
        // parent both ways.
        WJUtils.cpp_actionvoid(12, ",5,-1,-1,-1");
        AppHarness.run(200);
        View container = banner(app);
        assertEquals(RelativeLayout.TRUE, rules(container)[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(RelativeLayout.TRUE, rules(container)[RelativeLayout.ALIGN_PARENT_LEFT]);
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, container.getLayoutParams().width);
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, container.getLayoutParams().height);
    }

    @Test
    public void timeLimitHoldsBannersOnlyForGdtBaiduBuildsInsideTheInterval() throws Exception {
        AppActivity app = AppHarness.launchApp().get();
        WJUtilsGDT gdt = (WJUtilsGDT) WJUtils.instance;
        // Clears whatever banner the launch put up, so the next show starts from none.
        gdt.removeBanner();
        // A buildTime one second ago is inside the release interval; with the default channel the
        // banner still shows.
        AppHarness.set(WJUtilsGDT.class, "buildTime", System.currentTimeMillis() - 1000);
        gdt.setOpenTimeCome(true);
        gdt.showBannerBottom();
        assertNotNull(banner(app));

        gdt.removeBanner();
        AppHarness.metaData().putString("FENVABEX_CHANNEL", "BAIDU");
        gdt.showBannerBottom();
        assertNull(banner(app));

        // A buildTime one second older than TIMEINTERVAL_RELEASE ends the hold, even for BAIDU.
        AppHarness.set(WJUtilsGDT.class, "buildTime", System.currentTimeMillis() - WJUtilsGDT.TIMEINTERVAL_RELEASE - 1000);
        gdt.showBannerBottom();
        assertNotNull(banner(app));
    }

    @Test
    public void bannerRemovedBeforeItsNoFillArrivesIsNotReloaded() throws Exception {
        AppHarness.prepare();
        AppHarness.metaData().putString("GDT_APP_ID", "");
        AppActivity app = AppHarness.launchApp().get();
        WJUtilsGDT gdt = (WJUtilsGDT) WJUtils.instance;
        // The measuring banner of the start has had its no-fill and waits to retry.
        gdt.removeBanner();
        AppHarness.run(6000);
        // A new banner's load is still in flight when it goes.
        gdt.showBannerBottom();
        gdt.removeBanner();
        // Had the removed banner's no-fill started a reload, a view would be back in the layout
        // after this wait.
        AppHarness.run(6000);
        assertEquals(0, app.getLayout().getChildCount());
    }

    @Test
    public void placeholderBannerIdKeepsBannersOff() throws Exception {
        AppHarness.prepare();
        // With the placeholder id, the show action below adds no view at all.
        AppHarness.metaData().putString("GDT_BANNER_ID", "****");
        AppActivity app = AppHarness.launchApp().get();
        WJUtils.cpp_actionvoid(12, ",-2,-2,0,0,0,0,0");
        AppHarness.run(200);
        assertNull(banner(app));
    }
}
