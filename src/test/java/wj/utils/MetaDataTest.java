/*
 * Compares the three meta-data readers on one launched app. AppInfoUtils gives the string "null"
 * for a missing key, GDTSplashActivity.getMetaData gives null, and Utils gives an empty string or
 * the caller's default. Values are read at call time, so LEVEL_COUNT, put in after launch, is
 * still seen.
 */
package wj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenvabex.AppActivity;
import com.fenvabex.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lb.moregame.Utils;

@RunWith(RobolectricTestRunner.class)
public class MetaDataTest {
    @Test
    public void eachReaderAnswersAMissingKeyItsOwnWay() throws Exception {
        AppActivity app = AppHarness.launchApp().get();
        AppHarness.metaData().putInt("LEVEL_COUNT", 24);
        assertEquals("1000000001", AppInfoUtils.INST.getMetaDataString(app, "GDT_APP_ID"));
        assertEquals("null", AppInfoUtils.INST.getMetaDataString(app, "NO_SUCH_KEY"));

        // create() alone is enough for getMetaData.
        GDTSplashActivity splash = Robolectric.buildActivity(GDTSplashActivity.class).create().get();
        assertEquals("2000000001", splash.getMetaData("GDT_SPLASH_ID"));
        assertNull(splash.getMetaData("NO_SUCH_KEY"));

        assertEquals("GDT", Utils.getMetaData("UMENG_CHANNEL"));
        // An int value comes back as its decimal string.
        assertEquals("24", Utils.getMetaData("LEVEL_COUNT"));
        assertEquals("", Utils.getMetaData("NO_SUCH_KEY"));
        assertEquals("24", Utils.getMetaDataIntString("LEVEL_COUNT"));
        // getMetaDataIntString yields an empty string when the stored value is a string rather
        // than an int.
        assertEquals("", Utils.getMetaDataIntString("UMENG_CHANNEL"));
        assertEquals(24, Utils.getMetaDataInt("LEVEL_COUNT", 7));
        assertEquals(7, Utils.getMetaDataInt("NO_SUCH_KEY", 7));
    }
}
