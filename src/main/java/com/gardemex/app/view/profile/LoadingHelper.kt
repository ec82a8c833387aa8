package com.gardemex.app.view.profile

import com.gardemex.app.base.BaseActivity

/**
 * Hides the activity's loading dialog when it is showing.
 */
object LoadingHelper {
    fun hide(activity: BaseActivity) {
        if (activity.progressDialog.isShowing) activity.progressDialog.dismiss()
    }
}
