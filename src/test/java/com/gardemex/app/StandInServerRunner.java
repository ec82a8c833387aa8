package com.gardemex.app;

import java.io.IOException;
import java.lang.reflect.Method;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;
import stubs.server.StandInServer;

/**
 * Robolectric with the stand-in backend (stubs/server): the server starts once, outside the
 * sandbox, on a free loopback port, and its address goes into the system property gardemex.server
 * (which the native-lib stand-in gives as every base URL) before any Application is created. As on
 * a phone, the manifest's content providers (androidx.startup, lifecycle-process) are created
 * before Application.onCreate. The server's classes and this runner are shared with the sandbox,
 * so that a test reaches the running server's state (AppNavigator.server()).
 */
public class StandInServerRunner extends RobolectricTestRunner {
    private static StandInServer server;

    public StandInServerRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        startServer();
    }

    private static synchronized void startServer() {
        if (server != null) return;
        try {
            server = StandInServer.start(0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
        System.setProperty("gardemex.server", server.baseUrl());
        System.setProperty("gardemex.algoliaHost", server.baseUrl());
        System.setProperty("gardemex.cbPublicKey", server.cbPublicKey());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
    }

    /** The running stand-in server. */
    public static StandInServer server() {
        return server;
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubs.server")
                .doNotAcquireClass(StandInServerRunner.class)
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
