/*
 * Handles an app update check result. When an update is available, it starts the flexible update
 * flow from the activity, and if the download has already finished, it shows the install dialog
 * wired to complete the update.
 */
package app.homepage

import com.gardemex.app.view.homepage.HomePageActivity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.gms.tasks.OnSuccessListener

class AppUpdateSuccessListener<ResultT>(val activity: HomePageActivity) : OnSuccessListener<Any?> {

    override fun onSuccess(result: Any?) {
        // The cast throws ClassCastException if the result is another type.
        val appUpdateInfo = result as AppUpdateInfo
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            // The flow's result comes back to the activity's onActivityResult under request code
            // 5.
            activity.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, activity, 5)
            // This is reached only when an update is available, and a finishing activity gets no
            // dialog.
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED && !activity.isFinishing) {
                activity.callbacks.showInstallUpdateDialog(activity, ActivityRefreshLambdaHolder(this))
            }
        }

    }
}
