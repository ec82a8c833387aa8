package app.callback.luckydraw

interface LuckyDrawCallback {
    /**
     * onMessage, onGetAllHistory and onLose all take one String; only the method name distinguishes
     * them. onGetHistory ignores its id: the history is the user's own.
     */
    fun onGetHistory (id: String)
    fun onMessage (message: String)
    fun onGetAllHistory (message: String)
    fun onLose (message: String)
    /** The history cards' click listener (unnamed.LuckyWheelClickListener): own history, then the draw's winners. */
    fun loadOwnHistory() = onGetHistory("")
    fun loadHistory(luckyDrawId: String) = onGetAllHistory(luckyDrawId)
}
