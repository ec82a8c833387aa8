/*
 * Sends order actions (cancellation, tracking, payment link, order details) to REST services
 * through RxJava and passes each result to the PaymentView on the main thread. It also derives a
 * payment-method rate from stored preferences and totals cart products by currency. A single
 * ServiceApi is created with the presenter, while the preferences and the tracking provider are
 * built lazily on first use. Each request's Disposable is dropped, so a request started here
 * cannot be cancelled and still reports to the callback when it finishes.
 */
package app.order

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.api.TrackApiProvider
import app.callback.PaymentView
import app.callback.ProductCartView
import app.ui.dialog.AppPrefs
import app.ui.dialog.IoMainObservableTransformer
import app.ui.dialog.PaymentPercentHelper
import com.gardemex.app.model.ProductModel
import com.gardemex.app.model.ordertrack.AllOrderTrackModel
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Locale

class OrderPresenter
  (
    private val context: Context,
    private val orderCallback: PaymentView
) : ProductCartView {
    // Errors of the order status request are ignored.
    private object OrderStatusErrorIgnorer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
        }
    }

    // Errors of the order track request are ignored.
    private object OrderTrackErrorIgnorer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
        }
    }


    // Neither object is built until first read: configLazy only through the config getter, and
    // trackConfigLazy only in showCartPair.
    private val configLazy: Lazy<AppPrefs> = lazy { AppPrefs(context) }
    private val trackConfigLazy: Lazy<TrackApiProvider> = lazy { TrackApiProvider(context) }

    private val apiClient: ServiceApi =
      ServiceApi(context, false)


    // CheckResult is suppressed because the Disposable returned by subscribe is discarded.
    @SuppressLint("CheckResult")
    override fun showCartMessage(orderNo: String, reason: Int) {
        apiClient.apiService.cancelOrder(orderNo, reason)
      .subscribeOn(Schedulers.computation())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        { reasonCodeResponse ->
            val code = reasonCodeResponse.response!!.code!!
            // If response or code is null, the !! throws inside onNext, and RxJava 2 sends that
            // exception to the error lambda below, so the view receives (null, 0).
            orderCallback.showOrderCancel(reasonCodeResponse, code)
        }) { throwable ->
            if (throwable is HttpException) {
                // The callback gets the HTTP status code. Network, parsing and other non-HTTP
                // failures report 0, so 0 means no HTTP response was read.
                orderCallback.showOrderCancel(null, throwable.code())
            } else {
                orderCallback.showOrderCancel(null, 0)
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun showCartPair(orderNo: String, key: String) {
        // Reading .value here builds the TrackApiProvider once, but a track service is created
        // again from its context on every call.
        val trackProvider = trackConfigLazy.value
        // Failures go to OrderTrackErrorIgnorer, so on error the view is never called back.
        trackProvider.trackApi.createTrackService(trackProvider.context).getOrderTracking(orderNo, key)
      .compose(IoMainObservableTransformer<AllOrderTrackModel, AllOrderTrackModel>())
      .subscribe(
        { trackApi -> orderCallback.showOrderTrack(trackApi)
        }
        , OrderTrackErrorIgnorer)
    }

    private val config: AppPrefs
        get() = configLazy.value

    // Rate for the given payment method, read from its "#"-separated percent setting when the method is enabled.
    override fun calculateCartTotal(button: String, status: String): Double {
        // Each payment method reads an enable flag and a percent string, and some key names differ
        // from the status: "cb" uses visa_master_*, "mab_pay" uses mab_*, "saisai_pay" uses
        // sai_sai_pay_*. For example, status "cb" with visa_master_transaction true and
        // visa_master_percent "1000#2#5000#3" passes ["1000","2","5000","3"] with button to
        // PaymentPercentHelper.findApplicableRate. A string with no "#" gives a one-element list.
        when (status) {

            "kbz_pay" -> {
              if (status == "kbz_pay" && config.getBooleanPref("kbz_pay_transaction") &&
                (if (config.getStringOrEmpty("kbz_pay_percent").isNotEmpty()) 1 else 0) != 0) {
                val percentArray = config.getStringOrEmpty("kbz_pay_percent").split("#")
                return PaymentPercentHelper.findApplicableRate(button, percentArray)
              }
            }
            "union_pay" -> {
                if (status == "union_pay" && config.getBooleanPref("union_pay_transaction") &&
                  (if (config.getStringOrEmpty("union_pay_percent").isNotEmpty()) 1 else 0) != 0) {
                  val percentArray = config.getStringOrEmpty("union_pay_percent").split("#")
                  return PaymentPercentHelper.findApplicableRate(button, percentArray)
                }
            }
            "mab_pay" -> {
                if (status == "mab_pay" && config.getBooleanPref("mab_transaction") &&
                  (if (config.getStringOrEmpty("mab_percent").isNotEmpty()) 1 else 0) != 0) {
                  val percentArray = config.getStringOrEmpty("mab_percent").split("#")
                  return PaymentPercentHelper.findApplicableRate(button, percentArray)
                }
            }
            "one_pay" -> {
              if (status == "one_pay" && config.getBooleanPref("one_pay_transaction") &&
                (if (config.getStringOrEmpty("one_pay_percent").isNotEmpty()) 1 else 0) != 0) {
                val percentArray = config.getStringOrEmpty("one_pay_percent").split("#")
                return PaymentPercentHelper.findApplicableRate(button, percentArray)
              }
            }
            "cb" -> {
              if (status == "cb" && config.getBooleanPref("visa_master_transaction") &&
                (if (config.getStringOrEmpty("visa_master_percent").isNotEmpty()) 1 else 0) != 0) {
                val percentArray = config.getStringOrEmpty("visa_master_percent").split("#")
                return PaymentPercentHelper.findApplicableRate(button, percentArray)
              }
            }
            "aya_pay" -> {
              if (status == "aya_pay" && config.getBooleanPref("aya_pay_transaction") &&
                (if (config.getStringOrEmpty("aya_pay_percent").isNotEmpty()) 1 else 0) != 0) {
                val percentArray = config.getStringOrEmpty("aya_pay_percent").split("#")
                return PaymentPercentHelper.findApplicableRate(button, percentArray)
              }
            }
            "mpt_money" -> {
              if (status == "mpt_money" && config.getBooleanPref("mpt_money_transaction") &&
                (if (config.getStringOrEmpty("mpt_money_percent").isNotEmpty()) 1 else 0) != 0) {
                val percentArray = config.getStringOrEmpty("mpt_money_percent").split("#")
                return PaymentPercentHelper.findApplicableRate(button, percentArray)
              }
            }
            "mytel_pay" -> {
              if (status == "mytel_pay" && config.getBooleanPref("mytel_pay_transaction") &&
                (if (config.getStringOrEmpty("mytel_pay_percent").isNotEmpty()) 1 else 0) != 0) {
                val percentArray = config.getStringOrEmpty("mytel_pay_percent").split("#")
                return PaymentPercentHelper.findApplicableRate(button, percentArray)
              }
            }
            "saisai_pay" -> {
              if (status == "saisai_pay" && config.getBooleanPref("sai_sai_pay_transaction") &&
                (if (config.getStringOrEmpty("sai_sai_pay_percent").isNotEmpty()) 1 else 0) != 0) {
                val percentArray = config.getStringOrEmpty("sai_sai_pay_percent").split("#")
                return PaymentPercentHelper.findApplicableRate(button, percentArray)
              }
            }


        }
        // An unknown status, a disabled flag or an empty percent string all fall through to 0.0.
        return 0.0
    }

    @SuppressLint("CheckResult")
    override fun showCartWarning(orderId: String) {
        // On success the result is passed to showKbzPayResult as is. On error the localized
        // message is sent, or toString() when that message is null.
        apiClient.apiService.getKbzPay(orderId)
      .subscribeOn(Schedulers.computation())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        { kbz_link -> orderCallback.showKbzPayResult(kbz_link)
        }
      ) { error -> orderCallback.showPaymentError(error.localizedMessage ?: error.toString()) }
    }


    @SuppressLint("CheckResult")
    override fun showCartNotice(orderId: String) {

      // Errors are swallowed by OrderStatusErrorIgnorer, so showOrderStatus runs only on success.
      apiClient.apiService.getOrderDetails(orderId)
        .subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
          { orderStatus ->

            orderCallback.showOrderStatus(orderStatus)
          }, OrderStatusErrorIgnorer)
    }

    // Sums totalPrice into three Int buckets, matching currency after lowercasing with the default
    // locale. For example, [(Ks,1000), (USD,5), (EUR,3), (MMK,200)] gives mmk=1200, usd=5,
    // other=3. An empty list reports 0, 0, 0.
    override fun showCartProducts(product: List<ProductModel>) {

        var mmk = 0
        var usd = 0
        var other = 0

        val size = product.size

        for (i in 0 until size) {

            // "mmk" and "ks" both count as the same currency. A null currency or totalPrice throws
            // NullPointerException and stops the method before any callback.
            if (product[i].currency!!.lowercase(Locale.getDefault()) == "mmk"
                    || product[i].currency!!.lowercase(Locale.getDefault()) == "ks") {

                mmk += product[i].totalPrice!!

            } else if (product[i].currency!!.lowercase(Locale.getDefault()) == "usd") {
                usd += product[i].totalPrice!!
            } else {

                // Every currency other than mmk, ks and usd is added together here, whatever its
                // unit.
                other += product[i].totalPrice!!

            }



        }

        // The view is called once, after all products are summed. Sums are plain Int and wrap
        // around on overflow.
        orderCallback.showPaymentStatus(mmk, usd, other)
    }
   }
