package com.garmedex.mediationlayer.mediationadapters.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.base.Provider;
import com.garmedex.mediationlayer.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the providers of one ad type, in the order of the remote config, and fetches and shows
 * through them.
 * <ul>
 * <li>rnd: each fetch puts the providers in a random order instead of the config's order, and
 * shows follow that order.</li>
 * <li>directMode: a fetch asks every provider that has no ad at once; otherwise it is a
 * waterfall that asks one provider at a time and goes on to the next only when a load fails,
 * stopping at the first that loads.</li>
 * <li>loops: how many passes over the providers a fetch makes while none of them has an ad.</li>
 * </ul>
 * A provider's currentAttempt counts its failed loads since it last loaded;
 * {@link Provider#checkAttempts()} compares it with the config's max_attempts.
 */
public abstract class MediationAdapter {

    /**
     * Told by a provider whether its ad loaded.
     */
    public interface MediationAdapterListener {
        void onLoad(boolean loaded);
    }

    private final MediationType type;
    private final List<Provider> providers = new ArrayList<>();
    /** Providers that got init once; later loads go through retry. */
    private final List<Provider> started = new ArrayList<>();
    private boolean rnd;
    private boolean directMode;
    private int loops = 1;

    /** Each fetch gets a new round, so answers of an older fetch don't move this one. */
    private int round = 0;
    private boolean roundDone = true;
    private int pass;
    private int waterfallIndex;
    private final List<Provider> asked = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected MediationAdapter(@NonNull final MediationType type) {
        this.type = type;
    }

    /**
     * Creates the providers of the given classes that match the configs by network id, in the
     * configs' order. A class that is absent, or whose SDK is missing, is skipped.
     */
    public void setUp(@NonNull final String[] classNames, @NonNull final List<Config> configs,
                      final boolean rnd, final boolean directMode, final int loops) {
        this.rnd = rnd;
        this.directMode = directMode;
        this.loops = Math.max(1, loops);
        round++;
        roundDone = true;
        providers.clear();
        started.clear();
        final boolean consent = GarmeDexMediation.INSTANCE.getUserConsent();
        for (Config config : configs) {
            final int network;
            try {
                network = Integer.parseInt(String.valueOf(config.get(Config.KEY_NETWORK)));
            } catch (NumberFormatException e) {
                Logger.INSTANCE.D("Config without network id:", config.getConfig());
                continue;
            }
            for (String className : classNames) {
                final Provider provider = create(className);
                if (provider != null && provider.getName() == network) {
                    if (provider.hasDependencies()) {
                        provider.setUp(config, consent);
                        provider.setFloor(floor(config));
                        providers.add(provider);
                    }
                    break;
                }
            }
        }
        Logger.INSTANCE.d("Set up", type, providers.size(), "providers");
    }

    @Nullable
    private static Provider create(@NonNull final String className) {
        try {
            return (Provider) Class.forName(className).newInstance();
        } catch (ClassNotFoundException | LinkageError | InstantiationException
                | IllegalAccessException | ClassCastException e) {
            return null;
        }
    }

    private static float floor(@NonNull final Config config) {
        try {
            return Float.parseFloat(String.valueOf(config.get(Config.KEY_FLOOR)));
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** First fetch after setUp. */
    public void init(@NonNull final Activity activity) {
        fetch(activity);
    }

    /** Fetches again the providers that have no ad. */
    public void retry(@NonNull final Activity activity) {
        fetch(activity);
    }

    private void fetch(@NonNull final Activity activity) {
        round++;
        roundDone = false;
        pass = 0;
        if (rnd) {
            Collections.shuffle(providers);
        }
        startPass(activity);
    }

    private void startPass(@NonNull final Activity activity) {
        asked.clear();
        for (Provider provider : providers) {
            if (!provider.isLoaded()) {
                asked.add(provider);
            }
        }
        if (asked.isEmpty()) {
            roundDone = true;
            return;
        }
        if (directMode) {
            for (Provider provider : new ArrayList<>(asked)) {
                load(activity, provider);
            }
        } else {
            waterfallIndex = 0;
            load(activity, asked.get(0));
        }
    }

    /** Asks one provider for an ad outside any round, as the test screen does. */
    public void fetch(@NonNull final Activity activity, @NonNull final Provider provider) {
        load(activity, provider, -1);
    }

    /**
     * Asks a provider of this round once the current callback has returned: a provider that
     * answers a load may still be clearing its listener.
     */
    private void load(@NonNull final Activity activity, @NonNull final Provider provider) {
        final int loadRound = round;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadRound == round) {
                    load(activity, provider, loadRound);
                }
            }
        });
    }

    private void load(@NonNull final Activity activity, @NonNull final Provider provider, final int loadRound) {
        final MediationAdapterListener listener = new MediationAdapterListener() {
            @Override
            public void onLoad(boolean loaded) {
                onProviderLoad(activity, provider, loaded, loadRound);
            }
        };
        if (started.contains(provider)) {
            provider.retry(activity, listener);
        } else {
            started.add(provider);
            provider.init(activity, listener);
        }
    }

    private void onProviderLoad(@NonNull final Activity activity, @NonNull final Provider provider,
                                final boolean loaded, final int loadRound) {
        if (loaded) {
            provider.currentAttempt = 0;
            DelegateManager.INSTANCE.notifyOnMediationTypeLoad(type);
        } else {
            provider.currentAttempt++;
        }
        if (loadRound != round || roundDone || !asked.contains(provider)) {
            return;
        }
        if (loaded) {
            if (!directMode) {
                roundDone = true;
            }
            asked.remove(provider);
        } else if (directMode) {
            asked.remove(provider);
            if (asked.isEmpty() && !isLoaded()) {
                nextPass(activity);
            }
        } else if (asked.indexOf(provider) == waterfallIndex) {
            waterfallIndex++;
            if (waterfallIndex < asked.size()) {
                load(activity, asked.get(waterfallIndex));
            } else {
                nextPass(activity);
            }
        }
        if (directMode && asked.isEmpty()) {
            roundDone = true;
        }
    }

    private void nextPass(@NonNull final Activity activity) {
        pass++;
        if (pass < loops) {
            startPass(activity);
        } else {
            roundDone = true;
            Logger.INSTANCE.d("No", type, "loaded after", loops, "loops");
        }
    }

    public void pause() {
        for (Provider provider : providers) {
            provider.pause();
        }
    }

    public void resume() {
        for (Provider provider : providers) {
            provider.resume();
        }
    }

    public boolean isLoaded() {
        for (Provider provider : providers) {
            if (provider.isLoaded()) {
                return true;
            }
        }
        return false;
    }

    /** Shows the first loaded provider in order, and answers whether one showed. */
    public boolean show(@NonNull final Activity activity, @NonNull final String extra) {
        for (Provider provider : providers) {
            if (provider.isLoaded()) {
                beforeShow(provider);
                if (provider.show(activity, extra)) {
                    return true;
                }
            }
        }
        notifyNothingToShow();
        return false;
    }

    /** Called before a provider is asked to show. */
    protected void beforeShow(@NonNull final Provider provider) {
    }

    protected void notifyNothingToShow() {
        DelegateManager.INSTANCE.notifyOnError("No ad loaded", type, "");
    }

    /** The providers in their current order. */
    @NonNull
    public List<Provider> getProviders() {
        return Collections.unmodifiableList(providers);
    }
}
