/*
 * Shows a bottom sheet where the user picks one item for each slot of a bundle product, sets a
 * purchase quantity and starts a buy-now. On view creation it reads the bundle from the fragment
 * arguments, preselects an available item per slot into positionQuantities, and hands the slots to
 * BundleAdapter, which reports later picks back through onVariationChanged. The buy-now button
 * acts only once every slot has a pick. It then totals the picked prices and checks their
 * currency, and either shows an error toast or hands the click to ActionClickListener and
 * dismisses the sheet. trackBundleBuyNowData logs a Buy Now app event for the top-level product.
 */
package app.bundle.product

import android.graphics.Typeface
import unnamed.ActionClickListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.facebook.appevents.AppEventsLogger
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.gardemex.app.R
import com.gardemex.app.model.AllProductDetailModel1
import app.adapter.variation.BundleAdapter
import app.ui.dialog.AppDialogs
import app.ui.dialog.AppPrefs
import me.myatminsoe.mdetect.MMButtonView
import me.myatminsoe.mdetect.MMTextView
import java.util.Locale
import app.util.Translator

class BundleProductSheet : BottomSheetDialogFragment(), BundleAdapter.BundleVariationListener {
    /**
     * Loaded from the app's font assets in onViewCreated, so these must not be read before the
     * view exists.
     */
    private lateinit var unicodeTypeface: Typeface
    private lateinit var unicodeBoldTypeface: Typeface
    /**
     * Lazy because requireContext() only works once the fragment is attached; the adapter calls
     * back into this sheet through onVariationChanged.
     */
    private val adapterLazy = lazy {
        BundleAdapter(requireContext(), this)
    }
    val dialogUtilsLazy = lazy {
        AppDialogs()
    }
    /**
     * Set from the "BundleProduct" argument in onViewCreated; any earlier access throws.
     */
    lateinit var allProductDetail: AllProductDetailModel1
    private lateinit var appEventsLogger: AppEventsLogger
    private lateinit var preferenceHelper: AppPrefs
    /**
     * Keyed by parent slot index, and the value is the chosen product id rather than a quantity; a
     * missing key means the slot has no pick yet.
     */
    val positionQuantities = hashMapOf<Int, Int>()
    /**
     * Purchase quantity changed only by the increase and decrease buttons.
     */
    var quantity = 1
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_bundle_product, container)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        preferenceHelper = AppPrefs(requireContext())
        appEventsLogger = AppEventsLogger.newLogger(requireContext())
        // Runs once after the first layout, since it removes itself first, and forces the sheet
        // fully open instead of the default peek height.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val bottomSheetDialog: BottomSheetDialog = dialog as BottomSheetDialog
                val sheet: FrameLayout? =
                    bottomSheetDialog.findViewById(R.id.design_bottom_sheet)
                val behaviour: BottomSheetBehavior<FrameLayout> = BottomSheetBehavior.from(sheet!!)
                behaviour.state = BottomSheetBehavior.STATE_EXPANDED
            }
        })
        unicodeTypeface = Typeface.createFromAsset(
            requireContext().assets,
            "fonts/padauk_regular.ttf"
        )
        unicodeBoldTypeface = Typeface.createFromAsset(
            requireContext().assets,
            "fonts/padauk_bold.ttf"
        )
        // The argument is required: a missing or null "BundleProduct" throws here, before any view
        // is set up.
        allProductDetail = requireArguments().getParcelable("BundleProduct")!!
        // Preselect for every bundle slot the first item that is in stock or ignores group quantity
        allProductDetail.productData!!.parentProducts!!.let {
            for (i in 0 until it.size) {
                it[i].childProducts!!.let { childrenList ->
                    if (childrenList.isNotEmpty()) {
                        // Only the first child's useGroupQty is checked, and it decides for the
                        // whole slot.
                        val parentUseGroupQty = childrenList[0].useGroupQty
                        if (parentUseGroupQty != null && parentUseGroupQty == 0) {
                            positionQuantities[i] = childrenList[0].id!!
                        } else if (childrenList[0].groupQty!! <= 0) {
                            for (j in 1 until childrenList.size) {
                                if (childrenList[j].groupQty!! > 0) {
                                    positionQuantities[i] = childrenList[j].id!!
                                    break
                                }
                            }
                        } else {
                            positionQuantities[i] = childrenList[0].id!!
                        }
                    } else {
                        // A slot without children selects the parent's own id, under the same
                        // stock rule as children.
                        val parentUseGroupQty = it[i].useGroupQty
                        if (parentUseGroupQty != null && parentUseGroupQty == 0) {
                            positionQuantities[i] = it[i].id!!
                        } else if (it[i].groupQty!! > 0) {
                            positionQuantities[i] = it[i].id!!
                        }
                    }
                }

            }
        }
        // The Padauk faces loaded above are applied only when Translator.isUnicode() is true.
        if (Translator.isUnicode()) {
            view.findViewById<MMTextView>(R.id.tvBundleProductWarningTitle).typeface =
                unicodeTypeface
            view.findViewById<MMButtonView>(R.id.btnBundleCartBuyNow).typeface = unicodeTypeface
            view.findViewById<MMTextView>(R.id.tvChooseQuantityTitle).typeface = unicodeBoldTypeface
        }
        with(view.findViewById<RecyclerView>(R.id.rvBundleMainProduct)) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = adapterLazy.value
        }
        // The adapter receives the same parent list that the preselection loop indexed, so adapter
        // positions match the keys of positionQuantities.
        adapterLazy.value.let { adapterInstance ->
            adapterInstance.bundles.addAll(allProductDetail.productData!!.parentProducts!!)
            adapterInstance.notifyDataSetChanged()
        }
        view.findViewById<ImageButton>(R.id.ibBundleProductClose).setOnClickListener(ActionClickListener(0, this))
        view.findViewById<MMButtonView>(R.id.btnBundleCartBuyNow).setOnClickListener {
            // The button does nothing until each parent slot has an entry, either preselected or
            // picked later.
            if (positionQuantities.size == allProductDetail.productData?.parentProducts?.size) {
                // The token is only used in the validity check below.
                val token = preferenceHelper.getStringOrEmpty("api_token")
                val productIds = arrayListOf<Int>()
                var totalAmount = 0.0
                var currency = ""
                var productCategory = ""
                var productCategorySlug = ""
                var tagIds = ""
                var tagSlugs = "Bundle Product"
                // Only the chosen ids are used, not the slot keys.
                for (i in positionQuantities.values) {
                    productIds.add(i)
                }
                // For each slot, the price of the child whose id was chosen is added; slots with
                // no matching child fall back to the parent's own price. For example, picks priced
                // "5000" in "ks" and "3000" in "mmk" give totalAmount 8000.0 with currency MMK.
                allProductDetail.productData?.parentProducts?.forEach { parentModel ->
                    parentModel.childProducts?.find { it.id in productIds }?.let {
                        when (it.currency?.lowercase()) {
                            "mmk", "ks", "mpt_point" -> {
                                totalAmount += it.regularPrice!!.toDouble()
                                currency = CRNCY_MMK
                            }
                            "usd" -> {
                                totalAmount += it.regularPrice!!.toDouble()
                                currency = CRNCY_USD
                            }
                            else -> {
                                totalAmount = -1.0
                            }
                        }
                        // Category and tag values are overwritten on each slot, so the last slot
                        // processed supplies them.
                        productCategory = it.category!!
                        productCategorySlug = it.categorySlug!!
                        tagSlugs = it.tagSlug
                        tagIds = it.tagId
                        // This only ends the current slot's lambda, not the whole loop.
                        return@forEach
                    } ?: kotlin.run {
                        when (parentModel.currency?.lowercase()) {
                            "mmk", "ks", "mpt_point" -> {
                                totalAmount += parentModel.regularPrice!!.toDouble()
                                currency = CRNCY_MMK
                            }
                            "usd" -> {
                                totalAmount += parentModel.regularPrice!!.toDouble()
                                currency = CRNCY_USD
                            }
                            else -> {
                                totalAmount = -1.0
                            }
                        }
                        productCategory = parentModel.category!!
                        productCategorySlug = parentModel.categorySlug!!
                        tagSlugs = parentModel.tagSlug
                        tagIds = parentModel.tagId
                        return@forEach
                    }
                }
                // The toast is shown when no slot gave a USD or MMK currency, or when a token
                // exists and the total is exactly -1.0.
                if (token.isNotEmpty() && totalAmount == -1.0 || !(currency == CRNCY_USD || currency == CRNCY_MMK)) {
                    Toast.makeText(
                        requireActivity(),
                        R.string.invalid_bundle_products,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // Buy-now is tracked and started with the chosen items and quantity.
                    ActionClickListener(1, this).onClick(it)
                    dismissAllowingStateLoss();
                }
            }

        }
        // Clicks are ignored once quantity is below 1, so from 1 one click gives 0 and further
        // clicks change nothing.
        view.findViewById<ImageButton>(R.id.ibDecreaseQuantity).setOnClickListener {
            if (quantity < 1) {
                return@setOnClickListener
            }
            view.findViewById<MMTextView>(R.id.tvQuantity).text = "${quantity - 1}"
            quantity -= 1
        }
        view.findViewById<ImageButton>(R.id.ibIncreaseQuantity).setOnClickListener {
            view.findViewById<MMTextView>(R.id.tvQuantity).text = "${quantity + 1}"
            quantity += 1
        }
        // Draws attention to the buy-now icon with a one-second Tada animation repeated 15 times.
        YoYo.with(Techniques.Tada)
            .duration(1000)
            .repeat(15)
            .playOn(view.findViewById<ImageView>(R.id.ivBundleBuyNow))
    }

    /**
     * An out-of-stock pick keeps the slot's previous selection and shows an info dialog, unless
     * the activity is finishing. Any other pick replaces the slot's id, keyed by the adapter
     * position.
     */
    override fun onVariationChanged(childItemId: Int, position: Int, outOfStock: Boolean) {
        if (outOfStock) {
            if (!requireActivity().isFinishing) {
                dialogUtilsLazy.value.showInfoDialog(
                    requireContext(),
                    getString(R.string.child_product_out_of_stock)
                )
            }
        } else {
            positionQuantities[position] = childItemId
        }
    }

    /**
     * Normalised currency codes; the price loop and the tracking method both map "ks", "mmk" and
     * "mpt_point" to MMK.
     */
    companion object {
        private const val CRNCY_USD = "USD"
        private const val CRNCY_MMK = "MMK"
    }

    /**
     * Builds the event parameters from the top-level product rather than the chosen slot items,
     * with category and tag values passed in by the caller. The currency is lowercased and mapped
     * to MMK or USD, or to an empty string for anything else. contents is a JSON-like string, e.g.
     * id 42 and quantity 2 give [{"id": 42, "quantity": 2}]. The event's value is the product's
     * regularPrice parsed as a double, so a null price or a non-numeric one throws. The
     * productData currency must be non-null too, or the mapping throws.
     */
    fun trackBundleBuyNowData(
        buyingQuantity: Int,
        category: String?,
        categorySlug: String?,
        tagId: String?,
        tagSlug: String?
    ) {
        val currencyCode = when (allProductDetail.productData?.currency!!.lowercase(Locale.getDefault())) {
            "ks",
            "mmk",
            "mpt_point" -> {
                CRNCY_MMK
            }
            "usd" -> {
                CRNCY_USD
            }
            else -> {
                ""
            }
        }
        // Keys already present in the bundle are replaced by later putString calls with the same
        // key.
        val params = Bundle()
        params.putString(
            "rgo_user_id",
            preferenceHelper.getStringOrEmpty("user")
        )
        params.putString("app_version", "7.2.8")
        params.putString(
            "contents",
            "[{\"id\": ${allProductDetail.productData?.id}, \"quantity\": $buyingQuantity}]"
        )
        params.putString("content_name", allProductDetail.productData?.name)
        params.putString("content_sku", allProductDetail.productData?.sku)
        params.putString("content_category", category)
        params.putString("content_category_slug", categorySlug)
        params.putString("content_ids", "[${allProductDetail.productData?.id}]")
        params.putString("value", allProductDetail.productData?.regularPrice)
        params.putString("currency", currencyCode)
        params.putString("content_type", allProductDetail.productData?.type)
        params.putString(
            "brand_id",
            allProductDetail.productData?.brandId.toString()
        )
        params.putString("brand_name", allProductDetail.productData?.brandName)
        params.putString("tag_id", tagId)
        params.putString("tag_slug", tagSlug)
        params.putString("supplier_id", allProductDetail.productData?.supplierId)
        params.putString("shop_id", allProductDetail.productData?.shopId)
        params.putString("app_version", "7.2.8")
        appEventsLogger.logEvent(
            "Buy Now",
            allProductDetail.productData?.regularPrice!!.toDouble(),
            params
        )
    }
}
