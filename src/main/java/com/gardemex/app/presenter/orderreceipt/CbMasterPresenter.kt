/*
 * Builds a card PAY request as a JSON string, encrypts it with an RSA public key read from native
 * code, and sends it with the session id through ServiceApi. The outcome is reported only through
 * OnePayResultView: a result on success, or an error message chosen by the kind of failure. The
 * native library is loaded during construction, so the key lookup can run whenever showAccountForm
 * is called.
 */
package com.gardemex.app.presenter.orderreceipt

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.AccountView
import app.callback.OnePayResultView
import app.util.RsaUtils
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.gardemex.app.model.checkout.CbKeyModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException

class CbMasterPresenter(val context: Context, val view: OnePayResultView) :
    AccountView {

  private lateinit var cbKey : CbKeyModel

  init {
    // The native library must be loaded before publicKeyFromJNI can be called.
    System.loadLibrary("native-lib")
  }

  //API Service
  private val api: Lazy<ServiceApi> = lazy {
    // The client is created lazily on first use, not when the presenter is constructed.
    ServiceApi(context, false)
  }

  @SuppressLint("CheckResult")
  override fun showAccountForm(orderId: String, transactionId: String, cardNumber: String,
                               expiryMonth: String, expiryYear: String, securityCode: String,
                               amount: String, sessionId: String) {

    try {

      // Builds the PAY request with the currency fixed to MMK, placing each argument as a JSON
      // string value.
      val json =
          "{\"version\":\"54\",\"orderId\":\"" + orderId + "\",\"method\":\"PUT\",\"apiOperation\":\"PAY\",\"sourceOfFunds\":{\"type\":\"CARD\",\"provided\":{\"card\":{\"number\":\"" + cardNumber + "\",\"expiry\":{\"month\":\"" + expiryMonth + "\",\"year\":\"" + expiryYear + "\"},\"securityCode\":\"" + securityCode + "\"}}},\"transactionId\":\"" + transactionId + "\",\"order\":{\"currency\":\"MMK\",\"amount\":\"" + amount + "\"}}"

      // The payload is encrypted with the key returned by native code, so only the encrypted
      // string and sessionId go to handleMasterVisaCallback.
      val encrypt = RsaUtils.encryptData(json, RsaUtils.toRsaPublicKey(publicKeyFromJNI()))

      // The request runs on the computation scheduler, and its callbacks run on the main thread,
      // so the view is updated from the UI thread.
      api.value.apiService.handleMasterVisaCallback(encrypt, sessionId)
          .subscribeOn(Schedulers.computation())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe({ result ->
            view.showOnePayResult(result)
          }, { error ->
            if (error is HttpException) {
              // A 400 passes the HTTP status message to the view; any other status gets the
              // generic card message.
              if (error.code() == 400) {
                view.showOnePayResultError(error.message())
              } else {
                view.showOnePayResultError("Some kind of error occurs with this card.")
              }
            }
            // Network failures report a disconnection; errors that are neither IOException nor
            // HttpException fall to the generic message.
            if(error is IOException){
                view.showOnePayResultError("Network Disconnected")

            } else if (error !is HttpException) {
                view.showOnePayResultError("Some kind of error occurs with this card.")
            }
          })
    } catch (e: Exception) {
      // Catches failures thrown while building, encrypting or subscribing, before any response is
      // handled.
      view.showOnePayResultError("Some kind of error occurs with this card.")
    }
  }

  /**
   * Implemented in native-lib; returns the key string that RsaUtils.toRsaPublicKey parses.
   */
  private external fun publicKeyFromJNI() : String
}
