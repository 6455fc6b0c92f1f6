/*
 * Declares Retrofit suspend endpoints for forum moderation and related actions. These cover
 * changing post flags, deleting, restoring and moving posts, deleting, restoring and pinning
 * comments, reports, gifts, permission lookup and pinning users. Most calls send an untyped map as
 * the request body. The comment calls send form fields instead. Every result comes wrapped in
 * ApiResponse. @JvmSuppressWildcards keeps the map's Java type as Map<String, Object>, because
 * Retrofit rejects parameter types containing wildcards.
 */
package cn.jalrolix.app.net

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

// ── 论坛管理 API ──────────────────────────────────────────
interface PostManageApi {

    // --- 帖子管理 ---

    @POST("api/post/setTop")
    suspend fun setPostTop(@Body body: Map<String, @JvmSuppressWildcards Any>): ApiResponse<Map<String, Any>>

    /**
     * Body keys are not fixed here; callers choose them, and the configured converter decides the
     * wire format.
     */
    @POST("api/post/setDigest")
    suspend fun setPostDigest(@Body body: Map<String, @JvmSuppressWildcards Any>): ApiResponse<Map<String, Any>>

    @POST("api/post/setAnnounce")
    suspend fun setPostAnnounce(@Body body: Map<String, @JvmSuppressWildcards Any>): ApiResponse<Map<String, Any>>

    @POST("api/post/setLock")
    suspend fun setPostLock(@Body body: Map<String, @JvmSuppressWildcards Any>): ApiResponse<Map<String, Any>>

    @POST("api/post/setVerified")
    suspend fun setPostVerified(@Body body: Map<String, @JvmSuppressWildcards Any>): ApiResponse<Map<String, Any>>

    @POST("api/post/delete")
    suspend fun deletePost(@Body body: Map<String, @JvmSuppressWildcards Any>): ApiResponse<Map<String, Any>>

    @POST("api/post/restore")
    suspend fun restorePost(@Body body: Map<String, @JvmSuppressWildcards Any>): ApiResponse<Map<String, Any>>

    /**
     * This one sits under the admin path, unlike the other post actions.
     */
    @POST("api/admin/postMove")
    suspend fun movePost(@Body body: Map<String, @JvmSuppressWildcards Any>): ApiResponse<Map<String, Any>>

    // --- 评论管理 ---

    @FormUrlEncoded
    @POST("api/post/deleteComment")
    suspend fun deleteComment(
        @Field("cid") cid: Int,
        @Field("reason") reason: String = "",
    ): ApiResponse<Map<String, Any>>

    // --- 举报 ---

    @POST("api/report/submit")
    suspend fun submitReport(@Body body: Map<String, @JvmSuppressWildcards Any>): ApiResponse<Map<String, Any>>

    // --- 回收站 ---

    @FormUrlEncoded
    @POST("api/admin/commentRestore")
    suspend fun restoreComment(@Field("cid") cid: Int): ApiResponse<Map<String, Any>>

    /**
     * is_top is declared as Int rather than Boolean, so it is sent as a numeric form value.
     */
    @FormUrlEncoded
    @POST("api/admin/commentTop")
    suspend fun setCommentTop(
        @Field("cid") cid: Int,
        @Field("is_top") isTop: Int,
    ): ApiResponse<Map<String, Any>>

    // --- 打赏 ---

    @GET("api/user/myPermissions")
    suspend fun getMyPermissions(): ApiResponse<List<String>>

    /**
     * Returns an untyped map, so callers read settings by key and cast the values themselves.
     */
    @GET("api/comment/giftConfig")
    suspend fun getGiftConfig(): ApiResponse<Map<String, Any>>

    /**
     * This goes to the comment gift path, and the target is identified only by what the body map
     * contains.
     */
    @POST("api/comment/gift")
    suspend fun giftPost(@Body body: Map<String, @JvmSuppressWildcards Any>): ApiResponse<Map<String, Any>>

    // 用户置顶
    @POST("api/user/toggleUserTop")
    suspend fun toggleUserTop(@Body body: Map<String, @JvmSuppressWildcards Any>): ApiResponse<Map<String, Any>>
}
