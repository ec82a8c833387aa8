/*
 * Shows a full-screen ScannerView and returns a scanned referral code to the caller. onResume
 * registers this activity as the result handler, picks a camera and posts a CameraStartTask to the
 * camera handler's looper. onPause and onBackPressed stop the camera. For non-empty contents,
 * handleResult logs an event, returns the code under "referral_code" with result code 100, and
 * finishes.
 */
package com.gardemex.app.view.referral

import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.os.Bundle
import android.os.Handler
import android.widget.Toast
import app.util.bundleWithString
import app.ui.dialog.AppPrefs
import com.facebook.appevents.AppEventsLogger
import lib.scanner.core.camera.CameraHandler
import lib.scanner.core.camera.CameraStartTask
import lib.scanner.core.view.ScanResult
import lib.scanner.core.view.ScannerView
import app.util.forceGc

class ScannerActivity : Activity(), ScannerView.ResultHandler {

    private lateinit var mScannerView: ScannerView

    /**
     * Both are created on first use, after the activity has a context.
     */
    private val appEventsLogger by lazy { AppEventsLogger.newLogger(this) }
    private val sessionManager by lazy { AppPrefs(this) }

    /**
     * A null rawResult throws. Empty contents still show a toast, but the activity stays open.
     */
    override fun handleResult(rawResult: ScanResult?) {

        val newRawResult = rawResult!!.contents

        Toast.makeText(this, newRawResult, Toast.LENGTH_SHORT).show()

        if(newRawResult.isNotEmpty()) {
            val bundle = bundleWithString("app_version", "7.2.8").apply {
                putString("rgo_user_id", sessionManager.getStringOrEmpty("user"))
                putString("referral_code", newRawResult)
                putString("referral_code_enter_type", "scanner")
            }
            appEventsLogger.logEvent("Referral Code Confirm Scanner Event", bundle)
            // The intent only carries data back through setResult; ReferralActivity is not started
            // from here.
            intent = Intent(this@ScannerActivity, ReferralActivity::class.java)
            mScannerView.stopCamera()
            intent.putExtra("referral_code", newRawResult)
            // The caller sees resultCode 100 and reads the code from "referral_code".
            setResult(100, intent)
            finish()
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        mScannerView.stopCamera()
    }

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        mScannerView = ScannerView(this)
        setContentView(mScannerView)
    }

    override fun onDestroy() {
        forceGc()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mScannerView.stopCamera()
    }

    override fun onResume() {
        super.onResume()
        mScannerView.apply {
            setResultHandler(this@ScannerActivity)
            // First back-facing camera, else the last camera found, else -1
            val cameraId = run {
                val cameraCount = Camera.getNumberOfCameras()
                val cameraInfo = Camera.CameraInfo()
                var defaultCameraId = -1

                (0 until cameraCount).forEach {
                    Camera.getCameraInfo(it, cameraInfo)
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        return@run it
                    }
                    defaultCameraId = it
                }
                defaultCameraId
            }

            // The handler is made once per view and reused on later resumes.
            if (cameraHandler == null) {
                cameraHandler = CameraHandler(mScannerView)
            }

            // Camera start runs on the cameraHandler's looper, not inline in onResume.
            Handler(cameraHandler!!.looper).post(CameraStartTask(cameraHandler!!, cameraId))
        }
    }

}
