/*
 * Delivers a profile, an error or a finish signal; setPresenter requires a CompleteCallback and
 * has no default body.
 */
package app.callback.profile

import com.gardemex.app.model.Response.ProfileResponse

interface ProfileUpdateCallback {
    fun onError (message: String)
    fun onFinished ()
    fun showProfile (profile: ProfileResponse)

    fun setPresenter(presenter: CompleteCallback)
}
