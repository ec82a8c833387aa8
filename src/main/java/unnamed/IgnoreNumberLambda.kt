/*
 * Converts the argument to Int and discards it, so invoking only throws if the argument is null or
 * not a Number.
 */
package unnamed

class IgnoreNumberLambda(@JvmField val kind: Int) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> (p1 as Number).toInt()
            1 -> (p1 as Number).toInt()
            else -> throw NullPointerException()
        }

    }

    companion object {
        @JvmField
        val NO_OP_ZERO = (IgnoreNumberLambda(0))

        @JvmField
        val NO_OP_ONE = (IgnoreNumberLambda(1))
    }

}
