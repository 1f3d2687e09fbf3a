/*
 * Retrofit declarations for the app's backend calls. Each method returns an RxJava Observable that
 * runs the HTTP request when subscribed and decodes the body into the given model, mostly wrapped
 * in BaseBean. Relative paths resolve against the base URL of the Retrofit instance that creates
 * this service. The chat, payment, message, order and article calls carry absolute URLs, which
 * override that base. Authenticated calls send the session token as the "token" header.
 */
package com.torvinor.shuimian.m.model;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface RetrofitService {

    /**
     * Ends with a colon so a port and a trailing slash can be appended to form the three base URLs
     * below.
     */
    String URL = "https://203.0.113.1:";

    /**
     * Retrofit requires a base URL to end in "/", which each of these constants supplies after its
     * port.
     */
    String BASE_URL = URL + "8084/";
    String CHAT_URL = URL + "8020/";
    String ORDER_BASE_URL = URL + "8081/";


    //文件下载
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(
            @Url String url);


    /**
     * An absolute URL overrides the base URL, and this call sends no token header.
     */
    @GET("http://icon.cdn.example/sleep_apples/emoji/emoji.json")
    Observable<EmojiModel> emoji();

    @POST("/sweetlazy-app/sms/getVerifyCode")
    Observable<VerifyCode> getVerifyCode(@Query("mobile") String mobile);

    /**
     * Both values go in the query string; the result wraps a LoginBean.
     */
    @POST("/sweetlazy-app/user/loginRegister")
    Observable<BaseBean<LoginBean>> loginRegister(
            @Query("mobile") String mobile,
            @Query("code") String code);

    /**
     * Sends no token header, so it does not depend on a login token.
     */
    @GET("/appstart/startScreen/getLatestOneStartScreen")
    Observable<BaseBean<StartScreenModel>> getLatestOneStartScreen(@Query("appName") String appName);


    @GET("/sweetlazy-app/user/getPersonalInfo")
    Observable<BaseBean<PersonalInfoBean>> getPersonalInfo(@Header("token") String token);


    /**
     * Each map entry becomes its own query parameter, converted to a string; Retrofit rejects a
     * map with a null key or value with IllegalArgumentException.
     */
    @POST("/sweetlazy-app/user/saveUpdatePersonalInfo")
    Observable<BaseBean<Object>> saveUpdatePersonalInfo(
            @Header("token") String token,
            @QueryMap HashMap<String, Object> map
    );

    /**
     * Sends the file name as a query parameter and returns an UpTokenBean.
     */
    @POST("/sweetlazy-app/qiniu/getUploadToken")
    Observable<BaseBean<UpTokenBean>> getUploadToken(
            @Header("token") String token,
            @Query("fileName") String fileName);

    /**
     * Paged request: type, page number and page size all go in the query string.
     */
    @GET("/sweetlazy-app/music/getMusicList")
    Observable<BaseBean<MusicListBean>> getMusicList(@Header("token") String token, @Query("type") int type, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * The RequestBody is sent as-is without a converter, so the caller sets its content and media
     * type.
     */
    @POST("/sweetlazy-app/record/saveRecord")
    Observable<BaseBean<SleepIdModel>> saveRecordUrl(@Header("token") String token, @Body RequestBody body);

    /**
     * Unlike saveRecordUrl, the update sends its fields as query parameters from the map.
     */
    @POST("/sweetlazy-app/record/updateRecord")
    Observable<BaseBean<String>> updateRecordUrl(@Header("token") String token,
                                        @QueryMap HashMap<String, Object> map);


    @GET("/sweetlazy-app/record/getOneRecord")
    Observable<BaseBean<SleepRecordResultModel>> getOneRecordUrl(@Header("token") String token, @Query("id") int id);


    /**
     * Both longs are sent as decimal query values.
     */
    @GET("/sweetlazy-app/record/getWeeklyList")
    Observable<BaseBean<WeeklyBean>> getWeeklyListUrl(@Header("token") String token, @Query("weekStart") long weekStart, @Query("weekEnd") long weekEnd);


    @GET("/sweetlazy-app/record/getMonthlyList")
    Observable<BaseBean<MonthlyBean>> getMonthlyListUrl(@Header("token") String token, @Query("monthStart") long monthStart);


    /**
     * The page is wrapped twice: BaseBean around a BaseListBean of RecordsDayBean.
     */
    @GET("/sweetlazy-app/record/getDailyList")
    Observable<BaseBean<BaseListBean<RecordsDayBean>>> getDailyListUrl(@Header("token") String token,
                                                               @Query("pageNo") int pageNo,
                                                               @Query("pageSize") int pageSize);

   //聊天api

    //聊天消息
    @GET("https://203.0.113.1:8020/chat/torvinor/chatNews/getHistoryNewsByUserId")
    Observable<BaseBean<BaseListBean<ChatMessageModel>>> getHistoryNewsByUserId(@Header("token") String token, @Query("id") Integer id);


    //未读消息
    @GET("https://203.0.113.1:8020/chat/torvinor/chatNews/getUnreadMessages")
    Observable<BaseBean<List<ChatMessageModel>>> getUnreadMessages(@Header("token") String token);

    //聊天
    @POST("https://203.0.113.1:8020/chat/torvinor/chatNews/sendNews")
    Observable<BaseBean<ChatMessageModel>> sendNews(@Header("token") String token,
                                                   @Query("content") String content,
                                                   @Query("type") Integer type);

    //撤回聊天消息
    @POST("https://203.0.113.1:8020/chat/torvinor/chatNews/withdrawMessage")
    Observable<BaseBean<Object>> withdrawMessage(@Header("token") String token,
                                        @Query("id") Integer id,
                                        @Query("sendId") Integer sendId);

    //删除聊天记录
    @POST("https://203.0.113.1:8020/chat/torvinor/chatNews/delNewsById")
    Observable<BaseBean<Object>> delNewsById(@Header("token") String token, @Query("id") Integer id);

    //accountApi
    //微信下单
    @POST("https://203.0.113.1:8084/sweetlazy-app/wxPay/unifiedOrder")
    Observable<BaseBean<WXpayModel>> wechatOrder(@Header("token") String token, @Query("oddNumber") String oddNumber);

    //支付宝下单
    @POST("https://203.0.113.1:8084/sweetlazy-app/alipay/unifiedOrder")
    Observable<BaseBean<AlipayModel>> alipayOrder(@Header("token") String token, @Query("oddNumber") String oddNumber);

    //退款
    @POST("https://203.0.113.1:8084/sweetlazy-app/return/refund")
    Observable<BaseBean<Object>> refund(@Header("token") String  token, @Query("oddNumber") String oddNumber);

    //查询微信订单
    @POST("https://203.0.113.1:8084/sweetlazy-app/wxPay/orderQuery")
    Observable<BaseBean<WXpayQuery>> wxPayQuery(@Header("token") String  token, @Query("oddNumber") String oddNumber);

    //获取消息列表
    @GET("https://203.0.113.1:8084/sweetlazy-app/notifyMessage/getNotifyMessageList")
    Observable<BaseBean<List<MessageModel>>> getNotifyMessageList(@Header("token") String  token, @Query("flag") Integer flag);

    //删除消息
    @POST("https://203.0.113.1:8084/sweetlazy-app/notifyMessage/deleteNotifyMessage")
    Observable<BaseBean<Object>> deleteNotifyMessage(@Header("token") String  token, @Query("messageId") Integer messageId);

    //获取某一条消息
    @GET("https://203.0.113.1:8084/sweetlazy-app/notifyMessage/getOneNotifyMessage")
    Observable<BaseBean<MessageModel>> getOneNotifyMessage(@Header("token") String  token, @Query("messageId") Integer messageId);


    //订单API
    @POST("https://203.0.113.1:8081/respirator/miniProgram/subscribe/insSubscribe")
    Observable<BaseNullBean> insSubscribe(@Header("token") String token,
                               @QueryMap Map<String, Object> para);

    /**
     * The only input is the token header; no order filter is sent.
     */
    @GET("https://203.0.113.1:8081/respirator/miniProgram/order/getOrdersByContactTelephone")
    Observable<BaseBean<List<OrderModel>>> getOrdersByContactTelephone(@Header("token") String token);

    /**
     * Looks up a single order by its order number string.
     */
    @GET("https://203.0.113.1:8081/respirator/miniProgram/order/getOrderByOrderNumber")
    Observable<BaseBean<OrderModel>> getOrderByOrderNumber(@Header("token") String token,
                                                                   @Query("orderNumber") String orderNumber);


    /**
     * Queries by order number and returns a list, so one order can have several subscribe records.
     */
    @GET("https://203.0.113.1:8081/respirator/miniProgram/subscribe/getSubscribeByOrderNumber")
    Observable<BaseBean<List<HistoryAppointmentModel>>> getSubscribeByOrderNumber(@Header("token") String token,
                                                                        @Query("orderNumber") String orderNumber);

    /**
     * Also queried by order number, but it returns a single OrderInfoModel.
     */
    @GET("https://203.0.113.1:8081/respirator/miniProgram/subscribe/getSubscribeByCreateTime")
    Observable<BaseBean<OrderInfoModel>> getSubscribeByCreateTime(@Header("token") String token,
                                                          @Query("orderNumber") String orderNumber);


    @GET("https://203.0.113.1:8081/respirator/miniProgram/subscribe/getSubscribeInfoById")
    Observable<BaseBean<OrderInfoModel>> getSubscribeInfoById(@Header("token") String token,
                                                                @Query("id") Integer id);

    @POST("https://203.0.113.1:8081/respirator/miniProgram/subscribe/updSubscribeContent")
    Observable<BaseBean<Object>> updSubscribeContent(@Header("token") String token,
                                         @QueryMap Map<String, Object> para);

    /**
     * Returns BaseNullBean instead of BaseBean; a null rating or text leaves that parameter out.
     */
    @POST("https://203.0.113.1:8081/respirator/miniProgram/subscribe/updSubscribeAppraise")
    Observable<BaseNullBean> updSubscribeAppraise(@Header("token") String token,
                                         @Query("id") Integer id,
                                         @Query("morningstarRating") Integer morningstarRating,
                                         @Query("textEvaluation") String textEvaluation);


    /**
     * Token-only lookup that returns a list of OrderInfoModel.
     */
    @GET("https://203.0.113.1:8081/respirator/miniProgram/subscribe/getRefundNoticeByUser")
    Observable<BaseBean<List<OrderInfoModel>>> getRefundNoticeByUser(@Header("token") String token);

    /**
     * Same shape as getRefundNoticeByUser, on a different path.
     */
    @GET("https://203.0.113.1:8081/respirator/miniProgram/subscribe/getPaymentNoticeByUser")
    Observable<BaseBean<List<OrderInfoModel>>> getPaymentNoticeByUser(@Header("token") String token);


    /**
     * Looks up an order by numeric id; a null id leaves the parameter out.
     */
    @GET("https://203.0.113.1:8081/respirator/miniProgram/order/getOrderById")
    Observable<BaseBean<OrderModel>> getOrderById(@Header("token") String token, @Query("id") Integer id);


    /**
     * Sends no token header; the int type is always included in the query.
     */
    @GET("https://203.0.113.1:8081/respirator/miniProgram/module/getAllModulesByTypeAndLevel")
    Observable<BaseBean<List<ModelBean>>> getAllModulesByTypeAndLevel(@Query("type") int type);


//文章
    //获取文章列表
    @GET("https://203.0.113.1:8081/respirator/miniProgram/article/getArticlesByAppIdAndTypeAndKeyAndModuleId")
    Observable<ArticlesByAppIdAndTypeAndKeyAndModule> getArticlesByAppIdAndTypeAndKeyAndModuleId(@QueryMap HashMap<String, Object> hashMap);

    /**
     * The Java parameter row is sent under the query key "rows"; the keys come from the
     * annotations, not the parameter names.
     */
    @GET("https://203.0.113.1:8081/respirator/miniProgram/article/getArticleByKeyAndType")
    Observable<ArticlesByAppIdAndTypeAndKeyAndModule> getArticleByKeyAndType(@Query("page") int page,
                                                                    @Query("rows") int row,
                                                                    @Query("key") String key,
                                                                    @Query("type") int type
                                                                    );

    /**
     * Decodes into a raw fastjson JSONObject instead of a typed model.
     */
    @POST("https://203.0.113.1:8081/respirator/miniProgram/article/saveSendArticle")
    Observable<JSONObject> addForwardNum(@Header("token") String token,@Query("articleId") Integer articleId);

    /**
     * Same shape as addForwardNum on the view-count path; a null articleId leaves the parameter
     * out.
     */
    @POST("https://203.0.113.1:8081/respirator/miniProgram/article/saveViewArticle")
    Observable<JSONObject> addBrowseNum(@Header("token") String token,@Query("articleId") Integer articleId);
}
