/*
 * Wraps the app's server calls. Each public method builds a parameter map from the session token,
 * uid, channel and device fields plus its own key-value pairs, enqueues a Retrofit call on the API
 * cached for the base URL, and handles the reply. Most replies use the BaseEntity envelope, where
 * code 1 means success; helpers extract the data object, convert it with Gson, copy user info into
 * Constants and post EventBus codes so screens refresh. Startup runs getToken and then login,
 * which starts the requests for config, red-packet lists, sign-in status, timed packets, robots
 * and the ad quota. A failed request reaches its handler as null.
 */
package com.qf.thdwj.network;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qf.thdwj.BuildConfig;
import com.qf.thdwj.Constants;
import com.qf.thdwj.MessageEvent;
import com.qf.thdwj.adUtils.AdConfigManager;
import com.qf.thdwj.dialogs.LoadingDialog;
import com.qf.thdwj.entitys.AdInfoEntity;
import com.qf.thdwj.entitys.BPRedBagEntity;
import com.qf.thdwj.entitys.BaseEntity;
import com.qf.thdwj.entitys.ConfigEntity;
import com.qf.thdwj.entitys.DownloadEntity;
import com.qf.thdwj.entitys.OnlineSignEntity;
import com.qf.thdwj.entitys.RedBagListEntity;
import com.qf.thdwj.entitys.RedBagNumberEntity;
import com.qf.thdwj.entitys.RedBagType;
import com.qf.thdwj.entitys.RobotEntity;
import com.qf.thdwj.entitys.UpdateEntity;
import com.qf.thdwj.entitys.UserInfoBean;
import com.qf.thdwj.entitys.WithdrawListEntity;
import com.qf.thdwj.interfaces.NetWorkCallBack;
import com.qf.thdwj.interfaces.NetWorkGetRedBagCallBack;
import com.qf.thdwj.interfaces.NetWorkGetRedBagNumberCallBack;
import com.qf.thdwj.interfaces.NetWorkGetWithdrawListCallBack;
import com.qf.thdwj.interfaces.NetWorkListener;
import com.qf.thdwj.interfaces.NetWorkTurntableResult;
import com.qf.thdwj.uiMgr.GameManager;
import com.qf.thdwj.utils.DownloadUtil;
import com.qf.thdwj.utils.LogUtil;
import com.qf.thdwj.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 网络请求的统一入口，回调都在主线程
 */
public class NetWorkUtil {
    /**
     * Device fields sent with each request by params; they start empty and must be filled in
     * before requests can carry them.
     */
    public static String w = "", h = "", os = "", model = "", os_ver = "", webkit = "";
    /**
     * The base URL comes from the thdwj.server system property and falls back to a local address;
     * Retrofit requires a base URL that ends with a slash.
     */
    public static String sBaseUrl = System.getProperty("thdwj.server", "http://127.0.0.1:18080/");
    /**
     * Copied once at class load, so changing sBaseUrl later does not move the WeChat calls.
     */
    public static String sWxBaseUrl = sBaseUrl;

    private static final String NET_ERR = "网络异常，请稍后重试";
    private static final Gson GSON = new Gson();
    /**
     * Keyed by the exact URL string, so two spellings of the same server build two Retrofit
     * instances.
     */
    private static final Map<String, NetApi> APIS = new HashMap<>();

    /**
     * The single-method callback used by enqueue and load; it receives null when a request failed.
     */
    private interface Res<T> {
        void on(T t);
    }

    private static NetApi api() {
        return api(sBaseUrl);
    }

    /** 每个地址一个 Retrofit，首次用到时创建 */
    private static NetApi api(String url) {
        return APIS.computeIfAbsent(url, NetWorkUtil::build);
    }

    private static NetApi build(String url) {
        // Replies are posted to the main looper, which is why each Res handler here can touch
        // views and Constants directly.
        Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder().baseUrl(url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(main::post)
                .build().create(NetApi.class);
    }

    /** 公共参数 + 成对的 key, value */
    private static Map<String, String> params(Object... kv) {
        // The common fields go in first, so a caller pair with the same key, such as uid, replaces
        // one of them.
        Map<String, String> m = new HashMap<>();
        m.put("token", orEmpty(Constants.sGameToken));
        m.put("uid", orEmpty(Constants.sUid));
        m.put("channel", orEmpty(Constants.Channel));
        m.put("w", orEmpty(w));
        m.put("h", orEmpty(h));
        m.put("os", orEmpty(os));
        m.put("model", orEmpty(model));
        m.put("os_ver", orEmpty(os_ver));
        m.put("webkit", orEmpty(webkit));
        // Pairs are read two at a time, and a trailing key without a value is dropped: with kv of
        // length 5 the loop stops at i=4, since 5 < 5 fails. Null values become empty strings and
        // numbers are turned into strings, so params("id", 5) yields the nine common entries plus
        // id="5".
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), orEmpty(kv[i + 1]));
        }
        return m;
    }

    private static String orEmpty(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    /**
     * Booleans are sent to the server as "1" or "0".
     */
    private static String flag(boolean v) {
        return v ? "1" : "0";
    }

    /** 失败时(网络错误或非 2xx)回传 null */
    private static <T> void enqueue(Call<T> call, Res<T> res) {
        // Retrofit calls exactly one of these methods for each call, so res runs once, and every
        // handler has to treat null as any kind of failure.
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> r) {
                res.on(r.body());
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                // The failure is logged and res is still called, so handlers that act only on
                // success simply do nothing.
                LogUtil.e("请求失败 " + c.request().url() + " : " + t);
                res.on(null);
            }
        });
    }

    /**
     * Only code 1 counts as success; a null envelope from a failed request is a failure.
     */
    private static boolean ok(BaseEntity e) {
        return e != null && e.getCode() == 1;
    }

    /**
     * Falls back to the generic network message when the request failed or the server sent no msg.
     */
    private static String msg(BaseEntity e) {
        return e == null || e.getMsg() == null ? NET_ERR : e.getMsg();
    }

    /** code 1 时的 data 对象，否则 null */
    private static JsonObject dataObject(BaseEntity e) {
        // A successful reply whose data is absent, JSON null or an array also gives null; for
        // example, code 1 with data [1,2] returns null.
        JsonElement d = ok(e) ? e.getData() : null;
        return d == null || !d.isJsonObject() ? null : d.getAsJsonObject();
    }

    private static <T> T data(BaseEntity e, Class<T> cls) {
        JsonObject d = dataObject(e);
        // A data object missing some fields still converts, to an instance holding default values,
        // not to null.
        return d == null ? null : GSON.fromJson(d, cls);
    }

    /** 成功时把 data 转成 cls 交给 res */
    private static <T> void load(Call<BaseEntity> call, Class<T> cls, Res<T> res) {
        // Failures and empty data are dropped: res runs only with a non-null value, so callers of
        // load get no failure signal.
        enqueue(call, e -> {
            T t = data(e, cls);
            if (t != null) res.on(t);
        });
    }

    private static void post(int code) {
        EventBus.getDefault().post(new MessageEvent(code));
    }

    /** data 里带 info 时更新用户信息并通知刷新 */
    private static void setInfo(BaseEntity e) {
        // The whole data object is parsed as UserInfoBean, and the global user info is replaced
        // only when info is present. After that Refresh_UserInfo is posted, which is what
        // refreshes WithdrawListDialog's balance.
        UserInfoBean bean = data(e, UserInfoBean.class);
        if (bean != null && bean.getInfo() != null) {
            Constants.sUserInfoBean = bean.getInfo();
            post(MessageEvent.EventCode.Refresh_UserInfo);
        }
    }

    // ---------------- 启动 ----------------

    public static void dayLive() {
        // The reply is ignored, whether or not the request succeeded.
        enqueue(api().dayLive(params()), s -> {
        });
    }

    /**
     * The first step of startup. It stores the token and uid and then calls login; without a token
     * in data, the chain stops after a toast, and a missing uid becomes an empty string.
     */
    public static void getToken() {
        enqueue(api().getToken(params()), e -> {
            JsonObject d = dataObject(e);
            if (d == null || !d.has("token")) {
                ToastUtils.showToast(msg(e));
                return;
            }
            // Both are set before login() runs, because params reads Constants.sGameToken and sUid
            // each time it is called.
            Constants.sGameToken = d.get("token").getAsString();
            Constants.sUid = d.has("uid") ? d.get("uid").getAsString() : "";
            login();
        });
    }

    /**
     * On a code-1 reply it stores user info and today's entry count, then starts the remaining
     * startup requests together; they do not depend on each other and may finish in any order.
     */
    private static void login() {
        enqueue(api().login(params()), e -> {
            if (!ok(e)) {
                ToastUtils.showToast(msg(e));
                return;
            }
            setInfo(e);
            JsonObject d = e.getData().getAsJsonObject();
            // Left unchanged when the server leaves out today_into_times.
            if (d.has("today_into_times")) Constants.sTodayIntoTimes = d.get("today_into_times").getAsInt();
            getConfig();
            // Each of these Constants fields is replaced only on success; on failure it keeps its
            // previous value, which is null on a first start.
            load(api().getRedBagList(params()), RedBagListEntity.class, l -> Constants.sRedBagListBean = l);
            load(api().getOnlineStatus(params()), OnlineSignEntity.class, o -> Constants.sOnlineSignEntity = o);
            getBPStatus();
            load(api().getRobotList(params()), RobotEntity.class, r -> Constants.sRobotEntity = r);
            getUserAdCount();
        });
    }

    private static void getConfig() {
        // Stores the config and copies online_time into both the configured and the current online
        // time; online_time 300 sets both to 300. Get_RadBag_Config is posted even when the inner
        // config is missing.
        load(api().getRedBagConfig(params()), ConfigEntity.class, config -> {
            Constants.sConfigBean = config;
            if (config.getConfig() != null) {
                Constants.sOnlineTime = Constants.sCurrOnlineTime = config.getConfig().getOnline_time();
            }
            post(MessageEvent.EventCode.Get_RadBag_Config);
        });
    }

    private static void getBPStatus() {
        load(api().getBPStatus(params()), BPRedBagEntity.class, NetWorkUtil::setBPList);
    }

    /** 原地更新列表，BpDialog 的适配器持有同一个列表 */
    private static void setBPList(BPRedBagEntity bp) {
        // A reply without a list leaves the current list and the timer as they are.
        if (bp.getList() == null) return;
        // Only the first reply's list object is kept; later replies copy their entries into it.
        if (Constants.sBPBeanList == null) {
            Constants.sBPBeanList = bp.getList();
        } else {
            Constants.sBPBeanList.clear();
            Constants.sBPBeanList.addAll(bp.getList());
        }
        // startBPTimer runs after each successful update, once the list holds the new countdowns.
        GameManager.getInstance().startBPTimer();
    }

    private static void getUserAdCount() {
        // UserInfoAdEntity is its own type rather than a BaseEntity, so the code-1 check is
        // written out here instead of calling ok().
        enqueue(api().getUserAdCount(params()), e -> {
            if (e != null && e.getCode() == 1) {
                AdConfigManager.initUserAdInfo(e.getMax_count(), e.getToday_count());
            } else {
                // On failure the manager is called with the totals it already holds, so the quota
                // step still runs.
                AdConfigManager.initUserAdInfo(AdConfigManager.totalCount, AdConfigManager.todayCount);
            }
        });
    }

    /** 服务端无配置或失败时传 ""，由 AdConfigManager 读本地配置 */
    public static void getAdJson() {
        // The raw body is read as text and trimmed before use; a reply of " {} " followed by a
        // newline reaches AdConfigManager as "{}".
        enqueue(api().getAdJson(), body -> {
            String json = "";
            if (body != null) {
                try {
                    json = body.string();
                } catch (Exception ex) {
                    LogUtil.e("广告配置读取失败 " + ex);
                }
            }
            AdConfigManager.getAdInfoSuccess(json.trim());
        });
    }

    // ---------------- 用户信息 / 红包 ----------------

    public static void refreshUserInfo() {
        enqueue(api().refreshUserInfo(params()), NetWorkUtil::setInfo);
    }

    public static void getRedBagNumber(NetWorkGetRedBagNumberCallBack cb) {
        // The callback runs on failure too, with null, after a toast that gives the reason.
        enqueue(api().getRadBagNumber(params()), e -> {
            RedBagNumberEntity entity = data(e, RedBagNumberEntity.class);
            if (entity == null) ToastUtils.showToast(msg(e));
            cb.callBack(entity);
        });
    }

    /**
     * Claims a red packet; for example, LIMIT_WITHDRAW is sent as type=limit_withdraw, and isVideo
     * true as is_video="1". Only LIMIT_WITHDRAW claims also post Refresh_Limite after a success.
     */
    public static void getRedBag(RedBagType type, String id, boolean isVideo, boolean isDouble, NetWorkGetRedBagCallBack cb) {
        // a paid FREE bag restarts its countdown on the server: fetch the list so BpDialog shows it
        NetWorkGetRedBagCallBack done = type != RedBagType.FREE ? cb : (got, score) -> {
            if (got) getBPStatus();
            if (cb != null) cb.isSuccess(got, score);
        };
        redBag(api().getRedBag(params("type", type.name().toLowerCase(), "id", id,
                "is_video", flag(isVideo), "is_double", flag(isDouble))), type == RedBagType.LIMIT_WITHDRAW, done);
    }

    /**
     * A task claim is a getRedBag call with isDouble false, so the FREE and LIMIT_WITHDRAW
     * handling still applies by type.
     */
    public static void getTaskRedBag(RedBagType type, String id, boolean isVideo, NetWorkGetRedBagCallBack cb) {
        getRedBag(type, id, isVideo, false, cb);
    }

    public static void getDailyTaskRedBag(String id, NetWorkGetRedBagCallBack cb) {
        // Uses its own endpoint and sends only id besides the common fields.
        redBag(api().getDailyTaskRedBag(params("id", id)), false, cb);
    }

    /** 拒绝时提示 msg；成功时存 info，回调 (code==1, data 里的 score) */
    private static void redBag(Call<BaseEntity> call, boolean limit, NetWorkGetRedBagCallBack cb) {
        // Order matters: user info is stored and Refresh_UserInfo posted before Refresh_Limite and
        // before the callback, so listeners already see the new balance. cb may be null.
        enqueue(call, e -> {
            if (!ok(e)) {
                ToastUtils.showToast(msg(e));
                if (cb != null) cb.isSuccess(false, 0);
                return;
            }
            setInfo(e);
            if (limit) post(MessageEvent.EventCode.Refresh_Limite);
            JsonObject d = dataObject(e);
            // Data {"score":50} gives 50; a code-1 reply without a score reports 0, the same score
            // a refusal reports.
            int score = d != null && d.has("score") ? d.get("score").getAsInt() : 0;
            if (cb != null) cb.isSuccess(true, score);
        });
    }

    public static void refreshBPStatus(String redId) {
        // Sends the given red_id to the timer endpoint and then updates the shared list in the
        // same way as getBPStatus.
        load(api().refreshBPTime(params("red_id", redId)), BPRedBagEntity.class, NetWorkUtil::setBPList);
    }

    public static void getPiggy() {
        // With no callback, the result shows only as a toast on refusal and as refreshed user info
        // on success.
        redBag(api().getPiggy(params()), false, null);
    }

    public static void getTurntableResult(NetWorkTurntableResult cb) {
        // The callback receives -1 on failure or when data has no result; otherwise it receives
        // the server's result after user info is stored.
        enqueue(api().getTurntableResult(params()), e -> {
            JsonObject d = dataObject(e);
            if (d == null || !d.has("result")) {
                ToastUtils.showToast(msg(e));
                cb.result(-1);
                return;
            }
            setInfo(e);
            cb.result(d.get("result").getAsInt());
        });
    }

    public static void refreshTurntable(boolean isDouble, NetWorkGetRedBagCallBack cb) {
        redBag(api().refreshTurntable(params("is_double", flag(isDouble))), false, cb);
    }

    // ---------------- 提现 ----------------

    public static void getWithdrawList(NetWorkGetWithdrawListCallBack cb) {
        // cb.result is called in every case, with null on failure or when data is not an object.
        enqueue(api().getWithdrawList(params()), e -> cb.result(data(e, WithdrawListEntity.class)));
    }

    /** amount 单位 1/10000 元 */
    public static void withdraw(int amount, NetWorkListener l) {
        // withdraw(5000, l) sends amount="5000", which is 0.5 yuan.
        withdrawResult(api().withdraw(params("amount", amount)), l);
    }

    public static void superWithdraw(NetWorkListener l) {
        withdrawResult(api().superWithdraw(params()), l);
    }

    private static void withdrawResult(Call<BaseEntity> call, NetWorkListener l) {
        // On success, user info is replaced before l.success runs, so a listener that reads
        // Constants.sUserInfoBean already sees the new balance. l must not be null.
        enqueue(call, e -> {
            if (ok(e)) {
                setInfo(e);
                l.success(e.getMsg());
            } else {
                l.fail(msg(e));
            }
        });
    }

    public static void withdrawLimit() {
        // The server msg is toasted in both outcomes; a success also replaces user info and then
        // posts Refresh_Limite after Refresh_UserInfo.
        enqueue(api().withdrawLimit(params()), e -> {
            ToastUtils.showToast(msg(e));
            if (ok(e)) {
                setInfo(e);
                post(MessageEvent.EventCode.Refresh_Limite);
            }
        });
    }

    // ---------------- 微信 ----------------

    public static void wxLogin(String code) {
        // WeChat login runs in three steps: exchange the authorization code for a token at
        // sWxBaseUrl, fetch the profile with that token, then bind the profile on the game server.
        // Each step runs only if the previous one returned the field it needs.
        Map<String, String> m = new HashMap<>();
        m.put("appid", Constants.WX_APP_ID);
        m.put("secret", Constants.WX_APP_SECRET);
        m.put("code", orEmpty(code));
        m.put("grant_type", "authorization_code");
        // The common params are not sent to the WeChat endpoints; only the OAuth fields are.
        enqueue(api(sWxBaseUrl).getWxToken(m), token -> {
            if (token == null || token.getAccess_token() == null) {
                // A reply with errmsg but no token shows the message after a colon; a failed
                // request shows only the prefix.
                ToastUtils.showToast("微信登录失败" + (token == null ? "" : "：" + token.getErrmsg()));
                return;
            }
            Map<String, String> m2 = new HashMap<>();
            m2.put("access_token", token.getAccess_token());
            m2.put("openid", orEmpty(token.getOpenid()));
            enqueue(api(sWxBaseUrl).getWxUserInfo(m2), user -> {
                if (user == null || user.getOpenid() == null) {
                    ToastUtils.showToast("微信登录失败");
                    return;
                }
                // The binding goes through redBag, so a refusal is toasted, and a success stores
                // the returned user info before Bind_Wx is posted, which closes WxLoginDialog.
                redBag(api().wxBind(params("openid", user.getOpenid(), "nickname", user.getNickname(),
                        "headimgurl", user.getHeadimgurl(), "unionid", user.getUnionid())), false, (got, score) -> {
                    if (got) post(MessageEvent.EventCode.Bind_Wx);
                });
            });
        });
    }

    // ---------------- 试玩 / 更新 ----------------

    /**
     * 有试玩时保存并显示浮窗；浮窗已在时（点击浮窗取信息）直接弹出试玩弹框
     */
    public static void getDownloadInfo() {
        enqueue(api().getDownloadInfo(params()), e -> {
            if (e == null || e.getCode() != 1 || e.getData() == null) return;
            // The entity is stored even when MainActivity is gone, so a later checkUpdate skips
            // this request.
            Constants.sDownloadEntity = e;
            if (Constants.MainActivity == null) return;
            // A non-null mHBFloatLayout is what marks the float window as already present.
            if (Constants.MainActivity.mHBFloatLayout != null) {
                post(MessageEvent.EventCode.Get_Download_Info);
            } else {
                Constants.MainActivity.addFloatWindow2();
            }
        });
    }

    /** 先上报下载完成（服务端只在任务未领取时记录），再提现 */
    public static void withdrawTryout() {
        // The withdrawal is sent after the report's reply arrives, whatever that reply was, so a
        // failed report does not block it. A success reloads user info with refreshUserInfo
        // instead of reading it from this reply.
        enqueue(api().sendDownloadComplete(params()), d -> enqueue(api().withDrawTryout(params()), e -> {
            ToastUtils.showToast(msg(e));
            if (ok(e)) refreshUserInfo();
        }));
    }

    /**
     * 版本更新；MainActivity 就绪后才调用，顺带查询试玩（浮窗只能在 MainActivity 上显示）
     */
    public static void checkUpdate(Activity activity) {
        // The trial query runs only while no download entity is stored and the loaded config has
        // tryout 1; before getConfig finishes, sConfigBean is null and the query is skipped.
        ConfigEntity config = Constants.sConfigBean;
        if (Constants.sDownloadEntity == null && config != null && config.getConfig() != null
                && config.getConfig().getTryout() == 1) {
            getDownloadInfo();
        }
        enqueue(api().checkUpdate(params()), e -> {
            if (e == null || e.getCode() != 1 || e.getData() == null) return;
            UpdateEntity.DataBean data = e.getData();
            Constants.sUpdateBean = data;
            // The bean is stored even when no update is offered. A server version_code of 12
            // against an app built with 12 shows nothing, while 13 shows the dialog; a finishing
            // activity gets no dialog.
            if (data.getVersion_code() <= BuildConfig.VERSION_CODE || activity.isFinishing()) return;
            new AlertDialog.Builder(activity)
                    .setTitle("发现新版本")
                    .setMessage(orEmpty(data.getVersion_name()) + "\n" + orEmpty(data.getContent()))
                    .setPositiveButton("更新", (d, which) -> {
                        // 进度框在安装界面返回（7754）时由 MainActivity 关闭
                        LoadingDialog.getInstance().show(((FragmentActivity) activity).getSupportFragmentManager());
                        DownloadUtil.downloadApk(activity, Uri.parse(data.getUrl()), "update.apk");
                    })
                    .setNegativeButton("取消", null)
                    .show();
        });
    }

    // ---------------- 广告 / 其它上报 ----------------

    public static void postADEvent(AdInfoEntity.AdBean bean, String action) {
        // A null bean is ignored. type is the list kind filled in by AdInfoEntity's getters, and
        // the reply is discarded.
        if (bean == null) return;
        enqueue(api().postAdEvent(params("platform", bean.getPlatform(), "ad_id", bean.getAdId(),
                "type", bean.getType(), "action", action)), s -> {
        });
    }

    public static void postRewardAdCallBack(AdInfoEntity.AdBean bean, NetWorkCallBack cb) {
        // A null bean still reports, with an empty platform and ad_id; cb must not be null and
        // gets success only for code 1.
        enqueue(api().rewardCallBack(params("platform", bean == null ? "" : bean.getPlatform(),
                "ad_id", bean == null ? "" : bean.getAdId())), e -> {
            if (e != null && e.getCode() == 1) cb.success();
            else cb.fail();
        });
    }

    public static void postUserAdLimit(NetWorkCallBack cb) {
        // A failed request calls cb.fail, the same as a refusal.
        enqueue(api().postUserAdLimit(params()), e -> {
            if (ok(e)) cb.success();
            else cb.fail();
        });
    }

    public static void checkAli() {
        enqueue(api().checkAli(params()), e -> {
        });
    }

    public static void postSuggest(String content, String contact) {
        // This reply is a plain JSON object rather than the envelope; its msg is toasted, or the
        // generic network message when msg is absent.
        enqueue(api().suggest(params("content", content, "contact", contact)), o -> {
            if (o != null && o.has("msg")) ToastUtils.showToast(o.get("msg").getAsString());
            else ToastUtils.showToast(NET_ERR);
        });
    }

    // ---------------- 商品 ----------------

    public static void getClassifyList(NetWorkListener l) {
        enqueue(api().getClassifyList(), list -> {
            // Any non-null reply counts as success and is passed to l unchanged.
            if (list != null) l.success(list);
            else l.fail(NET_ERR);
        });
    }

    /** 无更多数据（空列表）时 fail：ClassifyListActivity 由此停止分页并显示尾部 */
    public static void selectClassifyInfo(String catId, int page, NetWorkListener l) {
        // page is sent as its decimal string, so page 3 becomes "3".
        enqueue(api().selectClassifyInfo(new HashMap<>(params("cat_id", catId, "page", page))), list -> {
            // An empty page and a failed request both call fail, and only the message text tells
            // them apart.
            if (list == null || list.isEmpty()) l.fail(list == null ? NET_ERR : "没有更多了");
            else l.success(list);
        });
    }

    public static void getDetailInfo(String id, String url, NetWorkListener l) {
        // Any non-null detail counts as success; a failed request gets the generic network
        // message.
        enqueue(api().getCommodityDetail(new HashMap<>(params("id", id, "url", url))), d -> {
            if (d != null) l.success(d);
            else l.fail(NET_ERR);
        });
    }
}
