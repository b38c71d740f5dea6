/*
 * Checks the helpers in lb.moregame.Utils after the game's launch has called init. It covers the
 * stored activity, app id and platform, message dialogs split on '|', market links, shared
 * preference counters, the device id fallback chain, and the OS and operator strings. Each test
 * launches the app first so that Utils has been initialised.
 */
package lb.moregame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.fenvabex.AppActivity;
import com.fenvabex.AppHarness;
import com.fenvabex.sdk.moregame.LBMoreGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test
    public void initHoldsWhatTheGameGaveIt() throws Exception {
        AppActivity app = AppHarness.launchApp().get();
        assertEquals(app, Utils.getActivity());
        assertEquals(app.getPackageName(), Utils.getThisAppId());
        assertEquals("google", Utils.getPlatformStoreName());
        assertEquals("GooglePlay", Utils.getPlatformString());
        // A later init replaces the platform, and the Amazon value reads back as "Amazon".
        Utils.init(app, null, "id", LBMoreGame.Platform.Amazon, "amazon");
        assertEquals("Amazon", Utils.getPlatformString());
    }

    @Test
    public void dialogsLinksAndPreferences() throws Exception {
        AppActivity app = AppHarness.launchApp().get();
        // Text before the first '|' is the title and the next part is the message; anything after
        // that is dropped.
        Utils.showMsgDialog("Sale|Half price today|ignored");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sale", shadowOf(dialog).getTitle().toString());
        assertEquals("Half price today", shadowOf(dialog).getMessage().toString());
        // Without a '|' the title is empty and the whole text is the message.
        Utils.showMsgDialog("Just a note");
        assertEquals("", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("Just a note", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        Utils.openURL("market://details?id=com.example.cookieshop");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.example.cookieshop", intent.getDataString());
        // The link opens with no target package.
        assertNull(intent.getPackage());

        // A missing string key reads as an empty string, not null.
        assertEquals("", Utils.readSharedPreferences("name"));
        Utils.addSharedPreferencesInt("plays", 2);
        // Each call adds to the stored value: 0 + 2 + 3 = 5.
        Utils.addSharedPreferencesInt("plays", 3);
        assertEquals(5, Utils.readSharedPreferencesInt("plays", 0));
    }

    @Test
    public void udidWithoutAndroidIdFallsBackToSerialThenMac() throws Exception {
        AppActivity app = AppHarness.launchApp().get();
        // Build.SERIAL is a static field, so it is saved here and put back at the end for later
        // tests.
        String serial = Build.SERIAL;
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "SER123");
        // A non-empty serial is returned as the id unchanged.
        assertEquals("SER123", Utils.getUDID());

        // With the serial empty, the id is derived by Utils from the Wi-Fi MAC address set below,
        // giving the fixed string asserted.
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("AA:BB:CC:DD:EE:FF");
        shadowOf(app.getApplicationContext().getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        assertEquals("1bac77b2c94d3cee1ec9632be651c3b68f7a78bc", Utils.getUDID());
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", serial);
    }

    @Test
    public void deviceDescription() throws Exception {
        AppActivity app = AppHarness.launchApp().get();
        // The OS version is the SDK level and the release name joined by a comma.
        assertEquals(Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE, Utils.getOSVersion());
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator("46001");
        // The MNC is the SIM operator string exactly as set.
        assertEquals("46001", Utils.getMNC());
    }
}
