/*
 * Customises Robolectric's runner in three places. A static block creates the shared server, a
 * lifecycle class's afterTest hook resets leftovers from each test, and the class-loader
 * configuration keeps the server package and this runner out of Robolectric's instrumenting
 * loader. Test classes read SERVER to reach the server's state and object store directly.
 */
package com.solletra.gmbw;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import butterknife.internal.DebouncingOnClickListener;
import stubserver.StubServer;

/**
 * Runs the app under Robolectric against one stub server per JVM, started on a free loopback port
 * before any app class loads; "gmbw.server" points MyApplication.serverUrl at it. The server and this
 * runner stay outside the sandbox, so tests see the same server instance. After each test the requests
 * still in flight are cancelled, so no late answer reaches the next test, and ButterKnife's static click
 * switch is turned on again: the post that turns it on after a tap is dropped when a test ends first.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public static final StubServer SERVER;

    static {
        try {
            // Port 0 asks the system for any free port; url() then reports the one actually bound.
            SERVER = StubServer.start(0);
        } catch (Exception e) {
            // Failing the static initialiser fails class loading, so no test runs without a
            // server.
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("gmbw.server", SERVER.url());
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Lifecycle.class;
    }

    /** Loaded in the sandbox, beside the app's classes. */
    public static class Lifecycle extends DefaultTestLifecycle {
        @Override
        public void afterTest(java.lang.reflect.Method method) {
            Screens.cancelRequests();
            try {
                // The field is private and static, so it is reached by reflection and set with a
                // null target.
                java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
                enabled.setAccessible(true);
                enabled.setBoolean(null, true);
            } catch (ReflectiveOperationException e) {
                // A missing field fails the test instead of letting clicks stay silently blocked.
                throw new AssertionError(e);
            }
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // If these classes were loaded by each sandbox's own loader, every sandbox would get its
        // own copy of AppTestRunner and run the static block again, starting another server.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver")
                .doNotAcquireClass(AppTestRunner.class.getName())
                .build();
    }
}
