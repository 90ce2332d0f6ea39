/*
 * Drives pairs of providers of one SDK directly, without GarmeDexMediation. Each test sets up two
 * providers from hand-built configs and calls init on both before the main looper runs, so the
 * second init starts while the first one's SDK init is still pending. Each provider's load
 * callback is recorded in order as "name loaded".
 */
package com.garmedex.mediationlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.base.Provider;
import com.garmedex.mediationlayer.providers.ironsource.IronsourceInterstitialMediation;
import com.garmedex.mediationlayer.providers.ironsource.IronsourceMediation;
import com.garmedex.mediationlayer.providers.ironsource.IronsourceRewardedMediation;
import com.garmedex.mediationlayer.providers.unityads.UnityAdsMediation;
import com.garmedex.mediationlayer.providers.unityads.UnityAdsRewardedMediation;
import com.garmedex.mediationlayer.providers.unityads.UnityAdsVideoMediation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Two providers of one SDK, the second asking while the first one's SDK init runs: each is
 * answered for itself. Each test is the first to start its SDK in this process.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedSdkTest {

    private final Activity activity = Harness.activity();
    private final List<String> loads = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        // Resetting both SDK singletons is what lets the next test be the first to start its SDK.
        UnityAdsMediation.INSTANCE.reset();
        IronsourceMediation.INSTANCE.reset();
    }

    private Provider setUp(Provider provider, String... keys) {
        final Config config = new Config();
        // keys are read as name, value pairs: ("id", "game", "placementId", "rewardedVideo") puts
        // id=game and placementId=rewardedVideo. An odd count throws at keys[i + 1].
        for (int i = 0; i < keys.length; i += 2) {
            config.getConfig().put(keys[i], keys[i + 1]);
        }
        provider.setUp(config, true);
        return provider;
    }

    private void init(Provider provider, String name) {
        provider.init(activity, loaded -> loads.add(name + " " + loaded));
    }

    @Test
    public void unityAnswersEachProviderForItsOwnPlacement() {
        // The game's "video" placement is ready too, but no provider here uses it.
        init(setUp(new UnityAdsRewardedMediation(), "id", "game", "placementId", "rewardedVideo"), "rewarded");
        // This provider has the same game id but no placementId, so it must be answered false even
        // though the SDK init it waits on succeeds.
        init(setUp(new UnityAdsVideoMediation(), "id", "game"), "video without placement");
        Harness.settle();
        assertEquals(List.of("rewarded true", "video without placement false"), loads);
    }

    @Test
    public void ironsourceLoadsTheInterstitialOnceTheSdkIsInitialized() {
        init(setUp(new IronsourceRewardedMediation(), "appId", "is-app"), "rewarded");
        final Provider interstitial = setUp(new IronsourceInterstitialMediation(), "appId", "is-app");
        init(interstitial, "interstitial");
        Harness.settle();
        assertEquals(List.of("rewarded true", "interstitial true"), loads);
        // The interstitial's own load ran after the shared init, not only its init callback.
        assertTrue(interstitial.isLoaded());
    }
}
