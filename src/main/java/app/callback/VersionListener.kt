/*
 * Receives version data, a message response, and status and finish signals; only setPresenter has
 * a default (an empty body), so the other four must be implemented.
 */
package app.callback

import com.gardemex.app.model.Response.MessageResponse
import com.gardemex.app.model.verionupdate.AllVersionModel

interface VersionListener {
    fun showVersion (version: AllVersionModel)
    fun onStatus (message:String, status:Boolean)
    fun onFinished ()
    fun showMessage (meesage:MessageResponse)
    fun setPresenter(presenter: InstalmentStepView) {}
}
