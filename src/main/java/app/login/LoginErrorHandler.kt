package app.login

class LoginErrorHandler(private val presenter: SmsPresenter) : t.b.p.b<Throwable> {

    override fun a(e: Throwable?) {
        // Errors of type c report "server"; every other error reports "network".
        if (e is d.n.a.a.a.c) {
            presenter.view.showLoginError("server")
        } else {
            presenter.view.showLoginError("network")
        }

    }
}
