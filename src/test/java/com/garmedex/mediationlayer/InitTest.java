/*
 * Covers init from outside the library. Placements are sent to the server, and the config comes
 * either from the server or, once it is stopped, from a copy kept on the device. onInit reports
 * the outcome. Each test starts its own server through Harness and reads its records, except the
 * argument test, which needs no server.
 */
package com.garmedex.mediationlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** init: placements, config from the server or the stored copy, adapters set up, onInit. */
@RunWith(RobolectricTestRunner.class)
public class InitTest {

    static final String CONFIG = """
            {"gdpr": false, "loops": 1,
             "interstitial": [{"network": 1009, "floor": "0.2", "max_attempts": "0", "premium_format": "false", "placementId": "fb-inter"}]}
            """;

    private Harness harness;

    @After
    public void tearDown() throws Exception {
        // nullActivityAndEmptyAppIdAreRefused starts no server and leaves harness null.
        if (harness != null) {
            harness.stop();
        }
    }

    @Test
    public void initSendsPlacementsFetchesConfigAndLoads() throws Exception {
        harness = Harness.start("init-app", CONFIG);
        GarmeDexMediation.INSTANCE.setInterstitialAdPlacements(new ArrayList<>(Arrays.asList("level_end")));
        // Nothing is loaded before init, so the true result later on comes from this init.
        assertFalse(GarmeDexMediation.INSTANCE.isAdTypeLoaded(MediationType.INTERSTITIAL));

        assertTrue(harness.init(Harness.activity(), "init-app"));

        // The placements set before init reach the server as a JSON list per type.
        assertTrue(harness.records("placements").get(0).contains("\"interstitial\":[\"level_end\"]"));
        assertTrue(harness.records("mediations").get(0).contains("init-app"));
        assertTrue(harness.events.contains("onMediationTypeLoad INTERSTITIAL"));
        assertTrue(GarmeDexMediation.INSTANCE.isAdTypeLoaded(MediationType.INTERSTITIAL));
        assertFalse(GarmeDexMediation.INSTANCE.isAdTypeLoaded(MediationType.BANNER));
        assertTrue(Harness.until(() -> !harness.records("analytics").isEmpty()));
        // The first analytics record is the successful load of the one configured network.
        assertTrue(harness.records("analytics").get(0).contains("\"event\":\"REQUEST_SUCCESSFUL\",\"network\":1009"));
    }

    @Test
    public void placementsAreRefusedOnceInitialized() throws Exception {
        harness = Harness.start("init-app", CONFIG);
        final Activity activity = Harness.activity();
        GarmeDexMediation.INSTANCE.setBannerAdPlacements(new ArrayList<>(Arrays.asList("home")));
        assertTrue(harness.init(activity, "init-app"));
        // Placements set after init are ignored; the second placements record below still lists
        // "home".
        GarmeDexMediation.INSTANCE.setBannerAdPlacements(new ArrayList<>(Arrays.asList("late")));

        // Clearing initialized forces a second full init, and clearing events keeps the first
        // onInit line from ending the wait.
        Harness.set(GarmeDexMediation.INSTANCE, "initialized", false);
        harness.events.clear();
        assertTrue(harness.init(activity, "init-app"));

        final List<String> placements = harness.records("placements");
        assertEquals(2, placements.size());
        assertTrue(placements.get(1).contains("\"banner\":[\"home\"]"));
    }

    @Test
    public void serverDownUsesTheStoredConfig() throws Exception {
        harness = Harness.start("init-app", CONFIG);
        final Activity activity = Harness.activity();
        assertTrue(harness.init(activity, "init-app"));
        // stop halts the server and resets the singletons, so the second init must redo all its
        // work with only the stored copy to read.
        harness.stop();
        harness.events.clear();

        assertTrue(harness.init(activity, "init-app"));
        assertTrue(GarmeDexMediation.INSTANCE.isAdTypeLoaded(MediationType.INTERSTITIAL));
    }

    @Test
    public void noServerAndNothingStoredFailsInit() throws Exception {
        harness = Harness.start("other-app", CONFIG);
        // The server holds only other-app's config, so init-app gets nothing from it and has
        // nothing stored either.
        assertFalse(harness.init(Harness.activity(), "init-app"));
        assertTrue(harness.events.contains("onInit false"));
        assertFalse(GarmeDexMediation.INSTANCE.isInitialized());
        // The failure is also reported to the server as an error record that names the app id.
        assertTrue(harness.records("error").get(0).contains("\"appId\":\"init-app\""));
    }

    @Test
    public void nullActivityAndEmptyAppIdAreRefused() {
        assertThrows(IllegalArgumentException.class, () -> GarmeDexMediation.INSTANCE.init(null, "init-app"));
        assertThrows(IllegalArgumentException.class, () -> GarmeDexMediation.INSTANCE.init(Harness.activity(), ""));
    }
}
