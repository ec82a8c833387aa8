package com.gardemex.app.view.message

import android.content.Intent
import android.net.Uri
import android.view.View

/**
 * Opens the link the message carries (its data) in the browser.
 */
class LinkClickListener(private val activity: MessageDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(activity.detailData)))
    }
}
