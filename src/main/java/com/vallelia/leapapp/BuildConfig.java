package com.vallelia.leapapp;

/**
 * Build constants the Android Gradle plugin would generate.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
