/*
 * Shows a paged list of orders, where any row whose model has a null orderId is drawn as the
 * pagination footer. The host screen adds pages through updateOrders and adds the footer through
 * addLoadingItem. The footer shows a retry card when hasError is set, an end-of-list animation
 * after setEndOfList(true), and a spinner otherwise. Order rows show code, product count, date,
 * status, payment method and the first product's photo, and swap in a font when Translator reports
 * Unicode. Tapping an order logs an analytics event and opens the detail screen with the whole
 * model.
 */
package app.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.myorder.MyOrderModel
import com.gardemex.app.view.myorder.MyOrderActivity
import com.gardemex.app.view.myorderdetail.MyOrderDetailActivity
import app.util.inflate
import app.image.buildController
import kotlinx.android.synthetic.main.item_my_order.view.*
import app.util.Translator

/**
 * Declared at file level so the type check and onCreateViewHolder both compare against 0; any
 * other type is inflated as the footer.
 */
private const val VIEW_TYPE_NORMAL = 0

class MyOrderAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * addLoadingItem sets this to true, and nothing in this class sets it back.
     */
    var isLoadingMore = false
    /**
     * Checked first when the footer is bound, so an error takes precedence over isEndOfList.
     */
    var hasError = false
    /**
     * Assigning this alone does not redraw anything; setEndOfList also refreshes the last row.
     */
    var isEndOfList = false

    /**
     * Holds real orders along with any all-null placeholder rows, one entry per adapter position.
     */
    val orders: MutableList<MyOrderModel> = ArrayList()
    private val typeface: Typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")!!

    // view types to handle pagination
    private val VIEW_TYPE_LOADING = 1

    override fun getItemCount(): Int {
        return orders.size
    }

    /**
     * Any model with a null orderId is drawn as the footer, not just the one added by
     * addLoadingItem.
     */
    override fun getItemViewType(position: Int): Int {
        return when (orders[position].orderId) {
            null -> VIEW_TYPE_LOADING
            else -> VIEW_TYPE_NORMAL
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        when {
            viewType == VIEW_TYPE_NORMAL -> {
                val vh = holder as MyOrderViewHolder
                val translator = Translator
                // Each label is a string resource filled with the row's value and then passed
                // through Translator.
                vh.orderCodeView.text = translator.translate(String.format(context.getString(R.string.order_detail_order_code), orders[position].orderNo))
                val productCountTranslator = Translator
                // productList must be non-null for every real order; otherwise the !! throws
                // during the bind, here and in the checks below.
                vh.totalView.text = productCountTranslator.translate(String.format(context.getString(R.string.order_detail_product_count), orders[position].productList!!.size))
                val dateTranslator = Translator
                // Keeps the part of createdAt.date before the first dot: a value "A.B" becomes
                // "A", and a value with no dot is kept whole. createdAt and its date must both be
                // non-null.
                vh.dateView.text = dateTranslator.translate(String.format(context.getString(R.string.order_detail_order_date), orders[position].createdAt!!.date!!.split(".")[0]))



                // set color and status with respect to status of order
                orders[position].status?.let {
                    // A null status or any value other than these five leaves the text and colour
                    // that a recycled view already had. "pending" is shown as "Processing". The
                    // status text is neither translated nor given the custom font.
                    when (it) {
                        "new" -> {
                            vh.statusView.setTextColor(Color.parseColor("#8cc63f"))
                            vh.statusView.text = "New"
                        }
                        "pending" -> {
                            vh.statusView.setTextColor(Color.parseColor("#FFEB3B"))
                            vh.statusView.text = "Processing"
                        }
                        "archived" -> {
                            vh.statusView.setTextColor(Color.parseColor("#64B5F6"))
                            vh.statusView.text = "Archived"
                        }
                        "sold" -> {
                            vh.statusView.setTextColor(Color.parseColor("#64B5F6"))
                            vh.statusView.text = "Sold"
                        }
                        "cancel" -> {
                            vh.statusView.setTextColor(Color.parseColor("#E57373"))
                            vh.statusView.text = "Cancel"
                        }
                    }
                }

                // Each label is "payment : " plus the method's name, translated as a whole. A null
                // method or any unlisted value, an empty string for instance, falls to the cash on
                // delivery label.
                val paymentMethod = when (orders[position].paymentMethod) {
                    "wallet_pay" -> Translator.translate(context.getString(R.string.payment) + " : " + context.getString(R.string.lbl_wallet_pay))
                    "one_pay" -> Translator.translate(context.getString(R.string.payment) + " : " + context.getString(R.string.lbl_one_pay))
                    "kbz_pay" -> Translator.translate(context.getString(R.string.payment) + " : " + context.getString(R.string.kbz_pay))
                    "union_pay" -> Translator.translate(context.getString(R.string.payment) + " : " + context.getString(R.string.lbl_union_pay))
                    "aya_pay" -> Translator.translate(context.getString(R.string.payment) + " : " + context.getString(R.string.lbl_aya_pay))
                    "mytel_pay" -> Translator.translate(context.getString(R.string.payment) + " : " + context.getString(R.string.lbl_my_tel_pay))
                    "saisai_pay" -> Translator.translate(context.getString(R.string.payment) + " : " + context.getString(R.string.lbl_sai_sai_pay))
                    "cb" -> Translator.translate(context.getString(R.string.payment) + " : " + context.getString(R.string.lbl_cb_master))
                    "citizen" -> Translator.translate(context.getString(R.string.payment) + " : " + context.getString(R.string.lbl_citizen_pay))
                    "mab_pay" -> Translator.translate(context.getString(R.string.payment) + " : " + context.getString(R.string.lbl_mab))
                    "mpt_money" -> Translator.translate(context.getString(R.string.payment) + " : " + context.getString(R.string.lbl_mpt_money))
                    else -> Translator.translate(context.getString(R.string.payment) + " : " + context.getString(R.string.lbl_cash_on_delivery))
                }

                vh.paymentView.text = paymentMethod



                // The status and product-count views are left with their default font.
                if (Translator.isUnicode()) { // changing font of views
                    vh.orderCodeView.typeface = typeface
                    vh.dateView.typeface = typeface
                    vh.totalView.typeface = typeface
                    vh.paymentView.typeface = typeface
                }

                // set count of product
                if (orders[position].productList!!.size > 1) {
                    vh.countView.visibility = View.VISIBLE
                    vh.countView.text = "+${orders[position].productList!!.size}"
                } else {
                    vh.countView.visibility = View.GONE
                }
                // set sample photo from the first product of order item
                if (orders[position].productList!!.size > 0) {
                    val photoSrc = orders[position].productList!![0].imageUrl!!
                    vh.photoView.controller = buildController(photoSrc, context, 201, 201, vh.photoView.controller)
                }
            }
            viewType == VIEW_TYPE_LOADING -> {
                val vh = holder as MyOrderLoadingViewHolder
                // One of three mutually exclusive states is shown, chosen from the flags in this
                // order.
                when {
                    hasError -> {
                        vh.retryCard.visibility = View.VISIBLE
                        vh.endOfListLayout.visibility = View.GONE
                        vh.progressBar.visibility = View.GONE
                        if (Translator.isUnicode()){
                            vh.networkText.typeface = typeface
                            vh.retryText.typeface = typeface
                        }
                    }
                    isEndOfList -> {
                        vh.retryCard.visibility = View.GONE
                        vh.endOfListLayout.visibility = View.VISIBLE
                        vh.progressBar.visibility = View.GONE
                        // The animation restarts each time the footer is bound in this state.
                        vh.endOfListAnimation.playAnimation()
                        val translator = Translator
                        vh.endOfListMessage.text = translator.translate(context.getString(R.string.my_order_end_of_list))
                        if (Translator.isUnicode()) vh.endOfListMessage.typeface = typeface
                    }
                    else -> {
                        // Default footer state while a page is being fetched.
                        vh.retryCard.visibility = View.GONE
                        vh.endOfListLayout.visibility = View.GONE
                        vh.progressBar.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // Only VIEW_TYPE_NORMAL gets the order layout; every other type gets the shared loading
        // layout.
        return if (i == VIEW_TYPE_NORMAL) {
            MyOrderViewHolder(group.inflate(R.layout.item_my_order))
        } else {
            MyOrderLoadingViewHolder(group.inflate(R.layout.item_loading))
        }
    }

    fun addLoadingItem() {
        // All twelve fields are null, so the null orderId sends this row to the footer type.
        orders.add(MyOrderModel(
                null, null, null, null,
                null, null, null, null,
                null, null, null, null
        ))
        // Example: with 10 orders the placeholder lands at position 10, and only that insertion is
        // notified.
        notifyItemInserted(orders.size - 1)
        isLoadingMore = true
    }

    fun updateOrders(list: List<MyOrderModel>, isRefresh: Boolean) {
        when {
            // A refresh replaces every row, a placeholder included, and redraws the whole list.
            isRefresh -> {
                orders.clear()
                orders.addAll(list)
                notifyDataSetChanged()
            }
            else -> {
                // Appending keeps any placeholder already in the list, so it stays ahead of the
                // new items unless the caller removed it first. Example: 10 rows plus a page of 5
                // notifies positions 10 to 14.
                val start = orders.size
                orders.addAll(list)
                val count = list.size
                notifyItemRangeInserted(start, count)
            }
        }
    }

    /**
     * Only the last row is redrawn, which is the loading row when a placeholder was the last item
     * added.
     */
    // The JVM name differs from the isEndOfList setter's (setEndOfList) to avoid a clash.
    @JvmName("updateEndOfList")
    fun setEndOfList(endOfList: Boolean) {
        isEndOfList = endOfList
        notifyItemChanged(orders.size - 1)
    }

    inner class MyOrderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val orderCodeView: TextView = itemView.tvOrderCode
        val statusView: TextView = itemView.tvOrderStatus
        val totalView: TextView = itemView.tvOrderTotalAmount
        val dateView: TextView = itemView.tvOrderCreatedDate
        val paymentView: TextView = itemView.tvOrderPaymentMethod
        val photoView: SimpleDraweeView = itemView.sdvOrderSamplePhoto
        val countView: TextView = itemView.tvProductCount

        init {
            view.setOnClickListener {
                // The adapter's context must be a MyOrderActivity, or this cast throws on the tap.
                // layoutPosition is the position at the time of the tap.
                val activity = context as MyOrderActivity
                val result = orders[layoutPosition]

                // The event records the session user, and the order's id, status and total amount
                // as text.
                val params = Bundle().apply {
                    putString("app_version", "7.2.8")
                    putString("rgo_user_id", activity.userSession.getStringOrEmpty("user"))
                    putString("order_id", result.orderId.toString())
                    putString("order_status", result.status)
                    putString("order_amount", result.totalAmount)
                }
                activity.appEventsLogger.logEvent("My Order Click Event", params)
                activity.startActivity(
                        Intent(activity, MyOrderDetailActivity::class.java).apply {
                            // The whole model goes in as one extra, so its type must be one that
                            // Intent.putExtra accepts.
                            putExtra("myOrder", result)
                        }
                )
            }
        }
    }

    /**
     * An inner class, so the retry listener can reach the adapter's error flag, orders list and
     * notify calls. Its views are looked up by id.
     */
    inner class MyOrderLoadingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val progressBar: ProgressBar = itemView.findViewById(R.id.pb_loading)
        val retryCard: CardView = itemView.findViewById(R.id.cvReloadPaginate)
        val endOfListLayout: RelativeLayout = itemView.findViewById(R.id.rlEndOfList)
        val endOfListMessage: TextView = itemView.findViewById(R.id.tvEndOfListMessage)
        val endOfListAnimation: LottieAnimationView = itemView.findViewById(R.id.lottieEndOfList)
        val networkText: TextView = itemView.findViewById(R.id.tvNetworkDisconnected)
        val retryText: TextView = itemView.findViewById(R.id.tvTapToRetry)


        init {
            view.run {
                // The error flag is cleared and the last row is redrawn as the spinner before the
                // reload is requested. The adapter's context must be a MyOrderActivity here,
                // or the cast throws.
                retryCard.setOnClickListener {
                    hasError = false
                    notifyItemChanged(orders.size - 1)
                    (this@MyOrderAdapter.context as MyOrderActivity).loadOrders()
                }
            }
        }
    }
}
