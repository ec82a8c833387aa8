/*
 * Counts down on fragment.time to the next local midnight, refreshing once a second by reposting
 * itself to fragment.handler; an exception shows 00:00:00.
 */
package app.home

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class CountdownTicker (private val fragment: HomeFragment)
    : Runnable {

    // shows the time left until the start of the next day as hh:mm:ss
    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    override fun run() {
        // Reposting first keeps the ticks going even if the body throws, and it stops only when
        // this callback is removed from the handler.
        fragment.handler.postDelayed(this, 1000)
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val cal = Calendar.getInstance()
            cal.add(Calendar.DAY_OF_YEAR, 1)
            // Formatting to a date-only string and parsing it back drops the time of day, which
            // leaves the start of tomorrow.
            val tomorrow = sdf.parse(sdf.format(cal.time))
            val currentDate = Date()
            when {
                currentDate.after(tomorrow) -> fragment.time.text = "00:00:00"
                else -> {
                    val diff: Long = tomorrow!!.time - currentDate.time
                    // At 22:15:30, diff is 6270 s, which gives hours 1, minutes 104 % 60 = 44 and
                    // seconds 30, shown as 01:44:30.
                    val seconds = diff / 1000
                    val minutes = (seconds / 60 % 60)
                    val hours = (seconds / 3600 % 24)
                    val secs = (seconds % 60)
                    fragment.time.text = String.format("%02d", hours) + ":" +
                            java.lang.String.format("%02d", minutes) + ":" +
                            java.lang.String.format("%02d", secs)
                }
            }
        } catch (e: Exception) {
            fragment.time.text = "00:00:00"
        }
    }

}
