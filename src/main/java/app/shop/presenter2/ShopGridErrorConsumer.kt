package app.shop.presenter2

class ShopGridErrorConsumer<T  : Any> : t.b.p.b<T> {
    override fun a(response: T) {
        response as Throwable
        // Failure is handed to j1 only; the view gets no callback.
        j1.a.a.a("shoppagegrid :: ").b(response)
    }

    companion object {
        val instance = ShopGridErrorConsumer<Any>()
    }
}
