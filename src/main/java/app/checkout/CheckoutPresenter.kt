/*
 * Starts and confirms wallet and card payments for a checkout screen. Each request or check method
 * calls one ServiceApi endpoint on the io scheduler and passes the parsed model to the OnePayView
 * on the main thread. Most failures reach the view as a null argument. KBZ failures call
 * hideOnePay instead, and MPT and MAB failures go to silent consumers. Payment outcomes are
 * written back through updatePaymentState, either directly or after a OnePay callback check.
 * calculateFormTotal reads per-method flags and percent strings from AppPrefs and lets
 * PaymentPercentHelper choose the rate.
 */
package app.checkout

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.OnePayView
import app.callback.PaymentFormView
import app.ui.dialog.AppPrefs
import app.ui.dialog.SchedulerProvider
import app.ui.dialog.PaymentPercentHelper
import com.gardemex.app.model.Response.KBZPayResponse
import com.gardemex.app.model.checkout.MPTMoneyModel
import com.gardemex.app.model.checkout.OnePayCallbackModel
import com.gardemex.app.model.checkout.OnePayModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Built from a Context, which feeds the API wrapper and the preferences, and the OnePayView that
 * receives the payment results; it acts as the PaymentFormView implementation.
 */
class CheckoutPresenter(
    private val context: Context,
    private val view: OnePayView
) : PaymentFormView {

    /**
     * One API wrapper shared by all methods; every network call goes through its apiService.
     */
    private val repository = ServiceApi(context, false)
    /**
     * Source of the enable flags and percent strings read only by calculateFormTotal.
     */
    private val settings = AppPrefs(context)

    /**
     * The Disposable from subscribe is dropped in every network method here, which is why each
     * carries the CheckResult suppression. subscribeOn io keeps the HTTP call off the main thread,
     * and observeOn mainThread lets the view callbacks touch UI.
     */
    @SuppressLint("CheckResult")
    override fun requestAyaPay(orderId: String, orderNo: String, phone: String, channel: String, totalAmount: String, totalWithFee: String) {
        // requestAyaPayToken takes phone first, unlike this method's parameter order. Any error
        // becomes showAyaPayResponse(null).
        repository.apiService.requestAyaPayToken(phone, orderId, orderNo, channel, totalAmount, totalWithFee)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data: OnePayModel ->
                view.showAyaPayResponse(data)
            }) { view.showAyaPayResponse(null) }
    }

    /**
     * Queries the Citizen Pay status by order id. Unlike checkOnePayCallback, no payment status is
     * written back here.
     */
    @SuppressLint("CheckResult")
    override fun checkCitizenPayStatus(orderId: String) {
        repository.apiService.handleCitizenCallback(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data: OnePayCallbackModel ->
                    view.showCitizenPayCallback(data)
                }) {
                    // Any failure, network or parsing, reaches the view as null.
                    view.showCitizenPayCallback(null)
                }
    }

    /**
     * Sends only the order id. On error the view gets hideOnePay rather than showKbzPay(null).
     */
    @SuppressLint("CheckResult")
    override fun requestKbzPay(orderId: String) {
        repository.apiService.getKbzPay(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data: KBZPayResponse ->
                    view.showKbzPay(data)
                }) { view.hideOnePay() }
    }

    @SuppressLint("CheckResult")
    override fun requestUnionPay(userId: String, orderId: String, orderNo: String, totalAmount: String, channel: String) {
        // The currency is fixed to "MMK" and is passed fifth, between totalAmount and channel.
        repository.apiService.startUnionPay(userId, orderId, orderNo, totalAmount, "MMK", channel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data: OnePayModel ->
                    view.showUnionPayResponse(data)
                }) { e: Throwable ->
                    view.showUnionPayResponse(null)
                    // The view is notified first, then the error is logged. Of the request
                    // methods, only this one logs its failure.
                    Timber.tag("UNIONPAY :: ").d(e.toString())
                }
    }

    /**
     * Forwards the MPT result string. Success reuses showMptMoney, the same view method fed by
     * updateMptMoneyAmount. Failures never reach the view.
     */
    @SuppressLint("CheckResult")
    override fun sendMptMoneyResult(result: String) {
        repository.apiService.handleMptCallback(result)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data: MPTMoneyModel ->
                    view.showMptMoney(data)
                }, MptMoneyErrorConsumer)
    }

    @SuppressLint("CheckResult")
    override fun updatePaymentStatus(id: String, isSuccess: Boolean) {
        // true becomes "success" and false becomes "error", the same two strings
        // updatePaymentStatusFromCallback sends.
        val paymentStatus = if (isSuccess) "success" else "error"
        // Threading comes from SchedulerProvider.ioToMain() rather than an inline
        // subscribeOn/observeOn pair. Both the result and any error go to no-op consumers, so
        // callers learn nothing about this write.
        repository.apiService.updatePaymentState(id, paymentStatus)
                .compose(SchedulerProvider.ioToMain())
                .subscribe(PaymentStatusConsumer, PaymentStatusErrorConsumer)
    }

    /**
     * The token alone is sent to handleOnePayCallback. ref_id is used only as the id under which
     * the outcome is recorded.
     */
    @SuppressLint("CheckResult")
    override fun checkOnePayCallback(ref_id: String, token: String) {
        repository.apiService.handleOnePayCallback(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data: OnePayCallbackModel ->
                    updatePaymentStatusFromCallback(ref_id, data)
                    // The status write has already been subscribed, but its outcome goes only to
                    // the no-op consumers, so the view shows the callback regardless of that
                    // write.
                    view.showOnePayCallback(data)
                }) {
                    // When the check itself fails, no status is written and the view just gets
                    // null.
                    view.showOnePayCallback(null)
                }
    }

    /**
     * Sends both the OnePay wallet phone and the customer's phone, in the same order this method
     * receives them. null marks a failed verification.
     */
    @SuppressLint("CheckResult")
    override fun requestOnePay(orderId: String, orderNo: String, onePayPhone: String, channel: String, customerPhone: String, totalAmount: String) {
        repository.apiService.verifyOnePayPhone(onePayPhone, orderId, orderNo, channel, customerPhone, totalAmount)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data: OnePayModel ->
                view.showOnePayResponse(data)
            }) { view.showOnePayResponse(null) }
    }

    @SuppressLint("CheckResult")
    override fun requestMyTelPay(phone: String, totalAmount: String, orderNo: String, userId: String, channel: String, orderId: String) {
        // The arguments pass through in the same order as this method's parameters.
        repository.apiService.requestMytelPay(phone, totalAmount, orderNo, userId, channel, orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data: OnePayModel ->
                    view.showMyTelPayResponse(data)
                }) { view.showMyTelPayResponse(null) }
    }

    @SuppressLint("CheckResult")
    override fun requestSaiSaiPay(phone: String, orderId: String, orderNo: String, totalAmount: String, totalWithFee: String) {
        // Sends both the plain total and the total including the fee. The matching status check,
        // checkSaiSaiPayCallback, calls handleUabPayCallback.
        repository.apiService.requestSaiSaiPayToken(phone, orderId, orderNo, totalAmount, totalWithFee)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data: OnePayModel ->
                    view.showSaiSaiPayResponse(data)
                }) { view.showSaiSaiPayResponse(null) }
    }

    @SuppressLint("CheckResult")
    override fun requestCitizenPay(orderId: String, totalAmount: String, userId: String, channel: String) {
        // Starts a Citizen Pay request. Its status query, checkCitizenPayStatus, needs only the
        // same order id.
        repository.apiService.requestCitizenPay(orderId, totalAmount, userId, channel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data: OnePayModel ->
                    view.showCitizenPayResponse(data)
                }) { view.showCitizenPayResponse(null) }
    }

    @SuppressLint("CheckResult")
    override fun checkMabPayStatus(orderId: String) {
        // Unlike the other status checks, a failure here calls no view method, because
        // OnePayQueryErrorConsumer takes it. showMabPayCallback is therefore never called with
        // null.
        repository.apiService.handleMabCallback(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data: OnePayCallbackModel ->
                    view.showMabPayCallback(data)
                }, OnePayQueryErrorConsumer)
    }

    @SuppressLint("CheckResult")
    override fun updateMptMoneyAmount(orderId: String, totalAmount: String) {
        // Calls requestMptMoneyEncrypt with the order and amount and hands the result to
        // showMptMoney. Errors go to MptMoneyPaymentErrorConsumer, so the view is not notified.
        repository.apiService.requestMptMoneyEncrypt(orderId, totalAmount)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data: MPTMoneyModel ->
                view.showMptMoney(data)
            }, MptMoneyPaymentErrorConsumer)
    }

    // A response code of 200 marks the payment as successful.
    @SuppressLint("CheckResult")
    override fun updatePaymentStatusFromCallback(token: String, data: OnePayCallbackModel) {
        // Any other code, even another 2xx such as 201, yields "error". When called from
        // checkOnePayCallback, token holds the ref_id, not the OnePay token.
        val paymentStatus: String = if (data.response.code == 200) "success" else "error"
        // This is the same endpoint and the same no-op handling as updatePaymentStatus.
        repository.apiService.updatePaymentState(token, paymentStatus)
                .compose(SchedulerProvider.ioToMain())
                .subscribe(CallbackPaymentStatusConsumer, CallbackPaymentStatusErrorConsumer)
    }

    // Looks up the configured percent for the payment method; 0.0 when it is disabled or has no percent set.
    override fun calculateFormTotal(orderId: String, onePayModel: String): Double {
        // Every branch follows one pattern: the method's *_transaction flag must be true and its
        // *_percent string non-empty. The string is then split on # and passed with the order id
        // to findApplicableRate. For example, "kbz_pay" with kbz_pay_percent "1.5#2" passes
        // ["1.5", "2"].
        when (onePayModel) {
            "one_pay" -> {
                return if (settings.getBooleanPref("one_pay_transaction") && settings.getStringOrEmpty(
                        "one_pay_percent"
                    ).isNotEmpty()
                ) {
                    // split never returns an empty list, so a value without # becomes a
                    // one-element list.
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
                // The method name is "saisai_pay", but its preference keys are spelled
                // sai_sai_pay_*.
                return if (settings.getBooleanPref("sai_sai_pay_transaction") && settings.getStringOrEmpty(
                        "sai_sai_pay_percent"
                    ).isNotEmpty()
                ) {
                    val rate = settings.getStringOrEmpty("sai_sai_pay_percent").split("#")
                    PaymentPercentHelper.findApplicableRate(orderId, rate)
                } else 0.0
            }
            "cb" -> {
                // "cb" reads the visa_master_* keys.
                return if (settings.getBooleanPref("visa_master_transaction") && settings.getStringOrEmpty(
                        "visa_master_percent"
                    ).isNotEmpty()
                ) {
                    val rate = settings.getStringOrEmpty("visa_master_percent").split("#")
                    PaymentPercentHelper.findApplicableRate(orderId, rate)
                } else 0.0
            }
            "mab_pay" -> {
                // The keys here are mab_*, without the _pay part.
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
        // Reached only when onePayModel matches no branch, since every branch returns.
        return 0.0
    }

    /**
     * Keyed by order number, whereas the Citizen and MAB checks use the order id.
     */
    @SuppressLint("CheckResult")
    override fun checkMyTelPayStatus(orderNo: String) {
        repository.apiService.verifyMytelPayment(orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data: OnePayCallbackModel ->
                    view.showMyTelPayCallback(data)
                }) {
                    // A failed check reaches the view as null.
                    view.showMyTelPayCallback(null)
                }
    }

    @SuppressLint("CheckResult")
    override fun checkAyaPayCallback(token: String) {
        // Only the token is sent, and no payment status is written back, unlike the OnePay path.
        repository.apiService.handleAyaPayCallback(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data: OnePayCallbackModel ->
                    view.showAyaPayCallback(data)
                }) {
                    view.showAyaPayCallback(null)
                }
    }

    @SuppressLint("CheckResult")
    override fun checkSaiSaiPayCallback(token: String) {
        // The handleUabPayCallback endpoint serves the Sai Sai result, which goes to
        // showSaiSaiPayCallback.
        repository.apiService.handleUabPayCallback(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data: OnePayCallbackModel ->
                    view.showSaiSaiPayCallback(data)
                }) {
                    // null signals that the check failed.
                    view.showSaiSaiPayCallback(null)
                }
    }
}
