/*
 * A click listener that does nothing, shared as one stateless object.
 */
package app.login.listeners

import android.view.View

object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
