/*
 * Holds the LoginView that the handlers in this package call through presenter.view. It also holds
 * a ServiceApi and a GoogleApiProvider, each built lazily on first access.
 */
package app.login

import android.content.Context
import app.api.GoogleApiProvider
import app.api.ServiceApi
import app.callback.LoginView
import app.callback.SelectionMarker
import kotlin.Lazy

class SmsPresenter(private val context: Context, val view: LoginView) : SelectionMarker {


    val apiLazy: Lazy<ServiceApi> = lazy { ServiceApi(context,false) }
    private val googleApiLazy = lazy { GoogleApiProvider(context) }
}
