/*
 * Locates the host app's generated BuildConfig class by reflection and reads its static fields by
 * name. The package name is given directly or taken from the Context. The Context constructor
 * first tries the context package name; if no such class loads, it looks up a manifest meta-data
 * entry keyed on the caller's package plus ".context" and retries with the package name stored
 * there. A class that cannot be found leaves clazz null, and find then returns null or the
 * supplied default.
 */
package com.lanmezo.universal.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

/**
 * Find the host BuildConfig properties.
 */
public class BuildConfigFinder {

    /**
     * Null when no BuildConfig class could be loaded; both find overloads check this first.
     */
    private final Class<?> clazz;

    public BuildConfigFinder(String packageName) {
        Class<?> clazz = null;
        try {
            clazz = findClass(packageName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        this.clazz = clazz;
    }

    private static Class<?> findClass(String packageName) throws ClassNotFoundException {
        String className = packageName + ".BuildConfig";
        return Class.forName(className);
    }

    /**
     * getDeclaredField only sees fields declared on the class itself. Any failure, such as an
     * unknown name, an inaccessible field or an instance field read with a null target, is
     * swallowed and gives null, so a null result cannot be told apart from a field that holds
     * null.
     */
    public Object find(String fieldName) {
        if (clazz == null) return null;
        try {
            Field field = clazz.getDeclaredField(fieldName);
            return field.get(null);
        } catch (Exception ignored) {
        }
        return null;
    }

    public Object find(String fieldName, Object defaultValue) {
        if (clazz == null) return defaultValue;
        try {
            Field field = clazz.getDeclaredField(fieldName);
            return field.get(null);
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    public BuildConfigFinder(@NonNull Context context, Class<?> callerClass) {
        Class<?> clazz = null;
        String packageName = context.getPackageName();
        try {
            clazz = findClass(packageName);
        } catch (ClassNotFoundException e) {
            PackageManager pm = context.getPackageManager();
            try {
                ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                Bundle metadata = ai.metaData;
                // For a caller in package a.b the key is "a.b.context". A caller whose Package is
                // null yields a null key, and the constructor then stops without retrying or
                // logging.
                String metadataKey = callerClass.getPackage() == null ? null : callerClass.getPackage().getName() + ".context";
                if (metadataKey != null) {
                    if (metadata != null && metadata.containsKey(metadataKey)) {
                        packageName = metadata.getString(metadataKey);
                        try {
                            clazz = findClass(packageName);
                        } catch (ClassNotFoundException e1) {
                            Log.e(
                                    callerClass.getSimpleName(),
                                    "Unable to find fallback " + packageName + ".BuildConfig class." +
                                            "\nThis file might have been removed during the build. Add this rule to your Proguard config:" +
                                            "\n-keep class " + packageName + ".BuildConfig { *; }",
                                    e1
                            );
                        }
                    } else {
                        Log.e(
                                callerClass.getSimpleName(),
                                "Unable to find " + packageName + ".BuildConfig class." +
                                        "\nThis file might have been removed during the build. Add this rule to your Proguard config:" +
                                        "\n-keep class " + packageName + ".BuildConfig { *; }" +
                                        "\nOr the PackageName might be different from the applicationId. Add this meta-data to your AndroidManifest file:" +
                                        "\n<meta-data android:name=\"" + metadataKey + "\" android:value=\"ORIGINAL-PACKAGE-NAME-HERE\" />"
                        );
                    }
                }
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
        }
        this.clazz = clazz;
    }
}
