/*
 * Singleton failure listener that only logs the exception's text at debug level with Timber, under
 * the tag "ISPROCESSING :: ".
 */
package app.homepage

import com.google.android.gms.tasks.OnFailureListener
import timber.log.Timber

object AppUpdateFailureListener: OnFailureListener {
    override fun onFailure(exception: Exception) {
        Timber.tag("ISPROCESSING :: ").d(exception.toString())
    }
}
