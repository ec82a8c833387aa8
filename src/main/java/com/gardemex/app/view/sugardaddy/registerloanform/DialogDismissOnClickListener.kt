/*
 * A single shared listener for dialog buttons that dismisses whichever dialog reports the click
 * and ignores the button index.
 */
package com.gardemex.app.view.sugardaddy.registerloanform

import android.content.DialogInterface

object DialogDismissOnClickListener : DialogInterface.OnClickListener {
    override fun onClick(
        di: DialogInterface,
        i: Int
    ) {
        di.dismiss()
    }

}
