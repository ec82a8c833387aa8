/*
 * Plays one YouTube video whose id arrives as the "youtubeId" intent extra, after logging an
 * analytics event tagged with the app version and the stored user id. The player view initializes
 * asynchronously with the API key from resources. Only on success does the callback load the
 * video, hide the fullscreen button and keep the player. Back and the toolbar home item close the
 * activity, and forceGc is called before the superclass tears down.
 */
package com.gardemex.app.view.youtubeplayer

import android.os.Bundle
import android.view.MenuItem
import com.facebook.appevents.AppEventsLogger
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.gardemex.app.R
import app.ui.dialog.AppPrefs
import app.util.forceGc
import kotlinx.android.synthetic.main.activity_you_tube_player.*

class YouTubePlayerActivity : YouTubeBaseActivity() {

    private val appEventsLogger: AppEventsLogger by lazy {
        AppEventsLogger.newLogger(this)
    }

    private val userSession: AppPrefs by lazy {
        AppPrefs(this)
    }

    // This is set only in onInitializationSuccess, so reading it before that callback, or after a
    // failed start, throws.
    private lateinit var mYouTubePlayer: YouTubePlayer
    private var youtubeId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_you_tube_player)

        val appProperties = Bundle()
        appProperties.putString(
            "app_version",
            "7.2.8"
        )
        appProperties.putString(
            "rgo_user_id",
            userSession.getString("user")
        )
        // The event is logged on each onCreate, so a recreated activity logs it again.
        appEventsLogger.logEvent("Youtube Player Activity", appProperties)

        // A missing extra makes !! throw, so every caller must pass youtubeId.
        youtubeId = intent.getStringExtra("youtubeId")!!

        ypvProduct.initialize(getString(R.string.google_api_key), object : YouTubePlayer.OnInitializedListener{
            override fun onInitializationSuccess(
                provider: YouTubePlayer.Provider?,
                player: YouTubePlayer?,
                wasRestored: Boolean
            ) {
                // The callback fires after onCreate has finished, which is why the id is kept in a
                // field rather than a local.
                player!!.loadVideo(youtubeId)
                player!!.setShowFullscreenButton(false)
                mYouTubePlayer = player!!
            }

            override fun onInitializationFailure(
                provider: YouTubePlayer.Provider?,
                result: YouTubeInitializationResult?
            ) {

            }
        })

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            // This calls super.onBackPressed directly, skipping this class's own onBackPressed
            // override.
            android.R.id.home -> super.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        forceGc()
        super.onDestroy()
    }
}
