/*
 * Routes a photo source dialog choice to EditGuarantorInfoActivity, passing along the request code
 * given for that source.
 */
package app.mitato.listeners

import android.content.DialogInterface
import com.gardemex.app.view.sugardaddy.rejectloanform.EditGuarantorInfoActivity

class PhotoSourceDialogListener(
    private val activity: EditGuarantorInfoActivity,
    private val galleryCode: Int,
    private val cameraCode: Int
) :
    DialogInterface.OnClickListener {

    override fun onClick(p0: DialogInterface?, p1: Int) {
        // Item 0 picks the gallery and item 1 the camera; any other index does nothing.
        when (p1) {
            0 -> activity.choosePhotoFromGallery(galleryCode)
            1 -> activity.takePhotoFromCamera(cameraCode)
        }
    }
}
