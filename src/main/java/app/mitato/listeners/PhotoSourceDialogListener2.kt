/*
 * Handles a pick in a photo-source list dialog: item 0 opens the gallery and item 1 the camera,
 * each using the request code given at construction.
 */
package app.mitato.listeners

import android.content.DialogInterface
import com.gardemex.app.view.sugardaddy.rejectloanform.EditInstalmentUserDocInfoActivity

class PhotoSourceDialogListener2(
    val activity: EditInstalmentUserDocInfoActivity,
    val galleryRequestCode: Int,
    val cameraRequestCode: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Any other which value, such as a negative button constant, matches no branch and does
        // nothing.
        when (which) {
            0 -> {
                activity.choosePhotoFromGallary(galleryRequestCode)
            }
            1 -> {
                activity.takePhotoFromCamera(cameraRequestCode)
            }
        }
    }
}
