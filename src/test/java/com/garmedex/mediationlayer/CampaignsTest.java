/*
 * Drives three campaign networks, 1001, 1010 and 1011, through banner, interstitial and video.
 * Each test inits with all three loaded, then shows each provider in config order and clicks it;
 * for the full-screen types it also closes the ad. Results come from two sources: the listener
 * lines Harness records, and the server's analytics records, which paid() filters per network and
 * type. The payment rule is read from the order of those records: the CPM entries report MONEY
 * around the show, while the CPC entry reports it only after the click.
 */
package com.garmedex.mediationlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.providers.BannerProvider;
import com.garmedex.mediationlayer.providers.base.Provider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** GarmeDex campaigns (General, Cross, Custom): fetched from the server, shown, clicked, closed, paid. */
@RunWith(RobolectricTestRunner.class)
public class CampaignsTest {

    /**
     * The same three entries serve every ad type; max_attempts "0" leaves their loads unlimited.
     */
    static final String ENTRIES = """
            [{"network": 1001, "floor": "0.1", "max_attempts": "0", "premium_format": "false", "ef_type": "CPM"},
             {"network": 1010, "floor": "0.1", "max_attempts": "0", "premium_format": "false", "ef_type": "CPC"},
             {"network": 1011, "floor": "0.1", "max_attempts": "0", "premium_format": "false", "ef_type": "CPM"}]
            """;
    /**
     * directMode true loads all entries of a type together, so init can require every provider to
     * be loaded.
     */
    static final String CONFIG = "{\"directMode\": true, \"banner\": " + ENTRIES + ", \"interstitial\": " + ENTRIES
            + ", \"video\": " + ENTRIES + "}";

    private Harness harness;
    private Activity activity;

    @After
    public void tearDown() throws Exception {
        harness.stop();
    }

    private List<Provider> init(String adapter) throws Exception {
        harness = Harness.start("campaigns-app", CONFIG);
        activity = Harness.activity();
        assertTrue(harness.init(activity, "campaigns-app"));
        final List<Provider> providers = ((MediationAdapter) Harness.get(GarmeDexMediation.INSTANCE, adapter)).getProviders();
        assertEquals(3, providers.size());
        for (Provider provider : providers) {
            assertTrue(provider.getName() + " loaded", provider.isLoaded());
        }
        // Nine campaign records: three entries in each of the three configured types.
        assertEquals(9, harness.records("campaign").size());
        return providers;
    }

    /** The analytics events of a network and type after its load, in order. */
    private List<String> paid(int network, MediationType type) {
        final List<String> events = new ArrayList<>();
        for (String record : harness.records("analytics")) {
            // The comma after the number keeps network 101 from matching 1010. Dropping the
            // REQUEST_ records leaves only the events that follow the load.
            if (record.contains("\"network\":" + network + ",") && record.contains("\"type\":\"" + type + "\"")
                    && !record.contains("REQUEST_")) {
                // A record ending in
                // "event":"CLICK",..."params":{"campaign":"cross-banner","ef_type":"CPC"}} becomes
                // CLICK {"campaign":"cross-banner","ef_type":"CPC"}. The last brace in the pattern
                // is the record's own closing brace, which stays outside the group.
                events.add(record.replaceAll(".*\"event\":\"(\\w+)\".*\"params\":(\\{.*\\})}", "$1 $2"));
            }
        }
        return events;
    }

    private void assertLinkOpened(String campaign) {
        // Takes one started activity from Robolectric's record and checks that it views the
        // server's click path for the given campaign.
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1:18765/click/" + campaign, intent.getDataString());
    }

    @Test
    public void bannersShowPayOnShowForCpmAndOnClickForCpc() throws Exception {
        final List<Provider> providers = init("bannerMediationAdapter");
        final GarmeDexMediationBannerView bannerView = new GarmeDexMediationBannerView(activity);
        activity.setContentView(bannerView);
        for (Provider provider : providers) {
            assertTrue(((BannerProvider) provider).show(bannerView, "home"));
            // Settling between the show and the click lets the show's callbacks and records arrive
            // first; the click then goes to child 0 of the view.
            Harness.settle();
            bannerView.getChildAt(0).performClick();
            Harness.settle();
        }
        assertLinkOpened("custom-banner");
        assertTrue(harness.events.contains("onClick BANNER Cross Promotion home"));
        // Only network 1011's records are waited for; the checks of 1001 and 1010 below count on
        // theirs having arrived by then.
        Harness.until(() -> paid(1011, MediationType.BANNER).size() == 3);
        // A CPM banner pays as it goes on screen, which comes just before the show is reported.
        assertEquals(List.of("MONEY", "SHOW", "CLICK"), events(paid(1001, MediationType.BANNER)));
        assertEquals(List.of("SHOW {\"campaign\":\"cross-banner\",\"ef_type\":\"CPC\"}",
                "CLICK {\"campaign\":\"cross-banner\",\"ef_type\":\"CPC\"}",
                "MONEY {\"campaign\":\"cross-banner\",\"ef_type\":\"CPC\"}"), paid(1010, MediationType.BANNER));
        assertEquals(3, paid(1011, MediationType.BANNER).size());
    }

    @Test
    public void interstitialsShowClickAndClose() throws Exception {
        for (Provider provider : init("interstitialMediationAdapter")) {
            assertTrue(provider.show(activity, "level_end"));
            Harness.settle();
            // The latest dialog is the one this show opened. The cover click counts as the
            // campaign click, and the close button then ends the ad.
            final Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.cover).performClick();
            dialog.findViewById(R.id.close).performClick();
            Harness.settle();
        }
        assertLinkOpened("custom-interstitial");
        assertTrue(harness.events.contains("onClick INTERSTITIAL Custom Campaign level_end"));
        assertTrue(harness.events.contains("onClose INTERSTITIAL Garmedex level_end"));
        Harness.until(() -> paid(1011, MediationType.INTERSTITIAL).size() == 3);
        assertEquals(List.of("SHOW {\"campaign\":\"cross-interstitial\",\"ef_type\":\"CPC\"}",
                "CLICK {\"campaign\":\"cross-interstitial\",\"ef_type\":\"CPC\"}",
                "MONEY {\"campaign\":\"cross-interstitial\",\"ef_type\":\"CPC\"}"), paid(1010, MediationType.INTERSTITIAL));
        // Unlike the CPM banner, the full-screen CPM campaign reports SHOW before MONEY.
        assertEquals(List.of("SHOW", "MONEY", "CLICK"), events(paid(1011, MediationType.INTERSTITIAL)));
    }

    @Test
    public void videosShowTheCampaignPageClickAndClose() throws Exception {
        for (Provider provider : init("videoMediationAdapter")) {
            assertTrue(provider.show(activity, "menu"));
            Harness.settle();
            final Dialog dialog = ShadowDialog.getLatestDialog();
            // The video dialog's web view loads video.html from the media folder that
            // Harness.start copies into the server's data.
            assertEquals("http://127.0.0.1:18765/media/video.html",
                    shadowOf((android.webkit.WebView) dialog.findViewById(R.id.webView)).getLastLoadedUrl());
            dialog.findViewById(R.id.root).performClick();
            dialog.findViewById(R.id.close).performClick();
            Harness.settle();
            // Passes whether closing removed the close view or only hid the dialog.
            assertTrue(dialog.findViewById(R.id.close) == null || !dialog.isShowing());
        }
        assertTrue(harness.events.contains("onShow VIDEO Cross Promotion menu 320x470"));
        assertTrue(harness.events.contains("onClick VIDEO Garmedex menu"));
        // One onClose per provider, in config order, because each ad was shown and closed in turn.
        assertEquals(List.of("onClose VIDEO Garmedex menu", "onClose VIDEO Cross Promotion menu", "onClose VIDEO Custom Campaign menu"),
                harness.events.stream().filter(e -> e.startsWith("onClose")).toList());
        Harness.until(() -> paid(1011, MediationType.VIDEO).size() == 3 && paid(1010, MediationType.VIDEO).size() == 3);
        assertEquals(List.of("SHOW", "MONEY", "CLICK"), events(paid(1011, MediationType.VIDEO)));
        assertEquals(List.of("SHOW {\"campaign\":\"cross-video\",\"ef_type\":\"CPC\"}",
                "CLICK {\"campaign\":\"cross-video\",\"ef_type\":\"CPC\"}",
                "MONEY {\"campaign\":\"cross-video\",\"ef_type\":\"CPC\"}"), paid(1010, MediationType.VIDEO));
    }

    /**
     * Keeps the event word before the first space of each paid() line.
     */
    private static List<String> events(List<String> paid) {
        final List<String> events = new ArrayList<>();
        for (String event : paid) {
            events.add(event.split(" ")[0]);
        }
        return events;
    }
}
