/*
 * Robolectric tests of the promo SDK's common server parameters and device id. Each test runs
 * after a full app launch, so LBPromo holds the app id and channel. The SIM operator is set so
 * that mnc has a known value.
 */
package com.fenvabex.sdk.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.fenvabex.AppActivity;
import com.fenvabex.AppHarness;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PromoServers;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test
    public void serverParamsDescribeTheAppAndDevice() throws Exception {
        AppActivity app = AppHarness.launchApp().get();
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator("46001");
        String size = app.getWindowManager().getDefaultDisplay().getWidth() + "x" + app.getWindowManager().getDefaultDisplay().getHeight();
        // In the URL the model's spaces become %20; in the POST body below they become +.
        String common = "platform=googleplay&devicetype=" + Build.MODEL.replaceAll(" ", "%20") + "&udid=" + Build.SERIAL
                + "&appid=com.meldanex.candysupermarket&channel=google&orientation=portrait&resolution=" + size
                + "&os=" + Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE + "&version=1&mnc=46001";
        assertEquals("http://h/p?" + common, Utils.buildServerUrlCommonParams("http://h/p").toString());
        // A URL that already has a query gets the common params after an ampersand instead of a
        // question mark.
        assertEquals("http://h/p?a=1&" + common, Utils.buildServerUrlCommonParams("http://h/p?a=1").toString());

        Request<String> request = NoHttp.createStringRequest("http://promo.example/params", RequestMethod.POST);
        Utils.buildServerRequestCommonParams(request);
        NoHttp.startRequestSync(request);
        String sent = PromoServers.lastBody("/params");
        // The body's key is appId, not the URL's appid, and only its start and end are checked.
        assertTrue(sent, sent.startsWith("devicetype=" + Build.MODEL.replaceAll(" ", "+") + "&udid=" + Build.SERIAL
                + "&appId=com.meldanex.candysupermarket&channel=google&orientation=portrait"));
        assertTrue(sent, sent.endsWith("&version=1&mnc=46001"));
    }

    @Test
    public void deviceIdFallsBackToTheSerial() throws Exception {
        AppActivity app = AppHarness.launchApp().get();
        // With no device id from the telephony manager the serial is returned; once one is set, it
        // is used instead.
        assertEquals(Build.SERIAL, Utils.getDeviceId());
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
        assertEquals("861234567890123", Utils.getDeviceId());
    }
}
