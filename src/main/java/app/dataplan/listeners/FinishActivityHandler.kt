package app.dataplan.listeners

import com.gardemex.app.view.dataplan.DataPlanActivity

/**
 * Closes the data plan screen.
 */
class FinishActivityHandler(private val activity: DataPlanActivity) : () -> Unit {
    /**
     * Finishing removes this activity and returns to the previous screen.
     */
    override fun invoke() = activity.finish()
}
