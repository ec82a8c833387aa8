package t.b.t;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Each observer receives items as soon as they are emitted by this subject. The subject
 * passes through items, a termination Throwable or a completion. When it is terminated,
 * further observers will receive the termination (Throwable or completion) only.
 */
public final class a<T> extends b<T> {

    //holds the array of observers
    public final AtomicReference<a_2<T>[]> c;

    /*
    Save the terminal error, so we can replay it to later observers
    */
    public Throwable e;

    /**
     * Starts in the empty state g, not the terminated state f.
     */
    public a() {
        c = new AtomicReference<a_2<T>[]>(g);
    }

    //Holds the Terminated and Empty Array states
    public static final a_2[] f = new a_2[0];
    /**
     * Both arrays have length zero, so the two states are only told apart by identity: f means
     * terminated, g means no observers.
     */
    public static final a_2[] g = new a_2[0];

    /**
     * Disposes the upstream right away when this subject has already terminated.
     */
    @Override
    public void onSubscribe(Disposable upstream) {
        // When the subject is still live, the upstream is left running and is not stored.
        if (c.get() == f) {
            upstream.dispose();
        }
    }

    @Override
    public void onError(Throwable error) {
        /*
        Null values are never allowed for Errors
        */
        ObjectHelper.requireNonNull(error, "onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        /*
        Already terminated: hand the error to the global handler
        */
        if (c.get() == f) {
            // The first terminal error stays in e; later errors never replace it.
            RxJavaPlugins.onError(error);
            return;
        }

        /*
            Every error emitted terminates the observers
         */
        e = error;

        /*
        Finally call onError on every observer; disposed observers
        hand the error to the global handler
         */
        for (a_2<T> subscriber : c.getAndSet(f)) {
            // A true flag means that observer has disposed.
            if (subscriber.get()) {
                RxJavaPlugins.onError(error);
            } else {
                subscriber.c.onError(error);
            }
        }
    }

    /**
     * Walks one snapshot of the array, so observers added during the loop miss this item.
     */
    @Override
    public void onNext(T item) {

        /*
        Null values are never allowed in onNext
         */
        ObjectHelper.requireNonNull(item, "onNext called with null. Null values are generally not allowed in 2.x operators and sources.");

        /*
        Invoke each observer's onNext()
         */
        for (a_2<T> subscriber : c.get()) {
            if (subscriber.get()) {
                continue;
            }
            subscriber.c.onNext(item);
        }
    }

    @Override
    protected void subscribeActual(final Observer<? super T> observer) {

        a_2<T> ps = new a_2<>(observer, this);
        // onSubscribe runs before the observer is stored, so it may dispose early; that case is
        // undone below.
        observer.onSubscribe(ps);

        /*
          Try to store the observer in the array; this fails once the
          subject has terminated
           */
        boolean added;
        // Copy-on-write: the array is never changed in place, and the loop retries if another
        // thread swapped it first.
        for (;;) {
            a_2<T>[] prev = c.get();

            if (prev == f) {
                added = false;
                break;
            }

            int len = prev.length;
            @SuppressWarnings("unchecked") a_2<T>[] next = new a_2[len + 1];
            System.arraycopy(prev, 0, next, 0, len);
            next[len] = ps;
            if (c.compareAndSet(prev, next)) {
                added = true;
                break;
            }
        }

        if (added) {
            // Disposed during onSubscribe, before it was stored, so remove it now.
            if (ps.get()) {
                l(ps);
            }
        } else {
            // After termination, a null error means the subject completed.
            Throwable ex = e;
            if (ex != null) {
                observer.onError(ex);
            } else {
                /*
                Already completed: notify the observer right away
                 */
                observer.onComplete();
            }
        }
    }

    /**
     * Removes ps; does nothing when the subject is terminated or empty, or when ps is not stored.
     */
    public void l(a_2<T> ps) {
        for (;;) {
            a_2<T>[] a = c.get();

            if (a == f || a == g) {
                return;
            }

            int len = a.length;

            int j = -1;

            for (int i = 0; i < len; i++) {
                if (a[i] == ps) {
                    j = i;
                    break;
                }
            }

            if (j < 0) {
                return;
            }
            a_2<T>[] b;

            if (len == 1) {
                // Reuses the shared g so identity checks keep seeing the empty state.
                b = g;
            } else {
                // Example: len 3, j 1 copies a[0] to b[0] and a[2] to b[1].
                b = new a_2[len - 1];
                System.arraycopy(a, 0, b, 0, j);
                System.arraycopy(a, j + 1, b, j, len - j - 1);
            }
            if (c.compareAndSet(a, b)) {
                return;
            }
        }
    }

    /**
     * Leaves e null, so later observers get onComplete.
     */
    @Override
    public void onComplete() {
        /*
        Already terminated: nothing left to do
         */
        if (c.get() == f) {
            return;
        }

        /*
        Swap in the terminated state and notify every observer not yet disposed
         */
        for (a_2<T> subscriber : c.getAndSet(f)) {
            if (subscriber.get()) {
                continue;
            }
            subscriber.c.onComplete();
        }
    }

    /**
     * The AtomicBoolean is the disposed flag: false while live, true once disposed.
     */
    public static final class a_2<T>
            extends AtomicBoolean implements Disposable {

        public static final long serialVersionUID = 3562861878281475070L;
        public final Observer<? super T> c;
        public final a<T> e;

        /**
         * Wraps the actual observer and the subject it belongs to.
         *
         * @param actual the actual observer, not null (not verified)
         * @param parent the parent subject
         */
        public a_2(Observer<? super T> actual, a<T> parent) {
            this.c = actual;
            this.e = parent;
        }

        @Override
        public void dispose() {
            // Only the first dispose call removes the observer from the subject.
            if (compareAndSet(false, true)) {
                e.l(this);
            }
        }

        @Override
        public boolean isDisposed() {
            return get();
        }
    }
}
