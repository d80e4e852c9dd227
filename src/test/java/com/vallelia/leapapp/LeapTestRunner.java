package com.vallelia.leapapp;

import javax.net.ssl.SSLContext;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric's runner, with the JDK's TLS classes set up before Robolectric installs Conscrypt as
 * the first security provider: their static set-up asks the first provider for every named curve,
 * and Conscrypt refuses the binary-field ones, which breaks every later HTTPS connection.
 */
public class LeapTestRunner extends RobolectricTestRunner {

    static {
        try {
            SSLContext.getDefault().createSSLEngine();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public LeapTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }
}
