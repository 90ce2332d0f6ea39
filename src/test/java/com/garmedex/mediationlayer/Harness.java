/*
 * Shared support for the mediation tests. start writes a config into a fresh data directory and
 * starts a StubServer on PORT that serves it. init runs GarmeDexMediation.init with a recording
 * listener, and until and settle advance Robolectric's main looper while real threads keep
 * running. stop resets the singletons for the next test. The listener turns every callback into
 * one line in events, which tests match as plain strings; set and get reach private fields, and
 * records filters the server's log by kind. Tests call start, then init, and must call stop in
 * teardown.
 */
package com.garmedex.mediationlayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.models.Info;
import com.garmedex.mediationlayer.mediationadapters.models.Mediations;
import com.garmedex.mediationlayer.providers.applovin.ApplovinMediation;
import com.garmedex.mediationlayer.providers.inmobi.InmobiMediation;
import com.garmedex.mediationlayer.providers.ironsource.IronsourceMediation;
import com.garmedex.mediationlayer.providers.startapp.StartAppMediation;
import com.garmedex.mediationlayer.providers.unityads.UnityAdsMediation;
import com.garmedex.mediationlayer.providers.vungle.VungleMediation;
import com.garmedex.stubserver.StubServer;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Test support: the stand-in server (on the port of the manifest's server setting) serving a
 * config, a host activity, and a listener that records every callback as a line.
 */
final class Harness {

    /**
     * The click and media URLs that CampaignsTest expects use this same port.
     */
    static final int PORT = 18765;

    final StubServer server;
    final Path data;
    /**
     * A CopyOnWriteArrayList, so tests can read the lines while callbacks add to them.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    final GarmeDexMediationListener listener = new GarmeDexMediationListener() {
        @Override
        public void onInit(boolean success) {
            events.add("onInit " + success);
        }

        @Override
        public void onMediationTypeLoad(MediationType type) {
            events.add("onMediationTypeLoad " + type);
        }

        @Override
        public void onError(String reason, MediationType type, String name) {
            events.add("onError " + type);
        }

        @Override
        public void onShow(MediationType type, String reason, String name, Info info) {
            // The line reads type, name, reason, then width x height from the Info map, for
            // example "onShow VIDEO Cross Promotion menu 320x470".
            events.add("onShow " + type + " " + name + " " + reason + " " + info.getInfo().get("width") + "x" + info.getInfo().get("height"));
        }

        @Override
        public void onClick(MediationType type, String reason, String name) {
            events.add("onClick " + type + " " + name + " " + reason);
        }

        @Override
        public void onClose(MediationType type, String reason, String name) {
            events.add("onClose " + type + " " + name + " " + reason);
        }

        @Override
        public void onReward(MediationType type, String reason, String name) {
            events.add("onReward " + type + " " + name + " " + reason);
        }
    };

    private Harness(StubServer server, Path data) {
        this.server = server;
        this.data = data;
    }

    /** Serves config as the config of appId, beside the example's campaigns and media. */
    static Harness start(String appId, String config) throws IOException {
        // Each start gets a new temporary directory, so every server reads only its own files;
        // only campaigns.json and the media files are copied from the example data.
        final Path data = Files.createTempDirectory("server-data");
        final Path media = Files.createDirectory(data.resolve("media"));
        final File example = new File("stubs/server/data");
        Files.copy(new File(example, "campaigns.json").toPath(), data.resolve("campaigns.json"));
        for (File file : new File(example, "media").listFiles()) {
            Files.copy(file.toPath(), media.resolve(file.getName()), StandardCopyOption.REPLACE_EXISTING);
        }
        // The file name carries the app id, so a server started for one app has no config for
        // another, which the failing-init tests depend on.
        Files.write(data.resolve("mediations-" + appId + ".json"), config.getBytes("UTF-8"));
        return new Harness(StubServer.start(PORT, data.toFile()), data);
    }

    static Activity activity() {
        // setup takes the activity through create, start and resume, so it can host dialogs and
        // views.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Inits the mediation with this harness's listener and waits for onInit and the loads. */
    boolean init(Activity activity, String appId) {
        // The listener is added again on every call. A caller that inits twice must clear events
        // first, or the old onInit line ends the wait at once.
        GarmeDexMediation.INSTANCE.addListener(listener);
        GarmeDexMediation.INSTANCE.init(activity, appId);
        final boolean answered = until(() -> events.stream().anyMatch(e -> e.startsWith("onInit")));
        settle();
        // A failed init still answers, with onInit false, so an answer alone does not mean
        // success.
        return answered && events.contains("onInit true");
    }

    /** Records of the server of this kind ("analytics", "placements", ...). */
    List<String> records(String kind) {
        final List<String> found = new ArrayList<>();
        for (String record : server.records()) {
            // The kind is matched together with a trailing space, so "analytics" does not pick up
            // records of a longer kind that starts with the same word.
            if (record.startsWith(kind + " ")) {
                found.add(record);
            }
        }
        return found;
    }

    /** Runs the main looper and lets worker threads go on, until the condition holds (10 s at most). */
    static boolean until(BooleanSupplier condition) {
        // 200 steps of 50 ms real sleep give the 10 s bound; each step also advances the looper
        // clock by 500 ms, so posted delays of up to 100 s of looper time get to run.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            step();
        }
        return condition.getAsBoolean();
    }

    /** Lets loads, network threads and posted callbacks (also delayed ones) run. */
    static void settle() {
        // 20 steps come to about 1 s of real time and 10 s of looper time, with no condition to
        // stop early.
        for (int i = 0; i < 20; i++) {
            step();
        }
    }

    private static void step() {
        // idleFor runs every main-looper task that falls due within the next 500 ms of looper
        // time; the sleep then gives network and worker threads real time to post their results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Stops the server and puts the singletons back as a fresh process has them (the SDKs start again). */
    void stop() throws Exception {
        // The activity's preferences and stored data stay as they are, which the stored-consent
        // and stored-config tests rely on. autoFetch and logging are not reset here either.
        server.stop();
        DelegateManager.INSTANCE.clearListener();
        set(GarmeDexMediation.INSTANCE, "initialized", false);
        set(GarmeDexMediation.INSTANCE, "consentSetted", false);
        set(GarmeDexMediation.INSTANCE, "userConsent", false);
        set(GarmeDexMediation.INSTANCE, "remoteMediations", new Mediations());
        for (String adapter : new String[]{"bannerMediationAdapter", "interstitialMediationAdapter",
                "videoMediationAdapter", "rewardedMediationAdapter"}) {
            ((MediationAdapter) get(GarmeDexMediation.INSTANCE, adapter)).setUp(new String[0], List.of(), false, false, 1);
        }
        StartAppMediation.INSTANCE.reset();
        VungleMediation.INSTANCE.reset();
        IronsourceMediation.INSTANCE.reset();
        UnityAdsMediation.INSTANCE.reset();
        ApplovinMediation.INSTANCE.reset();
        InmobiMediation.INSTANCE.reset();
    }

    static void set(Object target, String name, Object value) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass is not found.
        final Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    static Object get(Object target, String name) throws Exception {
        final Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
