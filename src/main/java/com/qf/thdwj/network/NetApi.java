/*
 * Retrofit service interface in which each method maps to one GET endpoint, takes its query
 * parameters as a map (a few take none), and returns a Call. Nothing is sent until the caller runs
 * that Call with execute or enqueue. Paths resolve against the base URL of the Retrofit instance,
 * and the declared return type chooses the converter, so every typed result other than raw
 * ResponseBody needs a matching converter on that instance. Retrofit rejects a query map that is
 * null or holds a null key or value with IllegalArgumentException.
 */
package com.qf.thdwj.network;

import com.google.gson.JsonObject;
import com.qf.thdwj.commodity.ClassifyEntity;
import com.qf.thdwj.commodity.ClassifyInfoEntity;
import com.qf.thdwj.commodity.CommodityDetailEntity;
import com.qf.thdwj.entitys.AliCheckEntity;
import com.qf.thdwj.entitys.BaseEntity;
import com.qf.thdwj.entitys.DownloadEntity;
import com.qf.thdwj.entitys.OneWayCallBackEntity;
import com.qf.thdwj.entitys.UpdateEntity;
import com.qf.thdwj.entitys.UserInfoAdEntity;
import com.qf.thdwj.entitys.WxTokenCodeEntity;
import com.qf.thdwj.entitys.WxUserInfoEntity;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 所有网络请求的接口，只是接口，可把 Call 返回值看成 OkHttp 的请求类和响应类的合成品
 * 方法的注解比如： @GET("sns/oauth2/access_token?") ，表示网络请求的地址
 * 这里可以把 "sns/oauth2/access_token?" 对应一个网址 "https://api.weixin.qq.com/sns/oauth2/access_token?"
 */
public interface NetApi {

    /**
     * These OAuth endpoints, like getAliUserInfo's gateway.do, carry no host of their own, so a
     * call reaches the intended service only through a Retrofit instance built with that service's
     * base URL.
     */
    @GET("sns/oauth2/access_token?")
    Call<WxTokenCodeEntity> getWxToken(@QueryMap Map<String, String> map);

    @GET("sns/userinfo?")
    Call<WxUserInfoEntity> getWxUserInfo(@QueryMap Map<String, String> map);

    @GET("Api/ApiToken?")
    Call<BaseEntity> getToken(@QueryMap Map<String, String> map);

    @GET("Api/ApiLogin?")
    Call<BaseEntity> login(@QueryMap Map<String, String> map);

    @GET("Api/ApiInfo?")
    Call<BaseEntity> refreshUserInfo(@QueryMap Map<String, String> map);

    @GET("Api/ApiEnvelope?")
    Call<BaseEntity> getRedBag(@QueryMap Map<String, String> map);

    /**
     * 点击归主动打开红包
     */
    @GET("Api/ApiEnvelope/getOnlineStatus?")
    Call<BaseEntity> getOnlineStatus(@QueryMap Map<String, String> map);

    /**
     * 获得红包领取次数及当前等级
     */
    @GET("Api/ApiEnvelope/level?")
    Call<BaseEntity> getRadBagNumber(@QueryMap Map<String, String> map);

    @GET("Api/ApiEnvelope/rfree?")
    Call<BaseEntity> refreshBPTime(@QueryMap Map<String, String> map);

    /**
     * 提现列表
     */
    @GET("Api/ApiWithDraw/getList?")
    Call<BaseEntity> getWithdrawList(@QueryMap Map<String, String> map);

    @GET("Api/ApiWithDraw/amount?")
    Call<BaseEntity> withdraw(@QueryMap Map<String, String> map);

    /**
     * 超级红包提现
     */
    @GET("Api/ApiEnvelope/su?")
    Call<BaseEntity> superWithdraw(@QueryMap Map<String, String> map);

    /**
     * 默认地址栏监听
     */
    @GET("Api/ApiEvent?")
    Call<String> postEvent(@QueryMap Map<String, String> map);

    /**
     * 点击去广告
     */
    @GET("Api/ApiAdPv?")
    Call<String> postAdEvent(@QueryMap Map<String, String> map);

    @GET("gateway.do")
    Call<WxUserInfoEntity> getAliUserInfo(@QueryMap Map<String, String> map);

    /**
     * 鉴权
     */
    @GET("Api/ApiSaf?")
    Call<AliCheckEntity> checkAli(@QueryMap Map<String, String> map);

    @GET("Api/ApiBind/wx?")
    Call<BaseEntity> wxBind(@QueryMap Map<String, String> map);

    @GET("Api/ApiBind/ali888?")
    Call<BaseEntity> aliBind(@QueryMap Map<String, String> map);

    /**
     * A leading slash makes Retrofit resolve the path from the host root and discard any path
     * segment in the base URL. Paths without one, such as Api/ApiWithDraw/amount, are appended to
     * the base URL's path instead. Both forms appear in this interface, so they reach the same
     * prefix only when the base URL has no path.
     */
    @GET("/Api/ApiWithDraw/cashList?")
    Call<BaseEntity> getInviteTxListInfo(@QueryMap Map<String, String> map);

    @GET("/Api/ApiWithDraw/cash?")
    Call<BaseEntity> getInviteTx(@QueryMap Map<String, String> map);

    @GET("/Api/ApiInfo/subUserInfo?")
    Call<BaseEntity> getInviteInfo(@QueryMap Map<String, String> map);

    @GET("Api/ApiConfig/config?")
    Call<BaseEntity> getRedBagConfig(@QueryMap Map<String, String> map);

    @GET("/Api/ApiInfo/wxGroupUser?")
    Call<BaseEntity> getRobotList(@QueryMap Map<String, String> map);

    /**
     * 广告失败上传请求
     */
    @GET("/Api/ApiInfo/setReqStatus?")
    Call<BaseEntity> postUserAdLimit(@QueryMap Map<String, String> map);

    /**
     * 用户广告请求上限
     */
    @GET("/Api/ApiInfo/AdReqCount?")
    Call<UserInfoAdEntity> getUserAdCount(@QueryMap Map<String, String> map);

    /**
     * 试用提现
     */
    @GET("Api/ApiWithDraw/tryout?")
    Call<BaseEntity> withDrawTryout(@QueryMap Map<String, String> map);

    /**
     * A Gson JsonObject result is an untyped JSON tree, so callers read fields by name instead of
     * through an entity class.
     */
    @GET("Api/ApiFeedBack/add?")
    Call<JsonObject> suggest(@QueryMap Map<String, String> map);

    /**
     * 获得转盘领取次数
     */
    @GET("Api/ApiEnvelope/rlp?")
    Call<BaseEntity> getTurntableResult(@QueryMap Map<String, String> map);

    /**
     * 提现转盘
     */
    @GET("Api/ApiEnvelope/dropLp?")
    Call<BaseEntity> refreshTurntable(@QueryMap Map<String, String> map);

    /**
     * 更新检验
     */
    @GET("Api/ApiVersion?")
    Call<UpdateEntity> checkUpdate(@QueryMap Map<String, String> map);

    /**
     * 红包列表
     */
    @GET("Api/ApiEnvelope/redList?")
    Call<BaseEntity> getRedBagList(@QueryMap Map<String, String> map);

    /**
     * 保时间
     */
    @GET("Api/ApiEnvelope/getFreeStatus?")
    Call<BaseEntity> getBPStatus(@QueryMap Map<String, String> map);

    /**
     * 限制提现
     */
    @GET("/Api/ApiEnvelope/doLW?")
    Call<BaseEntity> withdrawLimit(@QueryMap Map<String, String> map);

    /**
     * Returns the raw body with no conversion, so the caller parses the JSON itself and must close
     * the ResponseBody to release the connection.
     */
    @GET("/android_ad_info/ad_info4.json")
    Call<ResponseBody> getAdJson();

    /**
     * 获得所有分类
     */
    @GET("/Api/ApiTaobao/getCat?version=123")
    Call<List<ClassifyEntity>> getClassifyList();


    /**
     * Values in an Object-valued query map are turned into strings with toString, so an Integer 2
     * is sent as the text 2.
     */
    @GET("/Api/ApiTaobao/detail?")
    Call<CommodityDetailEntity> getCommodityDetail(@QueryMap Map<String, Object> map);

    @GET("/Api/ApiEnvelope/piggy?")
    Call<BaseEntity> getPiggy(@QueryMap Map<String, String> map);

    /**
     * 获取选择分类类目
     */
    @GET("/Api/ApiTaobao/coupon?")
    Call<List<ClassifyInfoEntity>> selectClassifyInfo(@QueryMap Map<String, Object> map);

    /**
     * 试用下载
     */
    @GET("/Api/ApiTryout?")
    Call<DownloadEntity> getDownloadInfo(@QueryMap Map<String, String> map);

    /**
     * 数据上传
     */
    @GET("Api/ApiPv/?")
    Call<String> dayLive(@QueryMap Map<String, String> map);

    /**
     * 广告回调成功，一次性
     */
    @GET("/Api/ApiReward/?")
    Call<OneWayCallBackEntity> rewardCallBack(@QueryMap Map<String, String> map);

    /**
     * 每日任务红包
     */
    @GET("Api/ApiMission/setMission?")
    Call<BaseEntity> getDailyTaskRedBag(@QueryMap Map<String, String> map);

    /**
     * 发放试用下载完成
     */
    @GET("/Api/ApiTryout/downloadComplate?")
    Call<DownloadEntity> sendDownloadComplete(@QueryMap Map<String, String> map);
}
