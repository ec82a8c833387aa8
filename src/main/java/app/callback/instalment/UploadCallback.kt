/*
 * Hands multipart parts to the implementer: uploadDocuments takes a request body and eight parts,
 * uploadImages takes a request body and four parts, and onProgress reports an integer percentage.
 */
package app.callback.instalment

import okhttp3.MultipartBody
import okhttp3.RequestBody

interface UploadCallback {
    fun uploadDocuments (requestBody: RequestBody,front:MultipartBody.Part,back:MultipartBody.Part,member1:MultipartBody.Part,member2: MultipartBody.Part,member3:MultipartBody.Part,member4: MultipartBody.Part,bill:MultipartBody.Part,agreement:MultipartBody.Part)
    fun uploadImages (requestBody: RequestBody,nrcFront:MultipartBody.Part,nrcBack:MultipartBody.Part,resFMS:MultipartBody.Part,fbl:MultipartBody.Part)
    fun onProgress (percentage:Int)
}
