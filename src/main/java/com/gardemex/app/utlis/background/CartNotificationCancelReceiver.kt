/*
 * Runs when a cart reminder notification is dismissed, because CartRemindWorker sets this receiver
 * as the delete intent. It reads remindTimes from the "rgo47" preferences. At 1 it queues another
 * CartRemindWorker one hour later and stores 2. At 2 it queues one two hours later and stores 3.
 * Any other value, including a missing one (read as 0), does nothing.
 */
package com.gardemex.app.utlis.background

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

class CartNotificationCancelReceiver : BroadcastReceiver() {

  override fun onReceive(context: Context?, intent: Intent?) {
    // `context!!` throws if the broadcast arrives without a context.
    if (context!!.getSharedPreferences("rgo47", Context.MODE_PRIVATE)
            .getInt("remindTimes", 0) == 1) {
      val nextNotification = OneTimeWorkRequest.Builder(CartRemindWorker::class.java)
          .setInitialDelay(1, TimeUnit.HOURS)
          .build()
      // Pending cart reminders are cancelled first, so only the newly queued reminder remains.
      WorkManager.getInstance(context)
          .cancelAllWorkByTag(CartRemindWorker::class.java.name)
      WorkManager.getInstance(context)
          .enqueue(nextNotification)
      val preferences = context.getSharedPreferences("rgo47",
          Context.MODE_PRIVATE)
      val editor = preferences.edit()
      // Storing 2 makes the next dismissal take the two-hour branch.
      editor.putInt("remindTimes", 2)
      editor.apply()
    } else if (context.getSharedPreferences("rgo47", Context.MODE_PRIVATE)
            .getInt("remindTimes", 0) == 2) {
      val nextNotification = OneTimeWorkRequest.Builder(CartRemindWorker::class.java)
          .setInitialDelay(2, TimeUnit.HOURS)
          .build()
      // WorkRequest builders tag each request with the worker class name by default, and that tag
      // is what this cancel matches.
      WorkManager.getInstance(context)
          .cancelAllWorkByTag(CartRemindWorker::class.java.name)
      WorkManager.getInstance(context)
          .enqueue(nextNotification)
      val preferences = context.getSharedPreferences("rgo47",
          Context.MODE_PRIVATE)
      val editor = preferences.edit()
      // At 3 neither branch matches, so later dismissals queue no more reminders.
      editor.putInt("remindTimes", 3)
      editor.apply()
    }
  }
}
