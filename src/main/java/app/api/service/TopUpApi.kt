/*
 * Declares the wallet top-up, data-plan and gift-card endpoints as a separate Retrofit service
 * built like ShopApi: lazy Single calls, query or path inputs for reads, form fields for
 * purchases. Amounts and phone numbers are all Strings, so their formatting is left to the caller.
 */
package app.api.service

import io.reactivex.Single
import com.gardemex.app.model.Response.TopupResponse
import com.gardemex.app.model.agent.AllDataPlanHistoryModel
import com.gardemex.app.model.agent.AllGiftCardModel
import com.gardemex.app.model.agent.AllTopUpFailModel
import com.gardemex.app.model.agent.AllTopUpTransactionModel
import com.gardemex.app.model.topup.AllTopUpModel

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Top Up API endpoint interface
 */
interface TopUpApi {

    /**
     * All six filters are non-null Strings and are sent on every call, e.g. an empty status adds
     * status= to the query.
     */
    @GET("wallet/topup")
    fun getTopUpHistory(
        @Query("page") page: Int,
        @Query("keyword") keyword: String,
        @Query("operator") operator: String,
        @Query("status") status: String,
        @Query("from_date") from_date: String,
        @Query("to_date") to_date: String
    ): Single<AllTopUpTransactionModel>

    /**
     * Gift-card and data-plan histories share AllDataPlanHistoryModel, and their service lists
     * share AllGiftCardModel.
     */
    @GET("wallet/vas/transaction/gift-card")
    fun getGiftCardHistory(
        @Query("page") page: Int
    ): Single<AllDataPlanHistoryModel>

    @GET("services/gift_card")
    fun getGiftCardServices(): Single<AllGiftCardModel>

    @GET("services/data_plan")
    fun getDataPlanServices(): Single<AllGiftCardModel>

    @GET("wallet/vas/transaction/data-plan")
    fun getDataPlanHistory(
        @Query("page") page: Int
    ): Single<AllDataPlanHistoryModel>

    @GET("get-topup-service")
    fun getTopUpServices(): Single<AllTopUpModel>

    @FormUrlEncoded
    @POST("topup")
    fun submitTopUp(
        @Field("phone_number") phone_number: String,
        @Field("topup_amount") topup_amount: String,
        @Field("opt") opt: String,
        @Field("percentage") percentage: String
    ): Single<TopupResponse>

    /**
     * The Int id fills the path, so id 42 requests wallet/topup/42/check.
     */
    @GET("wallet/topup/{id}/check")
    fun getTopUpStatus(
        @Path("id") id: Int
    ): Single<AllTopUpFailModel>


    /**
     * buyDataPlan and buyGiftCard send identical fields and differ only in path; both, like
     * submitTopUp, decode into TopupResponse.
     */
    @FormUrlEncoded
    @POST("buy/data-plan")
    fun buyDataPlan(
        @Field("phone_number") phone_number: String,
        @Field("opt") opt: String,
        @Field("deduct_amount") deduct_amount: String,
        @Field("amount") amount: String,
        @Field("gift_code") gift_code: String
    ): Single<TopupResponse>

    @FormUrlEncoded
    @POST("buy/gift-card")
    fun buyGiftCard(
        @Field("phone_number") phone_number: String,
        @Field("opt") opt: String,
        @Field("deduct_amount") deduct_amount: String,
        @Field("amount") amount: String,
        @Field("gift_code") gift_code: String
    ): Single<TopupResponse>
}
