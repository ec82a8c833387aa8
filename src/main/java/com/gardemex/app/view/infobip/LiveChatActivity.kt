/*
 * Shows the live chat screen by inflating its layout on top of the shared BaseActivity setup, with
 * no logic of its own.
 */
package com.gardemex.app.view.infobip

import android.os.Bundle
import com.gardemex.app.base.BaseActivity
import com.gardemex.app.R

class LiveChatActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_chat)
    }
}
