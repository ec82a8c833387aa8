package app.ui.dialog

class IoMainObservableTransformer<Upstream, Downstream> :
        t.b.l<Upstream, Downstream> {
    override fun a(upstream: t.b.i<Upstream>): t.b.k<Downstream> {
        // The cast is unchecked under erasure, so a wrong Downstream type fails only when elements
        // are used.
        return upstream.g(t.b.s.a.a_4)
                .d(t.b.m.a.a.a()) as t.b.k<Downstream>
    }

    companion object {
        /**
         * The class holds no state, so one Any-typed instance can be shared.
         */
        val instance = IoMainObservableTransformer<Any,Any>()
    }
}
