/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Each suspend method maps one
 * call onto a relative path, and Retrofit builds the request from the annotations: it fills query
 * strings, form fields or a converted body, then suspends until the reply is parsed. All but three
 * methods return ApiResponse<Map<String, Any>>, so callers read response fields by name instead of
 * through typed models; the other three expect a list. The interface holds no state and requires
 * no call order. The base URL and the converter belong to the Retrofit instance that implements
 * it.
 */
package cn.jalrolix.app.net

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiService {
    // ===================== 公共接口 =====================
    @POST("api/user/login")
    suspend fun login(@Body body: Map<String, String>): ApiResponse<Map<String, Any>>

    @FormUrlEncoded
    @POST("api/user/register")
    suspend fun register(@Field("email") email: String, @Field("password") password: String, @Field("email_code") emailCode: String): ApiResponse<Map<String, Any>>

    @FormUrlEncoded
    @POST("api/user/sendRegisterEmailCode")
    suspend fun sendRegisterEmailCode(@Field("email") email: String): ApiResponse<Map<String, Any>>

    @POST("api/user/forgotQuestions")
    suspend fun getForgotQuestions(@Body body: Map<String, String>): ApiResponse<Map<String, Any>>

    @POST("api/user/forgotReset")
    suspend fun forgotResetPassword(@Body body: Map<String, @JvmSuppressWildcards Any>): ApiResponse<Map<String, Any>>

    @GET("api/version/check")
    suspend fun checkAppVersion(@Query("version_code") versionCode: Int): ApiResponse<Map<String, Any>>
    /**
     * Takes no parameters, so every call requests the same URL.
     */
    @GET("api/version/logs") suspend fun getVersionLogs(): ApiResponse<Map<String, Any>>

    @GET("api/home/banner")
    suspend fun getHomeBanner(): ApiResponse<Map<String, Any>>

    @GET("api/index/home")
    suspend fun getIndexHome(@Query("page") page: Int, @Query("pageSize") pageSize: Int = 20): ApiResponse<Map<String, Any>>

    @GET("api/activity/list")
    suspend fun getActivityList(): ApiResponse<Map<String, Any>>

    // ===================== 帖子 =====================
    @GET("api/post/list")
    suspend fun getPostList(@Query("page") page: Int, @Query("sort") sort: String = "new", @Query("fid") fid: Int = 0): ApiResponse<Map<String, Any>>

    /**
     * The pid value is written into the query string, so a caller passing 0 still sends pid=0.
     */
    @GET("api/post/detail")
    suspend fun getPostDetail(@Query("pid") pid: Int): ApiResponse<Map<String, Any>>

    @FormUrlEncoded
    @POST("api/post/toggleLike")
    suspend fun togglePostLike(@Field("pid") pid: Int): ApiResponse<Map<String, Any>>

    @FormUrlEncoded
    @POST("api/post/toggleFavorite")
    suspend fun togglePostFavorite(@Field("pid") pid: Int): ApiResponse<Map<String, Any>>

    @GET("api/post/comments")
    suspend fun getPostComments(@Query("pid") pid: Int, @Query("page") page: Int = 1, @Query("size") size: Int = 20): ApiResponse<Map<String, Any>>

    /**
     * Post creation uses a converted body, while editing at api/post/edit uses form fields. The
     * two cannot share a request builder.
     */
    @POST("api/post/create")
    suspend fun createPost(@Body body: Map<String, @JvmSuppressWildcards Any>): ApiResponse<Map<String, Any>>

    /**
     * Every field is a non-null parameter, so each edit resends the full set: title, content,
     * images, tag and relations, even those left unchanged. The string formats of images,
     * mention_uids and relate_pids are decided by callers.
     */
    @FormUrlEncoded
    @POST("api/post/edit")
    suspend fun updatePost(
        @Field("pid") pid: Int,
        @Field("fid") fid: Int,
        @Field("title") title: String,
        @Field("content") content: String,
        @Field("images") images: String,
        @Field("tag_id") tagId: Int,
        @Field("mention_uids") mentionUids: String,
        @Field("relate_pids") relatePids: String
    ): ApiResponse<Map<String, Any>>

    @FormUrlEncoded
    @POST("api/post/addComment")
    suspend fun addPostComment(@Field("pid") pid: Int, @Field("content") content: String, @Field("parent_id") parentId: Int, @Field("reply_to") replyTo: Int, @Field("mention_uids") mentionUids: String = ""): ApiResponse<Map<String, Any>>

    // ===================== 用户 =====================
    @GET("api/user/info")
    suspend fun getUserInfo(): ApiResponse<Map<String, Any>>

    /**
     * Shares its path with getUserProfileSelf. The only difference is that this one adds a uid
     * query.
     */
    @GET("api/user/profile")
    suspend fun getUserProfile(@Query("uid") uid: Int): ApiResponse<Map<String, Any>>

    /**
     * Same path as getUserProfile but without the uid query, so which profile comes back is
     * decided server-side from the request alone.
     */
    @GET("api/user/profile")
    suspend fun getUserProfileSelf(): ApiResponse<Map<String, Any>>

    @FormUrlEncoded
    @POST("api/user/updateProfile")
    suspend fun updateProfile(@FieldMap data: Map<String, String>): ApiResponse<Map<String, Any>>

    @FormUrlEncoded
    @POST("api/user/changePassword")
    suspend fun changePassword(@FieldMap data: Map<String, String>): ApiResponse<Map<String, Any>>

    /**
     * A POST with no body parameter; Retrofit sends it with an empty request body.
     */
    @POST("api/user/sendChangePwdEmailCode")
    suspend fun sendChangePwdEmailCode(): ApiResponse<Map<String, Any>>

    @GET("api/user/changePwdVerifyMethod")
    suspend fun getChangePwdVerifyMethod(): ApiResponse<Map<String, Any>>

    @POST("api/user/checkNickname")
    suspend fun checkNickname(@Body body: Map<String, String>): ApiResponse<Map<String, Any>>

    @GET("api/user/nicknameAuditStatus")
    suspend fun getNicknameAuditStatus(): ApiResponse<Map<String, Any>>

    @POST("api/user/submitMediaAudit")
    suspend fun submitMediaAudit(@Body body: Map<String, String>): ApiResponse<Map<String, Any>>

    /**
     * The body value type is Int, so the converter writes numbers rather than strings for these
     * entries.
     */
    @POST("api/user/sign")
    suspend fun signIn(@Body body: Map<String, Int>): ApiResponse<Map<String, Any>>

    /**
     * Unlike most endpoints, the payload type is a List, so the converter expects an array under
     * ApiResponse. Changing this to a Map would make parsing fail for the same reply.
     */
    @GET("api/user/photos")
    suspend fun getUserPhotos(@Query("uid") uid: Int): ApiResponse<List<Any>>

    @POST("api/user/saveUserPhoto")
    suspend fun saveUserPhoto(@Body body: Map<String, String>): ApiResponse<Map<String, Any>>

    @POST("api/user/deleteUserPhoto")
    suspend fun deleteUserPhoto(@Body body: Map<String, Int>): ApiResponse<Map<String, Any>>

    @POST("api/user/setPhotoBackground")
    suspend fun setPhotoBackground(@Body body: Map<String, Int>): ApiResponse<Map<String, Any>>

    @POST("api/user/logout")
    suspend fun logoutUser(): ApiResponse<Map<String, Any>>

    /**
     * Same path as getMyPosts but without uid. Here the Kotlin parameter is named size, yet it is
     * still sent as pageSize.
     */
    @GET("api/user/myPosts")
    suspend fun myPosts(@Query("page") page: Int = 1, @Query("pageSize") size: Int = 20, @Query("audit") audit: Int = 1): ApiResponse<Map<String, Any>>

    @GET("api/user/myPosts")
    suspend fun getMyPosts(@Query("uid") uid: Int, @Query("page") page: Int = 1, @Query("pageSize") pageSize: Int = 20, @Query("audit") audit: Int = 1): ApiResponse<Map<String, Any>>

    @GET("api/user/myComments")
    suspend fun getMyComments(@Query("uid") uid: Int, @Query("page") page: Int = 1, @Query("pageSize") pageSize: Int = 20): ApiResponse<Map<String, Any>>

    @GET("api/user/myFavorites")
    suspend fun getMyFavorites(@Query("uid") uid: Int, @Query("page") page: Int = 1, @Query("pageSize") pageSize: Int = 20): ApiResponse<Map<String, Any>>

    /**
     * uid defaults to 0 and is always sent as uid=0 when omitted, never dropped from the URL.
     */
    @GET("api/user/followers")
    suspend fun getFollowersList(@Query("uid") uid: Int = 0, @Query("page") page: Int = 1, @Query("pageSize") pageSize: Int = 20): ApiResponse<Map<String, Any>>

    @GET("api/user/following")
    suspend fun getFollowingList(@Query("uid") uid: Int = 0, @Query("page") page: Int = 1, @Query("pageSize") pageSize: Int = 20): ApiResponse<Map<String, Any>>

    @GET("api/user/searchMention")
    suspend fun searchMention(@Query("keyword") keyword: String): ApiResponse<Map<String, Any>>

    @GET("api/user/signStatus")
    suspend fun getSignStatus(@Query("fid") fid: Int): ApiResponse<Map<String, Any>>

    @GET("api/user/signHistory")
    suspend fun getSignHistory(@Query("month") month: String): ApiResponse<Map<String, Any>>

    @POST("api/user/makeupSign")
    suspend fun makeupSign(@Body body: Map<String, String>): ApiResponse<Map<String, Any>>

    @GET("api/user/followingPosts")
    suspend fun getFollowingPosts(@Query("page") page: Int = 1, @Query("pageSize") pageSize: Int = 10): ApiResponse<Map<String, Any>>

    @POST("api/user/follow")
    suspend fun followUser(@Body body: Map<String, Int>): ApiResponse<Map<String, Any>>

    @POST("api/user/unfollow")
    suspend fun unfollowUser(@Body body: Map<String, Int>): ApiResponse<Map<String, Any>>

    // ===================== 用户安全 =====================
    @GET("api/user/security/loginDevices")
    suspend fun getLoginDevices(): ApiResponse<Map<String, Any>>

    /**
     * The body map's keys and values are chosen by the caller; nothing here constrains them.
     */
    @POST("api/user/security/logoutDevice")
    suspend fun logoutDevice(@Body body: Map<String, String>): ApiResponse<Map<String, Any>>

    // ===================== 积分 =====================
    @GET("api/point/log")
    suspend fun getPointLog(@Query("page") page: Int = 1, @Query("pageSize") pageSize: Int = 20): ApiResponse<Map<String, Any>>

    // ===================== 举报申诉 =====================
    @POST("api/report/submit")
    suspend fun reportUser(@Body body: Map<String, @JvmSuppressWildcards Any>): ApiResponse<Map<String, Any>>

    /**
     * Has no defaults, so callers must pass both page and pageSize explicitly.
     */
    @GET("api/appeal/list")
    suspend fun getAppealList(@Query("page") page: Int, @Query("pageSize") pageSize: Int): ApiResponse<Map<String, Any>>

    @FormUrlEncoded
    @POST("api/appeal/submit")
    suspend fun submitAppeal(
        @Field("type") type: String,
        @Field("target_id") targetId: Int,
        @Field("reason") reason: String,
        @Field("contact") contact: String
    ): ApiResponse<Map<String, Any>>

    // ===================== 用户审核 =====================
    @GET("api/user-audit/pending")
    suspend fun getAuditPending(@Query("page") page: Int, @Query("size") size: Int): ApiResponse<Map<String, Any>>

    /**
     * Takes no parameters; the response is returned as a plain name-keyed map.
     */
    @GET("api/user-audit/stats")
    suspend fun getAuditStats(): ApiResponse<Map<String, Any>>

    @FormUrlEncoded
    @POST("api/user-audit/approve")
    suspend fun approveAudit(@Field("id") id: Int): ApiResponse<Map<String, Any>>

    @FormUrlEncoded
    @POST("api/user-audit/reject")
    suspend fun rejectAudit(@Field("id") id: Int, @Field("reason") reason: String): ApiResponse<Map<String, Any>>

    // ===================== 安全问题 =====================
    @GET("api/user/security/presetQuestions")
    suspend fun getPresetQuestions(): ApiResponse<Map<String, Any>>

    @GET("api/user/security/myQuestions")
    suspend fun getMyQuestions(): ApiResponse<Map<String, Any>>

    @POST("api/user/security/setQuestions")
    suspend fun setSecurityQuestions(@Body body: Map<String, @JvmSuppressWildcards Any>): ApiResponse<Map<String, Any>>

    @POST("api/user/security/verifyQuestion")
    suspend fun verifySecurityQuestion(@Body body: Map<String, @JvmSuppressWildcards Any>): ApiResponse<Map<String, Any>>

    // ===================== 消息 =====================
    @GET("api/message/list")
    suspend fun getMessageList(@Query("page") page: Int = 1, @Query("pageSize") pageSize: Int = 20, @Query("type") type: String = ""): ApiResponse<Map<String, Any>>

    @GET("api/message/unread")
    suspend fun getUnreadCount(): ApiResponse<Map<String, Any>>

    /**
     * Like sendChangePwdEmailCode, this is a POST with an empty body and no parameters.
     */
    @POST("api/message/readAll")
    suspend fun markAllMessagesRead(): ApiResponse<Map<String, Any>>

    // ===================== 榜单 =====================
    @GET("api/rank/experts")
    suspend fun getExpertRank(@Query("fid") fid: Int = 0, @Query("limit") limit: Int = 50): ApiResponse<Map<String, Any>>

    /**
     * Both rank endpoints send fid and limit on every call, with 0 and 50 when the caller omits
     * them.
     */
    @GET("api/rank/signs")
    suspend fun getSignRank(@Query("fid") fid: Int = 0, @Query("limit") limit: Int = 50): ApiResponse<Map<String, Any>>

    // ===================== 版块 =====================
    @GET("api/forum/list")
    suspend fun getForumList(): ApiResponse<Map<String, Any>>

    /**
     * All five queries are always sent, e.g. getForumDetail(3) requests
     * fid=3&sub_fid=0&sort=reply&page=1&tag_id=0.
     */
    @GET("api/forum/detail")
    suspend fun getForumDetail(@Query("fid") fid: Int, @Query("sub_fid") subFid: Int = 0, @Query("sort") sort: String = "reply", @Query("page") page: Int = 1, @Query("tag_id") tagId: Int = 0): ApiResponse<Map<String, Any>>

    @GET("api/forum/tags")
    suspend fun getForumTags(@Query("fid") fid: Int): ApiResponse<Map<String, Any>>

    @GET("api/forum/banners")
    suspend fun getForumBanners(@Query("fid") fid: Int = 0): ApiResponse<Map<String, Any>>

    // ===================== 请假 =====================
    @GET("api/leave/canApply")
    suspend fun getLeaveCanApply(): ApiResponse<Map<String, Any>>

    /**
     * The Kotlin names start and end go out as start_date and end_date. The date format is
     * whatever string the caller builds.
     */
    @FormUrlEncoded
    @POST("api/leave/submit")
    suspend fun submitLeave(@Field("start_date") start: String, @Field("end_date") end: String, @Field("reason") reason: String): ApiResponse<Map<String, Any>>

    @GET("api/leave/myList")
    suspend fun getMyLeaveList(@Query("page") page: Int = 1, @Query("size") size: Int = 50): ApiResponse<Map<String, Any>>

    @FormUrlEncoded
    @POST("api/leave/cancel")
    suspend fun cancelLeave(@Field("id") id: Int): ApiResponse<Map<String, Any>>

    @GET("api/leave/pendingCount")
    suspend fun getPendingLeaveCount(): ApiResponse<Map<String, Any>>

    @GET("api/leave/pendingList")
    suspend fun getPendingLeaveList(@Query("page") page: Int = 1, @Query("size") size: Int = 50): ApiResponse<Map<String, Any>>

    @FormUrlEncoded
    @POST("api/leave/approve")
    suspend fun approveLeave(@Field("id") id: Int): ApiResponse<Map<String, Any>>

    @FormUrlEncoded
    @POST("api/leave/reject")
    suspend fun rejectLeave(@Field("id") id: Int, @Field("reason") reason: String): ApiResponse<Map<String, Any>>

    @GET("api/leave/processedList")
    suspend fun getProcessedLeaveList(@Query("page") page: Int = 1, @Query("size") size: Int = 50): ApiResponse<Map<String, Any>>

    // ===================== 猜 K =====================
    @GET("api/guessK/current")
    suspend fun getGuessKCurrent(): ApiResponse<Map<String, Any>>

    @GET("api/guessK/myBet")
    suspend fun getGuessKMyBet(): ApiResponse<Map<String, Any>>

    /**
     * Request model nested in the interface. The converter serializes it into a body whose keys
     * come from the property names choice and amount, so renaming a property changes the request.
     */
    data class GuessKBetRequest(val choice: Int, val amount: Int)

    @POST("api/guessK/bet")
    suspend fun placeGuessKBet(@Body body: GuessKBetRequest): ApiResponse<Map<String, Any>>

    @GET("api/guessK/history")
    suspend fun getGuessKHistory(@Query("page") page: Int, @Query("pageSize") pageSize: Int): ApiResponse<Map<String, Any>>

    /**
     * Shares api/guessK/stats with getGuessKStats. Both methods send an identical request and
     * receive the same response type.
     */
    @GET("api/guessK/stats")
    suspend fun getGuessKUserStats(): ApiResponse<Map<String, Any>>

    @GET("api/guessK/stats")
    suspend fun getGuessKStats(): ApiResponse<Map<String, Any>>

    @GET("api/guessK/myHistory")
    suspend fun getMyGuessKHistory(@Query("page") page: Int = 1, @Query("pageSize") pageSize: Int = 20): ApiResponse<Map<String, Any>>

    // ===================== 应用 =====================
    @GET("api/app/detail")
    suspend fun getAppDetail(@Query("id") id: Int): ApiResponse<Map<String, Any>>

    @GET("api/app/reviews")
    suspend fun getAppReviews(@Query("id") id: Int, @Query("page") page: Int = 1): ApiResponse<Map<String, Any>>

    @POST("api/app/submitReview")
    suspend fun submitReview(@Body body: Map<String, String>): ApiResponse<Map<String, Any>>

    @GET("api/app/myReviews")
    suspend fun getMyReviews(): ApiResponse<Map<String, Any>>

    @GET("api/app/userReviews")
    suspend fun getUserReviews(@Query("uid") uid: Int): ApiResponse<Map<String, Any>>

    @POST("api/app/report")
    suspend fun reportApp(@Body body: Map<String, String>): ApiResponse<Map<String, Any>>

    @GET("api/app/list")
    suspend fun getAppList(@Query("category") category: String = "all", @Query("sub_category") subCategory: String = ""): ApiResponse<Map<String, Any>>

    // ===================== 任务 =====================
    @GET("api/task/myTasks")
    suspend fun getMyTasks(): ApiResponse<Map<String, Any>>

    // ===================== 贡献 =====================
    @GET("api/contribution/info")
    suspend fun getContributionInfo(): ApiResponse<Map<String, Any>>

    /**
     * Returns a list of maps rather than a single map, so the reply's data must be an array.
     */
    @GET("api/contribution/levels")
    suspend fun getContributionLevels(): ApiResponse<List<Map<String, Any>>>

    @GET("api/contribution/log")
    suspend fun getContributionLog(@Query("page") page: Int = 1, @Query("pageSize") pageSize: Int = 20): ApiResponse<Map<String, Any>>

    // ===================== 勋章 =====================
    @GET("api/medal/list")
    suspend fun getMedalList(): ApiResponse<Map<String, Any>>

    @FormUrlEncoded
    @POST("api/medal/toggleShow")
    suspend fun toggleMedalShow(@Field("medal_id") medalId: Int): ApiResponse<Map<String, Any>>

    // ===================== 商城 =====================
    @GET("api/shop/list")
    suspend fun getShopList(): ApiResponse<List<Map<String, Any>>>

    /**
     * The goods id is a String here, while other detail endpoints take an Int id.
     */
    @GET("api/shop/detail")
    suspend fun getShopGoodsDetail(@Query("id") id: String): ApiResponse<Map<String, Any>>

    @POST("api/shop/redeemCode")
    suspend fun redeemShopCode(@Body body: Map<String, String>): ApiResponse<Map<String, Any>>

    /**
     * The value type is nullable Any?, so callers may place null entries in the exchange body. How
     * such entries are written is up to the converter.
     */
    @POST("api/shop/exchange")
    suspend fun submitExchange(@Body body: Map<String, @JvmSuppressWildcards Any?>): ApiResponse<Map<String, Any>>

    /**
     * The page-size key here is page_size, unlike pageSize and size used elsewhere in this
     * interface.
     */
    @GET("api/shop/myOrders")
    suspend fun getShopOrders(@Query("page") page: Int = 1, @Query("page_size") pageSize: Int = 20): ApiResponse<Map<String, Any>>

    // ===================== 通用请求 =====================
    @GET
    suspend fun genericGet(@Url url: String): ApiResponse<Map<String, Any>>

    // ===================== 账号注销 =====================
    @POST("api/user/logout/apply")
    suspend fun applyLogout(@Body body: Map<String, String>): ApiResponse<Map<String, Any>>

    /**
     * Cancels through its own path and takes no body, so nothing in the request says which
     * application is cancelled beyond the request itself.
     */
    @POST("api/user/logout/cancel")
    suspend fun cancelLogoutApply(): ApiResponse<Map<String, Any>>

    /**
     * Status lookup also takes no parameters.
     */
    @GET("api/user/logout/status")
    suspend fun getLogoutStatus(): ApiResponse<Map<String, Any>>

    // ===================== 礼物 =====================
    @GET("api/comment/giftList")
    suspend fun getGiftList(@Query("target_type") targetType: Int = 2, @Query("pid") pid: Int = 0, @Query("cid") cid: Int = 0): ApiResponse<Map<String, Any>>
}
