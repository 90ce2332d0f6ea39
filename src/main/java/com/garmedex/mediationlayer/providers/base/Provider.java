package com.garmedex.mediationlayer.providers.base;

import android.app.Activity;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.utils.PreConditions;

import java.util.concurrent.TimeUnit;

/**
 * Base for one network ad format. Holds its config, listener, price floor and load attempt
 * counter.
 */
public abstract class Provider implements DependencyInterface {

    private MediationAdapter.MediationAdapterListener mediationAdapterListener;
    /**
     * Non-null default, so getConfig and isPremium can be called before setUp.
     */
    private Config config = new Config();
    private String extra = "";
    private float floor;

    /**
     * 5 seconds, i.e. 5000 ms.
     */
    protected static final long DEFAULT_MEDIATION_TIMEOUT = TimeUnit.SECONDS.toMillis(5);
    private static final String KEY_ATTEMPTS = "max_attempts";
    private static final String KEY_PREMIUM = "premium_format";

    //Attempts to load
    public int currentAttempt = 0;

    /**
     * Get network id.
     *
     * @return name
     */
    public abstract int getName();

    /**
     * Method to get mediation object.
     *
     * @return object of mediation.
     */
    @NonNull
    protected Provider getMediation() {
        return this;
    }

    /**
     * Get network human readable name.
     *
     * @return name
     */
    @NonNull
    protected String getHumanReadableName() {
        return MediationNames.convertMediationIntToStringName(this.getName());
    }

    /**
     * Set plugin with it's details
     */
    @CallSuper
    public void setUp(@NonNull Config config, boolean userConsent) {
        // Overrides must call super, or config stays the empty default. userConsent is not used
        // here.
        this.config = config;
    }

    /**
     * Initializes the network with the given activity and listener.
     */
    public abstract void init(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener mediationAdapterListener);

    /**
     * Get the configuration
     */
    @NonNull
    public Config getConfig() {
        return config;
    }

    /**
     * Get the extra of the network, empty if none.
     */
    @NonNull
    protected String getExtra() {
        // Null is reported as empty even though setExtra is annotated non-null.
        return PreConditions.isEmptyOrNull(extra) ? "" : extra;
    }

    /**
     * Set the extra.
     */
    protected void setExtra(@NonNull String extra) {
        this.extra = extra;
    }

    /**
     * True if the configuration marks the ad as premium format.
     */
    public boolean isPremium() {
        // Any value whose string form contains "true" counts, e.g. the string "true" or
        // Boolean.TRUE.
        return config.getConfig().containsKey(KEY_PREMIUM) && config.getConfig().get(KEY_PREMIUM) != null && String.valueOf(config.get(KEY_PREMIUM)).contains("true");
    }

    /**
     * True if the ad was loaded.
     *
     * @return boolean
     */
    public abstract boolean isLoaded();

    /**
     * Method invoked for showing the ad.
     *
     * @param position Position of the ad
     */
    public abstract boolean show(@NonNull final Activity activity, @NonNull String position);

    /**
     * Invoked for retrying to load some ads.
     */
    public abstract void retry(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener mediationAdapterListener);

    /**
     * Method invoked for pause the network.
     */
    public void pause() {

    }

    /**
     * Method invoked for resume the network.
     */
    public void resume() {

    }

    /**
     * Attaching mediation listener.
     */
    protected void setMediationListener(@NonNull MediationAdapter.MediationAdapterListener mediationAdapterListener) {
        this.mediationAdapterListener = mediationAdapterListener;
    }

    /**
     * Detaching mediation listener.
     */
    protected void removeMediationListener() {
        this.mediationAdapterListener = null;
    }

    /**
     * Notify the listener of the load result.
     */
    protected void notifyMediationLoad(boolean loaded) {
        // A result reported while no listener is attached is dropped.
        if (mediationAdapterListener != null) {
            mediationAdapterListener.onLoad(loaded);
        }
    }

    /**
     * True if the mediation listener is not null
     */
    protected boolean hasMediationListener() {
        return this.mediationAdapterListener != null;
    }

    /**
     * Get mediation type.
     *
     * @return the type of the mediation
     */
    @NonNull
    public abstract MediationType getType();

    public void setFloor(float floor) {
        this.floor = floor;
    }

    public float getFloor() {
        return this.floor;
    }

    /**
     * False, after notifying a failed load, once the configured maximum of attempts
     * (0 or none means unlimited) has been reached.
     */
    public boolean checkAttempts() {
        boolean response = true;
        // max_attempts is read as decimal text. An absent key, like a value of 0, turns the limit
        // off.
        final Object maxAttempts = getConfig().get(KEY_ATTEMPTS);
        if(maxAttempts != null && Integer.valueOf(String.valueOf(maxAttempts)) != 0){
            // With max 3, attempts 0 to 2 pass and 3 fails. This method only reads currentAttempt
            // and never advances it.
            if(currentAttempt >= Integer.valueOf(String.valueOf(maxAttempts))){
                response = false;
                // The failed load is reported again on every call while the limit is reached.
                notifyMediationLoad(false);
            }
        }
        return response;
    }

}
