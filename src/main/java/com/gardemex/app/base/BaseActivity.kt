/*
 * Serves as the shared parent activity. Before any resources resolve, it rebuilds the context and
 * the override configuration with a locale read from private preferences. In onCreate it loads
 * three asset fonts, builds a progress dialog that cannot be cancelled, and creates an in-app
 * update manager. attachBaseContext runs first and applyOverrideConfiguration runs later; both
 * read the same "language" key, so the default Locale and both configurations agree. On each
 * resume the update manager is asked for fresh info, and a downloaded update brings up an install
 * prompt whose confirmation calls completeUpdate.
 */
package com.gardemex.app.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import android.view.View
import app.util.Translator
import com.afollestad.materialdialogs.MaterialDialog
import com.facebook.appevents.AppEventsLogger
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.gardemex.app.R
import app.ui.dialog.AppDialogs
import app.ui.dialog.AppPrefs
import app.ui.dialog.NetworkChecker
import java.util.Locale
import timber.log.Timber

@SuppressLint("Registered")
abstract class BaseActivity : AppCompatActivity() {


    /**
     * progress Dialog
     */
    lateinit var progressDialog: MaterialDialog

    /**
     * This is the dialog helper whose showInstallUpdateDialog is called from onResume.
     */
    val callbacks = AppDialogs()

    /**
     * The logger is created on first access, with this activity as its context.
     */
    val appEventsLogger: AppEventsLogger by lazy {
        AppEventsLogger.newLogger(this)
    }

    val tracker: NetworkChecker by lazy {
        NetworkChecker()
    }

    /**
     * The preference wrapper is bound to this activity and built on first read.
     */
    val userSession: AppPrefs by lazy {
        AppPrefs(this)
    }

    /**
     * This is assigned in onCreate and read in onResume, so it must not be touched before onCreate
     * runs.
     */
    lateinit var appUpdateManager: AppUpdateManager

    lateinit var appUpdateInfoTask: Task<AppUpdateInfo>

    /**
     * Unicode TypeFace
     */
    lateinit var unicodeTypeface: Typeface
    /**
     * Like unicodeTypeface, these are set only in onCreate; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var unicodeBoldTypeface: Typeface
    lateinit var sintonyTypeface: Typeface

    /**
     * Applies the saved language to the configuration that AppCompat overrides, using the same
     * preference file and key as attachBaseContext, so the override does not undo the locale. The
     * configuration comes from the application context.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        val context: Context = applicationContext
        val preferences: SharedPreferences =
            context.getSharedPreferences("rgo47", Context.MODE_PRIVATE)
        // The !! on the next line holds because a non-null default is passed when the key is
        // absent.
        val lang: String? = preferences.getString("language", "mm")
        val newLocale = Locale(lang!!)

        // Setting the JVM default also changes locale-sensitive formatting elsewhere in the
        // process, not only this activity's resources.
        Locale.setDefault(newLocale)
        val res: Resources = context.resources
        val conf: Configuration = res.configuration
        // The configuration is copied so that setLocale does not alter the Resources' live
        // configuration object.
        val newConf = Configuration(conf)
        newConf.setLocale(newLocale)
        super.applyOverrideConfiguration(newConf)
    }

    /**
     * Runs before onCreate and wraps the base context in one whose resources use the saved
     * language; newBase is asserted non-null.
     */
    override fun attachBaseContext(newBase: Context?) {
        val context: Context = newBase!!
        val preferences: SharedPreferences =
            context.getSharedPreferences("rgo47", Context.MODE_PRIVATE)
        val lang: String? = preferences.getString("language", "mm")
        val newLocale = Locale(lang!!)
        Locale.setDefault(newLocale)
        val res: Resources = context.resources
        val conf: Configuration = res.configuration
        val newConf = Configuration(conf)
        newConf.setLocale(newLocale)
        Timber.d("updated here $newLocale")
        // createConfigurationContext returns a new context, and newBase itself keeps its old
        // configuration.
        val updatedContext: Context = context.createConfigurationContext(newConf)
        super.attachBaseContext(updatedContext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        super.onCreate(savedInstanceState)
        window.setFormat(PixelFormat.RGBA_8888)

        /*
            now load the Fonts from assets
         */
        unicodeTypeface =
            Typeface.createFromAsset(assets, "fonts/padauk_regular.ttf")
        unicodeBoldTypeface =
            Typeface.createFromAsset(assets, "fonts/padauk_bold.ttf")
        sintonyTypeface =
            Typeface.createFromAsset(assets, "fonts/sintony_regular.ttf")

        //Make the call of the progress dialog
        val materialDialog = MaterialDialog.Builder(this)
        materialDialog.customView(R.layout.dialog_progress, false)
        // With both cancelable and canceledOnTouchOutside off, neither Back nor an outside tap can
        // dismiss the dialog, so callers must dismiss it themselves.
        materialDialog.cancelable(false)
        materialDialog.canceledOnTouchOutside(false)
        progressDialog = materialDialog.build()
        // Only in Unicode mode does the dialog's label switch to the regular Padauk face;
        // otherwise the layout's own font stays.
        if (Translator.isUnicode()) {
            val tvProgress =
                progressDialog.customView!!.findViewById<TextView>(R.id.tvProgress)
            tvProgress.typeface = unicodeTypeface
        }

        //In App Update
        appUpdateManager = AppUpdateManagerFactory.create(this)!!

        // The task is fetched once per onCreate. Each resume asks for fresh update info instead of
        // reusing this result.
        appUpdateInfoTask = appUpdateManager.appUpdateInfo

    }

    /**
     * Because this check runs on every resume, it also catches a download that finished while the
     * activity was in the background. The listener runs on the main thread, so the dialog can be
     * shown directly.
     */
    override fun onResume() {
        super.onResume()
        // Offer to finish installing an update once it has been downloaded
        appUpdateManager.appUpdateInfo.addOnSuccessListener(TaskExecutors.MAIN_THREAD, OnSuccessListener { appUpdateInfo: AppUpdateInfo ->
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                Timber.tag("UPDATESTATUS :: ").d("AVAILABLE")
                // The trailing lambda runs only when the user confirms, and completeUpdate then
                // installs the downloaded update.
                callbacks.showInstallUpdateDialog(
                    this
                ) {
                    appUpdateManager.completeUpdate()
                }
            }
        }
        )
    }


    /**
     * The toolbar home/up item maps to onBackPressed. The item is still passed to super, and its
     * result is returned unchanged.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }


    /** The view with this id in the activity's layout (what synthetic view access reads). */
    fun findCachedViewById(id: Int): View? = findViewById(id)

    /**
     * Opens this package's store page with a web URL first. If starting that intent throws, it
     * retries with the market scheme, and an exception from the second attempt is not caught.
     */
    fun openStoreListing() {
        try {
            val uri = Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            startActivity(goToMarket)

        } catch (e: Exception) {
            val uri = Uri.parse("market://details?id=$packageName")
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            startActivity(goToMarket)
        }
    }
}
