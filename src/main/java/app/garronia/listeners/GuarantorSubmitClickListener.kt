/*
 * Checks that both guarantor selfie photos are chosen. If the device is online, it copies the
 * guarantor form fields into activity properties, wraps each one as a plain-text multipart body
 * and the two photo files as image parts, and sends them all to the presenter's uploadDocument.
 * The NRC prefix, code and type values are not read from views here; they come from activity
 * properties that the spinner listeners set beforehand. The progress dialog is shown before any of
 * the bodies are built.
 */
package app.garronia.listeners

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.ViewIds
import com.gardemex.app.R
import com.gardemex.app.view.sugardaddy.registerloanform.GuarantorInfoActivity
import me.myatminsoe.mdetect.MMEditText
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class GuarantorSubmitClickListener(val activity: GuarantorInfoActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Only the photo choice is validated: the empty-string checks on photoOneSelected and
        // photoTwoSelected gate the submission, while the text fields may be empty. The first
        // missing photo sets an error on its title and stops the handler; both titles get the same
        // selfie label.
        if (activity.photoOneSelected.isEmpty())
            activity.findViewById<TextView>(ViewIds.txt_title_front)
                    .error = activity.resources.getString(R.string.lbl_nrc_selfie)
        else if (activity.photoTwoSelected.isEmpty()) activity.findViewById<TextView>(ViewIds.txt_title_front_2)
                .error = activity.resources.getString(R.string.lbl_nrc_selfie)
        else {
            // When offline, the else branch below shows the message dialog and nothing is sent.
            // The !! throws if isConnected returns null.
            if (activity.tracker.isConnected(activity)!!) {
                activity.progressDialog.show()
                // The field values are stored on the activity before the bodies are built, so the
                // activity keeps the values from the last submitted click.
                activity.edtGrantorOneName =
                        activity.findViewById<EditText>(ViewIds.edt_guarantor_one_name).text.toString()
                activity.edtGrantorTwoName =
                        activity.findViewById<EditText>(ViewIds.edt_guarantor_two_name).text.toString()
                activity.edtGrantorOnePhone =
                        activity.findViewById<EditText>(ViewIds.edt_guarantor_one_phone).text.toString()
                activity.edtGrantorTwoPhone =
                        activity.findViewById<EditText>(ViewIds.edt_guarantor_two_phone).text.toString()

                // Years and months are read from TextViews as raw text and sent unparsed, so an
                // empty view yields an empty part.
                activity.guarantorOneKnowBorrowerYear =
                        activity.findViewById<TextView>(ViewIds.edt_start_know_one_year).text.toString()
                activity.guarantorTwoKnowBorrowerYear =
                        activity.findViewById<TextView>(ViewIds.edt_start_know_two_year).text.toString()
                activity.guarantorOneKnowBorrowerMonth =
                        activity.findViewById<TextView>(ViewIds.edt_start_know_one_month).text.toString()
                activity.guarantorTwoKnowBorrowerMonth =
                        activity.findViewById<TextView>(ViewIds.edt_start_know_two_month).text.toString()
                // The first guarantor's NRC number is read from edt_nrc_num and the second's from
                // edt_nrc_num_two.
                activity.edtGrantorOneNrcNum =
                        activity.findViewById<MMEditText>(ViewIds.edt_nrc_num).text.toString()
                activity.edtGrantorTwoNrcNum =
                        activity.findViewById<MMEditText>(ViewIds.edt_nrc_num_two).text.toString()

                // Each text part is a text/plain RequestBody of a string; instalmentUserId is
                // converted to its string form first.
                val userId = RequestBody
                        .create(MediaType.parse("text/plain"), activity.instalmentUserId.toString())

                val guarantor1_name = RequestBody
                        .create(MediaType.parse("text/plain"),
                                activity.edtGrantorOneName)
                val guarantor1_phone = RequestBody
                        .create(MediaType.parse("text/plain"),
                                activity.edtGrantorTwoName)

                val start_know_guarantor1 = RequestBody
                        .create(MediaType.parse("text/plain"),
                                activity.guarantorOneKnowBorrowerYear)
                val start_know_guarantor_equal1 = RequestBody
                        .create(MediaType.parse("text/plain"),
                                activity.guarantorTwoKnowBorrowerYear)
                val start_know_guarantor2 = RequestBody
                        .create(MediaType.parse("text/plain"),
                                activity.guarantorOneKnowBorrowerMonth)
                val start_know_guarantor_equal2 = RequestBody
                        .create(MediaType.parse("text/plain"),
                                activity.guarantorTwoKnowBorrowerMonth)

                val guarantor1_nrc = RequestBody
                        .create(MediaType.parse("text/plain"),
                                activity.edtGrantorOnePhone)
                val guarantor2_nrc = RequestBody
                        .create(MediaType.parse("text/plain"),
                                activity.edtGrantorTwoPhone)
                val guarantor1_nrc_prefix = RequestBody
                        .create(MediaType.parse("text/plain"),
                                activity.edtGrantorOneNrcPrefix)
                val guarantor2_nrc_prefix = RequestBody
                        .create(MediaType.parse("text/plain"),
                                activity.edtGrantorTwoNrcPrefix)
                val guarantor1_nrcCode = RequestBody
                        .create(MediaType.parse("text/plain"),
                                activity.edtGrantorOneNrcCode)
                val guarantor2_nrcCode = RequestBody
                        .create(MediaType.parse("text/plain"),
                                activity.edtGrantorTwoNrcCode)
                val guarantor1_nrcType = RequestBody
                        .create(MediaType.parse("text/plain"),
                                activity.edtGrantorOneNrcType)
                val guarantor2_nrcType = RequestBody
                        .create(MediaType.parse("text/plain"),
                                activity.edtGrantorTwoNrcType)
                val guarantor2_name = RequestBody
                        .create(MediaType.parse("text/plain"),
                                activity.edtGrantorOneNrcNum)
                val guarantor2_phone = RequestBody
                        .create(MediaType.parse("text/plain"),
                                activity.edtGrantorTwoNrcNum)

                // The !! requires photoFileOne and photoFileTwo to be set once the selected-photo
                // strings are non-empty; a null file throws here.
                val reqFile1 = RequestBody.create(MediaType
                        .parse("image/*"), activity.photoFileOne!!)
                val reqFile2 = RequestBody.create(MediaType
                        .parse("image/*"), activity.photoFileTwo!!)
                // The form names guarantor1_selfie_with_nrc and guarantor2_selfie_with_nrc label
                // the file parts, and each file's own name is sent as the filename.
                val body1 = MultipartBody.Part.createFormData("guarantor1_selfie_with_nrc",
                        activity.photoFileOne!!.name, reqFile1)
                val body2 = MultipartBody.Part.createFormData("guarantor2_selfie_with_nrc",
                        activity.photoFileTwo!!.name, reqFile2)

                // Arguments are passed by position, so their order here alone decides which body
                // fills which uploadDocument parameter; the local variable names play no part in
                // that matching.
                activity.guarantorInfoPresenter.uploadDocument(userId, guarantor1_name, guarantor1_phone, guarantor1_nrc,
                        guarantor2_nrc,
                        guarantor1_nrc_prefix, guarantor2_nrc_prefix, guarantor1_nrcCode,
                        guarantor2_nrcCode, guarantor1_nrcType, guarantor2_nrcType,
                        guarantor2_name, guarantor2_phone,
                        start_know_guarantor1, start_know_guarantor_equal1,
                        start_know_guarantor2, start_know_guarantor_equal2,
                        body1, body2)

            } else
                activity.showMessageDialog(activity.resources.getString(R.string.str_no_internet_connection))
        }
    }
}
