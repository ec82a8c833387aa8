/*
 * Delivers a nullable password response or error; setPresenter takes a nullable ErrorCallback and
 * must be implemented.
 */
package app.callback.profile

import com.gardemex.app.model.Response.PasswordResponse

interface PasswordCallback {
    fun showPassword (password: PasswordResponse?)
    fun onError (message: String?)

    fun setPresenter(presenter: ErrorCallback?)
}
