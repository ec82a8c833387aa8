// Stand-in for the Facebook SDK core (com.facebook.android:facebook-core): the completion callback of a Graph request.
package com.facebook;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
