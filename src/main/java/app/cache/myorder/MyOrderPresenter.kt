/*
 * Fetches orders, stamps each one with a millisecond timestamp taken from its creation date, and
 * reports a list, an empty state or an error string to the OrderListView. Results pass through
 * SchedulerProvider.ioToMainObservable() and then OrderDateMapper, and the callbacks dispose the
 * subscription on a 200 result or on any error.
 */
package app.cache.myorder

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.NotificationView
import app.callback.OrderListView
import app.ui.dialog.SchedulerProvider
import com.gardemex.app.model.myorder.AllMyOrderModel
import com.gardemex.app.model.myorder.OrderCreatedModel
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.internal.functions.Functions

class MyOrderPresenter(private val context: Context, private val view: OrderListView) :
    NotificationView {


    private val apiLazy = lazy { ServiceApi(context, false) }

    @SuppressLint("CheckResult")
    override fun showNotificationCount(lang: Int) {

        // Nullable, so a callback that runs before the assignment skips dispose().
        var subcribe: Disposable? = null

        subcribe = apiLazy.value.apiService.getMyOrders(lang).compose(SchedulerProvider.ioToMainObservable())
            .flatMap(OrderDateMapper, false, Int.MAX_VALUE)
            .subscribe({
                when (it.response!!.code) {
                    200 -> {

                        // dispose() runs on any 200 result, before the view is updated.
                        subcribe?.dispose()
                        // An empty list after a 200 is shown as an error message rather than
                        // through showOrderListEmpty, which only a 403 triggers.
                        if (it.myOrderList!!.isEmpty()) {
                            view.showOrderListError("You haven't order anything yet")
                        } else {
                            view.showMyOrders(it)
                        }
                    }
                    else -> {
                        view.showOrderListError("Unauthorized")

                    }
                }

            }, {
                it.printStackTrace()

                subcribe?.dispose()
                // 403 shows the empty state. Other HttpException statuses and IOException both show
                // "Network Disconnected".
                if (it is HttpException) {
                    when (it.code()) {
                        403 -> {
                            view.showOrderListEmpty()
                        }

                        else -> {
                            view.showOrderListError("Network Disconnected")

                        }
                    }
                }

                if (it is IOException) {
                    view.showOrderListError("Network Disconnected")
                } else if (it !is HttpException) {
                    view.showOrderListError("Something went wrong")
                }


            }, Functions.EMPTY_ACTION, Functions.emptyConsumer())

    }

    // Fills in each order's timestamp from the date part of its creation time
    object OrderDateMapper : Function<AllMyOrderModel, Observable<AllMyOrderModel>> {


        /**
         * Mutates the given model in place and emits that same instance as a single-item
         * Observable.
         */
        override fun apply(t: AllMyOrderModel): Observable<AllMyOrderModel> {

            for (i in 0 until t.myOrderList!!.size) {
                val format = SimpleDateFormat("yyyy-MM-dd")
                val createdAt: OrderCreatedModel? = t.myOrderList[i].createdAt


                // Only the text before the first space is parsed, read as year-month-day in the
                // default time zone, so timeStamp becomes that day's local midnight in epoch
                // milliseconds. A null createdAt or date, or text whose start doesn't match the
                // pattern, throws and ends the stream in the error lambda.
                val date: Date? = format.parse(createdAt?.date!!.split(" ")[0])
                t.myOrderList[i].timeStamp = date?.time
            }


            return Observable.just(t)
        }


    }
}
