/*
 * Posts a cart reminder notification when the stored cartCount is positive. Tapping the
 * notification opens CartActivity, and dismissing it broadcasts to CartNotificationCancelReceiver,
 * which queues later runs of this worker. The fields hold per-run values that doWork fills in
 * before building the notification. On Android O and above, the channel is created before notify
 * so the notification has a channel to post to. doWork reports success in both branches, so
 * WorkManager does not retry it.
 */
package com.gardemex.app.utlis.background

import timber.log.Timber
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.Html
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.ui.dialog.AppPrefs
import app.util.toZawgyi
import com.gardemex.app.R
import com.gardemex.app.view.cart.CartActivity
import kotlin.Lazy

class CartRemindWorker(private val appContext: Context,
    workerParams: WorkerParameters) : Worker(appContext, workerParams) {
  /**
   * Used as the notification id and as the request code of both PendingIntents. Each new reminder
   * therefore replaces the previous notification instead of adding another.
   */
  var notificationId = 5
  private var notificationBody: String = ""
  private var title: String = ""
  /**
   * Passed as the channel importance; 4 is the value of NotificationManager.IMPORTANCE_HIGH.
   */
  private var channelImportance = 4
  private lateinit var mBuilder: NotificationCompat.Builder
  private val prefsLazy: Lazy<AppPrefs> = lazy { AppPrefs(appContext) }
  private lateinit var mNotificationManager: NotificationManager

  override fun doWork(): Result {
    // A cart count of zero or less posts nothing and only logs.
    if (prefsLazy.value.getIntPref("cartCount") > 0) {
      val resultIntent = Intent(appContext, CartActivity::class.java)
      // REORDER_TO_FRONT brings an existing CartActivity forward. NEW_TASK is needed to start an
      // activity from a non-activity context such as a worker.
      resultIntent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
      resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      title = "Storefront"
      // The same string resource is shown as-is when the unicode preference is set; otherwise it
      // is passed through toZawgyi.
      notificationBody =
          if (prefsLazy.value.getBooleanPref("unicode")) appContext.getString(R.string.cart_noti_body) else
              appContext.getString(R.string.cart_noti_body).toZawgyi()
      // Channel id "10001" must match the channel created below for Oreo and later.
      mBuilder = NotificationCompat.Builder(appContext, "10001")
      // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
      val contentIntent = PendingIntent.getActivity(appContext, notificationId,
          resultIntent, PendingIntent.FLAG_ONE_SHOT)
      mBuilder.setSmallIcon(R.mipmap.ic_launcher)
      mBuilder.setAutoCancel(true)
      mBuilder.setContentTitle(title)
      mBuilder.setWhen(System.currentTimeMillis())
      // Html.fromHtml lets the string resource carry markup.
      mBuilder.setContentText(Html.fromHtml(notificationBody))
      mBuilder.setContentIntent(contentIntent)
      // Dismissing the reminder spaces the next ones out.
      mBuilder.setDeleteIntent(PendingIntent.getBroadcast(appContext, notificationId,
          Intent(appContext, CartNotificationCancelReceiver::class.java), PendingIntent.FLAG_ONE_SHOT))
      mNotificationManager = appContext.getSystemService(
          Context.NOTIFICATION_SERVICE) as NotificationManager
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        //If on Oreo then notification required a notification channel.
        val notificationChannel = NotificationChannel("10001", "Storefront",
            channelImportance)
        notificationChannel.enableLights(true)
        notificationChannel.lightColor = Color.RED
        notificationChannel.enableVibration(true)
        mBuilder.setChannelId("10001")
        mNotificationManager.createNotificationChannel(notificationChannel)
      }
      mNotificationManager.notify(notificationId, mBuilder.build())
    } else {
      Timber.tag("TIMESTAMP :: ")
          .d("FUCK NO GG")
    }
    // The worker schedules no follow-up run itself; later reminders come from the cancel receiver.
    return Result.success()
  }
}
