/*
 * Validates and saves the edit-address form when its save control is tapped. Home number, floor
 * and street must be non-blank. A failing field gets an error marker and a focus request, and a
 * passing field has both error marks cleared. After a connectivity check, every field is read into
 * the caller's shared Ref holders and passed through Rabbit.zg2uni when the session's unicode flag
 * is false. The values are then logged and handed to the presenter's updateAddress.
 */
package app.ui.address

import android.os.Bundle
import android.view.View
import com.gardemex.app.view.address.EditAddressActivity
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.activity_edit_address.*
import me.myatminsoe.mdetect.Rabbit

/**
 * Each Ref holder is shared with the code that built this listener, so values written here stay
 * visible there after onClick returns.
 */
class SaveAddressClickListener2(
    private val activity: EditAddressActivity,
    private val addressName: Ref.ObjectRef<String?>,
    private val homeNumber: Ref.ObjectRef<String?>,
    private val floor: Ref.ObjectRef<String?>,
    private val side: Ref.ObjectRef<String?>,
    private val street: Ref.ObjectRef<String?>,
    private val delivery: Ref.ObjectRef<String?>,
    private val comments: Ref.ObjectRef<String?>
) : View.OnClickListener {
    override fun onClick(x: View?) {
        // Stays true only if none of the three checks fails; the checks never stop early, so each
        // blank field is marked in one tap.
        var valid = true
        val homeNumberInput = activity.edt_home_num.text.toString()
        // trim() makes whitespace-only input such as "  " count as blank.
        if (homeNumberInput.trim().length == 0) {
            activity.layout_home_number.error = "Error"
            activity.requestFocus(activity.edt_home_num)
            valid = false
        } else {
            activity.layout_home_number.error = null
            activity.edt_home_num.error = null
        }

        val floorInput = activity.edt_floor.text.toString()
        if (floorInput.trim().length == 0) {
            activity.layout_floor.error = "Error"
            activity.requestFocus(activity.edt_floor)
            valid = false
        } else {
            activity.layout_floor.error = null
            activity.edt_floor.error = null
        }

        val streetInput = activity.edt_street.text.toString()
        if (streetInput.trim().length == 0) {
            activity.layout_street.error = "Error"
            activity.requestFocus(activity.edt_street)
            valid = false
        } else {
            activity.edt_street.error = null
            activity.layout_street.error = null
        }

        // No Ref holder is written and no request is sent while any required field is blank.
        if (!valid) return

        // Runs after validation, so the no-internet dialog only appears for a complete form.
        if (!activity.tracker.isConnected(activity.applicationContext)) {
            activity.showNoInternetDialog()
            return
        }

        // Township and region are local copies, so converted values never overwrite the activity's
        // selections.
        val isUni = activity.userSession.getBoolean("unicode")
        var township = activity.selectedTownship
        var region = activity.selectedRegion
        if (isUni) {
            addressName.element = activity.edt_address_name.text.toString()

            // Blank text becomes "", so "  " is stored as an empty string; non-blank text is kept
            // untrimmed, with its original spacing.
            homeNumber.element = if (activity.edt_home_num.text.toString().trim().length == 0) "" else activity.edt_home_num.text.toString()
            floor.element = if (activity.edt_floor.text.toString().trim().length == 0) "" else activity.edt_floor.text.toString()
            side.element = if (activity.edt_side.text.toString().trim().length == 0) "" else activity.edt_side.text.toString()
            street.element = if (activity.edt_street.text.toString().trim().length == 0) "" else activity.edt_street.text.toString()

            delivery.element = if (activity.edt_delivery.text.toString().trim().length == 0) "" else activity.edt_delivery.text.toString()
            comments.element = if (activity.edt_comments.text.toString().trim().length == 0) "" else activity.edt_comments.text.toString()
            activity.selectedTownship = activity.selectedTownship
            activity.selectedRegion = activity.selectedRegion
        } else {
            // Zawgyi input is converted to Unicode before saving
            addressName.element = Rabbit.zg2uni(activity.edt_address_name.text.toString())

            // Same blank-to-empty rule, with conversion applied only to non-blank text.
            homeNumber.element = if (activity.edt_home_num.text.toString().trim().length == 0) "" else Rabbit.zg2uni(activity.edt_home_num.text.toString())
            floor.element = if (activity.edt_floor.text.toString().trim().length == 0) "" else Rabbit.zg2uni(activity.edt_floor.text.toString())
            side.element = if (activity.edt_side.text.toString().trim().length == 0) "" else Rabbit.zg2uni(activity.edt_side.text.toString())
            street.element = if (activity.edt_street.text.toString().trim().length == 0) "" else Rabbit.zg2uni(activity.edt_street.text.toString())

            delivery.element = if (activity.edt_delivery.text.toString().trim().length == 0) "" else Rabbit.zg2uni(activity.edt_delivery.text.toString())
            comments.element = if (activity.edt_comments.text.toString().trim().length == 0) "" else Rabbit.zg2uni(activity.edt_comments.text.toString())
            township = Rabbit.zg2uni(activity.selectedTownship)
            region = Rabbit.zg2uni(activity.selectedRegion)
        }

        activity.progressDialog.show()

        val b = Bundle()
        b.putString("app_version", "7.2.8")
        b.putString("rgo_user_id", activity.userSession.getString("user"))
        b.putString("Address Name", addressName.element)
        b.putString("Township Name", township)
        b.putString("Region Name", region)
        // The event carries township and region after any conversion, matching what updateAddress
        // receives.
        activity.appEventsLogger.logEvent("Save Edited Address Click Event", b)

        // Each branch above assigns every Ref element, so the !! assertions on them hold; the
        // empty string, "Myanmar" and "payment" are fixed arguments.
        activity.presenter.updateAddress(
            activity.addressId, addressName.element!!, homeNumber.element!!, floor.element!!, side.element!!,
            street.element!!, township!!, "", region!!,
            "Myanmar", "payment", delivery.element!!, comments.element!!, activity.checkboxUse
        )
    }
}
