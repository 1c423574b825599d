package com.meltalin.fame.start;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs each test in a sandbox of its own, so that the app's static singletons (SettingManager,
 * ImageLoader, FileCache, ...) start empty as in a new process: each start is an app launch.
 */
public class NewProcessRunner extends RobolectricTestRunner {

    public NewProcessRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Robolectric shares a sandbox between tests of equal configuration; a name per test
        // makes each configuration differ.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("process." + method.getName())
                .build();
    }
}
