/*
 * Opens the lucky wheel screen, passing the message's detail data as the draw id.
 */
package app.view.message.listener

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.gardemex.app.view.luckydraw.LuckyWheelActivity
import com.gardemex.app.view.message.MessageDetailActivity

class LuckyWheelClickListener(val activity: MessageDetailActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        try {
            val intent = Intent(activity, LuckyWheelActivity::class.java)
            // The detail data goes in as the luckyDrawId extra.
            intent.putExtra("luckyDrawId", activity.detailData)
            activity.startActivity(intent)
        } catch (e: Exception) {
            // Any exception thrown while building or starting the intent shows a short toast
            // instead.
            Toast.makeText(activity, "Something Wrong", Toast.LENGTH_SHORT).show()
        }
    }
}
