package app.login.listeners

import android.view.View

/**
 * A stateless shared listener whose clicks, null view included, do nothing.
 */
object NoopClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
