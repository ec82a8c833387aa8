package app.ui.dialog

class IoMainFlowableTransformer<Upstream, Downstream> :
        t.b.f<Upstream, Downstream> {
    override fun a(upstream: t.b.d_2<Upstream>): t.b.e<Downstream> {
        // The cast is unchecked, so element type mismatches surface later, on element use.
        return upstream.k(t.b.s.a.a_4)
                .h(t.b.m.a.a.a()) as t.b.e<Downstream>
    }

    companion object {
         /**
          * There are no fields, so every caller can reuse this single Any-typed instance.
          */
         val instance = IoMainFlowableTransformer<Any,Any>()
    }
}
