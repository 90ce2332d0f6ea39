/*
 * Holds the fully qualified class names of the ad network adapters, grouped by ad format, plus one
 * main class name per network. Each name joins one of two package constants to a class suffix, so
 * provider adapters and in-house adapters sit under different packages. MediationNames reads the
 * package-private MAIN_ constants to turn a network id into a main class name, while the public
 * getters hand out the per-format lists. All state is static and final, and no instance data is
 * kept.
 */
package com.garmedex.mediationlayer.providers.base;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Mediation classes for an easy implementation
 */
public final class ClazzesMediation {

    /**
     * Every provider name below is this prefix plus a sub-package and class, so the Admob main
     * class, for example, resolves to this prefix followed by .admob.AdmobMediation.
     */
    public static final String PACKAGE_MEDIATION_PREFIX = "com.garmedex.mediationlayer.providers";
    /**
     * In-house adapters (General, Cross, Custom and MAIN_GARMEDEX) live under this package instead
     * of the provider prefix.
     */
    public static final String PACKAGE_MEDIATION_SDK = "com.garmedex.mediationlayer.customcampaigns.adapters";
    /**
     * Main class per network. MediationNames maps network ids to these names. Only MAIN_GARMEDEX
     * and MAIN_IRONSOURCE are visible outside this package.
     */
    static final String MAIN_MOPUB = ClazzesMediation.PACKAGE_MEDIATION_PREFIX + ".mopub.MopubMediation";
    static final String MAIN_ADMOB = ClazzesMediation.PACKAGE_MEDIATION_PREFIX + ".admob.AdmobMediation";
    static final String MAIN_FACEBOOK = ClazzesMediation.PACKAGE_MEDIATION_PREFIX + ".facebook.FacebookMediation";
    static final String MAIN_INMOBI = ClazzesMediation.PACKAGE_MEDIATION_PREFIX + ".inmobi.InmobiMediation";
    static final String MAIN_STARTAPP = ClazzesMediation.PACKAGE_MEDIATION_PREFIX + ".startapp.StartAppMediation";
    static final String MAIN_HYPRMX = ClazzesMediation.PACKAGE_MEDIATION_PREFIX + ".hyprmx.HyprmxMediation";
    static final String MAIN_MOBVISTA = ClazzesMediation.PACKAGE_MEDIATION_PREFIX + ".mobvista.MobvistaMediation";
    static final String MAIN_ADCOLONY = ClazzesMediation.PACKAGE_MEDIATION_PREFIX + ".adcolony.AdColonyMediation";
    static final String MAIN_UNITYADS = ClazzesMediation.PACKAGE_MEDIATION_PREFIX + ".unityads.UnityAdsMediation";
    static final String MAIN_VUNGLE = ClazzesMediation.PACKAGE_MEDIATION_PREFIX + ".vungle.VungleMediation";
    static final String MAIN_CHARTBOOST = ClazzesMediation.PACKAGE_MEDIATION_PREFIX + ".chartboost.ChartboostMediation";
    static final String MAIN_APPLOVIN = ClazzesMediation.PACKAGE_MEDIATION_PREFIX + ".applovin.ApplovinMediation";
    public static final String MAIN_GARMEDEX = PACKAGE_MEDIATION_SDK + ".NoGarmeDexMediation";
    public static final String MAIN_IRONSOURCE = PACKAGE_MEDIATION_PREFIX + ".ironsource.IronsourceMediation";


    /**
     * Eight banner adapters, mixing provider and in-house packages; this array order is the order
     * every caller of getBannerClazzes sees.
     */
    private static final String[] BANNER = {
            PACKAGE_MEDIATION_PREFIX + ".admob.AdmobBannerMediation",
            PACKAGE_MEDIATION_SDK + ".GarmeDexGeneralBannerMediation",
            PACKAGE_MEDIATION_PREFIX + ".facebook.FacebookBannerMediation",
            PACKAGE_MEDIATION_SDK + ".GarmeDexCrossBannerMediation",
            PACKAGE_MEDIATION_SDK + ".GarmeDexCustomBannerMediation",
            PACKAGE_MEDIATION_PREFIX + ".inmobi.InmobiBannerMediation",
            PACKAGE_MEDIATION_PREFIX + ".startapp.StartAppBannerMediation",
            PACKAGE_MEDIATION_PREFIX + ".mopub.MopubBannerMediation"
    };

    /**
     * Ten interstitial adapters. The trailing comma after the last entry is legal in a Java array
     * initializer and adds no element, so the length stays 10, matching the index where
     * getInterVideoClazzes places the first video name.
     */
    private static final String[] INTERSTITIAL = {
            PACKAGE_MEDIATION_PREFIX + ".admob.AdmobInterstitialMediation",
            PACKAGE_MEDIATION_SDK + ".GarmeDexGeneralInterstitialMediation",
            PACKAGE_MEDIATION_PREFIX + ".facebook.FacebookInterstitialMediation",
            PACKAGE_MEDIATION_SDK + ".GarmeDexCrossInterstitialMediation",
            PACKAGE_MEDIATION_SDK + ".GarmeDexCustomInterstitialMediation",
            PACKAGE_MEDIATION_PREFIX + ".inmobi.InmobiInterstitialMediation",
            PACKAGE_MEDIATION_PREFIX + ".startapp.StartAppInterstitialMediation",
            PACKAGE_MEDIATION_PREFIX + ".mobvista.MobvistaInterstitialMediation",
            PACKAGE_MEDIATION_PREFIX + ".mopub.MopubInterstitialMediation",
            PACKAGE_MEDIATION_PREFIX + ".ironsource.IronsourceInterstitialMediation",
    };

    /**
     * Thirteen rewarded adapters: eleven provider names first, then the two in-house names, Cross
     * and Custom, last.
     */
    private static final String[] REWARDED = {
            PACKAGE_MEDIATION_PREFIX + ".admob.AdmobRewardedMediation",
            PACKAGE_MEDIATION_PREFIX + ".adcolony.AdColonyRewardedMediation",
            PACKAGE_MEDIATION_PREFIX + ".unityads.UnityAdsRewardedMediation",
            PACKAGE_MEDIATION_PREFIX + ".vungle.VungleRewardedMediation",
            PACKAGE_MEDIATION_PREFIX + ".chartboost.ChartboostRewardedMediation",
            PACKAGE_MEDIATION_PREFIX + ".applovin.ApplovinRewardedMediation",
            PACKAGE_MEDIATION_PREFIX + ".inmobi.InmobiRewardedMediation",
            PACKAGE_MEDIATION_PREFIX + ".startapp.StartAppRewardedMediation",
            PACKAGE_MEDIATION_PREFIX + ".hyprmx.HyprmxRewardedMediation",
            PACKAGE_MEDIATION_PREFIX + ".mobvista.MobvistaRewardedMediation",
            PACKAGE_MEDIATION_PREFIX + ".ironsource.IronsourceRewardedMediation",
            PACKAGE_MEDIATION_SDK + ".GarmeDexCrossRewardedMediation",
            PACKAGE_MEDIATION_SDK + ".GarmeDexCustomRewardedMediation"
    };

    /**
     * Eight video adapters, with the three in-house names, General, Cross and Custom, placed after
     * the five provider names.
     */
    private static final String[] VIDEO = {
            PACKAGE_MEDIATION_PREFIX + ".adcolony.AdColonyVideoMediation",
            PACKAGE_MEDIATION_PREFIX + ".unityads.UnityAdsVideoMediation",
            PACKAGE_MEDIATION_PREFIX + ".vungle.VungleVideoMediation",
            PACKAGE_MEDIATION_PREFIX + ".chartboost.ChartboostVideoMediation",
            PACKAGE_MEDIATION_PREFIX + ".applovin.ApplovinVideoMediation",
            PACKAGE_MEDIATION_SDK + ".GarmeDexGeneralVideoMediation",
            PACKAGE_MEDIATION_SDK + ".GarmeDexCrossVideoMediation",
            PACKAGE_MEDIATION_SDK + ".GarmeDexCustomVideoMediation"
    };

    /**
     * Names for the mediation classes get by name.
     */
    @NonNull
    public static String[] getBannerClazzes() {
        // Returns the static array itself rather than a copy, so an element written by one caller
        // is seen by every later caller; treat the result as read-only.
        return BANNER;
    }

    /**
     * Names for the mediation classes get by name.
     */
    @NonNull
    public static String[] getInterstitialClazzes() {
        // Same sharing rule as getBannerClazzes: the result is the single static interstitial
        // array.
        return INTERSTITIAL;
    }

    /**
     * Names for the mediation classes get by name.
     */
    @NonNull
    public static String[] getRewardedClazzes() {
        // Also the shared static array, so callers must not write into it.
        return REWARDED;
    }

    /**
     * Names for the mediation classes get by name.
     */
    @NonNull
    public static String[] getVideoClazzes() {
        // Also the shared static array, so callers must not write into it.
        return VIDEO;
    }

    /**
     * Names for the mediation classes get by name, interstitial followed by video.
     */
    @NonNull
    public static String[] getInterVideoClazzes() {
        // Builds a new array on each call, so changes to the result leave the source lists
        // untouched. With 10 interstitial and 8 video names the result has 18 entries, and the
        // video names start at index 10.
        List<String> merge = new ArrayList<>();
        // Interstitial names go in first, so index 0 of the result is the Admob interstitial
        // adapter.
        Collections.addAll(merge, INTERSTITIAL);
        Collections.addAll(merge, VIDEO);
        // Passing an array already sized to the list lets toArray fill that array rather than
        // allocate a second one.
        return merge.toArray(new String[merge.size()]);
    }

}
