/*
 * Sets up the process once per launch. attachBaseContext applies the saved language to the base
 * context. onCreate then builds the Fresco image pipeline over an OkHttp client, stores device and
 * Unicode facts in AppPrefs, starts OneSignal and Bugsnag, wraps the crash handler and registers
 * this object with ProcessLifecycleOwner. After that, the lifecycle callbacks queue WorkManager
 * jobs: theme and payment workers when the process is created, and a cart reminder when the app
 * goes to the background with items in the cart. onLowMemory trims the registry created in
 * onCreate and empties Fresco's memory caches.
 */
package com.gardemex.app

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.util.Translator
import app.ui.dialog.AppPrefs
import app.image.TrimmableRegistry
import app.notification.NotificationHandler
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.common.memory.MemoryTrimType
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory
import com.facebook.imagepipeline.memory.BitmapCounterConfig
import com.facebook.imagepipeline.memory.BitmapCounterProvider
import com.gardemex.app.utlis.background.CartRemindWorker
import com.gardemex.app.utlis.background.PaymentMethodWorker
import com.gardemex.app.utlis.background.ThemeColorWorker
import com.gardemex.app.view.appcrashview.AppCrashHandleActivity
import com.bugsnag.android.BeforeNotify
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Error
import com.google.android.gms.security.ProviderInstaller
import com.onesignal.OneSignal
import me.myatminsoe.mdetect.MDetect
import timber.log.Timber
import okhttp3.OkHttpClient
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

open class MainApplication : Application(), LifecycleObserver {

    companion object

    /**
     * Deferred so AppPrefs(this) is built on the first read of prefs rather than during field
     * initialisation, when the application has no context attached yet.
     */
    private val prefsLazy: Lazy<AppPrefs> = lazy { AppPrefs(this) }
    /**
     * Assigned in onCreate and read in onLowMemory; reading it before onCreate would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var frescoMemoryTrimmableRegistry: TrimmableRegistry

    init {
        // Loads the library that implements both external functions; if it is missing,
        // constructing the application fails with UnsatisfiedLinkError.
        System.loadLibrary("native-lib")
    }

    private external fun productionApiBaseUrlFromJNI(): String
    private external fun stagingApiBaseUrlFromJNI(): String

    open fun getApiBaseUrl(): String {
        return productionApiBaseUrlFromJNI().toString()
    }

    fun saveUnicodeSupport() {
        if (Translator.isUnicode())
            prefs.putBooleanPref("unicode", true)
        else
            prefs.putBooleanPref("unicode", false)
    }

    // Keeps one random number (1..5) per calendar day
    @SuppressLint("SimpleDateFormat")
    fun updateRandomNumber() {
        // A number is drawn on every call, but it is stored only when none is saved yet or the
        // saved date is not today.
        val mRandomNumber = (1..5).random()
        Timber.tag("randomNumber :: ").d(mRandomNumber.toString())
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val thisDate = sdf.format(Calendar.getInstance().time)
            // Zero lies outside 1..5, so a stored 0 means this method has not saved a number yet.
            if (prefs.getIntPref("random number") == 0) {
                prefs.putStringPref("date", thisDate)
                prefs.putIntPref("random number", mRandomNumber)
            } else {
                // The dates are compared as yyyy-MM-dd strings, so a second call on the same day
                // keeps the old number and the first call after midnight replaces it.
                if (thisDate != prefs.getStringOrEmpty("date")) {
                    prefs.putStringPref("date", thisDate)
                    prefs.putIntPref("random number", mRandomNumber)
                }
            }
        } catch (e: Exception) {
            // If formatting or reading fails, the new number is saved and the date is left
            // unchanged.
            prefs.putIntPref("random number", mRandomNumber)
        }
    }

    fun getMemoryInfo(): ActivityManager.MemoryInfo {
        val mi = ActivityManager.MemoryInfo()
        val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        // Fills the fresh MemoryInfo in place, so lowMemory and availMem reflect the system at the
        // time of the call.
        activityManager.getMemoryInfo(mi)

        return mi
    }

    @SuppressLint("HardwareIds")
    fun saveDeviceId() {
        try {
            // Written only once, so later launches keep the first stored id.
            if (prefs.getStringOrEmpty("device").isEmpty()) {
                // The regex drops every character except LF, CR and printable ASCII 0x20 to 0x7E;
                // any exception here, such as a null ANDROID_ID, is only logged and nothing is
                // saved.
                prefs.putStringPref(
                    "device",
                    Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)
                        .replace("[^\\x0A\\x0D\\x20-\\x7E]".toRegex(), "")
                )
            }
        } catch (e: Exception) {
            Timber.tag("FUCKING :: ").d("It is here")
        }
    }

    fun saveDeviceInfo() {
        // Built and stored only once, as brand,model,sdk,baseOs,manufacturer,hardware,product.
        if (prefs.getStringOrEmpty("device_info").isEmpty()) {
            val sb = StringBuilder()
            sb.append(Build.BRAND).append(',')
            sb.append(Build.MODEL).append(',')

            sb.append(Build.VERSION.SDK_INT).append(',')

            // BASE_OS exists only from API 23, so older devices get six fields instead of seven.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                sb.append(Build.VERSION.BASE_OS).append(',')
            }
            sb.append(Build.MANUFACTURER).append(',')
            sb.append(Build.HARDWARE).append(',')
            sb.append(Build.PRODUCT)

            prefs.putStringPref(
                "device_info",
                sb.toString().replace("[^\\x0A\\x0D\\x20-\\x7E]".toRegex(), "")
            )
        }
    }

    /**
     * Serves Fresco's network fetches. OkHttp's response cache is off, while Fresco keeps its own
     * disk cache, and connect, write and read may each take up to 60 seconds.
     */
    fun createHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()

        builder.followRedirects(true)
            .followSslRedirects(true)
            .retryOnConnectionFailure(true)
            .cache(null)
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)

        return builder.build()
    }

    override fun attachBaseContext(base: Context) {// Support Language
        // Reads from base because this application has no context attached yet; "mm" is used when
        // no language is saved.
        val prefs = base.getSharedPreferences("rgo47", Context.MODE_PRIVATE)
        val defaultLanguage = prefs.getString("language", "mm")
        val locale = Locale(defaultLanguage)
        Locale.setDefault(locale)
        val config = base.resources.configuration
        val newConfig = Configuration(config)
        newConfig.setLocale(locale)
        Timber.d("updated here $locale")

        val context = base.createConfigurationContext(newConfig)

        // Attaching the reconfigured context makes the application's resources resolve in the
        // saved language.
        super.attachBaseContext(context)

        // Called after super.attachBaseContext, because MultiDex needs the attached context.
        MultiDex.install(this)
    }

    /**
     * Applies the saved language again after any configuration change, so a change to the system
     * locale does not replace the app's own choice.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val prefs = getSharedPreferences("rgo47", Context.MODE_PRIVATE)
        val defaultLanguage = prefs.getString("language", "mm")
        val locale = Locale(defaultLanguage)
        Locale.setDefault(locale)
        val config = this.resources.configuration
        val newConfig = Configuration(config)
        newConfig.setLocale(locale)
        Timber.d("updated here $locale")

        // Changes this application's resources in place rather than creating a new context.
        resources.updateConfiguration(newConfig, resources.displayMetrics)

    }

    override fun onCreate() {
        super.onCreate()

        if (!AppCompatDelegate.isCompatVectorFromResourcesEnabled())
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        val frescoMemoryTrimmableRegistry = TrimmableRegistry()
        // Kept in the field so onLowMemory trims this same registry.
        frescoMemoryTrimmableRegistry.also { this.frescoMemoryTrimmableRegistry = it }

        // The disk cache lives in cacheDir/rgo47 and is capped at 157286400 bytes, which is 150
        // MiB. RGB_565 uses 2 bytes per pixel instead of 4, so decoded bitmaps take half the
        // memory but lose alpha.
        val config = OkHttpImagePipelineConfigFactory.newBuilder(this, createHttpClient())
            .setMainDiskCacheConfig(
                DiskCacheConfig.newBuilder(this)
                    .setBaseDirectoryPath(cacheDir)
                    .setBaseDirectoryName("rgo47")
                    .setMaxCacheSize(157286400.toLong()).build()
            )
            .setDownsampleEnabled(true)
            .setResizeAndRotateEnabledForNetwork(true)
            .setBitmapsConfig(Bitmap.Config.RGB_565)
            .build()
        // Runs before Fresco.initialize below, which limits decoded bitmaps to 384.
        BitmapCounterProvider.initialize(
            BitmapCounterConfig.newBuilder().setMaxBitmapCount(384).build()
        )
        if (!Fresco.hasBeenInitialized())
            Fresco.initialize(this, config)

        MDetect.init(this)

        // These are the first reads of prefs in onCreate, so AppPrefs is built here.
        saveDeviceId()
        saveDeviceInfo()
        saveUnicodeSupport()

        // Only on API 19, the security provider is updated through Play services; any failure is
        // logged and startup continues.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            try {
                ProviderInstaller.installIfNeeded(applicationContext)
            } catch (e: Exception) {
                Timber.tag("gg").d("no google service")
            }
        }

        val builder = OneSignal.startInit(this)
        // Pushes that arrive while the app is in front are still shown as notifications, and
        // NotificationHandler receives each one.
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
        builder.unsubscribeWhenNotificationsAreDisabled(true)
        builder.setNotificationReceivedHandler(NotificationHandler(this))
        builder.init()

        val playerId = OneSignal.getPermissionSubscriptionState().subscriptionStatus.userId
        val pushToken = OneSignal.getPermissionSubscriptionState().subscriptionStatus.pushToken

        Timber.tag("ONEPLAYERID :: ").d(playerId)
        Timber.tag("ONEPLAYERPUSH :: ").d(pushToken)

        Bugsnag.init(this)
        // Runs before each Bugsnag report and copies the user id, email and name from prefs into
        // the client; returning true lets every report be sent.
        Bugsnag.beforeNotify(object : BeforeNotify {
            override fun run(event: Error): Boolean {
                if (prefs.getStringOrEmpty("user").isNotEmpty()) {
                    val userId = prefs.getStringOrEmpty("user")
                    val intercom = Bugsnag.getClient()
                    intercom.setUserId(userId)
                }

                if (prefs.getStringOrEmpty("email").isNotEmpty()) {
                    val email = prefs.getStringOrEmpty("email")
                    val intercom = Bugsnag.getClient()
                    intercom.setUserEmail(email)
                }

                if (prefs.getStringOrEmpty("phone_num").isNotEmpty()) {
                    // The name is the phone number, with ",username" appended when a username is
                    // stored, giving for example phone,username.
                    var phone_num = "${prefs.getStringOrEmpty("phone_num")}"

                    if (prefs.getStringOrEmpty("username").isNotEmpty())
                        phone_num = "$phone_num," + prefs.getStringOrEmpty("username")

                    val intercom = Bugsnag.getClient()
                    intercom.setUserName(phone_num)
                }

                return true
            }
        })

        // An uncaught exception opens the crash screen, then the previous handler ends the process as before.
        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            startActivity(Intent(this, AppCrashHandleActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            previousHandler?.uncaughtException(thread, error)
        }

        val owner = ProcessLifecycleOwner.get()
        // Adding the observer replays the current state, so onCreateApp runs right away.
        owner.lifecycle.addObserver(this)

        // Runs on every launch, but the stored number changes at most once a day.
        updateRandomNumber()

        prefs.removeExpiredProducts()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreateApp() {

        // The theme job waits one minute, and the payment job has no delay.
        val themeColorRequest =
            OneTimeWorkRequest.Builder(ThemeColorWorker::class.java).setInitialDelay(1, TimeUnit.MINUTES)
                .build()
        val paymentMethodRequest =
            OneTimeWorkRequest.Builder(PaymentMethodWorker::class.java).build()

        // Cancelling first gives each launch an empty queue; this also drops any cart reminder
        // still pending from the previous session.
        WorkManager.getInstance(applicationContext).cancelAllWork()
        WorkManager.getInstance(applicationContext)
            .enqueue(themeColorRequest)
        WorkManager.getInstance(applicationContext)
            .enqueue(paymentMethodRequest)

        // Recent products are cleared at the start of every process.
        prefs.removeKey("recentProducts")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyApp() {
        Timber.tag("ON APP DESTROY :: ").d("HERE")
    }

    /**
     * Logs the system's low-memory flag, trims every registered trimmable, then empties Fresco's
     * bitmap and encoded memory caches; the disk cache is kept.
     */
    override fun onLowMemory() {
        super.onLowMemory()

        val memoryInfo = getMemoryInfo()
        if (!memoryInfo.lowMemory) {
            Timber.tag("highmemory").d("${memoryInfo.lowMemory}")
        } else {
            Timber.tag("lowmemory").d("${memoryInfo.lowMemory}")
        }
        Timber.tag("MEMEVENT :: ").d(frescoMemoryTrimmableRegistry.trimmables.size.toString())
        frescoMemoryTrimmableRegistry.trimAll(MemoryTrimType.OnCloseToDalvikHeapLimit)

        Fresco.getImagePipeline().clearMemoryCaches()

    }

    /**
     * Runs when the app moves to the background.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStopApp() {
        if (prefs.getIntPref("cartCount") > 0) {

            val notificationWork =
                OneTimeWorkRequest.Builder(CartRemindWorker::class.java).setInitialDelay(15, TimeUnit.MINUTES)
                    .build()

            // WorkManager tags each request with its worker class name, so this cancels any
            // earlier reminder before the new 15-minute one is queued.
            WorkManager.getInstance(applicationContext).cancelAllWorkByTag(CartRemindWorker::class.java.name)
            WorkManager.getInstance(applicationContext)
                .enqueue(notificationWork)

            // Reset to 1 each time a reminder is scheduled.
            prefs.putIntPref("remindTimes", 1)

        } else {
            Timber.tag("GEE :: ").d("ZZZ")
        }
    }

    /**
     * Every read goes through the same lazy, so all callers share one AppPrefs.
     */
    val prefs: AppPrefs
        get() = prefsLazy.value

}
