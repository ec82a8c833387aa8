/*
 * Opens the photo source dialog for one guarantor: position 0 passes galleryRequestOne and
 * cameraRequestOne, any other position passes the Two codes, and onActivityResult routes the
 * result by those codes.
 */
package com.gardemex.app.view.sugardaddy.rejectloanform

import android.view.View

class PhotoPickerClickListener(private val pos:Int, private val activity: EditGuarantorInfoActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val request1 = if (pos ==0){
            activity.galleryRequestOne
        }else{
            activity.galleryRequestTwo
        }
        val request2 = if (pos == 0){
            activity.cameraRequestOne
        }else{
            activity.cameraRequestTwo
        }
        activity.showPictureDialog(request1, request2)
    }
}
