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
 * so that a test reaches the running server's state (AppNavigator.server()). WorkManager reads the
 * time through Robolectric, so that delayed work runs when a test moves the clock on.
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
                .addInstrumentedPackage("androidx.work")
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        newProcess(sandbox.getRobolectricClassLoader());
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    /**
     * A phone starts the app in a new process; here one JVM runs every test. What the libraries keep
     * in static fields from an earlier test's app (androidx.startup's initializers, WorkManager, the
     * process lifecycle and its observers) is cleared, so that each test's app starts them afresh.
     */
    private static void newProcess(ClassLoader loader) throws Exception {
        setField(Class.forName("androidx.startup.AppInitializer", true, loader), null, "sInstance", null);
        Class<?> workManager = Class.forName("androidx.work.impl.WorkManagerImpl", true, loader);
        setField(workManager, null, "sDelegatedInstance", null);
        setField(workManager, null, "sDefaultInstance", null);
        Class<?> process = Class.forName("androidx.lifecycle.ProcessLifecycleOwner", true, loader);
        Object owner = process.getMethod("get").invoke(null);
        setField(process, owner, "mStartedCounter", 0);
        setField(process, owner, "mResumedCounter", 0);
        setField(process, owner, "mPauseSent", true);
        setField(process, owner, "mStopSent", true);
        Class<?> registry = Class.forName("androidx.lifecycle.LifecycleRegistry", true, loader);
        setField(process, owner, "mRegistry",
                registry.getConstructor(Class.forName("androidx.lifecycle.LifecycleOwner", true, loader)).newInstance(owner));
    }

    private static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
