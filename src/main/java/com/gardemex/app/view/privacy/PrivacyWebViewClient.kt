/*
 * A WebViewClient whose page start and finish callbacks do nothing. Setting it keeps link
 * navigation inside the WebView rather than handing it to another app.
 */
package com.gardemex.app.view.privacy

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient

class PrivacyWebViewClient : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {

    }

    override fun onPageFinished(view: WebView?, url: String?) {
    }
}
