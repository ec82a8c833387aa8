/*
 * Shows a product's purchase options in a bottom sheet fragment. It binds the product or one of
 * its child products (name, prices, tier pricing, image), lets the user pick one value per
 * attribute group and a quantity, and then either opens BuyNowActivity or hands the order to the
 * cart presenter. The arguments supply the product and the mode. onViewCreated binds the initial
 * state and wires the listeners, and onStart forces the sheet fully open. Attribute choices live
 * in two position-keyed maps that onAttributeValueSelected and ProductClickListener both read to
 * find the matching child in childProductIds. Purchases and cart additions are logged with the
 * Facebook SDK's AppEventsLogger, and image memory caches are cleared on creation, on each
 * attribute change and on destroy.
 */
package app.buynow.ui

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.facebook.appevents.AppEventsLogger
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.gardemex.app.R
import com.gardemex.app.model.AllProductDetailModel1
import com.gardemex.app.model.ProductModel
import com.gardemex.app.view.cart.CartActivity
import com.gardemex.app.view.productdetail.ProductDetailActivity
import me.myatminsoe.mdetect.MMButtonView
import me.myatminsoe.mdetect.MMTextView
import app.ViewIds
import app.attribute.adapter.AttributeGroupAdapter
import app.callback.AddressView
import app.callback.ProductDetailView
import app.cart.presenter.CartPresenter
import app.image.buildController
import app.join.joinDetailCategories
import app.join.joinTags
import app.ui.dialog.AppDialogs
import app.ui.dialog.AppPrefs
import app.ui.dialog.CurrencyLabel
import app.ui.dialog.NetworkChecker
import java.text.NumberFormat
import java.util.Locale
import app.util.Translator
import timber.log.Timber
import com.bumptech.glide.Glide
import android.content.res.Resources
import app.photo.zoom.PhotoDialog
import com.gardemex.app.view.buynow.BuyNowActivity
import android.widget.Toast
import app.util.toUnicode
import app.util.toZawgyi
import kotlinx.android.synthetic.main.bottom_sheet_buy_now.*

@Suppress("PropertyName")
class BuyNowBottomSheet :
    BottomSheetDialogFragment(),
    AttributeGroupAdapter.OnAttributeValueListener,
    AddressView {

    // Product detail taken from the arguments in onViewCreated. Every bind, match and tracking
    // path reads it afterwards, so none of them may run before it is set.
    private lateinit var productData: AllProductDetailModel1
    // Padauk regular and bold faces are loaded from assets in onViewCreated and applied only when
    // Translator.isUnicode() is true.
    private lateinit var unicodeTypeface: Typeface
    private lateinit var unicodeBoldTypeface: Typeface
    // Created in onViewCreated. trackBuyNowData, showAddressRange and the two click lambdas use it
    // to log events.
    private lateinit var appEventsLogger: AppEventsLogger
    private lateinit var preferenceHelper: AppPrefs
    // Number of attribute groups, which stays 0 for a product without variations. A selection
    // counts as full when selectedVariationIds holds this many entries.
    private var pVariationSize = 0
    private lateinit var ibIncreaseQuantity: ImageButton
    private lateinit var ibDecreaseQuantity: ImageButton
    // Mode argument. It is compared case-insensitively with "buynow" to choose the buy-now path;
    // any other value means add to cart.
    private var buyNowOrCart: String = ""
    // URL of the image last bound by bindChildProduct. It is handed to the zoom dialog when the
    // image is tapped.
    private var photoUrl: String = ""

    // Selected value name per attribute group, keyed by group position 0..n-1.
    // updateSelectedAttributesText reads the keys in that order.
    private val selectedAttributes = HashMap<Int, String>()
    // Built lazily because requireContext() needs the fragment to be attached; it is first used in
    // onViewCreated. Taps on values come back through onAttributeValueSelected.
    private val attributeAdapter
        by lazy {
            AttributeGroupAdapter(
                requireContext(),
                this@BuyNowBottomSheet
            )
        }
    // CartPresenter is held through its ProductDetailView interface and receives this sheet as its
    // AddressView. Only the add-to-cart path calls it.
    private val buyNowFragmentPresenter: ProductDetailView by lazy {
        CartPresenter(requireActivity().application, this@BuyNowBottomSheet)
    }

    private val dialogUtils by lazy { AppDialogs() }
    private val networkUtils by lazy { NetworkChecker() }
    // Selected value id per attribute group, keyed like selectedAttributes. These ids are matched
    // against each child's attributeValueList.
    private val selectedVariationIds = HashMap<Int, Int>()

    // Dismisses the sheet, then opens CartActivity from the host activity. activity!! throws if
    // the fragment has no activity.
    private fun goToCart() {
        dismiss()
        activity!!.startActivity(Intent(activity, CartActivity::class.java))
    }

    // Logs a "Buy Now" app event whose value to sum is the price string parsed as a double, so a
    // non-numeric price throws NumberFormatException. Brand, supplier and shop come from the
    // parent product even when a child is bought.
    private fun trackBuyNowData(
        quantity: Int,
        productId: Int,
        value: String,
        contentType: String?,
        currency: String,
        sku: String?,
        name: String?,
        category: String?,
        categorySlug: String?,
        tagId: String?,
        tagSlug: String?
    ) {
        // Maps the lowercased currency code to an ISO code. For example, "Ks" becomes "MMK", and
        // any unlisted code yields an empty string.
        val currencyISO = with(currency.lowercase()) {
            when (this) {
                "mmk" -> "MMK"
                "ks" -> "MMK"
                "usd" -> "USD"
                "mpt_point" -> "MMK"
                else -> ""
            }
        }

        val bundle = Bundle().apply {
            putString("rgo_user_id", preferenceHelper.getStringOrEmpty("user"))
            putString("app_version", "7.2.8")

            // Hand-built JSON array with one entry. For example, id 42 and quantity 3 give [{"id":
            // 42, "quantity": 3}].
            putString("contents", """[{"id": $productId, "quantity": $quantity}]""")
            putString("content_name", name)
            putString("content_sku", sku)
            putString("content_category", category)
            putString("content_category_slug", categorySlug)
            putString("content_ids", "[$productId]")

            putString("value", value)
            putString("currency", currencyISO)
            putString("content_type", contentType)

            // brandId is interpolated into a string, so a null value is sent as the text "null".
            putString("brand_id", "${productData.productData?.brandId}")
            putString("brand_name", productData.productData?.brandName)
            putString("tag_id", tagId)
            putString("tag_slug", tagSlug)

            putString("supplier_id", productData.productData?.supplierId)
            putString("shop_id", productData.productData?.shopId)

            putString("app_version", "7.2.8")
            putString("fb_currency", currencyISO)
        }

        // The event value is the unit price as given and is not multiplied by the quantity.
        appEventsLogger.logEvent("Buy Now", value.toDouble(), bundle)
    }

    // Drops the Fresco and Glide in-memory image caches and ignores any exception, then asks the
    // runtime for a garbage collection. It is called when the view is created, on each attribute
    // change and on destroy.
    private fun clearImageCache() {
        try {
            Fresco.getImagePipeline().clearMemoryCaches()
            Glide.get(requireContext()).clearMemory()
        } catch (e: Exception) {
            /* ignore */
        }
        // Runtime.gc() is only a request, and the runtime may ignore it.
        Runtime.getRuntime().gc()
    }

    //region Lifecycle
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.bottom_sheet_buy_now, container)

    // Clears the image caches before the fragment is torn down.
    override fun onDestroy() {
        clearImageCache()
        super.onDestroy()
    }

    // Order matters here. productData must be read from the arguments before bindChildProduct,
    // bindTierPricing and the preselect loop run, and those bind methods use requireView(), so the
    // view must already exist.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ibIncreaseQuantity = view.findViewById(R.id.ibIncreaseQuantity)
        ibDecreaseQuantity = view.findViewById(R.id.ibDecreaseQuantity)
        clearImageCache()
        // Preferences and the logger are set up before any listener below can fire, since the
        // tracking code reads both.
        preferenceHelper = AppPrefs(requireContext())
        appEventsLogger = AppEventsLogger.newLogger(requireContext())

        //region Bottom sheet behavior
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                // Runs once after the first layout pass. It unregisters itself first, then finds
                // the material design_bottom_sheet container inside the dialog and expands it,
                // which needs the sheet to be laid out.
                override fun onGlobalLayout() {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val dialog = dialog as BottomSheetDialog
                    val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
                    val behaviour = BottomSheetBehavior.from(bottomSheet)
                    behaviour.state = BottomSheetBehavior.STATE_EXPANDED
                }
            })
        //endregion

        view.findViewById<SimpleDraweeView>(ViewIds.sdvSelectedColor).setOnClickListener(ProductClickListener(0))

        // Both arguments are required. A missing key fails here with a NullPointerException.
        productData = requireArguments().getParcelable("PRODUCT DETAIL ARG")!!
        buyNowOrCart = requireArguments().getString("BUY NOW")!!

        unicodeTypeface = Typeface.createFromAsset(requireContext().assets, "fonts/padauk_regular.ttf")
        unicodeBoldTypeface = Typeface.createFromAsset(requireContext().assets, "fonts/padauk_bold.ttf")

        // The product must carry an attribute object even when it has no variations, because the
        // !! throws otherwise.
        val attrData = productData.productData!!.attribute
        val productVariation = attrData!!.productVariation

        // Without variations, the attribute list and the selection text are hidden and the parent
        // product itself is bound.
        if (productVariation.isNullOrEmpty()) {
            view.findViewById<TextView>(ViewIds.tvChildProductSelectedAttributes).visibility = View.GONE
            view.findViewById<RecyclerView>(ViewIds.rvAttributeWithTitle).visibility = View.GONE
            view.findViewById<View>(ViewIds.viewUnderAttribute).visibility = View.GONE
            bindChildProduct(productData.productData!!)
            bindTierPricing(productData.productData!!)
        } else {

            view.findViewById<TextView>(ViewIds.tvChildProductSelectedAttributes).visibility = View.VISIBLE
            view.findViewById<RecyclerView>(ViewIds.rvAttributeWithTitle).visibility = View.VISIBLE
            view.findViewById<View>(ViewIds.viewUnderAttribute).visibility = View.VISIBLE

            // With variations, the sheet opens showing the first child product.
            val childProducts = productData.productData!!.childProducts!!
            bindChildProduct(childProducts[0])
            bindTierPricing(childProducts[0])

            // Preselect the first value of every attribute group
            for (i in productVariation.indices) {
                // Preselects the first value of each group, so both maps are full from the start
                // and a single tap can already resolve a child. For example, groups Color [Red,
                // Blue] and Size [M, L] start as {0: Red, 1: M}.
                selectedVariationIds[i] = productVariation[i].attributeValueList!![0].valueId!!
                selectedAttributes[i] = productVariation[i].attributeValueList!![0].valueName!!
            }
            updateSelectedAttributesText()

            // Set before the adapter gets its groups, so onAttributeValueSelected compares against
            // the right count.
            pVariationSize = productVariation.size
            with(attributeAdapter) {
                // The adapter's group list is filled only here, once per view creation.
                groups.addAll(productVariation)
                notifyDataSetChanged()
            }
            with(view.findViewById<RecyclerView>(ViewIds.rvAttributeWithTitle)) {
                isNestedScrollingEnabled = false
                layoutManager = LinearLayoutManager(context)
                adapter = attributeAdapter
            }
        }

        // The mode chooses the button label and icon. The same comparison chooses the action in
        // ProductClickListener.
        if (buyNowOrCart.lowercase() == "buynow") {
            view.findViewById<MMButtonView>(ViewIds.btnBuyNowConfirm).text = Translator.translate(getString(R.string.buy_now))
            view.findViewById<ImageView>(ViewIds.ivAddToCartBuyNow).setImageResource(R.drawable.ic_buy_now)
        } else {
            view.findViewById<MMButtonView>(ViewIds.btnBuyNowConfirm).text = Translator.translate(getString(R.string.add_to_cart))
            view.findViewById<ImageView>(ViewIds.ivAddToCartBuyNow).setImageResource(R.drawable.ic_add_to_cart)
        }

        // Plays the Tada animation for 1000 ms, repeated 15 times, on the mode icon.
        YoYo.with(Techniques.Tada).duration(1000).repeat(15).playOn(view.findViewById<ImageView>(ViewIds.ivAddToCartBuyNow))

        // The Padauk faces replace the defaults only when Translator reports Unicode mode.
        if (Translator.isUnicode()) {
            view.findViewById<MMTextView>(ViewIds.tvChildProductName).typeface = unicodeTypeface
            view.findViewById<MMButtonView>(ViewIds.btnBuyNowConfirm).typeface = unicodeTypeface
            view.findViewById<TextView>(ViewIds.tvChildProductTierPricing).typeface = unicodeTypeface
            view.findViewById<TextView>(ViewIds.tvChildProductSelectedAttributes).typeface = unicodeBoldTypeface
            view.findViewById<MMTextView>(ViewIds.tvChooseQuantityTitle).typeface = unicodeBoldTypeface
        }

        // Plus steps the quantity by one up to 5; at 5 or more it opens the quantity dialog seeded
        // with 5 instead. The button stays disabled while the dialog is open and is re-enabled by
        // the result callback or by the second lambda, so repeated taps cannot open several
        // dialogs.
        ibIncreaseQuantity.setOnClickListener {
            // The text view is the only store of the quantity and is parsed on every tap, so its
            // text must stay an integer string or toInt throws.
            if (view.findViewById<TextView>(ViewIds.tvOrderQuantity).text.toString().toInt() < 5) {
                view.findViewById<TextView>(ViewIds.tvOrderQuantity).text = (view.findViewById<TextView>(ViewIds.tvOrderQuantity).text.toString().toInt() +
                    1
                ).toString()
            } else {
                // Skips the dialog when the host activity is missing or finishing.
                if (activity != null && !requireActivity().isFinishing) {
                    ibIncreaseQuantity.isEnabled = false
                    dialogUtils.showQuantityDialog(
                        requireActivity(), 5,
                        callback = {
                            ibIncreaseQuantity.isEnabled = true
                            view.findViewById<TextView>(ViewIds.tvOrderQuantity).text = it.toString()
                        }
                    ) {
                        ibIncreaseQuantity.isEnabled = true
                    }
                }
            }
        }
        // Above 5, minus opens the quantity dialog seeded with the current value. From 2 to 5 it
        // subtracts one, and at 1 nothing happens, so the buttons never take the quantity below 1.
        // For example, 7 opens the dialog and 3 becomes 2.
        ibDecreaseQuantity.setOnClickListener {
            if (view.findViewById<TextView>(ViewIds.tvOrderQuantity).text.toString().toInt() > 5) {
                if (activity != null && !requireActivity().isFinishing) {
                    ibDecreaseQuantity.isEnabled = false
                    dialogUtils.showQuantityDialog(
                        requireActivity(),
                        previousQuantity = view.findViewById<TextView>(ViewIds.tvOrderQuantity).text.toString().toInt(),
                        callback = {
                            ibDecreaseQuantity.isEnabled = true
                            view.findViewById<TextView>(ViewIds.tvOrderQuantity).text = it.toString()
                        }
                    ) {
                        ibDecreaseQuantity.isEnabled = true
                    }
                }
            } else {
                if (view.findViewById<TextView>(ViewIds.tvOrderQuantity).text.toString().toInt() > 1) {
                    view.findViewById<TextView>(ViewIds.tvOrderQuantity).text = (view.findViewById<TextView>(ViewIds.tvOrderQuantity).text.toString().toInt() -
                        1
                    ).toString()
                }
            }
        }

        // The confirm button, the image and the close icon share ProductClickListener, and the
        // action number chooses the behaviour.
        view.findViewById<MMButtonView>(ViewIds.btnBuyNowConfirm).setOnClickListener(ProductClickListener(1))

        view.findViewById<ImageView>(ViewIds.ivCloseBottomSheet).setOnClickListener(ProductClickListener(2))
    }
    //endregion

    private fun bindChildProduct(childProduct: ProductModel) {
        // Any failure, such as a null currency or image URL hitting !!, is logged and stops
        // binding midway, leaving the remaining views as they were last bound.
        try {

            // Display symbol for the product currency, shared by both price lines.
            val currSymbol = CurrencyLabel.toDisplayCurrency(childProduct.currency!!)

            requireView().findViewById<MMTextView>(ViewIds.tvChildProductName).text =
                with(childProduct.name.orEmpty()) {
                    // The name is converted according to the stored "unicode" flag and the
                    // "language" value, which defaults to "mm". An empty name stays empty.
                    val prefs =
                        requireContext().getSharedPreferences("rgo47", Context.MODE_PRIVATE)
                    val language = prefs.getString("language", "mm")!!
                    if (isEmpty()) {
                        ""
                    } else {
                        // Which of toUnicode / toZawgyi applies depends on both the "unicode" flag and
                        // the language. Unicode with "mm", or non-unicode with another language,
                        // shows the name unchanged.
                        if (prefs.getBoolean("unicode", false)) {
                            if (language == "mm") this else this.toUnicode()
                        } else {
                            if (language == "mm") this.toZawgyi() else this
                        }
                    }
                }

            // The regular price is grouped with US separators, so "12500" shows as "12,500" inside
            // the product_price format. An empty price prints as empty text, and a non-numeric one
            // throws into the catch.
            requireView().findViewById<TextView>(ViewIds.tvChildProductPrice).text =
                String.format(
                    getString(R.string.product_price),
                    with(childProduct.regularPrice!!) {
                        if (isNotEmpty()) NumberFormat.getNumberInstance(
                            Locale.US
                        ).format(toDouble()) else ""
                    },
                    currSymbol
                )

            val priceDiscount = childProduct.discountPrice
            // A discount of "0" or below, or one that is not numeric, counts as no discount.
            if (priceDiscount != null && (priceDiscount.toDoubleOrNull() ?: 0.0) > 0) {
                // The discount price is formatted the same way as the regular price and uses the
                // same currency symbol.
                requireView().findViewById<TextView>(ViewIds.tvChildProductDiscountPrice).text =
                    String.format(
                        getString(R.string.product_price),
                        with(priceDiscount) {
                            if (isNotEmpty()) NumberFormat.getNumberInstance(
                                Locale.US
                            ).format(
                                toDouble()
                            ) else ""
                        },
                        currSymbol
                    )
                requireView().findViewById<TextView>(ViewIds.tvChildProductDiscountPrice).visibility =
                    View.VISIBLE

                // With a discount, the regular price is struck through and shrunk to 11sp, so the
                // discount line reads as the current price.
                requireView().findViewById<TextView>(ViewIds.tvChildProductPrice).paintFlags =
                    requireView().findViewById<TextView>(ViewIds.tvChildProductPrice).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                requireView().findViewById<TextView>(ViewIds.tvChildProductPrice).textSize = 11f
            } else {
                requireView().findViewById<TextView>(ViewIds.tvChildProductDiscountPrice).visibility =
                    View.GONE

                // Resets the style because the same views are rebound on every child switch. Only
                // the strike-through flag is cleared.
                requireView().findViewById<TextView>(ViewIds.tvChildProductPrice).paintFlags =
                    requireView().findViewById<TextView>(ViewIds.tvChildProductPrice).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                // Back to 15sp for the no-discount state.
                requireView().findViewById<TextView>(ViewIds.tvChildProductPrice).textSize = 15f
            }

            // The large image is preferred and the feature image is the fallback. photoUrl follows
            // whichever one is shown.
            if (!childProduct.imgLargeUrl.isNullOrEmpty()) {
                // Loaded through buildController at 200 by 200, with the view's current controller
                // passed along.
                requireView().findViewById<SimpleDraweeView>(ViewIds.sdvSelectedColor).controller = buildController(
                    childProduct.imgLargeUrl,
                    requireContext(),
                    200,
                    200,
                    requireView().findViewById<SimpleDraweeView>(ViewIds.sdvSelectedColor).controller
                )
                photoUrl = childProduct.imgLargeUrl!!
            } else {
                requireView().findViewById<SimpleDraweeView>(ViewIds.sdvSelectedColor).controller =
                    buildController(
                        childProduct.imgFeatureUrl!!,
                        requireContext(),
                        200,
                        200,
                        requireView().findViewById<SimpleDraweeView>(ViewIds.sdvSelectedColor).controller
                    )
                photoUrl = childProduct.imgFeatureUrl!!
            }

        } catch (e: Exception) {
            Timber.tag("Bottomsheet :: ").d(e.toString())
        }
    }

    // Clears the text first so a child without tiers never shows the previous child's tiers. For
    // example, with status 0, one tier of price 900 for qty 10 and a regular price of 1000, the
    // text becomes two tier_price_type lines: 900 for 10, then 1000 for 1.
    private fun bindTierPricing(childProduct: ProductModel) {
        // A null status hides the tier view. Any status other than 0 or 1 makes the view visible
        // with its text cleared.
        requireView().findViewById<TextView>(ViewIds.tvChildProductTierPricing).text = ""
        if (childProduct.tierCalculateStatus != null) {
            requireView().findViewById<TextView>(ViewIds.tvChildProductTierPricing).visibility = View.VISIBLE

            // A null currency or tier list throws here, because this method has no catch of its
            // own.
            val currSymbol = CurrencyLabel.toDisplayCurrency(childProduct.currency!!)
            when (childProduct.tierCalculateStatus) {
                0 -> {
                    var tierString = ""
                    for (tier in 0 until childProduct.tierPriceProducts!!.size) {
                        // The unit always comes from the parent product, even when a child is
                        // bound.
                        tierString = "${tierString}${
                            String.format(
                                getString(R.string.tier_price_type),
                                childProduct.tierPriceProducts!![tier].price,
                                currSymbol,
                                childProduct.tierPriceProducts!![tier].qty,
                                productData.productData!!.productUnit
                            )
                        }\n"
                    }
                    // Each tier adds one line, then one more line is built from the regular price.
                    // An empty tier list leaves the text empty.
                    if (tierString.isNotEmpty()) {
                        tierString = "${tierString}${
                            String.format(
                                getString(R.string.tier_price_type),
                                childProduct.regularPrice,
                                currSymbol,
                                1,
                                productData.productData!!.productUnit
                            )
                        }"
                        requireView().findViewById<TextView>(ViewIds.tvChildProductTierPricing).text =
                            Translator.translate(tierString)
                    }
                }
                // Builds exactly the same text as status 0.
                1 -> {
                    var tierString = ""
                    for (tier in 0 until childProduct.tierPriceProducts!!.size) {
                        tierString = "${tierString}${
                            String.format(
                                getString(R.string.tier_price_type),
                                childProduct.tierPriceProducts!![tier].price,
                                currSymbol,
                                childProduct.tierPriceProducts!![tier].qty,
                                productData.productData!!.productUnit
                            )
                        }\n"
                    }
                    if (tierString.isNotEmpty()) {
                        tierString = "${tierString}${
                            String.format(
                                getString(R.string.tier_price_type),
                                childProduct.regularPrice,
                                currSymbol,
                                1,
                                productData.productData!!.productUnit
                            )
                        }"
                        requireView().findViewById<TextView>(ViewIds.tvChildProductTierPricing).text =
                            Translator.translate(tierString)
                    }
                }
            }
        } else {
            requireView().findViewById<TextView>(ViewIds.tvChildProductTierPricing).visibility = View.GONE
        }
    }

    // Joins the selected value names in group order with ", " and no trailing separator. For
    // example, {0: Red, 1: L} gives "Your Choices :: Red, L".
    private fun updateSelectedAttributesText() {
        var selectedText = ""
        for (i in 0 until selectedAttributes.size) {
            selectedText = "$selectedText${
            if (i == selectedAttributes.size - 1) {
                selectedAttributes[i]
            } else {
                "${selectedAttributes[i]}, "
            }
            }"
        }
        requireView().findViewById<TextView>(ViewIds.tvChildProductSelectedAttributes).text =
            "Your Choices :: $selectedText"
    }

    // Records the tapped value for its group position and refreshes the text. Once every group has
    // a value, it rebinds to the matching child. A child matches when the first entry of its
    // childProductIds list has an attributeValueList containing all selected ids, and the first
    // match wins. For example, selections {0: 12, 1: 34} match a child whose list is [12, 34, 56].
    // With no match, the views keep the previous child.
    override fun onAttributeValueSelected(valueId: Int, valueName: String, position: Int, groupName: String, slug: String) {
        // Frees image memory before the next child image may load.
        clearImageCache()
        selectedVariationIds[position] = valueId
        selectedAttributes[position] = valueName
        updateSelectedAttributesText()
        if (selectedVariationIds.size == pVariationSize) {
            // Find the child whose attribute values contain every selected value
            val childIds = productData.productData!!.attribute!!
            val idIndex = childIds.childProductIds.indexOfFirst { ids ->
                var allFound = false
                for (i in 0 until selectedVariationIds.size) {
                    val variationId = selectedVariationIds[i]
                    val childVariationId = ids[0].attributeValueList!!.contains(variationId)
                    if (!childVariationId) {
                        allFound = false
                        break
                    }
                    allFound = true
                }
                allFound
            }
            if (idIndex >= 0) {
                val childProducts = productData.productData!!.childProducts!!
                // Maps the matched entry's childProductId back to its position in childProducts,
                // which is what the bind methods need.
                val productId = childIds.childProductIds[idIndex][0].childProductId
                val productIndex = childProducts.indexOfFirst { product ->
                    product.id == productId
                }
                bindChildProduct(childProducts[productIndex])
                bindTierPricing(childProducts[productIndex])
            }
        }
    }

    // Only casts the argument to ProductDetailView, so any other type throws ClassCastException.
    // Nothing is stored.
    fun setPresenter(presenter: Any) {
        @Suppress("UNUSED_VARIABLE")
        val productDetailFragmentPresenter = presenter as ProductDetailView
    }

    // Logs an "fb_mobile_add_to_cart" app event. size is sent as the quantity and cartItemCount is
    // used as a child position, where a negative value selects the parent product.
    override fun showAddressRange(size: Int, cartItemCount: Int) {
        var catNames = ""
        var catSlugs = ""
        var tagIds = ""
        var tagSlugs = ""
        val product = productData.productData!!

        // Categories and tags are joined only when their list is non-empty; otherwise the tracking
        // fields stay empty strings.
        product.categories?.takeIf { cats -> cats.isNotEmpty() }?.also { cats ->
            joinDetailCategories(cats) { name, slug ->
                catNames = name
                catSlugs = slug
            }
        }

        product.tags?.takeIf { tgs -> tgs.isNotEmpty() }?.also { tgs ->
            joinTags(tgs) { names, slugs ->
                tagIds = names
                tagSlugs = slugs
            }
        }

        // Selected child product when the index is set, the parent product otherwise
        val variablePairs = if (cartItemCount >= 0) {
            // A non-negative index must lie within childProducts, or this throws.
            product.childProducts!![cartItemCount].run {
                Triple(
                    "${id ?: ""}",
                    name,
                    sku
                ) to Pair(regularPrice!!.toDouble(), regularPrice!!)
            }
        } else {
            Triple(
                "${product.id}",
                product.name,
                product.sku
            ) to Pair(product.regularPrice!!.toDouble(), product.regularPrice!!)
        }

        // Same currency mapping as trackBuyNowData, always taken from the parent product.
        val currencyISO = with(product.currency!!.lowercase()) {
            when (this) {
                "mmk" -> "MMK"
                "ks" -> "MMK"
                "usd" -> "USD"
                "mpt_point" -> "MMK"
                else -> ""
            }
        }

        val bundle = Bundle().apply {
            putString("rgo_user_id", preferenceHelper.getStringOrEmpty("user"))
            putString("app_version", "7.2.8")

            putString(
                "contents",
                """[{"id": ${variablePairs.first.first}, "quantity": $size}]"""
            )
            putString("content_name", variablePairs.first.second)
            putString("content_sku", variablePairs.first.third)
            putString("content_category", catNames)
            putString("content_category_slug", catSlugs)
            putString("content_ids", "[${variablePairs.first.first}]")

            putString("value", "${variablePairs.second.second}")
            putString("currency", currencyISO)
            putString("content_type", product.type)

            putString("app_version", "7.2.8")

            putString("brand_id", "${product.brandId}")
            putString("brand_name", product.brandName)
            putString("tag_id", tagIds)
            putString("tag_slug", tagSlugs)

            putString("supplier_id", product.supplierId)
            putString("shop_id", product.shopId)

            // The content id is repeated under the fb_ prefixed key.
            putString("fb_content_id", variablePairs.first.first)
            putString("fb_content_type", product.type)
            putString("fb_currency", currencyISO)
        }

        // The parsed unit price is the event's value to sum.
        appEventsLogger.logEvent(
            "fb_mobile_add_to_cart",
            variablePairs.second.first,
            bundle
        )
    }

    // Updates the cart badge on the host, which must be a ProductDetailActivity; otherwise the
    // cast throws, the empty catch swallows it and no dialog appears. It then shows the
    // added-to-cart dialog. Its cart choice closes the sheet, and its order choice checks the
    // connection, asks the host to check the user's address and closes the sheet.
    override fun showAddressEmpty() {
        try {
            (activity as ProductDetailActivity).updateCartBadge()
            // No dialog is shown while the activity is finishing.
            if (!requireActivity().isFinishing) {
                dialogUtils.showAddedToCartDialog(
                    requireContext(),
                    cartCallback = { this@BuyNowBottomSheet.dismiss() },
                    orderCallback = {
                        (activity as? ProductDetailActivity)?.also { act ->
                            if (networkUtils.isConnected(act)) {
                                // When offline, the order choice does nothing and the sheet stays
                                // open.
                                act.checkUserAddress()
                                dismiss()
                            }
                        }
                    }
                )
            }
        } catch (e: Exception) {
        }
    }

    // Logs a continue-buy click tagged with the stored user id.
    private val onContinueBuyClick: () -> Unit = {
        val bundle = Bundle()
        bundle.putString("rgo_user_id", preferenceHelper.getStringOrEmpty("user"))
        bundle.putString("app_version", "7.2.8")
        appEventsLogger.logEvent("Product Detail Continue Buy Click Event", bundle)
    }

    // Logs a buy-now click tagged with the user id, then goes to the cart through goToCart.
    private val onBuyNowClick: () -> Unit = {
        val bundle = Bundle()
        bundle.putString("rgo_user_id", preferenceHelper.getStringOrEmpty("user"))
        bundle.putString("app_version", "7.2.8")
        appEventsLogger.logEvent("Product Detail Buy Now Click Event", bundle)
        goToCart()
    }

    // Forces the dialog open at full height: expanded, not fit to contents, with no top offset and
    // the collapsed state skipped. The peek height is the screen height from
    // Resources.getSystem(), so dragging down hides the sheet rather than collapsing it. Dismissal
    // is animated.
    override fun onStart() {
        super.onStart()
        val fullHeight = Resources.getSystem().displayMetrics.heightPixels
        with(requireDialog() as BottomSheetDialog) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.isFitToContents = false
            behavior.setExpandedOffset(0)
            behavior.skipCollapsed = true
            behavior.peekHeight = fullHeight
            dismissWithAnimation = true
        }
    }

    // action: 0 opens the photo zoom, 1 handles buy now or cart, 2 closes the sheet
    inner class ProductClickListener(private val action: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            when (action) {

                // Opens PhotoDialog on the activity's fragment manager with the last bound image
                // URL. Nothing happens when the fragment has no activity.
                0 -> {
                    if (activity != null) {
                        val childFragmentManager = requireActivity().supportFragmentManager
                        val photZoomDialog = PhotoDialog()
                        val bundle = Bundle()
                        bundle.putString("PHOTO_ARG", photoUrl)
                        photZoomDialog.arguments = bundle
                        photZoomDialog.show(childFragmentManager, "photozoom")
                    }
                }
                // Checks the choice and places the order. English category names, tag ids and both
                // sets of slugs are first comma-joined for tracking, with no comma after the last
                // item; for example, categories A and B give "A,B".
                1 -> {
                    val buyNow = productData.productData

                    var tempCategories = ""
                    var tempCategoriesSlug = ""
                    var tempTags = ""
                    var tempTagsSlug = ""

                    val categoryList = buyNow!!.categories
                    if (!categoryList.isNullOrEmpty()) {
                        for (index in categoryList.indices) {
                            val isLast = index == categoryList.size - 1
                            tempCategories += categoryList[index].nameEn + (if (isLast) "" else ",")
                            tempCategoriesSlug += categoryList[index].slug + (if (isLast) "" else ",")
                        }
                    }

                    val tagList = buyNow.tags
                    if (!tagList.isNullOrEmpty()) {
                        for (index in tagList.indices) {
                            val isLast = index == tagList.size - 1
                            tempTags += tagList[index].id.toString() + (if (isLast) "" else ",")
                            tempTagsSlug += tagList[index].slug + (if (isLast) "" else ",")
                        }
                    }

                    // With variations, the selection is matched against childProductIds the same
                    // way onAttributeValueSelected does. The matching child must be in stock, and
                    // then the mode decides between buy now and cart.
                    val parentItemPrice = buyNow.attribute!!.productVariation
                    if (!parentItemPrice.isNullOrEmpty()) {
                        // A full selection is one entry per group, and the preselect in
                        // onViewCreated provides one from the start. Otherwise a toast asks for
                        // every attribute.
                        if (selectedVariationIds.size == pVariationSize) {
                            var userchoice: Int = -1
                            for (index in buyNow.attribute.childProductIds!!.indices) {
                                var isMatched = false
                                for (innerIndex in 0 until selectedVariationIds.size) {
                                    if (!buyNow.attribute.childProductIds[index][0].attributeValueList!!
                                            .contains(selectedVariationIds[innerIndex])
                                    ) {
                                        isMatched = false
                                        break
                                    }
                                    isMatched = true
                                }
                                if (isMatched) {
                                    userchoice = index
                                    break
                                }
                            }
                            // When no child matches the selection, a toast is shown instead.
                            if (!(userchoice < 0)) {


                                var matchedChildProductIdsIndex: Int = -1
                                for (itemIndex in buyNow.childProducts!!.indices) {
                                    if (buyNow.childProducts[itemIndex].id == buyNow.attribute.childProductIds[userchoice][0].childProductId) {
                                        matchedChildProductIdsIndex = itemIndex
                                        break
                                    }
                                }
                                val selectedChildData = buyNow.childProducts.get(index = matchedChildProductIdsIndex)
                                // Stock status is compared case-insensitively with "in_stock". A
                                // null or any other status shows the out-of-stock dialog.
                                if (selectedChildData.stockStatus != null && selectedChildData.stockStatus!!
                                        .lowercase(Locale.getDefault()) == "in_stock"
                                ) {
                                    // Buy now closes the sheet, logs the purchase with the child's
                                    // data and opens BuyNowActivity with the full product, the
                                    // child's index and the quantity. With
                                    // FLAG_ACTIVITY_CLEAR_TOP, if that activity is already in the
                                    // task, the activities above it are closed.
                                    if (buyNowOrCart.lowercase(Locale.getDefault()) == "buynow") {
                                        dismiss()
                                        trackBuyNowData(tvOrderQuantity.text.toString().toInt(),
                                            selectedChildData.id!!,
                                            selectedChildData.regularPrice!!,
                                            selectedChildData.type,
                                            selectedChildData.currency!!,
                                            selectedChildData.sku,
                                            selectedChildData.name,
                                            category = tempCategories,
                                            categorySlug = tempCategoriesSlug,
                                            tagId = tempTags,
                                            tagSlug = tempTagsSlug)
                                        val intent = Intent(context, BuyNowActivity::class.java)
                                        intent.putExtra("productDetailData", productData)
                                        intent.putExtra("childPosition", matchedChildProductIdsIndex)
                                        intent.putExtra("quantity",
                                            tvOrderQuantity.text.toString().toInt())
                                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        startActivity(intent)
                                    } else {
                                        // Add to cart goes through the presenter with the product,
                                        // the quantity and the child index, but only when online;
                                        // offline shows the no-internet dialog.
                                        if (networkUtils.isConnected(requireContext())!!) {

                                            buyNowFragmentPresenter.showProductDetail(productData,
                                                tvOrderQuantity.text.toString().toInt(),
                                                matchedChildProductIdsIndex)
                                        } else {
                                            if (!requireActivity().isFinishing) {
                                                dialogUtils.showInfoDialog(requireContext(),
                                                    getString(R.string.lbl_no_internet))
                                            }
                                        }
                                    }
                                } else {
                                    if (!requireActivity().isFinishing) {
                                        dialogUtils.showOutOfStockDialog(requireContext())
                                    }
                                }
                            } else {
                                Toast.makeText(requireContext(),
                                    "No Item available for your choice",
                                    Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            Toast.makeText(requireContext(),
                                "Please choose all attribute to get perfect match",
                                Toast.LENGTH_SHORT).show()
                        }
                    } else {

                        // Without variations, the parent product itself is checked for stock and
                        // ordered, with child position -1.
                        if (buyNow.stockStatus != null && buyNow.stockStatus!!.lowercase(Locale.getDefault()) == "in_stock") {
                            if (buyNowOrCart.lowercase(Locale.getDefault()) == "buynow") {
                                dismiss()
                                trackBuyNowData(tvOrderQuantity.text.toString().toInt(),
                                    buyNow.id!!,
                                    buyNow.regularPrice!!,
                                    buyNow.type,
                                    buyNow.currency!!,
                                    buyNow.sku,
                                    buyNow.name,
                                    category = tempCategories,
                                    categorySlug = tempCategoriesSlug,
                                    tagId = tempTags,
                                    tagSlug = tempTagsSlug)
                                val intent = Intent(context, BuyNowActivity::class.java)
                                intent.putExtra("productDetailData", productData)
                                intent.putExtra("childPosition", -1)
                                intent.putExtra("quantity",
                                    tvOrderQuantity.text.toString().toInt())
                                startActivity(intent)
                            } else {
                                if (networkUtils.isConnected(requireContext())!!) {

                                    buyNowFragmentPresenter.showProductDetail(productData,
                                        tvOrderQuantity.text.toString().toInt(),
                                        -1)
                                } else {
                                    if (!requireActivity().isFinishing) {
                                        dialogUtils.showInfoDialog(requireContext(),
                                            getString(R.string.lbl_no_internet))
                                    }
                                }
                            }
                        } else {
                            if (!requireActivity().isFinishing) {
                                dialogUtils.showOutOfStockDialog(requireContext())
                            }
                        }
                    }

                }
                // Closes the sheet without any further action.
                2 -> {
                    dismiss()
                }
            }
        }
    }

    companion object
}
