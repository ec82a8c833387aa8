/*
 * Sets up the settings screen. In onCreate it logs an analytics event, gives the action bar a
 * translated title, fills in the version text and attaches click listeners to each row. It also
 * shows the flag for the stored "language" preference. The listeners call back into this
 * activity's public methods to clear caches, open the privacy page or pick a language.
 * findViewCached keeps every view lookup in one map that is created lazily on first use.
 */
package com.gardemex.app.view.setting

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.view.Window
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.ViewIds
import com.gardemex.app.base.BaseActivity
import app.setting.DismissDialogListener as CancelDialogClickListener
import app.setting.ClearHistoryListener
import app.setting.EnglishLanguageListener as EnglishLanguageClickListener
import app.setting.MyanmarLanguageListener as MyanmarLanguageClickListener
import app.ui.dialog.BoldTypefaceSpan
import com.gardemex.app.R
import com.gardemex.app.view.privacy.PrivacyActivity
import java.io.File
import me.myatminsoe.mdetect.MMTextView
import com.gardemex.app.api.ProvideApi
import unnamed.SettingClickListener
import app.util.Translator
import app.util.forceGc

class SettingActivity : BaseActivity() {

    /**
     * Maps view ids to views for this activity instance only, so each id is looked up at most once
     * while the lookup succeeds.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // Looks a view up by id once and keeps it for later calls.
    fun findViewCached(id: Int): View? {

        if (viewCache == null)
            viewCache = hashMapOf()

        // A null entry does not count as cached, so an id that findViewById could not resolve is
        // looked up again on the next call.
        if (viewCache!![id] == null)
            viewCache!![id] = findViewById(id)

        return viewCache!![id]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)

        val bundle = Bundle()
        bundle.putString("app_version", "7.2.8")
        bundle.putString("rgo_user_id", userSession["user"])
        // The event carries the fixed version string and the "user" value from the session.
        appEventsLogger.logEvent("Setting Activity", bundle)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val title =
            Translator.translate(getString(R.string.action_settings))

        val ssb = SpannableStringBuilder(title)
        // The bold title span and the language row's typeface are applied only when Translator
        // reports Unicode mode.
        if (Translator.isUnicode()) {
            val boldSpan =
                BoldTypefaceSpan("", unicodeTypeface)
            // The span runs from 0 to the full length, so the whole title is bold.
            ssb.setSpan(boldSpan, 0, ssb.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            (findViewCached(ViewIds.tv_language) as MMTextView).setTypeface(unicodeTypeface)
        }
        supportActionBar?.run {
            this.title = ssb
        }
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black)
        val rate = findViewCached(ViewIds.tv_rate_app) as MMTextView
        rate.setOnClickListener(SettingClickListener(0, this))
        (findViewCached(ViewIds.tv_version_number) as MMTextView).text = "7.2.8"
        (findViewCached(ViewIds.tv_version_check) as MMTextView).setOnClickListener(SettingClickListener(1, this))
        (findViewCached(ViewIds.tv_privacy_policy) as MMTextView).setOnClickListener(SettingClickListener(2, this))

        var mLanguage = findViewCached(ViewIds.tv_language) as MMTextView
        mLanguage.setOnClickListener(SettingClickListener(3, this))

        (findViewCached(ViewIds.tv_clear_search_history) as MMTextView).setOnClickListener(ClearHistoryListener(this))

        (findViewCached(ViewIds.tv_force_change_staging) as MMTextView).visibility = View.GONE
        (findViewCached(ViewIds.ivForceChecked) as ImageView).visibility = View.GONE

        // A missing preference falls back to "mm", so the English flag appears only when the
        // stored value is exactly "en".
        if (userSession.getStringPrefWithDefault("language", "mm").equals("en")) {
            (findViewCached(ViewIds.image_flag) as ImageView).setImageResource(R.drawable.ic_english)
        } else {
            (findViewCached(ViewIds.image_flag) as ImageView).setImageResource(R.drawable.ic_myanmar)
        }


    }

    override fun onDestroy() {
        forceGc()
        super.onDestroy()
    }

    /**
     * Any exception from deleteRecursively is swallowed, and its Boolean result is ignored.
     */
    fun deleteCache(context: Context) {
        try {
            deleteRecursively(context.cacheDir)
        } catch (e: Exception) {
        }
    }

    /**
     * Evicts every entry from the HTTP cache returned by ProvideApi.httpCache for this context.
     */
    fun deleteRetrofitCache() {
        // 5 MiB, the size the HTTP cache was created with
        ProvideApi.httpCache(this).evictAll()
    }

    fun goToPrivacyWebView() {
        startActivity(Intent(this, PrivacyActivity::class.java))
    }

    fun showLanguageDialog() {
        val dialog = Dialog(this, R.style.DialogTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_language)
        val imageMyanmar = dialog.findViewById<View>(R.id.image_myanmar)!! as ImageView
        val imageEnglish = dialog.findViewById<View>(R.id.image_english)!! as ImageView
        val imageCancel = dialog.findViewById<View>(R.id.img_cancel)!! as ImageView

        // Highlight the language that is currently selected
        val highlight = ContextCompat.getDrawable(this, R.drawable.highlight)
        // Only the value "mm" highlights Myanmar; every other stored value highlights English.
        if (userSession.getStringPrefWithDefault("language", "mm") == "mm") {
            imageMyanmar.background = highlight
        } else {
            imageEnglish.background = highlight
        }

        // Each listener receives the dialog, which lets it close the dialog after handling the
        // tap.
        imageMyanmar.setOnClickListener(MyanmarLanguageClickListener(this, dialog))
        imageEnglish.setOnClickListener(EnglishLanguageClickListener(this, dialog))
        imageCancel.setOnClickListener(CancelDialogClickListener(dialog))
        dialog.show()
    }

    /**
     * Deletes children before their parent because File.delete fails on a non-empty directory. A
     * null or missing path returns false.
     */
    fun deleteRecursively(fileOrDirectory: File?): Boolean {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory) {
            for (child in fileOrDirectory.list()!!)
                // Stops at the first child that cannot be deleted and returns false, leaving that
                // directory and any remaining entries in place.
                if (!deleteRecursively(File(fileOrDirectory, child)))
                    return false
            return fileOrDirectory.delete()
        }
        // Plain files are deleted directly; anything that is neither a directory nor a file
        // returns false.
        return if (fileOrDirectory != null && fileOrDirectory.isFile) {
            fileOrDirectory.delete()
        } else
            false
    }

}
