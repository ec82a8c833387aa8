package app.checkout

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.OnePayView
import app.callback.PaymentFormView
import app.ui.dialog.AppPrefs
import app.ui.dialog.IoMainObservableTransformer
import app.ui.dialog.PaymentPercentHelper
import com.gardemex.app.model.Response.KBZPayResponse
import com.gardemex.app.model.checkout.MPTMoneyModel
import com.gardemex.app.model.checkout.OnePayCallbackModel
import com.gardemex.app.model.checkout.OnePayModel

class CheckoutPresenter(
    private val context: Context,
    private val view: OnePayView
) : PaymentFormView {

    private val repository = ServiceApi(context, false)
    private val settings = AppPrefs(context)

    @SuppressLint("CheckResult")
    override fun requestOnePayAlternate(amount: String, currency: String, orderId: String, name: String, phone: String, email: String) {
        repository.client.onePayAlternate(orderId, amount, currency, name, phone, email)
            .g(t.b.s.a.a_4)
            .d(t.b.m.a.a.a())
            .e({ data: OnePayModel ->
                view.showOnePayAlternate(data)
            }) { view.showOnePayAlternate(null) }
    }

    @SuppressLint("CheckResult")
    override fun checkOnePayCallback(orderId: String) {
        repository.client.onePayCallback(orderId)
                .g(t.b.s.a.a_4)
                .d(t.b.m.a.a.a())
                .e({ data: OnePayCallbackModel ->
                    view.showOnePayCallback(data)
                }) {
                    view.showOnePayCallback(null)
                }
    }

    @SuppressLint("CheckResult")
    override fun requestKbzPay(orderId: String) {
        repository.client.kbzPay(orderId)
                .g(t.b.s.a.a_4)
                .d(t.b.m.a.a.a())
                .e({ data: KBZPayResponse ->
                    view.showKbzPay(data)
                }) { view.hideOnePay() }
    }

    @SuppressLint("CheckResult")
    override fun requestUnionPay(orderId: String, totalAmount: String, phone: String, userId: String, token: String) {
        repository.client.unionPay(orderId, totalAmount, phone, userId, "MMK",token)
                .g(t.b.s.a.a_4)
                .d(t.b.m.a.a.a())
                .e({ data: OnePayModel ->
                    view.showUnionPay(data)
                }) { e: Throwable ->
                    view.showUnionPay(null)
                    j1.a.a.a("UNIONPAY :: ").a(e.toString())
                }
    }

    @SuppressLint("CheckResult")
    override fun requestMptMoney(invoiceId: String) {
        repository.client.mptMoney(invoiceId)
                .g(t.b.s.a.a_4)
                .d(t.b.m.a.a.a())
                .e({ data: MPTMoneyModel ->
                    view.showMptMoney(data)
                }, MptMoneyErrorConsumer)
    }

    @SuppressLint("CheckResult")
    override fun updatePaymentStatus(id: String, isSuccess: Boolean) {
        val paymentStatus = if (isSuccess) "success" else "error"
        repository.client.updatePaymentStatus(id, paymentStatus)
                .b(IoMainObservableTransformer)
                .e(PaymentStatusConsumer, PaymentStatusErrorConsumer)
    }

    @SuppressLint("CheckResult")
    override fun checkOnePayCallbackByToken(ref_id: String, token: String) {
        repository.client.onePayCallbackByToken(token)
                .g(t.b.s.a.a_4)
                .d(t.b.m.a.a.a())
                .e({ data: OnePayCallbackModel ->
                    updatePaymentStatusFromCallback(ref_id, data)
                    view.showOnePayCallbackByToken(data)
                }) {
                    view.showOnePayCallbackByToken(null)
                }
    }

    @SuppressLint("CheckResult")
    override fun requestOnePayWallet(amount: String, currency: String, orderId: String, name: String, phone: String, email: String) {
        repository.client.onePayWallet(orderId, amount, currency, name, phone, email)
            .g(t.b.s.a.a_4)
            .d(t.b.m.a.a.a())
            .e({ data: OnePayModel ->
                view.showOnePayWallet(data)
            }) { view.showOnePayWallet(null) }
    }

    @SuppressLint("CheckResult")
    override fun requestOnePayBank(amount: String, currency: String, orderId: String, name: String, phone: String, email: String) {
        repository.client.onePayBank(amount, currency, orderId, name, phone, email)
                .g(t.b.s.a.a_4)
                .d(t.b.m.a.a.a())
                .e({ data: OnePayModel ->
                    view.showOnePayBank(data)
                }) { view.showOnePayBank(null) }
    }

    @SuppressLint("CheckResult")
    override fun requestOnePayPayment(currency: String, phone: String, token: String, amount: String, orderId: String) {
        repository.client.onePayPayment(currency, phone, token, amount, orderId)
                .g(t.b.s.a.a_4)
                .d(t.b.m.a.a.a())
                .e({ data: OnePayModel ->
                    view.showOnePayPayment(data)
                }) { view.showOnePayPayment(null) }
    }

    @SuppressLint("CheckResult")
    override fun requestOnePayLink(merchantId: String, currency: String, orderId: String, phone: String) {
        repository.client.onePayLink(merchantId, currency, orderId, phone)
                .g(t.b.s.a.a_4)
                .d(t.b.m.a.a.a())
                .e({ data: OnePayModel ->
                    view.showOnePayLink(data)
                }) { view.showOnePayLink(null) }
    }

    @SuppressLint("CheckResult")
    override fun queryOnePay(orderId: String) {
        repository.client.onePayQuery(orderId)
                .g(t.b.s.a.a_4)
                .d(t.b.m.a.a.a())
                .e({ data: OnePayCallbackModel ->
                    view.showOnePayQuery(data)
                }, OnePayQueryErrorConsumer)
    }

    @SuppressLint("CheckResult")
    override fun requestMptMoneyPayment(orderId: String, invoiceId: String) {
        repository.client.mptMoneyPayment(orderId, invoiceId)
            .g(t.b.s.a.a_4)
            .d(t.b.m.a.a.a())
            .e({ data: MPTMoneyModel ->
                view.showMptMoney(data)
            }, MptMoneyPaymentErrorConsumer)
    }

    // A response code of 200 marks the payment as successful.
    @SuppressLint("CheckResult")
    override fun updatePaymentStatusFromCallback(token: String, data: OnePayCallbackModel) {
        val paymentStatus: String = if (data.response.code == 200) "success" else "error"
        repository.client.updatePaymentStatus(token, paymentStatus)
                .b(IoMainObservableTransformer)
                .e(CallbackPaymentStatusConsumer, CallbackPaymentStatusErrorConsumer)
    }

    // Looks up the configured percent for the payment method; 0.0 when it is disabled or has no percent set.
    override fun calculateFormTotal(orderId: String, onePayModel: String): Double {
        when (onePayModel) {
            "one_pay" -> {
                return if (settings.getBooleanPref("one_pay_transaction") && settings.getStringOrEmpty(
                        "one_pay_percent"
                    ).isNotEmpty()
                ) {
                    val rate = settings.getStringOrEmpty("one_pay_percent").split("#")
                    PaymentPercentHelper.findApplicableRate(orderId, rate)
                } else 0.0
            }
            "kbz_pay" -> {
                return if (settings.getBooleanPref("kbz_pay_transaction") && settings.getStringOrEmpty(
                        "kbz_pay_percent"
                    ).isNotEmpty()
                ) {
                    val rate = settings.getStringOrEmpty("kbz_pay_percent").split("#")
                    PaymentPercentHelper.findApplicableRate(orderId, rate)
                } else 0.0
            }
            "aya_pay" -> {
                return if (settings.getBooleanPref("aya_pay_transaction") && settings.getStringOrEmpty(
                        "aya_pay_percent"
                    ).isNotEmpty()
                ) {
                    val rate = settings.getStringOrEmpty("aya_pay_percent").split("#")
                    PaymentPercentHelper.findApplicableRate(orderId, rate)
                } else 0.0
            }
            "mytel_pay" -> {
                return if (settings.getBooleanPref("mytel_pay_transaction") && settings.getStringOrEmpty(
                        "mytel_pay_percent"
                    ).isNotEmpty()
                ) {
                    val rate = settings.getStringOrEmpty("mytel_pay_percent").split("#")
                    PaymentPercentHelper.findApplicableRate(orderId, rate)
                } else 0.0
            }
            "saisai_pay" -> {
                return if (settings.getBooleanPref("sai_sai_pay_transaction") && settings.getStringOrEmpty(
                        "sai_sai_pay_percent"
                    ).isNotEmpty()
                ) {
                    val rate = settings.getStringOrEmpty("sai_sai_pay_percent").split("#")
                    PaymentPercentHelper.findApplicableRate(orderId, rate)
                } else 0.0
            }
            "cb" -> {
                return if (settings.getBooleanPref("visa_master_transaction") && settings.getStringOrEmpty(
                        "visa_master_percent"
                    ).isNotEmpty()
                ) {
                    val rate = settings.getStringOrEmpty("visa_master_percent").split("#")
                    PaymentPercentHelper.findApplicableRate(orderId, rate)
                } else 0.0
            }
            "mab_pay" -> {
                return if (settings.getBooleanPref("mab_transaction") && settings.getStringOrEmpty(
                        "mab_percent"
                    ).isNotEmpty()
                ) {
                    val rate = settings.getStringOrEmpty("mab_percent").split("#")
                    PaymentPercentHelper.findApplicableRate(orderId, rate)
                } else 0.0
            }
            "mpt_money" -> {
                return if (settings.getBooleanPref("mpt_money_transaction") && settings.getStringOrEmpty(
                        "mpt_money_percent"
                    ).isNotEmpty()
                ) {
                    val rate = settings.getStringOrEmpty("mpt_money_percent").split("#")
                    PaymentPercentHelper.findApplicableRate(orderId, rate)
                } else 0.0
            }
        }
        return 0.0
    }

    @SuppressLint("CheckResult")
    override fun cancelOnePay(token: String) {
        repository.client.onePayCancel(token)
                .g(t.b.s.a.a_4)
                .d(t.b.m.a.a.a())
                .e({ data: OnePayCallbackModel ->
                    view.showOnePayCancel(data)
                }) {
                    view.showOnePayCancel(null)
                }
    }

    @SuppressLint("CheckResult")
    override fun requestOnePayRefund(token: String) {
        repository.client.onePayRefund(token)
                .g(t.b.s.a.a_4)
                .d(t.b.m.a.a.a())
                .e({ data: OnePayCallbackModel ->
                    view.showOnePayRefund(data)
                }) {
                    view.showOnePayRefund(null)
                }
    }

    @SuppressLint("CheckResult")
    override fun checkOnePayStatus(token: String) {
        repository.client.onePayStatus(token)
                .g(t.b.s.a.a_4)
                .d(t.b.m.a.a.a())
                .e({ data: OnePayCallbackModel ->
                    view.showOnePayStatus(data)
                }) {
                    view.showOnePayStatus(null)
                }
    }
}
