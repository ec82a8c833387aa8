package app.mitato.listeners

import android.view.View
import android.widget.TextView
import app.ViewIds
import com.gardemex.app.R
import com.gardemex.app.view.sugardaddy.rejectloanform.EditInstalmentUserDocInfoActivity
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UploadDocsClickListener(val activity: EditInstalmentUserDocInfoActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Only four of the eight photos have a status check; the other four files must still be
        // non-null by the time they are dereferenced with !! below.
        if (activity.nrcFrontStatus.isEmpty()) {
            val txt = activity.findViewById<TextView>(ViewIds.txt_title_front)
            txt.error = "Required"
            return;
        }

        if (activity.nrcBackStatus.isEmpty()) {
            // The back-photo error goes on txt_title, not on a view with a back-specific id.
            val txt = activity.findViewById<TextView>(ViewIds.txt_title)
            txt.error = "Required"
            return;
        }

        // Selfie and household follow the same pattern: an empty status flags its own title and
        // stops.
        if (activity.selfieStatus.isEmpty()) {
            val txt = activity.findViewById<TextView>(ViewIds.txt_title_selfie)
            txt.error = "Required"
            return;
        }

        if (activity.householdStatus.isEmpty()) {
            val txt = activity.findViewById<TextView>(ViewIds.txt_title_household)
            txt.error = "Required"
            return;
        }



        // If this check fails, nothing is built and the no-internet dialog is shown.
        if (activity.tracker.isConnected(activity)!!) {

            // The id part carries the string form of instalmentUserId, so 42 is sent as the text
            // 42.
            val id =
                RequestBody.create(MediaType.parse("text/plain"), "${activity.instalmentUserId}")
            val nrcFrontPhotoRQBody =
                RequestBody.create(MediaType.parse("image/*"), activity.nrcFrontFile!!)
            val nrcBackPhotoRQBody =
                RequestBody.create(MediaType.parse("image/*"), activity.nrcBackFile!!)
            val selfieRQBody =
                RequestBody.create(MediaType.parse("image/*"), activity.selfieFile!!)
            val familyPhotoRQBody =
                RequestBody.create(MediaType.parse("image/*"), activity.householdFile!!)
            val employeeCardPhotoRQBody =
                RequestBody.create(MediaType.parse("image/*"), activity.employeeCardFile!!)
            val recomLetterPhotoRQBody =
                RequestBody.create(MediaType.parse("image/*"), activity.recommendationLetterFile!!)
            val payslipPhotoRQBody =
                RequestBody.create(MediaType.parse("image/*"), activity.paySlipFile!!)
            val policePhotoRQBody =
                RequestBody.create(MediaType.parse("image/*"), activity.policeRecommendationFile!!)


            // createFormData pairs the form field name with the file's own name as the part's
            // filename, so these field strings decide how each photo is labelled in the request.
            val nrcFrontPhoto = MultipartBody.Part.createFormData(
                "nrc_front_photo",
                activity.nrcFrontFile!!.name, nrcFrontPhotoRQBody
            )
            val nrcBackPhoto = MultipartBody.Part.createFormData(
                "nrc_back_photo",
                activity.nrcBackFile!!.name, nrcBackPhotoRQBody
            )
            val selfieNrcPhoto = MultipartBody.Part.createFormData(
                "selfie_with_nrc",
                activity.selfieFile!!.name, selfieRQBody
            )
            val familyRegPhoto = MultipartBody.Part.createFormData(
                "family_registration_photo",
                activity.householdFile!!.name, familyPhotoRQBody
            )
            val employeeCardPhoto = MultipartBody.Part.createFormData(
                "employee_card_photo",
                activity.employeeCardFile!!.name, employeeCardPhotoRQBody
            )
            val employeeRecomLetter = MultipartBody.Part.createFormData(
                "employee_recommendation_letter",
                activity.recommendationLetterFile!!.name, recomLetterPhotoRQBody
            )
            val paySlip = MultipartBody.Part.createFormData(
                "pay_slip",
                activity.paySlipFile!!.name, payslipPhotoRQBody
            )
            val policeRecommendationPhoto = MultipartBody.Part.createFormData(
                "police_recommendation_photo",
                activity.policeRecommendationFile!!.name, policePhotoRQBody
            )


            // Connectivity is checked again right before sending; its else branch shows the same
            // no-internet info dialog as the outer one.
            if (activity.tracker.isConnected(activity)!!) {
                activity.progressDialog.show()
                // Parts are passed positionally in the order built: front, back, selfie, family
                // registration, employee card, recommendation letter, pay slip, police.
                activity.instalmentUserDocPresenter.uploadDocuments(
                    id,
                    nrcFrontPhoto,
                    nrcBackPhoto,
                    selfieNrcPhoto,
                    familyRegPhoto,
                    employeeCardPhoto,
                    employeeRecomLetter,
                    paySlip,
                    policeRecommendationPhoto
                )
            } else {
                val msg = activity.resources.getString(R.string.str_no_internet_connection)
                activity.showInfoDialog(msg)
            }

        } else {
            val msg = activity.resources.getString(R.string.str_no_internet_connection)
            activity.showInfoDialog(msg)
        }

    }

}
