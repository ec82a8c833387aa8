/*
 * Uploads an instalment's identity and bank documents, uploads photos of the customer, house,
 * electrical setup and farm, and fetches the stored document status, each reporting to the
 * DocCallback given at construction. Each method builds the loan service from ApiHolder,
 * subscribes on the computation scheduler and observes on the main thread. Both uploads report
 * through showDocInfo, so the view handles their responses the same way, while the status fetch
 * uses showUserDocInfo.
 */
package app.remote.impl

import android.annotation.SuppressLint
import android.content.Context
import app.api.ApiHolder
import app.callback.instalment.DocCallback
import app.callback.instalment.UploadCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UploadRepository(private val context: Context, private val view: DocCallback) : UploadCallback {
    /**
     * One ApiHolder per repository, shared by all three methods; requests read client.context from
     * it.
     */
    private val client = ApiHolder(context)
    /**
     * The annotation only hides lint's warning about the unused Disposable; nothing here cancels a
     * running upload.
     */
    @SuppressLint("CheckResult")
    override fun uploadDocuments(instalmentId: RequestBody,
                                 aadharFront: MultipartBody.Part,
                                 aadharBack: MultipartBody.Part,
                                 panCard: MultipartBody.Part,
                                 photoID: MultipartBody.Part,
                                 bankStatement: MultipartBody.Part,
                                 pvc: MultipartBody.Part,
                                 emailId: MultipartBody.Part,
                                 address: MultipartBody.Part) {
        // The eight file parts are all MultipartBody.Part, so passing them in the wrong order
        // compiles yet sends each file under the wrong field.
        client.apiClient.createLoanService(client.context).submitInstalmentUserDocuments(instalmentId, aadharFront, aadharBack, panCard,
            photoID, bankStatement, pvc, emailId, address
        )
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    view.showDocInfo(it)
                },
                {
                    view.onError(it.localizedMessage)

                }
            )
    }

    @SuppressLint("CheckResult")
    override fun uploadImages(instalmentId: RequestBody, customer: MultipartBody.Part, house: MultipartBody.Part, electrical: MultipartBody.Part, farm: MultipartBody.Part) {
        // This upload uses a different endpoint from uploadDocuments and takes four photo parts,
        // but its response goes to the same callback.
        client.apiClient.createLoanService(client.context).submitInstalmentDocumentsPartial(instalmentId, customer, house, electrical, farm)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    view.showDocInfo(it)
                },
                {
                    view.onError(it.localizedMessage)

                }
            )
    }

    @SuppressLint("CheckResult")
    override fun onProgress(instalmentId: Int) {
        // Takes a plain Int id, unlike the two uploads, which send instalmentId as a RequestBody
        // multipart field.
        client.apiClient.createLoanService(client.context).fetchInstalmentUserDocumentInfo(instalmentId)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    view.showUserDocInfo(it)
                },
                {
                    // Failures from any of the three methods reach onError as a possibly null
                    // message with no hint of which call failed.
                    view.onError(it.localizedMessage)

                }
            )
    }

}
