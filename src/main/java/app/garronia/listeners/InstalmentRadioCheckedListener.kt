/*
 * Stores the label text of whichever radio button becomes checked in the activity's radioEducation
 * field, finding the button by the checked id.
 */
package app.garronia.listeners

import android.widget.RadioButton
import android.widget.RadioGroup

import com.gardemex.app.view.sugardaddy.registerloanform.InstalmentUserInfoActivity

class InstalmentRadioCheckedListener(val activity:InstalmentUserInfoActivity): RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        activity.radioEducation = activity.findViewById<RadioButton>(checkedId).text.toString()
    }
}
