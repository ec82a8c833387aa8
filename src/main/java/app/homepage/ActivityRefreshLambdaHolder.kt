/*
 * When invoked, completes the update through the activity held by the given
 * AppUpdateSuccessListener.
 */
package app.homepage

class ActivityRefreshLambdaHolder(val holder: AppUpdateSuccessListener<*>): () -> Unit {
    override fun invoke() {
        holder.activity.appUpdateManager.completeUpdate()
    }
}
