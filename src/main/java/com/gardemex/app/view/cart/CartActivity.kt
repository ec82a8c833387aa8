/*
 * Runs the cart screen. onCreate builds the views and asks the presenter to load the cart, and the
 * presenter answers through the CartOrderView callbacks: showOrderCart, showOrderCoupon,
 * showOrderDeliveryFee, showOrderItem, showOrderAddress and the message and error methods. Several
 * fields carry state between these callbacks: cartData, couponData, deliveryFee, savedDeliveryFee
 * and freeDelivery. After each change they are passed back through
 * presenter.showProductCouponSummary, and showOrderAddress turns the subtotals it receives into
 * the displayed totals. The order of calls matters. cartData must be loaded before a coupon, fee
 * or item result arrives, because those paths dereference it with !!. A quantity press must store
 * its button before showOrderItem re-enables it.
 */
package com.gardemex.app.view.cart

import app.util.Translator as AppUtils
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.material.snackbar.Snackbar
import com.gardemex.app.R
import com.gardemex.app.model.CouponResponseModel
import com.gardemex.app.model.RegionModel
import com.gardemex.app.model.ResponseModel
import com.gardemex.app.model.Response.RegionResponse
import com.gardemex.app.model.Response.TownshipResponse
import com.gardemex.app.model.TownshipModel
import com.gardemex.app.model.cart.AllCartProductModel
import com.gardemex.app.model.cart.AllDeliveryFeeModel
import com.gardemex.app.model.cart.CartProductModel
import com.gardemex.app.model.cart.DeliveryFeeModel
import com.gardemex.app.view.aloglia.AlgoliaSearchActivity
import com.gardemex.app.view.buynow.BuyNowActivity
import com.gardemex.app.view.favourite.FavouriteActivity
import com.gardemex.app.view.productdetail.ProductDetailActivity

import app.adapter.CartAdapter
import com.gardemex.app.base.BaseActivity
import app.cart.CancelCouponClickListener
import app.cart.CartCouponClickListener
import app.cart.CartSwipeCallback
import app.callback.CartOrderView
import app.callback.CartProductView
import app.cart.presenter2.CartPresenter
import app.ui.dialog.AppPrefs
import app.ui.dialog.BoldTypefaceSpan
import unnamed.CartClickListener

import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale

import kotlinx.android.synthetic.main.activity_cart.*

/**
 * Shows the cart items, the coupon and delivery fee, and the order totals.
 */
class CartActivity : BaseActivity(), CartOrderView {

    // Holds the last non-empty cart passed to showOrderCart. The coupon, fee, quantity and remove
    // paths read it with !!, and the remove branch of showOrderItem deletes from it directly.
    var cartData: AllCartProductModel? = null
    // Set by showOrderCoupon and cleared to null in showOrderAddress when the coupon is cancelled.
    // onResume passes it, null or not, back to the presenter.
    var couponData: CouponResponseModel? = null
    // The row index that onRemoveClick stores before it opens its dialog. showOrderEmpty redraws
    // this row, so it must have been set first.
    private var pendingPosition: Int? = null
    // When true, the next successful showOrderCoupon opens checkout once and then sets this back
    // to false.
    var checkCouponFlag: Boolean = false
    // Blocks a second remove dialog while one is open. Each of the dialog's two buttons clears it
    // again.
    private var removeDialogShown: Boolean = false
    // Set to the pressed button in onQuantityChange and re-enabled in showOrderItem. An increase
    // or decrease result that arrives before any press would find this lateinit field unset.
    private lateinit var btnIncreaseDecrease: ImageButton
    // Updated from the township spinner in showTownship. Stays 0 until a township is selected.
    var townshipId: Int = 0
    // The delivery fee in whole kyat, parsed in showOrderDeliveryFee. showOrderAddress sets it to
    // 0 while a free-delivery coupon applies.
    var deliveryFee: Int = 0
    // Updated from the region spinner in showRegion.
    var regionId: Int = 0
    private var regionList: List<RegionModel> = ArrayList()
    private var townshipList: List<TownshipModel> = ArrayList()
    // Keeps the fee that a free-delivery coupon zeroed, so that cancelling the coupon in
    // showOrderAddress can restore it to deliveryFee.
    var savedDeliveryFee: Int = 0
    // Three states. null means no coupon is applied; otherwise it holds the coupon's freeDelivery
    // flag. showOrderAddress branches on all three.
    var freeDelivery: Boolean? = null

    // Created on first use, which is the loadCartData call in onCreate. It is built with this
    // activity as the view that receives the callbacks.
    val presenter: CartProductView by lazy { CartPresenter(application, this) }
    val adapter by lazy { CartAdapter(this) }

    // setContentView must run before any synthetic view reference such as rlCardTotal. The
    // listeners are attached after loadCartData is requested.
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_cart)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black)
        // Analytics bundle with the app version and the signed-in user, logged once each time the
        // screen is created.
        val p = Bundle()
        p.putString("app_version", "7.2.8")
        p.putString("rgo_user_id", userSession.getValue("user"))
        appEventsLogger.logEvent("Cart Activity", p)

        // Title text, with the Unicode typeface when Unicode mode is on
        val spannableStringBuilder = SpannableStringBuilder(AppUtils.translate(getString(R.string.lbl_cart)))
        if (AppUtils.isUnicodeMode()) {
            val unicodeTypeface = getUnicodeTypeface()
            val typefaceSpan = BoldTypefaceSpan("", unicodeTypeface)
            // SPAN_EXCLUSIVE_INCLUSIVE covers the whole title. Text inserted at its end would also
            // take the bold Unicode span.
            spannableStringBuilder.setSpan(typefaceSpan, 0, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        supportActionBar!!.title = spannableStringBuilder
        // resources.getDrawable(id, theme) needs API 21, so older devices inflate the vector
        // drawable through VectorDrawableCompat instead.
        rlCardTotal.background = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            VectorDrawableCompat.create(resources, R.drawable.order_background, theme)
        } else {
            resources.getDrawable(R.drawable.order_background, theme)
        }

        // Starts the cart load. The presenter replies through showOrderCart, or through
        // showOrderError when it fails.
        presenter.loadCartData()

        // Use the Unicode typeface when Unicode mode is on
        if (AppUtils.isUnicodeMode()) {
            btnCartOrder.typeface = getUnicodeTypeface()
            tvErrorMessage.typeface = getUnicodeTypeface()
            btnGoToCategories.typeface = getUnicodeTypeface()
            tvCartErrorMessage.typeface = getUnicodeTypeface()
            tvUsdWarning.typeface = getUnicodeTypeface()
            btnErrorAction.typeface = getUnicodeTypeface()
            tvDeliveryFeeNote.typeface = getUnicodeTypeface()
        }

        // Error Layout Actions
        btnErrorAction.setCompoundDrawablesWithIntrinsicBounds(if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {VectorDrawableCompat.create(resources, R.drawable.ic_refresh, theme)} else {
            resources.getDrawable(R.drawable.ic_refresh, theme)}, null, null, null)

        // Cart List
        rvCartList.layoutManager = LinearLayoutManager(applicationContext)
        rvCartList.adapter = adapter
        // The list is turned off for nested scrolling, so it does not scroll by itself inside
        // nsvCartList. That container is shown and hidden together with the list.
        rvCartList.isNestedScrollingEnabled = false

        // Button Click Actions
        btnGoToCategories.text = AppUtils.translate(getString(R.string.lbl_go_to_categories))
        // Each button gets its own index, 0 to 3, in a shared CartClickListener, which tells the
        // buttons apart by that index.
        btnGoToCategories.setOnClickListener(CartClickListener(0, this))
        btnCheckDeliveryFee.setOnClickListener(CartClickListener(1, this))
        btnCartOrder.setOnClickListener(CartCouponClickListener(this))
        btnCouponApply.setOnClickListener(CartClickListener(2, this))
        ibCouponCancel.setOnClickListener(CancelCouponClickListener(this))
        btnErrorAction.setOnClickListener(CartClickListener(3, this))

        // Keep the soft keyboard hidden
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        // Swipe handling for cart items
        val mCallBack: ItemTouchHelper.Callback = CartSwipeCallback(this, 0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)
        val mItemTouchHelper = ItemTouchHelper(mCallBack)
        mItemTouchHelper.attachToRecyclerView(rvCartList)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_favourite_cart, menu)

        // Hiding cart icon because this is cart page.
        val menuCartIcon: MenuItem = menu!!.findItem(R.id.menu_cart)
        menuCartIcon.isVisible = false

        return super.onCreateOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // Sends the stored coupon, which may be null, back to the presenter each time the screen
        // returns to the foreground.
        reloadCoupon()
    }

    fun reloadCoupon() {
        presenter.showProductCoupon(couponData)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.search_product -> {
                val p = Bundle()
                p.putString("app_version", "7.2.8")
                p.putString("rgo_user_id", userSession.getValue("user"))
                appEventsLogger.logEvent("Cart Algolia Click Event", p)
                val intent = Intent(this, AlgoliaSearchActivity::class.java)
                startActivity(intent)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showOrderEmpty() {
        // Redraws the row chosen in onRemoveClick. It throws if pendingPosition was never set.
        adapter.notifyItemChanged(pendingPosition!!)
    }

    override fun showOrderCart(r: AllCartProductModel) {
        // A non-empty result replaces the adapter's items in full and becomes cartData. An empty
        // result shows the empty state and keeps the previous cartData.
        if (r.cartProductList.isNotEmpty()) {
            nsvCartList.visibility = View.VISIBLE
            cvCartTotal.visibility = View.VISIBLE
            llErrorLayout.visibility = View.GONE
            cartData = r
            val products = cartData!!.cartProductList
            adapter.items.clear()
            adapter.items.addAll(products)
            adapter.notifyDataSetChanged()
        } else {
            showEmptyCart("hello world")
        }
    }

    override fun showOrderCoupon(s: CouponResponseModel) {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        couponData = s
        // Only the first entry of couponData is read, so the list must hold at least one coupon.
        // For example, couponAmount "1500" is shown as "1,500 Ks", and an empty amount as " Ks".
        freeDelivery = s.couponData!![0].freeDelivery
        llCoupon.visibility = View.VISIBLE
        val couponAmount = s.couponData!![0].couponAmount!!
        val tvCouponAmount = StringBuilder().append(
            if (couponAmount.isNotEmpty()) NumberFormat.getNumberInstance(Locale.US).format(couponAmount.toDouble())
            else "").append(" Ks")
        tvCoupon.text = tvCouponAmount.toString()

        // Recomputes the totals with the new coupon. cartData must already be loaded.
        presenter.showProductCouponSummary(cartData!!, s)

        // Checkout only runs when it was requested through checkCouponFlag. It hands over the
        // whole cart together with the coupon's id, amount, free-delivery flag and the typed code.
        if (checkCouponFlag) {
            checkCouponFlag = false
            if (cartData != null) {
                val intent = Intent(this, BuyNowActivity::class.java)
                intent.putExtra("allCartData", cartData)
                intent.putExtra("coupon_id", s.couponData!![0].couponId.toString())
                intent.putExtra("coupon_amount", s.couponData!![0].couponAmount)
                intent.putExtra("is_free_delivery", s.couponData!![0].freeDelivery)
                intent.putExtra("coupon_code", etCoupon.text.toString())
                startActivity(intent)
            }
        }
    }

    override fun showOrderDeliveryFee(s: AllDeliveryFeeModel?, statusCode: Int) {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        when (statusCode) {
            200 -> {
                tvDeliveryFeeNote.visibility = View.VISIBLE
                // Keeps only the integer part of the amount. For example, "2500.00" becomes 2500,
                // and "2500.75" also becomes 2500.
                deliveryFee = s!!.deliveryFee.amount.split(".")[0].toInt()
                // A fee of 0 hides the fee row, but the note above it stays visible.
                if (deliveryFee > 0) {
                    llDeliveryFee.visibility = View.VISIBLE
                } else {
                    llDeliveryFee.visibility = View.GONE
                }
                tvDeliveryFeeNote.text = AppUtils.translate(s.deliveryFee.message.trim())
                // Recomputes the totals so the new deliveryFee is included.
                presenter.showProductCouponSummary(cartData!!, couponData)
            }
            403 -> {
                if (!isFinishing) {
                    callbacks.showSessionTimeoutDialog(this)
                }
                // On 403, 500 and any other status, the fee row and the note are hidden, but
                // deliveryFee keeps its previous value.
                llDeliveryFee.visibility = View.GONE
                tvDeliveryFeeNote.visibility = View.GONE
            }
            500 -> {
                if (!isFinishing) {
                    callbacks.showInfoDialog(this, getString(R.string.lbl_server_error))
                }
                llDeliveryFee.visibility = View.GONE
                tvDeliveryFeeNote.visibility = View.GONE
            }
            else -> {
                if (!isFinishing) {
                    callbacks.showInfoDialog(this, getString(R.string.lbl_no_internet))
                }
                llDeliveryFee.visibility = View.GONE
                tvDeliveryFeeNote.visibility = View.GONE
            }
        }
    }

    fun onProductClick(item: CartProductModel) {
        // Send Analytic Event
        val p = Bundle()
        p.putString("app_version", "7.2.8")
        p.putString("rgo_user_id", userSession.getValue("user"))
        p.putString("product_id", item.productId!!.toString())
        p.putString("product_name", item.productName)
        appEventsLogger.logEvent("Cart Product Click Event", p)
        // A parentId above 0 takes priority over productId. For example, parentId 12 with
        // productId 40 opens product 12, while parentId 0 or null opens 40.
        val productId: Int? = if (item.parentId != null && item.parentId!! > 0) {
            item.parentId
        } else {
            item.productId
        }
        // Records the chosen id as the last product before opening the detail screen with the cart
        // row's data.
        userSession.setLastProductId(productId.toString())
        val intent = Intent(this, ProductDetailActivity::class.java)
        intent.putExtra("productId", productId.toString())
        intent.putExtra("productName", item.productName)
        intent.putExtra("productSku", item.productSku)
        intent.putExtra("description", "")
        intent.putExtra("regularPrice", item.regularPrice)
        intent.putExtra("previewImage", item.imageUrl)
        startActivity(intent)
    }

    // The pressed button stays disabled until showOrderItem re-enables it, or until the quantity
    // dialog is dismissed. Offline, the button is left enabled and only the no-internet dialog
    // appears.
    fun onQuantityChange(item: CartProductModel, id: Int, position: Int, v: ImageButton) {
        val isConnected = tracker.isConnected(applicationContext)!!
        if (isConnected) {
            v.isEnabled = false
            btnIncreaseDecrease = v
            when (id) {
                R.id.ibIncreaseQuantity -> {
                    // Quantities below 5 increase one step at a time. For example, cartQty 4 calls
                    // increaseQuantity, while cartQty 5 opens the quantity dialog.
                    if (item.cartQty!! < 5) {
                        if (!isFinishing) {
                            progressDialog.show()
                        }
                        val p = Bundle()
                        p.putString("app_version", "7.2.8")
                        p.putString("rgo_user_id", userSession.getValue("user"))
                        p.putString("product_id", cartData!!.cartProductList[position].productId.toString())
                        appEventsLogger.logEvent("Cart Product Increase Click Event", p)
                        presenter.increaseQuantity(item, position)
                    } else {
                        if (!isFinishing) {
                            callbacks.showQuantityDialog(this@CartActivity, item.cartQty!!,
                                fun(value: Int) {
                                    progressDialog.show()
                                    val p = Bundle()
                                    p.putString("app_version", "7.2.8")
                                    p.putString("rgo_user_id", userSession.getValue("user"))
                                    p.putString("product_id", cartData!!.cartProductList[position].productId.toString())
                                    appEventsLogger.logEvent("Cart Product Increase Click Event", p)
                                    // The chosen value is written into item before the presenter
                                    // call, so increaseToQuantity receives the target quantity
                                    // rather than a step.
                                    item.cartQty = value
                                    presenter.increaseToQuantity(item, position)
                                },
                                fun() {
                                    v.isEnabled = true
                                })
                        }
                    }
                }
                R.id.ibDecreaseQuantity -> {
                    // Quantities above 5 open the quantity dialog. For example, cartQty 6 opens
                    // the dialog, while cartQty 5 goes through the single-step decreaseQuantity.
                    if (item.cartQty!! > 5) {
                        if (!isFinishing) {
                            callbacks.showQuantityDialog(this@CartActivity, item.cartQty!!,
                                fun(value: Int) {
                                    progressDialog.show()
                                    val p = Bundle()
                                    p.putString("app_version", "7.2.8")
                                    p.putString("rgo_user_id", userSession.getValue("user"))
                                    p.putString("product_id", cartData!!.cartProductList[position].productId.toString())
                                    appEventsLogger.logEvent("Cart Product Decrease Click Event", p)
                                    item.cartQty = value
                                    presenter.decreaseToQuantity(item, position)
                                },
                                fun() {
                                    v.isEnabled = true
                                })
                        }
                    } else {
                        if (!isFinishing) {
                            progressDialog.show()
                        }
                        val p = Bundle()
                        p.putString("app_version", "7.2.8")
                        p.putString("rgo_user_id", userSession.getValue("user"))
                        p.putString("product_id", cartData!!.cartProductList[position].productId.toString())
                        appEventsLogger.logEvent("Cart Product Decrease Click Event", p)
                        presenter.decreaseQuantity(item, position)
                    }
                }
            }
        } else {
            showOrderLoading()
        }
    }

    // Opens a confirm dialog to remove the row at position. The row is removed only when Yes is
    // pressed and the presenter reports success through showOrderItem with "remove".
    fun onRemoveClick(position: Int, v: ImageButton?) {
        if (removeDialogShown) {
            return
        }
        val isConnected = tracker.isConnected(this)!!
        if (isConnected) {
            pendingPosition = position
            if (!isFinishing) {
                // v is nullable, so a caller without a button still gets the dialog.
                v?.isEnabled = false
                removeDialogShown = true

                if (!isFinishing) {
                    // The font is loaded every time, but it is applied to the dialog only in
                    // Unicode mode.
                    val typeface = Typeface.createFromAsset(assets, "fonts/padauk_regular.ttf")
                    val builder = MaterialDialog.Builder(this)
                    builder.content(AppUtils.translate(resources.getString(R.string.lbl_dialog_remove_cart_content_en)))
                    builder.positiveText(AppUtils.translate(resources.getString(R.string.lbl_dialog_yes_en)))
                    builder.negativeText(AppUtils.translate(resources.getString(R.string.lbl_dialog_no_en)))
                    // The dialog cannot be dismissed by back or by an outside touch. Only Yes or
                    // No close it, and both clear removeDialogShown.
                    builder.cancelable(false)
                    builder.canceledOnTouchOutside(false)
                    builder.contentColorRes(R.color.black)
                    builder.positiveColorRes(R.color.colorAccent)
                    builder.negativeColorRes(R.color.black)
                    builder.onPositive { _, _ ->
                        // Yes: remove the item from the cart
                        v?.isEnabled = true
                        // position is checked against the current list size when Yes is pressed,
                        // not when the dialog was opened.
                        if (cartData!!.cartProductList.size > 0 && position >= 0) {
                            if (position < cartData!!.cartProductList.size) {
                                val p = Bundle()
                                p.putString("app_version", "7.2.8")
                                p.putString("rgo_user_id", userSession.getValue("user"))
                                p.putString("product_id", cartData!!.cartProductList[position].productId.toString())
                                appEventsLogger.logEvent("Remove From Cart Click Event", p)
                                presenter.removeFromCart(cartData!!.cartProductList[position], position)
                            }
                        }
                        removeDialogShown = false
                    }
                    builder.onNegative { _, _ ->
                        // No: redraw the item
                        v?.isEnabled = true
                        // No keeps the item and redraws its row, restoring how the row looks.
                        adapter.notifyItemRangeChanged(position, 1, null)
                        removeDialogShown = false
                    }
                    if (AppUtils.isUnicodeMode()) {
                        builder.typeface(typeface, typeface)
                    }
                    builder.show()
                }
            }
        } else {
            // Offline, the row is redrawn and a dialog is shown. removeDialogShown is not set on
            // this path.
            adapter.notifyItemRangeChanged(position, 1, null)
            if (!isFinishing) {
                callbacks.showInfoDialog(this, getString(R.string.lbl_no_internet))
            }
        }
    }

    // A true status leaves the quantity as it is (already set to what was sent) and only redraws
    // the row. A false status follows a single step that the server accepted: one is added after
    // "increase" and one is subtracted after "decrease". Both branches re-enable the button
    // stored by onQuantityChange.
    override fun showOrderItem(item: CartProductModel, action: String, position: Int, status: Boolean) {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        when (action) {
            "increase" -> {
                btnIncreaseDecrease.isEnabled = true
                if (status) {
                    adapter.items[position].cartQty = adapter.items[position].cartQty!!
                    adapter.notifyItemRangeChanged(position, 1, null)
                } else {
                    adapter.items[position].cartQty = adapter.items[position].cartQty!! + 1
                    adapter.notifyItemRangeChanged(position, 1, null)
                }
            }
            "decrease" -> {
                btnIncreaseDecrease.isEnabled = true
                if (status) {
                    adapter.items[position].cartQty = adapter.items[position].cartQty!!
                    adapter.notifyItemRangeChanged(position, 1, null)
                } else {
                    adapter.items[position].cartQty = adapter.items[position].cartQty!! - 1
                    adapter.notifyItemRangeChanged(position, 1, null)
                }
            }
            "remove" -> {
                // adapter.items was filled by addAll in showOrderCart, so the row is removed from
                // both lists. The inner try lets a failed adapter removal still remove the row
                // from cartData, and the outer try swallows an index failure on cartData.
                if (cartData!!.cartProductList.size > 0) {
                    try {
                        try {
                            adapter.items.removeAt(position)
                            adapter.notifyItemRangeRemoved(position, 1)
                        } catch (e: Exception) {
                        }
                        cartData!!.cartProductList.removeAt(position)
                    } catch (e: Exception) {
                    }
                    if (cartData!!.cartProductList.isEmpty()) {
                        showEmptyCart("No items has been selected")
                    }
                }
            }
        }
        // Runs after every action, so the totals are recomputed from cartData and the current
        // coupon.
        presenter.showProductCouponSummary(cartData!!, couponData)
    }

    // Works in whole numbers on numeric strings. For example, subtotal "10000", coupon "2000" and
    // deliveryFee 1500 with no coupon flag give 8000, then 9500, shown as "9,500 Ks". With free
    // delivery, the result is 8000, savedDeliveryFee becomes 1500, and the fee is shown as "0 Ks".
    override fun showOrderAddress(subtotal: String, usdSubTotal: String, mptPointSubTotal: String, couponAmount: String) {
        var subTotal = 0

        // Only the exact text "0" counts as an empty kyat subtotal. A coupon greater than 0 in
        // that case is dropped, and a zeroed free-delivery fee is restored.
        if (subtotal == "0" && couponAmount.toInt() > 0) {
            // A coupon cannot be used without a kyat subtotal, so it is cancelled
            llCoupon.visibility = View.GONE
            etCoupon.setText("")
            etCoupon.isEnabled = true
            btnCouponApply.isEnabled = true
            tvFreeDelivery.visibility = View.GONE
            couponData = null

            if (freeDelivery != null) {
                if (freeDelivery == true) {
                    deliveryFee = savedDeliveryFee
                    savedDeliveryFee = 0
                    freeDelivery = null
                }
            }

            if (!isFinishing) {
                callbacks.showInfoDialog(this, getString(R.string.lbl_cannot_use))
            }

        } else {
            // Subtract the coupon amount from the subtotal
            subTotal = subtotal.toInt() - couponAmount.toInt()
            // Clamps at zero before the fee is added. For example, a 5000 coupon on a 3000
            // subtotal gives 0, so the total is just the delivery fee.
            if (subTotal <= 0) subTotal = 0
        }

        // Kyat currency
        var totalAmount = ""
        var withDelivery = ""
        if (subtotal != "0") {
            llAmountInKyat.visibility = View.VISIBLE
            tvSubTotalKs.text = StringBuilder().append(if (subtotal.isNotEmpty()) NumberFormat.getNumberInstance(Locale.US).format(subtotal.toDouble()) else "").append(" Ks").toString()
            if (deliveryFee > 0) {
                subTotal += deliveryFee
            }

            if (freeDelivery != null) {
                if (freeDelivery == true) {
                    // Adds and then removes the fee so the coupon cancels it out. On a later call
                    // deliveryFee is already 0, and the check against 0 keeps savedDeliveryFee
                    // from being overwritten.
                    subTotal = (subTotal - deliveryFee)
                    if (deliveryFee > 0) savedDeliveryFee = deliveryFee
                    deliveryFee = 0
                    tvFreeDelivery.visibility = View.VISIBLE
                } else {
                    tvFreeDelivery.visibility = View.GONE
                }
            } else {
                tvFreeDelivery.visibility = View.GONE
            }

            val subTotal2Text = subTotal.toString()
            val formattedSubTotal2 = if (subTotal2Text.isNotEmpty()) NumberFormat.getNumberInstance(Locale.US).format(subTotal2Text.toDouble()) else ""
            totalAmount = StringBuilder("").append(formattedSubTotal2).append(" Ks").toString()
        } else {
            llAmountInKyat.visibility = View.GONE
            // With no kyat subtotal, subTotal is 0 here, so the kyat total is the fee alone. For
            // example, a fee of 1500 gives "1,500 Ks", and free delivery gives "0 Ks".
            if (deliveryFee > 0) {
                // Only the delivery fee is charged in kyat
                val subtotalText = (subTotal + deliveryFee).toString()
                val formattedAmount = if (subtotalText.isNotEmpty()) NumberFormat.getNumberInstance(Locale.US).format(subtotalText.toDouble()) else ""
                withDelivery = formattedAmount
            }
            if (freeDelivery != null) {
                if (freeDelivery == true) {
                    if (deliveryFee > 0) savedDeliveryFee = deliveryFee
                    deliveryFee = 0
                    tvFreeDelivery.visibility = View.VISIBLE
                    withDelivery = "0"
                } else {
                    tvFreeDelivery.visibility = View.GONE
                }
            } else {
                tvFreeDelivery.visibility = View.GONE
            }

            // Stays empty when there is neither a fee nor free delivery, so the next currency line
            // starts without a leading newline.
            totalAmount = ""
            if (withDelivery.isNotEmpty()) {
                totalAmount = "" + withDelivery + " Ks"
            }
        }

        // USD currency
        if (usdSubTotal != "0") {
            tvUsdWarning.visibility = View.VISIBLE
            llAmountInUsd.visibility = View.VISIBLE
            val subTotalUsdText = usdSubTotal
            val formattedSubTotalUsd = if (subTotalUsdText.isNotEmpty()) NumberFormat.getNumberInstance(Locale.US).format(subTotalUsdText.toDouble()) else ""
            tvSubTotalUsd.text = StringBuilder().append(formattedSubTotalUsd).append(" USD").toString()
            totalAmount = StringBuilder().append(totalAmount).append(if (totalAmount.isEmpty()) {
                "${if (usdSubTotal.isNotEmpty()) NumberFormat.getNumberInstance(Locale.US).format(usdSubTotal.toDouble()) else ""} USD"
            } else {
                "\n${if (usdSubTotal.isNotEmpty()) NumberFormat.getNumberInstance(Locale.US).format(usdSubTotal.toDouble()) else ""} USD"
            }).toString()
        } else {
            tvUsdWarning.visibility = View.GONE
            llAmountInUsd.visibility = View.GONE
        }

        // MPT Point
        if (mptPointSubTotal != "0") {
            llAmountInMptPoint.visibility = View.VISIBLE
            tvSubTotalMptPoint.text = StringBuilder().append(if (mptPointSubTotal.isNotEmpty()) NumberFormat.getNumberInstance(Locale.US).format(mptPointSubTotal.toDouble()) else "").append(" MPT Point").toString()
            totalAmount = StringBuilder().append(totalAmount).append(if (totalAmount.isEmpty()) {
                (if (mptPointSubTotal.isNotEmpty()) NumberFormat.getNumberInstance(Locale.US).format(mptPointSubTotal.toDouble()) else "") + " MPT Point"
            } else {
                "\n${if (mptPointSubTotal.isNotEmpty()) NumberFormat.getNumberInstance(Locale.US).format(mptPointSubTotal.toDouble()) else ""} MPT Point"
            }).toString()
        } else {
            llAmountInMptPoint.visibility = View.GONE
        }

        // Shows the current deliveryFee, which is 0 while a free-delivery coupon applies.
        tvDeliveryFee.text = StringBuilder().append(deliveryFee.toString().let { if (it.isNotEmpty()) NumberFormat.getNumberInstance(Locale.US).format(it.toDouble()) else "" }).append(" Ks").toString()
        // The same combined total is written to both total views.
        tvCartTotalAmount.text = totalAmount
        tvTotalAmount.text = totalAmount
    }

    override fun showOrderStep(status: Int) {
        val message = AppUtils.translate(getString(R.string.message_save_product))
        val spannableStringBuilder = SpannableStringBuilder(AppUtils.translate(getString(R.string.save_delete_action)))
        if (AppUtils.isUnicodeMode()) {
            val unicodeTypeface = getUnicodeTypeface()
            val typefaceSpan = BoldTypefaceSpan("", unicodeTypeface)
            spannableStringBuilder.setSpan(typefaceSpan, 0, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        // The snackbar is anchored to clCart, and its action opens the favourites screen.
        val snackBar = Snackbar.make(findViewById<View>(R.id.clCart), message, Snackbar.LENGTH_LONG)
        snackBar.setAction(spannableStringBuilder, View.OnClickListener {
            val p = Bundle()
            p.putString("app_version", "7.2.8")
            p.putString("rgo_user_id", userSession.getValue("user"))
            appEventsLogger.logEvent("Cart Favourite Click Event", p)
            val intent = Intent(this@CartActivity, FavouriteActivity::class.java)
            startActivity(intent)
        })
        snackBar.setActionTextColor(Color.YELLOW)
        snackBar.view.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent_black_dark))
        // snackbar_text is the text view inside the Material snackbar. It is recoloured white, and
        // set to the Unicode typeface when Unicode mode is on.
        val textView = snackBar.view.findViewById<View>(R.id.snackbar_text) as TextView
        textView.setTextColor(Color.WHITE)

        // Use the Unicode typeface when Unicode mode is on
        if (AppUtils.isUnicodeMode()) {
            textView.typeface = getUnicodeTypeface()
        }
        snackBar.show()
    }

    // Swaps the list and totals for the empty-cart view.
    fun showEmptyCart(message: String) {
        llCartNoItem.visibility = View.VISIBLE
        cvCartTotal.visibility = View.GONE
        nsvCartList.visibility = View.GONE

        // Handler() with no argument posts to this thread's looper. The animation starts 300 ms
        // after the empty view is made visible.
        Handler().postDelayed({
            lottieCartEmptyList.playAnimation()
        }, 300)
    }

    // Dismisses any progress dialog, then reacts by status. 200 locks the coupon field and button,
    // 400 clears the typed code, 403 shows the session dialog, 500, 503 and 504 show the server
    // error, and anything else shows the network error.
    override fun showOrderMessage(message: String, statusCode: Int) {

        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }

        when (statusCode) {
            200 -> {
                // Coupon accepted: lock the coupon input and show the message
                etCoupon.isEnabled = false
                btnCouponApply.isEnabled = false
                if (!isFinishing) {
                    callbacks.showInfoDialog(this, message)
                }
            }
            400 -> {
                // Show the message and clear the coupon input
                if (!isFinishing) {
                    callbacks.showInfoDialog(this, message)
                    // The field is cleared only when the activity is not finishing, because the
                    // clear sits inside the same guard as the dialog.
                    etCoupon.setText("")
                }
            }
            403 -> if (!isFinishing) {
                callbacks.showSessionTimeoutDialog(this)
            }
            503, 500 -> if (!isFinishing) {
                // Show Server Error Dialog
                callbacks.showInfoDialog(this, getString(R.string.lbl_server_error))
            }
            504 -> if (!isFinishing) {
                callbacks.showInfoDialog(this, getString(R.string.lbl_server_error))
            }
            else -> if (!isFinishing) {
                callbacks.showInfoDialog(this, getString(R.string.network_error))
            }
        }
    }

    // Used by onQuantityChange when there is no connection, and shows the no-internet dialog.
    override fun showOrderLoading() {
        if (!isFinishing) {
            callbacks.showInfoDialog(this, getString(R.string.lbl_no_internet))
        }
    }

    override fun showOrderError(message: String) {
        // Shows the error layout, whose retry button uses listener index 3.
        llErrorLayout.visibility = View.VISIBLE
        nsvCartList.visibility = View.GONE
        cvCartTotal.visibility = View.GONE
    }

    override fun onDestroy() {
        // Clears the Fresco and Glide memory caches. Any failure is swallowed so that
        // super.onDestroy still runs. The gc call is only a request to the runtime.
        try {
            Fresco.getImagePipeline().clearMemoryCaches()
            Glide.get(this).clearMemory()
        } catch (e: Exception) {
        }
        Runtime.getRuntime().gc()
        super.onDestroy()
    }

    override fun setPresenter(presenter: CartProductView) {

    }

    override fun showRegion(response: RegionResponse) {
        val statusCode = response.response.statusCode
        if (statusCode == 200) {
            // response.data is cast to ArrayList, so it must be one. Each spinner label is the
            // translated region name at the same index as regionList.
            regionList = response.data as ArrayList<RegionModel>
            val adapterList: MutableList<String> = ArrayList()
            for (i in 0 until regionList.size) {
                adapterList.add(AppUtils.translate(regionList[i].region))
            }

            val adapter = ArrayAdapter(this@CartActivity, android.R.layout.simple_spinner_item, adapterList)

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

            spRegion.adapter = adapter
            spRegion.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Every selection stores the region id and passes it to
                    // presenter.showProductCount.
                    regionId = regionList[position].regionId
                    presenter.showProductCount(regionList[position].regionId)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    regionId = regionList[0].regionId
                }
            }
        }
    }

    override fun showTownship(response: TownshipResponse) {
        val statusCode = response.response.statusCode
        if (statusCode == 200) {
            // Built like showRegion, but a township selection only stores the id and makes no
            // presenter call.
            townshipList = response.data as ArrayList<TownshipModel>
            val adapterList: MutableList<String> = ArrayList()
            for (i in 0 until townshipList.size) {
                adapterList.add(AppUtils.translate(townshipList[i].township))
            }

            val adapter = ArrayAdapter((this), android.R.layout.simple_spinner_item, adapterList)

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

            spTownship.adapter = adapter
            spTownship.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    townshipId = townshipList[position].id
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    // This falls back to the first township and does nothing if the list is empty.
                    if (townshipList.isEmpty()) return
                    townshipId = townshipList[0].id
                }
            }
        }
    }
}

// Names this screen calls, served by the members that carry them.
private fun AppUtils.isUnicodeMode() = isUnicode()
private val ResponseModel.statusCode get() = code
private val RegionModel.regionId get() = id
/**
 * Both getters use !!, so a fee without deliveryPrice or note throws when showOrderDeliveryFee
 * reads it.
 */
private val DeliveryFeeModel.amount get() = deliveryPrice!!
private val DeliveryFeeModel.message get() = note!!
/**
 * The product id is stored through addRecentProduct.
 */
private fun AppPrefs.setLastProductId(productId: String) = addRecentProduct(productId)
/**
 * Reads BaseActivity's unicodeTypeface on every call; it is not cached here.
 */
private fun BaseActivity.getUnicodeTypeface() = unicodeTypeface
