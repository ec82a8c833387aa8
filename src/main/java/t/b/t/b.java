package t.b.t;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * Acts as an observer and, through {@link Observable}, as a source at the same time, so events
 * received from one upstream can be passed on to several observers.
 */
public abstract class b<T>
        extends Observable<T>
        implements Observer<T> {

}
