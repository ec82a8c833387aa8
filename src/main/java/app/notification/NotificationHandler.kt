/*
 * Turns each push that OneSignal delivers to this handler into a system notification whose tap
 * opens a screen chosen by the payload's type. notificationReceived copies the payload's
 * additional data into fields, passes them to showNotification, and then logs a received event
 * through the Facebook app events logger. showNotification builds the tap Intent and logs a click
 * event for that type, downloads the image if there is one, makes sure the channel exists on
 * Android O and later, and posts the notification under the given id. The builder, manager, intent
 * and text fields are overwritten on every call, so they only hold the latest notification.
 */
package app.notification

import android.annotation.SuppressLint
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html

import androidx.core.app.NotificationCompat

import com.facebook.appevents.AppEventsLogger
import com.gardemex.app.R
import com.gardemex.app.view.bundleproductdetail.BundleProductDetailActivity
import com.gardemex.app.view.campaign.CampaignActivity
import com.gardemex.app.view.message.MessageDetailActivity
import com.gardemex.app.view.productdetail.ProductDetailActivity
import com.gardemex.app.view.productlist.ProductListActivity
import com.gardemex.app.view.shoppagenew.ShopPageNewVersionActivity

import app.ui.dialog.AppPrefs
import app.util.Translator

import com.onesignal.OSNotification
import com.onesignal.OneSignal

import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONObject

/**
 * Implements OneSignal's received-notification callback; the Application serves as the context for
 * intents, preferences, the logger and the notification service.
 */
class NotificationHandler(private var application: Application) : OneSignal.NotificationReceivedHandler {

    /**
     * Created on first access, so preferences are only opened once a notification arrives; every
     * logged event reads key "user" from it for rgo_user_id.
     */
    val userPrefs: AppPrefs by lazy { AppPrefs(application) }

    /**
     * Created lazily like userPrefs and shared by the received event and every per-type click
     * event.
     */
    val appEventsLogger: AppEventsLogger by lazy { AppEventsLogger.newLogger(application) }
    /**
     * The three lateinit fields are assigned inside showNotification before they are read there;
     * nothing reads them outside that method.
     */
    private lateinit var notificationManager: NotificationManager
    private lateinit var notificationBuilder: NotificationCompat.Builder
    private lateinit var clickIntent: Intent
    private var defaultSoundUri: Uri? = null
    /**
     * These payload fields are overwritten by each notificationReceived call, so they hold only
     * the most recent push.
     */
    private var notificationId: String = ""
    private var type: String = ""
    private var data: String = ""
    private var message: String = ""
    private var imageUrl: String = ""
    private var title: String = ""
    /**
     * Replaced only when the payload carries an id; id-less pushes pass 0 directly and leave
     * pushId at its previous value.
     */
    private var pushId: Int = 1
    private var messageText: String = ""
    private var titleText: String = ""
    /**
     * Used on Android O and later as the channel importance; HIGH lets the notification make sound
     * and appear as a heads-up.
     */
    private var channelImportance = NotificationManager.IMPORTANCE_HIGH

    override fun notificationReceived(notification: OSNotification?) {
        // A missing additionalData becomes an empty object, so every optString below falls back to
        // "", and the resulting empty type means showNotification posts nothing.
        val data: JSONObject = notification!!.payload.additionalData ?: JSONObject()
        notificationId = data.optString("id", "")
        type = data.optString("type", "")
        // The qualified this is needed because the local val data shadows the field of the same
        // name.
        this@NotificationHandler.data = data.optString("data", "")
        this.message = data.optString("text", "")
        this.imageUrl = data.optString("image_url", "")
        this.title = data.optString("title", "")
        if (notificationId.isNotEmpty()) {
            // toInt() needs decimal text within Int range; an id of "42" becomes notification id
            // and request code 42.
            this.pushId = notificationId.toInt()
            showNotification(this.pushId, type, this@NotificationHandler.data, this.message, this.imageUrl, this.title)
        } else {
            // Every id-less push uses id 0, so a second one replaces the first in the shade and,
            // through FLAG_UPDATE_CURRENT, the first PendingIntent's extras as well.
            showNotification(0, type, this@NotificationHandler.data, this.message, this.imageUrl, this.title)
        }
        // This event is logged after the notification has been built, even when an empty type
        // meant nothing was posted.
        val parameters = Bundle()
        parameters.putString("app_version", "7.2.8")
        parameters.putString("rgo_user_id", userPrefs.getStringOrEmpty("user"))
        appEventsLogger.logEvent("Notification Received Event", parameters)

    }

    /**
     * The raw title, message and data go into intents and events, while the translated titleText
     * and messageText are what gets displayed; the lint suppression covers the SDK_INT check
     * below.
     */
    @SuppressLint("ObsoleteSdkInt")
    fun showNotification(id: Int, type: String, data: String, message: String, imageUrl: String, title: String
    ) {
        // titleText and messageText are fields, so they are cleared on every call.
        titleText = ""
        messageText = ""
        // Translation runs only for non-empty input, so an empty title or message stays "" on
        // screen.
        if (!title.isEmpty()) {
            titleText = Translator.translate(title)
        }
        if (!message.isEmpty()) {
            messageText = Translator.translate(message)
        }

        // With an empty type no intent is built and no notification is posted; only the caller's
        // received event records the push.
        if (type.isNotEmpty()) {
            // Only the msg, coupon and fallback branches, which all open MessageDetailActivity,
            // fill this bundle.
            val bundle = Bundle()
            when (type) {
                "msg" -> {
                    bundle.putString("title", title)
                    bundle.putString("body", message)
                    bundle.putString("detail_image_url", imageUrl)
                    bundle.putString("type", "msg")
                    // For plain messages the data extra is always blank, whatever the payload
                    // carried.
                    bundle.putString("data", "")

                    clickIntent = Intent(application, MessageDetailActivity::class.java)
                    clickIntent.putExtras(bundle)
                    // SINGLE_TOP reuses the activity if it is already on top instead of stacking a
                    // copy; NEW_TASK is added because the intent starts from the application
                    // context rather than an activity.
                    clickIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                    val bundle1 = Bundle()
                    bundle1.putString("app_version", "7.2.8")
                    bundle1.putString("rgo_user_id", userPrefs.getStringOrEmpty("user"))
                    bundle1.putString("message_title", title)
                    // This click event is logged while the notification is being built, before any
                    // tap happens; every branch below does the same.
                    appEventsLogger.logEvent("Notification Click Event", bundle1)
                }

                "product" -> try {
                    clickIntent = Intent(application, ProductDetailActivity::class.java)
                    // The product id is passed through as the raw data string; the other product
                    // extras are blank, so the detail screen gets only the id.
                    clickIntent.putExtra("productId", data)
                    clickIntent.putExtra("productName", "")
                    clickIntent.putExtra("productSku", "")
                    clickIntent.putExtra("description", "")
                    clickIntent.putExtra("regularPrice", "")
                    clickIntent.putExtra("previewImage", "")
                    clickIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                    val bundle1 = Bundle()
                    bundle1.putString("app_version", "7.2.8")
                    bundle1.putString("rgo_user_id", userPrefs.getStringOrEmpty("user"))
                    bundle1.putString("product_id", data)
                    bundle1.putString("product_name", "")
                    appEventsLogger.logEvent("Notification Click Event", bundle1)

                } catch (e: Exception) {
                }
                "bundle" -> try {
                    clickIntent =
                            Intent(application, BundleProductDetailActivity::class.java)
                    // The bundle id must parse as Int, e.g. data "15" becomes extra bundleId 15;
                    // the event below logs the same value as text.
                    clickIntent.putExtra("bundleId", data.toInt())
                    clickIntent.putExtra("bundleName", title)
                    clickIntent.putExtra("bundleUrl", imageUrl)
                    clickIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val bundle1 = Bundle()
                    bundle1.putString("app_version", "7.2.8")
                    bundle1.putString("rgo_user_id", userPrefs.getStringOrEmpty("user"))
                    bundle1.putString("bundle_id", data)
                    bundle1.putString("bundle_name", "")
                    appEventsLogger.logEvent("Notification Click Event", bundle1)
                } catch (e: Exception) {
                }
                "coupon" -> {
                    bundle.putString("title", title)
                    bundle.putString("body", message)
                    bundle.putString("detail_image_url", imageUrl)
                    bundle.putString("type", "coupon")
                    // For coupons, data carries the coupon name, which also goes into the event as
                    // coupon_name.
                    bundle.putString("data", data)
                    clickIntent = Intent(application, MessageDetailActivity::class.java)
                    clickIntent.putExtras(bundle)
                    clickIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val bundle1 = Bundle()
                    bundle1.putString("app_version", "7.2.8")
                    bundle1.putString("rgo_user_id", userPrefs.getStringOrEmpty("user"))
                    bundle1.putString("coupon_name", data)
                    appEventsLogger.logEvent(
                        "Notification Click Event",
                        bundle1,
                    )
                }
                "category" -> {
                    // The category, shop, tag and type branches all open ProductListActivity with
                    // the title as categoryName and differ only in which id extra carries data.
                    clickIntent = Intent(application, ProductListActivity::class.java)
                    clickIntent.putExtra("categoryName", title)
                    clickIntent.putExtra("categoryId", data)
                    clickIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val bundle1 = Bundle()
                    bundle1.putString("app_version", "7.2.8")
                    bundle1.putString("rgo_user_id", userPrefs.getStringOrEmpty("user"))
                    bundle1.putString("category_id", data)
                    bundle1.putString("category_name", "")
                    appEventsLogger.logEvent("Notification Click Event", bundle1)
                }
                "shop" -> {
                    clickIntent = Intent(application, ProductListActivity::class.java)
                    clickIntent.putExtra("categoryName", title)
                    clickIntent.putExtra("shopId", data)
                    clickIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val bundle1 = Bundle()
                    bundle1.putString("app_version", "7.2.8")
                    bundle1.putString("rgo_user_id", userPrefs.getStringOrEmpty("user"))
                    bundle1.putString("shop_id", data)
                    bundle1.putString("shop_name", "")
                    appEventsLogger.logEvent("Notification Click Event", bundle1)
                }
                "tag" -> {
                    clickIntent = Intent(application, ProductListActivity::class.java)
                    clickIntent.putExtra("categoryName", title)
                    clickIntent.putExtra("tagId", data)
                    clickIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val bundle1 = Bundle()
                    bundle1.putString("app_version", "7.2.8")
                    bundle1.putString("rgo_user_id", userPrefs.getStringOrEmpty("user"))
                    bundle1.putString("tag_id", data)
                    bundle1.putString("tag_name", "")
                    appEventsLogger.logEvent("Notification Click Event", bundle1)
                }
                "type" -> {
                    // Type pushes are logged under promotion_id and promotion_name.
                    clickIntent = Intent(application, ProductListActivity::class.java)
                    clickIntent.putExtra("categoryName", title)
                    clickIntent.putExtra("typeId", data)
                    clickIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val bundle1 = Bundle()
                    bundle1.putString("app_version", "7.2.8")
                    bundle1.putString("rgo_user_id", userPrefs.getStringOrEmpty("user"))
                    bundle1.putString("promotion_id", data)
                    bundle1.putString("promotion_name", "")
                    appEventsLogger.logEvent("Notification Click Event", bundle1)
                }
                "campaign" -> {
                    clickIntent = Intent(application, CampaignActivity::class.java)
                    // The data string serves as both the campaignName extra and the campaign_id
                    // event field.
                    clickIntent.putExtra("campaignName", data)
                    clickIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val bundle1 = Bundle()
                    bundle1.putString("app_version", "7.2.8")
                    bundle1.putString("rgo_user_id", userPrefs.getStringOrEmpty("user"))
                    bundle1.putString("campaign_id", data)
                    bundle1.putString("campaign_name", "")
                    appEventsLogger.logEvent("Notification Click Event", bundle1)
                }
                "shop_page" -> {
                    clickIntent = Intent(application, ShopPageNewVersionActivity::class.java)
                    // The data string is the shopName extra and is logged as both the shop page id
                    // and the shop page name.
                    clickIntent.putExtra("shopName", data)
                    clickIntent.putExtra("shopPageName", "")
                    clickIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val bundle1 = Bundle()
                    bundle1.putString("app_version", "7.2.8")
                    bundle1.putString("rgo_user_id", userPrefs.getStringOrEmpty("user"))
                    bundle1.putString("shop_page_id", data)
                    bundle1.putString("shop_page_name", data)
                    appEventsLogger.logEvent("Notification Click Event", bundle1)
                }
                else -> {
                    // Any unrecognised type falls back to the message detail screen, tagged
                    // "message" and keeping the payload data.
                    bundle.putString("title", title)
                    bundle.putString("body", message)
                    bundle.putString("detail_image_url", imageUrl)
                    bundle.putString("type", "message")
                    bundle.putString("data", data)
                    clickIntent = Intent(application, MessageDetailActivity::class.java)
                    clickIntent.putExtras(bundle)
                    clickIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val bundle1 = Bundle()
                    bundle1.putString("app_version", "7.2.8")
                    bundle1.putString("rgo_user_id", userPrefs.getStringOrEmpty("user"))
                    bundle1.putString("message_title", title)
                    appEventsLogger.logEvent("Notification Click Event", bundle1)
                }
            }
            // Below Android O the builder applies this default notification tone; from O on, the
            // channel's settings decide the sound.
            defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            /*with image*/
            if (imageUrl.isNotEmpty()) {
                // Stays null if the URL, connection or decoding fails, and the notification is
                // still posted with no large icon or picture.
                var bmp: Bitmap? = null
                try {
                    // The download runs on the calling thread, so the post waits until the image
                    // has loaded or failed; use closes the stream before disconnecting.
                    val url = URL(imageUrl)
                    val connection = url.openConnection() as HttpURLConnection
                    connection.doInput = true
                    connection.connect()
                    val input: InputStream = connection.getInputStream()
                    bmp = input.use { BitmapFactory.decodeStream(it) }
                    connection.disconnect()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The channel id must match the NotificationChannel created below for Android O
                // and later.
                notificationBuilder = NotificationCompat.Builder(application, "10001")
                // The request code is the notification id, so distinct ids keep separate
                // PendingIntents; ONE_SHOT lets each be sent once, and UPDATE_CURRENT refreshes
                // the extras of a matching one.
                val pendingIntent = PendingIntent.getActivity(application, id, clickIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
                // The same bitmap serves as the collapsed thumbnail and the expanded big picture.
                notificationBuilder.setLargeIcon(bmp)
                val bigPicStyle: NotificationCompat.BigPictureStyle = NotificationCompat.BigPictureStyle()
                bigPicStyle.bigPicture(bmp)
                notificationBuilder.setStyle(bigPicStyle)
                // Auto-cancel removes the notification from the shade when it is tapped.
                notificationBuilder.setAutoCancel(true)
                notificationBuilder.setSound(defaultSoundUri)
                notificationBuilder.setContentTitle(titleText)
                notificationBuilder.setWhen(System.currentTimeMillis())
                // fromHtml renders any markup in the translated message instead of showing the
                // tags as text.
                notificationBuilder.setContentText(Html.fromHtml(messageText))
                notificationBuilder.setContentIntent(pendingIntent)
                notificationManager =
                    application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                /*Build notification for Oreo*/
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val importance = channelImportance
                    val mChannel = NotificationChannel("10001", "examplestore", importance)
                    mChannel.enableLights(true)
                    mChannel.lightColor = Color.RED
                    mChannel.enableVibration(true)
                    notificationBuilder.setChannelId("10001")
                    notificationManager.createNotificationChannel(mChannel)

                }
                // Posting with an id already in the shade replaces that notification rather than
                // adding a new one.
                notificationManager.notify(id, notificationBuilder.build())
            }
            /*without image*/
            if (imageUrl.isEmpty()) {
                // Same build as the image branch but without a large icon or BigPictureStyle, so
                // only the title and text appear.
                notificationBuilder = NotificationCompat.Builder(application, "10001")
                val pendingIntent = PendingIntent.getActivity(application, id, clickIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
                notificationBuilder.setAutoCancel(true)
                notificationBuilder.setSound(defaultSoundUri)
                notificationBuilder.setContentTitle(titleText)
                notificationBuilder.setWhen(System.currentTimeMillis())
                notificationBuilder.setContentText(Html.fromHtml(messageText))
                notificationBuilder.setContentIntent(pendingIntent)
                notificationManager =
                    application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Channel setup repeats the image branch so that either path creates channel
                // "10001" before the first post.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val importance = channelImportance
                    val mChannel = NotificationChannel("10001", "examplestore", importance)
                    mChannel.enableLights(true)
                    mChannel.lightColor = Color.RED
                    mChannel.enableVibration(true)
                    notificationBuilder.setChannelId("10001")
                    notificationManager.createNotificationChannel(mChannel)
                }
                // Uses the same id rule as the image branch: id 0 for every push without an id,
                // otherwise the parsed payload id.
                notificationManager.notify(id, notificationBuilder.build())

            }
        }
    }
}
