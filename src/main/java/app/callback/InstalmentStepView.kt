/*
 * Reports instalment step progress and a final success or failure. The five default methods pass
 * their argument unchanged to the five abstract ones in order, so implementers override only the
 * first five.
 */
package app.callback

interface InstalmentStepView {
    fun showStep(step: Int)
    fun showProgress(progress: Int)
    fun hideStep(step: Int)
    fun showSuccess()
    fun showFailure()
    // HomePageActivity's names for the calls above.
    fun deleteFavourite(productId: Int) = showStep(productId)
    fun saveFavourite(productId: Int) = showProgress(productId)
    fun getMessages(tab: Int) = hideStep(tab)
    fun getCartCount() = showSuccess()
    fun checkVersion() = showFailure()
}
