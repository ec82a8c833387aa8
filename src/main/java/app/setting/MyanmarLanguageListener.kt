/*
 * Handles the Myanmar choice in a language dialog. It closes the dialog, logs a language-change
 * event, stores "mm" as the session language and clears the network response cache. Half a second
 * later, on the handler's thread, it starts the home screen in a fresh task and exits the process.
 */
package app.setting

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.gardemex.app.view.homepage.HomePageActivity
import com.gardemex.app.view.setting.SettingActivity

class MyanmarLanguageListener(private val activity: SettingActivity, private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
        val bundle = Bundle()
        bundle.putString("app_version", "7.2.8")
        bundle.putString("rgo_user_id", activity.userSession.getString("user"))
        bundle.putString("change_language", "mm")
        activity.appEventsLogger.logEvent("Change Language Click Event", bundle)
        activity.userSession.put("language", "mm")
        activity.deleteRetrofitCache()
        // Relaunch the home screen and end the process so the new language is applied
        Handler().postDelayed({
            val intent = Intent(activity, HomePageActivity::class.java)
            // NEW_TASK together with CLEAR_TASK removes every activity in the current task before
            // the home screen starts.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
            Runtime.getRuntime().exit(0)
        }, 500)
    }

}
