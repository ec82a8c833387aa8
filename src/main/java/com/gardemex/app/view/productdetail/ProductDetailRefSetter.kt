/*
 * A two-argument function that reports two strings back to its caller by writing them into shared
 * Ref holders. The caller reads env from firstRef and win from secondRef after the invocation.
 * Indices 0 and 1 do the same thing, and any other index throws when invoked.
 */
package com.gardemex.app.view.productdetail

import kotlin.jvm.internal.Ref

class ProductDetailRefSetter(val index: Int, val firstRef: Ref.ObjectRef<String>, val secondRef: Ref.ObjectRef<String>) : kotlin.Function2<String, String, kotlin.Unit> {

    override fun invoke(env: String, win: String) {
        when (index) {
            0 -> {
                // A later call overwrites both holders, so only the last pair written survives.
                firstRef.element = env
                secondRef.element = win
            }
            1 -> {
                firstRef.element = env
                secondRef.element = win
            }

            else -> throw NullPointerException()
        }
    }
}
