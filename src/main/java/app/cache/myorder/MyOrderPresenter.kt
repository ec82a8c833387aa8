package app.cache.myorder

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.NotificationView
import app.callback.OrderListView
import app.ui.dialog.IoMainFlowableTransformer
import com.gardemex.app.model.myorder.AllMyOrderModel
import com.gardemex.app.model.myorder.OrderCreatedModel
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import t.b.d_2

class MyOrderPresenter(private val context: Context, private val view: OrderListView) :
    NotificationView {


    /**
     * ServiceApi is built on the first order-list request.
     */
    private val apiLazy = lazy { ServiceApi(context, false) }

    @SuppressLint("CheckResult")
    override fun showNotificationCount(lang: Int) {

        // Nullable, so a callback that runs before the assignment skips b().
        var subcribe: t.b.n.b? = null

        // Each order list passes through OrderDateMapper before either callback sees it.
        subcribe = apiLazy.value.apiService.orderList(lang).c(IoMainFlowableTransformer)
            .f(OrderDateMapper, false, Int.MAX_VALUE)
            .i({
                when (it.response!!.code) {
                    200 -> {

                        // b() runs on any 200 result, before the view is updated.
                        subcribe?.b()
                        // An empty list is shown as an error text, not as an empty list.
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

                subcribe?.b()
                // 403 shows the empty state. Other d.n.a.a.a.c statuses and IOException both show
                // "Network Disconnected".
                if (it is d.n.a.a.a.c) {
                    when (it.c) {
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
                }


            }, t.b.q.b.a.c, t.b.q.b.a.d_4)

    }

    // Fills in each order's timestamp from the date part of its creation time
    object OrderDateMapper : t.b.p.c<AllMyOrderModel, d_2<AllMyOrderModel>> {


        /**
         * Changes the orders in place and emits the same model. A null list, createdAt or date
         * throws NullPointerException.
         */
        override fun apply(t: AllMyOrderModel): d_2<AllMyOrderModel> {

            for (i in 0 until t.myOrderList!!.size) {
                val format = SimpleDateFormat("yyyy-MM-dd")
                val createdAt: OrderCreatedModel? = t.myOrderList[i].createdAt


                // Only the text before the first space is parsed as yyyy-MM-dd, so the time of day
                // is dropped. A prefix that does not match throws ParseException.
                val date: Date? = format.parse(createdAt?.date!!.split(" ")[0])
                // Milliseconds since the epoch, at midnight of that day in the default time zone.
                t.myOrderList[i].timeStamp = date?.time
            }


            return d_2.g(t)
        }


    }
}
