/*
 * Delivers login and check-user responses and error messages, all nullable; setPresenter takes a
 * nullable SimpleCallback and has no default, so implementers must define it.
 */
package app.callback.profile

import com.gardemex.app.model.Response.CheckUserResponse
import com.gardemex.app.model.Response.LoginResponse

interface LoginCallback {
    fun showLogin (login:LoginResponse?)
    fun onError (message: String?)
    fun showCheckUser (user: CheckUserResponse?)

    fun setPresenter(presenter: SimpleCallback?)
}
