/*
 * Declares the app's HTTP endpoints as Retrofit methods that each return a cold RxJava Observable,
 * so nothing is sent until a caller subscribes. Endpoints written with a full URL go to that host
 * and port whatever the base URL is, while paths starting with a slash resolve against the root of
 * the client's base URL. Most calls pass a session token in the token header. Retrofit leaves out
 * a @Query or @Header whose value is null, and throws on a null key or value inside a @QueryMap.
 * Most responses are parsed into BaseBean wrappers.
 */
package com.torvinor.shuimian.network;

import com.alibaba.fastjson.JSONObject;
import com.torvinor.shuimian.m.model.AlipayModel;
import com.torvinor.shuimian.m.model.ArticleAndVideoModel;
import com.torvinor.shuimian.m.model.BaseBean;
import com.torvinor.shuimian.m.model.PageListBean;
import com.torvinor.shuimian.m.model.BaseListBean;
import com.torvinor.shuimian.m.model.BaseNullBean;
import com.torvinor.shuimian.m.model.ChatMessageModel;
import com.torvinor.shuimian.m.model.EmojiModel;
import com.torvinor.shuimian.m.model.HistoryAppointmentModel;
import com.torvinor.shuimian.m.model.LoginBean;
import com.torvinor.shuimian.m.model.MessageModel;
import com.torvinor.shuimian.m.model.ModelBean;
import com.torvinor.shuimian.m.model.MonthlyBean;
import com.torvinor.shuimian.m.model.MusicListBean;
import com.torvinor.shuimian.m.model.OrderInfoModel;
import com.torvinor.shuimian.m.model.OrderModel;
import com.torvinor.shuimian.m.model.PersonalInfoBean;
import com.torvinor.shuimian.m.model.RecordsDayBean;
import com.torvinor.shuimian.m.model.SleepIdModel;
import com.torvinor.shuimian.m.model.SleepRecordResultModel;
import com.torvinor.shuimian.m.model.StartScreenModel;
import com.torvinor.shuimian.m.model.UpTokenBean;
import com.torvinor.shuimian.m.model.WXpayModel;
import com.torvinor.shuimian.m.model.WXpayQuery;
import com.torvinor.shuimian.m.model.WeeklyBean;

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

/**
 * Implemented at runtime by the Retrofit proxies that ApiClient.getApi creates.
 */
public interface ApiService {

    /**
     * 按类型获取模块列表
     */
    @GET("https://203.0.113.10:8081/respirator/miniProgram/module/getAllModulesByTypeAndLevel")
    Observable<BaseBean<List<ModelBean>>> getModulesByType(@Query("type") int type);

    /**
     * 文章与视频列表
     */
    @GET("https://203.0.113.10:8081/respirator/miniProgram/article/getArticlesByAppIdAndTypeAndKeyAndModuleId")
    Observable<BaseBean<PageListBean<ArticleAndVideoModel>>> getArticles(@QueryMap HashMap<String, Object> info);


    /**
     * 提交预约
     */
    @POST("https://203.0.113.10:8081/respirator/miniProgram/subscribe/insSubscribe")
    Observable<BaseNullBean> insertSubscribe(@Header("token") String token, @QueryMap Map<String, Object> info);

    /**
     * Sends the id, rating and text evaluation as query parameters of a POST with no body. A null
     * rating or text is simply left out of the URL.
     */
    @POST("https://203.0.113.10:8081/respirator/miniProgram/subscribe/updSubscribeAppraise")
    Observable<BaseNullBean> updateSubscribeAppraise(@Header("token") String token, @Query("id") Integer id, @Query("morningstarRating") Integer morningstarRating, @Query("textEvaluation") String textEvaluation);

    /**
     * Each map entry becomes one query parameter, with its value written in its string form. The
     * map must therefore hold no null keys or values.
     */
    @POST("https://203.0.113.10:8081/respirator/miniProgram/subscribe/updSubscribeContent")
    Observable<BaseNullBean> updateSubscribeContent(@Header("token") String token, @QueryMap Map<String, Object> info);

    /**
     * Returns a list for an order number. getSubscribeByCreateTime sends the same orderNumber
     * parameter but yields a single OrderInfoModel.
     */
    @GET("https://203.0.113.10:8081/respirator/miniProgram/subscribe/getSubscribeByOrderNumber")
    Observable<BaseBean<List<HistoryAppointmentModel>>> getSubscribeByOrderNumber(@Header("token") String token, @Query("orderNumber") String orderNumber);


    /**
     * The id is a boxed Integer, so a null id sends the request without an id parameter instead of
     * failing locally.
     */
    @GET("https://203.0.113.10:8081/respirator/miniProgram/subscribe/getSubscribeInfoById")
    Observable<BaseBean<OrderInfoModel>> getSubscribeInfo(@Header("token") String token, @Query("id") Integer id);

    /**
     * Sends only the orderNumber query and the token header. The response holds one OrderInfoModel
     * rather than a list.
     */
    @GET("https://203.0.113.10:8081/respirator/miniProgram/subscribe/getSubscribeByCreateTime")
    Observable<BaseBean<OrderInfoModel>> getSubscribeByCreateTime(@Header("token") String token, @Query("orderNumber") String orderNumber);





    /**
     * Takes no query parameters. Apart from the URL itself, the token header is the only thing the
     * request carries to identify whose orders are wanted.
     */
    @GET("https://203.0.113.10:8081/respirator/miniProgram/order/getOrdersByContactTelephone")
    Observable<BaseBean<List<OrderModel>>> getOrdersByTelephone(@Header("token") String token);



    /**
     * Fetches a single OrderModel by order number, unlike getOrdersByTelephone, which returns a
     * list.
     */
    @GET("https://203.0.113.10:8081/respirator/miniProgram/order/getOrderByOrderNumber")
    Observable<BaseBean<OrderModel>> getOrderByNumber(@Header("token") String token, @Query("orderNumber") String orderNumber);


    /**
     * Returns the raw response as a fastjson JSONObject instead of a BaseBean, so callers read its
     * fields by key.
     */
    @POST("https://203.0.113.10:8081/respirator/miniProgram/article/saveSendArticle")
    Observable<JSONObject> saveSendArticle(@Header("token") String token, @Query("articleId") Integer articleId);

    /**
     * Same shape as saveSendArticle: it posts only the article id and token and receives an
     * untyped JSONObject.
     */
    @POST("https://203.0.113.10:8081/respirator/miniProgram/article/saveViewArticle")
    Observable<JSONObject> saveViewArticle(@Header("token") String token, @Query("articleId") Integer articleId);
    /**
     * 登录注册
     */
    @POST("/sweetlazy-app/user/loginRegister")
    Observable<BaseBean<LoginBean>> loginRegister(@Query("mobile") String mobile, @Query("code") String code);

    /**
     * 获取通知消息列表
     */
    @GET("https://203.0.113.10:8084/sweetlazy-app/notifyMessage/getNotifyMessageList")
    Observable<BaseBean<List<MessageModel>>> getNotifyMessages(@Header("token") String token, @Query("flag") Integer flag);

    /**
     * 根据id获取通知消息
     */
    @GET("https://203.0.113.10:8084/sweetlazy-app/notifyMessage/getOneNotifyMessage")
    Observable<BaseBean<MessageModel>> getNotifyMessage(@Header("token") String token, @Query("messageId") Integer messageId);

     /**
     * 根据id删除通知消息
     */
    @POST("https://203.0.113.10:8084/sweetlazy-app/notifyMessage/deleteNotifyMessage")
    Observable<BaseBean<Object>> deleteNotifyMessage(@Header("token") String token, @Query("messageId") Integer messageId);

    /**
     * 获取七牛上传凭证
     */
    @POST("/sweetlazy-app/qiniu/getUploadToken")
    Observable<BaseBean<UpTokenBean>> getUploadToken(@Header("token") String token, @Query("fileName") String fileName);

    /**
     * 获得个人信息
     */
    @GET("/sweetlazy-app/user/getPersonalInfo")
    Observable<BaseBean<PersonalInfoBean>> getPersonalInfo(@Header("token") String token);

    /**
     * 更新个人信息
     */
    @POST("/sweetlazy-app/user/saveUpdatePersonalInfo")
    Observable<BaseBean<Object>> savePersonalInfo(@Header("token") String token, @QueryMap HashMap<String, Object> info);

    /**
     * 获取一条睡眠数据
     */
    @GET("/sweetlazy-app/record/getOneRecord")
    Observable<BaseBean<SleepRecordResultModel>> getRecord(@Header("token") String token, @Query("id") int id);

    /***
     * 获取每日记录
     */
    @GET("/sweetlazy-app/record/getDailyList")
    Observable<BaseBean<BaseListBean<RecordsDayBean>>> getDailyRecords(@Header("token") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /***
     * 获取月度记录
     */
    @GET("/sweetlazy-app/record/getMonthlyList")
    Observable<BaseBean<MonthlyBean>> getMonthlyRecords(@Header("token") String token, @Query("monthStart") long time);

    /***
     * 获取周记录
     */
    @GET("/sweetlazy-app/record/getWeeklyList")
    Observable<BaseBean<WeeklyBean>> getWeeklyRecords(@Header("token") String token, @Query("weekStart") long startTime, @Query("weekEnd") long endTime);

    /**
     * 保存睡眠记录
     */
    @POST("/sweetlazy-app/record/saveRecord")
    Observable<BaseBean<SleepIdModel>> saveRecord(@Header("token") String token, @Body RequestBody info);

    /**
     * 更新睡眠记录
     */
    @POST("/sweetlazy-app/record/updateRecord")
    Observable<BaseBean<String>> updateRecord(@Header("token") String token, @QueryMap HashMap<String, Object> info);


    /***
     * 获取音乐列表
     */
    @GET("/sweetlazy-app/music/getMusicList")
    Observable<BaseBean<MusicListBean>> getMusicList(@Header("token") String token, @Query("type") int type, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 获取验证码
     */
    @POST("/sweetlazy-app/sms/getVerifyCode")
    Observable<BaseBean<String>> sendVerifyCode(@Query("mobile") String mobile);

    /**
     * 支付宝支付下单
     */
    @POST("https://203.0.113.10:8084/sweetlazy-app/alipay/unifiedOrder")
    Observable<BaseBean<AlipayModel>> unifiedAlipayOrder(@Header("token") String token, @Query("oddNumber") String oddNumber);

    /**
     * 微信支付下单
     */
    @POST("https://203.0.113.10:8084/sweetlazy-app/wxPay/unifiedOrder")
    Observable<BaseBean<WXpayModel>> unifiedWxPayOrder(@Header("token") String token, @Query("oddNumber") String oddNumber);

    /**
     * 微信支付查询
     */
    @POST("https://203.0.113.10:8084/sweetlazy-app/wxPay/orderQuery")
    Observable<BaseBean<WXpayQuery>> queryWxPayOrder(@Header("token") String token, @Query("oddNumber") String oddNumber);

    /**
     * 退款
     */
    @POST("https://203.0.113.10:8084/sweetlazy-app/return/refund")
    Observable<BaseBean<Object>> refund(@Header("token") String token, @Query("oddNumber") String oddNumber);

    @GET
    @Streaming
        //大文件记得要加这个
    Observable<ResponseBody> downloadFile(@Url String apkUrl);

    /**
     * Returns a list of OrderInfoModel selected by the token alone; no other parameter is sent.
     */
    @GET("https://203.0.113.10:8081/respirator/miniProgram/subscribe/getPaymentNoticeByUser")
    Observable<BaseBean<List<OrderInfoModel>>> getPaymentNotices(@Header("token") String token);


    /**
     * Both id and sendId are boxed, and either one is dropped from the query when it is null.
     */
    @POST("https://203.0.113.10:8020/chat/app/chatNews/withdrawMessage")
    Observable<BaseBean<Object>> withdrawMessage(@Header("token") String token, @Query("id") Integer id, @Query("sendId") Integer sendId);

    /**
     * Deletes by id alone. The payload is typed Object, so Gson maps any JSON there to maps,
     * lists, strings, booleans or Doubles.
     */
    @POST("https://203.0.113.10:8020/chat/app/chatNews/delNewsById")
    Observable<BaseBean<Object>> deleteChatMessage(@Header("token") String token, @Query("id") Integer id);

    /**
     * Returns unread chat messages as a plain list, whereas getChatHistory wraps its results in a
     * BaseListBean.
     */
    @GET("https://203.0.113.10:8020/chat/app/chatNews/getUnreadMessages")
    Observable<BaseBean<List<ChatMessageModel>>> getUnreadMessages(@Header("token") String token);

    /**
     * Passes a single id query parameter with no page number or size; the result is a BaseListBean
     * of ChatMessageModel.
     */
    @GET("https://203.0.113.10:8020/chat/app/chatNews/getHistoryNewsByUserId")
    Observable<BaseBean<BaseListBean<ChatMessageModel>>> getChatHistory(@Header("token") String token, @Query("id") Integer id);

    /**
     * The message content travels as a URL query parameter, so the text is percent-encoded into
     * the request line rather than sent in a body.
     */
    @POST("https://203.0.113.10:8020/chat/app/chatNews/sendNews")
    Observable<BaseBean<ChatMessageModel>> sendChatMessage(@Header("token") String token, @Query("content") String content, @Query("type") Integer type);


    /**
     * Sends no token header. Before any interceptor runs, the relative path resolves against the
     * base URL of the Retrofit instance, like the other slash-prefixed paths.
     */
    @GET("/appstart/startScreen/getLatestOneStartScreen")
    Observable<BaseBean<StartScreenModel>> getLatestStartScreen(@Query("appName") String appName);


    /**
     * 表情集合
     */
    @GET("http://icon.emoji-host.example/sleep_apples/emoji/emoji.json")
    Observable<EmojiModel> getEmojis();
}
