/*
 * Receives the contact permission result as an RxJava consumer value that is read as a Boolean. A
 * grant opens the system picker for phone-number contacts with request code 100; a denial shows an
 * info dialog.
 */
package app.topup.ui

import android.content.Intent
import android.provider.ContactsContract
import com.gardemex.app.R
import com.gardemex.app.view.topup.TopupActivity
import io.reactivex.functions.Consumer

class ContactPermissionCallback<T>(val activity: TopupActivity) : Consumer<T> {

    override fun accept(aBoolean: T) {
        if (aBoolean as Boolean) {
            val intent = Intent(
                Intent.ACTION_PICK,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI
            )
            activity.startActivityForResult(intent, 100)
        } else {
            // The dialog is skipped while the activity is finishing, so none is attached to a
            // closing activity.
            if (!activity.isFinishing) {
                val message = activity.getString(R.string.contact_permission)
                activity.callbacks.showInfoDialog(activity, message)
            }
        }
    }
}
