/*
 * Shows the account screen's service tiles, binding each tile's icon resource and translated title
 * from the services list. The click listener is attached once per holder and picks its action from
 * adapterPosition alone. So the order of services must match the fixed mapping: 0 top-up, 1
 * lottery, 2 gift plan, 3 data plan. The hosting context must be an AccountActivity, whose token,
 * user id, session, event logger and callbacks the clicks use.
 */
package app.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.inflate
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.RGOServiceModel
import com.gardemex.app.view.dataplan.DataPlanActivity
import com.gardemex.app.view.homepage.account.AccountActivity
import com.gardemex.app.view.lottery.LotteryActivity
import com.gardemex.app.view.topup.TopupActivity
import app.util.Translator

class RgoServiceAdapter(private val context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  @JvmField
  val services = ArrayList<RGOServiceModel>()
  private val typeface: Typeface

  init {
    typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")
  }

  override fun getItemCount(): Int = services.size

  override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, pos: Int) {
    val holder = viewHolder as ServiceViewHolder

    holder.icon.setImageResource(services[pos].icon)
    holder.serviceName.text = Translator.translate(services[pos].title)
    // The asset typeface is applied only when Translator.isUnicode() is true; otherwise the
    // layout's own font stays.
    if (Translator.isUnicode()) {
      holder.serviceName.typeface = typeface
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, p1: Int): RecyclerView.ViewHolder
          = ServiceViewHolder(parent.inflate(R.layout.item_rgo_service))

  inner class ServiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val icon: SimpleDraweeView = itemView.findViewById(R.id.icon)
    val serviceName: TextView = itemView.findViewById(R.id.service_name)

    init {

      itemView.setOnClickListener {

        val account = context as AccountActivity
        // Positions with no branch, including NO_POSITION and anything past 3, do nothing on
        // click.
        when (adapterPosition) {
          0 -> {
            // Despite its name, this flag is true when the token or the user id is null or empty,
            // so the top-up screen opens only when it is false.
            val isLoggedInForTopUp = account.apiToken.isNullOrEmpty()
                    || account.userId.isNullOrEmpty()
            if (!isLoggedInForTopUp) {
              val params = Bundle()
              params.putString("app_version", "7.2.8")
              params.putString("rgo_user_id", account.userSession.getStringOrEmpty("user"))
              account.appEventsLogger.logEvent("Account Top Up Click Event", params)
              account.startActivity(Intent(account, TopupActivity::class.java))
            } else {
              // No dialog is shown on an activity that is already finishing, since its window is
              // going away.
              if (!account.isFinishing) {
                account.callbacks.showRegisterDialog(account)
              }
            }
          }
          // Lottery is the one entry with no token or user id check.
          1 -> {
            val params = Bundle()
            params.putString("app_version", "7.2.8")
            params.putString("rgo_user_id", account.userSession.getStringOrEmpty("user"))
            account.appEventsLogger.logEvent("Account Lottery Click Event", params)
            account.startActivity(Intent(account, LotteryActivity::class.java))
          }
          2 -> {
            val isLoggedInForTopUp = account.apiToken.isNullOrEmpty()
                    || account.userId.isNullOrEmpty()
            if (!isLoggedInForTopUp) {
              val params = Bundle()
              params.putString("app_version", "7.2.8")
              params.putString("rgo_user_id", account.userSession.getStringOrEmpty("user"))
              account.appEventsLogger.logEvent("Account Gift Plan Click Event", params)
              val intent = Intent(account, DataPlanActivity::class.java)
              // Gift plan and data plan open the same screen and differ only in the buyType extra,
              // giftcard here and dataplan at position 3. enterFrom marks the account screen as
              // the source.
              intent.putExtra("buyType", "giftcard")
              intent.putExtra("enterFrom", "account")
              account.startActivity(intent)
            } else {
              if (!account.isFinishing) {
                account.callbacks.showRegisterDialog(account)
              }
            }
          }
          3 -> {
            val isLoggedInForTopUp = account.apiToken.isNullOrEmpty()
                    || account.userId.isNullOrEmpty()
            if (!isLoggedInForTopUp) {
              val params = Bundle()
              params.putString("app_version", "7.2.8")
              params.putString("rgo_user_id", account.userSession.getStringOrEmpty("user"))
              account.appEventsLogger.logEvent("Account Data Plan Click Event", params)
              val intent = Intent(account, DataPlanActivity::class.java)
              intent.putExtra("buyType", "dataplan")
              intent.putExtra("enterFrom", "account")
              account.startActivity(intent)
            } else {
              if (!account.isFinishing) {
                account.callbacks.showRegisterDialog(account)
              }
            }
          }
        }
      }
    }
  }

}
