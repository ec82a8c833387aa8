package t.b.t;

import t.b.d_2;
import t.b.g;

/**
 * Acts as an observer and, through {@link d_2}, as a source at the same time, so events
 * received from one upstream can be passed on to several observers.
 */
public abstract class b<T>
        extends d_2<T>
        implements g<T> {

}
