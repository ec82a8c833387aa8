/*
 * A no-argument function that, when invoked, calls openStoreListing on the given activity.
 */
package app.solrevio

import com.gardemex.app.view.solrevio.SolreVioActivity

internal class SolreVioRefreshAction(
    private val activity: SolreVioActivity
) : Function0<Unit> {
    override operator fun invoke() {
        activity.openStoreListing()
    }
}
