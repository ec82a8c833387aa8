package app.callback.luckydraw

interface LuckyDrawCallback {
    /**
     * onMessage, onWin and onLose all take one String; only the method name distinguishes them.
     */
    fun onSpin ()
    fun onMessage (message: String)
    fun onWin (message: String)
    fun onLose (message: String)
}
