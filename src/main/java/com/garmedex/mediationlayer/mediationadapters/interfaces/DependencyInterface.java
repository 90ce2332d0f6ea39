package com.garmedex.mediationlayer.mediationadapters.interfaces;

/**
 * Tells whether the SDK a network needs is on the class path.
 */
public interface DependencyInterface {
    boolean hasDependencies();
}
