package com.garmedex.mediationlayer.providers.base;

import android.support.annotation.NonNull;

/**
 * Numeric network ids 1001 to 1017, with their display names and main class names.
 */
public final class MediationNames {

    /**
     * Only static members, so the class is never instantiated.
     */
    private MediationNames() {

    }

    public final static int MEDIATION_GARMEDEX = 1001;
    public final static int MEDIATION_ADMOB = 1002;
    public static final int MEDIATION_ADCOLONY = 1003;
    public final static int MEDIATION_UNITYADS = 1004;
    public static final int MEDIATION_VUNGLE = 1005;
    /**
     * 1006 is private and left out of getMediationNames and both converters. It maps to "Not
     * supported" and to an empty class name.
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
        // Returns a new array on each call. It holds the 16 public ids and leaves out 1006.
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
     * Never null. Any id outside the public constants, including 1006, gives "Not supported".
     */
    @NonNull
    public static String convertMediationIntToStringName(int type) {
        String mediationType = "";
        switch (type) {
            case MEDIATION_GARMEDEX:
                mediationType = "Garmedex";
                break;
            case MEDIATION_ADMOB:
                mediationType = "Admob";
                break;
            case MEDIATION_ADCOLONY:
                mediationType = "AdColony";
                break;
            case MEDIATION_UNITYADS:
                mediationType = "UnityAds";
                break;
            case MEDIATION_VUNGLE:
                mediationType = "Vungle";
                break;
            case MEDIATION_CHARTBOOST:
                mediationType = "Chartboost";
                break;
            case MEDIATION_APPLOVIN:
                mediationType = "Applovin";
                break;
            case MEDIATION_FACEBOOK:
                mediationType = "Facebook";
                break;
            case MEDIATION_CROSSPROMO:
                mediationType = "Cross Promotion";
                break;
            case MEDIATION_CUSTOMCAMPAIGN:
                mediationType = "Custom Campaign";
                break;
            case MEDIATION_INMOBI:
                mediationType = "Inmobi";
                break;
            case MEDIATION_STARTAPP:
                mediationType = "StartApp";
                break;
            case MEDIATION_MOBVISTA:
                mediationType = "Mobvista";
                break;
            case MEDIATION_HYPRMX:
                mediationType = "Hyprmx";
                break;
            case MEDIATION_MOPUB:
                mediationType = "Mopub";
                break;
            case MEDIATION_IRONSOURCE:
                mediationType = "Ironsource";
                break;
            default:
                mediationType = "Not supported";
                break;
        }

        return mediationType;
    }

    /**
     * Cross promotion and custom campaign share the GarmeDex main class. There is no default
     * branch, so an unknown id returns the empty string and callers must check for it.
     */
    @NonNull
    public static String convertMediationIntToClassMain(int type) {
        // This initial value is what an unknown id returns.
        String mediationType = "";
        switch (type) {
            case MEDIATION_GARMEDEX:
            case MEDIATION_CROSSPROMO:
            case MEDIATION_CUSTOMCAMPAIGN:
                mediationType = ClazzesMediation.MAIN_GARMEDEX;
                break;
            case MEDIATION_ADMOB:
                mediationType = ClazzesMediation.MAIN_ADMOB;
                break;
            case MEDIATION_ADCOLONY:
                mediationType = ClazzesMediation.MAIN_ADCOLONY;
                break;
            case MEDIATION_UNITYADS:
                mediationType = ClazzesMediation.MAIN_UNITYADS;
                break;
            case MEDIATION_VUNGLE:
                mediationType = ClazzesMediation.MAIN_VUNGLE;
                break;
            case MEDIATION_CHARTBOOST:
                mediationType = ClazzesMediation.MAIN_CHARTBOOST;
                break;
            case MEDIATION_APPLOVIN:
                mediationType = ClazzesMediation.MAIN_APPLOVIN;
                break;
            case MEDIATION_FACEBOOK:
                mediationType = ClazzesMediation.MAIN_FACEBOOK;
                break;
            case MEDIATION_INMOBI:
                mediationType = ClazzesMediation.MAIN_INMOBI;
                break;
            case MEDIATION_STARTAPP:
                mediationType = ClazzesMediation.MAIN_STARTAPP;
                break;
            case MEDIATION_MOBVISTA:
                mediationType = ClazzesMediation.MAIN_MOBVISTA;
                break;
            case MEDIATION_HYPRMX:
                mediationType = ClazzesMediation.MAIN_HYPRMX;
                break;
            case MEDIATION_MOPUB:
                mediationType = ClazzesMediation.MAIN_MOPUB;
                break;
            case MEDIATION_IRONSOURCE:
                mediationType = ClazzesMediation.MAIN_IRONSOURCE;
                break;
        }

        return mediationType;
    }
}
