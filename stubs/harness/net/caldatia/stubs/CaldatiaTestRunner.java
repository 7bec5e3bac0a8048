/*
 * Test runner of the harness (stands in for a device with network access to the app's server):
 * a RobolectricTestRunner that, before any app class loads, starts the replacement server (which
 * sets caldatia.api.uri, read by MyApplication.API_URI) and routes the outside hosts to it.
 * The app's Apache HttpClient (behind Spring's HttpComponentsClientHttpRequestFactory) is loaded
 * whole from the class path: android-all holds a few old org.apache.http classes that would
 * otherwise shadow the library's own.
 */
package net.caldatia.stubs;

import net.caldatia.stubs.server.ReplacementServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class CaldatiaTestRunner extends RobolectricTestRunner {

    static {
        ReplacementServer.startOnce();
        HostRouting.installUrlHandlers();
    }

    public CaldatiaTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http")
                .build();
    }
}
