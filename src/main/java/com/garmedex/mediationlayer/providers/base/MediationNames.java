/*
 * Assigns a numeric id to each supported ad network and turns an id into either a display name or
 * the main adapter class name taken from ClazzesMediation. Only static members are declared, and
 * the private constructor keeps instances from being made outside the class. getMediationNames
 * lists the active ids, and both converters switch on the same constants, each with its own result
 * when an id is not matched.
 */
package com.garmedex.mediationlayer.providers.base;

import android.support.annotation.NonNull;

public final class MediationNames {

    /**
     * Private and empty, so the holder cannot be instantiated from outside the class.
     */
    private MediationNames() {

    }

    /**
     * Ids run from 1001 to 1017 with no gaps, with 1006 taken by a private deprecated constant.
     */
    public final static int MEDIATION_GARMEDEX = 1001;
    public final static int MEDIATION_ADMOB = 1002;
    public static final int MEDIATION_ADCOLONY = 1003;
    public final static int MEDIATION_UNITYADS = 1004;
    public static final int MEDIATION_VUNGLE = 1005;
    /**
     * Private, so no caller can name it; it is absent from getMediationNames and from both
     * switches, so 1006 converts to "Not supported" and to an empty class name.
     */
    @Deprecated
    private static final int MEDIATION_KIIP = 1006;
    public final static int MEDIATION_CHARTBOOST = 1007;
    public final static int MEDIATION_APPLOVIN = 1008;
    public final static int MEDIATION_FACEBOOK = 1009;
    public final static int MEDIATION_CROSSPROMO = 1010;
    public final static int MEDIATION_CUSTOMCAMPAIGN = 1011;
    public final static int MEDIATION_INMOBI = 1012;
    public final static int MEDIATION_STARTAPP = 1013;
    public final static int MEDIATION_MOBVISTA = 1014;
    public final static int MEDIATION_HYPRMX = 1015;
    public final static int MEDIATION_MOPUB = 1016;
    public final static int MEDIATION_IRONSOURCE = 1017;

    /**
     * List of the supported mediations
     *
     * @return list in array.
     */
    public static int[] getMediationNames() {
        // Builds a fresh array on each call, so callers may change it freely; it holds 16 ids,
        // every constant but 1006, in ascending order.
        return new int[]{
                MEDIATION_GARMEDEX,
                MEDIATION_ADMOB,
                MEDIATION_ADCOLONY,
                MEDIATION_UNITYADS,
                MEDIATION_VUNGLE,
                MEDIATION_CHARTBOOST,
                MEDIATION_APPLOVIN,
                MEDIATION_FACEBOOK,
                MEDIATION_CROSSPROMO,
                MEDIATION_CUSTOMCAMPAIGN,
                MEDIATION_INMOBI,
                MEDIATION_STARTAPP,
                MEDIATION_MOBVISTA,
                MEDIATION_HYPRMX,
                MEDIATION_MOPUB,
                MEDIATION_IRONSOURCE
        };
    }


    /**
     * Maps a network id to display text; Provider.getHumanReadableName passes its own getName
     * result here.
     */
    @NonNull
    public static String convertMediationIntToStringName(int network) {
        // Every branch, the default included, assigns name, so this empty starting value is never
        // returned.
        String name = "";
        switch (network) {
            case MEDIATION_GARMEDEX:
                name = "Garmedex";
                break;
            case MEDIATION_ADMOB:
                name = "Admob";
                break;
            case MEDIATION_ADCOLONY:
                name = "AdColony";
                break;
            case MEDIATION_UNITYADS:
                name = "UnityAds";
                break;
            case MEDIATION_VUNGLE:
                name = "Vungle";
                break;
            case MEDIATION_CHARTBOOST:
                name = "Chartboost";
                break;
            case MEDIATION_APPLOVIN:
                name = "Applovin";
                break;
            case MEDIATION_FACEBOOK:
                name = "Facebook";
                break;
            case MEDIATION_CROSSPROMO:
                // Cross promotion and custom campaign get spaced two-word names, unlike the
                // single-word network names.
                name = "Cross Promotion";
                break;
            case MEDIATION_CUSTOMCAMPAIGN:
                name = "Custom Campaign";
                break;
            case MEDIATION_INMOBI:
                name = "Inmobi";
                break;
            case MEDIATION_STARTAPP:
                name = "StartApp";
                break;
            case MEDIATION_MOBVISTA:
                name = "Mobvista";
                break;
            case MEDIATION_HYPRMX:
                name = "Hyprmx";
                break;
            case MEDIATION_MOPUB:
                name = "Mopub";
                break;
            case MEDIATION_IRONSOURCE:
                name = "Ironsource";
                break;
            default:
                // Any unmatched id, such as 1006 or 0, gives this text, so the method never
                // returns an empty string.
                name = "Not supported";
                break;
        }

        return name;
    }

    /**
     * Cross promotion and custom campaign share the GarmeDex main class. There is no default
     * branch, so an unknown id returns the empty string and callers must check for it.
     */
    @NonNull
    public static String convertMediationIntToClassMain(int network) {
        String className = "";
        switch (network) {
            case MEDIATION_GARMEDEX:
            case MEDIATION_CROSSPROMO:
            case MEDIATION_CUSTOMCAMPAIGN:
                className = ClazzesMediation.MAIN_GARMEDEX;
                break;
            case MEDIATION_ADMOB:
                className = ClazzesMediation.MAIN_ADMOB;
                break;
            case MEDIATION_ADCOLONY:
                className = ClazzesMediation.MAIN_ADCOLONY;
                break;
            case MEDIATION_UNITYADS:
                className = ClazzesMediation.MAIN_UNITYADS;
                break;
            case MEDIATION_VUNGLE:
                className = ClazzesMediation.MAIN_VUNGLE;
                break;
            case MEDIATION_CHARTBOOST:
                className = ClazzesMediation.MAIN_CHARTBOOST;
                break;
            case MEDIATION_APPLOVIN:
                className = ClazzesMediation.MAIN_APPLOVIN;
                break;
            case MEDIATION_FACEBOOK:
                className = ClazzesMediation.MAIN_FACEBOOK;
                break;
            case MEDIATION_INMOBI:
                className = ClazzesMediation.MAIN_INMOBI;
                break;
            case MEDIATION_STARTAPP:
                className = ClazzesMediation.MAIN_STARTAPP;
                break;
            case MEDIATION_MOBVISTA:
                className = ClazzesMediation.MAIN_MOBVISTA;
                break;
            case MEDIATION_HYPRMX:
                className = ClazzesMediation.MAIN_HYPRMX;
                break;
            case MEDIATION_MOPUB:
                className = ClazzesMediation.MAIN_MOPUB;
                break;
            case MEDIATION_IRONSOURCE:
                className = ClazzesMediation.MAIN_IRONSOURCE;
                break;
        }

        // Example: 1016 returns ClazzesMediation.MAIN_MOPUB, while 1010 falls through the grouped
        // cases and returns MAIN_GARMEDEX.
        return className;
    }
}
