package app.callback

/**
 * Step and progress are plain Ints. No range is set here.
 */
interface InstalmentStepView {
    fun showStep(step: Int)
    fun showProgress(progress: Int)
    fun hideStep(step: Int)
    fun showSuccess()
    fun showFailure()
}
