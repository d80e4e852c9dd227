// Stand-in for Crashlytics (not served): logged exceptions are kept in memory and printed, nothing is sent.
package com.crashlytics.android;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public static final List<Throwable> logged = new CopyOnWriteArrayList<>();

    public static void logException(Throwable throwable) {
        logged.add(throwable);
        System.err.println("Crashlytics: " + throwable);
    }
}
