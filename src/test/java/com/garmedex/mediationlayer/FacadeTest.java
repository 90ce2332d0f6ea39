/*
 * Checks the LCDMockMediation facade, which takes int ad types and reports to a listener with
 * int-based callbacks, against GarmeDexMediation. The first test inits without an app id and sees
 * that the server was asked for example-app's config. It then shows one ad of each configured type
 * and reads the callbacks back as lines in calls. The second test calls each setter and reads, by
 * reflection, the private field it changes.
 */
package com.garmedex.mediationlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garmedex.lcdmockmediation.LCDMockMediation;
import com.garmedex.mediationlayer.utils.Logger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The plug-in facade: app hash from the manifest, int types, every call forwarded. */
@RunWith(RobolectricTestRunner.class)
public class FacadeTest {

    /**
     * Three types with one network each, all loaded together; no entry here uses type 2.
     */
    static final String CONFIG = """
            {"directMode": true,
             "banner": [{"network": 1002, "floor": "0.1", "max_attempts": "0", "premium_format": "false", "id": "ad-banner"}],
             "interstitial": [{"network": 1009, "floor": "0.2", "max_attempts": "0", "premium_format": "false", "placementId": "fb-inter"}],
             "rewarded": [{"network": 1013, "floor": "0.4", "max_attempts": "0", "premium_format": "false", "appId": "sa-app"}]}
            """;

    /**
     * A CopyOnWriteArrayList, so the test can read the list while callbacks add to it.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private final LCDMockMediation.LCDMediationListener plugin = new LCDMockMediation.LCDMediationListener() {
        public void onMediationTypeLoad(int type) {
            calls.add("load " + type);
        }

        public void onError(String reason, int type, String name) {
            calls.add("error " + type);
        }

        public void onClose(int type, String reason, String name) {
            calls.add("close " + type + " " + name);
        }

        public void onClick(int type, String reason, String name) {
            calls.add("click " + type);
        }

        public void onShow(int type, String reason, String name, int width, int height) {
            calls.add("show " + type + " " + reason + " " + name + " " + width + "x" + height);
        }

        public void onReward(int type, String reason, String name) {
            calls.add("reward " + type + " " + name);
        }

        public void onInit(boolean success) {
            calls.add("init " + success);
        }
    };

    private Harness harness;

    @After
    public void tearDown() throws Exception {
        // The setter test turns autoFetch off and Harness.stop does not reset it, so it is
        // restored here before the next test.
        GarmeDexMediation.INSTANCE.setAutoFetch(true);
        harness.stop();
    }

    @Test
    public void facadeInitsWithTheAppHashAndReportsIntTypes() throws Exception {
        harness = Harness.start("example-app", CONFIG);
        final Activity activity = Harness.activity();
        LCDMockMediation.init(activity, plugin);
        assertTrue(Harness.until(() -> calls.contains("init true")));
        Harness.settle();
        // The facade's init was given no app id, yet the config request names example-app.
        assertTrue(harness.records("mediations").get(0).contains("\"appId\":\"example-app\""));
        assertTrue(calls.contains("load 1"));
        // These are the type ints the callbacks use: 0 is the banner shown below and 1 is
        // LCDMockMediation.INTERSTITIAL. Type 7 matches nothing and yields false rather than an
        // exception.
        assertTrue(LCDMockMediation.isAdTypeLoaded(0));
        assertTrue(LCDMockMediation.isAdTypeLoaded(LCDMockMediation.INTERSTITIAL));
        assertFalse(LCDMockMediation.isAdTypeLoaded(2));
        assertFalse(LCDMockMediation.isAdTypeLoaded(7));

        LCDMockMediation.showBanner(activity, "home");
        LCDMockMediation.showInterstitial(activity, "level_end");
        LCDMockMediation.showRewardedVideo(activity, "extra_life");
        Harness.settle();
        // calls.toString() puts every recorded callback into the failure message.
        assertTrue(calls.toString(), calls.contains("show 0 home Admob 320x50"));
        assertTrue(calls.contains("close 1 Facebook"));
        assertTrue(calls.contains("reward 3 StartApp"));
        // Only the start of the line is matched, because the test does not fix the interstitial's
        // reported size.
        assertTrue(calls.stream().anyMatch(c -> c.startsWith("show 1 level_end Facebook ")));
    }

    @Test
    public void facadeSettersReachTheMediation() throws Exception {
        harness = Harness.start("example-app", CONFIG);
        LCDMockMediation.init(Harness.activity(), plugin);
        assertTrue(Harness.until(() -> calls.contains("init true")));

        LCDMockMediation.setAutoFetch(false);
        assertEquals(false, Harness.get(GarmeDexMediation.INSTANCE, "autoFetch"));
        LCDMockMediation.setLogging(true);
        assertEquals(true, Harness.get(Logger.INSTANCE, "logging"));
        // Logging is switched back off after its check, so later tests run without it.
        LCDMockMediation.setLogging(false);
        LCDMockMediation.setUserConsent(true);
        assertTrue(GarmeDexMediation.INSTANCE.getUserConsent());

        // With the listener cleared, a show made directly through GarmeDexMediation must reach
        // none of the plugin's callbacks.
        LCDMockMediation.setListener(null);
        GarmeDexMediation.INSTANCE.showInterstitial(Harness.activity(), "x");
        Harness.settle();
        assertFalse(calls.stream().anyMatch(c -> c.startsWith("show")));
    }
}
