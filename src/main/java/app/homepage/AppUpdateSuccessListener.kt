package app.homepage

import com.gardemex.app.view.homepage.HomePageActivity
import d.m.a.c.a.a.a
import d.m.a.c.a.a.u
import d.m.a.c.a.h.b

/**
 * ResultT is never used; the result arrives untyped and is cast.
 */
class AppUpdateSuccessListener<ResultT>(val activity: HomePageActivity) : b {

    override fun onSuccess(result: Any?) {
        // Either cast throws ClassCastException if the result is another type.
        val appUpdateInfo = result as a
        val updateInfo = appUpdateInfo as u
        if (updateInfo.c == 2) {
            activity.appUpdateManager.d(appUpdateInfo, 0, activity, 5)
            // A finishing activity gets no prompt, so no dialog is attached to a closing window.
            if (updateInfo.d == 11 && !activity.isFinishing) {
                activity.callbacks.showPrompt(activity, ActivityRefreshLambdaHolder(this))
            }
        }

    }
}
