/*
 * Singleton function object that builds a new AppDialogs on each call.
 */
package app.home

import app.ui.dialog.AppDialogs

object PresenterFactoryLambda : () -> AppDialogs {
    override fun invoke(): AppDialogs = AppDialogs()
}
