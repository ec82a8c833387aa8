/*
 * Delivers a profile or an updated profile, both as ProfileResponse, plus errors and a finish
 * signal; setPresenter takes a RegisterCallback and has no default.
 */
package app.callback.profile

import com.gardemex.app.model.Response.ProfileResponse

interface ProfileCallback {
    fun onError (message:String)
    fun onFinished ()
    fun showProfile (profile: ProfileResponse)
    fun showProfileUpdate (profile: ProfileResponse)

    fun setPresenter(presenter: RegisterCallback)
}
