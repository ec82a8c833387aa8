package app.cart2

/**
 * Declared as an object, so every caller shares one stateless instance.
 */
object CartErrorConsumer : t.b.p.b<Throwable> {

    // Errors are ignored.
    override fun a(t: Throwable) {
    }

}
