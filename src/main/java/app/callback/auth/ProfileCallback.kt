/*
 * Delivers a profile with a message, a message alone, or a no-argument refresh signal.
 */
package app.callback.auth

import com.gardemex.app.model.Response.ProfileResponse

interface ProfileCallback {
    fun showProfile (profile: ProfileResponse, message: String)
    fun showMessage (message: String)
    fun onRefresh ()
}
