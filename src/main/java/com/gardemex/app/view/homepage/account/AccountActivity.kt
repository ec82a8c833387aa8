/*
 * Builds the account screen and keeps it in step with the stored user session. onCreate binds the
 * menu views and switches them to the Unicode typefaces when the translator is in Unicode mode. It
 * then fills a horizontal service list and calls refreshUserState. That method reads the session,
 * chooses between the logged-in and logged-out layout, draws the referral QR code and attaches
 * click handling. Most menu taps go through ClickHandler, which reads the public apiToken and
 * userId fields set here and calls back into the goTo methods, so those fields only reflect the
 * session after refreshUserState has run.
 */
package com.gardemex.app.view.homepage.account

import timber.log.Timber
import app.util.Translator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.gardemex.app.R
import com.gardemex.app.view.address.AddressListActivity
import com.gardemex.app.view.cart.CartActivity
import com.gardemex.app.view.contactUs.ContactUsActivity
import com.gardemex.app.view.favourite.FavouriteActivity
import com.gardemex.app.view.feedback.FeedbackActivity
import com.gardemex.app.view.login.SmsConfirmActivity
import com.gardemex.app.view.myorder.MyOrderActivity
import com.gardemex.app.view.profile.ProfileActivity
import com.gardemex.app.view.referral.ReferralActivity
import com.gardemex.app.view.setting.SettingActivity
import com.gardemex.app.view.sugardaddy.loancalculator.LoanCalculatorActivity
import com.gardemex.app.view.sugardaddy.registerloanform.CheckUserActivity
import com.gardemex.app.view.topup.TopupActivity
import com.gardemex.app.view.wallet.WalletActivity
import app.adapter.RgoServiceAdapter
import app.util.forceGc
import app.ui.dialog.AppPrefs
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import net.glxn.qrgen.core.exception.QRGenerationException
import com.gardemex.app.base.BaseActivity
import app.ui.dialog.BoldTypefaceSpan
import app.ui.dialog.CancelListener
import app.ui.dialog.ConfirmClickListener
import app.ui.dialog.SpacingItemDecoration
import kotlinx.android.synthetic.main.fragment_account_layout1.*
import java.io.File

/**
 * onResume repeats the session refresh and the cart badge update, so changes made on other screens
 * show when the user returns.
 */
class AccountActivity : BaseActivity() {
    /**
     * Created on first access in onCreate, where it becomes the adapter of rvRgoServices; its
     * items are then replaced with the entries collected in services.
     */
    private val serviceAdapter: RgoServiceAdapter by lazy { RgoServiceAdapter(this) }
    /**
     * Filled with four entries in onCreate and only appended to there; a new activity instance
     * starts with a new empty list.
     */
    private var services            =   ArrayList<com.gardemex.app.model.RGOServiceModel>()
    /**
     * All lateinit views here are assigned by findViewById in onCreate before refreshUserState
     * first runs; reading one earlier throws UninitializedPropertyAccessException.
     */
    lateinit var loginText: TextView
    lateinit var profileLayout: ViewGroup
    lateinit var walletText: TextView
    private lateinit var nameText: TextView
    lateinit var settingText: TextView
    lateinit var topupText: TextView
    lateinit var referralText: TextView
    private lateinit var agentTypeText: TextView
    lateinit var loanFormText: TextView
    lateinit var loanCalText: TextView
    lateinit var feedbackText: TextView
    lateinit var contactText: TextView
    lateinit var orderText: TextView
    lateinit var favoriteText: TextView
    lateinit var cartText: TextView
    lateinit var goToAddressText: TextView
    lateinit var supplierOrderTrackText: TextView
    lateinit var logoutText: TextView
    lateinit var logoutImage: ImageView

    lateinit var phoneText: TextView
    /**
     * Copied from the session by refreshUserState; the screen and ClickHandler treat the user as
     * logged in only when apiToken and userId are both non-empty.
     */
    var username                =   ""
    var apiToken                =   ""
    var userId                  =   ""
    lateinit var qrCodeImage : ImageView
    lateinit var selfReferralText: TextView

    /**
     * Deletes a file or a whole directory tree depth-first, removing children before their
     * directory because File.delete fails on a non-empty directory. It returns false as soon as
     * any child fails, leaving the remaining entries in place. It also returns false for null or
     * for a path that is neither a file nor a directory, such as one that does not exist.
     */
    private fun deleteDirectory(path: File?): Boolean {
        if (path != null && path.isDirectory) {
            for (child in path.list()!!) {
                val success = deleteDirectory(File(path, child))
                if (!success) {
                    return false
                }
            }
            return path.delete()
        } else if (path != null && path.isFile) {
            return path.delete()
        } else {
            return false
        }
    }

    /**
     * Runs only after a confirmed logout; any exception from the recursive delete is caught, so
     * the logout still reaches finish(). The cache directory itself is removed too, because
     * deleteDirectory deletes its root last.
     */
    private fun deleteCache() {
        try {
            deleteDirectory(cacheDir)
        } catch (e: Exception) {
        }
    }

    /**
     * Each goTo method starts one screen with a plain Intent and no extras; any login requirement
     * is checked beforehand in ClickHandler.
     */
    fun goToAddress() {
        startActivity(Intent(this, AddressListActivity::class.java))
    }

    fun goToCart() {
        startActivity(Intent(this, CartActivity::class.java))
    }

    fun goToContact() {
        startActivity(Intent(this, ContactUsActivity::class.java))
    }

    fun goToFavorite() {
        startActivity(Intent(this, FavouriteActivity::class.java))
    }

    fun goToFeedback() {
        startActivity(Intent(this, FeedbackActivity::class.java))
    }

    fun goToLogin() {
        startActivity(Intent(this, SmsConfirmActivity::class.java))
    }

    fun goToOrder() {
        startActivity(Intent(this, MyOrderActivity::class.java))
    }

    fun goToProfile() {
        startActivity(Intent(this, ProfileActivity::class.java))
    }

    fun goToReferral() {
        startActivity(Intent(this, ReferralActivity::class.java))
    }

    fun goToSetting() {
        startActivity(Intent(this, SettingActivity::class.java))
    }

    fun goToTopup() {
        startActivity(Intent(this, TopupActivity::class.java))
    }

    fun goToWallet() {
        startActivity(Intent(this, WalletActivity::class.java))
    }

    /**
     * Rebuilds the user-dependent part of the screen from userSession and reattaches every click
     * listener. It runs from onCreate and from every onResume; setOnClickListener keeps a single
     * listener, so repeated calls replace the listeners rather than stacking them.
     */
    @SuppressLint("SetTextI18n")
    fun refreshUserState()
    {
        username                =   userSession.getString("username")
        val phone               =   userSession.getString("phone_num")
        apiToken                =   userSession.getString("api_token")
        userId                  =   userSession.getString("user")
        val referralCode        =   userSession.getString("referral_code")

        Timber.tag("USERTYPE ::").d(userSession.getStringOrEmpty("user_type"))
        // User type "1" hides the agent badge, while "2" and "3" show it with the stored
        // user_type_name, or a per-type string resource when that name is empty. Any other value
        // leaves the badge's visibility unchanged.
        if (userSession.getString("user_type").isNotEmpty()) {
            when(userSession.getString("user_type")) {
                "1"     -> {
                    agentTypeText.visibility   =   View.GONE
                }
                "2"   -> {
                    agentTypeText.visibility   =   View.VISIBLE
                    agentTypeText.text         =   if (userSession.getString("user_type_name").isEmpty()) getString(R.string.lbl_verified_agent) else userSession.getString("user_type_name")
                    // When a colour string is stored, both gradient stops get the same colour,
                    // which gives a solid fill. Color.parseColor throws IllegalArgumentException
                    // on a string it cannot parse, and the cast expects the badge background to be
                    // a GradientDrawable.
                    if (userSession.getString("user_type_color").isNotEmpty()) {
                        (agentTypeText.background as GradientDrawable).colors = intArrayOf(Color.parseColor(userSession.getString("user_type_color")),Color.parseColor(userSession.getString("user_type_color")))
                    }
                }
                "3"       -> {
                    agentTypeText.visibility   = View.VISIBLE
                    agentTypeText.text         = if (userSession.getString("user_type_name").isEmpty()) getString(R.string.lbl_agent_sale) else userSession.getString("user_type_name")
                    if (userSession.getString("user_type_color").isNotEmpty()) {
                        (agentTypeText.background as GradientDrawable).colors = intArrayOf(Color.parseColor(userSession.getString("user_type_color")),Color.parseColor(userSession.getString("user_type_color")))
                    }
                }
            }
        }

        // Both the token and the user id must be present for the logged-in layout; otherwise only
        // loginText is made visible and the other views keep their current visibility.
        if (apiToken.isNotEmpty() && userId.isNotEmpty()) {
            loginText.visibility       =   View.GONE
            profileLayout.visibility   =   View.VISIBLE
            logoutText.visibility      =   View.VISIBLE
            logoutImage.visibility     =   View.VISIBLE
            nameText.text              =   Translator.translate(username)
            // A 0 is prefixed to the stored number, so a stored 912345678 is shown as 0912345678.
            phoneText.text             =   "0$phone"
            selfReferralText.text      =   referralCode

            // The QR code is rebuilt only when a referral code exists; an empty code leaves
            // whatever image qrCodeImage already holds.
            if (referralCode.isNotEmpty()) {
                val map         = HashMap<EncodeHintType, ErrorCorrectionLevel>()
                val writer      = QRCodeWriter()
                var bitmapImage : Bitmap
                try {
                    // Requests a 1000 by 1000 matrix with an empty hint map, so ZXing's defaults
                    // apply; width and height are read back from the matrix rather than assumed.
                    val bitMatrix   = writer.encode(referralCode, BarcodeFormat.QR_CODE, 1000, 1000, map)
                    val width       = bitMatrix.width
                    val height      = bitMatrix.height
                    val pixels      = IntArray(width * height)

                    // Fills the pixels row by row, so pixel (x, y) goes to index y*width + x,
                    // which matches setPixels with stride width. With width 1000, for example, (3,
                    // 2) lands at index 2003. Set modules become black and unset ones white.
                    for (y in 0 until height) {
                        val offset = y * width
                        for (x in 0 until width) {
                            pixels[offset + x] = if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
                        }
                    }
                    bitmapImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    bitmapImage.setPixels(pixels, 0, width, 0, 0, width, height)
                } catch (writerException: WriterException) {
                    // The encode failure is rethrown wrapped as QRGenerationException, so it
                    // propagates out of refreshUserState; this is also why bitmapImage is always
                    // assigned before it is used below.
                    throw QRGenerationException("Failed to create QR image from text due to underlying exception", writerException)
                }

                qrCodeImage.setImageBitmap(bitmapImage)
            }


        } else {
            loginText.visibility   = View.VISIBLE
        }

        // The ClickHandler instances are created fresh on every refresh, and each one carries its
        // own action code and this activity as target.
        loginText.setOnClickListener(ClickHandler(ClickHandler.TO_LOGIN, this))

        // Logout asks for confirmation first, and the isFinishing check keeps the dialog from
        // opening on a closing activity. The font is loaded from assets on each tap but applied
        // only in Unicode mode.
        logoutText.setOnClickListener {
            if (!isFinishing) {
                val custom_font: Typeface   =   Typeface.createFromAsset(assets, "fonts/padauk_regular.ttf")
                val message                 =   Translator.translate(resources.getString(R.string.confirm_logout))
                val confirm                 =   Translator.translate(resources.getString(R.string.lbl_logout_ok))
                val cancel                  =   Translator.translate(resources.getString(R.string.lbl_logout_cancel))
                val builder                 =   MaterialDialog.Builder(this@AccountActivity)

                builder.content(message)
                builder.positiveText(confirm)
                builder.negativeText(cancel)
                builder.contentLineSpacing(.7f)
                builder.contentColorRes(R.color.black)
                builder.positiveColorRes(R.color.colorAccent)
                builder.negativeColorRes(R.color.black)
                // On confirm, the user id is read for the analytics event before
                // userSession.clear() runs. After that the cache is deleted and the screen closes.
                builder.onPositive(ConfirmClickListener {
                    val params = Bundle()
                    params.putString("app_version", "7.2.8")
                    params.putString("rgo_user_id", userSession.getString("user"))
                    appEventsLogger.logEvent("Account Log Out Click Event", params)
                    userSession.clear()
                    deleteCache()
                    finish()
                })
                builder.onNegative(CancelListener)

                if (Translator.isUnicode()) {
                    builder.typeface(custom_font,
                                     custom_font)
                }
                val dialog                  =   builder.build()
                dialog.show()
            }
        }

        profileLayout.setOnClickListener(ClickHandler(ClickHandler.TO_PROFILE, this))
        orderText.setOnClickListener(ClickHandler(ClickHandler.TO_MY_ORDER, this))

        // tvOrderTrack comes from the synthetic view bindings of the layout rather than from a
        // findViewById field.
        tvOrderTrack.setOnClickListener(ClickHandler(ClickHandler.TO_ORDER_TRACK, this))
        supplierOrderTrackText.setOnClickListener(ClickHandler(ClickHandler.TO_SUPPLIER_ORDER_TRACK, this))

        favoriteText.setOnClickListener(ClickHandler(ClickHandler.TO_FAVORITE, this))
        walletText.setOnClickListener(ClickHandler(ClickHandler.TO_WALLET, this))
        settingText.setOnClickListener(ClickHandler(ClickHandler.TO_SETTING, this))
        topupText.setOnClickListener(ClickHandler(ClickHandler.TO_TOPUP,this))
        goToAddressText.setOnClickListener(ClickHandler(ClickHandler.TO_ADDRESS,this))
        referralText.setOnClickListener(ClickHandler(ClickHandler.TO_REFERRAL,this))
        cartText.setOnClickListener(ClickHandler(ClickHandler.TO_CART,this))
        feedbackText.setOnClickListener(ClickHandler(ClickHandler.TO_FEEDBACK,this))
        contactText.setOnClickListener(ClickHandler(ClickHandler.TO_CONTACT,this))
        // The two loan entries bypass ClickHandler, so they open with no login check and log no
        // analytics event.
        loanCalText.setOnClickListener { startActivity(Intent(this, LoanCalculatorActivity::class.java)) }
        loanFormText.setOnClickListener { startActivity(Intent(this, CheckUserActivity::class.java)) }

        updateCartBadge()
    }

    /**
     * Shows the session's cart count on the badge: counts from 1 to 99 appear as the number, for
     * example 42 shows "42", and anything above 99 shows "99+", so 150 displays as "99+". A count
     * of zero or below hides the badge.
     */
    fun updateCartBadge() {
        if (userSession.getInt("cartCount") > 0) {
            val count = userSession.getInt("cartCount")
            tv_cart_count.visibility      =   View.VISIBLE
            if (1 > count) {
                tv_cart_count.visibility  =   View.GONE
            } else if (1 <= count && 99 >= count) {
                tv_cart_count.text        =   count.toString()
            } else if (count > 99) {
                tv_cart_count.text        =   "99+"
            }
        } else {
            tv_cart_count.visibility      =   View.GONE
        }
    }

    fun setPresenter(presenter: Any) {

    }

    /**
     * Order matters here: every view must be bound before the typeface block and before
     * refreshUserState, because both dereference the lateinit fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_account_layout1)
        val params              =   Bundle()
        params.putString("app_version", "7.2.8")
        params.putString("rgo_user_id", userSession.getString("user"))
        appEventsLogger.logEvent("Account Activity", params)

        profileLayout           =   findViewById(R.id.layout_profile)
        loginText               =   findViewById(R.id.tv_login)
        walletText              =   findViewById(R.id.tv_wallet)
        settingText             =   findViewById(R.id.tv_setting)
        topupText               =   findViewById(R.id.tv_topup)
        referralText            =   findViewById(R.id.tv_referral)
        agentTypeText           =   findViewById(R.id.tv_agent_type)
        loanFormText            =   findViewById(R.id.tv_loan)
        loanCalText             =   findViewById(R.id.tv_loan_caculator)
        feedbackText            =   findViewById(R.id.tv_feedback)
        contactText             =   findViewById(R.id.tv_contact)
        orderText               =   findViewById(R.id.tv_order)
        favoriteText            =   findViewById(R.id.tv_favorite)
        cartText                =   findViewById(R.id.tv_cart)
        goToAddressText         =   findViewById(R.id.tv_go_to_address)
        supplierOrderTrackText  =   findViewById(R.id.tv_supplier_order_track)
        val supplierOrderIcon: ImageView = findViewById(R.id.iv_supplier_order_track)

        logoutText              =   findViewById(R.id.tvLogout)
        logoutImage             =   findViewById(R.id.img_logout)

        nameText                =   findViewById(R.id.tv_name)
        phoneText               =   findViewById(R.id.tv_phone)
        selfReferralText        =   findViewById(R.id.tv_self_referral)
        qrCodeImage             =   findViewById(R.id.img_qrcode)

        // The !! throws NullPointerException if the activity's theme provides no action bar.
        var actionbar           =   supportActionBar!!
        actionbar.setDisplayHomeAsUpEnabled(true)

        val title: String       =   getString(R.string.lbl_account)
        val str                 =   Translator.translate(title)
        val spannable           =   SpannableStringBuilder(str)

        // In Unicode mode the translated title gets a bold typeface span over its full length, and
        // the menu labels switch to the Unicode typeface. Otherwise the layout's own typefaces
        // stay.
        if (Translator.isUnicode()) {
            val type_title: Typeface = getUnicodeTypeface()
            spannable.setSpan(BoldTypefaceSpan("", type_title), 0, spannable.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            loginText.setTypeface(getUnicodeTypeface())
            walletText.typeface    =  getUnicodeTypeface()
            settingText.typeface   =  getUnicodeTypeface()
            topupText.typeface     =  getUnicodeTypeface()
            referralText.typeface  =  getUnicodeTypeface()
            loanFormText.typeface  =  getUnicodeTypeface()
            loanCalText.typeface   =  getUnicodeTypeface()
            feedbackText.typeface  =  getUnicodeTypeface()
            contactText.typeface   =  getUnicodeTypeface()
            orderText.typeface     =  getUnicodeTypeface()
            favoriteText.typeface  =  getUnicodeTypeface()
            cartText.typeface      =  getUnicodeTypeface()
            goToAddressText.typeface =  getUnicodeTypeface()
            supplierOrderTrackText.typeface =  getUnicodeTypeface()
            tvOrderTrack.typeface        =  getUnicodeTypeface()
            textView13.typeface          =  getUnicodeBoldTypeface()
            tvLogout.typeface            =  getUnicodeTypeface()

        }
        supportActionBar?.title = spannable
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black)

        refreshUserState()

        // The language defaults to "mm" when it is unset; only "en" selects the English flag, and
        // any other value shows the Myanmar flag.
        if (userSession.getStringOrDefault("language","mm") == "en") {
            img_language.setImageResource(R.drawable.ic_english)
        } else {
            img_language.setImageResource(R.drawable.ic_myanmar)
        }


        // The horizontal list gets 8 units of spacing between items; setHasFixedSize tells
        // RecyclerView that content changes will not resize the view itself.
        var lm                  =   LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        rvRgoServices.layoutManager     = lm
        rvRgoServices.addItemDecoration(SpacingItemDecoration(8))
        rvRgoServices.adapter           = this.serviceAdapter
        rvRgoServices.setHasFixedSize(true)
        var service1: com.gardemex.app.model.RGOServiceModel  = com.gardemex.app.model.RGOServiceModel(R.drawable.ic_smartphone,getString(R.string.lbl_eload))
        services.add(service1)
        var service2: com.gardemex.app.model.RGOServiceModel  = com.gardemex.app.model.RGOServiceModel(R.drawable.ic_lottery,getString(R.string.lbl_lottery))
        services.add(service2)
        var service3: com.gardemex.app.model.RGOServiceModel  = com.gardemex.app.model.RGOServiceModel(R.drawable.ic_gift_card,getString(R.string.lbl_gift_card))
        services.add(service3)
        var service4: com.gardemex.app.model.RGOServiceModel  = com.gardemex.app.model.RGOServiceModel(R.drawable.ic_data_plan,getString(R.string.lbl_data_plan))
        services.add(service4)

        // replace the adapter contents with the service list
        val adapter             =   this.serviceAdapter
        // Removes the first item one at a time and notifies each removal, until the adapter
        // reports no items. The loop only ends if itemCount shrinks along with items. Once the
        // list is empty, the services are appended and a full change is notified.
        while (adapter.itemCount > 0) {
            val model = adapter.items[0]
            val index = adapter.items.indexOf(model)
            if (index > -1) {
                adapter.items.removeAt(index)
                adapter.notifyItemRemoved(index)
            }
        }
        adapter.items.addAll(services)
        adapter.notifyDataSetChanged()

    }

    /**
     * Clears the in-memory image caches of both Fresco and Glide and ignores any exception from
     * doing so. It then calls releasePlayer, all before the superclass teardown.
     */
    override fun onDestroy() {
        try {
            val imagePipeline       =   Fresco.getImagePipeline()
            imagePipeline.clearMemoryCaches()
            Glide.get(this).clearMemory()
        } catch (e: Exception) {
        }

        releasePlayer()
        super.onDestroy()
    }

    /**
     * Refreshing on every return makes login, logout and cart changes made on other screens
     * visible here.
     */
    override fun onResume() {
        super.onResume()
        refreshUserState()
        updateCartBadge()
    }

}

// Names this screen calls, served by the members that carry them.
private fun BaseActivity.getUnicodeTypeface() = unicodeTypeface
private fun BaseActivity.getUnicodeBoldTypeface() = unicodeBoldTypeface
/**
 * items is the adapter's services list itself, so the clearing loop in onCreate edits that list
 * directly.
 */
private val RgoServiceAdapter.items get() = services
private fun AppPrefs.getStringOrDefault(key: String, default: String) = getStringPrefWithDefault(key, default)
private fun AppPrefs.clear() = clearUserData()
/**
 * releasePlayer, called from onDestroy, only delegates to forceGc.
 */
private fun releasePlayer() = forceGc()
