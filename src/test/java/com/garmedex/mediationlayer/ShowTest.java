/*
 * Exercises the public show, hide, lifecycle and listener calls of GarmeDexMediation, with one
 * provider per type and two for rewarded. Each test starts the harness with a config and
 * initializes the mediation, then calls the API. It waits with Harness.settle or Harness.until
 * before reading harness.events, the view tree or the analytics records. The mediation is a
 * singleton, so tearDown restores auto-fetch and stops the harness after every test.
 */
package com.garmedex.mediationlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.providers.ironsource.IronsourceMediation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The show jobs, lifecycle and listeners, through GarmeDexMediation. */
@RunWith(RobolectricTestRunner.class)
public class ShowTest {

    /**
     * %s is the placement id of the Facebook interstitial; an empty one makes that provider's
     * loads fail. Rewarded has a premium entry at floor 0.4 and a plain one at floor 0.1.
     */
    static final String CONFIG = """
            {"directMode": true, "loops": 1,
             "banner": [{"network": 1002, "floor": "0.1", "max_attempts": "0", "premium_format": "false", "id": "ad-banner"}],
             "interstitial": [{"network": 1009, "floor": "0.2", "max_attempts": "0", "premium_format": "false", "placementId": "%s"}],
             "video": [{"network": 1005, "floor": "0.3", "max_attempts": "0", "premium_format": "false", "appId": "vg-app", "placementId": "vg-video"}],
             "rewarded": [{"network": 1013, "floor": "0.4", "max_attempts": "0", "premium_format": "true", "appId": "sa-app"},
                          {"network": 1017, "floor": "0.1", "max_attempts": "0", "premium_format": "false", "appId": "is-app"}]}
            """;

    private Harness harness;
    private Activity activity;

    private void init(String config) throws Exception {
        harness = Harness.start("show-app", config);
        activity = Harness.activity();
        assertTrue(harness.init(activity, "show-app"));
    }

    @After
    public void tearDown() throws Exception {
        // One test turns auto-fetch off; without this line the singleton would keep it off for the
        // tests that follow.
        GarmeDexMediation.INSTANCE.setAutoFetch(true);
        harness.stop();
    }

    @Test
    public void bannerShowsInTheBannerViewAndHides() throws Exception {
        init(String.format(CONFIG, "fb-inter"));
        final GarmeDexMediationBannerView bannerView = new GarmeDexMediationBannerView(activity);
        activity.setContentView(bannerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        GarmeDexMediation.INSTANCE.showBanner(bannerView, "home");
        Harness.settle();
        // The banner view holds the ad as its only child. Because of WRAP_CONTENT, the view takes
        // its height from the ad.
        assertEquals(1, bannerView.getChildCount());
        assertTrue(harness.events.contains("onShow BANNER Admob home 320x50"));
        assertTrue(bannerView.getHeight() > 0);

        GarmeDexMediation.INSTANCE.hideBanner(bannerView);
        Harness.settle();
        assertEquals(0, bannerView.getChildCount());
        assertEquals(0, bannerView.getHeight());  // laid out again without the ad
    }

    @Test
    public void bannerShowsAtTheBottomOfTheActivityAndHides() throws Exception {
        init(String.format(CONFIG, "fb-inter"));
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final int before = content.getChildCount();

        // With no banner view the ad goes into the activity's content frame. A null extra leaves
        // an empty field, hence the two spaces in the event below.
        GarmeDexMediation.INSTANCE.showBanner(activity, null);
        Harness.settle();
        assertEquals(before + 1, content.getChildCount());
        assertTrue(harness.events.contains("onShow BANNER Admob  320x50"));

        GarmeDexMediation.INSTANCE.hideBanner(activity);
        Harness.settle();
        assertEquals(before, content.getChildCount());
    }

    @Test
    public void interstitialShowsAndCloses() throws Exception {
        init(String.format(CONFIG, "fb-inter"));
        GarmeDexMediation.INSTANCE.showInterstitial(activity, "level_end");
        Harness.settle();
        // onClose must match exactly, while onShow is matched by prefix because more fields follow
        // the extra.
        assertTrue(harness.events.toString(), harness.events.contains("onClose INTERSTITIAL Facebook level_end"));
        assertTrue(harness.events.stream().anyMatch(e -> e.startsWith("onShow INTERSTITIAL Facebook level_end")));
    }

    @Test
    public void videoShows() throws Exception {
        init(String.format(CONFIG, "fb-inter"));
        GarmeDexMediation.INSTANCE.showVideo(activity, "menu");
        Harness.settle();
        assertTrue(harness.events.stream().anyMatch(e -> e.startsWith("onShow VIDEO Vungle menu")));
    }

    @Test
    public void rewardedVideoRewardsACompletedView() throws Exception {
        init(String.format(CONFIG, "fb-inter"));
        GarmeDexMediation.INSTANCE.showRewardedVideo(activity, "extra_life");
        Harness.settle();
        // The premium StartApp entry is the one shown, and its event carries "premium" before the
        // extra. A rewarded view reports its reward and no close.
        assertTrue(harness.events.contains("onReward REWARDED_VIDEO StartApp premium extra_life"));
        assertFalse(harness.events.stream().anyMatch(e -> e.startsWith("onClose REWARDED_VIDEO")));
    }

    @Test
    public void nothingLoadedAnswersAnErrorAndRetriesOnlyWithAutoFetch() throws Exception {
        // The empty placement makes every Facebook interstitial load fail, and failedLoads counts
        // those failures. The first failure comes from the fetch that init starts.
        init(String.format(CONFIG, ""));
        assertFalse(GarmeDexMediation.INSTANCE.isAdTypeLoaded(MediationType.INTERSTITIAL));
        assertTrue(Harness.until(() -> failedLoads() == 1));

        GarmeDexMediation.INSTANCE.showInterstitial(activity, "level_end");
        // A show with nothing loaded answers onError and, with auto-fetch on, starts a second
        // load, which fails too.
        assertTrue(Harness.until(() -> failedLoads() == 2));
        assertTrue(harness.events.contains("onError INTERSTITIAL"));

        GarmeDexMediation.INSTANCE.setAutoFetch(false);
        GarmeDexMediation.INSTANCE.showInterstitial(activity, "level_end");
        Harness.settle();
        // With auto-fetch off the show starts no load, so the count stays at 2.
        assertEquals(2, failedLoads());
    }

    private int failedLoads() {
        return (int) harness.records("analytics").stream()
                .filter(r -> r.contains("REQUEST_FAILED") && r.contains("\"network\":1009")).count();
    }

    @Test
    public void mixedModeShowsVideoThroughTheInterstitialAdapter() throws Exception {
        // Mixed mode with only an interstitial entry of a video network. The video adapter gets no
        // provider, yet showVideo is served through the interstitial adapter and reported as
        // VIDEO.
        init("""
                {"mixed": true, "loops": 1,
                 "interstitial": [{"network": 1005, "floor": "0.3", "max_attempts": "0", "premium_format": "false", "appId": "vg-app", "placementId": "vg-mixed"}]}
                """);
        final MediationAdapter video = (MediationAdapter) Harness.get(GarmeDexMediation.INSTANCE, "videoMediationAdapter");
        assertTrue(video.getProviders().isEmpty());

        GarmeDexMediation.INSTANCE.showVideo(activity, "menu");
        Harness.settle();
        assertTrue(harness.events.stream().anyMatch(e -> e.startsWith("onShow VIDEO Vungle menu")));
    }

    @Test
    public void pauseAndResumeReachTheProviders() throws Exception {
        init(String.format(CONFIG, "fb-inter"));
        GarmeDexMediation.INSTANCE.pause();
        // Reads IronsourceMediation's pause field, which pause sets to true and resume sets to
        // false.
        assertEquals(true, Harness.get(IronsourceMediation.INSTANCE, "pause"));
        GarmeDexMediation.INSTANCE.resume();
        assertEquals(false, Harness.get(IronsourceMediation.INSTANCE, "pause"));
    }

    @Test
    public void removedOrClearedListenersGetNothing() throws Exception {
        init(String.format(CONFIG, "fb-inter"));
        final List<String> removed = new ArrayList<>();
        final GarmeDexMediationListener other = new GarmeDexMediationListener() {
            @Override
            public void onClose(MediationType type, String reason, String name) {
                removed.add(reason);
            }
        };
        GarmeDexMediation.INSTANCE.addListener(other);
        GarmeDexMediation.INSTANCE.removeListener(other);
        // Clears every listener, the harness's own one too, so the show below records no events;
        // the events recorded before are cleared as well.
        GarmeDexMediation.INSTANCE.clearListener();
        harness.events.clear();

        GarmeDexMediation.INSTANCE.showInterstitial(activity, "level_end");
        Harness.settle();
        assertTrue(removed.isEmpty());
        assertTrue(harness.events.isEmpty());
    }
}
