package app.callback

interface ProgressStepView {
    fun showStepA(value: Int)
    fun showStepB(min: Int)
    fun showStepC(first: Int)
    /**
     * Takes no value. The other steps each take one Int.
     */
    fun showStepD()
    fun showStepE(min: Int)
    fun showStepF(first: Int)
    fun showStepG(first: Int)
}
