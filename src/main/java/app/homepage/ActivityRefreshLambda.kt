/*
 * When invoked, asks the held activity's appUpdateManager to complete the app update.
 */
package app.homepage

import com.gardemex.app.view.homepage.HomePageActivity

class ActivityRefreshLambda(val activity: HomePageActivity): () -> Unit {
    override fun invoke() {
        activity.appUpdateManager.completeUpdate()
    }
}
