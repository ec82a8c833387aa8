/*
 * Checks the instalment user's documents on a submit click and, if they pass, sends them as one
 * multipart upload through the activity's presenter. The when-block tests one condition at a time,
 * in order, so only the first missing document gets an error mark on its title view, and that
 * click ends there. The four identity documents are always required. The four employment documents
 * are required only when the activity holds a non-empty company name. All state is read from the
 * activity: the uploaded flags, the File fields, the user id, the connection tracker, the progress
 * dialog and the presenter.
 */
package app.garronia.listeners

import android.view.View
import android.widget.TextView

import com.gardemex.app.R
import com.gardemex.app.view.sugardaddy.registerloanform.InstalmentUserDocInfoActivity

import app.ViewIds

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class InstalmentDocSubmitListener(val activity:InstalmentUserDocInfoActivity): View.OnClickListener {

    override fun onClick(v: View?) {
        when {
            // Each flag is a string tested only for emptiness; the later !! on the matching File
            // field requires that a non-empty flag means that file has been set.
            activity.nrcFrontUploaded.isEmpty() -> {
                activity.findViewById<TextView>(ViewIds.txt_title_front).setError(activity.resources.getString(R.string.lbl_nrc_front))
            }

            activity.nrcBackUploaded.isEmpty() -> {
                activity.findViewById<TextView>(ViewIds.txt_title).setError(activity.resources.getString(R.string.lbl_nrc_back))
            }

            activity.selfieUploaded.isEmpty() -> {
                activity.findViewById<TextView>(ViewIds.txt_title_selfie).setError(activity.resources.getString(R.string.lbl_nrc_selfie))
            }

            activity.householdUploaded.isEmpty() -> {
                activity.findViewById<TextView>(ViewIds.txt_title_household).setError(activity.resources.getString(
                    R.string.lbl_household_list))
            }

            // Without a company only the four identity documents are sent
            activity.companyName.isEmpty() -> {
                val userId = activity.instalmentUserId.toString()

                // The user id goes out as a text/plain part, so the server receives it as an
                // ordinary form value next to the files.
                val bodyId = RequestBody.create(MediaType.parse("text/plain"), userId)

                val nrcFrontRorBody = RequestBody.create(MediaType.parse("image/*"), activity.nrcFrontFile!!)
                val nrcBackRorBody = RequestBody.create(MediaType.parse("image/*"), activity.nrcBackFile!!)
                val selfieNrcRorBody = RequestBody.create(MediaType.parse("image/*"), activity.selfieFile!!)
                val familyRegRorBody = RequestBody.create(MediaType.parse("image/*"), activity.householdFile!!)

                // createFormData puts the server's field name and the file's own name as filename
                // into the part's Content-Disposition header.
                val nrcFrontMultiFile =
                    MultipartBody.Part.createFormData("nrc_front_photo", activity.nrcFrontFile!!.name, nrcFrontRorBody)

                val nrcBackMultiFile =
                    MultipartBody.Part.createFormData("nrc_back_photo", activity.nrcBackFile!!.name, nrcBackRorBody)

                val selfieNrcMultiFile =
                    MultipartBody.Part.createFormData("selfie_with_nrc",
                        activity.selfieFile!!.name, selfieNrcRorBody)

                val familyRegMultiFile =
                    MultipartBody.Part.createFormData("family_registration_photo",
                        activity.householdFile!!.name, familyRegRorBody)

                // The connection check comes after all parts are built. When offline, they are
                // built but never sent, and the user sees a message dialog instead.
                if (activity.tracker.isConnected(activity)!!) {
                    // This listener only shows the progress dialog; nothing here dismisses it.
                    activity.progressDialog.show()
                    activity.presenter!!.uploadImages(bodyId, nrcFrontMultiFile, nrcBackMultiFile, selfieNrcMultiFile, familyRegMultiFile)
                } else {
                    // The no-connection text comes from resources, so it follows the device
                    // locale.
                    val message = activity.resources.getString(R.string.str_no_internet_connection)
                    activity.showMessageDialog(message)
                }
            }

            // Reached only when a company name is set, so these four documents are asked for just
            // in that case. The employee card has no uploaded flag, so its file is checked.
            activity.employeeCardFile == null -> {
                activity.findViewById<TextView>(ViewIds.txt_title_employee_card)
                    .setError(activity.getString(R.string.lbl_employee_card))
            }

            activity.paySlipUploaded.isEmpty() -> {
                activity.findViewById<TextView>(ViewIds.txt_title_pay_slip)
                    .setError(activity.getString(R.string.lbl_pay_slip))
            }

            activity.recommendationUploaded.isEmpty() -> {
                activity.findViewById<TextView>(ViewIds.txt_title_recommendation_letter)
                    .setError(activity.getString(R.string.lbl_recommendation_letter))
            }

            activity.policeUploaded.isEmpty() -> {
                activity.findViewById<TextView>(ViewIds.txt_title_police_recommendation)
                    .setError(activity.getString(R.string.lbl_police_recommendation))
            }

            else -> {
                // Reached only when a company name is set and all eight documents passed the
                // checks above. It builds the same four identity parts plus four employment parts.
                val userId = activity.instalmentUserId.toString()

                val bodyId = RequestBody.create(MediaType.parse("text/plain"), userId)

                val nrcFrontRorBody = RequestBody.create(MediaType.parse("image/*"), activity.nrcFrontFile!!)
                val nrcBackRorBody = RequestBody.create(MediaType.parse("image/*"), activity.nrcBackFile!!)
                val selfieNrcRorBody = RequestBody.create(MediaType.parse("image/*"), activity.selfieFile!!)
                val familyRegRorBody = RequestBody.create(MediaType.parse("image/*"), activity.householdFile!!)
                // The employee card File is known to be non-null from its earlier check. The other
                // three employment files depend on their uploaded flags, as above.
                val employeeCardRorBody = RequestBody.create(MediaType.parse("image/*"), activity.employeeCardFile!!)
                val employeeRecomRorBody = RequestBody.create(MediaType.parse("image/*"), activity.recommendationLetterFile!!)
                val paySlipRorBody = RequestBody.create(MediaType.parse("image/*"), activity.paySlipFile!!)
                val policeRecomRorBody = RequestBody.create(MediaType.parse("image/*"), activity.policeRecommendationFile!!)

                val nrcFrontMultiFile =
                    MultipartBody.Part.createFormData("nrc_front_photo", activity.nrcFrontFile!!.name, nrcFrontRorBody)

                val nrcBackMultiFile =
                    MultipartBody.Part.createFormData("nrc_back_photo", activity.nrcBackFile!!.name, nrcBackRorBody)

                val selfieNrcMultiFile =
                    MultipartBody.Part.createFormData("selfie_with_nrc",
                        activity.selfieFile!!.name, selfieNrcRorBody)

                val familyRegMultiFile =
                    MultipartBody.Part.createFormData("family_registration_photo",
                        activity.householdFile!!.name, familyRegRorBody)

                val employeeCardMultiFile =
                    MultipartBody.Part.createFormData("employee_card_photo",
                        activity.employeeCardFile!!.name, employeeCardRorBody)

                val employeeRecomMultiFile =
                    MultipartBody.Part.createFormData("employee_recommendation_letter",
                        activity.recommendationLetterFile!!.name, employeeRecomRorBody)

                val paySlipMultiFile =
                    MultipartBody.Part.createFormData("pay_slip", activity.paySlipFile!!.name, paySlipRorBody)

                val policeRecomMultiFile =
                    MultipartBody.Part.createFormData("police_recommendation_photo",
                        activity.policeRecommendationFile!!.name, policeRecomRorBody)

                if (activity.tracker.isConnected(activity)!!) {
                    activity.progressDialog.show()
                    // Unlike the branch without a company, this calls uploadDocuments rather than
                    // uploadImages and sends all eight parts in one request.
                    activity.presenter!!.uploadDocuments(bodyId, nrcFrontMultiFile, nrcBackMultiFile, selfieNrcMultiFile, familyRegMultiFile, employeeCardMultiFile,
                        employeeRecomMultiFile, paySlipMultiFile, policeRecomMultiFile)
                } else {
                    val message = activity.resources.getString(R.string.str_no_internet_connection)
                    activity.showMessageDialog(message)
                }
            }
        }
    }
}
