/*
 * Declares the app's HTTP endpoints as a Retrofit interface and builds a client that can call
 * them. Each method ties one server path and HTTP verb to a typed request body, and returns a Call
 * that Gson decodes into the named response class. The Factory companion builds an OkHttpClient
 * with fixed timeouts, a lenient Gson converter and the base URL, then asks Retrofit to generate
 * the implementation. Nothing here stores a token, so every call that needs a signed-in user takes
 * its token and type as headers each time it is invoked.
 */
package com.galrarel.lib.http

import ccom.gozo.lib.models.voucher.checksum.RequestVoucherChecksum

import com.google.gson.GsonBuilder
import com.galrarel.lib.models.BannerSlider.ResponseBannerList
import com.galrarel.lib.models.Booking.AdditionalDetails.RequestAdditionalDetails
import com.galrarel.lib.models.Booking.AdditionalDetails.ResponseAdditionalDetails
import com.galrarel.lib.models.Booking.BookingDetails.RequestBookingGetDetails
import com.galrarel.lib.models.Booking.BookingDetails.ResponseBookingDetails
import com.galrarel.lib.models.Booking.BookingList.RequestBookingList
import com.galrarel.lib.models.Booking.CabServiceType.ResponseCabService
import com.galrarel.lib.models.Booking.CancelBooking.RequestCancelBooking
import com.galrarel.lib.models.Booking.CancelBookingReasonList.ResponseCancelBookingReasonList
import com.galrarel.lib.models.Booking.CancelWarningMsg.RequestCancelWarningMsg
import com.galrarel.lib.models.Booking.CancelWarningMsg.ResponseCancelWarningMsg
import com.galrarel.lib.models.Booking.CreateBooking.ResponseCreateBooking
import com.galrarel.lib.models.Booking.HyperLocation.RequestHyperLocation
import com.galrarel.lib.models.Booking.HyperLocation.ResponseHyperLocation
import com.galrarel.lib.models.Booking.Quote.RequestCreateBooking
import com.galrarel.lib.models.Booking.Quote.RequestGetQuote
import com.galrarel.lib.models.Booking.Quote.RequestRouteDetails
import com.galrarel.lib.models.Booking.Quote.RequestRouteValidate
import com.galrarel.lib.models.Booking.Quote.ResponseValidationAirport
import com.galrarel.lib.models.Booking.ResponseBookingList.ResponseBookingList
import com.galrarel.lib.models.Booking.ResponseCancleBooking.ResponseCancelBooking
import com.galrarel.lib.models.Booking.ResponseQuote.ResponseQuote
import com.galrarel.lib.models.Booking.ResponseRouteValidate
import com.galrarel.lib.models.Booking.ResponseUpdateBooking.ResponseUpdateBooking
import com.galrarel.lib.models.Booking.RouteDetails.ResponseRouteDetails
import com.galrarel.lib.models.Booking.ShowDriverDetails.RequestShowDriverDetails
import com.galrarel.lib.models.Booking.ShowDriverDetails.ResponseShowDriverDetails
import com.galrarel.lib.models.Booking.UpdateBooking.RequestUpdateBooking
import com.galrarel.lib.models.Booking.UserAddress.Request.RequestGetUserAddress
import com.galrarel.lib.models.Booking.UserAddress.Response.ResponseGetUserAddress
import com.galrarel.lib.models.Booking.ValidationAirport.RequestValidationAirport
import com.galrarel.lib.models.CallMeBack.RequestCallMeBack
import com.galrarel.lib.models.CallMeBack.ResponseCallMeBack
import com.galrarel.lib.models.CancelCmb.ResponseCancelCmb
import com.galrarel.lib.models.CheckCMBStatus.ResponseCheckCMBStatus
import com.galrarel.lib.models.Device.ResponseRegisterDevice
import com.galrarel.lib.models.Lookup.CityBounds.RequestCityBounds
import com.galrarel.lib.models.Lookup.CityBounds.ResponseCityBounds
import com.galrarel.lib.models.Lookup.CityList.RequestCityList
import com.galrarel.lib.models.Lookup.CityList.RequestNearestCityList
import com.galrarel.lib.models.Lookup.CityList.ResponseCityList
import com.galrarel.lib.models.Lookup.StateList.RequestStateList
import com.galrarel.lib.models.Lookup.StateList.ResponseStateList
import com.galrarel.lib.models.PopularRoutes.RequestPopularRoutes
import com.galrarel.lib.models.PopularRoutes.ResponsePopularRoutes
import com.galrarel.lib.models.Promo.ActivePromoAndCredit.RequestActivePromoCredit
import com.galrarel.lib.models.Promo.ActivePromoAndCredit.ResponseActivePromoCredit
import com.galrarel.lib.models.Promo.RequestPromo.RequestPromo
import com.galrarel.lib.models.Promo.ResponsePromo.ResponsePromo
import com.galrarel.lib.models.Rating.ReviewAttribute.ResponseReviewAttribute
import com.galrarel.lib.models.Rating.UserRating.RequestUserRating
import com.galrarel.lib.models.Rating.UserRating.ResponseUserRating
import com.galrarel.lib.models.ReferCode.ResponseReferCode
import com.galrarel.lib.models.TourPackage.GetPackage.RequestGetPackages
import com.galrarel.lib.models.TourPackage.GetPackage.ResponseGetPackages
import com.galrarel.lib.models.TourPackage.PackageDetails.RequestPackageDetails
import com.galrarel.lib.models.TourPackage.PackageDetails.ResponsePackageDetails
import com.galrarel.lib.models.Transaction.GenerateChecksum.RequestGenerateChecksum
import com.galrarel.lib.models.Transaction.GenerateChecksum.ResponseGenerateChecksum
import com.galrarel.lib.models.Transaction.TxnStatus.RequestTxnStatus
import com.galrarel.lib.models.Transaction.TxnStatus.ResponseTxnStatus
import com.galrarel.lib.models.User.ChangePassword.RequestChangePassword
import com.galrarel.lib.models.User.ChangePassword.ResponseChangePassword
import com.galrarel.lib.models.User.CreditHistory.RequestCreditHistory
import com.galrarel.lib.models.User.CreditHistory.ResponseCreditHistory
import com.galrarel.lib.models.User.FCM.RequestFCM
import com.galrarel.lib.models.User.FCM.ResponseFCM
import com.galrarel.lib.models.User.ForgotPassword.RequestForgotPassword
import com.galrarel.lib.models.User.ForgotPassword.ResponseForgotPassword
import com.galrarel.lib.models.User.Logout.ResponseLogout
import com.galrarel.lib.models.User.NotificationCredit.RequestNotificationCredit
import com.galrarel.lib.models.User.NotificationCredit.ResponseNotificationCredit
import com.galrarel.lib.models.User.ProfileImageUpload.ResponseProfileImageUpload
import com.galrarel.lib.models.User.ProfileUpdate.RequestProfileUpdate
import com.galrarel.lib.models.User.ProfileUpdate.ResponseProfileDetails
import com.galrarel.lib.models.User.ProfileUpdate.ResponseProfileUpdate
import com.galrarel.lib.models.User.RegisterDevice.RequestRegisterDevice
import com.galrarel.lib.models.User.ResponseSignIn.ResponseSignIn
import com.galrarel.lib.models.User.SOS.RequestSosTripTracking
import com.galrarel.lib.models.User.SOS.ResponseSosTripTracking
import com.galrarel.lib.models.User.SignInSignUp.RequestSignIn
import com.galrarel.lib.models.User.SignInSignUp.RequestSignUp
import com.galrarel.lib.models.User.SignInSignUp.ResponseSignUp
import com.galrarel.lib.models.User.SosContact.Data
import com.galrarel.lib.models.User.SosContact.RequestUpdateSosTrigger
import com.galrarel.lib.models.User.SosContact.ResponseAddSosContact
import com.galrarel.lib.models.User.SosContact.ResponseSosContactList
import com.galrarel.lib.models.User.SosContact.ResponseUpdateSosTrigger
import com.galrarel.lib.models.User.SosTrigger.RequestSosTrigger
import com.galrarel.lib.models.User.SosTrigger.ResponseSosTrigger
import com.galrarel.lib.models.User.StatusDetails.ResponseStatusDetails
import com.galrarel.lib.models.WalletHistory.ResponseWalletHistory
import com.galrarel.lib.models.voucher.cart.RequestVoucherCheckout
import com.galrarel.lib.models.voucher.checkout.ResponseVoucherCheckout
import com.galrarel.lib.models.voucher.summary.RequestVoucherSummary
import com.galrarel.lib.models.voucher.summary.ResponseVoucherSummary
import com.galrarel.lib.models.voucher.voucherList.ResponseVoucherList
import com.galrarel.lib.models.voucher.voucherOrders.RequestVoucherOrder
import com.galrarel.lib.models.voucher.voucherOrders.ResponseVoucherOrder
import com.galrarel.lib.models.voucher.voucherRedeem.RequestVoucherRedeem
import com.galrarel.lib.models.voucher.voucherRedeem.ResponseVoucherRedeem

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Retrofit turns each abstract method into an HTTP request at runtime, so no class implements this
 * interface by hand. Every method returns a Call that has not run yet. Nothing goes over the
 * network until the caller runs execute() or enqueue(). A Call object can run only once, so a
 * retry needs clone() or a fresh method call.
 */
interface APIService{

    /**
     * Relative paths like this one resolve against the base URL set in create(). For example,
     * signUp posts to the base path with conapp/users/signUp appended. Sign-up and sign-in carry
     * no token headers because they run before the user has a token.
     */
    @POST("conapp/users/signUp")
    fun signUp(@Body requestSignUp: RequestSignUp): Call<ResponseSignUp>

    @POST("conapp/users/signIn")
    fun signIn(@Body requestSignIn:RequestSignIn ): Call<ResponseSignIn>

    /**
     * Authenticated endpoints take X-REST-TOKEN and X-REST-TYPE as headers on each call. Retrofit
     * sends the values exactly as given, so a stale token goes straight to the server. GET methods
     * here send only headers and no body.
     */
    @GET("conapp/users/statusDetails")
    fun getStatusDetails(@Header("X-REST-TOKEN")authToken:String,@Header("X-REST-TYPE") type:Int): Call<ResponseStatusDetails>

    /**
     * This method shares its path with getCityListForQuery. This variant posts with no request
     * body, while the other sends a RequestCityList, so the server sees both forms at one URL. The
     * airport, day-rental and package city pairs below follow the same two-variant pattern.
     */
    @POST("conapp/lookup/cityList")
    fun getCityList(): Call<ResponseCityList>

    @POST("conapp/lookup/nearestCityList")
    fun getNearestCityList(@Body requestNearestCityList: RequestNearestCityList): Call<ResponseCityList>

    @POST("conapp/lookup/cityList")
    fun getCityListForQuery(@Body request: RequestCityList ): Call<ResponseCityList>

    @POST("conapp/lookup/airportCities")
    fun getAirportCityList(): Call<ResponseCityList>

    @POST("conapp/lookup/airportCities")
    fun getAirportCityListForQuery(@Body request: RequestCityList ): Call<ResponseCityList>

    @POST("conapp/lookup/dayRentalCityList")
    fun getDayRentalCityList(): Call<ResponseCityList>

    @POST("conapp/lookup/dayRentalCityList")
    fun getDayRentalCityListForQuery(@Body request: RequestCityList ): Call<ResponseCityList>

    /**
     * A leading slash makes Retrofit resolve the path from the host root and ignore the base URL's
     * path, which is why /api/ is written out here. With the base path /api/ this lands under the
     * same prefix as the relative paths, but only while the base path stays /api/.
     */
    @POST("/api/conapp/lookup/packageCityList")
    fun getPackageList(): Call<ResponseCityList>

    @POST("/api/conapp/lookup/packageCityList")
    fun getPackageListForQuery(@Body request: RequestCityList ): Call<ResponseCityList>

    @POST("conapp/lookup/cityBounds")
    fun getCityBounds(@Body requestCityBounds: RequestCityBounds): Call<ResponseCityBounds>

    @POST("conapp/users/registerDevice")
    fun registerDevice(@Header("X-REST-TOKEN")authToken:String,@Header("X-REST-TYPE") type:Int, @Body body: RequestRegisterDevice): Call<ResponseRegisterDevice>

    @GET("conapp/rating/getAttributes")
    fun reviewAttribute(@Header("X-REST-TOKEN")authToken:String,@Header("X-REST-TYPE") type:Int): Call<ResponseReviewAttribute>

    @POST("conapp/rating/customer")
    fun userRating(@Header("X-REST-TOKEN")authToken:String,@Header("X-REST-TYPE") type:Int, @Body requestUserRating: RequestUserRating): Call<ResponseUserRating>

    /**
     * Airport validation, quote and route validation take no token headers, so they can run before
     * sign-in. Creating, updating and cancelling a booking, further down, all require the token
     * headers.
     */
    @POST("conapp/booking/validationAirport")
    fun validationAirport(@Body body: RequestValidationAirport): Call<ResponseValidationAirport>

    @POST("conapp/booking/getQuote")
    fun getQuote(@Body body: RequestGetQuote): Call<ResponseQuote>

    @POST("conapp/booking/routeValidate")
    fun routeValidate(@Body body: RequestRouteValidate): Call<ResponseRouteValidate>

    @POST("conapp/booking/list")
    fun getBookingList(@Header("X-REST-TOKEN")authToken:String,@Header("X-REST-TYPE") type:Int,@Body requestBookingList: RequestBookingList): Call<ResponseBookingList>

    @POST("conapp/booking/getDetails")
    fun getBookingDetails(@Header("X-REST-TOKEN")authToken:String,@Header("X-REST-TYPE") type:Int,@Body requestBookingGetDetails: RequestBookingGetDetails): Call<ResponseBookingDetails>

    /**
     * This has the same request and response types as getBookingDetails. It uses a different path
     * and sends no headers, so callers without a token can use it.
     */
    @POST("conapp/booking/getDetailsUnAuth")
    fun getBookingDetailsUnAuth(@Body requestBookingGetDetails: RequestBookingGetDetails): Call<ResponseBookingDetails>

    @GET("conapp/booking/cancelReasonList")
    fun cancelReasonList(@Header("X-REST-TOKEN")authToken:String,@Header("X-REST-TYPE") type:Int): Call<ResponseCancelBookingReasonList>

    /**
     * The method name and its path differ: getHyperLocation posts to booking/addAddress. Match it
     * by path when comparing with server routes.
     */
    @POST("conapp/booking/addAddress")
    fun getHyperLocation(@Body requestHyperLocation: RequestHyperLocation): Call<ResponseHyperLocation>

    @GET("conapp/booking/getCabService")
    fun getCabService(): Call<ResponseCabService>

    @POST("conapp/booking/routeDetails")
    fun getRouteDetails(@Body requestRouteDetails: RequestRouteDetails): Call<ResponseRouteDetails>

    @POST("conapp/booking/create")
    fun createBooking(@Header("X-REST-TOKEN")authToken:String,@Header("X-REST-TYPE") type:Int, @Body requestCreateBooking :RequestCreateBooking): Call<ResponseCreateBooking>

    @POST("conapp/booking/updateBooking")
    fun getUpdateBooking(@Header("X-REST-TOKEN")authToken:String,@Header("X-REST-TYPE") type:Int, @Body requestUpdateBooking: RequestUpdateBooking): Call<ResponseUpdateBooking>

    @POST("conapp/booking/cancelWarningMsg")
    fun cancelWarningMsg(@Header("X-REST-TOKEN")authToken:String,@Header("X-REST-TYPE") type:Int,@Body requestCancelWarningMsg: RequestCancelWarningMsg): Call<ResponseCancelWarningMsg>

    @POST("conapp/booking/cancel")
    fun getCancelBooking( @Header("X-REST-TOKEN") authToken: String, @Header("X-REST-TYPE") type: Int,@Body requestCancelBooking: RequestCancelBooking): Call<ResponseCancelBooking>

    @POST("conapp/booking/viewDrvDetails")
    fun showDriverDetails(@Header("X-REST-TOKEN")authToken:String,@Header("X-REST-TYPE") type:Int,@Body requestShowDriverDetails: RequestShowDriverDetails): Call<ResponseShowDriverDetails>

    @GET("conapp/users/sosContactList")
    fun sosContactList(@Header("X-REST-TOKEN")authToken:String,@Header("X-REST-TYPE") type:Int): Call<ResponseSosContactList>

    /**
     * The body is a bare list, which Gson writes as a JSON array of Data objects rather than an
     * object that wraps the list. An empty list is sent as [].
     */
    @POST("conapp/users/sosAddContact")
    fun addSosContact(@Header("X-REST-TOKEN")authToken:String,@Header("X-REST-TYPE") type:Int,@Body request :ArrayList<Data>): Call<ResponseAddSosContact>

    @POST("conapp/users/sosTrigger")
    fun sosTrigger(@Header("X-REST-TOKEN")authToken:String,@Header("X-REST-TYPE") type:Int, @Body requestSosTrigger: RequestSosTrigger): Call<ResponseSosTrigger>

    @POST("conapp/booking/sosTripTracking")
    fun sosTripTracking(@Header("X-REST-TOKEN")authToken:String,@Header("X-REST-TYPE") type:Int, @Body requestSosTripTracking: RequestSosTripTracking): Call<ResponseSosTripTracking>

    @POST("conapp/users/updateSosTrigger")
    fun updateSosTrigger(@Header("X-REST-TOKEN")authToken:String,@Header("X-REST-TYPE") type:Int, @Body requestUpdateSosTrigger: RequestUpdateSosTrigger): Call<ResponseUpdateSosTrigger>

    /**
     * generateChecksum and generateChecksumVoucher hit the same path and decode the same
     * ResponseGenerateChecksum. Only the body type differs, so the server can tell the two cases
     * apart only by the fields in the request.
     */
    @POST("conapp/transaction/generateCheckSum")
    fun generateChecksum(@Header("X-REST-TOKEN")authToken:String,@Header("X-REST-TYPE") type:Int, @Body request: RequestGenerateChecksum): Call<ResponseGenerateChecksum>

    @POST("conapp/transaction/generateCheckSum")
    fun generateChecksumVoucher(@Header("X-REST-TOKEN")authToken:String,@Header("X-REST-TYPE") type:Int, @Body request: RequestVoucherChecksum): Call<ResponseGenerateChecksum>

    @POST("conapp/transaction/txnStatus")
    fun getTxnStatus(@Header("X-REST-TOKEN")authToken:String,@Header("X-REST-TYPE") type:Int, @Body request: RequestTxnStatus): Call<ResponseTxnStatus>

    @GET("conapp/users/walletHistory")
    fun geTWalletHistory( @Header("X-REST-TOKEN") authToken: String, @Header("X-REST-TYPE") type: Int): Call<ResponseWalletHistory>

    @POST("conapp/promo/applyPromo")
    fun applyRemovePromo(@Header("X-REST-TOKEN")authToken:String,@Header("X-REST-TYPE") type:Int,@Body requestPromo: RequestPromo): Call<ResponsePromo>

    @POST("conapp/promo/getActivePromoCredits")
    fun getActivePromoCredit(@Header("X-REST-TOKEN")authToken:String,@Header("X-REST-TYPE") type:Int,@Body requestActivePromoCredit: RequestActivePromoCredit): Call<ResponseActivePromoCredit>

    @GET("conapp/users/generateReferCode")
    fun getReferCode( @Header("X-REST-TOKEN") authToken: String, @Header("X-REST-TYPE") type: Int): Call<ResponseReferCode>

    @POST("conapp/users/creditHistory")
    fun getCreditHistory(@Header("X-REST-TOKEN")authToken:String,@Header("X-REST-TYPE") type:Int, @Body requestCreditHistory: RequestCreditHistory): Call<ResponseCreditHistory>

    @POST("conapp/users/notificationCredit")
    fun getNotificationCredit(@Header("X-REST-TOKEN")authToken:String,@Header("X-REST-TYPE") type:Int, @Body requestNotificationCredit: RequestNotificationCredit): Call<ResponseNotificationCredit>

    @POST("conapp/contact/storeCallBackData")
    fun callMeBack(@Header("X-REST-TOKEN")authToken:String,@Header("X-REST-TYPE") type:Int, @Body requestCallMeBack: RequestCallMeBack): Call<ResponseCallMeBack>

    @GET("conapp/contact/checkCMBStatus")
    fun checkCMBStatus(@Header("X-REST-TOKEN")authToken:String,@Header("X-REST-TYPE") type:Int): Call<ResponseCheckCMBStatus>

    @GET("conapp/contact/cancelCMB")
    fun CancelCmb(@Header("X-REST-TOKEN")authToken:String,@Header("X-REST-TYPE") type:Int): Call<ResponseCancelCmb>

    @POST("conapp/users/updateFcm")
    fun updateFCM(@Header("X-REST-TOKEN")authToken:String,@Header("X-REST-TYPE") type:Int, @Body body: RequestFCM): Call<ResponseFCM>

    /**
     * Logout is a GET that carries only the two headers. Nothing in this interface holds the
     * token, so clearing any copy stored on the device is up to the caller.
     */
    @GET("conapp/users/userLogout")
    fun logout( @Header("X-REST-TOKEN") authToken: String, @Header("X-REST-TYPE") type: Int): Call<ResponseLogout>

    @POST("conapp/users/changePassword")
    fun changePassword(@Header("X-REST-TOKEN")authToken:String,@Header("X-REST-TYPE") type:Int,@Body requestChangePassword: RequestChangePassword):Call<ResponseChangePassword>

    @POST("conapp/users/updateProfile")
    fun updateProfile(@Header("X-REST-TOKEN")authToken:String,@Header("X-REST-TYPE") type:Int, @Body requestProfileUpdate: RequestProfileUpdate): Call<ResponseProfileUpdate>

    @GET("conapp/users/profileDetails")
    fun getProfileDetails( @Header("X-REST-TOKEN") authToken: String, @Header("X-REST-TYPE") type: Int): Call<ResponseProfileDetails>

    /**
     * Forgot-password takes no headers, because a user who needs it cannot sign in.
     */
    @POST("conapp/users/forgotPass")
    fun getForgotPassword(@Body requestForgotPassword: RequestForgotPassword): Call<ResponseForgotPassword>

    @GET("conapp/booking/getBanner")
    fun getBannerList( @Header("X-REST-TOKEN") authToken: String, @Header("X-REST-TYPE") type: Int): Call<ResponseBannerList>

    @Multipart
    @POST("conapp/users/updateProfileImage")
    fun uploadProfileImageFile(
            @Header("X-REST-TOKEN") authToken: String, @Header("X-REST-TYPE") type: Int
            ,@Part file: MultipartBody.Part, @Part ("name") name: RequestBody): Call<ResponseProfileImageUpload>

    /**
     * Popular routes, the state list, extra additional details and the tour package calls below
     * take no headers and can be made without a signed-in user.
     */
    @POST("conapp/booking/popularRoutes")
    fun getPopularRoutes(@Body requestPopularRoutes: RequestPopularRoutes): Call<ResponsePopularRoutes>

    @POST("conapp/lookup/stateList")
    fun getStateList(@Body requestStateList: RequestStateList): Call<ResponseStateList>

    @POST("conapp/booking/getUserAddress")
    fun getUserAddress(@Header("X-REST-TOKEN")authToken:String,@Header("X-REST-TYPE") type:Int , @Body requestGetUserAddress: RequestGetUserAddress): Call<ResponseGetUserAddress>

    @POST("conapp/booking/extraAdditional")
    fun extraAdditional(@Body request: RequestAdditionalDetails): Call<ResponseAdditionalDetails>

    @POST("conapp/booking/getPackages")
    fun getTourPackages(@Body requestGetPackages: RequestGetPackages): Call<ResponseGetPackages>

    @POST("conapp/booking/getPackageDetails")
    fun getTourPackageDetails(@Body requestPackageDetails: RequestPackageDetails): Call<ResponsePackageDetails>

    /**
     * Every voucher call, from listing through checkout, orders and redeem, requires the token
     * headers.
     */
    @GET("conapp/voucher/list")
    fun getVoucherList( @Header("X-REST-TOKEN") authToken: String, @Header("X-REST-TYPE") type: Int): Call<ResponseVoucherList>

    @POST("conapp/voucher/summary")
    fun voucherSummary(@Header("X-REST-TOKEN")authToken:String,@Header("X-REST-TYPE") type:Int , @Body requestVoucherSummary: RequestVoucherSummary): Call<ResponseVoucherSummary>

    @POST("conapp/voucher/checkout")
    fun voucherCheckout(@Header("X-REST-TOKEN")authToken:String,@Header("X-REST-TYPE") type:Int , @Body requestVoucherCheckout: RequestVoucherCheckout): Call<ResponseVoucherCheckout>

    @POST("conapp/voucher/orders")
    fun voucherHistory(@Header("X-REST-TOKEN")authToken:String,@Header("X-REST-TYPE") type:Int , @Body requestVoucherOrder: RequestVoucherOrder): Call<ResponseVoucherOrder>

    @POST("conapp/voucher/redeem")
    fun redeemVoucher(@Header("X-REST-TOKEN")authToken:String,@Header("X-REST-TYPE") type:Int , @Body requestVoucherRedeem: RequestVoucherRedeem): Call<ResponseVoucherRedeem>

    /**
     * redeemGiftCard and redeemVoucher have the same path, headers, body type and response type.
     * At the HTTP level, the two build the same request for the same arguments.
     */
    @POST("conapp/voucher/redeem")
    fun redeemGiftCard(@Header("X-REST-TOKEN")authToken:String,@Header("X-REST-TYPE") type:Int , @Body requestVoucherRedeem: RequestVoucherRedeem): Call<ResponseVoucherRedeem>

    /**
     * A named companion lets callers write either APIService.create() or
     * APIService.Factory.create().
     */
    companion object Factory {
        // Every call builds a fresh Gson, OkHttpClient and Retrofit instance, and each client has
        // its own connection pool and dispatcher threads. Holding one APIService and reusing it
        // avoids repeating that setup for every request.
        fun create(): APIService {

            // Lenient mode lets Gson read responses that break strict JSON rules, such as unquoted
            // names or single-quoted strings, instead of failing the call with a parse error.
            val gson = GsonBuilder()
                .setLenient()
                .create()

            // The Gson converter serialises @Body objects to JSON and decodes response bodies into
            // the declared types. The RxJava2 adapter handles methods declared with RxJava return
            // types. Methods returning Call, which includes every method above, are served by
            // Retrofit's built-in adapter. The base URL must end with a slash, or Retrofit throws
            // here. With it, conapp/booking/getQuote becomes the base URL followed by
            // conapp/booking/getQuote. build() also throws if no base URL is set.
            val retrofit = Retrofit.Builder()
                .client(provideOkHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl("https://backend.example:6188/api/")
                .build()


            // The returned object is a dynamic proxy. Retrofit parses each method's annotations
            // the first time that method is invoked, so a malformed annotation surfaces as an
            // exception at that first call rather than here.
            return retrofit.create(APIService::class.java)
        }

        // Only the three timeouts are customised. Everything else keeps OkHttp's defaults,
        // including retry on connection failure and no interceptors, so headers reach the server
        // only through the method parameters above.
        private fun provideOkHttpClient(): OkHttpClient {
            val builder = OkHttpClient.Builder()
            // The connect timeout limits how long opening a connection to the server may take
            // before the Call fails.
            builder.connectTimeout(30, TimeUnit.SECONDS)
            // The read timeout applies to each socket read, not to the whole response. A slow but
            // steady download can therefore take well over 30 seconds in total. When any of these
            // timeouts expires, the Call fails with an IOException, passed to onFailure or thrown
            // from execute().
            builder.readTimeout(30, TimeUnit.SECONDS)
            // The write timeout works the same way for sending the request. It matters most for
            // the multipart profile image upload, where each write of the file must finish within
            // 30 seconds.
            builder.writeTimeout(30, TimeUnit.SECONDS)
            // The built client's settings are fixed from here on. Changing a timeout means
            // changing these builder calls, which then applies to every endpoint.
            return builder.build()
        }


    }
}
