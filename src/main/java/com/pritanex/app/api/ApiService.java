package com.pritanex.app.api;

import com.pritanex.app.bean.request.CollectRequest;
import com.pritanex.app.bean.request.FeedbackRequest;
import com.pritanex.app.bean.request.MusicRequest;
import com.pritanex.app.bean.request.ReportRequest;
import com.pritanex.app.bean.request.SongDataRequest;
import com.pritanex.app.bean.response.ArticleResponse;
import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.bean.response.CategoryResponse;
import com.pritanex.app.bean.response.ClientInfoResponse;
import com.pritanex.app.bean.response.FileUploadResponse;
import com.pritanex.app.bean.response.LoginResponse;
import com.pritanex.app.bean.response.MusicResponse;
import com.pritanex.app.bean.response.PerformMusicResponse;
import com.pritanex.app.bean.response.PlayResponse;
import com.pritanex.app.bean.response.ReportTypeResponse;
import com.pritanex.app.bean.response.SendCodeResponse;
import com.pritanex.app.bean.response.VersionResponse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

// 定义接口通信类
public interface ApiService {
    /**
     * 微信登录，获取accessToken
     *
     * @param wechat 微信认证码
     * @param scope  授权类型
     * @param grantType 认证方式
     * @return 包含token的响应对象
     */
    @POST("auth/oauth2/token")
    Call<BaseResponse<LoginResponse>> loginByWechat(@Query("grant_type") String grantType, @Query("wechat") String wechat,
                                                    @Query("scope") String scope);

    /**
     * 手机号登录，获取accessToken
     *
     * @param grantType 认证码
     * @param mobile    手机号码
     * @param code      验证码
     * @param scope     登录类型
     * @return 包含token的响应对象
     */
    @POST("auth/oauth2/token")
    Call<BaseResponse<LoginResponse>> loginByPhone(@Query("grant_type") String grantType, @Query("mobile") String mobile,
                                                   @Query("code") String code, @Query("scope") String scope);


    /**
     * 刷新accessToken
     *
     * @param grantType    刷新令牌
     * @param scope        登录类型
     * @param refreshToken 原有令牌
     * @return
     */
    @FormUrlEncoded
    @POST("auth/oauth2/token")
    Call<BaseResponse<LoginResponse>> refreshToken(@Field("grant_type") String grantType, @Field("refresh_token") String refreshToken, @Field("scope") String scope);
    //微信登录未绑定手机号时，绑定手机号
    @POST("auth/oauth2/token")
    Call<BaseResponse<LoginResponse>> loginWechatBindTel(@Query("grant_type") String grantType, @Query("reg_ticket") String regTicket, @Query("phone") String phone, @Query("sms_code") String smsCode,@Query("scope") String scope);


    /**
     * 发送验证码
     * @param phone
     * @return
     */
    @GET("app/appmobile/{mobile}")
    Call<BaseResponse<Boolean>> sendVerificationCode(@Path("mobile") String phone);
    //获取当前手机号发送短信验证码
    @GET("app/appmobile/sendSmsCode/current")
    Call<BaseResponse<Boolean>> sendVerificationCode();

    /**
     * 主动退出登录
     *
     * @return
     */
    @DELETE("auth/token/logout")
    Call<BaseResponse<String>> logout();

    /**
     * 获取收藏状态
     *
     * @return
     */
    @POST("app/client/collect/status")
    Call<BaseResponse<LoginResponse>> getCollectStatus(@Query("grant_type") String grantType);


    /**
     * 获取客户信息详情
     *
     * @return
     */
    @GET("app/client/detail")
    Call<BaseResponse<ClientInfoResponse>> getClientDetail();

    /**
     * 获取客户信息
     *
     * @return
     */
    @GET("app/client/info")
    Call<BaseResponse<ClientInfoResponse>> getClientInfo();

    /**
     * 检查新版本
     *
     * @return
     */
    @GET("app/appVersion/check")
    Call<BaseResponse<VersionResponse>> checkVersion(@Header("X-Device") String device);

    /**
     * 绑定手机号
     *
     * @return
     */
    @POST("app/client/bind-phone")
    Call<BaseResponse<Boolean>> bindPhone(@Query("phone") String phone, @Query("mobileCode") String mobileCode);

    /**
     * 绑定微信
     *
     * @return
     */
    @POST("app/client/bind-wechat")
    Call<BaseResponse<Boolean>> bindByWechat(@Query("code") String code);

    /**
     * 更换绑定手机号
     *
     * @return
     */
    @POST("app/client/change-phone")
    Call<BaseResponse<Boolean>> changeBindPhone(@Query("newPhone") String newPhone, @Query("newPhoneCode") String newPhoneCode);


    /**
     * 注销账号
     *
     * @return
     */
    @DELETE("app/client/cancel")
    Call<BaseResponse<Boolean>> clientCancel(@Query("mobileCode") String newPhoneCode);

    /**
     * 分页获取收藏列表
     *
     * @return
     */
    @GET("app/client/collect/page")
    Call<BaseResponse<SendCodeResponse>> collectPage(@Query("records") String records, @Query("total") int total, @Query("size") int size, @Query("current") int current, @Query("resourceType") String resourceType);

    /**
     * 收藏多媒体资源
     *
     * @return
     */
    @POST("app/client/collect")
    Call<BaseResponse<Boolean>> collectResources(@Body CollectRequest collectRequest);

    /**
     * 取消收藏多媒体资源
     *
     * @return
     */
    @HTTP(method = "DELETE", path = "app/client/collect", hasBody = true)
    Call<BaseResponse<Boolean>> cancelCollectResources(@Body CollectRequest collectRequest);

    /**
     * 解绑微信
     *
     * @return
     */
    @DELETE("app/client/unbind-wechat")
    Call<BaseResponse<Boolean>> unBindWechat();

    /**
     * 修改年龄
     *
     * @return
     */
    @PUT("app/client/age")
    Call<BaseResponse<Boolean>> updateAge(@Query("age") int age);

    /**
     * 修改性别
     *
     * @return
     */
    @PUT("app/client/gender")
    Call<BaseResponse<Boolean>> updateGender(@Query("gender") int gender);

    /**
     * 修改昵称
     *
     * @return
     */
    @PUT("app/client/nickname")
    Call<BaseResponse<Boolean>> updateNickname(@Query("nickname") String nickname);

    /**
     * 修改头像
     *
     * @return
     */
    @PUT("app/client/avatar")
    Call<BaseResponse<Boolean>> updateAvatar(@Query("avatar") String avatar);

    /**
     * 问题反馈
     *
     * @return
     */
    @POST("app/client/feedback")
    Call<BaseResponse<Boolean>> feedback(@Body FeedbackRequest request);

    /**
     * 举报
     *
     * @return
     */
    @POST("app/client/report")
    Call<BaseResponse<Boolean>> report(@Body ReportRequest request);

    /**
     * 上传文件
     *
     * @param file 要上传的文件
     * @return 上传接口响应
     */
    @Multipart
    @POST("app/file/upload")
    Call<BaseResponse<FileUploadResponse>> fileUpload(@Part MultipartBody.Part file);

    /**
     * 检查资源是否支持断点续传
     *
     * @return
     */
    @GET("app/file/supports-resumable")
    Call<BaseResponse<SendCodeResponse>> supportResumable(@Query("records") String records);

    /**
     * 获取文件信息
     *
     * @return
     */
    @GET("app/file/info/{bucket}/{fileName}")
    Call<BaseResponse<SendCodeResponse>> getFileInfo(@Path("bucket") String bucket, @Path("fileName") String fileName);

    /**
     * 获取文件
     *
     * @return
     */
    @GET("app/file/{bucket}/{fileName}")
    Call<BaseResponse<SendCodeResponse>> getFile(@Path("bucket") String bucket, @Path("fileName") String fileName);

    /**
     * 下载文件
     *
     * @return
     */
    @GET("app/file/download/{bucket}/{fileName}")
    Call<BaseResponse<SendCodeResponse>> getFileDownload(@Path("bucket") String bucket, @Path("fileName") String fileName);


    /**
     * 获取举报类型
     *
     * @return
     */
    @GET("app/client/dict/type/{report_type}")
    Call<BaseResponse<List<ReportTypeResponse>>> getDictType(@Path("report_type") String type);


    /**
     * 获取文章列表
     *
     * @return
     */
    @GET("app/client/article/list")
    Call<BaseResponse<SendCodeResponse>> getArticleList(@Query("records") String records, @Query("total") int total, @Query("size") int size, @Query("current") int current, @Query("cid") int cid);

    /**
     * 获取文章详情
     *
     * @return
     */
    @GET("app/client/article/{id}")
    Call<BaseResponse<SendCodeResponse>> getArticleDetail(@Path("id") String id);

    /**
     * 获取文章列表
     *
     * @return
     */
    @GET("app/client/article/list")
    Call<BaseResponse<ArticleResponse>> articleList();



    /**
     * 请求音乐
     *
     * @return
     */
    @POST("music/client/music/request")
    Call<BaseResponse<Boolean>> requestMusic(@Body MusicRequest request);


    /**
     * 音乐播放
     *
     * @return
     */
    @POST("music/client/music/play")
    Call<BaseResponse<Boolean>> playMusic(@Body MusicRequest request);


    /**
     * 获取音乐分类
     *
     * @return
     */
    @GET("music/client/music/category/list")
    Call<BaseResponse<ArrayList<CategoryResponse>>> getCategorayMusicList();

    /**
     * 获取分类的歌曲
     *
     * @return
     */

    @GET("music/client/music/list")
    Call<BaseResponse<MusicResponse>> getMusicList(@Query("records") String records, @Query("total") int total, @Query("size") int size, @Query("current") int current, @Query("categoryId") String categoryId);

    /**
     * 获取歌单内的歌曲
     *
     * @return
     */

    @GET("music/musicSheet/details")
    Call<BaseResponse<MusicResponse>> getMusicList(@Query("records") String records, @Query("total") int total, @Query("size") int size, @Query("current") int current);

    /**
     * 获取热门音乐
     *
     * @return
     */

    @GET("music/client/music/hot/list")
    Call<BaseResponse<MusicResponse>> getHotMusicList(@Query("records") String records, @Query("total") int total, @Query("size") int size, @Query("current") int current);

    /**
     * 获取新歌速递
     *
     * @return
     */

    @GET("music/client/music/new/list")
    Call<BaseResponse<MusicResponse>> getNewMusicList(@Query("records") String records, @Query("total") int total, @Query("size") int size, @Query("current") int current);

    /**
     * 获取收藏音乐列表
     *
     * @return
     */

    @GET("music/client/music/collect/list")
    Call<BaseResponse<MusicResponse>> getCollectMusicList(@Query("records") String records, @Query("total") int total, @Query("size") int size, @Query("current") int current);

    /**
     * 获取最近播放的音乐列表
     *
     * @return
     */

    @GET("music/client/music/play/recent")
    Call<BaseResponse<MusicResponse>> getPlayMusicList(@Query("records") String records, @Query("total") int total, @Query("size") int size, @Query("current") int current);

    /**
     * 获取音乐搜索
     *
     * @return
     */

    @GET("music/client/music/search")
    Call<BaseResponse<MusicResponse>> getSearchMusicList(@Query("records") String records, @Query("total") int total, @Query("size") int size, @Query("current") int current, @Query("keyword") String keyword);

    /**
     * 获取音乐详情
     *
     * @return
     */

    @GET("music/client/music/{id}")
    Call<BaseResponse<PerformMusicResponse>> getMusicDetailById(@Path("id") String id);

    /**
     * 获取播放列表
     *
     * @return
     */

    @GET("music/client/music/playlist/list")
    Call<BaseResponse<ArrayList<PlayResponse>>> getPlayList();


    // 获取我的音乐列表
    @GET("music/client/music/my-list")
    Call<BaseResponse<MusicResponse>> makeMusicList(@Query("records") String records, @Query("total") int total, @Query("size") int size, @Query("current") int current);

    /**
     * 保存唱谱
     * @return
     */

    @POST("music/client/music/save")
    Call<BaseResponse<String>>  makeMusicSave(@Body SongDataRequest request);


    /**
     * 删除录制歌曲
     *
     * @param id
     * @return
     */
    @DELETE("music/client/music/remove/{id}")
    Call<BaseResponse<Boolean>> makeMusicDel(@Path("id") String id);



}
