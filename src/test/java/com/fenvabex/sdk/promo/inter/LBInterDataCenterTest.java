/*
 * Checks how LBInterDataCenter loads interstitial campaign data from the PromoServers campaigns
 * path, orders it, caches it across processes, rejects bad answers and refetches images when their
 * version changes. Tests that watch updates call listen() first, so the callback appends each
 * (data, fromCache) pair to updates. update() then serves a body, triggers one fetch, runs the
 * harness and returns the newest parsed data, or null when no callback arrived.
 */
package com.fenvabex.sdk.promo.inter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fenvabex.AppHarness;
import com.fenvabex.sdk.promo.inter.LBInterData.InterstitialCampaignInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.PromoServers;

@RunWith(RobolectricTestRunner.class)
public class LBInterDataCenterTest {
    private static final String URL = "http://promo.example" + PromoServers.CAMPAIGNS_PATH;

    /**
     * Each entry is {data, fromCache} as passed to the update callback; the list stays empty
     * unless listen() ran in this test.
     */
    private final List<Object[]> updates = new ArrayList<>();

    /** Serves the json as the campaigns, runs one update and returns what it parsed (null: no callback). */
    private LBInterData update(String json) throws Exception {
        PromoServers.setCampaigns(json);
        // Taken before the fetch so that, when no callback arrives, the result is null rather than
        // the data from an earlier update.
        int before = updates.size();
        LBInterDataCenter.getInstance().updateAdData(URL);
        // Lets the harness run for 1000 so the fetch and its callback finish before the list size
        // is compared.
        AppHarness.run(1000);
        return updates.size() > before ? (LBInterData) updates.get(updates.size() - 1)[0] : null;
    }

    private void listen() {
        LBInterDataCenter.getInstance().addUpdateCallback((data, fromCache) -> updates.add(new Object[] {data, fromCache}));
    }

    private static String campaign(String fields) {
        // Extra fields must begin with a comma; passing ,"priority":5 gives campaign id 1 a
        // priority of 5.
        return "{\"id\":1,\"appId\":\"com.example.a\",\"tableImages\":[]" + fields + "}";
    }

    private static String answer(int act, String... campaigns) {
        // Wraps the campaigns in the answer shape the data center parses: act, then a message with
        // an id and the ad array.
        return "{\"act\":" + act + ",\"message\":{\"id\":\"r\",\"ad\":[" + String.join(",", campaigns) + "]}}";
    }

    @Test
    public void campaignsArriveSortedAndAreReadFromTheCacheOnTheNextStart() throws Exception {
        AppHarness.launchApp();
        LBInterData data = LBInterDataCenter.getInstance().getCurrentData();
        // Launch loads the served campaigns: three of them, ordered so that id 101 comes first and
        // 103 last.
        assertEquals("standin-record-1", data.getRecordId());
        assertEquals(3, data.getInterstitialCampaignList().size());
        assertEquals(101, data.getInterstitialCampaignList().get(0).getCampaignId());
        assertEquals(103, data.getInterstitialCampaignList().get(2).getCampaignId());

        // Counted before the restart, so the assert below shows the new process rebuilt its three
        // campaigns from the cache without asking the server again.
        int requests = PromoServers.count(PromoServers.CAMPAIGNS_PATH);
        AppHarness.newProcess();
        assertEquals(3, LBInterDataCenter.getInstance().getCurrentData().getInterstitialCampaignList().size());
        assertEquals(requests, PromoServers.count(PromoServers.CAMPAIGNS_PATH));
    }

    @Test
    public void unchangedDataComesFromTheCacheAsTheSameObject() throws Exception {
        AppHarness.launchApp();
        listen();
        LBInterData current = LBInterDataCenter.getInstance().getCurrentData();
        // The same bytes the server gave at launch; an unchanged body must return the current
        // object and be flagged as coming from the cache.
        String file = new String(Files.readAllBytes(PromoServers.DATA.toPath().resolve("campaigns.json")));
        assertSame(current, update(file));
        assertEquals(true, updates.get(0)[1]);
    }

    @Test
    public void parseRules() throws Exception {
        AppHarness.launchApp();
        listen();
        // With act 1 the answer is accepted but yields no campaigns, even though one is listed.
        assertTrue(update(answer(1, campaign(""))).getInterstitialCampaignList().isEmpty());
        // An empty body produces no callback at all.
        assertNull(update(""));

        LBInterData kept = LBInterDataCenter.getInstance().getCurrentData();
        // The second campaign has no appId, so the whole answer is dropped: no callback, and the
        // data held before stays current.
        assertNull(update(answer(0, campaign(",\"priority\":5"), "{\"id\":3,\"tableImages\":[]}")));
        assertSame(kept, LBInterDataCenter.getInstance().getCurrentData());

        // Priorities 5 and 2 come back with 2 first, so campaigns are ordered by ascending
        // priority.
        LBInterData data = update(answer(0, campaign(",\"priority\":5"), campaign(",\"priority\":2")));
        assertEquals(2, data.getInterstitialCampaignList().get(0).getCampaignPriority());

        data = update(answer(0, "{\"id\":1,\"appId\":\"com.example.a\",\"tableImages\":[{\"id\":1,\"percentage\":50,"
                + "\"portraitUrl\":\"http://x/p.png\",\"landscapeVersion\":2}]}"));
        InterstitialCampaignInfo.ImageInfo image = data.getInterstitialCampaignList().get(0).getImageList().get(0);
        assertNull(image.getPortraitImage());
        assertNull(image.getLandscapeImage());
    }

    @Test
    public void aNewImageVersionFetchesThatImageAgain() throws Exception {
        AppHarness.launchApp();
        int promo1 = PromoServers.count("/img/promo1.png");
        int promo4 = PromoServers.count("/img/promo4.png");
        String file = new String(Files.readAllBytes(PromoServers.DATA.toPath().resolve("campaigns.json")));
        // The replace only matches the exact spacing in campaigns.json; if that text changes,
        // nothing is replaced and the request counts stay the same.
        update(file.replace("promo1.png\", \"landscapeVersion\": 1", "promo1.png\", \"landscapeVersion\": 2"));
        // Only the image whose version went from 1 to 2 is fetched again, while promo4 keeps its
        // count.
        assertEquals(promo1 + 1, PromoServers.count("/img/promo1.png"));
        assertEquals(promo4, PromoServers.count("/img/promo4.png"));
    }
}
