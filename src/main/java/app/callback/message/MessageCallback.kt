/*
 * Delivers a message either as a plain string or as a message response.
 */
package app.callback.message

import com.gardemex.app.model.Response.MessageResponse

interface MessageCallback {
    fun onMessage  (message:String)
    fun showMessage (message: MessageResponse)
}
