/*
 * Displays the activity_dtr layout and turns on the action bar's up arrow, keeping no state or
 * logic of its own.
 */
package com.gardemex.app.presenter.dtr

import android.os.Bundle
import com.gardemex.app.base.BaseActivity
import com.gardemex.app.R

class DtrActivity : BaseActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_dtr)
    supportActionBar!!.setDisplayHomeAsUpEnabled(true)
  }
}
