/*
 * Crash screen whose restart button relaunches the app from the splash screen and then ends the
 * current process.
 */
package com.gardemex.app.view.appcrashview

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import app.ViewIds
import com.gardemex.app.R
import com.gardemex.app.view.splash.SplashScreenActivity
import kotlin.system.exitProcess

class AppCrashHandleActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_crash)

        this.findViewById<Button>(ViewIds.btnAppRestart).setOnClickListener {
            val intent = Intent(this, SplashScreenActivity::class.java)
            // Together with NEW_TASK, CLEAR_TASK empties the existing task, so the splash screen
            // starts in a fresh one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            // Exits with status 2 right after the launch request.
            exitProcess(2)
        }

    }
}
