/*
 * Reads a value from a network class named at run time: the class is loaded by name, and its first
 * enum constant is cast to DependencyInterface or VersionInterface and asked for its answer. Any
 * exception gives false or an empty string. Such exceptions come from an unknown class, a class
 * that is not an enum (getEnumConstants then returns null), an empty enum, or a constant that does
 * not implement the interface.
 */
package com.garmedex.mediationlayer.test;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;

/**
 * reflection test
 */
public final class ReflectionTest {

    private ReflectionTest() {
    }

    public static boolean getHasDependenciesFromClass(@NonNull String clazzFrom) {
        boolean hasDependencies = false;

        try {
            Class<DependencyInterface> dependencyInterfaceClass = DependencyInterface.class;
            Class<?> clazz = Class.forName(clazzFrom);

            DependencyInterface instance = dependencyInterfaceClass.cast(clazz.getEnumConstants()[0]);
            hasDependencies = instance.hasDependencies();
        } catch (Exception e) {
            // no-op
        }

        return hasDependencies;
    }

    @NonNull
    public static String getVersionFromClass(@NonNull String clazzFrom, @NonNull Context context) {
        String version = "";

        try {
            Class<VersionInterface> versionInterfaceClass = VersionInterface.class;
            Class<?> clazz = Class.forName(clazzFrom);

            VersionInterface instance = versionInterfaceClass.cast(clazz.getEnumConstants()[0]);
            version = instance.getVersion(context);
        } catch (Exception e) {
            // no-op
        }

        return version;
    }
}
