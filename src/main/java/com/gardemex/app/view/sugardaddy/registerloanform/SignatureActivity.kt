/*
 * Reads the instalment user id from its starting intent and hands its submit button a
 * SignatureClickListener that holds this activity. That listener can then read these public fields
 * and call showAlertDialog, which shows a translated message with a translated OK button.
 */
package com.gardemex.app.view.sugardaddy.registerloanform

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import app.garronia.listeners.SignatureClickListener
import app.util.Translator
import com.gardemex.app.R
import com.gardemex.app.base.BaseActivity

/**
 * The signature step that SubmitLoanInfoActivity opens with the "instalment_user_id" extra. Its
 * submit button goes through SignatureClickListener, which refuses an empty signature.
 */
class SignatureActivity : BaseActivity() {
    var instalmentUserId = 0
    /**
     * Starts empty on every creation, so nothing from an earlier signature carries over.
     */
    var signature: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.loan_activity_signature)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A missing extra leaves the id at 0.
        instalmentUserId = intent.getIntExtra("instalment_user_id", 0)
        findViewById<Button>(R.id.btn_submit).setOnClickListener(SignatureClickListener(this))
    }

    fun showAlertDialog(message: String) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(Translator.translate(message))
        // The button label is also passed through Translator, as the message is.
        builder.setPositiveButton(Translator.translate(getString(R.string.lbl_ok)), DialogDismissOnClickListener)
        builder.create().show()
    }
}
