/*
 * Links a tapped document layout to its pair of request codes and opens the activity's chooser
 * with them. setupPhotoPickers fixes the index when it creates the listener: 0 is the nrc front
 * and 7 is the police recommendation. Each index pairs gallery code 10 plus the index with camera
 * code 20 plus the index; for example, index 3 gives 13 and 23. An index outside 0–7 throws
 * NullPointerException when the layout is tapped, not when the listener is built.
 */
package com.gardemex.app.view.sugardaddy.registerloanform

import android.view.View

class PhotoPickerClickListener(
    private val index: Int,
    private val activity: InstalmentUserDocInfoActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> activity.showPictureDialog(
                activity.nrcFrontGalleryRequest,
                activity.nrcFrontCameraRequest
            )
            1 -> activity.showPictureDialog(
                activity.nrcBackGalleryRequest,
                activity.nrcBackCameraRequest
            )
            2 -> activity.showPictureDialog(
                activity.selfieGalleryRequest,
                activity.selfieCameraRequest
            )
            3 -> activity.showPictureDialog(
                activity.householdGalleryRequest,
                activity.householdCameraRequest
            )
            4 -> activity.showPictureDialog(
                activity.employeeCardGalleryRequest,
                activity.employeeCardCameraRequest
            )
            5 -> activity.showPictureDialog(
                activity.recommendationGalleryRequest,
                activity.recommendationCameraRequest
            )
            6 -> activity.showPictureDialog(
                activity.paySlipGalleryRequest,
                activity.paySlipCameraRequest
            )
            7 -> activity.showPictureDialog(
                activity.policeGalleryRequest,
                activity.policeCameraRequest
            )
            else -> throw NullPointerException()
        }
    }
}
