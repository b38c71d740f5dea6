/*
 * Checks the start reports LBStatistics sends to PromoServers and the report interval it takes
 * from the answer. The first launch posts /user/install, later launches post /user/active, and a
 * failed exchange leaves the interval at 30.
 */
package com.fenvabex.sdk.promo.stat;

import static org.junit.Assert.assertEquals;

import com.fenvabex.AppActivity;
import com.fenvabex.AppHarness;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.PromoServers;

@RunWith(RobolectricTestRunner.class)
public class LBStatisticsTest {
    @Test
    public void firstStartSendsInstallLaterStartsActiveAndTheAnswerSetsTheInterval() throws Exception {
        int installs = PromoServers.count("/user/install");
        int actives = PromoServers.count("/user/active");
        AppHarness.launchApp();
        assertEquals(installs + 1, PromoServers.count("/user/install"));
        assertEquals(actives, PromoServers.count("/user/active"));
        // The 45 comes from the server's answer to the install post.
        assertEquals(45, LBStatistics.getIntervalTime());
        // The posted body carries the app id and the google channel.
        JSONObject sent = new JSONObject(PromoServers.lastBody("/user/install"));
        assertEquals("com.meldanex.candysupermarket", sent.getString("appId"));
        assertEquals("google", sent.getString("channel"));

        AppHarness.launchApp();
        assertEquals(installs + 1, PromoServers.count("/user/install"));
        assertEquals(actives + 1, PromoServers.count("/user/active"));
    }

    @Test
    public void aFailedExchangeKeepsTheDefaultInterval() throws Exception {
        // prepare() is used instead of launchApp(), so the proxy port is changed before the
        // activity starts reporting.
        AppHarness.prepare();
        System.setProperty("http.proxyPort", "1");
        try {
            Robolectric.buildActivity(AppActivity.class).setup();
            AppHarness.run(1000);
            assertEquals(30, LBStatistics.getIntervalTime());
        } finally {
            // Runs whether or not the asserts pass, so later tests get PromoServers back.
            PromoServers.start();
        }
    }
}
