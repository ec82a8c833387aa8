package app.home.presenter

/**
 * Ignores the error.
 */
class HomeErrorIgnoringConsumer<T : Any> : t.b.p.b<T> {

    override fun a(response: T) {
        // One shared instance serves every caller; the error is cast, then dropped.
        response as Throwable
    }

    companion object {
        val instance = HomeErrorIgnoringConsumer<Any>()
    }
}
