/*
 * Validates the add-address form and submits it. Home number, floor and street are each required,
 * and all three are checked so every empty one shows its error at once. When all pass and a
 * connection exists, each field is read into its Ref box and converted from Zawgyi unless the
 * unicode preference is set. A progress dialog is then shown, an analytics event is logged and
 * updateAddress is called; without a connection, a dialog reports it instead.
 */
package app.ui.address

import android.os.Bundle
import android.view.View
import com.google.android.material.textfield.TextInputLayout
import com.gardemex.app.R
import com.gardemex.app.view.address.AddNewAddressActivity
import kotlin.jvm.internal.Ref
import me.myatminsoe.mdetect.MMEditText
import me.myatminsoe.mdetect.Rabbit

/**
 * The Ref.ObjectRef boxes receive the submitted values, so whoever created them sees the same
 * strings after a click.
 */
internal class SaveAddressClickListener(
    private val activity: AddNewAddressActivity,
    private val addressName: Ref.ObjectRef<String>,
    private val homeNumber: Ref.ObjectRef<String>,
    private val floor: Ref.ObjectRef<String>,
    private val side: Ref.ObjectRef<String>,
    private val street: Ref.ObjectRef<String>,
    private val delivery: Ref.ObjectRef<String>,
    private val comments: Ref.ObjectRef<String>
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Set by any failed required field and checked only once, after all three checks have run.
        var cancel = false
        // Fields are looked up by id at each use rather than held, so each read reflects the
        // field's text at that moment.
        val homeNumText = activity.findViewById<MMEditText>(R.id.edt_home_num).text.toString()
        // Trimming makes whitespace-only input count as empty, so "  " fails the check.
        if (homeNumText.trim().isEmpty().not()) {
            // A valid field clears errors on both the layout and the edit text, removing any
            // message left from an earlier failed attempt.
            activity.findViewById<TextInputLayout>(R.id.layout_home_number).error = null
            activity.findViewById<MMEditText>(R.id.edt_home_num)!!.error = null
        } else {
            activity.findViewById<TextInputLayout>(R.id.layout_home_number).error = "Error"
            // Focus is requested for each empty field in turn: home number, then floor, then
            // street.
            activity.requestFocus(activity.findViewById(R.id.edt_home_num))
            cancel = true
        }

        val floorText = activity.findViewById<MMEditText>(R.id.edt_floor).text.toString()
        if (floorText.trim().isEmpty().not()) {
            activity.findViewById<TextInputLayout>(R.id.layout_floor).error = null
            activity.findViewById<MMEditText>(R.id.edt_floor)!!.error = null
        } else {
            activity.findViewById<TextInputLayout>(R.id.layout_floor).error = "Error"
            activity.requestFocus(activity.findViewById(R.id.edt_floor))
            cancel = true
        }

        val streetText = activity.findViewById<MMEditText>(R.id.edt_street).text.toString()
        if (streetText.trim().isEmpty().not()) {
            activity.findViewById<MMEditText>(R.id.edt_street)!!.error = null
            activity.findViewById<TextInputLayout>(R.id.layout_street).error = null
        } else {
            activity.findViewById<TextInputLayout>(R.id.layout_street).error = "Error"
            activity.requestFocus(activity.findViewById(R.id.edt_street))
            cancel = true
        }

        // Nothing is read, logged or sent unless all three required fields passed.
        if (!cancel) {
                        // With no connection, the form is left as it is and only the dialog in the
                        // else branch is shown.
                        if (activity.tracker.isConnected(activity.applicationContext)) {
                // When the unicode preference is true, the text is stored exactly as entered.
                if (activity.userSession.getBooleanPref("unicode")) {
                    // The address name is stored as typed, without the blank-to-empty check that
                    // the other fields get.
                    addressName.element = activity.findViewById<MMEditText>(R.id.edt_address_name).text.toString()
                    // Whitespace-only input becomes "", while other input keeps its surrounding
                    // spaces; side, delivery and comments are optional and may also end up as "".
                    homeNumber.element = if (activity.findViewById<MMEditText>(R.id.edt_home_num).text.toString().trim().isEmpty())
                        ""
                    else
                        activity.findViewById<MMEditText>(R.id.edt_home_num).text.toString()
                    floor.element = if (activity.findViewById<MMEditText>(R.id.edt_floor).text.toString().trim().isEmpty())
                        ""
                    else
                        activity.findViewById<MMEditText>(R.id.edt_floor).text.toString()
                    side.element = if (activity.findViewById<MMEditText>(R.id.edt_side).text.toString().trim().isEmpty())
                        ""
                    else
                        activity.findViewById<MMEditText>(R.id.edt_side).text.toString()
                    street.element = if (activity.findViewById<MMEditText>(R.id.edt_street).text.toString().trim().isEmpty())
                        ""
                    else
                        activity.findViewById<MMEditText>(R.id.edt_street).text.toString()
                    delivery.element = if (activity.findViewById<MMEditText>(R.id.edt_delivery).text.toString().trim().isEmpty())
                        ""
                    else
                        activity.findViewById<MMEditText>(R.id.edt_delivery).text.toString()
                    comments.element = if (activity.findViewById<MMEditText>(R.id.edt_comments).text.toString().trim().isEmpty())
                        ""
                    else
                        activity.findViewById<MMEditText>(R.id.edt_comments).text.toString()
                } else {
                    // Input is Zawgyi-encoded; convert it to Unicode before saving
                    addressName.element = Rabbit.zg2uni(activity.findViewById<MMEditText>(R.id.edt_address_name).text.toString())
                    // Blank fields become "" before any conversion, so zg2uni runs only on fields
                    // with visible text.
                    homeNumber.element = if (activity.findViewById<MMEditText>(R.id.edt_home_num).text.toString().trim().isEmpty())
                        ""
                    else
                        Rabbit.zg2uni(activity.findViewById<MMEditText>(R.id.edt_home_num).text.toString())
                    floor.element = if (activity.findViewById<MMEditText>(R.id.edt_floor).text.toString().trim().isEmpty())
                        ""
                    else
                        Rabbit.zg2uni(activity.findViewById<MMEditText>(R.id.edt_floor).text.toString())
                    side.element = if (activity.findViewById<MMEditText>(R.id.edt_side).text.toString().trim().isEmpty())
                        ""
                    else
                        Rabbit.zg2uni(activity.findViewById<MMEditText>(R.id.edt_side).text.toString())
                    street.element = if (activity.findViewById<MMEditText>(R.id.edt_street).text.toString().trim().isEmpty())
                        ""
                    else
                        Rabbit.zg2uni(activity.findViewById<MMEditText>(R.id.edt_street).text.toString())
                    delivery.element = if (activity.findViewById<MMEditText>(R.id.edt_delivery).text.toString().trim().isEmpty())
                        ""
                    else
                        Rabbit.zg2uni(activity.findViewById<MMEditText>(R.id.edt_delivery).text.toString())
                    comments.element = if (activity.findViewById<MMEditText>(R.id.edt_comments).text.toString().trim().isEmpty())
                        ""
                    else
                        Rabbit.zg2uni(activity.findViewById<MMEditText>(R.id.edt_comments).text.toString())
                }

                // Skipping the progress dialog while the activity is finishing avoids showing a
                // window on a screen that is closing.
                if (!activity.isFinishing) {
                    activity.progressDialog.show()
                }

                val params = Bundle()
                params.putString("app_version", "7.2.8")
                params.putString("rgo_user_id", activity.userSession.getString("user"))
                params.putString("Address Name", addressName.element)
                params.putString("Township Name", activity.townshipId)
                params.putString("Region Name", activity.regionId)
                // The event is logged before updateAddress is called, so it records the attempt
                // whatever the request's outcome.
                activity.appEventsLogger.logEvent("Save New Address Click Event", params)

                // townshipId and regionId must be set before this click, because a null value
                // throws at the !! operator. isDefault is the 1 or 0 stored by
                // AddressCheckedListener.
                activity.editAddressPresenter.updateAddress(
                    0,
                    addressName.element,
                    homeNumber.element,
                    floor.element,
                    side.element,
                    street.element,
                    activity.townshipId!!,
                    "",
                    activity.regionId!!,
                    "Myanmar",
                    "payment",
                    delivery.element,
                    comments.element,
                    activity.isDefault
                )
            } else {
                activity.showNoInternetConnectionDialog()
            }
        }
    }
}
