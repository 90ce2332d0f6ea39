/*
 * Builds the test screen on an activity and wires it to GarmeDexMediation. start creates the
 * instance and, on the UI thread, open inflates the layout, makes one ItemTest per network from
 * MediationNames and reflection, and hooks up the buttons, the Logger and a mediation listener.
 * refresh takes each row's state from the adapters' providers. fetch starts loads and shows the
 * progress bar, which endFetch hides after FETCH_TIME, or which updateRows hides sooner once every
 * provider asked has loaded. Views and the console buffer change on the main thread, while print
 * and the listener callbacks reach it through the handler.
 */
package com.garmedex.mediationlayer.test.views;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.R;
import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.mediationadapters.BannerMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.InterstitialMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.RewardedMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.VideoMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.models.Info;
import com.garmedex.mediationlayer.mediationadapters.models.Mediations;
import com.garmedex.mediationlayer.providers.BannerProvider;
import com.garmedex.mediationlayer.providers.RewardedProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.providers.base.Provider;
import com.garmedex.mediationlayer.test.ReflectionTest;
import com.garmedex.mediationlayer.test.adapters.ItemTestAdapter;
import com.garmedex.mediationlayer.test.models.ItemTest;
import com.garmedex.mediationlayer.utils.Logger;
import com.garmedex.mediationlayer.utils.PreConditions;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The test screen. It replaces the activity's content (setContentView) with activity_test: a list
 * of every network with its SDK version, availability and dashboard config, init and fetch-all
 * buttons, per network show (a banner goes to the bottom of the activity) and fetch buttons, and a
 * console with the log lines and the listener callbacks.
 */
public final class GarmeDexMediationTestActivityView {

    /** How long a fetch shows the progress bar at most; it ends sooner once every asked provider has an ad. */
    private static final long FETCH_TIME = TimeUnit.SECONDS.toMillis(5);
    /**
     * The extra given to every show made from this screen.
     */
    private static final String EXTRA = "test";

    private final Activity activity;
    private final BannerMediationAdapter banner;
    private final InterstitialMediationAdapter interstitial;
    private final RewardedMediationAdapter rewarded;
    /**
     * Holds banner, interstitial, rewarded and video in that order; fetch, refresh and updateRows
     * loop over all four, while show and the rows' has and loaded flags use only the first three.
     */
    private final MediationAdapter[] adapters;
    private final boolean autoFetch;

    /**
     * Main-looper handler for all view and console updates; it also holds the pending endFetch
     * timeout.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ItemTest> items = new ArrayList<>();
    /**
     * Console buffer, trimmed to console_maxLines by print and changed only on the main thread.
     */
    private final LinkedList<String> lines = new LinkedList<>();
    private ItemTestAdapter itemTestAdapter;
    private ProgressBar progressBar;
    private ScrollView scrollConsole;
    private TextView textConsole;
    /**
     * The banner last shown into the activity, kept so the next banner show can take it out first;
     * null when none is shown.
     */
    @Nullable
    private BannerProvider shownBanner;
    /** The network of the running fetch, 0 for all. */
    private int fetchingNetwork;

    /** Refreshes the rows, and ends the fetch once every provider it asked has an ad. */
    private final Runnable updateRows = new Runnable() {
        @Override
        public void run() {
            // refresh runs on every call, even when no fetch is in progress.
            refresh();
            // A hidden bar means no fetch is running, so there is nothing to end.
            if (progressBar.getVisibility() != View.VISIBLE) {
                return;
            }
            for (MediationAdapter adapter : adapters) {
                for (Provider provider : adapter.getProviders()) {
                    // With fetchingNetwork 0, every provider of every adapter must be loaded;
                    // otherwise only the providers whose getName equals it must be. Example:
                    // fetching network 3 with a loaded banner and an unloaded interstitial of
                    // network 3 returns here and keeps waiting.
                    if ((fetchingNetwork == 0 || provider.getName() == fetchingNetwork) && !provider.isLoaded()) {
                        return;
                    }
                }
            }
            // The pending timeout is removed so that endFetch does not run a second time once
            // FETCH_TIME has passed.
            handler.removeCallbacks(endFetch);
            endFetch.run();
        }
    };

    private final Runnable endFetch = new Runnable() {
        @Override
        public void run() {
            progressBar.setVisibility(View.GONE);
            // Fetch buttons come back only when the mediation is initialized.
            itemTestAdapter.setItemFetcheable(GarmeDexMediation.INSTANCE.isInitialized());
            refresh();
        }
    };

    private GarmeDexMediationTestActivityView(@NonNull final Activity activity, final boolean autoFetch,
                                              @NonNull final BannerMediationAdapter banner,
                                              @NonNull final InterstitialMediationAdapter interstitial,
                                              @NonNull final VideoMediationAdapter video,
                                              @NonNull final RewardedMediationAdapter rewarded) {
        this.activity = activity;
        this.autoFetch = autoFetch;
        this.banner = banner;
        this.interstitial = interstitial;
        this.rewarded = rewarded;
        // video is kept only in this array, so it is fetched and counted for the rows but never
        // shown from a row.
        this.adapters = new MediationAdapter[]{banner, interstitial, rewarded, video};
    }

    /**
     * Opens the test screen on the activity; autoStart inits at once, autoFetch fetches every
     * adapter once init succeeds. The rows read the adapters' providers, so mediations, which may
     * be the empty config of before init, is not read.
     */
    public static void start(@NonNull final Activity activity, @NonNull final String appId, final boolean autoStart,
                             final boolean autoFetch, @NonNull final Mediations mediations,
                             @NonNull final BannerMediationAdapter banner,
                             @NonNull final InterstitialMediationAdapter interstitial,
                             @NonNull final VideoMediationAdapter video,
                             @NonNull final RewardedMediationAdapter rewarded) {
        PreConditions.check(activity);
        final GarmeDexMediationTestActivityView view = new GarmeDexMediationTestActivityView(activity, autoFetch,
                banner, interstitial, video, rewarded);
        // open touches views, so it must run on the UI thread; runOnUiThread runs at once when
        // already there and posts otherwise.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.open(appId);
                // open has already added the mediation listener, so the onInit of this init
                // reaches the screen.
                if (autoStart) {
                    GarmeDexMediation.INSTANCE.init(activity, appId);
                }
            }
        });
    }

    private void open(@NonNull final String appId) {
        // setContentView replaces whatever the activity was showing.
        activity.setContentView(R.layout.activity_test);
        ((TextView) activity.findViewById(R.id.text_title)).setText("GarmeDex Mediation "
                + GarmeDexMediation.INSTANCE.getVersion() + " - " + appId);
        progressBar = activity.findViewById(R.id.progressbar_fetch);
        scrollConsole = activity.findViewById(R.id.scroll_console);
        textConsole = activity.findViewById(R.id.text_console);

        // One row per network id; the version and availability are read once here through
        // ReflectionTest from the network's main class and are not read again.
        for (int network : MediationNames.getMediationNames()) {
            final String main = MediationNames.convertMediationIntToClassMain(network);
            items.add(new ItemTest(network, MediationNames.convertMediationIntToStringName(network),
                    ReflectionTest.getVersionFromClass(main, activity),
                    ReflectionTest.getHasDependenciesFromClass(main)));
        }
        itemTestAdapter = new ItemTestAdapter(activity, items, new ItemTestAdapter.OnItemClickListener() {
            @Override
            public void onFetchClick(int position, boolean premium) {
                // A click hands the row's network id to fetch or show; the row's position indexes
                // items.
                fetch(items.get(position).getNetwork());
            }

            @Override
            public void onNetworkClick(int position, int type, boolean premium) {
                show(items.get(position).getNetwork(), type);
            }
        });
        ((ListView) activity.findViewById(R.id.listView)).setAdapter(itemTestAdapter);
        refresh();
        // Fetch buttons start enabled only if the mediation was already initialized when the
        // screen opened.
        itemTestAdapter.setItemFetcheable(GarmeDexMediation.INSTANCE.isInitialized());

        final View.OnClickListener buttons = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set on four ids, so default handles button_clear: it empties the
                // buffer and resets the console to console_initText.
                switch (v.getId()) {
                    case R.id.button_init:
                        GarmeDexMediation.INSTANCE.init(activity, appId);
                        break;
                    case R.id.button_fetch:
                        fetch(0);
                        break;
                    case R.id.button_up:
                        scrollConsole.fullScroll(View.FOCUS_UP);
                        break;
                    default:
                        lines.clear();
                        textConsole.setText(R.string.console_initText);
                        break;
                }
            }
        };
        for (int id : new int[]{R.id.button_init, R.id.button_fetch, R.id.button_up, R.id.button_clear}) {
            activity.findViewById(id).setOnClickListener(buttons);
        }

        // The log lines go to the console with the text_log prefix; this replaces any Logger
        // listener set before.
        Logger.INSTANCE.setListener(new Logger.Listener() {
            @Override
            public void onLog(@NonNull String line) {
                print(activity.getString(R.string.text_log) + ": " + line);
            }
        });
        // Callbacks may come on a worker thread: print and the row updates go through the handler.
        GarmeDexMediation.INSTANCE.addListener(new GarmeDexMediationListener() {
            @Override
            public void onInit(final boolean success) {
                print("onInit " + success);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                        // The fetch buttons follow the init result, and with autoFetch each
                        // successful onInit starts a fetch of every adapter.
                        itemTestAdapter.setItemFetcheable(success);
                        if (success && autoFetch) {
                            fetch(0);
                        }
                    }
                });
            }

            @Override
            public void onMediationTypeLoad(@NonNull MediationType mediationType) {
                // Each callback goes through event, which also posts updateRows, so a load seen
                // here can end the running fetch early.
                event("onMediationTypeLoad " + mediationType);
            }

            @Override
            public void onError(@NonNull String reason, @NonNull MediationType mediationType, @NonNull String adserverName) {
                event("onError " + mediationType + " " + adserverName + " " + reason);
            }

            @Override
            public void onShow(@NonNull MediationType mediationType, @NonNull String reason, @NonNull String adserverName, @NonNull Info info) {
                event("onShow " + mediationType + " " + adserverName + " " + reason + " " + info.getInfo());
            }

            @Override
            public void onClick(@NonNull MediationType mediationType, @NonNull String reason, @NonNull String adserverName) {
                event("onClick " + mediationType + " " + adserverName + " " + reason);
            }

            @Override
            public void onClose(@NonNull MediationType mediationType, @NonNull String reason, @NonNull String adserverName) {
                event("onClose " + mediationType + " " + adserverName + " " + reason);
            }

            @Override
            public void onReward(@NonNull MediationType mediationType, @NonNull String reason, @NonNull String adserverName) {
                event("onReward " + mediationType + " " + adserverName + " " + reason);
            }
        });
    }

    /** Prints a listener callback and updates the rows. */
    private void event(@NonNull final String line) {
        print(line);
        // updateRows is posted rather than run because the callback may arrive off the main
        // thread.
        handler.post(updateRows);
    }

    /** Fetches the providers of one network, or with 0 every adapter. */
    private void fetch(final int network) {
        // If the check fails, nothing changes: the bar, the buttons and any pending timeout stay
        // as they were.
        if (!PreConditions.checkInitialized(GarmeDexMediation.INSTANCE.isInitialized())) {
            return;
        }
        // Set before the loads start, so that updateRows, whether run below or from a callback,
        // checks the right providers.
        fetchingNetwork = network;
        progressBar.setVisibility(View.VISIBLE);
        itemTestAdapter.setItemFetcheable(false);
        // Any earlier timeout is removed first, so a fetch started during another one gets the
        // full FETCH_TIME from now.
        handler.removeCallbacks(endFetch);
        handler.postDelayed(endFetch, FETCH_TIME);
        for (MediationAdapter adapter : adapters) {
            // With 0, each adapter's retry is used; with a network id, only that network's
            // providers are fetched one by one, in all four adapters.
            if (network == 0) {
                adapter.retry(activity);
            } else {
                for (Provider provider : providers(adapter, network)) {
                    adapter.fetch(activity, provider);
                }
            }
        }
        // Checking at once ends a fetch here without waiting FETCH_TIME when its providers are
        // already loaded, or when none match, as for a network with no providers.
        updateRows.run();
    }

    /** Shows the first loaded provider of the network in the adapter of the row button's type. */
    private void show(final int network, final int type) {
        // Any type other than banner or rewarded maps to interstitial.
        final MediationAdapter adapter = type == ItemTestAdapter.TYPE_BANNER ? banner
                : type == ItemTestAdapter.TYPE_REWARDED ? rewarded : interstitial;
        // Only a banner show removes the previous banner, and that happens even if the new show
        // then fails; other types leave it in place.
        if (adapter == banner && shownBanner != null) {
            shownBanner.hide(activity);
            shownBanner = null;
        }
        for (Provider provider : providers(adapter, network)) {
            // userRewarded is reset for each rewarded provider tried, so a reward from an earlier
            // show is not counted for this one.
            if (provider instanceof RewardedProvider) {
                ((RewardedProvider) provider).userRewarded = false;
            }
            // The first provider whose show returns true ends the loop; a BannerProvider uses its
            // activity overload and places the view at the bottom of the activity.
            if (provider.isLoaded() && provider.show(activity, EXTRA)) {
                if (provider instanceof BannerProvider) {
                    // Kept so that the next banner show can detach it.
                    shownBanner = (BannerProvider) provider;
                }
                break;
            }
        }
        refresh();
    }

    /** Takes every row's state from the adapters' providers. */
    private void refresh() {
        // Read once, so every row in this pass gets the same init value.
        final boolean init = GarmeDexMediation.INSTANCE.isInitialized();
        for (ItemTest item : items) {
            final int network = item.getNetwork();
            boolean premium = false;
            boolean dashboard = false;
            for (MediationAdapter adapter : adapters) {
                for (Provider provider : providers(adapter, network)) {
                    // dashboard is true when the network has a provider in any of the four
                    // adapters, and premium when any such provider is premium. Example: a
                    // non-premium banner and a premium rewarded provider give both true.
                    dashboard = true;
                    premium |= provider.isPremium();
                }
            }
            // The has and loaded flags come from banner, interstitial and rewarded only; video
            // providers count only toward dashboard and premium.
            item.update(init, dashboard, premium, providers(banner, network),
                    providers(interstitial, network), providers(rewarded, network));
        }
        itemTestAdapter.update(items);
    }

    @NonNull
    private static List<Provider> providers(@NonNull final MediationAdapter adapter, final int network) {
        // A new filtered list on each call, matched by getName; a network with no providers gives
        // an empty list.
        final List<Provider> providers = new ArrayList<>();
        for (Provider provider : adapter.getProviders()) {
            if (provider.getName() == network) {
                providers.add(provider);
            }
        }
        return providers;
    }

    /** Adds a line to the console, on the main thread, keeping the last console_maxLines lines. */
    private void print(@NonNull final String line) {
        // Posting lets print be called from any thread, while the buffer and text view change only
        // on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                lines.add(line);
                // The limit is read on each pass; with console_maxLines at 100, a 101st line drops
                // the oldest one.
                while (lines.size() > activity.getResources().getInteger(R.integer.console_maxLines)) {
                    lines.removeFirst();
                }
                textConsole.setText(TextUtils.join("\n", lines));
                // The scroll is posted again so that it runs after the text view lays out the new
                // text and reaches the last line.
                scrollConsole.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollConsole.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        });
    }
}
