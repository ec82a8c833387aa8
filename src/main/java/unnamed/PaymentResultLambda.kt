/*
 * Both kinds pass the cast argument and host to the same call; other kinds throw
 * NullPointerException.
 */
package unnamed

class PaymentResultLambda(@JvmField val kind: Int, @JvmField val host: Any) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> a1.a0.u.S(p1 as t.a.a.c, host as d.d.b.b.c)
            1 -> a1.a0.u.S(p1 as t.a.a.c, host as d.d.b.b.c)
            else -> throw NullPointerException()
        }

    }
}
