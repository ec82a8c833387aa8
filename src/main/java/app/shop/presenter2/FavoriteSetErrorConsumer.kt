package app.shop.presenter2

class FavoriteSetErrorConsumer<T  : Any> : t.b.p.b<T> {
    override fun a(response: T) {
        // The error is cast, then dropped, so the view never hears of it.
        response as Throwable

    }

    companion object {
        val instance = FavoriteSetErrorConsumer<Any>()
    }
}
