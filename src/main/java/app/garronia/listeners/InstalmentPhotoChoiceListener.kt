/*
 * Routes a tap in a two-item dialog list to the document activity, passing along the request code
 * for the chosen source.
 */
package app.garronia.listeners

import android.content.DialogInterface

import com.gardemex.app.view.sugardaddy.registerloanform.InstalmentUserDocInfoActivity

class InstalmentPhotoChoiceListener(val activity:InstalmentUserDocInfoActivity, val galleryCode:Int, val cameraCode:Int): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Index 0 opens the gallery and index 1 the camera; any other which value matches no
        // branch and does nothing.
        when (which) {
            0 -> activity.choosePhotoFromGallary(galleryCode)
            1 -> activity.takePhotoFromCamera(cameraCode)
        }
    }
}
