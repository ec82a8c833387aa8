/*
 * When a group's checked radio button changes, stores that button's label in the activity's
 * radioEducation, which SubmitFormClickListener later sends.
 */
package app.mitato.listeners

import android.widget.RadioButton
import android.widget.RadioGroup
import com.gardemex.app.view.sugardaddy.rejectloanform.EditInstalmentUserInfoActivity

class RadioCheckedListener(val activity: EditInstalmentUserInfoActivity) : RadioGroup.OnCheckedChangeListener {


    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // The checked button is found through the activity, not through the group.
        val radio = activity.findViewById<RadioButton>(checkedId)
        activity.radioEducation = radio.text.toString()
    }
}
