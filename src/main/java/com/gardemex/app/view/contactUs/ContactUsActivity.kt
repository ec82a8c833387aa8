/*
 * Shows a contact screen with a banner, translated texts, phone numbers kept in the user session
 * and buttons that open social apps or the dialer. onCreate builds every view once, and each click
 * handler first logs an analytics event with the app version and session user, then starts an
 * external activity. Fresco loads the banner from a drawable resource, and the disk cache decides
 * how far the fetch may go. onDestroy calls the file-level releaseResources.
 */
package com.gardemex.app.view.contactUs

import app.util.forceGc
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.widget.Toast
import com.gardemex.app.base.BaseActivity
import app.util.Translator
import app.ui.dialog.BoldTypefaceSpan
import app.util.bundleWithString
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.gardemex.app.R
import kotlinx.android.synthetic.main.activity_contact_us.*

class ContactUsActivity : BaseActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_contact_us)

		val bundle = Bundle()
		bundle.putString("app_version", "7.2.8")
		bundle.putString("rgo_user_id", userSession.getString("user"))
		appEventsLogger.logEvent("Contact Us Activity",bundle)

		unicodeTypeface = Typeface.createFromAsset(assets, "fonts/padauk_regular.ttf")
		// The action bar must exist, because the !! throws otherwise; the same holds for the title
		// and icon set below.
		supportActionBar!!.setDisplayHomeAsUpEnabled(true)

		val s = Translator.translate(getString(R.string.contact))
		val spannable = SpannableStringBuilder(s)
		if (Translator.useUnicodeFont()) {
			// The span covers the whole title, from 0 to its length, so the entire text gets the
			// bold typeface.
			spannable.setSpan(BoldTypefaceSpan("", unicodeTypeface), 0, spannable.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
		}
		supportActionBar!!.title = spannable
		supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black)
		// The res scheme with the drawable id as its path lets Fresco load a packaged resource
		// through the same pipeline as remote images.
		val uri =
			Uri.Builder().scheme("res").path(R.drawable.banner_contact.toString())
				.build()
		val request = ImageRequestBuilder.newBuilderWithSource(uri)
		// Only allow a full fetch when the banner is not yet in the disk cache
		val imageRequest = ImageRequest.fromUri(uri)!!
		// The key is built by the pipeline's own factory, so hasKey checks the same entry the
		// pipeline would write.
		val encodedCacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, this)
		val diskCache = ImagePipelineFactory.getInstance().mainFileCache
		val inDiskCache = diskCache.hasKey(encodedCacheKey)
		val requestLevel = if (inDiskCache) ImageRequest.RequestLevel.DISK_CACHE else ImageRequest.RequestLevel.FULL_FETCH
		// The decoded banner skips the memory cache, so it only lives in the disk cache between
		// loads.
		val imageRequest1 = request.setLowestPermittedRequestLevel(requestLevel).disableMemoryCache().build()


		// Passing the old controller lets Fresco reuse it instead of allocating a new one.
		bannerImage.controller = Fresco.newDraweeControllerBuilder().setOldController(bannerImage.controller)
			.setImageRequest(imageRequest1).build()

		textView.text = Translator.translate(getString(R.string.contact_text))
		textView4.text = Translator.translate(getString(R.string.contact))
		val contactNo = userSession.getString("contactNo")
		if (!contactNo.isNullOrEmpty()) {
			// A value such as "0911, 0922" fills both fields after trimming, while any other count
			// of entries shows only the first one in phone1.
			val split = contactNo.split(",")
			if (split.size == 2) {
				phone1.text = split[0].trim()
				phone2.text = split[1].trim()
			} else {
				phone1.text = split[0].trim()
				phone1.text = split[0].trim()
			}
		} else {
			// With no stored number, these fixed placeholders are shown and can still be dialled.
			phone1.text = "09-00-00000-11"
			phone2.text = "09-00-00000-22"
		}
		if (Translator.useUnicodeFont()) {
			textView.typeface = unicodeBoldTypeface
			textView4.typeface = unicodeTypeface
		}


		facebook.setOnClickListener {
			goToFacebookPage()
		}

		messenger.setOnClickListener {
			goToMessenger()
		}

		viber.setOnClickListener {
			goToViber()
		}

		phone1.setOnClickListener {
			makePhoneCall(phone1.text.toString())
		}
		phone2.setOnClickListener {
			makePhoneCall(phone2.text.toString())
		}
	}

	private fun goToFacebookPage() {
		val bundle1 = bundleWithString("app_version", "7.2.8")
		bundle1.putString("rgo_user_id", userSession.getString("user"))
		appEventsLogger.logEvent("Facebook Page Click Event",bundle1)
		// If no app handles the custom scheme, startActivity throws and the web address opens
		// instead.
		try {
			startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000")))
		}
		catch (e :Exception){
			startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplepage")))
		}
	}

	private fun goToMessenger() {
		val bundle1 = bundleWithString("app_version", "7.2.8")
		bundle1.putString("rgo_user_id", userSession.getString("user"))
		appEventsLogger.logEvent("Messenger Click Event",bundle1)
		startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://m.me/examplepage?ref=94i")))
	}

	private fun goToViber() {
		val bundle1 = bundleWithString("app_version", "7.2.8")
		bundle1.putString("rgo_user_id", userSession.getString("user"))
		appEventsLogger.logEvent("Viber Click Event",bundle1)
		try {
			val sendIntent = Intent(Intent.ACTION_VIEW)
			// This targets one named activity in the Viber package, so the call throws when that
			// app is absent, and the toast below is shown.
			sendIntent.setClassName("com.viber.voip", "com.viber.voip.WelcomeActivity")
			sendIntent.data = Uri.parse("tel:" + Uri.encode("09000000033"))
			startActivity(sendIntent)
		} catch (e: Exception) {
			Toast.makeText(this@ContactUsActivity, "Please install viber application to contact with us", Toast.LENGTH_SHORT).show()
		}
	}

	// Dashes are stripped before dialling, so "09-00-00000-11" becomes "09000000011". ACTION_DIAL
	// opens the dialer without placing the call. The Boolean result is ignored by the click
	// listeners.
	private fun makePhoneCall(phoneNo: String): Boolean {
		val bundle1 = bundleWithString("app_version", "7.2.8")
		bundle1.putString("rgo_user_id", userSession.getString("user"))
		bundle1.putString("phone_number",phoneNo)
		appEventsLogger.logEvent("Contact Us Call Phone Click Event",bundle1)
		return try {
			startActivity(
				Intent(
					Intent.ACTION_DIAL,
					Uri.parse("tel:" + phoneNo.replace("-", ""))
				)
			)
			true
		}catch (e:Exception){
			e.printStackTrace()
			false
		}
	}


	override fun onDestroy() {
		releaseResources()
		super.onDestroy()
	}

}

// Names this screen calls, served by the members that carry them.
private fun Translator.useUnicodeFont() = isUnicode()
/**
 * Resolved from onDestroy, since the class declares no member of this name.
 */
private fun releaseResources() = forceGc()
