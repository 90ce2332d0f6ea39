package com.garmedex.mediationlayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsUtils;
import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.BannerMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.InterstitialMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.RewardedMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.VideoMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.models.Mediations;
import com.garmedex.mediationlayer.mediationadapters.models.Rnd;
import com.garmedex.mediationlayer.network.Request;
import com.garmedex.mediationlayer.placements.PlacementsDataCreator;
import com.garmedex.mediationlayer.providers.base.BannerSize;
import com.garmedex.mediationlayer.providers.base.ClazzesMediation;
import com.garmedex.mediationlayer.test.views.GarmeDexMediationTestActivityView;
import com.garmedex.mediationlayer.utils.Logger;
import com.garmedex.mediationlayer.utils.PreConditions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/** It is an enumerator which includes all the API
 *
 */
public enum GarmeDexMediation {
    /**
     * Single-element enum, so the mediation state exists once per process and is created lazily by
     * the JVM on first use.
     */
    INSTANCE;

    //region LOCAL VARIABLES
    private static final String VERSION = "v2.1.4";

    public static final BannerSize BANNER_SIZE = BannerSize.BANNER;
    private static final boolean DEFAULT_AUTOFETCH = true;

    private Activity activity;
    /**
     * Starts as an empty Mediations rather than null, so initTest can pass it along before the
     * server answer replaces it.
     */
    private volatile Mediations remoteMediations = new Mediations();

    private final BannerMediationAdapter bannerMediationAdapter = new BannerMediationAdapter();
    private final InterstitialMediationAdapter interstitialMediationAdapter = new InterstitialMediationAdapter();
    private final RewardedMediationAdapter rewardedMediationAdapter = new RewardedMediationAdapter();
    private final VideoMediationAdapter videoMediationAdapter = new VideoMediationAdapter();

    private final PlacementsDataCreator placementsData = new PlacementsDataCreator();
    /**
     * This array fixes the order of init, pause and resume: banner, interstitial, rewarded, then
     * video.
     */
    private final MediationAdapter[] mediationAdapters = {bannerMediationAdapter,
            interstitialMediationAdapter, rewardedMediationAdapter, videoMediationAdapter};

    private volatile boolean initialized = false;

    private boolean userConsent;
    private boolean consentSetted = false;


    /**
     * Only the show methods read this flag; fetch and isAdTypeLoaded ignore it.
     */
    private boolean autoFetch = DEFAULT_AUTOFETCH;
    //endregion

    //region INIT
    /** Check if the init is done correctly.
     * Get remote mediations keys from the server.
     * Set up the global mediations keys.
     * If the init fails there is no retry.
     *
     * @param activity baseActivity
     * @param appId App id.
     */
    public void init(@NonNull final Activity activity, @NonNull final String appId) {
        // initialized is set by the worker thread started in getRemoteMediations, not by this
        // method.
        if (!initialized) {
            this.activity = activity;
            PreConditions.check(activity);
            if (consentSetted) {
                storeConsent(userConsent, activity);
            }
            PreConditions.checkAppId(appId);
            // Placements are sent here at the start of init, so the placement setters must be
            // called before init.
            placementsData.sendPlacements(appId, VERSION);
            Analytics.INSTANCE.init(activity.getApplicationContext(), appId);
            getRemoteMediations(activity, appId);

        } else {

            Logger.INSTANCE.D("GarmeDexMediation is already initialized");
        }
    }
    //endregion

    //region INITIALIZATION
    /** Get the Remote Mediations from the server, falling back to the stored ones.
     * @param activity baseActivity
     * @param appId App id
     * */

    private void getRemoteMediations(@NonNull final Activity activity, @NonNull final String appId) {
        // Runs on a worker thread because Android does not allow network calls on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // When isMock is false an empty string is passed instead of the fixture
                    // contents.
                    remoteMediations = Request.getMediations(appId, VERSION,
                            isMock() ? mockResponse(activity) : "", activity);
                    // This may open the consent dialog instead of setting up adapters; initialized
                    // still becomes true without waiting for the user's answer.
                    setUpRemoteMediations();
                    initialized = true;
                } catch (IOException e) {
                    try {
                        // The error report carries the device API level as a string, for example
                        // "26".
                        try {
                            Request.postError(appId, VERSION, String.valueOf(Build.VERSION.SDK_INT));
                        } catch (IOException ignored) {
                            // A server that is down can't take the report; the stored copy is
                            // still used.
                        }
                        // Falls back to the mediations stored on the device when the server
                        // request fails.
                        remoteMediations = Request.getMediationsStored(activity);
                        setUpRemoteMediations();
                        initialized = true;
                    } catch (IOException e2) {
                        // If both the server and the stored copy fail, init ends here for good,
                        // because nothing schedules another attempt.
                        initialized = false;
                        e2.printStackTrace();
                    }
                }
                Logger.INSTANCE.D("Init:", initialized);
                // Listeners are called on this worker thread, not the main thread, and are called
                // with both true and false.
                DelegateManager.INSTANCE.notifyOnInit(initialized);
            }
        }).start();
    }

    /**
     * When this returns true, getRemoteMediations sends the contents of assets/response.fixture
     * instead of an empty string.
     */
    static boolean isMock() {
        return false;
    }

    /**
     * Reads the whole fixture from the app assets and throws IllegalStateException if it cannot be
     * read.
     */
    static String mockResponse(Activity activity) {
        BufferedReader in = null;
        try {
            final InputStream is = activity.getAssets().open("response.fixture");
            in = new BufferedReader(new InputStreamReader(is));
            final StringBuilder sb = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                // readLine drops line breaks, so the lines are joined with no separator: "a" and
                // "b" become "ab".
                sb.append(line);
            }

            return sb.toString();
        } catch (final IOException ignore) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Reached only when opening or reading the asset threw.
        throw new IllegalStateException("Missing assets/response.fixture");
    }

    /** Set up the remoteMediations.*/
    private void setUpRemoteMediations() {
        // The dialog is shown only when GDPR applies, no consent was given this session, nothing
        // is stored (3 is the storage default) and internalIsPlayTrackingEnabled returns false.
        if (Analytics.INSTANCE.isGdprApply() && !consentSetted && (loadConsentFromStorage(activity) == 3) 
                && !AnalyticsUtils.INSTANCE.internalIsPlayTrackingEnabled(activity) ) {
            // In this branch the adapters are set up only after the user presses a dialog button.
            showDialogUserConsent(activity);
        } else {
            consentSetted = true;
            // Only a stored 1 counts as consent; 0 and the default 3 both give false.
            userConsent = (loadConsentFromStorage(activity) == 1);
            setUpMediationAdapters();
        }
    }

    private void setUpMediationAdapters(){
        // In mixed mode the interstitial adapter gets the inter-video classes and Rnd, and
        // showVideo sends video requests to it.
        final boolean isMixed = remoteMediations.isMixed();
        final Rnd rnd = remoteMediations.getRnd();
        final boolean directMode = remoteMediations.isDirectMode();
        final int loops = remoteMediations.getLoops();
        bannerMediationAdapter.setUp(ClazzesMediation.getBannerClazzes(),
                remoteMediations.getMediationBanners(), rnd.getBannerRnd(), directMode, loops);
        interstitialMediationAdapter.setUp(isMixed ?
                        ClazzesMediation.getInterVideoClazzes() :
                        ClazzesMediation.getInterstitialClazzes(),
                remoteMediations.getMediationInterstitials(),
                isMixed ? rnd.getInterVideoRnd() : rnd.getInterstitialRnd(), directMode, loops);
        rewardedMediationAdapter.setUp(ClazzesMediation.getRewardedClazzes(),
                remoteMediations.getMediationRewardedVideos(), rnd.getRewardedRnd(), directMode, loops);
        videoMediationAdapter.setUp(ClazzesMediation.getVideoClazzes(),
                remoteMediations.getMediationVideos(), rnd.getVideoRnd(), directMode, loops);
        // Adapter init is posted to the main looper because this method runs either on the worker
        // thread or from a dialog click.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initRemoteMediations(activity);
            }
        });
    }

    /** Init all the Adapters.
     * @param activity baseActivity
     * */

    private void initRemoteMediations(@NonNull final Activity activity) {
        for (MediationAdapter mediationAdapter : mediationAdapters) {
            mediationAdapter.init(activity);
        }
    }
    //endregion

    //region RETRY
    /** Retry to fetch the different Adapters*/

    private void internalFetch(@NonNull final MediationAdapter mediationAdapter,
                                @NonNull final MediationType mediationType, @NonNull final Activity activity) {
        Logger.INSTANCE.d("Fetching " + mediationType);
        // The reason for the fetch is logged before the adapter retries.
        mediationAdapter.retry(activity);
    }
    //endregion

    //region BANNER
    /** Show Banners.*/

    public void showBanner(@NonNull final GarmeDexMediationBannerView garmeDexMediationBannerView, @Nullable final String extra) {
        // Before init has finished this returns false and the call does nothing.
        if (PreConditions.checkInitialized(initialized)) {
            PreConditions.check(garmeDexMediationBannerView);
                // Posting to the view runs show on the UI thread. The auto-fetch cast requires the
                // view's context to be an Activity.
                garmeDexMediationBannerView.post(new Runnable() {
                @Override
                public void run() {
                    final String finalExtra = PreConditions.checkExtra(extra);
                    // A fetch is triggered only when show fails and autoFetch is on.
                    if (!bannerMediationAdapter.show(garmeDexMediationBannerView, finalExtra) && autoFetch) {
                        internalFetch(bannerMediationAdapter,
                                MediationType.BANNER, (Activity) garmeDexMediationBannerView.getContext());
                    }
                }
            });
        }
    }

    public void showBanner(@NonNull final Activity activity, @Nullable final String extra) {
        if (PreConditions.checkInitialized(initialized)) {
            PreConditions.check(activity);
            // Same flow as the view overload, but the ad is placed through the activity.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final String finalExtra = PreConditions.checkExtra(extra);
                    if (!bannerMediationAdapter.show(activity, finalExtra) && autoFetch) {
                        internalFetch(bannerMediationAdapter,
                                MediationType.BANNER, activity);
                    }
                }
            });
        }
    }

    public void hideBanner(@NonNull final GarmeDexMediationBannerView garmeDexMediationBannerView) {
        if (PreConditions.checkInitialized(initialized)) {
            PreConditions.check(garmeDexMediationBannerView);
            garmeDexMediationBannerView.post(new Runnable() {
                @Override
                public void run() {
                    bannerMediationAdapter.hide(garmeDexMediationBannerView);
                }
            });
        }
    }

    public void hideBanner(@NonNull final Activity activity) {
        if (PreConditions.checkInitialized(initialized)) {
            PreConditions.check(activity);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerMediationAdapter.hide(activity);
                }
            });
        }
    }
    //endregion

    //region INTERSTITIAL
    /** Show the Interstitials.*/

    public void showInterstitial(@NonNull final Activity activity, @Nullable final String extra) {
        // Unlike showBanner, this runs on the caller's thread.
        if (PreConditions.checkInitialized(initialized)) {
            PreConditions.check(activity);
            final String finalExtra = PreConditions.checkExtra(extra);
            if (!interstitialMediationAdapter.show(activity, finalExtra) && autoFetch) {
                internalFetch(interstitialMediationAdapter, MediationType.INTERSTITIAL, activity);
            }
        }
    }
    //endregion

    //region VIDEO
    /** Show the Videos.*/

    public void showVideo(@NonNull final Activity activity, @Nullable final String extra) {
        if (PreConditions.checkInitialized(initialized)) {
            PreConditions.check(activity);
            final String finalExtra = PreConditions.checkExtra(extra);
            // In mixed mode video requests are served by the interstitial adapter, and the video
            // adapter is never asked.
            if (remoteMediations.isMixed()) {
                showInterstitial(activity, finalExtra);
            } else if (!videoMediationAdapter.show(activity, finalExtra) && autoFetch) {
                internalFetch(videoMediationAdapter, MediationType.VIDEO, activity);
            }
        }
    }
    //endregion

    //region REWARDED VIDEO
    /** Show the Rewarded Videos.*/

    public void showRewardedVideo(@NonNull final Activity activity, @Nullable final String extra) {
        if (PreConditions.checkInitialized(initialized)) {
            PreConditions.check(activity);
            final String finalExtra = PreConditions.checkExtra(extra);
            if (!rewardedMediationAdapter.show(activity, finalExtra) && autoFetch) {
                internalFetch(rewardedMediationAdapter, MediationType.REWARDED_VIDEO, activity);
            }
        }
    }
    //endregion

    //region LIFECYCLE
    /** Pause the mediation Adapters.*/

    public void pause() {
        for (MediationAdapter mediationAdapter : mediationAdapters) {
            mediationAdapter.pause();
        }
    }

    /** Resume the mediation Adapters.*/

    public void resume() {
        for (MediationAdapter mediationAdapter : mediationAdapters) {
            mediationAdapter.resume();
        }
    }
    //endregion

    //region LOADED AD
    /** Check if the different type of Adapter are loaded.
     *  Retry if there is no ad loaded for a given type.
     * @param mediationType different type of mediation
     *
     * @return true if an ad of the given type is loaded.
     * */

    public boolean isAdTypeLoaded(@NonNull final MediationType mediationType) {
        // The fetch below is reached only before init or for an unlisted type, and fetch checks
        // initialized too.
        if (PreConditions.checkInitialized(initialized)) {
            switch (mediationType) {
                case BANNER:
                    return bannerMediationAdapter.isLoaded();
                case INTERSTITIAL:
                    return interstitialMediationAdapter.isLoaded();
                case VIDEO:
                    return videoMediationAdapter.isLoaded();
                case REWARDED_VIDEO:
                    return rewardedMediationAdapter.isLoaded();
                default:
                    break;
            }
        }
        fetch(getMediationActivity(), mediationType);
        return false;
    }
    //endregion

    //region HELPERS
    /** FETCHING
     * Check initialization.
     * Fetch banners, interstitials, videos and rewarded videos.
     * @param activity baseActivity*/

    private void fetch(@NonNull final Activity activity) {
        // Fetches run in the order banner, interstitial, rewarded video, video.
        if (PreConditions.checkInitialized(initialized)) {
            fetch(activity, MediationType.BANNER);
            fetch(activity, MediationType.INTERSTITIAL);
            fetch(activity, MediationType.REWARDED_VIDEO);
            fetch(activity, MediationType.VIDEO);
        }
    }

    private void fetch(@NonNull final Activity activity, @NonNull final MediationType mediationType) {
        if (PreConditions.checkInitialized(initialized)) {
            switch (mediationType) {
                case BANNER:
                    internalFetch(bannerMediationAdapter, MediationType.BANNER, activity);
                    break;
                case INTERSTITIAL:
                    internalFetch(interstitialMediationAdapter, MediationType.INTERSTITIAL, activity);
                    break;
                case VIDEO:
                    internalFetch(videoMediationAdapter, MediationType.VIDEO, activity);
                    break;
                case REWARDED_VIDEO:
                    internalFetch(rewardedMediationAdapter, MediationType.REWARDED_VIDEO, activity);
                    break;
                default:
                    break;
            }
        }
    }
    //endregion

    //region TEST
    /**
     * Start the test App.
     * @param activity baseActivity.
     * @param appId App Id
     * */

    public void initTest(@NonNull final Activity activity, @NonNull final String appId) {
        // Defaults to autoStart true and autoFetch false, and passes remoteMediations as it is
        // when called.
        GarmeDexMediationTestActivityView.start(activity, appId, true, false, remoteMediations,
                bannerMediationAdapter, interstitialMediationAdapter,
                videoMediationAdapter, rewardedMediationAdapter);
    }

    /**
     * @param activity baseActivity.
     * @param appId App Id
     * @param autoStart Automatic start.
     */

    public void initTest(@NonNull final Activity activity, @NonNull final String appId, final boolean autoStart) {
        GarmeDexMediationTestActivityView.start(activity, appId, autoStart, false, remoteMediations,
                bannerMediationAdapter, interstitialMediationAdapter,
                videoMediationAdapter, rewardedMediationAdapter);
    }

    /**
     *
     * @param activity baseActivity.
     * @param appId App Id
     * @param autoStart Automatic start.
     * @param autoFetch Automatic fetch.
     */
    public void initTest(@NonNull final Activity activity, @NonNull final String appId, final boolean autoStart, final boolean autoFetch) {
        GarmeDexMediationTestActivityView.start(activity, appId, autoStart, autoFetch, remoteMediations,
                bannerMediationAdapter, interstitialMediationAdapter,
                videoMediationAdapter, rewardedMediationAdapter);
    }
    //endregion

    //region SETTERS
    /** Enable verbose mode. */
    
    public void setLogging(final boolean verboseLogging) {
        Logger.INSTANCE.setLogging(verboseLogging);
    }

    /** Enable automatic fetch when an ad could not be shown. */
    public void setAutoFetch(final boolean useAutoFetch) {
        // Takes effect on the next show call and does not cancel a retry that has already started.
        autoFetch = useAutoFetch;
    }
    //endregion

    //region GETTERS
    /** Get baseActivity.
     * @return Activity baseActivity
     */

    public Activity getMediationActivity() {
        return activity;
    }

    /** Get the SDK version.
     * @return Version
     */
    @NonNull
    public String getVersion() {
        return VERSION;
    }

    /** Get the initialization <Boolean>
     * @return if it is initialized or not.
     */

    public boolean isInitialized() {
        return initialized;
    }
    //endregion

    //region LISTENERS
    /** Add the listener for the ad
     * @param listener Ad listener
     */

    public void addListener(@NonNull final GarmeDexMediationListener listener) {
        DelegateManager.INSTANCE.addListener(listener);
    }

    /** Remove the listener for the ad
     * @param listener Ad listener
     */

    public void removeListener(@NonNull final GarmeDexMediationListener listener) {
        DelegateManager.INSTANCE.removeListener(listener);
    }

    /** Clear the listener for the ad
     */

    public void clearListener() {
        DelegateManager.INSTANCE.clearListener();
    }
    //endregion

    //region SET PLACEMENTS
    /** Set different placements for the Banner Ad.
     * Check if the GarmeDexMediation is initialized */

    public void setBannerAdPlacements(ArrayList<String> bannerPlacements) {
        // Refused once initialized is true, because placements were already sent when init
        // started.
        if (!initialized) {
            placementsData.setBannerAdPlacements(bannerPlacements);
        } else {
            Logger.INSTANCE.D("GarmeDexMediation is already initialized, add the placements before");
        }
    }

    /** Set different placements for the Interstitial Ad.
     * Check if the GarmeDexMediation is initialized */

    public void setInterstitialAdPlacements(ArrayList<String> interstitialPlacements) {
        if (!initialized) {
            placementsData.setInterstitialAdPlacements(interstitialPlacements);
        } else {
            Logger.INSTANCE.D("GarmeDexMediation is already initialized, add the placements before");
        }
    }

    /** Set different placements for the Rewarded Ad.
     * Check if the GarmeDexMediation is initialized */

    public void setRewardedAdPlacements(ArrayList<String> rewardedVideosPlacements) {
        if (!initialized) {
            placementsData.setRewardedAdPlacements(rewardedVideosPlacements);
        } else {
            Logger.INSTANCE.D("GarmeDexMediation is already initialized, add the placements before");
        }
    }
    //endregion

    public void setUserConsent(boolean consent){
        // Marking consent as set before the server answer arrives stops the dialog from being
        // shown. storeConsent uses the activity saved by init; before init, init stores it.
        consentSetted = true;
        userConsent = consent;
        if (activity != null) {
            storeConsent(userConsent, activity);
        }
    }

    public boolean getUserConsent(){
        return userConsent;
    }

    //region GDPR CONSENT
    /** Show the GDPR dialog asking for user consent
     * @param activity BaseActivity
     */
    private void showDialogUserConsent(@NonNull final Activity activity){
        // Dialog building is moved to the UI thread because this is reached from the worker
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //Open the dialog 
                LayoutInflater inflater = activity.getLayoutInflater();
                View dialogview = inflater.inflate(R.layout.dialog, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(dialogview);
                final AlertDialog alertDialog = builder.create();
                // Not cancelable, so the adapters are set up only when the user presses accept or
                // reject.
                alertDialog.setCancelable(false);
                
                final LinearLayout layoutmoreinfo = dialogview.findViewById(R.id.layoutmoreinfo);
                Button btn = dialogview.findViewById(R.id.moreinfo);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the extra information section each time the button is pressed.
                        if (layoutmoreinfo.getVisibility()==View.VISIBLE){
                            layoutmoreinfo.setVisibility(View.GONE);}
                        else {
                            layoutmoreinfo.setVisibility(View.VISIBLE);
                        }
                    }
                });

                dialogview.findViewById(R.id.okconsent).setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        //USER ACCEPT THE CONSENT
                        userConsent = true;
                        consentSetted = true;
                        storeConsent(userConsent, activity);
                        // Adapters are set up only after the answer is stored, so a later launch
                        // reads it and skips the dialog.
                        setUpMediationAdapters();
                        alertDialog.dismiss();
                    }
                });
                dialogview.findViewById(R.id.noconsent).setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        //USER REJECT THE CONSENT
                        userConsent = false;
                        consentSetted = true;
                        storeConsent(userConsent, activity);
                        setUpMediationAdapters();
                        alertDialog.dismiss();
                    }
                });

                alertDialog.show();
            }
        });
    }

    /** Store the user response.
     * @param consent Store the user consent.
     * @param activity BaseActivity
     */
    private boolean storeConsent(@NonNull final Boolean consent, @NonNull final Activity activity ) {
        SharedPreferences mPrefs = activity.getSharedPreferences("info_consent", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        // Stored as 1 for accept and 0 for reject; loadConsentFromStorage uses 3 for a missing
        // value.
        editor.putInt("info_consent",consent?1:0);
        // commit writes synchronously, so the value is on disk before setUpMediationAdapters runs.
        editor.commit();
        return false;
    }

    /** Load the response from the user.
     * @param activity BaseActivity
     * @return 1 if the user accepted, 0 if rejected, 3 if not stored yet.
     */
    private int loadConsentFromStorage(@NonNull final Activity activity) {
        SharedPreferences mPrefs = activity.getSharedPreferences("info_consent", Context.MODE_PRIVATE);
        // 3 means no answer has been stored yet.
        return mPrefs.getInt("info_consent",3);
    }
    //endregion
}
