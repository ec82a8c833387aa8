/*
 * Keeps three TextViews counting down the hours, minutes and seconds left until local midnight,
 * refreshing once a second. Each run reschedules itself on the activity's handler before doing any
 * work, so ticking continues after the early return and after any exception. The loop ends only
 * when its callbacks are removed from that handler.
 */
package app.ui.brivatro

import android.annotation.SuppressLint
import android.widget.TextView
import app.ViewIds
import com.gardemex.app.view.brivatro.BrivaTroActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class BrivaTroCountdownTask(private val activity: BrivaTroActivity) : Runnable {

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    override fun run() {
        activity.handler.postDelayed(this, 1000)
        try {
            val dfdate = SimpleDateFormat("yyyy-MM-dd")
            val cal = Calendar.getInstance()
            cal.add(Calendar.DAY_OF_YEAR, 1)
            // Formatting tomorrow's date without a time and parsing it back gives 00:00:00 of the
            // next day, which is the countdown target.
            val startDate = dfdate.parse(dfdate.format(cal.time))
            val endDate = Date()

            // When the current time is already past the target, zeros are shown instead of a
            // negative remainder.
            if (endDate.after(startDate)) {
                (this.activity.findCachedViewById(ViewIds.brivaTroHour) as TextView).text = " 00 "
                (this.activity.findCachedViewById(ViewIds.brivaTroMinute) as TextView).text = " 00 "
                (this.activity.findCachedViewById(ViewIds.brivaTroSecond) as TextView).text = " 00 "
                return
            }

            // Time left until the start of the next day, split into hours, minutes and seconds
            val different = startDate!!.time - endDate.time
            val secondsInMilli: Long = 1000
            val minutesInMilli = secondsInMilli * 60
            val hoursInMilli = minutesInMilli * 60
            val daysInMilli = hoursInMilli * 24
            // Whole days are split off and dropped, so only the part under one day is shown.
            // Example: at exactly 22:30:15 the difference is 5,385,000 ms, which gives 0 days, 1
            // hour, 29 minutes and 45 seconds, shown as 01, 29, 45.
            val elapsedDays = different / daysInMilli
            var remindingDay = different - elapsedDays * daysInMilli
            val elapsedHours = remindingDay / hoursInMilli
            remindingDay -= elapsedHours * hoursInMilli

            val elapsedMinutes = remindingDay / minutesInMilli
            remindingDay -= elapsedMinutes * minutesInMilli

            val elapsedSeconds = remindingDay / secondsInMilli
            (this.activity.findCachedViewById(ViewIds.brivaTroHour) as TextView).text = " " + String.format("%02d", elapsedHours) + " "
            (this.activity.findCachedViewById(ViewIds.brivaTroMinute) as TextView).text = " " + String.format("%02d", elapsedMinutes) + " "
            (this.activity.findCachedViewById(ViewIds.brivaTroSecond) as TextView).text = " " + String.format("%02d", elapsedSeconds) + " "
        } catch (e: Exception) {
            (this.activity.findCachedViewById(ViewIds.brivaTroHour) as TextView).text = " 00 "
            (this.activity.findCachedViewById(ViewIds.brivaTroMinute) as TextView).text = " 00 "
            (this.activity.findCachedViewById(ViewIds.brivaTroSecond) as TextView).text = " 00 "
        }
    }
}
