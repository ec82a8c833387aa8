package app.login

class SmsSendErrorHandler(private val presenter: SmsPresenter) : t.b.p.b<Throwable> {

    override fun a(e: Throwable?) {
        // Errors of type c pass their code c; all others pass only the empty message.
        if (e is d.n.a.a.a.c) {
            presenter.view.showSmsSendError("", e.c)
        } else {
            presenter.view.showSmsSendError("")
        }

    }
}
