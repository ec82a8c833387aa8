/*
 * Function object that returns a new AppPrefs for the context on every call.
 */
package app.api

import android.content.Context
import app.ui.dialog.AppPrefs

class AgentSessionFactory(private val context: Context) : () -> AppPrefs {
    override fun invoke(): AppPrefs {
        return AppPrefs(context)
    }
}
