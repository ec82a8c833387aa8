/*
 * On a click, puts the activity's detailData on the clipboard as plain text and shows the same
 * text in a short toast.
 */
package com.gardemex.app.view.message

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast

/**
 * Copies the coupon code the message carries (its data) to the clipboard.
 */
class CouponClickListener(private val activity: MessageDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "coupon" is only the clip's label. The copied content is detailData as it stands at
        // click time.
        clipboard.setPrimaryClip(ClipData.newPlainText("coupon", activity.detailData))
        Toast.makeText(activity, activity.detailData, Toast.LENGTH_SHORT).show()
    }
}
