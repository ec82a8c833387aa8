/*
 * Shows a single message: its title in a collapsing toolbar, an HTML body, an optional header
 * image and an action button whose behaviour depends on the "type" extra. onCreate copies five
 * string extras into fields. A when on msgType then does one of four things: hands the button to a
 * listener class, wires it through setupBundleAction or setupListAction, hides it, or, for
 * "shop_page", opens the shop page at once. Most branches also log a "Message Detail Click Event"
 * with the message data. The click lambdas in the helpers read the fields when tapped, so the
 * helpers run only after onCreate has filled them.
 */
package com.gardemex.app.view.message

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.gardemex.app.R
import com.gardemex.app.view.bundleproductdetail.BundleProductDetailActivity
import com.gardemex.app.view.productlist.ProductListActivity
import com.gardemex.app.view.shoppagenew.ShopPageNewVersionActivity
import app.callback.message.NotifyMarker
import app.util.Translator
import app.image.buildController
import com.gardemex.app.base.BaseActivity
import app.view.message.listener.CampaignClickListener
import app.view.message.listener.LuckyWheelClickListener
import app.view.message.listener.ProductDetailClickListener
import me.myatminsoe.mdetect.MDetect
import me.myatminsoe.mdetect.MMButtonView
import app.util.forceGc

class MessageDetailActivity : BaseActivity() {
    var msgTitle = ""
    var msgDetail = ""
    var imageUrl = ""
    var msgType = ""
    var detailData = ""

    /**
     * Logs the click event when the button is wired, not when it is tapped. On a tap, detailData
     * is parsed as an Int for "bundleId": "42" gives 42, while a non-numeric value throws
     * NumberFormatException. The catch turns that, like any exception from startActivity, into a
     * "Something Wrong" toast.
     */
    private fun setupBundleAction() {

        val bundle = Bundle()
        bundle.putString("app_version", "7.2.8")
        bundle.putString("rgo_user_id", userSession.getString("user"))
        bundle.putString("bundle_id", detailData)
        bundle.putString("bundle_name", msgTitle)
        appEventsLogger.logEvent("Message Detail Click Event", bundle)
        findViewById<MMButtonView>(R.id.button).setOnClickListener {
            try {
                val intent = Intent(this, BundleProductDetailActivity::class.java)
                intent.putExtra("bundleId", detailData.toInt())
                intent.putExtra("bundleName", msgTitle)
                intent.putExtra("bundleUrl", imageUrl)
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(this, "Something Wrong", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Every category sends detailData as "categoryName" and also under that category's id key,
     * e.g. "shop" adds "shopId". An unrecognised category opens ProductListActivity with only
     * "categoryName". One analytics bundle is created here and shared by all taps; repeated taps
     * overwrite the same keys, and the event is logged on each tap before the activity starts.
     */
    private fun setupListAction(category: String) {

        val bundle = Bundle()
        bundle.putString("app_version", "7.2.8")
        bundle.putString("rgo_user_id", userSession.getString("user"))
        findViewById<MMButtonView>(R.id.button).setOnClickListener {
            val intent = Intent(this, ProductListActivity::class.java)
            intent.putExtra("categoryName", detailData)

            when (category) {
                "brand" -> {
                    intent.putExtra("brandId", detailData)

                    bundle.putString("brand_id",detailData)
                    bundle.putString("brand_name",detailData)
                }
                "category" -> {
                    intent.putExtra("categoryId", detailData)

                    bundle.putString("category_id",detailData)
                    bundle.putString("category_name",detailData)
                }
                "type" -> {
                    intent.putExtra("typeId", detailData)

                    // "type" is reported under promotion_id and promotion_name in analytics but
                    // sent to the list screen as "typeId".
                    bundle.putString("promotion_id",detailData)
                    bundle.putString("promotion_name",detailData)
                }
                "shop" -> {
                    intent.putExtra("shopId", detailData)

                    bundle.putString("shop_id",detailData)
                    bundle.putString("shop_name",detailData)
                }
                "tag" -> {
                    intent.putExtra("tagId", detailData)

                    bundle.putString("tag_id",detailData)
                    bundle.putString("tag_name",detailData)
                }
            }

            appEventsLogger.logEvent("Message Detail Click Event", bundle)

            startActivity(intent)
        }
    }

    private fun hideActionButton() {
        val button = findViewById<MMButtonView>(R.id.button)
        // GONE removes the button from the layout, not just from sight.
        button.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_detail)
        val bundle = Bundle()
        bundle.putString("app_version", "7.2.8")
        bundle.putString("rgo_user_id", userSession.getString("user"))
        appEventsLogger.logEvent("Message Activity", bundle)
        // Without extras the fields keep their "" defaults and no branch runs, so the button keeps
        // its layout defaults. Each extra is forced with !!, so if any one of the five keys is
        // missing, NullPointerException is thrown.
        if (intent.extras != null) {
            msgTitle = intent.getStringExtra("title")!!
            msgDetail = intent.getStringExtra("body")!!
            imageUrl = intent.getStringExtra("detail_image_url")!!
            msgType = intent.getStringExtra("type")!!
            detailData = intent.getStringExtra("data")!!
            // For "product", "link", "lucky_draw", "campaign" and "shop_page", the click event is
            // logged as soon as the screen opens, not on a tap.
            when (msgType) {
                "product" -> {
                    val bundle = Bundle()
                    bundle.putString("app_version", "7.2.8")
                    bundle.putString("rgo_user_id", userSession.getString("user"))
                    bundle.putString("product_id",detailData)
                    bundle.putString("product_name",detailData)
                    appEventsLogger.logEvent("Message Detail Click Event", bundle)
                    findViewById<MMButtonView>(R.id.button).setOnClickListener(
                        ProductDetailClickListener(this)
                    )
                }
                "link" -> {
                    val bundle = Bundle()
                    bundle.putString("app_version", "7.2.8")
                    bundle.putString("rgo_user_id", userSession.getString("user"))
                    bundle.putString("link",detailData)

                    appEventsLogger.logEvent("Message Detail Click Event", bundle)

                    findViewById<MMButtonView>(R.id.button).setOnClickListener(
                        LinkClickListener(
                            this
                        )
                    )
                }
                "lucky_draw" -> {
                    val bundle = Bundle()
                    bundle.putString("app_version", "7.2.8")
                    bundle.putString("rgo_user_id", userSession.getString("user"))

                        bundle.putString("lucky_draw_id",detailData)
                        bundle.putString("lucky_draw_name",msgTitle)

                        appEventsLogger.logEvent("Message Detail Click Event", bundle)

                    findViewById<MMButtonView>(R.id.button).setOnClickListener(LuckyWheelClickListener(this))
                }
                "coupon" -> {
                    val buttonCriterion = findViewById<MMButtonView>(R.id.button)
                    // The button is relabelled with fixed English text, and this branch logs no
                    // analytics event.
                    buttonCriterion.text = "Copy"

                   buttonCriterion.setOnClickListener(CouponClickListener(this))
                }
                "campaign" -> {
                    val campaignItemId = detailData


                    val bundle = Bundle()
                    bundle.putString("app_version", "7.2.8")
                    bundle.putString("rgo_user_id", userSession.getString("user"))

                    bundle.putString("campaign_id",campaignItemId)
                    bundle.putString("campaign_name",campaignItemId)

                    appEventsLogger.logEvent("Message Detail Click Event", bundle)


                    // Only this listener receives the item id directly, taken from detailData.
                    findViewById<MMButtonView>(R.id.button).setOnClickListener(CampaignClickListener(this,campaignItemId))
                }
                "msg" -> {
                    hideActionButton()
                }
                "shop_page" -> {

                    val bundle = Bundle()
                    bundle.putString("app_version", "7.2.8")
                    bundle.putString("rgo_user_id", userSession.getString("user"))

                    bundle.putString("shop_page_id",detailData)
                    bundle.putString("shop_page_name",msgTitle)

                    appEventsLogger.logEvent("Message Detail Click Event", bundle)



                    // Starts ShopPageNewVersionActivity from onCreate without waiting for a tap;
                    // this screen is not finished, so it stays underneath, and its button keeps
                    // its layout defaults.
                    val intent = Intent(this, ShopPageNewVersionActivity::class.java)
                    intent.putExtra("shopName", detailData)
                    intent.putExtra("shopPageName", msgTitle)

                    startActivity(intent)
                }
                "sugar_daddy" -> {
                    hideActionButton()
                }
                "bundle","bundle_product" -> {
                    // Both "bundle" and "bundle_product" get the same handling.
                    setupBundleAction()
                }
                "category" -> {
                    setupListAction("category")
                }
                "type" -> {
                    setupListAction("type")
                }
                "shop" -> {
                    setupListAction("shop")
                }
                "tag" -> {
                    setupListAction("tag")
                }
                "brand" -> {
                    setupListAction("brand")
                }
                else ->{
                    // Any unlisted type hides the button, just as "msg" and "sugar_daddy" do.
                    hideActionButton()
                }
            }
        }
        val txtMessageDetail = findViewById<TextView>(R.id.txt_message_detail)
        // The body goes through MDetect.getText before HTML parsing, and trim drops leading and
        // trailing whitespace that HTML block tags can leave in the Spanned result.
        val html = Html.fromHtml(MDetect.getText(msgDetail))
        txtMessageDetail.text = html.trim()
        // The typeface here follows the saved "unicode" flag, whereas MessageActivity uses
        // MDetect.isUnicode().
        if (userSession.getBoolean("unicode")) {
            txtMessageDetail.typeface = unicodeTypeface
        }
        // The image is loaded only when a URL was supplied; otherwise the view keeps what the
        // layout gives it.
        if (imageUrl != "") {
            val imageView = findViewById<SimpleDraweeView>(R.id.imageView)
            val controller = buildController(imageUrl, this, 0, 0, imageView.controller)
            imageView.setController(controller)
        }
        // The toolbar is installed first so that supportActionBar, used near the end of onCreate,
        // refers to it; without it the safe call could find no bar and skip enabling Up.
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsing)
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.collapsed_style)
        // The expanded title is transparent, so the title shows only once the toolbar collapses;
        // both scrims use colorPrimary.
        collapsingToolbarLayout.setExpandedTitleColor(
            ContextCompat.getColor(
                this, android.R.color.transparent
            )
        )
        collapsingToolbarLayout.setContentScrimColor(
            ContextCompat.getColor(
                this, R.color.colorPrimary
            )
        )
        collapsingToolbarLayout.setStatusBarScrimColor(
            ContextCompat.getColor(
                this, R.color.colorPrimary
            )
        )
        // With the "unicode" flag set, the title is shown as sent with the Unicode typeface.
        // Otherwise it goes through Translator.translate.
        if (userSession.getBoolean("unicode")) {
            collapsingToolbarLayout.setTitle(msgTitle)
            collapsingToolbarLayout.setCollapsedTitleTypeface(unicodeTypeface)
            collapsingToolbarLayout.setExpandedTitleTypeface(unicodeTypeface)
            val buttonCriterion = findViewById<MMButtonView>(R.id.button)
            buttonCriterion.typeface = unicodeTypeface
        } else {
            collapsingToolbarLayout.setTitle(Translator.translate(msgTitle))
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Makes links in the HTML body respond to taps.
        txtMessageDetail.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onDestroy() {
        // forceGc runs before super.onDestroy.
        forceGc()
        super.onDestroy()
    }

    fun setPresenter(o: Any) {
        val nullPresenter = o as NotifyMarker
    }
}
