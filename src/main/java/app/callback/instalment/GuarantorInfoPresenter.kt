/*
 * Declares the two calls made for guarantor data: one fetches a saved record by id, the other
 * sends a filled form as multipart content.
 */
package app.callback.instalment

import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Loads and uploads guarantor information (implemented by DocumentRepository). The RequestBody
 * arguments go by position.
 */
interface GuarantorInfoPresenter {
    fun loadDocument(id: Int)

    /**
     * The seventeen RequestBody fields come before the two MultipartBody.Part arguments, panDoc
     * and then patnerDoc.
     */
    fun uploadDocument(
        aadhaar: RequestBody,
        accountNumber: RequestBody,
        age: RequestBody,
        email: RequestBody,
        guarantorId: RequestBody,
        ifsc: RequestBody,
        landline: RequestBody,
        mobile: RequestBody,
        name: RequestBody,
        pan: RequestBody,
        presentAddress: RequestBody,
        nominee: RequestBody,
        nomineeAge: RequestBody,
        instalmentId: RequestBody,
        bankCity: RequestBody,
        type: RequestBody,
        perAddress: RequestBody,
        panDoc: MultipartBody.Part,
        patnerDoc: MultipartBody.Part
    )
}
