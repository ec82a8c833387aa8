/*
 * Declares a Retrofit service for an instalment application flow, where each method maps to one
 * POST endpoint and returns an RxJava Single that emits one parsed response or an error.
 * Form-encoded methods send plain fields, and multipart methods send the user id as a RequestBody
 * part next to image parts. Every endpoint except check-customer is keyed by instalment_user_id,
 * so the user info, document, guarantor and loan calls all refer to one applicant record. Nothing
 * is sent until a Single is subscribed.
 */
package app.api.service

import app.remote.model.GetGuarantorInfoResponse
import app.remote.model.GetInstalmentUserDocInfoResponse
import app.remote.model.GetInstalmentUserInfoResponse
import app.remote.model.GuarantorInfoResponse
import app.remote.model.InstalmentCustomerDocInfoResponse
import app.remote.model.InstalmentCustomerInfoResponse
import app.remote.model.LoanSubmitResult
import com.gardemex.app.model.Response.CheckCustomerResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface InstalmentApi {
    @FormUrlEncoded
    @POST("mfi/get-instalment-user-info")
    fun fetchInstalmentUserInfo(@Field("instalment_user_id") id: Int): Single<GetInstalmentUserInfoResponse>


    @Multipart
    @POST("mfi/submit-instalment-user-document-info")
    fun submitInstalmentDocumentsPartial(
        @Part("instalment_user_id") userId: RequestBody,
        @Part face_with_nrc_front_side: MultipartBody.Part,
        @Part face_with_both_nrc: MultipartBody.Part,
        @Part nrc_back_side: MultipartBody.Part,
        @Part nrc_front_side: MultipartBody.Part
    ): Single<InstalmentCustomerDocInfoResponse>


    /**
     * The only call here not tied to an instalment user id: it looks a customer up by the four NRC
     * pieces plus a phone number, all sent as strings.
     */
    @FormUrlEncoded
    @POST("check-customer")
    fun checkCustomer(
        @Field("nrc_type") nrcType: String,
        @Field("nrc_code") nrcCode: String,
        @Field("nrc_prefix") nrcPrefix: String,
        @Field("nrc_number") nrcNumber: String,
        @Field("phone_no") phoneNo: String
    ): Single<CheckCustomerResponse>


    /**
     * Each text field is sent twice, with the suffixes [0] and [1], so a caller must fill both
     * guarantors, and index 0 of every field must describe the same person. All pairs are
     * positional RequestBody values, so swapping the 0 and 1 value of one field still compiles.
     * The two file parts carry no index.
     */
    @Multipart
    @POST("mfi/submit-guarantor-info")
    fun submitGuarantorInfo(
        @Part("instalment_user_id") userId: RequestBody,

        @Part("name[0]") name0: RequestBody,
        @Part("name[1]") name1: RequestBody,
        @Part("phone_no[0]") phone0: RequestBody,
        @Part("phone_no[1]") phone1: RequestBody,
        @Part("nrc_prefix[0]") nrcPrefix0: RequestBody,
        @Part("nrc_prefix[1]") nrcPrefix1: RequestBody,
        @Part("nrc_code[0]") nrcCode0: RequestBody,
        @Part("nrc_code[1]") nrcCode1: RequestBody,
        @Part("nrc_type[0]") nrcType0: RequestBody,
        @Part("nrc_type[1]") nrcType1: RequestBody,
        @Part("nrc_number[0]") nrcNumber0: RequestBody,
        @Part("nrc_number[1]") nrcNumber1: RequestBody,
        @Part("guarantor_know_borrower_year[0]") knowYear0: RequestBody,
        @Part("guarantor_know_borrower_year[1]") knowYear1: RequestBody,
        @Part("guarantor_know_borrower_month[0]") knowMonth0: RequestBody,
        @Part("guarantor_know_borrower_month[1]") knowMonth1: RequestBody,

        @Part guarantor_nrc_both_side: MultipartBody.Part,
        @Part guarantor_photo_with_nrc: MultipartBody.Part
    ): Single<GuarantorInfoResponse>



    /**
     * Read counterpart of submitGuarantorInfo, looked up by the same id sent as an Int form field.
     */
    @FormUrlEncoded
    @POST("mfi/get-guarantor-info")
    fun fetchGuarantorInfo(@Field("instalment_user_id") id: Int): Single<GetGuarantorInfoResponse>


    /**
     * Full upload to the same path as the partial call: its four identity images plus four income
     * and card images, eight file parts in all. Every part is non-null, so a caller without one of
     * these documents must use submitInstalmentDocumentsPartial.
     */
    @Multipart
    @POST("mfi/submit-instalment-user-document-info")
    fun submitInstalmentUserDocuments(
        @Part("instalment_user_id") userId: RequestBody,
        @Part face_with_nrc_front_side: MultipartBody.Part,
        @Part face_with_both_nrc: MultipartBody.Part,
        @Part nrc_back_side: MultipartBody.Part,
        @Part nrc_front_side: MultipartBody.Part,
        @Part salary_slip: MultipartBody.Part,
        @Part credit_card_front: MultipartBody.Part,
        @Part credit_card_back: MultipartBody.Part,
        @Part latest_bank_statement: MultipartBody.Part
    ): Single<InstalmentCustomerDocInfoResponse>


    /**
     * Reads back the documents stored for the id by either upload call.
     */
    @FormUrlEncoded
    @POST("mfi/get-instalment-user-document-info")
    fun fetchInstalmentUserDocumentInfo(@Field("instalment_user_id") id: Int): Single<GetInstalmentUserDocInfoResponse>


    @FormUrlEncoded
    @POST("mfi/submit-loan-info")
    fun submitLoanInfo(
        @Field("instalment_user_id") userId: Int,
        @Field("applied_loan_amount") loanAmount: String,
        @Field("prefer_loan_period") loanPeriod: String,
        @Field("loan_purpose") loanPurpose: String,
        @Field("customer_id") customerId: Int,
        @Field("agent_id") agentId: Int
    ): Single<LoanSubmitResult>



    /**
     * Fourteen String fields follow the id. The name and ph_no fields are filled from contactName
     * and contactPhone, which are separate from user_name, so the applicant's own name must go in
     * name and not in contactName.
     */
    @FormUrlEncoded
    @POST("mfi/submit-instalment-user-info")
    fun submitInstalmentUserInfo(
        @Field("instalment_user_id") id: Int,
        @Field("user_name") name: String,
        @Field("job_starting_year") jobStartYear: String,
        @Field("job_starting_month") jobStartMonth: String,
        @Field("dob") dob: String,
        @Field("gender") gender: String,
        @Field("company_name") companyName: String,
        @Field("current_position") position: String,
        @Field("salary") salary: String,
        @Field("company_address") companyAddress: String,
        @Field("work_email") email: String,
        @Field("highest_education") education: String,
        @Field("name") contactName: String,
        @Field("ph_no") contactPhone: String,
        @Field("home_address") homeAddress: String
    ): Single<InstalmentCustomerInfoResponse>


}
