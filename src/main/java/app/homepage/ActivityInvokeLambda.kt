/*
 * When invoked, completes the app update through the appUpdateManager of the owner's activity.
 */
package app.homepage

import com.gardemex.app.view.homepage.HomePageActivity

class ActivityInvokeLambda(val owner: HomePageActivity.UpdateCheck): () -> Unit {
    override fun invoke() {
        owner.activity.appUpdateManager.completeUpdate()
    }
}
