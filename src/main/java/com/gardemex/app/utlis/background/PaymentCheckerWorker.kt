/*
 * Background job that asks the server for the status of one payment transaction and shows a local
 * notification with the result. doWork reads transactionId from the input data, picks one of three
 * callback endpoints by paymentMethod and subscribes with PaymentCheckerSuccessCallback and
 * PaymentCheckerErrorCallback. Those callbacks write htmlMessage and orderStatus back onto this
 * worker, and the success callback calls sendNotification. sendNotification translates the text,
 * logs an analytics event, then builds and posts a notification on channel 10001 that opens
 * MyOrderActivity. doWork finally maps orderStatus to Success or Failure.
 */
package com.gardemex.app.utlis.background

import app.util.Translator

import androidx.core.app.NotificationCompat
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.facebook.appevents.AppEventsLogger
import com.gardemex.app.R
import com.gardemex.app.view.myorder.MyOrderActivity
import app.api.ServiceApi
import app.ui.dialog.AppPrefs

class PaymentCheckerWorker(private val context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    /**
     * These four lateinit fields are assigned on each sendNotification call; reading any of them
     * before the first call throws.
     */
    lateinit var mNotificationManager: NotificationManager
    lateinit var mBuilder: NotificationCompat.Builder
    lateinit var intent: Intent
    lateinit var defaultSoundUri: Uri

    /**
     * These are Lazy holders, so the API client, preferences and logger are only built the first
     * time .value is read.
     */
    val repository = lazy { ServiceApi(context,false) }
    val preferenceHelper = lazy { AppPrefs(context) }
    val eventsLogger = lazy { AppEventsLogger.newLogger(context) }
    var htmlMessage: String = ""
    var title: String = ""
    var paymentMethod: String = ""
    var transactionId: String = ""
    var channelImportance = NotificationManager.IMPORTANCE_HIGH
    /**
     * Written by the success and error callbacks; it starts false, so doWork reports Failure
     * unless a success callback has set it to true by the time it is read.
     */
    var orderStatus = false

    override fun doWork(): Result {

        // A missing transactionId key keeps whatever value the field already holds.
        transactionId = inputData.getString("transactionId") ?: transactionId
        // Chooses the endpoint and the mode passed to the success callback: the first branch uses
        // mode 0, the second mode 1, and any other value mode 2.
        when (paymentMethod) {
            "aya_pay" -> {
                repository.value.apiService.handleAyaPayCallback(transactionId)
                    .observeOn(t.b.s.a.a_4)
                    .subscribeOn(t.b.s.a.a_4)
                    .subscribe(PaymentCheckerSuccessCallback(0, this), PaymentCheckerErrorCallback(this))
            }
            "one_pay" -> {
                repository.value.apiService.handleOnePayCallback(transactionId)
                    .observeOn(t.b.s.a.a_4)
                    .subscribeOn(t.b.s.a.a_4)
                    .subscribe(PaymentCheckerSuccessCallback(1, this), PaymentCheckerErrorCallback(this))
            }
            else -> {
                repository.value.apiService.handleUabPayCallback(transactionId)
                    .observeOn(t.b.s.a.a_4)
                    .subscribeOn(t.b.s.a.a_4)
                    .subscribe(PaymentCheckerSuccessCallback(2, this), PaymentCheckerErrorCallback(this))
            }
        }

        // Maps the flag to the WorkManager result: true gives Success, false gives Failure.
        return if (orderStatus)
            Result.Success()
        else
            Result.Failure()
    }

    /**
     * Called from PaymentCheckerSuccessCallback; id serves both as the notification id and as the
     * PendingIntent request code.
     */
    internal fun sendNotification(
        id: Int,
        htmlMessage: String?,
        title: String?,
    ) {

        // Both arguments are asserted non-null; an empty title or message leaves the stored field
        // unchanged instead of overwriting it.
        if (title!!.isNotEmpty()) {
            this.title = Translator.translate(title)
        }

        if (htmlMessage!!.isNotEmpty()) {
            this.htmlMessage = Translator.translate(htmlMessage)
        }

        // REORDER_TO_FRONT brings an existing MyOrderActivity forward, and NEW_TASK is needed
        // because the activity is started from a non-activity context.
        intent = Intent(context, MyOrderActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // The analytics bundle carries the user id from preferences and the raw title argument,
        // not the translated one.
        val bundle = Bundle()
        bundle.putString("app_version", "7.2.8")
        bundle.putString("rgo_user_id", preferenceHelper.value.getString("user"))
        bundle.putString("message_title", title)
        eventsLogger.value.logEvent("Notification Click Event", bundle)

        defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        mBuilder = NotificationCompat.Builder(context, "10001")
        // FLAG_ONE_SHOT lets the PendingIntent fire once; the per-call id keeps intents from
        // different notifications apart.
        val pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_ONE_SHOT)
        mBuilder.setSmallIcon(R.mipmap.ic_launcher)
        mBuilder.setAutoCancel(true)
        mBuilder.setSound(defaultSoundUri)
        mBuilder.setContentTitle(this.title)
        mBuilder.setWhen(System.currentTimeMillis())

        // The message is parsed as HTML, so markup in the server reply is rendered in the
        // notification text.
        mBuilder.setContentText(Html.fromHtml(this.htmlMessage))
        mBuilder.setContentIntent(pendingIntent)
        mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Checking if Android OS is Oreo ie API level - 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating the channel on every call is allowed; an existing channel with the same id
            // is not replaced.
            val notificationChannel = NotificationChannel(
                "10001",
                "examplemart",
                channelImportance)
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.RED
            notificationChannel.enableVibration(true)
            mBuilder.setChannelId("10001")
            mNotificationManager.createNotificationChannel(notificationChannel)
        }

        // Posting with the same id as an earlier notification replaces that notification.
        mNotificationManager.notify(id, mBuilder.build())

    }
}
