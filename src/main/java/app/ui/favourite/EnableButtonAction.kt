/*
 * Function object that re-enables the given button each time it is invoked.
 */
package app.ui.favourite

import android.widget.ImageButton

class EnableButtonAction(private val button: ImageButton) : (() -> Unit) {

    override fun invoke() {
        button.isEnabled = true
    }
}
