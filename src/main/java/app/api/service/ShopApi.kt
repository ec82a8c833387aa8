/*
 * Declares the shop backend's HTTP endpoints as a Retrofit service interface, where each method
 * binds one relative path and verb to a typed call. Nothing is sent until the returned Single or
 * Observable is subscribed, and each subscription issues its own request. Form POSTs build their
 * bodies from @Field values, GETs carry their inputs in the path or the query string, and three
 * methods take a prebuilt request body. Most results are decoded model objects;
 * getStoreCollections alone returns the raw Response wrapper, and getMyOrders alone returns an
 * Observable.
 */
package app.api.service

import io.reactivex.Observable
import io.reactivex.Single
import com.gardemex.app.model.AllBrandRelatedModel
import com.gardemex.app.model.AllCategoryModel
import com.gardemex.app.model.AllFavouriteModel1
import com.gardemex.app.model.AllProductDetailModel1
import com.gardemex.app.model.AllProductListModel1
import com.gardemex.app.model.AllRecentProductModel1
import com.gardemex.app.model.AllRelatedProductModel
import com.gardemex.app.model.AllSimilarProductModel
import com.gardemex.app.model.CouponResponseModel
import com.gardemex.app.model.FavoriteSaveDeleteModel
import com.gardemex.app.model.PhoneLoginModel
import com.gardemex.app.model.Response.AddressResponse
import com.gardemex.app.model.Response.CategoryBrandResponse
import com.gardemex.app.model.Response.CheckUserResponse
import com.gardemex.app.model.Response.DeleteAddressResponse
import com.gardemex.app.model.Response.FeedbackResponse
import com.gardemex.app.model.Response.BrivaTroBrandResponse
import com.gardemex.app.model.Response.HomeBannerResponse
import com.gardemex.app.model.Response.HomeBrandProductResponse
import com.gardemex.app.model.Response.HomeProductListResponse
import com.gardemex.app.model.Response.JustForYouResponse
import com.gardemex.app.model.Response.KBZPayResponse
import com.gardemex.app.model.Response.LoginResponse
import com.gardemex.app.model.Response.LotteryMainResponse
import com.gardemex.app.model.Response.MessageResponse
import com.gardemex.app.model.Response.PasswordResponse
import com.gardemex.app.model.Response.ProfileResponse
import com.gardemex.app.model.Response.ReferralResponse
import com.gardemex.app.model.Response.RegionResponse
import com.gardemex.app.model.Response.TownshipResponse
import com.gardemex.app.model.Response.TransactionResponse
import com.gardemex.app.model.Response.UpdateAddressResponse
import com.gardemex.app.model.Response.WalletResponse
import com.gardemex.app.model.bundleproduct.AllBundleProductDetailModel
import com.gardemex.app.model.campaign.AllCampaignBannerListModel
import com.gardemex.app.model.campaign.AllCampaignGridListModel
import com.gardemex.app.model.campaign.AllCampaignProductListModel
import com.gardemex.app.model.cart.AllCartProductModel
import com.gardemex.app.model.cart.AllDeliveryFeeModel
import com.gardemex.app.model.cart.AllStoreCartModel
import com.gardemex.app.model.checkout.AllCheckOutModel
import com.gardemex.app.model.checkout.MPTMoneyModel
import com.gardemex.app.model.checkout.OnePayCallbackModel
import com.gardemex.app.model.checkout.OnePayModel
import com.gardemex.app.model.checkout.PaymentStatusModel
import com.gardemex.app.model.clothingfilter.AllCategoryCheckModel
import com.gardemex.app.model.clothingfilter.AllClothingFilterModel
import com.gardemex.app.model.home.AllBrandModel
import com.gardemex.app.model.luckydraw.AllLuckyDrawAllHistoryModel
import com.gardemex.app.model.luckydraw.AllLuckyDrawHistoryModel
import com.gardemex.app.model.luckydraw.AllPrizeModel
import com.gardemex.app.model.luckydraw.AllWheelDataModel
import com.gardemex.app.model.myorder.AllMyOrderModel
import com.gardemex.app.model.orderdetail.AllOrderStatusModel
import com.gardemex.app.model.orderdetail.OrderCancelModel
import com.gardemex.app.model.ordertrack.AllOrderTrackModel
import com.gardemex.app.model.payment.AllPaymentCheckModel
import com.gardemex.app.model.referral.AllReferralConfirmModel
import com.gardemex.app.model.referral.AllReferralSmsModel
import com.gardemex.app.model.referral.ReferralTNCModel
import com.gardemex.app.model.search.AllSearchProductBrandModel
import com.gardemex.app.model.search.AutoCompleteModel
import com.gardemex.app.model.shop.AllShopBannerModel
import com.gardemex.app.model.shop.AllShopPageAllProductModel
import com.gardemex.app.model.shop.AllShopPageAllSectionModel
import com.gardemex.app.model.shop.newshop.AllShopPageCollectionLayoutModel
import com.gardemex.app.model.shop.newshop.AllShopPageCollectionModel
import com.gardemex.app.model.shop.newshop.AllShopPageHeaderSectionModel
import com.gardemex.app.model.shop.newshop.ShopPageSectionProductModel
import com.gardemex.app.model.solrevio.AllSolreVioBannerModel
import com.gardemex.app.model.solrevio.AllSolreVioCategoryModel
import com.gardemex.app.model.solrevio.AllSolreVioModel
import com.gardemex.app.model.solrevio.AllSolreVioProductModel
import com.gardemex.app.model.theme.AllCollectionColorModel
import com.gardemex.app.model.verionupdate.AllVersionModel

import app.data.search.ProductSearchResult
import app.data.search.BrandSearchResult

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Shop API endpoints
 */
interface ShopApi {

    /**
     * Both login methods post to the same path; this one sends the same two fields as
     * loginWithCode plus phone_no, country_code, one_signal_id and push_token. Every parameter is
     * a non-null String, so an unknown value must be passed as "" and goes out as an empty field
     * rather than being left out.
     */
    @FormUrlEncoded
    @POST("login")
    fun loginWithPhone(
        @Field("login_type") loginType: String,
        @Field("code") code: String,
        @Field("phone_no") phoneNo: String,
        @Field("country_code") countryCode: String,
        @Field("one_signal_id") oneSignalId: String,
        @Field("push_token") pushToken: String
    ): Single<LoginResponse>

    /**
     * Sends only login_type and code to the path loginWithPhone uses, and decodes into the same
     * LoginResponse model.
     */
    @FormUrlEncoded
    @POST("login")
    fun loginWithCode(
        @Field("login_type") loginType: String,
        @Field("code") code: String
    ): Single<LoginResponse>

    /**
     * A GET, so both values travel as URL query parameters, e.g. phoneNo "0912" and countryCode
     * "1" request send-sms?phone_no=0912&country_code=1; the reply decodes into PhoneLoginModel,
     * not LoginResponse.
     */
    @GET("send-sms")
    fun sendSms(
        @Query("phone_no") phoneNo: String,
        @Query("country_code") countryCode: String
    ): Single<PhoneLoginModel>

    /**
     * The Int is converted to decimal text and substituted for {id}, so 7 requests
     * location/7/region; getTownships fills the same {id} slot whatever its parameter is named.
     */
    @GET("location/{id}/region")
    fun getRegions(@Path("id") regionId: Int): Single<RegionResponse>

    @GET("location/{id}/township")
    fun getTownships(@Path("id") townshipId: Int): Single<TownshipResponse>

    /**
     * The category id is a String query value, so an empty string still sends category_id= instead
     * of dropping the parameter.
     */
    @GET("brands")
    fun getCategoryBrands(@Query("category_id") categoryId: String): Single<CategoryBrandResponse>

    /**
     * Both ids are Ints written into the form as decimal text; the reply decodes into the cart
     * package's AllDeliveryFeeModel rather than a location model.
     */
    @FormUrlEncoded
    @POST("delivery-price")
    fun getDeliveryFee(
        @Field("region_id") regionId: Int,
        @Field("township_id") townshipId: Int
    ): Single<AllDeliveryFeeModel>

    /**
     * Only the new password is sent; the request carries no user or account identifier of its own.
     */
    @FormUrlEncoded
    @POST("set-password")
    fun setPassword(@Field("password") password: String): Single<PasswordResponse>

    /**
     * Returns the address list; single entries come from getAddress, which shares
     * UpdateAddressResponse with updateAddress.
     */
    @GET("get-address")
    fun getAddresses(): Single<AddressResponse>

    @GET("check-username")
    fun checkUsername(@Query("username") username: String): Single<CheckUserResponse>

    /**
     * Posts fourteen fields, all required by the Kotlin signature, so blank parts of an address go
     * out as empty strings. use is the only Int besides addressId and is sent as its decimal text,
     * e.g. 1 becomes use=1.
     */
    @FormUrlEncoded
    @POST("set-address")
    fun updateAddress(
        @Field("address_id") addressId: Int,
        @Field("address") address: String,
        @Field("home_no") homeNo: String,
        @Field("floor") floor: String,
        @Field("side") side: String,
        @Field("street") street: String,
        @Field("township") township: String,
        @Field("city") city: String,
        @Field("states") states: String,
        @Field("country") country: String,
        @Field("payment_option") paymentOption: String,
        @Field("delivery") delivery: String,
        @Field("comments") comments: String,
        @Field("use") use: Int
    ): Single<UpdateAddressResponse>

    @GET("get-address/{id}")
    fun getAddress(@Path("id") addressId: Int): Single<UpdateAddressResponse>

    /**
     * A GET with the id in the path and no body; it decodes into DeleteAddressResponse rather than
     * either address model.
     */
    @GET("myaccount/address/{id}/destroy")
    fun deleteAddress(@Path("id") addressId: Int): Single<DeleteAddressResponse>

    /**
     * The order id is a String here, as in every order and payment method of this interface, while
     * product ids are Ints.
     */
    @FormUrlEncoded
    @POST("order-details")
    fun getOrderDetails(@Field("order_id") orderId: String): Single<AllOrderStatusModel>

    @FormUrlEncoded
    @POST("order-tracking/show-order-info")
    fun getOrderTracking(
        @Field("order_code") orderCode: String,
        @Field("sms_code") smsCode: String
    ): Single<AllOrderTrackModel>

    /**
     * getAutoComplete, searchBrands and searchSampleProducts all post the same keyword and
     * language pair under product/search/ and differ only in path and result type.
     */
    @FormUrlEncoded
    @POST("product/search/autocomplete-keyword")
    fun getAutoComplete(
        @Field("keyword") keyword: String,
        @Field("language") language: String
    ): Single<AutoCompleteModel>

    @FormUrlEncoded
    @POST("payment-state")
    fun updatePaymentState(
        @Field("order_id") orderId: String,
        @Field("payment_state") paymentState: String
    ): Single<PaymentStatusModel>

    /**
     * Decodes into BrandSearchResult from app.data.search, not into one of the com.gardemex model
     * classes.
     */
    @FormUrlEncoded
    @POST("product/search/brand")
    fun searchBrands(
        @Field("keyword") keyword: String,
        @Field("language") language: String
    ): Single<BrandSearchResult>

    @GET("ui_theme")
    fun getThemeColors(): Single<AllCollectionColorModel>

    @FormUrlEncoded
    @POST("set-referral-sms")
    fun sendReferralSms(
        @Field("referral_code") referralCode: String,
        @Field("channel") channel: String
    ): Single<AllReferralSmsModel>

    @GET("get-referral")
    fun getReferral(): Single<ReferralResponse>

    @GET("referral-terms-n-conditions")
    fun getReferralTerms(): Single<ReferralTNCModel>

    /**
     * Sends a single encrypt_code field; the value is passed through as given, with no processing
     * here beyond form URL encoding.
     */
    @FormUrlEncoded
    @POST("confirm-referral-code")
    fun confirmReferralCode(
        @Field("encrypt_code") encryptCode: String
    ): Single<AllReferralConfirmModel>

    // ==================== Payments ====================

    @FormUrlEncoded
    @POST("mpt-callback-android")
    fun handleMptCallback(@Field("result") result: String): Single<MPTMoneyModel>

    /**
     * Returns the same model as the callback method just above it; the amount is a String, so the
     * caller decides its formatting, e.g. "15000" versus "15000.00".
     */
    @FormUrlEncoded
    @POST("mpt-money/mpt_encrypt")
    fun requestMptMoneyEncrypt(
        @Field("order_id") orderId: String,
        @Field("total_amount") totalAmount: String
    ): Single<MPTMoneyModel>

    /**
     * Unlike the other payment requests this is a GET with the order id as a path segment, so an
     * id containing a slash is percent-encoded rather than adding a segment.
     */
    @GET("payment/{order_id}/kbzpay")
    fun getKbzPay(@Path("order_id") orderId: String): Single<KBZPayResponse>

    /**
     * This request and the five after it decode into OnePayModel; each sends its own mix of
     * order_id, order_no, total_amount, customer_id and channel plus any provider-specific fields.
     */
    @FormUrlEncoded
    @POST("citizen/direct_link")
    fun requestCitizenPay(
        @Field("order_id") orderId: String,
        @Field("total_amount") totalAmount: String,
        @Field("customer_id") customerId: String,
        @Field("channel") channel: String
    ): Single<OnePayModel>

    @FormUrlEncoded
    @POST("union-pay/redirect_link")
    fun startUnionPay(
        @Field("customer_id") customerId: String,
        @Field("order_id") orderId: String,
        @Field("order_no") orderNo: String,
        @Field("total_amount") totalAmount: String,
        @Field("currency") currency: String,
        @Field("channel") channel: String
    ): Single<OnePayModel>

    @FormUrlEncoded
    @POST("mytel-pay/redirect_link")
    fun requestMytelPay(
        @Field("phone_no") phoneNo: String,
        @Field("total_amount") totalAmount: String,
        @Field("order_no") orderNo: String,
        @Field("customer_id") customerId: String,
        @Field("channel") channel: String,
        @Field("order_id") orderId: String
    ): Single<OnePayModel>

    @FormUrlEncoded
    @POST("onepay/verify-ph")
    fun verifyOnePayPhone(
        @Field("one_pay_ph") onePayPh: String,
        @Field("order_id") orderId: String,
        @Field("order_no") orderNo: String,
        @Field("channel") channel: String,
        @Field("customer_ph") customerPh: String,
        @Field("total_amount") totalAmount: String
    ): Single<OnePayModel>

    /**
     * Sends the base amount and the amount including the transaction fee as two separate String
     * fields; no arithmetic links them in this code.
     */
    @FormUrlEncoded
    @POST("ayapay/access-token")
    fun requestAyaPayToken(
        @Field("aya_phone_number") ayaPhoneNumber: String,
        @Field("order_id") orderId: String,
        @Field("order_no") orderNo: String,
        @Field("channel") channel: String,
        @Field("total_amount") totalAmount: String,
        @Field("total_amount_transaction_fee") totalAmountTransactionFee: String
    ): Single<OnePayModel>

    /**
     * Shaped like the token request above, but names the second amount total_amount_transaction
     * and sends no channel field.
     */
    @FormUrlEncoded
    @POST("sai-sai-pay/get-access-token")
    fun requestSaiSaiPayToken(
        @Field("uab_phone_number") uabPhoneNumber: String,
        @Field("order_id") orderId: String,
        @Field("order_no") orderNo: String,
        @Field("total_amount") totalAmount: String,
        @Field("total_amount_transaction") totalAmountTransaction: String
    ): Single<OnePayModel>

    /**
     * This and the six handlers after it all decode into OnePayCallbackModel, and each posts one
     * identifier except handleMasterVisaCallback, which also sends card_type. Field names go on
     * the wire exactly as written, so renaming the camelCase referIntegrationId or transactionId
     * changes the request.
     */
    @FormUrlEncoded
    @POST("onepay/call-back-response")
    fun handleOnePayCallback(
        @Field("referIntegrationId") referIntegrationId: String
    ): Single<OnePayCallbackModel>

    @FormUrlEncoded
    @POST("ayapay/call-back-response")
    fun handleAyaPayCallback(
        @Field("transactionId") transactionId: String
    ): Single<OnePayCallbackModel>

    /**
     * request_data is one opaque String form-encoded as a whole, so any structure inside it is the
     * caller's to build.
     */
    @FormUrlEncoded
    @POST("process/cb_master_visa")
    fun handleMasterVisaCallback(
        @Field("request_data") requestData: String,
        @Field("card_type") cardType: String
    ): Single<OnePayCallbackModel>

    @FormUrlEncoded
    @POST("mytel-check-response")
    fun verifyMytelPayment(
        @Field("order_no") orderNo: String
    ): Single<OnePayCallbackModel>

    @FormUrlEncoded
    @POST("uabpay/call-back-response")
    fun handleUabPayCallback(
        @Field("referIntegrationId") referIntegrationId: String
    ): Single<OnePayCallbackModel>

    @FormUrlEncoded
    @POST("mab/call-back-response")
    fun handleMabCallback(
        @Field("order_id") orderId: String
    ): Single<OnePayCallbackModel>

    @FormUrlEncoded
    @POST("citizen/call-back-response")
    fun handleCitizenCallback(
        @Field("order_id") orderId: String
    ): Single<OnePayCallbackModel>

    /**
     * An unpaged brand list decoded into the search package's AllSearchProductBrandModel, distinct
     * from the two homepage brand calls below.
     */
    @GET("get-product-brand")
    fun getSearchBrands(): Single<AllSearchProductBrandModel>

    /**
     * Paged counterpart of getBrivaTroBrands, decoding into a different model.
     */
    @GET("homepage/brand-with-pagination")
    fun getBrandsPaged(@Query("page") page: Int): Single<AllBrandModel>

    /**
     * Returns the whole homepage brand list in one response, with no page parameter.
     */
    @GET("homepage/brand")
    fun getBrivaTroBrands(): Single<BrivaTroBrandResponse>

    @FormUrlEncoded
    @POST("order-cancel")
    fun cancelOrder(
        @Field("order_id") orderId: String,
        @Field("note_id") noteId: Int
    ): Single<OrderCancelModel>

    /**
     * The only Observable in this interface; Retrofit's RxJava adapter emits one decoded page and
     * then completes, so it behaves like the Single calls but fits Observable chains.
     */
    @GET("my-orders")
    fun getMyOrders(@Query("page") page: Int): Observable<AllMyOrderModel>

    @GET("version-update")
    fun getVersionUpdate(): Single<AllVersionModel>

    /**
     * shopName fills a path segment and is percent-encoded, so "my shop" becomes
     * shop-page-banners/my%20shop and a slash cannot split it into two segments.
     */
    @GET("shop-page-banners/{shopName}")
    fun getShopBanners(@Path("shopName") shopName: String): Single<AllShopBannerModel>

    @FormUrlEncoded
    @POST("feedback")
    fun submitFeedback(@Field("type") type: String,
                       @Field("description") description: String): Single<FeedbackResponse>

    @POST("product/recently-view-products")
    fun postRecentlyViewed(@Body body: okhttp3.RequestBody): Single<AllRecentProductModel1>

    /**
     * The third keyword and language search, decoding into ProductSearchResult from
     * app.data.search alongside searchBrands.
     */
    @FormUrlEncoded
    @POST("product/search/sample-products")
    fun searchSampleProducts(
        @Field("keyword") keyword: String,
        @Field("language") language: String
    ): Single<ProductSearchResult>

    // ==================== Products ====================

    @GET("products/saved")
    fun getSavedProducts(): Single<AllFavouriteModel1>

    @GET("product/{product_id}/bundle")
    fun getBundleDetail(@Path("product_id") productId: Int): Single<AllBundleProductDetailModel>

    @GET("product/{product_id}/show")
    fun getProductDetail(@Path("product_id") productId: Int): Single<AllProductDetailModel1>

    /**
     * Saving and unsaving are both GETs with only the id in the path; both decode into
     * FavoriteSaveDeleteModel, and getSavedProducts reads the saved list.
     */
    @GET("product/{product_id}/unsave")
    fun unsaveProduct(@Path("product_id") productId: Int): Single<FavoriteSaveDeleteModel>

    @GET("product/{product_id}/save")
    fun saveProduct(@Path("product_id") productId: Int): Single<FavoriteSaveDeleteModel>

    /**
     * The three product/{product_id}/... lookups here differ only in path suffix and result model.
     */
    @GET("product/{product_id}/related-products")
    fun getRelatedProducts(
        @Path("product_id") productId: Int
    ): Single<AllRelatedProductModel>

    @GET("product/{product_id}/related-brand-products")
    fun getRelatedBrandProducts(
        @Path("product_id") productId: Int
    ): Single<AllBrandRelatedModel>

    @GET("product/{product_id}/similar-products")
    fun getSimilarProducts(
        @Path("product_id") productId: Int
    ): Single<AllSimilarProductModel>

    /**
     * All eleven parameters are sent on each call: the Strings are non-null, so an unused filter
     * goes out empty, e.g. brand "" adds brand= to the query. Prices are Strings too, so min_price
     * and max_price are never formatted here.
     */
    @GET("products")
    fun getProducts(
        @Query("category") category: String,
        @Query("page") page: Int,
        @Query("type") type: String,
        @Query("brand") brand: String,
        @Query("shop") shop: String,
        @Query("tag") tag: String,
        @Query("sortBy") sortBy: String,
        @Query("keyword") keyword: String,
        @Query("min_price") minPrice: String,
        @Query("max_price") maxPrice: String,
        @Query("attribute") attribute: String
    ): Single<AllProductListModel1>

    @GET("categories")
    fun getCategories(): Single<AllCategoryModel>

    @FormUrlEncoded
    @POST("products/category-check")
    fun checkCategory(
        @Field("category_key") categoryKey: String
    ): Single<AllCategoryCheckModel>

    @GET("products/attrFilter")
    fun getClothingFilters(
        @Query("attr_name") attrName: String
    ): Single<AllClothingFilterModel>

    /**
     * Quantity and price are Ints, currency and action Strings; the reply uses AllStoreCartModel,
     * a different model from the one getCart returns.
     */
    @FormUrlEncoded
    @POST("cart")
    fun addToCart(
        @Field("product_id") productId: Int,
        @Field("qty") qty: Int,
        @Field("price") price: Int,
        @Field("currency") currency: String,
        @Field("action") action: String
    ): Single<AllStoreCartModel>

    @GET("cart")
    fun getCart(): Single<AllCartProductModel>

    /**
     * Coupon checks and checkout take a raw RequestBody like postRecentlyViewed, so the caller
     * fixes both the payload shape and its media type.
     */
    @POST("check-coupon")
    fun checkCoupon(@Body body: okhttp3.RequestBody): Single<CouponResponseModel>

    @POST("store-checkout")
    fun checkoutStore(@Body body: okhttp3.RequestBody): Single<AllCheckOutModel>

    @GET("payment-method")
    fun getPaymentMethods(): Single<AllPaymentCheckModel>

    /**
     * Homepage banners come from homepage-update, not from a homepage/ path like the other
     * homepage calls below; of those, only getHomeProducts is paged.
     */
    @GET("homepage-update")
    fun getHomeBanners(): Single<HomeBannerResponse>

    @GET("homepage/just-for-you")
    fun getJustForYou(): Single<JustForYouResponse>

    @GET("homepage/products")
    fun getHomeProducts(@Query("page") page: Int): Single<HomeProductListResponse>

    @GET("homepage/brand-collections")
    fun getBrandCollections(): Single<HomeBrandProductResponse>

    /**
     * Every filter is a non-null String query value, so all five parameters appear on every
     * request, and dates go out in whatever text form the caller supplies.
     */
    @GET("wallet/transaction")
    fun getTransactions(@Query("page") page: Int,
                        @Query("type") type: String,
                        @Query("transaction") transaction: String,
                        @Query("start_date") startDate: String,
                        @Query("end_date") endDate: String): Single<TransactionResponse>

    @GET("wallet")
    fun getWallet(): Single<WalletResponse>

    @FormUrlEncoded
    @POST("profile")
    fun updateProfile(@Field("name") name: String?,
                      @Field("birthday") birthDay: String?,
                      @Field("email") email: String?,
                      @Field("gender") gender: String?,
                      @Field("nrc_prefix") nrc_prefix: String?,
                      @Field("nrc_code") nrc_code: String?,
                      @Field("nrc_type") nrc_type: String?,
                      @Field("nrc_number") nrcNumber: String?): Single<ProfileResponse>

    @GET("lottery")
    fun getLottery(): Single<LotteryMainResponse>

    /**
     * lottery_type and times are always sent; alphabet and number are omitted from the form when
     * null. The result shares LotteryMainResponse with getLottery.
     */
    @FormUrlEncoded
    @POST("lottery/search-prize")
    fun searchLotteryPrize(@Field("lottery_type") lottery_type: Int,
                           @Field("times") times: Int,
                           @Field("alphabet") alphabet: String?,
                           @Field("number") number: String?): Single<LotteryMainResponse>

    @GET("profile")
    fun getProfile(): Single<ProfileResponse>

    @GET("messages")
    fun getMessages(@Query("page") page: Int): Single<MessageResponse>

    /**
     * Banner and product-list calls for one campaign take the same campaignName path value; only
     * the product list is paged.
     */
    @GET("campaign/{campaignName}")
    fun getCampaignBanners(@Path("campaignName") campaignName: String):
            Single<AllCampaignBannerListModel>

    @GET("campaign/product-list-with-paginate/{campaignName}")
    fun getCampaignProducts(@Path("campaignName") campaignName: String,
                            @Query("page") page: Int): Single<AllCampaignProductListModel>

    /**
     * Decodes into the campaign package's AllCampaignGridListModel, the same type
     * getCampaignGridLayout returns.
     */
    @GET("grid_layout/shop/{shopName}")
    fun getShopGridLayout(@Path("shopName") shopName: String): Single<AllCampaignGridListModel>

    @GET("shop-page-all-products/{shopName}")
    fun getShopAllProducts(@Path("shopName") shopName: String,
                           @Query("page") page: Int): Single<AllShopPageAllProductModel>

    @GET("collection/shop/{shopName}")
    fun getShopCollections(@Path("shopName") shopName: String): Single<AllShopPageCollectionModel>

    @GET("shop-page-sections/{shopName}")
    fun getShopSections(@Path("shopName") shopName: String): Single<AllShopPageAllSectionModel>

    /**
     * Posts to topup/login but decodes into ProfileResponse, like getProfile and updateProfile;
     * password and confirm_password are both sent with no comparison made here, and
     * forget_password goes out as an Int.
     */
    @FormUrlEncoded
    @POST("topup/login")
    fun loginPartyPlate(
        @Field("user_name") userName: String,
        @Field("password") password: String,
        @Field("confirm_password") confirmPassword: String,
        @Field("forget_password") forgetPassword: Int,
        @Field("code") code: String
    ): Single<ProfileResponse>

    /**
     * The three id-keyed lucky-draw calls put luckyDrawId, a String, into the path;
     * getLuckyDrawHistory takes no id.
     */
    @GET("lucky-draw/{luckyDrawId}")
    fun getLuckyDrawPrizes(@Path("luckyDrawId") luckyDrawId: String): Single<AllPrizeModel>

    @GET("lucky-draw-list/{luckyDrawId}")
    fun getLuckyDrawWheel(@Path("luckyDrawId") luckyDrawId: String): Single<AllWheelDataModel>

    @GET("lucky-draw-all-win-list/{luckyDrawId}")
    fun getLuckyDrawWinners(@Path("luckyDrawId") luckyDrawId: String): Single<AllLuckyDrawAllHistoryModel>

    @GET("lucky-draw-history")
    fun getLuckyDrawHistory(): Single<AllLuckyDrawHistoryModel>

    /**
     * The argument is named shopUrl but fills the {id} segment, and Retrofit encodes it as one
     * segment, so any slashes in it are escaped.
     */
    @GET("new-shop-page/{id}")
    fun getShopHeader(@Path("id") shopUrl: String): Single<AllShopPageHeaderSectionModel>

    /**
     * Two path values and a page: shopId is a String and sectionId an Int, e.g. ("abc", 3, 2)
     * requests shop-page/abc/section/3/products?page=2.
     */
    @GET("shop-page/{shopId}/section/{sectionId}/products")
    fun getShopSectionProducts(@Path("shopId") shopId: String,
                               @Path("sectionId") sectionId: Int,
                               @Query("page") page: Int): Single<ShopPageSectionProductModel>

    @GET("collection_layouts/{collectionId}")
    fun getCollectionLayout(@Path("collectionId") collectionId: Int, @Query("page") page: Int): Single<AllShopPageCollectionLayoutModel>

    // ==================== Store For You ====================

    @GET("store_for_you_banners")
    fun getStoreForYouBanners(): Single<AllSolreVioBannerModel>

    @GET("store_for_you_categories")
    fun getStoreForYouCategories(): Single<AllSolreVioCategoryModel>

    /**
     * The only call wrapped in retrofit2.Response: a non-2xx reply arrives as a success whose
     * isSuccessful() is false and whose body() is null, instead of as an error, so callers must
     * check the status before using the model.
     */
    @GET("store_for_you/{category}/store_collections")
    fun getStoreCollections(@Path("category") category: String): Single<Response<AllSolreVioModel>>

    @GET("store_for_you_products")
    fun getStoreForYouProducts(@Query("page") page: Int): Single<AllSolreVioProductModel>

    // ==================== Campaign ====================

    @GET("new_grid_layout/campaign/{campaignName}")
    fun getCampaignGridLayout(
        @Path("campaignName") campaignName: String,
        @Query("page") page: Int
    ): Single<AllCampaignGridListModel>
}
