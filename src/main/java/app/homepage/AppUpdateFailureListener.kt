package app.homepage

import d.m.a.c.a.h.a

/**
 * Failures are only logged with a tag; nothing is retried or shown.
 */
object AppUpdateFailureListener: a {
    override fun a(exception: Exception) {
        j1.a.a.a("ISPROCESSING :: ").a(exception.toString())
    }
}
