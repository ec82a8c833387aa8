/*
 * Hosts the home screen: it wires a bottom navigation bar, the toolbar search and login views, a
 * message menu badge and a cart-count badge. It routes taps from home content to product, list,
 * shop, campaign and lucky-draw screens, and logs an analytics event for each. On creation it asks
 * the presenter for a version check, messages and the cart count, and it overrides callbacks such
 * as showVersion, showMessage, onFinished and onStatus that render those kinds of results.
 * showVersion suppresses the home-message popup by clearing canShowDialog; its dialog callbacks
 * set the flag again and call showHomeMessageDialogDelayed, which shows the dialog that
 * showMessage built after a four-second delay. A Play in-app update listener is registered in
 * onCreate, reacts in onStateUpdate and UpdateCheck, and is unregistered in onDestroy, on a non-OK
 * result for request 5, or when status 11 arrives.
 */
package com.gardemex.app.view.homepage

import timber.log.Timber
import app.util.Translator as AppUtils
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import android.app.Dialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.gardemex.app.R
import com.gardemex.app.model.BannerModel
import com.gardemex.app.model.MessageModel
import com.gardemex.app.model.Response.MessageResponse
import com.gardemex.app.model.campaign.CampaignGridNewModel
import com.gardemex.app.model.home.BannerPromo
import com.gardemex.app.model.home.HomeProductModel
import com.gardemex.app.model.verionupdate.AllVersionModel
import com.gardemex.app.model.verionupdate.VersionModel
import com.gardemex.app.model.verionupdate.VersionModel1
import com.gardemex.app.utlis.ui.SimpleHomeMessage
import com.gardemex.app.view.campaign.CampaignActivity
import com.gardemex.app.view.cart.CartActivity
import com.gardemex.app.view.categorylist.CategoryListActivity
import com.gardemex.app.view.favourite.FavouriteActivity
import com.gardemex.app.view.login.LoginActivity
import com.gardemex.app.view.luckydraw.LuckyWheelActivity
import com.gardemex.app.view.message.MessageActivity
import com.gardemex.app.view.message.MessageDetailActivity
import com.gardemex.app.view.productdetail.ProductDetailActivity
import com.gardemex.app.view.productlist.ProductListActivity
import com.gardemex.app.view.search.SearchActivity
import com.gardemex.app.view.shoppagenew.ShopPageNewVersionActivity

import app.api.ServiceApi
import app.callback.InstalmentStepView as HomePresenter
import app.callback.VersionListener
import app.favorite.FavoritePresenter
import com.gardemex.app.base.BaseActivity
import app.homepage.ActivityInvokeLambda
import app.homepage.ActivityRefreshLambda as InstallDownloadedAction
import app.homepage.AppUpdateSuccessListener
import app.homepage.AppUpdateFailureListener
import app.homepage.DismissDialogListener
import app.homepage.HomeNavigationListener as HomePageFragmentReplaceHelper
import app.homepage.LogoutDialogListener
import app.home.HomeFragment
import app.ui.dialog.BoldTypefaceSpan
import app.image.buildRequest
import app.ui.dialog.AppDialogs
import app.ui.dialog.AppPrefs
import app.util.forceGc
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.flyco.banner.anim.select.ZoomInEnter
import com.flyco.banner.anim.unselect.NoAnimExist
import com.flyco.banner.widget.Banner.base.BaseBanner
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskExecutors
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

import me.myatminsoe.mdetect.MMTextView

/**
 * Implements the presenter-facing VersionListener callbacks, ComponentCallbacks2 for memory trim
 * events, and InstallStateUpdatedListener so that in-app update progress reaches onStateUpdate
 * once registered in onCreate.
 */
class HomePageActivity : BaseActivity(), VersionListener, ComponentCallbacks2, InstallStateUpdatedListener {

    /**
     * Recreated on every showNotification call that posts, so it holds the builder of the most
     * recently posted cart notification.
     */
    var mBuilder: NotificationCompat.Builder? = null
    /**
     * Importance given to the channel created on API 26 and above; Android keeps a channel's
     * importance once the channel exists, so changing this value does not alter a channel that was
     * already created.
     */
    private var channelImportance: Int = NotificationManager.IMPORTANCE_HIGH
    /**
     * Serves both as the notify id and as the PendingIntent request code, so a repeated post
     * replaces the same notification instead of adding a second one.
     */
    private var notificationId = 2
    private var notificationText = ""
    private var notificationTitle = ""
    private var mNotificationManager: NotificationManager? = null

    /**
     * Posts a local notification that opens CartActivity when the stored "cartCount" is above
     * zero, and does nothing for zero or negative counts. The channel id "10001" is used for both
     * the builder and the channel, and the two must match for the notification to appear on API 26
     * and above.
     */
    fun showNotification() {

        if (userSession.getIntPref("cartCount") > 0) {

            if (userSession.getIntPref("cartCount") > 0) {
                // REORDER_TO_FRONT brings an existing CartActivity forward instead of stacking a
                // new one; NEW_TASK is added because the intent is fired from outside the activity
                // through the PendingIntent.
                val notifyIntent = Intent(this, CartActivity::class.java)
                notifyIntent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                notificationTitle = "ShopApp"
                // The translated body is later passed through Html.fromHtml, so markup in the
                // string resource is rendered rather than shown literally.
                notificationText =
                    AppUtils.translate(getString(R.string.cart_noti_body))
                mBuilder = NotificationCompat.Builder(
                    application, "10001"
                )
                // FLAG_ONE_SHOT lets the pending intent be sent once; the request code is
                // notificationId, so a later post with the same code and intent reuses the same
                // pending intent slot.
                val notifyPendingIntent = PendingIntent.getActivity(
                    application, notificationId, notifyIntent, PendingIntent.FLAG_ONE_SHOT
                )
                mBuilder!!.setSmallIcon(R.mipmap.ic_launcher)
                mBuilder!!.setAutoCancel(
                    true
                )
                mBuilder!!.setContentTitle(notificationTitle)
                mBuilder!!.setWhen(System.currentTimeMillis())
                mBuilder!!.setContentText(
                    Html.fromHtml(notificationText)
                )
                mBuilder!!.setContentIntent(notifyPendingIntent)


                mNotificationManager =
                    application.getSystemService(NOTIFICATION_SERVICE) as NotificationManager

                // Notification channels exist only from API 26; below that the notification posts
                // without one. Creating a channel again with an existing id does not replace the
                // settings the user already has for it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    val notificationChannel = NotificationChannel(
                        "10001",
                        "ShopApp",
                        channelImportance
                    )
                    notificationChannel.enableLights(true)
                    notificationChannel.lightColor = Color.RED
                    notificationChannel.enableVibration(true)
                    mBuilder!!.setChannelId("10001")
                    mNotificationManager!!.createNotificationChannel(notificationChannel)

                }

                // Posting with the fixed id replaces any earlier cart notification instead of
                // stacking copies.
                mNotificationManager!!.notify(notificationId, mBuilder!!.build())
            }
        }
    }

    /**
     * Bottom navigation item that onResume marks as checked; it starts on the home item.
     */
    var itemId = R.id.action_home
    /**
     * Created on first access, which is the presenter.checkVersion call in onCreate. This activity
     * fills the first two arguments, IO and main-thread schedulers follow, and then a ServiceApi
     * built with false and an AppPrefs on this activity.
     */
    val presenter: HomePresenter by lazy {
        FavoritePresenter(
            this,
            this,
            Schedulers.io(),
            AndroidSchedulers.mainThread(),
            ServiceApi(application, false),
            AppPrefs(this)
        )
    }
    /**
     * Replaced as a whole by each successful showMessage; updateMessageBadge counts the unread
     * entries from this list.
     */
    var messages = ArrayList<MessageModel>()
    /**
     * Messages chosen for the home popup. Its order matches the banner entries built in
     * showMessage, so a banner click position indexes straight into it.
     */
    var homeMessageList = ArrayList<MessageModel>()


    /**
     * Argument passed to presenter.getMessages in onCreate.
     */
    private val initialTab = 1
    /**
     * Set only once showMessage starts building a popup, so showHomeMessageDialogDelayed never
     * tries to show a dialog that was never built.
     */
    private var isDialogShowing = false
    /**
     * Cleared by showVersion whenever it opens a version dialog, and set again only by that
     * dialog's callbacks, so the home popup does not appear on top of a version prompt.
     */
    private var canShowDialog = true

    // 58 is the version code of this build
    override fun showVersion(allVersionModel: AllVersionModel) {
        // Compares the build code 58 with minVersion (held in version) and latestVersion (held in
        // currentVersion); the first matching branch wins. Examples: min 60 gives a forced update;
        // min 55 and latest 58 give a one-time thank-you; min 58 and latest 59 give forced or soft
        // depending on forceUpdate; min 50 and latest 60 give a soft update; min 50 and latest 57
        // match nothing. Because latest == 58 is tested before min == 58, min 58 with latest 58
        // takes the thank-you branch, even if forceUpdate is set.
        try {

            // A missing field (!!) or a non-numeric string (parseInt) throws here. The catch below
            // only logs it, so no dialog opens and canShowDialog stays true.
            val version = Integer.parseInt(allVersionModel.data!!.versionInfo!!.minVersion!!)
            val currentVersion = Integer.parseInt(allVersionModel.data!!.versionInfo!!.latestVersion!!)
            val update = allVersionModel.data!!.versionInfo!!.forceUpdate!!
            // One bundle is shared by every callback below; "app_version" is a fixed string that
            // does not follow the code 58 used in the comparisons.
            val parameter = Bundle()
            parameter.putString("app_version", "7.2.8")
            parameter.putString("rgo_user_id", userSession.getStringOrEmpty("user"))
            when {
                // The build is below the required minimum. The OK action opens the store listing,
                // and nothing sets canShowDialog back, so the home popup stays suppressed for this
                // activity.
                58 < version -> {
                    canShowDialog = false
                    if (!isFinishing)
                        callbacks.showOkDialog(this, allVersionModel.data!!.versionInfo!!.message!!, {

                            appEventsLogger.logEvent("Force Update Click Event", parameter)

                            openStoreListing()

                        })
                }
                // The build is the latest one. The thank-you is shown once per stored
                // "showed_thank_you" flag, and the flag is written right after the dialog is
                // requested, not when it is tapped, so the thank-you is also skipped for good when
                // isFinishing prevented it.
                58 == currentVersion -> {

                    if (!userSession.getBooleanPref("showed_thank_you")) {
                        canShowDialog = false
                        if (!isFinishing) {
                            callbacks.showConfirmWithCallbackDialog(
                                this, getString(R.string.thank_you_version),
                                {
                                    // Confirming the thank-you releases the popup gate and
                                    // schedules the home message dialog.
                                    canShowDialog = true
                                    showHomeMessageDialogDelayed()

                                    appEventsLogger.logEvent("Up To Date Click Event", parameter)

                                })
                        }

                        userSession.putBooleanPref("showed_thank_you", true)
                    }
                }
                // Reached only when latest is not 58; forceUpdate picks between a blocking dialog
                // and a dismissible one.
                58 == version -> {
                    if (update) {
                        canShowDialog = false
                        if (!isFinishing)
                            callbacks.showOkDialog(this, allVersionModel.data!!.versionInfo!!.message!!, {
                                appEventsLogger.logEvent("Force Update Click Event", parameter)
                                openStoreListing()
                            })
                    } else {
                        // A stored "do_not_remind" of true skips the soft prompt entirely, and
                        // canShowDialog then stays true.
                        if (!userSession.getBooleanPref("do_not_remind")) {
                            canShowDialog = false
                            if (!isFinishing) {
                                callbacks.showSoftUpdateDialog(
                                    this,
                                    getString(R.string.new_version),
                                    {
                                        appEventsLogger.logEvent(
                                            "Available Update Click Event",
                                            parameter
                                        )
                                        openStoreListing()
                                    },
                                    {
                                        appEventsLogger.logEvent(
                                            "Available Update Cancel Event",
                                            parameter
                                        )
                                        // it is the Boolean that showSoftUpdateDialog hands to its
                                        // cancel callback; it is stored as given, so false keeps
                                        // the prompt coming on later launches.
                                        userSession.putBooleanPref("do_not_remind", it)
                                        canShowDialog = true
                                        showHomeMessageDialogDelayed()
                                    })
                            }
                        }
                    }
                }
                // version + 1 <= 58 is the same as min <= 57; combined with latest above 58 this
                // means an optional update exists. For example, min 50 and latest 60 prompt, while
                // latest 57 falls through with no dialog.
                version + 1 <= 58 && currentVersion > 58 -> {
                    if (!userSession.getBooleanPref("do_not_remind")) {
                        canShowDialog = false
                        if (!isFinishing) {
                            callbacks.showSoftUpdateDialog(this, getString(R.string.new_version), {
                                appEventsLogger.logEvent("Available Update Click Event", parameter)
                                openStoreListing()
                            }, {
                                appEventsLogger.logEvent("Available Update Cancel Event", parameter)
                                userSession.putBooleanPref("do_not_remind", it)
                                canShowDialog = true
                                showHomeMessageDialogDelayed()
                            })
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any parse or null failure ends here with only a log line.
            Timber.tag("ERROR :: ").d(e.toString())
        }
    }

    /**
     * The injected presenter is ignored; the lazy presenter property above is the one this
     * activity uses.
     */
    override fun setPresenter(presenter: HomePresenter) {

    }

    /**
     * Built in showMessage and shown later by showHomeMessageDialogDelayed; it is null until a
     * response with popup entries arrives, and the delayed show catches the resulting exception.
     */
    var dialog: Dialog? = null
    /**
     * Banner slider inside the popup; it is visible only when more than one home message is
     * pending.
     */
    var showHomeMessage: SimpleHomeMessage? = null

    /**
     * Handles only responses with code 200. It marks messages already seen on the home popup,
     * keeps the unseen ones flagged "show", and builds a dialog for them without showing it;
     * showing happens in showHomeMessageDialogDelayed, which in this class is called from the
     * version dialog callbacks.
     */
    override fun showMessage(response: MessageResponse) {
        if (response!!.response!!.code == 200) {
            // response.data must already be an ArrayList; this cast sits outside the try below, so
            // another list type would throw out of this method.
            messages = response.data as ArrayList<MessageModel>
            val meta = response.meta!!
            val hasNextPage = meta.hasNextPage!!

            // Seen ids come from the "view home message count" preference and are matched with a
            // plain substring check on the stored string.
            val s = userSession.getStringOrEmpty("view home message count")
            for (singleMessage in messages) {
                if (s.contains(singleMessage.id.toString())) {
                    singleMessage.viewHomeMessage = true
                }
                // A message qualifies when its viewHomeMessage is false or null and showHomePage
                // equals "show"; qualifying messages are appended to homeMessageList.
                if ((singleMessage.viewHomeMessage == false || singleMessage.viewHomeMessage == null) && singleMessage.showHomePage == "show") {
                    homeMessageList.add(singleMessage)
                }

            }

            // With no qualifying messages no dialog is built and isDialogShowing stays false, so
            // the delayed show does nothing.
            if (homeMessageList.size > 0) {
                try {
                    // Set before the layout work, so if building fails below, the flag is still
                    // true and the delayed show relies on its own try to absorb the failure.
                    isDialogShowing = true
                    dialog = Dialog(this, R.style.MyDialogTheme)
                    dialog!!.setContentView(R.layout.dialog_home_message)
                    val imgCancel = dialog!!.findViewById<ImageView>(R.id.imgCancel)
                    val sdvHomeMessage = dialog!!.findViewById<SimpleDraweeView>(R.id.sdvHomeMessage)
                    showHomeMessage = dialog!!.findViewById<SimpleHomeMessage>(R.id.show_home)


                    // More than one message uses the banner slider; exactly one uses a single
                    // Fresco image view.
                    if (homeMessageList.size > 1) {
                        sdvHomeMessage.visibility = View.GONE
                        showHomeMessage!!.visibility = View.VISIBLE
                        val bannerUrl = ArrayList<BannerModel>()
                        for (homeMessage in homeMessageList) {
                            // Each message needs a non-null imageUrl; a null one throws and is
                            // caught at the end of this block, leaving the dialog half built.
                            bannerUrl.add(BannerModel(homeMessage.imageUrl!!, null))
                        }
                            showHomeMessage!!.setIndicatorWidth(10F)
                            showHomeMessage!!.setIndicatorGap(4F)
                            showHomeMessage!!.setIndicatorHeight(2F)
                            // The selected indicator zooms in, and the unselected one has no exit
                            // animation.
                            showHomeMessage!!.setSelectAnimClass(ZoomInEnter::class.java)
                            showHomeMessage!!.setUnselectAnimClass(NoAnimExist::class.java)
                            showHomeMessage!!.setSource(bannerUrl)
                            // position indexes homeMessageList, which matches bannerUrl because
                            // both were filled in the same order.
                            showHomeMessage!!.setOnItemClickL(BaseBanner.OnItemClickL { position ->
                                dialog!!.dismiss()
                                val parameter = Bundle()
                                parameter.putString("app_version", "7.2.8")
                                parameter.putString(
                                    "rgo_user_id",
                                    userSession.getStringOrEmpty("user")
                                )
                                parameter.putString(
                                    "message_id",
                                    homeMessageList[position].id.toString()
                                )

                                appEventsLogger.logEvent("Home Message Detail Click Event", parameter)


                                // Forwards the message's title, body, detail image URL, type and
                                // data to MessageDetailActivity.
                                val notifyIntent =
                                    Intent(this, MessageDetailActivity::class.java)
                                notifyIntent.putExtra("title", homeMessageList[position].title)
                                notifyIntent.putExtra("body", homeMessageList[position].body)
                                notifyIntent.putExtra(
                                    "detail_image_url",
                                    homeMessageList[position].detailImageUrl
                                )
                                notifyIntent.putExtra("type", homeMessageList[position].type)
                                notifyIntent.putExtra("data", homeMessageList[position].data)

                                startActivity(notifyIntent)
                            })
                    } else {
                        showHomeMessage!!.visibility = View.GONE
                        sdvHomeMessage.visibility = View.VISIBLE
                        // setOldController lets Fresco reuse the view's previous controller;
                        // buildRequest receives the first message's image URL along with this
                        // context and the sizes given.
                        sdvHomeMessage.controller = Fresco.newDraweeControllerBuilder().setImageRequest(
                            buildRequest(homeMessageList[0].imageUrl!!, this, 300, 400)
                        ).setOldController(
                            sdvHomeMessage.controller
                        ).build()

                        // Logs the click with the first message's id and opens its detail screen
                        // with the same extras as the banner path.
                        sdvHomeMessage.setOnClickListener {

                            val parameter = Bundle()
                            parameter.putString("app_version", "7.2.8")
                            parameter.putString(
                                "rgo_user_id",
                                userSession.getStringOrEmpty("user")
                            )
                            parameter.putString(
                                "message_id",
                                homeMessageList[0].id.toString()
                            )

                            appEventsLogger.logEvent("Home Message Detail Click Event", parameter)


                            val notifyIntent = Intent(this, MessageDetailActivity::class.java)
                            notifyIntent.putExtra("title", homeMessageList[0].title)
                            notifyIntent.putExtra("body", homeMessageList[0].body)
                            notifyIntent.putExtra("detail_image_url", homeMessageList[0].detailImageUrl)
                            notifyIntent.putExtra("type", homeMessageList[0].type)
                            notifyIntent.putExtra("data", homeMessageList[0].data)

                            startActivity(notifyIntent)
                        }

                    }

                    // showHomeMessage is looked up in both branches, so pauseScroll runs on the
                    // banner even when the single-image view was the one shown.
                    imgCancel.setOnClickListener {

                        dialog!!.dismiss()
                        showHomeMessage!!.pauseScroll()

                        val parameter = Bundle()
                        parameter.putString("app_version", "7.2.8")
                        parameter.putString("rgo_user_id", userSession.getStringOrEmpty("user"))

                        appEventsLogger.logEvent("Home Message Dialog Dismiss", parameter)

                    }
                } catch (e: Exception) {
                    // A failure while building is only logged; isDialogShowing stays true.
                    Timber.tag("MessageError :: ").d("$e home")
                }


            }
        }
    }

    /**
     * Requires connectivity: it logs the delete event with the product id and asks the presenter
     * to remove the favourite. Offline, it shows the no-internet dialog and neither logs the event
     * nor calls the presenter.
     */
    fun deleteProduct(productId: Int) {
        // isConnected returns a nullable Boolean; a null result throws here.
        if (networkChecker.isConnected(this)!!) {
            val parameter = Bundle()
            parameter.putString("app_version", "7.2.8")
            parameter.putString("rgo_user_id", userSession.getStringOrEmpty("user"))
            parameter.putString("product_id", productId.toString())

            appEventsLogger.logEvent("Home Product Delete Click Event", parameter)
            presenter.deleteFavourite(
                productId
            )
        } else {
            if (!isFinishing)
                callbacks.showInfoDialog(
                    this, getString(
                        R.string.lbl_no_internet
                    )
                )
        }
    }

    /**
     * Maps a grid item's lowercased gridType onto a ProductListActivity extra; for example,
     * gridType "Brand" with relatedId 7 opens the list with categoryName set to the grid name and
     * brandId "7". The types shop_page, campaign and product open their own screens and return
     * early. Any other type shows the update-required dialog, whose action opens the store
     * listing, and opens nothing.
     */
    fun openGridItem(it: CampaignGridNewModel) {
        var notifyIntent = Intent(this, ProductListActivity::class.java)
        notifyIntent.putExtra("categoryName", it.gridTypeName)



        // A null gridType throws before any navigation; lowercasing uses the device's default
        // locale.
        when (it.gridType!!.lowercase(Locale.getDefault())) {
            "category" -> notifyIntent.putExtra("categoryId", it.relatedId.toString())
            "tag" -> notifyIntent.putExtra("tagId", it.relatedId.toString())
            "type" -> notifyIntent.putExtra("typeId", it.relatedId.toString())
            "brand" -> notifyIntent.putExtra("brandId", it.relatedId.toString())
            "shop" -> notifyIntent.putExtra("shopId", it.relatedId.toString())
            "shop_page" -> {
                notifyIntent = Intent(this, ShopPageNewVersionActivity::class.java)
                // The shop page receives relatedId as it is, without the toString used by the list
                // extras.
                notifyIntent.putExtra("shopName", it.relatedId)
                notifyIntent.putExtra("shopPageName", it.gridTypeName)
                startActivity(notifyIntent)
                return
            }
            "campaign" -> {
                notifyIntent = Intent(this, CampaignActivity::class.java)
                notifyIntent.putExtra("campaignName", it.relatedId.toString())
                startActivity(notifyIntent)
                return
            }
            "product" -> {
                // The product is recorded as recently viewed before its detail screen opens.
                userSession.addRecentProduct(it.relatedId.toString())
                // The detail screen receives only the productId string on this path.
                val detailIntent = Intent(this, ProductDetailActivity::class.java)
                detailIntent.putExtra("productId", it.relatedId.toString())
                notifyIntent.putExtra("previewImage", "")
                notifyIntent.putExtra("productName", "")
                notifyIntent.putExtra("productSku", "")
                notifyIntent.putExtra("description", "")
                notifyIntent.putExtra("regularPrice", "")
                startActivity(detailIntent)
                return
            }
            else -> {
                if (!isFinishing)
                    callbacks.showUpdateRequiredDialog(this, {
                        openStoreListing()
                    })
                return
            }
        }
        startActivity(notifyIntent)
    }

    /**
     * Refreshes the cart badge on bottom navigation index 2 from "cartCount". The old badge is
     * always removed first, because showBadge inflates a new view on every call. A count from 1 to
     * 99 shows the number, 150 shows "99+", and zero or less leaves the item without a badge.
     */
    override fun onFinished() {
        if (userSession.getIntPref("cartCount") > 0) {
            val count = userSession.getIntPref("cartCount")
            removeBadgeView(
                bottomNavigationView!!,
                2
            )
            if (count in 1..99) {
                showBadge(applicationContext, bottomNavigationView!!, 2, count.toString())
            } else if (count > 99) {
                showBadge(applicationContext, bottomNavigationView!!, 2, "99+")
            }

        } else {
            removeBadgeView(
                bottomNavigationView!!,
                2
            )

        }
    }

    /**
     * The snackbar text depends only on status: true gives the save message and false gives the
     * delete message. Its action, styled with unicodeTypeface when enabled, logs an event and
     * opens FavouriteActivity.
     */
    override fun onStatus(message: String, status: Boolean) {
        val finalMessage = if (status)
            AppUtils.translate(getString(R.string.message_save_product))
        else
            AppUtils.translate(getString(R.string.message_delete_product))

        val ss2 = SpannableStringBuilder(AppUtils.translate(getString(R.string.save_delete_action)))
        // The bold span covers the whole action label, from 0 to its length, and is applied only
        // in Unicode mode.
        if (AppUtils.isUnicodeEnabled()) {
            val typeface: Typeface = unicodeTypeface
            ss2.setSpan(
                BoldTypefaceSpan(
                    "",
                    typeface
                ), 0, ss2.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }

        // R.id.rlHome must be found in the current layout; Snackbar.make throws when it gets no
        // view to attach to.
        val snackbar = Snackbar.make(findViewById<View>(R.id.rlHome), finalMessage, Snackbar.LENGTH_LONG)
        snackbar.setAction(ss2) {
            val parameter = Bundle()
            parameter.putString("app_version", "7.2.8")
            parameter.putString("rgo_user_id", userSession.getStringOrEmpty("user"))

            appEventsLogger.logEvent("Home Product Favourite Click Event", parameter)

            val notifyIntent = Intent(this, FavouriteActivity::class.java)
            startActivity(notifyIntent)
        }

        snackbar.setActionTextColor(Color.YELLOW)
        val sbView = snackbar.view
        sbView.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent_black_dark))
        // snackbar_text is the Material library's id for the snackbar message view, so the colour
        // and typeface apply to the message, not the action.
        val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
        textView.setTextColor(Color.WHITE)
        if (AppUtils.isUnicodeEnabled()) {
            textView.typeface = unicodeTypeface
        }
        snackbar.show()

    }

    /**
     * Mirrors deleteProduct: with connectivity it logs the save event and asks the presenter to
     * save the favourite; offline it only shows the no-internet dialog.
     */
    fun saveProduct(productId: Int) {
        if (networkChecker.isConnected(this)!!) {
            val parameter = Bundle()
            parameter.putString("app_version", "7.2.8")
            parameter.putString("rgo_user_id", userSession.getStringOrEmpty("user"))
            parameter.putString("product_id", productId.toString())

            appEventsLogger.logEvent("Home Product Save Click Event", parameter)

            presenter.saveFavourite(productId)
        } else {
            if (!isFinishing)
                callbacks.showInfoDialog(this, getString(R.string.lbl_no_internet))
        }

    }

    /**
     * The lowercased section picks which click event is logged; an unknown section logs nothing
     * but still opens the product. productId must be non-null, because the !! below throws before
     * the screen opens.
     */
    fun openProductDetail(productPage: HomeProductModel, section: String, view: SimpleDraweeView) {
        val parameter = Bundle()
        parameter.putString("app_version", "7.2.8")
        parameter.putString("rgo_user_id", userSession.getStringOrEmpty("user"))
        parameter.putString("product_id", productPage.productId.toString())
        parameter.putString("product_name", productPage.name)

        when (section.lowercase(Locale.getDefault())) {
            "home product list" ->
                appEventsLogger.logEvent("Home Product Click Event", parameter)
            "flash deal" ->
                appEventsLogger.logEvent("Home Flash Deal Product Click Event", parameter)
            "just for you" ->
                appEventsLogger.logEvent("Home Just For You Product Click Event", parameter)
        }


        val notifyIntent = Intent(this, ProductDetailActivity::class.java)
        notifyIntent.putExtra("productId", productPage.productId!!.toString())
        notifyIntent.putExtra("productName", productPage.name)
        notifyIntent.putExtra("productSku", productPage.sku)
        notifyIntent.putExtra("description", "")
        notifyIntent.putExtra("regularPrice", productPage.regularPrice)
        notifyIntent.putExtra("previewImage", productPage.imageUrl)


        startActivity(notifyIntent)
    }

    /**
     * Unlike openGridItem, type is matched case-sensitively and may be null, so "Category" or null
     * reach the update-required branch. For example, type "brand", id "12", name "Shoes" logs
     * brand_id and brand_name through logSectionClick and opens the list with categoryName "Shoes"
     * and brandId "12".
     */
    fun openSectionTarget(type: String?, id: String?, name: String?, event: String?) {
        val parameter = Bundle()
        parameter.putString("app_version", "7.2.8")
        parameter.putString("rgo_user_id", userSession.getStringOrEmpty("user"))

        var notifyIntent: Intent? = null
        // Starts as the list intent shared by the list-type branches; the branches with their own
        // screens replace it and return.
        notifyIntent = Intent(this, ProductListActivity::class.java)
        notifyIntent.putExtra("categoryName", name)
        when (type) {
            "category" -> {
                parameter.putString("category_id", id)
                parameter.putString("category_name", name)

                logSectionClick(event, parameter)

                notifyIntent.putExtra("categoryId", id)
            }
            "tag" -> {
                parameter.putString("tag_id", id)
                parameter.putString("tag_name", name)

                logSectionClick(event, parameter)

                notifyIntent.putExtra("tagId", id)
            }
            "type" -> {
                // The "type" target is logged under promotion_id and promotion_name but navigates
                // with typeId.
                parameter.putString("promotion_id", id)
                parameter.putString("promotion_name", name)

                logSectionClick(event, parameter)

                notifyIntent.putExtra("typeId", id)
            }
            "brand" -> {
                parameter.putString("brand_id", id)
                parameter.putString("brand_name", name)

                logSectionClick(event, parameter)

                notifyIntent.putExtra("brandId", id)
            }
            "shop" -> {
                parameter.putString("shop_id", id)
                parameter.putString("shop_name", name)

                logSectionClick(event, parameter)

                notifyIntent.putExtra("shopId", id)
            }

            "shop_page" -> {
                parameter.putString("shop_page_id", id)
                parameter.putString("shop_page_name", name)

                logSectionClick(event, parameter)

                notifyIntent = Intent(this, ShopPageNewVersionActivity::class.java)
                notifyIntent.putExtra("shopName", id)
                notifyIntent.putExtra("shopPageName", name)
                startActivity(notifyIntent)
                return
            }
            "campaign" -> {
                parameter.putString("campaign_id", id)
                parameter.putString("campaign_name", name)

                logSectionClick(event, parameter)

                notifyIntent = Intent(this, CampaignActivity::class.java)
                notifyIntent.putExtra("campaignName", id)
                startActivity(notifyIntent)
                return
            }
            "product" -> {
                parameter.putString("product_id", id)
                parameter.putString("product_name", name)

                logSectionClick(event, parameter)

                notifyIntent = Intent(this, ProductDetailActivity::class.java)
                // The product target requires a non-null id; it is also recorded as a recent
                // product.
                userSession.addRecentProduct(id!!)
                notifyIntent.putExtra("productId", id)
                notifyIntent.putExtra("previewImage", "")
                notifyIntent.putExtra("productName", "")
                notifyIntent.putExtra("productSku", "")
                notifyIntent.putExtra("description", "")
                notifyIntent.putExtra("regularPrice", "")
                startActivity(notifyIntent)
                return
            }
            else -> {
                if (!isFinishing)
                    callbacks.showUpdateRequiredDialog(this, {
                        openStoreListing()
                    })
                return
            }
        }
        startActivity(notifyIntent)
    }

    /**
     * Maps the caller's event label, lowercased, to an analytics event name, and logs nothing for
     * an unknown label. A null event throws here, and because each branch of openSectionTarget
     * calls this before starting its activity, that navigation never happens.
     */
    fun logSectionClick(event: String?, parameter: Bundle) {
        when (event!!.lowercase(Locale.getDefault())) {
            "category collection" ->
                appEventsLogger.logEvent("Home Category Collection Click Event", parameter)
            "brand list" ->
                appEventsLogger.logEvent("Home Brand Click Event", parameter)
            "home product list" ->
                appEventsLogger.logEvent("Home Product List View All Click Event", parameter)
            "home banner between product" ->
                appEventsLogger.logEvent("Banner Between Product Click Event", parameter)
            "home brand collection" ->
                appEventsLogger.logEvent("Brand Collection View All Click Event", parameter)
            "promotion slide" ->
                appEventsLogger.logEvent("Home Promotion Slide Click Event", parameter)
        }
    }

    /**
     * Works in two stages: the first when handles the types with their own screens (product,
     * shop_page, campaign, lucky_draw) and returns; the rest fall to the second when, which fills
     * a ProductListActivity intent. Every successful path logs "Home Banner Promo Click Event"
     * once, with keys chosen per type. A null type throws at either when.
     */
    fun onBannerPromoClick(it: BannerPromo, section: String) {
        val parameter = Bundle()
        parameter.putString("app_version", "7.2.8")
        parameter.putString("rgo_user_id", userSession.getStringOrEmpty("user"))

        when (it.type!!.lowercase(Locale.getDefault())) {
            "product" -> {
                // A product banner needs a non-null typeName; it is recorded as a recent product
                // before opening.
                userSession.addRecentProduct(it.typeName!!)
                parameter.putString("product_id", it.typeName)
                parameter.putString("product_name", it.name)

                appEventsLogger.logEvent("Home Banner Promo Click Event", parameter)

                val notifyIntent = Intent(this, ProductDetailActivity::class.java)
                notifyIntent.putExtra("productId", it.typeName)
                notifyIntent.putExtra("previewImage", "")
                notifyIntent.putExtra("productName", it.name)
                notifyIntent.putExtra("productSku", "")
                notifyIntent.putExtra("description", "")
                notifyIntent.putExtra("regularPrice", "")
                startActivity(notifyIntent)
                return
            }
            "shop_page" -> {
                parameter.putString("shop_page_id", it.typeName)
                parameter.putString("shop_page_name", it.name)

                appEventsLogger.logEvent("Home Banner Promo Click Event", parameter)

                val notifyIntent = Intent(this, ShopPageNewVersionActivity::class.java)
                notifyIntent.putExtra("shopName", it.typeName)
                notifyIntent.putExtra("shopPageName", it.name)
                startActivity(notifyIntent)
                return
            }
            "campaign" -> {
                parameter.putString("campaign_id", it.typeName)
                parameter.putString("campaign_name", it.name)

                appEventsLogger.logEvent("Home Banner Promo Click Event", parameter)

                val notifyIntent = Intent(this, CampaignActivity::class.java)
                notifyIntent.putExtra("campaignName", it.typeName)
                startActivity(notifyIntent)
                return
            }
            "lucky_draw" -> {
                parameter.putString("lucky_draw_id", it.typeName)
                parameter.putString("lucky_draw_name", it.name)

                appEventsLogger.logEvent("Home Banner Promo Click Event", parameter)

                val notifyIntent = Intent(this, LuckyWheelActivity::class.java)
                notifyIntent.putExtra("luckyDrawId", it.typeName)
                startActivity(notifyIntent)
                return
            }
        }


        // Here type is none of product, shop_page, campaign or lucky_draw; categoryName carries
        // the banner name for every list type.
        val notifyIntent = Intent(this, ProductListActivity::class.java)
        notifyIntent.putExtra("categoryName", it.name)
        when (it.type!!.lowercase(Locale.getDefault())) {
            "category" -> {
                notifyIntent.putExtra("categoryId", it.typeName)
                parameter.putString("category_id", it.typeName)
                parameter.putString("category_name", it.name)
            }
            "tag" -> {

                notifyIntent.putExtra("tagId", it.typeName)
                parameter.putString("tag_id", it.typeName)
                parameter.putString("tag_name", it.name)
            }
            "brand" -> {
                notifyIntent.putExtra("brandId", it.typeName)
                parameter.putString("brand_id", it.typeName)
                parameter.putString("brand_name", it.name)
            }
            "shop" -> {
                notifyIntent.putExtra("shopId", it.typeName)
                parameter.putString("shop_id", it.typeName)
                parameter.putString("shop_name", it.name)
            }
            else -> {
                if (!isFinishing)
                    callbacks.showUpdateRequiredDialog(this, {
                        openStoreListing()
                    })
                return
            }
        }

        // Logged after the branch has added its id and name keys, so the event carries the
        // target's details.
        appEventsLogger.logEvent("Home Banner Promo Click Event", parameter)

        startActivity(notifyIntent)
    }

    /**
     * Logs a category tap and opens CategoryListActivity; the id goes in as an Int extra, whereas
     * the other navigation methods here pass ids as strings.
     */
    fun openCategory(categoryId: Int) {
        val parameter = Bundle()
        parameter.putString("app_version", "7.2.8")
        parameter.putString("rgo_user_id", userSession.getStringOrEmpty("user"))
        parameter.putString("category_id", categoryId.toString())

        appEventsLogger.logEvent("Home Category Click Event", parameter)

        val notifyIntent = Intent(this, CategoryListActivity::class.java)
        notifyIntent.putExtra("categoryId", categoryId)
        startActivity(notifyIntent)
    }

    /**
     * Assumes the view's first child is a BottomNavigationMenuView and that the child at
     * itemPosition is a BottomNavigationItemView; either cast throws otherwise. A child count of 3
     * is taken to mean that showBadge appended a badge, which is then removed at index 2.
     */
    fun removeBadgeView(view: BottomNavigationView, itemPosition: Int) {
        val bottomNavigationMenuView = view.getChildAt(0) as BottomNavigationMenuView
        val v = bottomNavigationMenuView.getChildAt(itemPosition)
        val itemView = v as BottomNavigationItemView
        if (itemView.childCount == 3) itemView.removeViewAt(2)
    }

    /**
     * Inflates R.layout.notification_badge into the item view with attachToRoot true, so it
     * becomes the item's last child and inflate returns the item view itself. The badge text view
     * is then found inside the item, stored in cartBadge and given value.
     */
    fun showBadge(
        context: Context,
        bottomNavigationView: BottomNavigationView,
        itemPosition: Int,
        value: String
    ) {
        val bottomNavigationMenuView =
            bottomNavigationView.getChildAt(0) as BottomNavigationMenuView
        val v = bottomNavigationMenuView.getChildAt(itemPosition)
        val itemView = v as BottomNavigationItemView
        val badge =
            LayoutInflater.from(context).inflate(R.layout.notification_badge, itemView, true)

        val text = badge.findViewById<TextView>(R.id.tv_notification_badge)
        cartBadge = text
        text.text = value
    }


    /**
     * Assigned in onCreate; onResume and onFinished dereference it with !!, so they depend on
     * onCreate having run first.
     */
    private var bottomNavigationView: BottomNavigationView? = null

    /**
     * Recomputed from scratch on each updateMessageBadge call.
     */
    private var unreadMessageCount = 0

    /**
     * Order matters: the layout is set before any findViewCached call, the update listener is
     * registered before the first status can arrive, and the navigation listener is set before the
     * home item is selected. It then requests the version check, messages and cart count and sets
     * login visibility.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        setContentView(R.layout.activity_home)
        Timber.tag("LIFECYCLE :: ").d("ONCREATE")

        (findViewCached(R.id.search_bar) as MMTextView).setCompoundDrawablesWithIntrinsicBounds(
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) VectorDrawableCompat.create(
                resources,
                R.drawable.ic_search,
                theme
            ) else resources.getDrawable(R.drawable.ic_search, theme),

            null,
            null,
            null
        )

        val parameter = Bundle()
        parameter.putString("app_version", "7.2.8")
        parameter.putString("rgo_user_id", userSession.getStringOrEmpty("user"))

        appEventsLogger.logEvent("Home Page Activity", parameter)

        // The success listener is attached to the info task and runs on the main thread;
        // registerListener routes install progress for this manager to onStateUpdate until one of
        // the unregister calls.
        appUpdateManager = AppUpdateManagerFactory.create(this)!!
        appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener(
            TaskExecutors.MAIN_THREAD,
            AppUpdateSuccessListener<AppUpdateInfo>(this)
        )
        appUpdateManager.registerListener(
            this
        )
        appUpdateInfoTask.addOnFailureListener(
            TaskExecutors.MAIN_THREAD,
            AppUpdateFailureListener
        )


        setSupportActionBar(findViewCached(R.id.toolbar) as Toolbar)
        presenter.checkVersion()
        // Loaded from assets on each create; it is used only when Unicode mode is on and the
        // language is "en".
        val typeface: Typeface = Typeface.createFromAsset(this.assets, "fonts/sintony_regular.ttf")

        if (AppUtils.isUnicodeEnabled()) {
            // "language" defaults to "mm"; any value other than "en" gives the login and search
            // views unicodeTypeface.
            if (userSession.getStringPrefWithDefault("language", "mm") == "en") {
                (findViewCached(R.id.login) as TextView).typeface = typeface
                (findViewCached(R.id.search_bar) as TextView).typeface = typeface
            } else {
                (findViewCached(R.id.login) as TextView).typeface = unicodeTypeface
                (findViewCached(R.id.search_bar) as TextView).typeface = unicodeTypeface
            }
        }

        bottomNavigationView = findViewById(R.id.navigation)
        // Tab selections go to HomePageFragmentReplaceHelper, which is built with this activity.
        bottomNavigationView!!.setOnNavigationItemSelectedListener(HomePageFragmentReplaceHelper(this))
        // Setting selectedItemId runs the selection listener for the home item, so the listener
        // must already be registered at this point.
        bottomNavigationView!!.selectedItemId = R.id.action_home

        // Keeps the soft keyboard hidden when the screen opens; the search bar opens
        // SearchActivity instead of taking input here.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        (findViewCached(R.id.search_bar) as MMTextView).setOnClickListener {
            val intent = Intent(this, SearchActivity::class.java)
            startActivity(intent)
        }



        presenter.getMessages(initialTab)


        presenter.getCartCount()


        updateLoginVisibility()



        (findViewCached(R.id.llLogin) as LinearLayout).setOnClickListener {
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
        }

    }

    /**
     * Filled in onCreateOptionsMenu and null until the menu exists, which is why onResume checks
     * tvMenuMessageCount before it refreshes the badge.
     */
    private var tvMenuMessageCount: TextView? = null
    private var ivMenuMessage: ImageView? = null
    private lateinit var menuMessage: Menu

    /**
     * The message item uses a custom action view whose taps do not reach onOptionsItemSelected, so
     * the click listener calls goToMessage itself. actionView must be present in R.menu.menu_home
     * for the lookups below to succeed.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        menuMessage = menu!!
        val messageItem = menuMessage.findItem(R.id.view_type_message)
        var actionView = messageItem.actionView
        tvMenuMessageCount = actionView.findViewById(R.id.tvMenuMessageCount) as TextView
        ivMenuMessage = actionView.findViewById(R.id.ivMenuMessage) as ImageView

        updateMessageBadge()

        actionView.setOnClickListener {
            goToMessage()
        }
        return super.onCreateOptionsMenu(menu)
    }

    private fun goToMessage() {
        val parameter = Bundle()
        parameter.putString("app_version", "7.2.8")
        parameter.putString("rgo_user_id", userSession.getStringOrEmpty("user"))

        appEventsLogger.logEvent("Home Message Click Event", parameter)

        startActivity(Intent(this, MessageActivity::class.java))
    }

    /**
     * Handles the message item when it is selected through the menu path; it does the same logging
     * and navigation as goToMessage.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.view_type_message) {
            val parameter = Bundle()
            parameter.putString("app_version", "7.2.8")
            parameter.putString("rgo_user_id", userSession.getStringOrEmpty("user"))

            appEventsLogger.logEvent("Home Message Click Event", parameter)

            startActivity(Intent(this, MessageActivity::class.java))
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Unread count is messages.size minus every message marked viewed, either by the server or
     * because its id appears in the comma-split "view message" preference, matched exactly. For
     * example, 5 messages with the preference "3,7" and ids 3 and 7 present give 3, so the badge
     * shows "3" and bounces. tvMenuMessageCount must be set, so this runs only after the menu
     * exists.
     */
    fun updateMessageBadge() {
        unreadMessageCount = messages.size

        val s = userSession.getStringOrEmpty("view message")

        for (i in messages) {
            if (s.split(",").contains(i.id.toString())) {
                i.viewMessage = true
            }
            if (i.viewMessage == true) {
                unreadMessageCount--
            }
        }


        if (unreadMessageCount > 0) {
            // After 4000 ms, the icon and the count each bounce for 1000 ms, repeated 10 times;
            // isFinishing is checked when the runnable runs, not when it is posted.
            Handler().postDelayed({
                if (!isFinishing) {
                    YoYo.with(Techniques.Bounce)
                        .duration(1000)
                        .repeat(10)
                        .playOn(ivMenuMessage)
                    YoYo.with(Techniques.Bounce)
                        .duration(1000)
                        .repeat(10)
                        .playOn(tvMenuMessageCount)
                }
            }, 4000)
            tvMenuMessageCount!!.visibility = View.VISIBLE
            tvMenuMessageCount!!.text = unreadMessageCount.toString()
        } else {
            tvMenuMessageCount!!.visibility = View.GONE
        }


    }

    override fun onRestart() {
        super.onRestart()
        Timber.tag("LIFECYCLE :: ").d("ONRESTART")

    }

    override fun onStart() {
        super.onStart()
        Timber.tag("LIFECYCLE :: ").d("ONSTART")
    }

    /**
     * Clears the Fresco and Glide memory caches, ignoring any exception, then unregisters the
     * update listener and calls clearAppState before super.onDestroy.
     */
    override fun onDestroy() {
        Timber.tag("LIFECYCLE :: ").d("ONDESTROY")

        try {
            Fresco.getImagePipeline().clearMemoryCaches()
            Glide.get(this).clearMemory()
        } catch (ignored: Exception) {
        }

        // appUpdateManager must have been assigned in onCreate for this call to work.
        appUpdateManager.unregisterListener(this)
        clearAppState()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // The Fresco memory cache is cleared on every pause, so images reload from disk or network
        // on return.
        Fresco.getImagePipeline().clearMemoryCaches()

        Timber.tag("LIFECYCLE :: ").d("ONPAUSE")
    }


    /**
     * Re-checks itemId in the navigation bar, refreshes the message badge once the menu exists,
     * and checks for updates again through UpdateCheck. It shows the top-up tab only when
     * "user_type" is exactly "2", then refreshes the cart badge and login visibility.
     */
    override fun onResume() {
        super.onResume()
        Timber.tag("LIFECYCLE :: ").d("ONRESUME")
        // findItem returns null when itemId is not in the navigation menu, and setting isChecked
        // on it would then throw.
        val menuItem = bottomNavigationView!!.menu.findItem(itemId)

        menuItem.isChecked = true

        if (tvMenuMessageCount != null) updateMessageBadge()

        appUpdateManager.appUpdateInfo.addOnSuccessListener(
            TaskExecutors.MAIN_THREAD,
            UpdateCheck(this)
        )
        val invoiceTab = bottomNavigationView!!.menu.findItem(R.id.action_top_up)
        invoiceTab.isVisible =
            userSession.getStringOrEmpty("user_type").isNotEmpty() && userSession.getStringOrEmpty(
                "user_type"
            ) == "2"

        onFinished()
        updateLoginVisibility()


    }

    fun showHomeMessageDialogDelayed() {
        // Runs only after showMessage built a popup and while no version dialog holds the gate.
        // canShowDialog is tested again inside the runnable, because a version dialog may open
        // during the 4000 ms wait; any failure while showing is swallowed.
        if (isDialogShowing && canShowDialog) {
            val handler = Handler()
            handler.postDelayed({
                if (!isFinishing && canShowDialog)
                    try {
                        dialog!!.show()
                        showHomeMessage!!.startScroll()
                    } catch (e: Exception) {

                    }
            }, 4000)
        }
    }

    /**
     * Nested rather than inner, so it holds the activity explicitly. On each successful
     * update-info query, an install status of 11 opens the install dialog, with
     * ActivityInvokeLambda built from this listener, unless the activity is finishing.
     */
    class UpdateCheck(val activity: HomePageActivity) : OnSuccessListener<AppUpdateInfo> {
        override fun onSuccess(result: AppUpdateInfo) {
            if (result.installStatus() == 11) {
                if (!activity.isFinishing)
                    activity.callbacks.showInstallUpdateDialog(activity,
                        ActivityInvokeLambda(this)
                    )
            }
        }
    }

    /**
     * The exit dialog's confirm runs the activity's own back handling after showing the cart
     * reminder.
     */
    fun superOnBackPressed() {
        // Calls the inherited back handling directly, skipping the exit dialog that this class's
        // onBackPressed shows.
        super.onBackPressed()
    }

    /**
     * Created on the first findViewCached call; a stored null is looked up again on the next call
     * instead of being returned as a hit.
     */
    var viewCache: HashMap<Int, View?>? = null
    /**
     * Starts as a new HomeFragment instance.
     */
    var currentFragment: Fragment = HomeFragment()
    /**
     * Last badge text view inflated by showBadge; each call replaces it.
     */
    var cartBadge: TextView? = null

    /**
     * Back never leaves directly: it opens a translated confirm dialog whose positive action goes
     * to LogoutDialogListener with this activity and whose negative action goes to
     * DismissDialogListener. Both content and buttons use unicodeTypeface when Unicode mode is on.
     */
    override fun onBackPressed() {
        val builder = MaterialDialog.Builder(this)
        builder.content(AppUtils.translate(getString(R.string.exit_title)))
        builder.positiveText(
            AppUtils.translate(getString(R.string.exit_ok)))
        builder.negativeText(
            AppUtils.translate(getString(R.string.exit_cancel)))
        builder.contentLineSpacing(0.7f)
        builder.contentColorRes(R.color.black)
        builder.positiveColorRes(R.color.colorAccent)
        builder.negativeColorRes(R.color.black)
        builder.onPositive(LogoutDialogListener(this))
        builder.onNegative(DismissDialogListener)
        if (AppUtils.isUnicodeEnabled()) {
            builder.typeface(
                unicodeTypeface,
                unicodeTypeface)
        }
        builder.build(
        ).show()
    }

    fun updateLoginVisibility() {
        // The login link is hidden whenever "api_token" is non-empty and shown when it is empty.
        if (userSession.getStringOrEmpty("api_token").isNotEmpty()) {
            (findViewCached(R.id.login) as MMTextView).visibility = View.GONE
        } else {
            (findViewCached(R.id.login) as MMTextView).visibility = View.VISIBLE
        }
    }

    /**
     * Returns views by id from a per-activity map. For example, the first call for R.id.login runs
     * findViewById and stores the result, and later calls return the stored view, so a view
     * replaced after caching would be returned stale.
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }


    override fun onStop() {
        super.onStop()
        Timber.tag("LIFECYCLE :: ").d("ONSTOP")
    }

    override fun onTrimMemory(level: Int) {
        // Only delegates; this class adds no handling of its own for trim levels.
        super.onTrimMemory(level)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 5 is handled. Any result other than RESULT_OK is logged after
        // unregistering the install listener.
        if (requestCode == 5) {
            if (resultCode != RESULT_OK) {
                appUpdateManager.unregisterListener(this)
                Timber.tag("ISPROCESSING")
                    .d("Update flow failed! Result code: $resultCode")
            }
        }
    }

    override fun onStateUpdate(state: InstallState) {
        val installState = state

        when (installState.installStatus()) {

            // These install states are ignored. Unlisted states are logged with the package name.
            2, 3, 4 -> {
                // no action for these install states
            }
            // Status 11 unregisters the install listener and then offers a restart, unless the activity is
            // finishing.
            11 -> {
                appUpdateManager.unregisterListener(this)
                if (!isFinishing)
                    // showRestartUpdateDialog is the extension at the end of this file that
                    // forwards to showInstallUpdateDialog, here given InstallDownloadedAction
                    // built with this activity.
                    callbacks.showRestartUpdateDialog(this, InstallDownloadedAction(this))
            }
            else -> {
                Timber.tag("ISPROCESSING").d(installState.packageName())
            }
        }
    }


}

// Names this screen calls, served by the members that carry them.
private fun AppUtils.isUnicodeEnabled() = isUnicode()
/**
 * networkChecker reads the base activity's tracker.
 */
private val BaseActivity.networkChecker get() = tracker
/**
 * gridTypeName is the grid model's name, used both as the list title and as the shop page name.
 */
private val CampaignGridNewModel.gridTypeName get() = name
/**
 * versionInfo reads the model's app property, so showVersion's data!!.versionInfo!! chain goes
 * through app.
 */
private val VersionModel1.versionInfo get() = app
/**
 * latestVersion reads finalVersion, so the value showVersion compares as the latest build comes
 * from finalVersion.
 */
private val VersionModel.latestVersion get() = finalVersion
/**
 * The restart prompt and the install prompt are the same AppDialogs dialog, each given its own
 * callback.
 */
private fun AppDialogs.showRestartUpdateDialog(context: Context, callback: () -> Unit) = showInstallUpdateDialog(context, callback)
/**
 * Top-level and without a receiver; onDestroy uses it to run forceGc.
 */
private fun clearAppState() = forceGc()
