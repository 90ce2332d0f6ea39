/*
 * Checks how an ad adapter walks its networks, with each test reading the loads back from the
 * analytics records the server keeps. Each test serves a config, inits the mediation through
 * Harness, and then inspects one of three things: the adapter it reaches by reflection, that
 * adapter's providers in config order, or the recorded loads. Harness.stop in tearDown resets the
 * singletons, so providers and attempt counters never carry over from one test to the next.
 */
package com.garmedex.mediationlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.providers.base.Provider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** How directMode, loops, rnd and max_attempts steer the loads of an adapter. */
@RunWith(RobolectricTestRunner.class)
public class AdapterRulesTest {

    /** Admob fails (no id), then Facebook and StartApp would load. */
    static final String CONFIG = """
            {"directMode": %s, "loops": %s, "rnd": {"interstitial": %s},
             "interstitial": [{"network": 1002, "floor": "0.5", "max_attempts": "0", "premium_format": "false", "id": ""},
                              {"network": 1009, "floor": "0.4", "max_attempts": "0", "premium_format": "false", "placementId": "fb-inter"},
                              {"network": 1013, "floor": "0.3", "max_attempts": "0", "premium_format": "false", "appId": "sa-app"}]}
            """;

    private Harness harness;
    private Activity activity;

    /**
     * Fills the three placeholders of CONFIG in order, so init(false, 1, true) serves
     * "directMode": false, "loops": 1 and "rnd": {"interstitial": true}. The adapter comes from a
     * private field, so renaming that field breaks every test that uses this method.
     */
    private MediationAdapter init(boolean directMode, int loops, boolean rnd) throws Exception {
        harness = Harness.start("rules-app", String.format(CONFIG, directMode, loops, rnd));
        activity = Harness.activity();
        assertTrue(harness.init(activity, "rules-app"));
        return (MediationAdapter) Harness.get(GarmeDexMediation.INSTANCE, "interstitialMediationAdapter");
    }

    @After
    public void tearDown() throws Exception {
        harness.stop();
    }

    private List<String> loads() {
        final List<String> loads = new ArrayList<>();
        for (String record : harness.records("analytics")) {
            // A record holding "event":"REQUEST_FAILED","network":1002 becomes "1002
            // REQUEST_FAILED". A record without that event-then-network shape is kept whole,
            // because replaceAll leaves unmatched text unchanged.
            loads.add(record.replaceAll(".*\"event\":\"(\\w+)\",\"network\":(\\d+).*", "$2 $1"));
        }
        return loads;
    }

    @Test
    public void waterfallGoesOnOnlyAfterAFailureAndStopsAtTheFirstLoad() throws Exception {
        final MediationAdapter adapter = init(false, 1, false);
        // Waiting for two records and then settling gives any third load time to be recorded, so a
        // load of the last network after the success would show up as an extra entry below.
        assertTrue(Harness.until(() -> loads().size() == 2));
        Harness.settle();
        assertEquals(List.of("1002 REQUEST_FAILED", "1009 REQUEST_SUCCESSFUL"), loads());
        assertFalse(adapter.getProviders().get(2).isLoaded());
    }

    @Test
    public void directModeLoadsEveryNetworkAtOnce() throws Exception {
        final MediationAdapter adapter = init(true, 1, false);
        // With directMode true, the later networks are loaded as soon as init returns, without
        // waiting for the first one to fail.
        assertTrue(adapter.getProviders().get(1).isLoaded());
        assertTrue(adapter.getProviders().get(2).isLoaded());
    }

    @Test
    public void loopsRepeatTheWaterfallWhileNothingLoads() throws Exception {
        harness = Harness.start("rules-app", """
                {"loops": 3, "interstitial": [{"network": 1002, "floor": "0.5", "max_attempts": "0", "premium_format": "false", "id": ""}]}
                """);
        assertTrue(harness.init(Harness.activity(), "rules-app"));
        assertTrue(Harness.until(() -> loads().size() == 3));
        Harness.settle();
        assertEquals(List.of("1002 REQUEST_FAILED", "1002 REQUEST_FAILED", "1002 REQUEST_FAILED"), loads());
    }

    @Test
    public void failedLoadsCountUpToMaxAttemptsAfterWhichALoadIsRefused() throws Exception {
        harness = Harness.start("rules-app", """
                {"loops": 2, "banner": [{"network": 1002, "floor": "0.5", "max_attempts": "2", "premium_format": "false", "id": ""}]}
                """);
        activity = Harness.activity();
        assertTrue(harness.init(activity, "rules-app"));
        final MediationAdapter adapter = (MediationAdapter) Harness.get(GarmeDexMediation.INSTANCE, "bannerMediationAdapter");
        final Provider admob = adapter.getProviders().get(0);
        // Each of the two loops ran one failed load, so the counter stands at 2, equal to
        // max_attempts.
        assertEquals(2, admob.currentAttempt);

        // The network now has an ad for it, but two failures used up its attempts.
        admob.getConfig().getConfig().put("id", "ad-banner");
        adapter.retry(activity);
        Harness.settle();
        assertFalse(admob.isLoaded());
        assertEquals(4, admob.currentAttempt);  // refused in both loops

        // Setting max_attempts to "0" lifts the limit, so the next retry loads and the counter
        // drops back to 0.
        admob.getConfig().getConfig().put("max_attempts", "0");
        adapter.retry(activity);
        Harness.settle();
        assertTrue(admob.isLoaded());
        assertEquals(0, admob.currentAttempt);
    }

    @Test
    public void aNetworkWithoutMaxAttemptsHasNoLimit() throws Exception {
        harness = Harness.start("rules-app", """
                {"banner": [{"network": 1002, "floor": "0.5", "premium_format": "false", "id": "ad-banner"}]}
                """);
        assertTrue(harness.init(Harness.activity(), "rules-app"));
        // An entry without max_attempts still loads.
        assertTrue(GarmeDexMediation.INSTANCE.isAdTypeLoaded(MediationType.BANNER));
    }

    @Test
    public void rndChangesTheOrderOfTheNetworks() throws Exception {
        final MediationAdapter adapter = init(false, 1, true);
        boolean reordered = false;
        // Up to 30 retries give the shuffle many chances to put a network other than 1002 first,
        // since a single reshuffle may keep the old order. getName returns the network number as
        // an int, which is why != works here.
        for (int i = 0; i < 30 && !reordered; i++) {
            adapter.retry(activity);
            reordered = adapter.getProviders().get(0).getName() != 1002;
        }
        assertTrue(reordered);
    }
}
