/*
 * Validates and uploads the two guarantors' details from EditGuarantorInfoActivity as a multipart
 * request. A click first requires both NRC selfies, putting an error on the matching title when
 * one is missing. When online, it copies the form's text fields into the activity's fields. It
 * then wraps those and the prefix, code and type values set by the spinner listeners in plain-text
 * request bodies, and adds the two selfie files as image parts. All nineteen parts go to the
 * guarantor info presenter, while offline clicks only show a message dialog.
 */
package app.mitato.listeners

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.ViewIds
import app.util.readEditText
import app.util.readPlainEditText
import app.util.readViewText
import com.gardemex.app.R
import com.gardemex.app.view.sugardaddy.rejectloanform.EditGuarantorInfoActivity
import me.myatminsoe.mdetect.MMEditText
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Holds only the activity; all form state is read from and written to it.
 */
class GuarantorSubmitListener(private val activity: EditGuarantorInfoActivity) : View.OnClickListener {

    override fun onClick(p0: View?) {
        // Only the selfie sets are checked; name, phone, NRC and date fields may be sent empty.
        // Selfie one is checked first, so only its error shows when both are missing.
        if (activity.selfieOneSet.isEmpty()) {
            (activity.findCachedViewById(ViewIds.txt_title_front) as TextView).error = activity.resources
                    .getString(R.string.lbl_nrc_selfie)
        } else if (activity.selfieTwoSet.isEmpty()) {
            (activity.findCachedViewById(ViewIds.txt_title_front_2) as TextView).error = activity.resources
                    .getString(R.string.lbl_nrc_selfie)
        } else {
            // The !! throws when isConnected returns null.
            if (activity.tracker.isConnected(activity)!!) {
                // The progress dialog opens before any field is read, and this listener does not
                // close it.
                activity.progressDialog.show()
                // Values are stored on the activity, not in locals, so the request bodies below
                // read them back from there.
                activity.edtGrantorOneName = readPlainEditText(activity.findCachedViewById(
                        ViewIds.edt_guarantor_one_name) as EditText, "edt_guarantor_one_name")
                activity.edtGrantorTwoName = readPlainEditText(activity.findCachedViewById(
                        ViewIds.edt_guarantor_two_name) as EditText, "edt_guarantor_two_name")
                activity.edtGrantorOnePhone = readPlainEditText(activity.findCachedViewById(
                        ViewIds.edt_guarantor_one_phone) as EditText, "edt_guarantor_one_phone")
                activity.edtGrantorTwoPhone = readPlainEditText(activity.findCachedViewById(
                        ViewIds.edt_guarantor_two_phone) as EditText, "edt_guarantor_two_phone")
                // Year and month of knowing the borrower come from TextViews, so readViewText is
                // used; their text is sent as shown, with no placeholder filtering.
                activity.guarantorOneKnowBorrowerYear = readViewText(activity.findCachedViewById(
                        ViewIds.edt_start_know_one_year) as TextView, "edt_start_know_one_year")
                activity.guarantorTwoKnowBorrowerYear = readViewText(activity.findCachedViewById(
                        ViewIds.edt_start_know_two_year) as TextView, "edt_start_know_two_year")
                activity.guarantorOneKnowBorrowerMonth = readViewText(activity.findCachedViewById(
                        ViewIds.edt_start_know_one_month) as TextView, "edt_start_know_one_month")
                activity.guarantorTwoKnowBorrowerMonth = readViewText(activity.findCachedViewById(
                        ViewIds.edt_start_know_two_month) as TextView, "edt_start_know_two_month")

                activity.edtGrantorOneNrcNum = readPlainEditText(activity.findCachedViewById(
                        ViewIds.edt_nrc_num) as EditText, "edt_nrc_num")
                // The second NRC number is read from an MMEditText through readEditText, unlike
                // the first, which uses readPlainEditText.
                activity.edtGrantorTwoNrcNum = readEditText(activity.findCachedViewById(
                        ViewIds.edt_nrc_num_two) as MMEditText, "edt_nrc_num_two")
                // Every text part is sent with media type text/plain; the user id is turned into a
                // string first.
                val requestUserId: RequestBody =
                        RequestBody.create(MediaType.parse("text/plain"), activity.instalmentUserId.toString())
                val requestGuarantorOneName: RequestBody =
                        RequestBody.create(MediaType.parse("text/plain"), activity.edtGrantorOneName)
                val requestGuarantorTwoName: RequestBody =
                        RequestBody.create(MediaType.parse("text/plain"), activity.edtGrantorTwoName)
                val requestOneKnowBorrowerYear: RequestBody =
                        RequestBody.create(MediaType.parse("text/plain"), activity.guarantorOneKnowBorrowerYear)
                val requestTwoKnowBorrowerYear: RequestBody =
                        RequestBody.create(MediaType.parse("text/plain"), activity.guarantorTwoKnowBorrowerYear)
                val requestOneKnowBorrowerMonth: RequestBody =
                        RequestBody.create(MediaType.parse("text/plain"), activity.guarantorOneKnowBorrowerMonth)
                val requestTwoKnowBorrowerMonth: RequestBody =
                        RequestBody.create(MediaType.parse("text/plain"), activity.guarantorTwoKnowBorrowerMonth)
                val requestGuarantorOnePhone: RequestBody =
                        RequestBody.create(MediaType.parse("text/plain"), activity.edtGrantorOnePhone)
                val requestGuarantorTwoPhone: RequestBody =
                        RequestBody.create(MediaType.parse("text/plain"), activity.edtGrantorTwoPhone)

                // Prefix, code and type are not read here: GuarantorOne/TwoSpinnerListener and the
                // NrcCode and NrcType listeners store them on the activity when spinner items are
                // selected.
                val requestNrcPrefixOne: RequestBody =
                        RequestBody.create(MediaType.parse("text/plain"), activity.edtGrantorOneNrcPrefix)
                val requestNrcPrefixTwo: RequestBody =
                        RequestBody.create(MediaType.parse("text/plain"), activity.edtGrantorTwoNrcPrefix)
                val requestNrcCodeOne: RequestBody =
                        RequestBody.create(MediaType.parse("text/plain"), activity.edtGrantorOneNrcCode)
                val requestNrcCodeTwo: RequestBody =
                        RequestBody.create(MediaType.parse("text/plain"), activity.edtGrantorTwoNrcCode)
                val requestNrcTypeOne: RequestBody =
                        RequestBody.create(MediaType.parse("text/plain"), activity.edtGrantorOneNrcType)
                val requestNrcTypeTwo: RequestBody =
                        RequestBody.create(MediaType.parse("text/plain"), activity.edtGrantorTwoNrcType)

                val requestNrcNumberOne: RequestBody =
                        RequestBody.create(MediaType.parse("text/plain"), activity.edtGrantorOneNrcNum)
                val requestNrcNumberTwo: RequestBody =
                        RequestBody.create(MediaType.parse("text/plain"), activity.edtGrantorTwoNrcNum)

                // Create RequestBody instance from file
                val requestFileOne = RequestBody.create(
                        MediaType.parse("image/*"),
                        activity.nrcSelfieOneFile!!
                )
                // Both selfie files must be non-null here; the !! throws otherwise.
                val requestFileTwo = RequestBody.create(
                        MediaType.parse("image/*"),
                        activity.nrcSelfieTwoFile!!
                )

                // Each image goes under its own form field name, with the file's name as the part
                // filename.
                val bodyGuarantorOne: MultipartBody.Part = MultipartBody.Part.createFormData(
                        "guarantor1_selfie_with_nrc",
                        activity.nrcSelfieOneFile!!.name, requestFileOne)
                val bodyGuarantorTwo: MultipartBody.Part = MultipartBody.Part.createFormData(
                        "guarantor2_selfie_with_nrc",
                        activity.nrcSelfieTwoFile!!.name, requestFileTwo)

                // The argument order differs from the read order: names, phones, NRC prefix, code,
                // type and number, then years, months and the two images; swapping two parts of
                // the same type would still compile.
                activity.guarantorInfoPresenter.uploadDocument(
                        requestUserId,
                        requestGuarantorOneName,
                        requestGuarantorTwoName,
                        requestGuarantorOnePhone,
                        requestGuarantorTwoPhone,
                        requestNrcPrefixOne,
                        requestNrcPrefixTwo,
                        requestNrcCodeOne,
                        requestNrcCodeTwo,
                        requestNrcTypeOne,
                        requestNrcTypeTwo,
                        requestNrcNumberOne,
                        requestNrcNumberTwo,
                        requestOneKnowBorrowerYear,
                        requestTwoKnowBorrowerYear,
                        requestOneKnowBorrowerMonth,
                        requestTwoKnowBorrowerMonth,
                        bodyGuarantorOne,
                        bodyGuarantorTwo
                )
            } else {
                // Offline, no field is read and the progress dialog is never opened.
                activity.showMessageDialog(activity.resources.getString(R.string.str_no_internet_connection))
            }
        }

    }
}
