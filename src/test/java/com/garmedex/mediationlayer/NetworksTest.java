/*
 * Starts the mediation from one config that lists every network under each ad type it serves, then
 * checks all 16 providers through their provider classes and the SDK stubs. init formats the
 * config, initializes GarmeDexMediation and gathers the providers of its four adapters. The first
 * test shows each loaded provider in turn and sorts the events the harness records. The second
 * gives every id an empty value and expects each load to fail. tearDown stops the harness after
 * each test.
 */
package com.garmedex.mediationlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.providers.BannerProvider;
import com.garmedex.mediationlayer.providers.base.Provider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** Each network's providers load and show through their SDK; an unset id fails the load. */
@RunWith(RobolectricTestRunner.class)
public class NetworksTest {

    /**
     * A String.format template. %1$s is ENTRY, %2$s is the id or key that each network reads under
     * its own field name, and %3$s is the placement of the one rewarded entry that takes it apart
     * from the key. The entries count 3 banner, 4 interstitial, 3 video and 6 rewarded, 16 in all.
     */
    static final String CONFIG = """
            {"directMode": true, "loops": 1,
             "banner": [%1$s"network": 1002, "id": "%2$s"}, %1$s"network": 1009, "placementId": "%2$s"}, %1$s"network": 1013, "appId": "%2$s"}],
             "interstitial": [%1$s"network": 1002, "id": "%2$s"}, %1$s"network": 1009, "placementId": "%2$s"},
                              %1$s"network": 1013, "appId": "%2$s"}, %1$s"network": 1017, "appId": "%2$s"}],
             "video": [%1$s"network": 1004, "id": "%2$s", "placementId": "video"}, %1$s"network": 1005, "appId": "%2$s", "placementId": "vg-video"},
                       %1$s"network": 1008, "sdk_key": "%2$s"}],
             "rewarded": [%1$s"network": 1002, "id": "%2$s"}, %1$s"network": 1004, "id": "%2$s", "placementId": "rewardedVideo"},
                          %1$s"network": 1005, "appId": "%2$s", "placementId": "vg-rewarded"}, %1$s"network": 1012, "id": "%2$s", "placementId": "%3$s"},
                          %1$s"network": 1013, "appId": "%2$s"}, %1$s"network": 1017, "appId": "%2$s"}]}
            """;
    /**
     * Opens each entry with its brace, so that %1$s followed by "network": 1002, ...} forms a
     * whole object, and gives every entry a floor of 0.1 and no premium format.
     */
    static final String ENTRY = "{\"floor\": \"0.1\", \"max_attempts\": \"0\", \"premium_format\": \"false\", ";

    private Harness harness;

    @After
    public void tearDown() throws Exception {
        harness.stop();
    }

    /**
     * Fails the test unless the mediation initializes and all 16 entries become providers. The
     * list keeps the adapter order banner, interstitial, video, rewarded.
     */
    private List<Provider> init(String key, String inmobiPlacement, Activity activity) throws Exception {
        harness = Harness.start("networks-app", String.format(CONFIG, ENTRY, key, inmobiPlacement));
        assertTrue(harness.init(activity, "networks-app"));
        final List<Provider> providers = new ArrayList<>();
        for (String adapter : new String[]{"bannerMediationAdapter", "interstitialMediationAdapter",
                "videoMediationAdapter", "rewardedMediationAdapter"}) {
            providers.addAll(((MediationAdapter) Harness.get(GarmeDexMediation.INSTANCE, adapter)).getProviders());
        }
        assertEquals(16, providers.size());
        return providers;
    }

    @Test
    public void everyNetworkLoadsAndShows() throws Exception {
        final Activity activity = Harness.activity();
        final GarmeDexMediationBannerView bannerView = new GarmeDexMediationBannerView(activity);
        activity.setContentView(bannerView);
        // Sorted sets, so the asserted strings depend neither on the order of shows nor on
        // repeated events.
        final Set<String> shown = new TreeSet<>();
        final Set<String> ended = new TreeSet<>();
        final List<Provider> providers = init("key", "1234", activity);
        // A one-element array so that the listener below can read which provider is being shown;
        // the loop sets it before each show.
        final Provider[] showing = new Provider[1];
        final List<String> spentButLoaded = new ArrayList<>();
        GarmeDexMediation.INSTANCE.addListener(new GarmeDexMediationListener() {
            @Override
            public void onClose(MediationType type, String reason, String name) {
                onEnd();
            }

            @Override
            public void onReward(MediationType type, String reason, String name) {
                onEnd();
            }

            private void onEnd() {
                // Runs when the current show's close or reward is told. A provider that still
                // counts as loaded at that point has not marked its ad as spent.
                if (showing[0].isLoaded()) {
                    spentButLoaded.add(showing[0].getType() + " " + showing[0].getName());
                }
            }
        });
        for (Provider provider : providers) {
            showing[0] = provider;
            assertTrue(provider.getName() + " " + provider.getType(), provider.isLoaded());
            // Cleared for each show, so only this provider's events are scanned below.
            harness.events.clear();
            if (provider instanceof BannerProvider) {
                assertTrue(((BannerProvider) provider).show(bannerView, "n"));
            } else {
                assertTrue(provider.show(activity, "n"));
            }
            Harness.settle();
            for (String event : harness.events) {
                if (event.startsWith("onShow " + provider.getType() + " ")) {
                    // The third field of an onShow event is the network name: "onShow BANNER Admob
                    // n 320x50" gives "BANNER Admob".
                    shown.add(provider.getType() + " " + event.split(" ")[2]);
                } else if (event.matches("on(Close|Reward) " + provider.getType() + " .*")) {
                    ended.add(event);
                }
            }
        }
        assertEquals("[BANNER Admob, BANNER Facebook, BANNER StartApp, INTERSTITIAL Admob, INTERSTITIAL Facebook, "
                + "INTERSTITIAL Ironsource, INTERSTITIAL StartApp, REWARDED_VIDEO Admob, REWARDED_VIDEO Inmobi, "
                + "REWARDED_VIDEO Ironsource, REWARDED_VIDEO StartApp, REWARDED_VIDEO UnityAds, REWARDED_VIDEO Vungle, "
                + "VIDEO Applovin, VIDEO UnityAds, VIDEO Vungle]", shown.toString());
        // Every interstitial and video reports its close, every rewarded view its reward, with the show's extra.
        assertEquals("[onClose INTERSTITIAL Admob n, onClose INTERSTITIAL Facebook n, onClose INTERSTITIAL Ironsource n, "
                + "onClose INTERSTITIAL StartApp n, onClose VIDEO Applovin n, onClose VIDEO UnityAds n, onClose VIDEO Vungle n, "
                + "onReward REWARDED_VIDEO Admob n, onReward REWARDED_VIDEO Inmobi n, onReward REWARDED_VIDEO Ironsource n, "
                + "onReward REWARDED_VIDEO StartApp n, onReward REWARDED_VIDEO UnityAds n, onReward REWARDED_VIDEO Vungle n]",
                ended.toString());
        // A shown ad is spent: when its close or reward is told, it no longer counts as loaded.
        assertEquals(List.of(), spentButLoaded);
    }

    @Test
    public void anUnsetIdFailsTheLoad() throws Exception {
        // With an empty key every id is blank and the Inmobi placement is "0". Each provider must
        // have tried a load (currentAttempt above zero) and still not be loaded, and no ad type
        // may report a load.
        for (Provider provider : init("", "0", Harness.activity())) {
            assertFalse(provider.getName() + " " + provider.getType(), provider.isLoaded());
            assertTrue(provider.getName() + " " + provider.getType(), provider.currentAttempt > 0);
        }
        assertFalse(harness.events.stream().anyMatch(e -> e.startsWith("onMediationTypeLoad")));
    }
}
