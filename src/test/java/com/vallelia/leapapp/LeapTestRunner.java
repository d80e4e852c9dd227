package com.vallelia.leapapp;

import javax.net.ssl.SSLContext;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import standin.LeapStandIn;

/**
 * Robolectric's runner, with the stand-in servers (stubs/standin) started once per JVM and shared
 * with the tests. The JDK's TLS classes are set up here, before Robolectric installs Conscrypt as
 * the first security provider: their static set-up asks the first provider for every named curve,
 * and Conscrypt refuses the binary-field ones, which would break every later HTTPS connection.
 */
public class LeapTestRunner extends RobolectricTestRunner {

    static {
        try {
            SSLContext.getDefault().createSSLEngine();
            LeapStandIn.start();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public LeapTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("standin.")
                .build();
    }
}
