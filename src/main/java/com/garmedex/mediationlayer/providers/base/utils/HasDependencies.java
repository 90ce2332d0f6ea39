/*
 * Tells whether a network's SDK class can be loaded by name, and logs a miss with the network's
 * name through the verbose log.
 */
package com.garmedex.mediationlayer.providers.base.utils;

import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.utils.Logger;

/**
 * Checks whether a network's SDK class is present.
 */
public enum HasDependencies {
    INSTANCE;

    public boolean check(final int networkId, @NonNull final String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            Logger.INSTANCE.d(MediationNames.convertMediationIntToStringName(networkId), "is missing", className);
            return false;
        }
    }
}
