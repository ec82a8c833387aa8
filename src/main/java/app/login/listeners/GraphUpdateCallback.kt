/*
 * A Facebook Graph request callback that writes the same debug line tagged as success whenever a
 * request completes; the response is not read.
 */
package app.login.listeners

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import timber.log.Timber

object GraphUpdateCallback : GraphRequest.Callback {
    override fun onCompleted(response: GraphResponse) {
        Timber.tag("GraphUpdated :: ").d("Success")
    }
}
