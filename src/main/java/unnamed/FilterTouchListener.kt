/*
 * Routes touches on a filter field to a dialog on the history fragment. One listener class serves
 * both fields: kind picks the dialog, owner is cast to the fragment and target to the EditText
 * handed to it, and only the finger lift acts.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import app.eload.history.EloadHistoryFragment2

/** Opens a picker when a filter field is released: kind 0 the operator dialog, kind 1 the date dialog. */
class FilterTouchListener(@JvmField val kind: Int, @JvmField val owner: Any, @JvmField val target: Any) : View.OnTouchListener {
    /**
     * Only ACTION_UP is consumed, and other events return false so the field still receives them;
     * a kind other than 0 or 1 throws NullPointerException.
     */
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        when (kind) {
            1 -> {
                if (event.action == MotionEvent.ACTION_UP) {
                    val host = owner as EloadHistoryFragment2
                    (target as EditText).let { host.showDateDialog(it) }
                    return true
                }
                return false
            }
            0 -> {
                if (event.action == MotionEvent.ACTION_UP) {
                    (owner as EloadHistoryFragment2).showOperatorDialog(target as EditText)
                    return true
                }
                return false
            }
        }
        throw NullPointerException()
    }
}
