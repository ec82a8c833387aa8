/*
 * Sets two shared RxJava schedulers in static fields when the class initializes. The static block
 * passes Callables to the RxJavaPlugins init methods for the single, computation and IO
 * schedulers. Each Callable reads a nested holder class, so a scheduler is built only when its
 * Callable runs. Only the IO result is kept, in a_4, while b_4 takes the new-thread scheduler
 * straight from holder e.
 */
package t.b.s;

import io.reactivex.Scheduler;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;


public final class a {

    /**
     * IO scheduler as returned by RxJavaPlugins.initIoScheduler, which can differ from holder
     * d_2's instance when an init hook is installed.
     */
    public static final Scheduler a_4;

    public static final Scheduler b_4;

    /**
     * Because call reads holder a_2, the ComputationScheduler is built only when RxJavaPlugins
     * invokes this Callable, not when it is created.
     */
    public static final class b implements Callable {
        @Override
        public Object call() throws Exception {
            return a_2.a;
        }
    }

    public static final class g implements Callable {
        @Override
        public Object call() throws Exception {
            return f.a;
        }
    }

    public static final class c implements Callable {
        @Override
        public Object call() throws Exception {
            return d_2.a;
        }
    }

    /**
     * Each holder builds its scheduler on first access to its field, under the JVM's
     * class-initialization lock, so each holder has exactly one instance.
     */
    public static final class e {
        public static final Scheduler a = new NewThreadScheduler();
    }

    public static final class d_2 {
        public static final Scheduler a = new IoScheduler();
    }

    public static final class a_2 {
        public static final Scheduler a = new ComputationScheduler();
    }

    public static final class f {
        public static final Scheduler a = new SingleScheduler();
    }

    static {
        // The first two schedulers are initialized, but their results are not kept
        g firstCallable = new g();
        ObjectHelper.requireNonNull(firstCallable, "Scheduler Callable can't be null");
        RxJavaPlugins.initSingleScheduler(firstCallable);
        b secondCallable = new b();
        ObjectHelper.requireNonNull(secondCallable, "Scheduler Callable can't be null");
        RxJavaPlugins.initComputationScheduler(secondCallable);
        c thirdCallable = new c();
        ObjectHelper.requireNonNull(thirdCallable, "Scheduler Callable can't be null");
        a_4 = RxJavaPlugins.initIoScheduler(thirdCallable);
        // Reading the trampoline instance initializes its class; the value itself is dropped.
        TrampolineScheduler unusedInstance = TrampolineScheduler.instance();
        // The last scheduler is read straight from its holder
        Scheduler scheduler;
        try {
            scheduler = e.a;
            ObjectHelper.requireNonNull(scheduler, "Scheduler Callable result can't be null");
        } catch (Throwable error) {
            // Any failure while reading holder e is rethrown through ExceptionHelper.wrapOrThrow, so the class
            // fails to initialize.
            throw ExceptionHelper.wrapOrThrow(error);
        }
        b_4 = scheduler;
    }

}
