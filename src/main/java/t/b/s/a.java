package t.b.s;

import common.util.ViewUtils;

import java.util.concurrent.Callable;

import t.b.h;
import t.b.q.g.j;
import t.b.q.g.k;

/**
 * Holds the schedulers built in the static block below; only the third Callable's result is kept
 * in a_4, and b_4 is read straight from holder e.
 */
public final class a {

    public static final h a_4;

    public static final h b_4;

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
     * Each holder creates its scheduler only when its class is first read, so nothing is built
     * before the static block touches it.
     */
    public static final class e {
        public static final h a = new t.b.q.g.d_2();
    }

    public static final class d_2 {
        public static final h a = new t.b.q.g.c();
    }

    public static final class a_2 {
        public static final h a = new t.b.q.g.b();
    }

    public static final class f {
        public static final h a = new j();
    }

    static {
        // The first two schedulers are initialized, but their results are not kept
        g firstCallable = new g();
        // A null Callable fails here, before it reaches initScheduler.
        t.b.q.b.b.a(firstCallable, "Scheduler Callable can't be null");
        ViewUtils.initScheduler(firstCallable);
        b secondCallable = new b();
        t.b.q.b.b.a(secondCallable, "Scheduler Callable can't be null");
        ViewUtils.initScheduler(secondCallable);
        c thirdCallable = new c();
        t.b.q.b.b.a(thirdCallable, "Scheduler Callable can't be null");
        a_4 = ViewUtils.initScheduler(thirdCallable);
        // Reading k.a forces class k to initialize; the value itself is dropped.
        k unusedInstance = k.a;
        // The last scheduler is read straight from its holder
        h scheduler;
        try {
            scheduler = e.a;
            t.b.q.b.b.a(scheduler, "Scheduler Callable result can't be null");
        } catch (Throwable error) {
            // Any failure while reading holder e is rethrown through t.b.q.h.e.c, so the class
            // fails to initialize.
            throw t.b.q.h.e.c(error);
        }
        b_4 = scheduler;
    }

}
