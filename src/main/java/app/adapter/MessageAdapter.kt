/*
 * Shows messages in a RecyclerView, and can draw the last row as a loading spinner. Each bind
 * reads the stored comma-separated list of opened message ids. From it the bind decides whether to
 * show the unread dot and stores how many listed messages are read. Tapping a row logs an
 * analytics event, appends the message id to that stored list and opens the detail screen with the
 * message's fields. Callers fill messages and set showLoading directly, and the adapter sends no
 * change notifications of its own.
 */
package app.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.MessageModel
import com.gardemex.app.view.message.MessageActivity
import com.gardemex.app.view.message.MessageDetailActivity
import app.util.inflate
import app.image.buildController
import app.ui.dialog.AppPrefs
import kotlinx.android.synthetic.main.item_message.view.*
import kotlinx.android.synthetic.main.item_message_loading.view.*
import app.util.Translator
import timber.log.Timber
import io.reactivex.Single

class MessageAdapter(
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When true, the row at the last index uses the loading layout instead of showing that
     * message. Only getItemViewType reads it, so a change takes effect after the caller notifies
     * the adapter.
     */
    var showLoading: Boolean = false
    /**
     * Holds the total from the most recent bind of a read row; each such bind overwrites it rather
     * than adding to it.
     */
    var readCount: Int = 0
    /**
     * View type for ordinary rows. The loading row uses 0, and onCreateViewHolder gives every type
     * other than this one the loading layout.
     */
    val view_type_message = 1
    /**
     * Backing list that callers change directly; each adapter position maps onto it, including the
     * position drawn as loading.
     */
    val messages: ArrayList<MessageModel> = ArrayList()
    /**
     * Scratch fields overwritten on every bind, so after a pass they hold the translated text of
     * whichever row was bound last.
     */
    var title: String = ""
    var body: String = ""
    /**
     * Reloaded from preferences on each bind, so ids added by a tap are seen the next time a row
     * is bound.
     */
    private var keyword: String = ""
    /**
     * Built on first use, which is the first bind of a message row.
     */
    private val preferences: AppPrefs by lazy { AppPrefs(context) }
    /**
     * Loaded from the app's assets when the adapter is constructed, so the font file must exist
     * before any row can be shown.
     */
    private val typeface: Typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")!!


    override fun getItemCount(): Int {
        return messages.size
    }

    /**
     * Because the check uses messages.size - 1, the spinner replaces the last real entry instead
     * of adding a row, and getItemCount stays messages.size. Example: with 5 messages and
     * showLoading true, rows 0 to 3 are messages and row 4 is the spinner.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == messages.size - 1 && showLoading)
            0
        else
            view_type_message
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading rows fall through here with nothing to bind.
        if (getItemViewType(position) == view_type_message) {
            (holder as MessageViewHolder).apply {
                var bodyString = messages[position].body.toString()
                keyword = preferences.getStringOrEmpty("view message")

                if(bodyString.isEmpty()){
                    bodyString=""
                }

                // The title must be non-null, or the !! throws during the bind.
                title = Translator.translate(messages[position].title!!)
                body = Translator.translate(bodyString)

                // When the preference is off, the views keep whatever typeface the recycled holder
                // already had.
                if (preferences.getBooleanPref("unicode")){
                    titleView.typeface = typeface
                    bodyView.typeface = typeface
                }

                // A message counts as read when its id, as text, is one of the comma-separated ids
                // in the stored "view message" string. Setting viewMessage on the model keeps it
                // read on later binds.
                if(keyword.split(",").contains(messages[position].id.toString())){
                    messages[position].viewMessage = true
                }

                try {
                    // A null viewMessage is treated as unread, so the dot is shown.
                    if (messages[position].viewMessage == true) {
                        (holder as MessageViewHolder).dotView.visibility = View.GONE
                        // Counts distinct read messages in the list, so rebinding a row does not
                        // change the stored count.
                        readCount = messages.count { it.viewMessage == true }
                        preferences.putIntPref("view message count",readCount)
                    } else {
                        (holder as MessageViewHolder).dotView.visibility = View.VISIBLE
                    }
                } catch (e: Exception) {
                    Timber.tag("Exception").d("$e")
                }

                // The URL, a 200 by 200 size and the view's current controller go to
                // buildController. A missing URL shows the launcher icon instead.
                if (messages[position].imageUrl != null) {
                    imageView.controller =
                        buildController(
                            messages[position].imageUrl!!, context, 200, 200,
                            imageView.controller
                        )
                } else {
                    imageView.setImageResource(R.mipmap.ic_launcher)
                }

                titleView.text = title


                // Single.just with no scheduler emits on the calling thread at subscribe time, so
                // the text is set before the bind returns. The empty error handler drops any
                // failure, and trim() removes whitespace at both ends of the converted text.
                Single.just(Html.fromHtml(body))
                    .subscribe({ newBody ->
                        bodyView.text = newBody.trim()
                    }, { })
            }
        }
    }


    /**
     * Only view_type_message gets the message layout; 0 and any other value get the loading
     * layout.
     */
    override fun onCreateViewHolder(group: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return if (i == view_type_message) {
            MessageViewHolder(group.inflate(R.layout.item_message))
        } else {
            MessageLoadingViewHolder(group.inflate(R.layout.item_message_loading))
        }
    }

    inner class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val titleView: TextView = itemView.title
        val bodyView: TextView = itemView.body
        val imageView: SimpleDraweeView = itemView.imageView
        val dotView: TextView = itemView.tv_dotted

        init {
            view.setOnClickListener {
                // The adapter's context must be a MessageActivity, or this cast throws on the
                // first tap. layoutPosition is the row's position at the time of the tap.
                val activity = context as MessageActivity
                val result = messages[layoutPosition]

                val params = Bundle().apply {
                    putString("app_version", "7.2.8")
                    putString(
                        "rgo_user_id",
                        activity.userSession.getStringOrEmpty("user")
                    )
                    putString("message_id", result.id.toString())
                }

                // The event is logged before the id is stored and the screen opened. Ids are
                // appended after a comma. With nothing stored, opening id 5 stores ",5", which
                // split(",") turns into "" and "5", so later binds find it. Opening it again
                // stores ",5,5", which still matches.
                activity.appEventsLogger.logEvent("Message Click Event", params)
                // Opening a message marks it read: its id joins the "view message" ids that the list and the
                // home badge read.
                activity.userSession.putStringPref("view message", activity.userSession.getStringOrEmpty("view message") + "," + result.id)
                // Title, body, type and data are passed as the model holds them, without the
                // translation applied when binding.
                val intent = Intent(activity, MessageDetailActivity::class.java)
                intent.putExtra("title", result.title)
                intent.putExtra("body", result.body)
                // A null imageUrl is passed on as "", which the detail screen shows as no image.
                intent.putExtra("detail_image_url", result.imageUrl ?: "")
                intent.putExtra("type", result.type)
                intent.putExtra("data",result.data)
                activity.startActivity(intent)
            }
        }

    }

    /**
     * Holds only the spinner; nothing is bound into it.
     */
    class MessageLoadingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val progressBar: ProgressBar = itemView.loading_progress
    }

}
