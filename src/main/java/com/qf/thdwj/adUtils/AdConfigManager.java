/*
 * Coordinates ad loading and display across several ad SDKs from one JSON configuration, with all
 * state held in static fields. getAdInfoSuccess parses the configuration, falling back to a
 * bundled asset. It then derives the canShowAd flag from daily request, click and install limits,
 * sets the per-platform on/off flags, and either shows a splash or enters the game. Reward and
 * full-screen ads are preloaded in parallel batches into caches ordered by price. The onAd*Handler
 * methods take each load, show, click and close result: they count batch results, refill caches,
 * move splash, banner, native and interaction slots to their next entry, and apply the click
 * limits. Showing a reward ad stores the activity and listener, and the close path later reports
 * the reward result to that listener, while one-second timers watch for an app being installed
 * during a reward ad and then opened.
 */
package com.qf.thdwj.adUtils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.hjq.permissions.XXPermissions;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qf.thdwj.Constants;
import com.qf.thdwj.MessageEvent;
import com.qf.thdwj.MyApplication;
import com.qf.thdwj.activitys.MainActivity;
import com.qf.thdwj.adUtils.GromoreAd.GroMoreControl;
import com.qf.thdwj.adUtils.KSAd.KSAdControl;
import com.qf.thdwj.adUtils.SIGAd.SIGAdControl;
import com.qf.thdwj.adUtils.TTAd.TTAdControl;
import com.qf.thdwj.adUtils.YLHAd.YLHAdControl;
import com.qf.thdwj.entitys.AdInfoEntity;
import com.qf.thdwj.interfaces.AdRewardVideoListener;
import com.qf.thdwj.interfaces.NetWorkCallBack;
import com.qf.thdwj.network.NetWorkUtil;
import com.qf.thdwj.utils.AppUtils;
import com.qf.thdwj.utils.LogUtil;
import com.qf.thdwj.utils.SharedPreferencesUtil;
import com.qf.thdwj.utils.ToastUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.VideoAdValidity;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 广告实现逻辑
 */
public class AdConfigManager {
    /**
     * Log tags. The derived tags below append a suffix to this one, so every ad log line shares a
     * common prefix that can be filtered on.
     */
    public static final String TAG = "自定义中介";
    public static final String TAG_APP = TAG + "-APP";
    public static final String TAG_LIMIT = TAG + "-广告限制";
    public static final String TAG_CallBack = TAG + ":广告回调 ";

    //广告平台
    public static final String OW = "oneway";
    /**
     * Platform keys, compared with AdBean.getPlatform() and PlatformDataBean.getPlatform() in the
     * switch statements below. A platform string that matches none of the cases falls to the
     * default branch and is treated as a failed slot.
     */
    public static final String SM = "sigmob";
    public static final String GM = "gm";
    public static final String KS = "ks";
    public static final String CSJ = "csj";
    public static final String YKY = "yky";
    public static final String YLB = "ylb";
    public static final String YLH = "ylh";
    public static final String MT = "mintegral";//汇川
    /**
     * Per-platform on/off switches. Each starts true until getAdInfoSuccess copies is_open from
     * the configuration. A platform absent from the platform data keeps its previous value, so it
     * stays enabled.
     */
    public static boolean isOWOpen = true;
    public static boolean isSMOpen = true;
    public static boolean isKSOpen = true;
    public static boolean isGMOpen = true;
    public static boolean isCSJOpen = true;
    public static boolean isYKYOpen = true;
    public static boolean isYLBOpen = true;
    public static boolean isYLHOpen = true;
    public static boolean isMTOpen = true;

    //广告处理
    public static int returnNum = 0;                    //当前返回结果
    /**
     * Number of results expected for the current reward batch. The batch is complete when
     * returnNum, which is incremented by both the success and the failure handler for reward
     * slots, equals this value.
     */
    public static int totalReturnNum = 0;               //总返回结果
    /**
     * Gate checked by the reward, full, banner and native load paths and by showRewardVideoAd. It
     * is set in getAdInfoSuccess, recomputed by checkAdCount after each reward request, and forced
     * false by setAdCantShow when a click or install limit trips.
     */
    private static boolean canShowAd = true;            //是否允许显示广告（广告刷量限制条件）
    public static int totalCount = 9999;                //默认每日广告请求上限
    public static int todayCount = 0;                   //今日广告请求数

    /**
     * Parsed configuration, null until getAdInfoSuccess runs. Only prepareLoadAds,
     * reLoadRewardAds, getBeanFormId, showBanner, showNative and reLoadFullAds test it for null.
     * Every other method that reads it must run after it has been set.
     */
    public static AdInfoEntity mAdInfoEntity;// 广告配置


    /**
     * Stores the user's daily request cap and today's request count before the configuration fetch
     * is started, so any later limit check reads these values instead of the field defaults.
     */
    public static void initUserAdInfo(int maxAdCount, int todayAdCount) {
        totalCount = maxAdCount;
        todayCount = todayAdCount;
        NetWorkUtil.getAdJson();
    }

    /**
     * Asset file read by getLocalAdInfo when the configuration JSON passed in is empty.
     */
    public static final String LOCAL_AD_JSON_NAME = "ad_info_2.json";

    /**
     * An empty string defers to the bundled asset, which calls back into this method with the
     * asset's contents. The limits are evaluated before the platform flags and SDK setup, so a
     * limited user skips AdMgHolder.init and the app-open listener and goes straight to intoGame.
     */
    public static void getAdInfoSuccess(String adInfoJson) {
        if (TextUtils.isEmpty(adInfoJson)) {
            getLocalAdInfo();
            return;
        }
        Log.i(TAG_APP, "广告信息加载成功:" + adInfoJson);
        mAdInfoEntity = new Gson().fromJson(adInfoJson, AdInfoEntity.class);
        // The install counter is restored from preferences. When sTodayIntoTimes is 1, both it and
        // the click count used below are zeroed instead, and the stored install value is reset as
        // well.
        dailyInstallTimes = SharedPreferencesUtil.getInt("DailyOpenTimes", 0);
        int todayClickCount = Constants.sUserInfoBean.getAd_click_num();
        if (Constants.sTodayIntoTimes == 1) {
            dailyInstallTimes = 0;
            SharedPreferencesUtil.putInt("DailyOpenTimes", 0);
            todayClickCount = 0;
        }
        // A max of 0 or less disables a limit. Example: getMaxClickNum() 20 with 20 clicks today
        // makes overClickNum true, while getMaxClickNum() 0 never blocks. The request cap has no
        // such escape: todayCount 9999 against the default totalCount 9999 blocks.
        boolean overDownloadNum = mAdInfoEntity.getMaxDownloadNum() > 0 && dailyInstallTimes >= mAdInfoEntity.getMaxDownloadNum();
        boolean overClickNum = mAdInfoEntity.getMaxClickNum() > 0 && todayClickCount >= mAdInfoEntity.getMaxClickNum();
        boolean overRepeatNum = todayCount >= totalCount;
        // All four conditions must pass. An ad_req_status of false from the user info blocks ads
        // whatever the counters say.
        canShowAd = Constants.sUserInfoBean.getAd_req_status() && !overDownloadNum && !overClickNum && !overRepeatNum;
        Log.i(TAG_LIMIT, "canShowAd：视频限制数：今日=" + todayCount + " Max=" + totalCount);
        Log.i(TAG_LIMIT, "canShowAd：视频展示数：今日=" + Constants.sUserInfoBean.getAd_reveal_num());
        Log.i(TAG_LIMIT, "canShowAd：视频点击数：今日=" + todayClickCount + " Max=" + mAdInfoEntity.getMaxClickNum());
        Log.i(TAG_LIMIT, "canShowAd：应用安装数：今日=" + dailyInstallTimes + " Max=" + mAdInfoEntity.getMaxDownloadNum());
        Log.i(TAG_LIMIT, "canShowAd：Ad_req_status：" + Constants.sUserInfoBean.getAd_req_status());
        Log.i(TAG_LIMIT, "canShowAd：" + canShowAd);

        EventBus.getDefault().post(new MessageEvent(MessageEvent.EventCode.RefreshDebugView));
        // A blocked user skips platform setup and SDK initialisation entirely and never sees a
        // splash.
        if (!canShowAd) {
            Log.i(TAG, "超出限制无法请求广告，直接进入首页");
            intoGame();
            return;
        }

        // Copies each platform's is_open flag. Unknown platform strings are ignored, and for
        // duplicate entries the last one's value wins.
        for (AdInfoEntity.PlatformDataBean platformDataBean : mAdInfoEntity.getPlatformData()) {
            switch (platformDataBean.getPlatform()) {
                case OW:
                    isOWOpen = platformDataBean.isIs_open();
                    break;
                case SM:
                    isSMOpen = platformDataBean.isIs_open();
                    break;
                case KS:
                    isKSOpen = platformDataBean.isIs_open();
                    break;
                case GM:
                    isGMOpen = platformDataBean.isIs_open();
                    break;
                case CSJ:
                    isCSJOpen = platformDataBean.isIs_open();
                    break;
                case YKY:
                    isYKYOpen = platformDataBean.isIs_open();
                    break;
                case YLB:
                    isYLBOpen = platformDataBean.isIs_open();
                    break;
                case YLH:
                    isYLHOpen = platformDataBean.isIs_open();
                    break;
                case MT:
                    isMTOpen = platformDataBean.isIs_open();
                    break;
            }
        }

        // SDK initialisation is reached only after every limit has passed, and it receives the
        // whole platform list from the configuration.
        AdMgHolder.init(MyApplication.getContext(), mAdInfoEntity.getPlatformData());

        // Starts a one-second polling timer. The timer is not kept in a field, so each call that
        // reaches this line starts one more timer.
        AdConfigManager.startListenerOpenApp(MyApplication.getContext());
        // Without the permissions listed in Constants.Permissions, no splash is attempted and the
        // game is entered at once.
        if (XXPermissions.isGranted(MyApplication.getContext(), Constants.Permissions)) {
            Log.i(TAG, "显示splash");
            AdConfigManager.showSplash();
        } else {
            intoGame();
        }
    }

    /**
     * When the asset text is empty, nothing further runs from here: neither a splash nor intoGame
     * is triggered.
     */
    public static void getLocalAdInfo() {
        LogUtil.d(TAG + "：加载本地广告信息");
        String jsonStr = AppUtils.getFileFromAssets(MyApplication.getContext(), LOCAL_AD_JSON_NAME);
        LogUtil.d(TAG + "：加载本地广告信息:" + jsonStr);
        if (!TextUtils.isEmpty(jsonStr)) {
            getAdInfoSuccess(jsonStr);
        }
    }

    /**
     * Ends the splash phase. canSkip is restored and the registered splash activity hides its
     * splash. When no splash activity is registered in Constants, the process is ended with
     * System.exit(0).
     */
    private static void intoGame() {
        Log.i(TAG, "进入游戏");
        canSkip = true;
        if (Constants.SplashActivity != null) {
            Constants.SplashActivity.hideSplash();
        } else {
            System.exit(0);
        }
    }

    /**
     * Recomputes canShowAd from the request counter only. Example: todayCount 9999 with totalCount
     * 9999 gives false.
     */
    private static void checkAdCount() {
        canShowAd = todayCount < totalCount;
    }

    /**
     * Persists the incremented count under the TodayCount key, then re-evaluates the request cap.
     */
    private static void addAdCount() {
        todayCount += 1;
        SharedPreferencesUtil.putInt("TodayCount", todayCount);
        Log.i(TAG, "用户今日请求数：" + todayCount);
        checkAdCount();
    }

    /**
     * 存放激励广告的缓存 list
     */
    public static List<Object> cacheRewardAdList = new ArrayList<>();
    /**
     * Parallel to cacheRewardAdList: index i of both lists describes the same loaded ad. This
     * class inserts and removes entries only in pairs at the same index, and onAdCacheHandler
     * keeps both lists in descending price order.
     */
    public static List<AdInfoEntity.AdBean> cacheRewardAdInfoList = new ArrayList<>();
    /**
     * Start time of the current reward round, used only for the elapsed-time log.
     */
    private static long startTime = 0;//开始加载的时间
    /**
     * True while a reward round is in progress, and reLoadRewardAds refuses to start another while
     * it is set. It is cleared only in onAdCacheHandler and onAdLoadFailHandler, when the last
     * result of a batch arrives and no further batch is started.
     */
    private static boolean isLoading = false;// 是否正在加载

    public static TTNativeExpressAd sCSJDrawAd = null;
    public static KsDrawAd sKSDrawAd = null;

    /**
     * 预加载广告
     */
    public static void prepareLoadAds() {
        // Preloading needs every precondition: ads allowed, a game token, a parsed configuration
        // and the runtime permissions. The reward and full-screen preloads then start
        // independently of each other.
        if (!canShowAd) {
            Log.e(TAG, "用户被限制，无法请求广告");
            return;
        }
        if (TextUtils.isEmpty(Constants.sGameToken)) {
            Log.e(TAG, "用户token为空,不能预加载广告");
            return;
        }
        if (mAdInfoEntity == null) {
            Log.e(TAG, "广告信息为空，不能预加载广告");
            return;
        }
        if (!XXPermissions.isGranted(MyApplication.getContext(), Constants.Permissions)) {
            Log.e(TAG, "未获得权限，不能预加载广告");
            return;
        }
        Log.e(TAG, "开始预加载广告");
        MyApplication.sendUMEvent("Init_AD");

        prepareLoadRewardAds();
        prepareLoadFullAds();
    }

    /**
     * Value of getType() for reward-list slots and also an accepted getAdType(). In
     * loadRewardVideo an empty ad type is treated the same as this value.
     */
    public static final String Reward = "reward";// 激励视频广告
    public static final String TAG_Reward = TAG + "-reward";


    /**
     * Index of the last reward slot dispatched in the current batch. onAdLoadFailHandler compares
     * it with the end of the list to decide whether another batch remains.
     */
    private static int currRewardIndex = 0;
    /**
     * Repeat passes used so far in this round. With repeatNum at 1, a list that has been walked
     * once with too few ads cached is walked once more from index 0 before the round ends.
     */
    private static int currRepeatNum = 0;//当前重复加载次数
    /**
     * Batch counter within a round. Batch n covers slots (n-1)*maxThreadNum up to
     * n*maxThreadNum-1.
     */
    private static int loadTimes = 0;// 加载次数
    private static int repeatNum = 1;// 每次重复尝试加载次数

    public static void prepareLoadRewardAds() {
        Log.e(TAG_Reward, "开始预加载激励视频广告");
        reLoadRewardAds();
    }

    /**
     * Starts a new reward round from the first batch. It is called on preload, on a show attempt
     * with an empty cache, after a successful batch that left the cache short, and after a reward
     * close leaves the cache below getConcurrentLoadNum(). The isLoading gate turns overlapping
     * calls into no-ops.
     */
    public static void reLoadRewardAds() {
        if (!canShowAd) {
            Log.e(TAG, "用户今日请求广告次数已超过上限，不再请求广告");
            return;
        }
        if (mAdInfoEntity == null || mAdInfoEntity.getRewardList() == null || mAdInfoEntity.getRewardList().isEmpty()) {
            Log.e(TAG_Reward, "广告列表为空，请先请求广告信息");
            return;
        }
        if (isLoading) {
            Log.e(TAG_Reward, "广告正在请求");
            return;
        }
        // The flag is raised and the batch counters are reset before loadRewardAds runs, because
        // the callbacks for this round read them.
        isLoading = true;
        startTime = System.currentTimeMillis();
        loadTimes = 0;
        currRepeatNum = 0;
        loadRewardAds();
    }

    /**
     * Dispatches the next batch. Example with getMaxThreadNum() 3 and seven reward slots: batch 1
     * has remainder -4, so 3 requests for slots 0-2; batch 2 has remainder -1, so 3 requests for
     * slots 3-5; batch 3 has remainder 2, so 3-2 = 1 request for slot 6.
     */
    private static void loadRewardAds() {
        if (!canShowAd) {
            Log.e(TAG, "用户今日请求广告次数已超过上限，不再请求广告");
            return;
        }
        // Both result counters restart for each batch. The batch is finished when returnNum climbs
        // back up to the totalReturnNum computed below.
        totalReturnNum = 0;
        returnNum = 0;
        loadTimes++;
        int remainder = loadTimes * mAdInfoEntity.getMaxThreadNum() - mAdInfoEntity.getRewardList().size();
        if (remainder > 0) {//还剩多少 不够一次的
            totalReturnNum = mAdInfoEntity.getMaxThreadNum() - remainder;
        } else {
            totalReturnNum = mAdInfoEntity.getMaxThreadNum();
        }

        Log.i(TAG_Reward, "第" + loadTimes + "次请求，请求个数为:" + totalReturnNum);
        for (int i = 0; i < totalReturnNum; i++) {
            currRewardIndex = (loadTimes - 1) * mAdInfoEntity.getMaxThreadNum() + i;

            if (currRewardIndex < mAdInfoEntity.getRewardList().size()) {
                loadRewardVideo(currRewardIndex);
            }
        }
    }

    /**
     * Requests one reward slot. getAdType() picks the loader: empty or reward loads a reward
     * video, full loads a full-screen video, and draw loads a draw ad on the platforms that offer
     * one; any other type is failed. The skip paths report through onAdLoadFailHandler, so the
     * batch's result count still reaches totalReturnNum, while an issued request waits for its
     * platform's callback.
     */
    public static void loadRewardVideo(final int index) {
        if (!canShowAd) {
            Log.e(TAG, "用户今日请求广告次数已超过上限，不再请求广告");
            return;
        }

        if (mAdInfoEntity.getRewardList() == null || index >= mAdInfoEntity.getRewardList().size()) {
            Log.e(TAG_Reward, "视频列表为空或全部请求完");
            return;
        }

        AdInfoEntity.AdBean adBean = mAdInfoEntity.getRewardList().get(index);
        if (adBean == null) {
            return;
        }

        if (!adBean.isValid()) {
            Log.i(TAG_Reward, "无效广告位：" + index + " - " + adBean.toString());
            onAdLoadFailHandler(adBean);
            return;
        }

        // A slot already in the cache, with the same platform and ad id, is not loaded twice. It
        // is counted as a failed result instead.
        for (AdInfoEntity.AdBean adInfo : cacheRewardAdInfoList) {
            if (adInfo.getPlatform().equals(adBean.getPlatform()) && adInfo.getAdId().equals(adBean.getAdId())) {
                Log.e(TAG_Reward, "广告位已加载,跳过：" + adBean.toString());
                onAdLoadFailHandler(adBean);
                return;
            }
        }

        Log.i(TAG_Reward, "请求广告位信息：" + index + " - " + adBean.toString());

        switch (adBean.getPlatform()) {
            case SM:
                if (isSMOpen) {
                    String type = adBean.getAdType();
                    if (!TextUtils.isEmpty(type) && !type.equals(Reward)) {
                        if (adBean.getAdType().equals(Full)) {
                            SIGAdControl.getInstance().loadFullVideoAd(Constants.MainActivity, adBean);
                        } else {
                            onAdLoadFailHandler(adBean);
                            return;
                        }
                    } else {
                        SIGAdControl.getInstance().loadRewardVideoAd(Constants.MainActivity, adBean);
                    }
                } else {
                    Log.e(TAG_Reward, "sigmob 已停用");
                    onAdLoadFailHandler(adBean);
                    return;
                }
                break;
            case KS:
                if (isKSOpen) {
                    String type = adBean.getAdType();
                    if (!TextUtils.isEmpty(type) && !type.equals(Reward)) {
                        if (adBean.getAdType().equals(Full)) {
                            KSAdControl.getInstance().loadFullVideoAd(adBean);
                        } else if (adBean.getAdType().equals(Draw)) {
                            KSAdControl.getInstance().loadDrawVideoAd(adBean);
                        } else {
                            onAdLoadFailHandler(adBean);
                            return;
                        }
                    } else {
                        KSAdControl.getInstance().loadRewardVideoAd(adBean);
                    }
                } else {
                    Log.e(TAG_Reward, "ks 已停用");
                    onAdLoadFailHandler(adBean);
                    return;
                }
                break;
            case GM:
                if (isGMOpen) {
                    GroMoreControl.loadRewardAd(Constants.MainActivity, adBean);
                } else {
                    Log.e(TAG_Reward, "gm 已停用");
                    onAdLoadFailHandler(adBean);
                    return;
                }
                break;
            case CSJ:
                if (isCSJOpen) {
                    String type = adBean.getAdType();
                    if (!TextUtils.isEmpty(type) && !type.equals(Reward)) {
                        if (adBean.getAdType().equals(Full)) {
                            TTAdControl.getInstance().loadFullVideoAd(adBean);
                        } else if (adBean.getAdType().equals(Draw)) {
                            TTAdControl.getInstance().loadDrawAd(adBean);
                        } else {
                            onAdLoadFailHandler(adBean);
                            return;
                        }
                    } else {
                        TTAdControl.getInstance().loadRewardVideoAd(adBean);
                    }
                } else {
                    Log.e(TAG_Reward, "csj 已停用");
                    onAdLoadFailHandler(adBean);
                    return;
                }
                break;
            case YLH:
                if (isYLHOpen) {
                    String type = adBean.getAdType();
                    if (!TextUtils.isEmpty(type) && !type.equals(Reward)) {
                        if (adBean.getAdType().equals(Full)) {
                            YLHAdControl.getInstance().loadFullVideoAd(Constants.MainActivity, adBean);
                        } else {
                            onAdLoadFailHandler(adBean);
                            return;
                        }
                    } else {
                        YLHAdControl.getInstance().loadNewRewardVideoAd(adBean);
                    }
                } else {
                    Log.e(TAG_Reward, "ylh 已停用");
                    onAdLoadFailHandler(adBean);
                    return;
                }
                break;
            default:
                Log.e(TAG_Reward, "未知广告平台，跳过请求下一个");
                onAdLoadFailHandler(adBean);
                return;
        }

        // Only a request made is counted against the daily limit. addAdCount only runs after the
        // canShowAd check above has passed.
        addAdCount();
        // The request event is posted only when a platform loader was called, because every other
        // branch has already returned.
        NetWorkUtil.postADEvent(adBean, AdConfigManager.AD_ACTION_REQ);
    }

    /**
     * Activity and listener of the reward show in progress. The activity is where exitApp returns
     * the user when limit 3 trips. The listener is consumed once by callBackRewardListener.
     */
    private static Activity showRewardActivity = null;
    private static AdRewardVideoListener sAdRewardVideoListener = null;

    /**
     * Shows the cached reward ad at index 0. When ads are blocked, the listener is told at once
     * with all three flags false, so pListener must be non-null in that case. A null activity
     * returns without any callback. An empty cache starts a reload and shows a toast instead of
     * waiting.
     */
    public static void showRewardVideoAd(Activity pActivity, AdRewardVideoListener pListener) {
        if (!canShowAd) {
            ToastUtils.showLongToast("由于您频繁点击广告，今日广告已暂停，请明日再来");
            MyApplication.sendUMEvent("cant_show_ad");
            pListener.getAward(false, false, false);
            return;
        }
        if (pActivity == null) {
            return;
        }
        showRewardActivity = pActivity;
        sAdRewardVideoListener = pListener;

        if (cacheRewardAdList.isEmpty() || cacheRewardAdInfoList.isEmpty()) {
            AdConfigManager.reLoadRewardAds();

            MyApplication.sendUMEvent("Video_Loading");
            ToastUtils.showToast("视频加载中，请稍后再试");
            return;
        }


        for (AdInfoEntity.AdBean cachedBean : cacheRewardAdInfoList) {
            Log.i(TAG_Reward, "已缓存的视频信息:" + cachedBean.toString());
        }

        // Index 0 holds the highest price, because onAdCacheHandler inserts each ad in descending
        // price order.
        Object adObject = cacheRewardAdList.get(0);
        AdInfoEntity.AdBean adBean = cacheRewardAdInfoList.get(0);
        if (adObject == null) {
            Log.e(TAG_Reward, "当前播放视频信息为空，跳过播放下一个");

            removeCachedRewardAd(adBean);
            showRewardVideoAd(pActivity, pListener);
            return;
        }
        Log.i(TAG_Reward, "播放视频信息:" + adBean.toString());
        // Each SDK's readiness check is applied where one exists. A stale ad is dropped and the
        // next cached one is tried. The recursion ends when the cache is empty, which triggers a
        // reload. TT and GM objects, and YLH and KS full-screen ones, are shown without a
        // readiness check.
        if (adObject instanceof WindRewardedVideoAd) {
            WindRewardedVideoAd sigRewardAd = (WindRewardedVideoAd) adObject;
            if (sigRewardAd.isReady()) {
                sigRewardAd.show(pActivity, null);
            } else {
                removeCachedRewardAd(adBean);
                AdConfigManager.showRewardVideoAd(pActivity, pListener);
            }
        } else if (adObject instanceof WindInterstitialAd) {
            WindInterstitialAd sigFullAd = (WindInterstitialAd) adObject;
            if (sigFullAd.isReady()) {
                sigFullAd.show(pActivity, null);
            } else {
                removeCachedRewardAd(adBean);
                AdConfigManager.showRewardVideoAd(pActivity, pListener);
            }
        } else if (adObject instanceof TTRewardVideoAd) {
            ((TTRewardVideoAd) adObject).showRewardVideoAd(pActivity);
        } else if (adObject instanceof TTFullScreenVideoAd) {
            ((TTFullScreenVideoAd) adObject).showFullScreenVideoAd(pActivity);
        } else if (adObject instanceof UnifiedInterstitialAD) {
            ((UnifiedInterstitialAD) adObject).showFullScreenAD(pActivity);
        } else if (adObject instanceof GMRewardAd) {
            GroMoreControl.showRewardAd(pActivity, (GMRewardAd) adObject, adBean);
        } else if (adObject instanceof RewardVideoAD) {
            RewardVideoAD ylhRewardAd = (RewardVideoAD) adObject;
            if (ylhRewardAd.checkValidity() == VideoAdValidity.VALID) {
                ylhRewardAd.showAD(pActivity);
            } else {
                removeCachedRewardAd(adBean);
                AdConfigManager.showRewardVideoAd(pActivity, pListener);
            }
        } else if (adObject instanceof KsRewardVideoAd) {
            KsRewardVideoAd ksRewardAd = (KsRewardVideoAd) adObject;
            if (ksRewardAd.isAdEnable()) {
                ksRewardAd.showRewardVideoAd(pActivity, new KsVideoPlayConfig.Builder().showLandscape(false)
                        .videoSoundEnable(true)
                        .build());
            } else {
                removeCachedRewardAd(adBean);
                AdConfigManager.showRewardVideoAd(pActivity, pListener);
            }
        } else if (adObject instanceof KsFullScreenVideoAd) {
            ((KsFullScreenVideoAd) adObject).showFullScreenVideoAd(pActivity, new KsVideoPlayConfig.Builder().showLandscape(false)
                    .videoSoundEnable(true)
                    .build());
        } else {
            // An object of any other type cannot be shown here. It is dropped and the next cached
            // ad is tried.
            removeCachedRewardAd(adBean);
            AdConfigManager.showRewardVideoAd(pActivity, pListener);
        }
    }

    /**
     * 通过 id 获取广告信息
     */
    public static AdInfoEntity.AdBean getBeanFormId(String adId) {
        // Returns the first reward slot with the given ad id. The result is null for a missing
        // configuration, an empty list or an empty id. Every slot must have a non-null ad id,
        // since equals is called on it.
        if (mAdInfoEntity == null || mAdInfoEntity.getRewardList() == null || mAdInfoEntity.getRewardList().isEmpty()) {
            return null;
        }
        if (TextUtils.isEmpty(adId)) {
            return null;
        }

        for (AdInfoEntity.AdBean adInfo : mAdInfoEntity.getRewardList()) {
            if (adInfo.getAdId().equals(adId)) {
                return adInfo;
            }
        }

        return null;
    }

    /**
     * Same lookup, but over the cached reward slots only, so a slot that is configured but not yet
     * loaded yields null.
     */
    public static AdInfoEntity.AdBean getBeanFromCacheById(String adId) {
        if (cacheRewardAdInfoList == null || cacheRewardAdInfoList.isEmpty()) {
            return null;
        }
        if (TextUtils.isEmpty(adId)) {
            return null;
        }

        for (AdInfoEntity.AdBean adInfo : cacheRewardAdInfoList) {
            if (adInfo.getAdId().equals(adId)) {
                return adInfo;
            }
        }

        return null;
    }

    /**
     * Removes the first cached reward entry whose ad id matches, from both parallel lists at the
     * same index so they stay aligned. Matching uses the ad id alone, without the platform. An id
     * that is not cached leaves both lists unchanged.
     */
    private static void removeCachedRewardAd(AdInfoEntity.AdBean pBean) {
        Log.i(TAG_Reward, "removeCachedRewardAd");
        if (cacheRewardAdInfoList == null || cacheRewardAdInfoList.isEmpty()) {
            return;
        }
        int removeIndex = -1;
        for (int i = 0; i < cacheRewardAdInfoList.size(); i++) {
            if (cacheRewardAdInfoList.get(i).getAdId().equals(pBean.getAdId())) {
                removeIndex = i;
                break;
            }
        }
        Log.i(TAG_Reward, "删除缓存广告:" + removeIndex + " | " + pBean.toString());
        if (removeIndex >= 0 && cacheRewardAdInfoList.size() > removeIndex) {
            cacheRewardAdList.remove(removeIndex);
            cacheRewardAdInfoList.remove(removeIndex);
        }

        for (AdInfoEntity.AdBean cachedBean : cacheRewardAdInfoList) {
            Log.i(TAG_Reward, "剩余缓存的视频信息:" + cachedBean.toString());
        }
    }

    /**
     * Records a reward result reported by a platform. hadResult true makes the close path answer
     * the listener directly, without asking the server.
     */
    public static void recordIsGetReward(boolean isGetReward) {
        recordIsGetReward(isGetReward, true);
    }

    /**
     * Result of the current reward ad, written by recordIsGetReward and read by
     * callBackRewardListener when the ad closes.
     */
    private static boolean hadGet = false;//是否获得奖励
    private static boolean hadResult = false;//平台是否有回调

    public static void recordIsGetReward(boolean isGetReward, boolean hasResult) {
        hadGet = isGetReward;
        hadResult = hasResult;
    }

    /**
     * Resolves the reward when an ad closes. With a platform result, the listener is answered at
     * once. Otherwise the bean is posted to the server, and the listener is answered whether that
     * post succeeds or fails, using the hadGet and hadResult values already recorded.
     */
    public static void returnIsGetReward(AdInfoEntity.AdBean adBean) {
        Log.i(TAG_Reward, "是否获得奖励：" + hadGet + "平台是否有回调：" + hadResult);
        if (hadResult) {
            callBackRewardListener();
        } else {
            NetWorkUtil.postRewardAdCallBack(adBean, new NetWorkCallBack() {
                @Override
                public void success() {
                    callBackRewardListener();
                }

                @Override
                public void fail() {
                    callBackRewardListener();
                }
            });
        }
    }

    /**
     * The third argument is true only when the reward was granted and an app install was detected
     * after the ad was shown. The listener is cleared after use, so a second close or a late
     * server callback finds null and does nothing.
     */
    private static void callBackRewardListener() {
        if (sAdRewardVideoListener != null) {
            if (hadGet) {
                sAdRewardVideoListener.getAward(hadGet, hadResult, newAppInfo != null);
            } else {
                sAdRewardVideoListener.getAward(hadGet, hadResult, false);
            }
        }
        sAdRewardVideoListener = null;
    }


    /**
     * Banner, native and interaction slots are not cached. Their lists are walked one entry at a
     * time until a platform succeeds, and each failure moves on to the next index.
     */
    public static final String Banner = "banner";//banner广告
    public static final String TAG_Banner = TAG + "-banner";

    public static View bannerView;
    public static FrameLayout bannerRootFl;
    public static Activity bannerActivity;
    public static boolean hadLoadedBanner = false;

    /**
     * Stores the activity and container used by the platform controls, then loads from the current
     * bannerIndex. getBannerRefreshRate() must be non-zero, because the modulo throws
     * ArithmeticException on 0. Its result is only logged: rate 3 with showBannerTime 4 logs 1.
     */
    public static void showBanner(Activity pActivity, FrameLayout bannerRootFl) {
        bannerActivity = pActivity;
        AdConfigManager.bannerRootFl = bannerRootFl;

        Log.i(TAG_Banner, "显示");
        if (mAdInfoEntity == null || mAdInfoEntity.getBannerList() == null || mAdInfoEntity.getBannerList().isEmpty()) {
            Log.e(TAG_Banner, "banner广告列表为空，请先请求广告信息");
            return;
        }

        isShowBanner = true;
        int refreshRate = mAdInfoEntity.getBannerRefreshRate();
        int refreshIndex = showBannerTime % refreshRate;
        Log.e(TAG_Banner, "刷新频率 = " + mAdInfoEntity.getBannerRefreshRate() + " showBannerTime = " + refreshIndex);
        loadBanner();

        showBannerTime += 1;

    }

    private static int bannerIndex = 0;
    private static AdInfoEntity.AdBean mBannerAdBean = null;

    /**
     * Tries the slot at bannerIndex, and a failure callback increments the index and calls back in
     * here. Once the index passes the last slot, the walk stops and both counters are reset, so
     * the next showBanner starts at the first slot again.
     */
    private static void loadBanner() {
        if (!canShowAd) {
            Log.e(TAG, "用户今日请求广告次数已超过上限，不再请求广告");
            return;
        }
        if (bannerIndex >= mAdInfoEntity.getBannerList().size()) {
            Log.e(TAG_Banner, "全部请求完，未成功");
            showBannerTime = 0;
            bannerIndex = 0;
            return;
        }
        mBannerAdBean = mAdInfoEntity.getBannerList().get(bannerIndex);
        if (!mBannerAdBean.isValid()) {
            Log.i(TAG_Banner, "无效广告位：" + mBannerAdBean.toString());
            onAdLoadFailHandler(mBannerAdBean);
            return;
        }
        if (mBannerAdBean != null) {
            Log.i(TAG_Banner, "请求广告信息:" + mBannerAdBean.toString());
            switch (mBannerAdBean.getPlatform()) {
                case GM:
                    if (isGMOpen) {
                        GroMoreControl.showBannerAd(bannerActivity, mBannerAdBean);
                    } else {
                        Log.e(TAG_Banner, "gm 已停用");
                        onAdLoadFailHandler(mBannerAdBean);
                        return;
                    }
                    break;
                case CSJ:
                    if (isCSJOpen) {
                        TTAdControl.getInstance().showBanner(bannerActivity, mBannerAdBean);
                    } else {
                        Log.e(TAG_Banner, "csj 已停用");
                        onAdLoadFailHandler(mBannerAdBean);
                        return;
                    }
                    break;
                case YLH:
                    if (isYLHOpen) {
                        YLHAdControl.getInstance().showBanner(bannerActivity, mBannerAdBean);
                    } else {
                        Log.e(TAG_Banner, "ylh 已停用");
                        onAdLoadFailHandler(mBannerAdBean);
                        return;
                    }
                    break;
                // Unknown platforms move to the next slot directly, without going through the
                // failure handler.
                default:
                    Log.e(TAG_Banner, "未知广告平台，跳过请求下一个");
                    bannerIndex++;
                    loadBanner();
                    return;
            }

            // Reached only after a platform control has been called.
            NetWorkUtil.postADEvent(mBannerAdBean, AdConfigManager.AD_ACTION_REQ);
        }
    }

    /**
     * INVISIBLE keeps the container's layout space, unlike the GONE used by hideNative. The close
     * handler is called with the last banner bean. The index is reset so the next showBanner walks
     * the list from the first slot, and both platform banners are destroyed.
     */
    public static void hideBanner() {
        Log.i(TAG_Banner, "隐藏");
        isShowBanner = false;
        if (bannerRootFl != null) {
            bannerRootFl.setVisibility(View.INVISIBLE);
        }

        if (mBannerAdBean != null) {
            onAdClosedHandler(mBannerAdBean);
        }

        bannerIndex = 0;

        //可销毁，可不销毁，不销毁可继续缓存上一次广告
        TTAdControl.getInstance().destroyBanner();
        YLHAdControl.getInstance().destroyBanner();
    }

    /**
     * Number of showBanner calls since the banner list was last used up. loadBanner resets it to
     * 0.
     */
    private static int showBannerTime = 0;// banner 展示的次数
    public static boolean isShowBanner = false; // 是否正在显示 banner 的标记变量


    public static final String Native = "native";
    public static final String TAG_Native = TAG + "-native";

    public static FrameLayout nativeRootFl;
    public static Activity nativeActivity;


    /**
     * Same flow as showBanner over the native list, with no refresh-rate arithmetic.
     */
    public static void showNative(Activity pActivity, FrameLayout nativeRootFl) {
        nativeActivity = pActivity;
        AdConfigManager.nativeRootFl = nativeRootFl;

        if (mAdInfoEntity == null || mAdInfoEntity.getNativeList() == null || mAdInfoEntity.getNativeList().isEmpty()) {
            Log.e(TAG_Native, "列表为空，请先请求广告信息");
            return;
        }

        isShowNative = true;

        loadNative();
        showNativeTime += 1;
    }

    private static int nativeIndex = 0;
    private static AdInfoEntity.AdBean mNativeAdBean = null;
    public static int nativeRefreshRate = 2;

    /**
     * Same slot walk as loadBanner over the native list, with one more platform case. A failure
     * callback increments nativeIndex and re-enters here, and passing the end resets both
     * counters.
     */
    private static void loadNative() {
        if (!canShowAd) {
            Log.e(TAG, "用户今日请求广告次数已超过上限，不再请求广告");
            return;
        }
        if (nativeIndex >= mAdInfoEntity.getNativeList().size()) {
            Log.e(TAG_Native, "全部请求完，未成功");
            showNativeTime = 0;
            nativeIndex = 0;
            return;
        }
        mNativeAdBean = mAdInfoEntity.getNativeList().get(nativeIndex);
        if (!mNativeAdBean.isValid()) {
            Log.i(TAG_Native, "无效广告位：" + mNativeAdBean.toString());
            onAdLoadFailHandler(mNativeAdBean);
            return;
        }
        if (mNativeAdBean != null) {
            Log.i(TAG_Native, "请求广告信息:" + mNativeAdBean.toString());
            switch (mNativeAdBean.getPlatform()) {
                case GM:
                    if (isGMOpen) {
                        GroMoreControl.showNativeAd(nativeActivity, mNativeAdBean);
                    } else {
                        Log.e(TAG_Native, "gm 已停用");
                        onAdLoadFailHandler(mNativeAdBean);
                        return;
                    }
                    break;
                case CSJ:
                    if (isCSJOpen) {
                        TTAdControl.getInstance().showNative(nativeActivity, mNativeAdBean);
                    } else {
                        Log.e(TAG_Native, "csj 已停用");
                        onAdLoadFailHandler(mNativeAdBean);
                        return;
                    }
                    break;
                case KS:
                    if (isKSOpen) {
                        KSAdControl.getInstance().showNative(mNativeAdBean);
                    } else {
                        Log.e(TAG_Native, "ks 已停用");
                        onAdLoadFailHandler(mNativeAdBean);
                        return;
                    }
                    break;
                case YLH:
                    if (isYLHOpen) {
                        YLHAdControl.getInstance().showNative(nativeActivity, mNativeAdBean);
                    } else {
                        Log.e(TAG_Native, "ylh 已停用");
                        onAdLoadFailHandler(mNativeAdBean);
                        return;
                    }
                    break;
                default:
                    Log.e(TAG_Native, "未知广告平台，跳过请求下一个");
                    nativeIndex++; // 层级递进，得到下一层广告信息
                    loadNative();
                    return;
            }

            NetWorkUtil.postADEvent(mNativeAdBean, AdConfigManager.AD_ACTION_REQ);
        }
    }

    /**
     * Resets nativeIndex so the next showNative starts from the first slot. showNativeTime is left
     * unchanged.
     */
    public static void hideNative() {
        Log.e(TAG_Native, "隐藏");
        isShowNative = false;
        if (nativeRootFl != null) {
            nativeRootFl.setVisibility(View.GONE);
        }

        if (mNativeAdBean != null) {
            onAdClosedHandler(mNativeAdBean);
        }

        nativeIndex = 0;
    }

    private static int showNativeTime = 0;// 信息流 展示的次数
    public static boolean isShowNative = false; // 信息流 是否正在显示


    /**
     * Compared with both getType() and getAdType(). Reward-list slots may carry these as their ad
     * type, and the show and close handlers also switch on them.
     */
    public static final String Full = "full";//全屏广告
    public static final String Draw = "draw";
    public static final String TAG_Full = TAG + "-full";


    /**
     * State of the full-screen round. It mirrors the reward fields, but there is no loading flag:
     * a round is in progress while returnNum_full is below totalReturnNum_full.
     */
    private static int currIndex_full = 0;
    private static int loadTimes_full = 0;// 加载次数
    public static int returnNum_full = 0;
    public static int totalReturnNum_full = 0;
    private static int repeatNum_full = 1;// 每次重复尝试加载次数
    private static int currRepeatNum_full = 0;//当前重复加载次数

    /**
     * Parallel full-screen cache with the same pairing and price-order rules as the reward cache.
     */
    public static List<Object> cacheFullAdList = new ArrayList<>();
    public static List<AdInfoEntity.AdBean> cacheFullAdInfoList = new ArrayList<>();

    public static void prepareLoadFullAds() {
        Log.e(TAG_Full, "开始预加载插屏广告");
        reLoadFullAds();
    }

    /**
     * The gate returnNum_full < totalReturnNum_full is false both before the first batch (0 < 0)
     * and after the last result of a batch arrives. A new round therefore starts only when no
     * result of the current batch is still due.
     */
    public static void reLoadFullAds() {
        if (!canShowAd) {
            Log.e(TAG, "用户今日请求广告次数已超过上限，不再请求广告");
            return;
        }
        if (mAdInfoEntity == null || mAdInfoEntity.getFullList() == null || mAdInfoEntity.getFullList().isEmpty()) {
            Log.e(TAG_Full, "列表为空，请先请求广告信息");
            return;
        }
        if (returnNum_full < totalReturnNum_full) {
            Log.e(TAG_Full, "广告正在请求");
            return;
        }
        startTime_full = System.currentTimeMillis();
        loadTimes_full = 0;
        currRepeatNum_full = 0;
        loadFullAds();
    }

    /**
     * The loop runs maxThreadNum times, but only indices inside the full list are loaded, so the
     * last short batch issues totalReturnNum_full requests. Example: maxThreadNum 2 with three
     * full slots: batch 2 has remainder 1, expects 1 result and loads only index 2.
     */
    private static void loadFullAds() {
        if (!canShowAd) {
            Log.e(TAG, "用户今日请求广告次数已超过上限，不再请求广告");
            return;
        }
        totalReturnNum_full = 0;
        returnNum_full = 0;
        loadTimes_full++;
        // Same batch arithmetic as loadRewardAds. The full path has no isLoading flag: reLoadFullAds
        // starts no new round while results of the current batch are still due.
        int remainder = loadTimes_full * mAdInfoEntity.getMaxThreadNum() - mAdInfoEntity.getFullList().size();
        if (remainder > 0) {//还剩多少 不够一次的
            totalReturnNum_full = mAdInfoEntity.getMaxThreadNum() - remainder;
        } else {
            totalReturnNum_full = mAdInfoEntity.getMaxThreadNum();
        }

        for (int i = 0; i < mAdInfoEntity.getMaxThreadNum(); i++) {
            currIndex_full = (loadTimes_full - 1) * mAdInfoEntity.getMaxThreadNum() + i;
            if (currIndex_full < mAdInfoEntity.getFullList().size()) {
                loadFullVideo(currIndex_full);
            }
        }
    }

    /**
     * Start time of the current full-screen round, used only in the completion log.
     */
    private static long startTime_full = 0;

    /**
     * Requests one full-screen slot. Every platform case calls its full-screen loader and ignores
     * the ad type. Skipped or invalid slots are reported as failures so the batch count still
     * completes.
     */
    public static void loadFullVideo(final int index) {
        if (!canShowAd) {
            Log.e(TAG, "用户今日请求广告次数已超过上限，不再请求广告");
            return;
        }

        if (mAdInfoEntity.getFullList() == null || index >= mAdInfoEntity.getFullList().size()) {
            Log.e(TAG_Full, "视频列表为空或全部请求完");
            return;
        }

        AdInfoEntity.AdBean adBean = mAdInfoEntity.getFullList().get(index);
        if (adBean == null) {
            return;
        }
        if (!adBean.isValid()) {
            Log.i(TAG_Full, "无效广告位：" + adBean.toString());
            onAdLoadFailHandler(adBean);
            return;
        }

        for (AdInfoEntity.AdBean adInfo : cacheFullAdInfoList) {
            if (adInfo.getPlatform().equals(adBean.getPlatform()) && adInfo.getAdId().equals(adBean.getAdId())) {
                Log.e(TAG_Full, "广告位已加载,跳过：" + adBean.toString());
                onAdLoadFailHandler(adBean);
                return;
            }
        }

        Log.i(TAG_Full, "请求广告信息：" + adBean.toString());

        switch (adBean.getPlatform()) {
            case SM:
                if (isSMOpen) {
                    SIGAdControl.getInstance().loadFullVideoAd(Constants.MainActivity, adBean);
                } else {
                    Log.e(TAG_Full, "sigmob 已停用");
                    onAdLoadFailHandler(adBean);
                    return;
                }
                break;
            case KS:
                if (isKSOpen) {
                    KSAdControl.getInstance().loadFullVideoAd(adBean);
                } else {
                    Log.e(TAG_Full, "ks 已停用");
                    onAdLoadFailHandler(adBean);
                    return;
                }
                break;
            case GM:
                if (isGMOpen) {
                    GroMoreControl.loadItFullAd(Constants.MainActivity, adBean);
                } else {
                    Log.e(TAG_Full, "gm 已停用");
                    onAdLoadFailHandler(adBean);
                    return;
                }
                break;
            case CSJ:
                if (isCSJOpen) {
                    TTAdControl.getInstance().loadFullVideoAd(adBean);
                } else {
                    Log.e(TAG_Full, "csj 已停用");
                    onAdLoadFailHandler(adBean);
                    return;
                }
                break;
            case YLH:
                if (isYLHOpen) {
                    YLHAdControl.getInstance().loadFullVideoAd(Constants.MainActivity, adBean);
                } else {
                    Log.e(TAG_Full, "ylh 已停用");
                    onAdLoadFailHandler(adBean);
                    return;
                }
                break;
            default:
                Log.e(TAG_Full, "未知广告平台，跳过请求下一个：" + adBean.toString());
                onAdLoadFailHandler(adBean);
                return;
        }

        NetWorkUtil.postADEvent(adBean, AdConfigManager.AD_ACTION_REQ);
    }

    /**
     * Cool-down gate. A full-screen close with a non-zero getFullAdIntervalTime() sets it false,
     * and it is set true again after that many seconds.
     */
    private static boolean canShowFullAd = true;

    /**
     * Shows the cached full-screen ad at index 0. Unlike the reward path, there is no canShowAd
     * test here and no user feedback: an empty cache just starts a reload, which applies canShowAd
     * itself.
     */
    public static void showFullVideoAd(Activity activity) {
        Log.i(TAG_Full, "showFullVideoAd");

        if (activity == null) {
            Log.i(TAG_Full, "showFullVideoAd fail pActivity == null");
            return;
        }

        if (!canShowFullAd) {
            Log.i(TAG_Full, "showFullVideoAd fail canShowFullAd = false");
            return;
        }

        if (cacheFullAdList.isEmpty() || cacheFullAdInfoList.isEmpty()) {
            AdConfigManager.reLoadFullAds();
            return;
        }

        for (AdInfoEntity.AdBean cachedBean : cacheFullAdInfoList) {
            Log.i(TAG_Full, "已缓存的视频信息:" + cachedBean.toString());
        }

        Object adObject = cacheFullAdList.get(0);
        AdInfoEntity.AdBean adBean = cacheFullAdInfoList.get(0);

        if (adObject == null) {
            Log.e(TAG_Full, "当前播放的视频信息为空，跳过播放下一个");
            removeCachedFullAd(adBean);
            showFullVideoAd(activity);
            return;
        }

        Log.i(TAG_Full, "播放的视频信息:" + adBean.toString());

        if (adObject instanceof WindInterstitialAd) {
            WindInterstitialAd sigFullAd = (WindInterstitialAd) adObject;
            if (sigFullAd.isReady()) {
                sigFullAd.show(activity, null);
            } else {
                removeCachedFullAd(adBean);
                AdConfigManager.showFullVideoAd(activity);
            }
        } else if (adObject instanceof TTFullScreenVideoAd) {
            ((TTFullScreenVideoAd) adObject).showFullScreenVideoAd(activity);
        } else if (adObject instanceof GMInterstitialFullAd) {
            GroMoreControl.showItFullAd(activity, (GMInterstitialFullAd) adObject, adBean);
        } else if (adObject instanceof UnifiedInterstitialAD) {
            ((UnifiedInterstitialAD) adObject).showFullScreenAD(activity);
        } else if (adObject instanceof KsFullScreenVideoAd) {
            ((KsFullScreenVideoAd) adObject).showFullScreenVideoAd(activity, new KsVideoPlayConfig.Builder().showLandscape(false)
                    .videoSoundEnable(true)
                    .build());
        } else {
            // Unrecognised object types are dropped and the next cached ad is tried. The recursion
            // ends when the cache empties and a reload is started.
            removeCachedFullAd(adBean);
            showFullVideoAd(activity);
        }
    }


    /**
     * Needs mAdInfoEntity to be set. Unlike getBeanFormId, it does not test for null. It returns
     * the first full slot with a matching ad id.
     */
    public static AdInfoEntity.AdBean getFullBeanFormId(String adId) {
        if (mAdInfoEntity.getFullList() == null || mAdInfoEntity.getFullList().isEmpty()) {
            return null;
        }
        if (TextUtils.isEmpty(adId)) {
            return null;
        }

        for (AdInfoEntity.AdBean adInfo : mAdInfoEntity.getFullList()) {
            if (adInfo.getAdId().equals(adId)) {
                return adInfo;
            }
        }

        return null;
    }

    /**
     * Finds the entry with indexOf, which relies on AdBean.equals, instead of matching the ad id
     * as removeCachedRewardAd does. The removal is still paired across both lists.
     */
    private static void removeCachedFullAd(AdInfoEntity.AdBean pBean) {
        if (cacheFullAdInfoList == null || cacheFullAdInfoList.isEmpty()) {
            return;
        }
        int removeIndex = cacheFullAdInfoList.indexOf(pBean);
        Log.i(TAG_Full, "删除缓存广告 " + pBean.toString());
        if (removeIndex >= 0 && cacheFullAdInfoList.size() > removeIndex) {
            cacheFullAdList.remove(removeIndex);
            cacheFullAdInfoList.remove(removeIndex);
        }

        for (AdInfoEntity.AdBean cachedBean : cacheFullAdInfoList) {
            Log.i(TAG_Full, "剩余缓存的视频信息:" + cachedBean.toString());
        }
    }


    public static final String Splash = "splash";//启动广告
    public static final String TAG_Splash = TAG + "-splash";

    public static FrameLayout mSplashFl;
    /**
     * False while a splash attempt is running. intoGame sets it back to true.
     */
    public static boolean canSkip = true;//视频广告 避免点击跳过
    /**
     * Next splash slot to try. It only ever increases, so once the list is used up, later
     * showSplash calls go straight to intoGame.
     */
    public static int splashIndex = 0;

    /**
     * Stores the container that onAdClosedHandler hides when a splash closes.
     */
    public static void setSplashFl(FrameLayout splashFl) {
        mSplashFl = splashFl;
    }

    /**
     * Walks the splash list one slot per call. The index is advanced before the slot is checked,
     * so a failure callback that re-enters here tries the next slot. An empty or used-up list
     * enters the game. mAdInfoEntity must already be set.
     */
    public static void showSplash() {
        if (mAdInfoEntity.getSplashList() == null || mAdInfoEntity.getSplashList().isEmpty() || splashIndex >= mAdInfoEntity.getSplashList().size()) {
            Log.e(TAG_Splash, "未加载到广告，不再请求");
            intoGame();
            return;
        }

        canSkip = false;
        AdInfoEntity.AdBean adBean = mAdInfoEntity.getSplashList().get(splashIndex);
        splashIndex += 1;
        if (!adBean.isValid()) {
            Log.i(TAG_Splash, "无效广告位：" + adBean.toString());
            onAdLoadFailHandler(adBean);
            return;
        }

        switch (adBean.getPlatform()) {
            case SM:
                if (isSMOpen) {
                    SIGAdControl.getInstance().showSplash(Constants.SplashActivity, adBean);
                } else {
                    Log.e(TAG_Splash, "sigmob 已停用");
                    onAdLoadFailHandler(adBean);
                    return;
                }
                break;
            case GM:
                if (isGMOpen) {
                    GroMoreControl.showSplashAd(Constants.SplashActivity, adBean);
                } else {
                    Log.e(TAG_Splash, "gm 已停用");
                    onAdLoadFailHandler(adBean);
                    return;
                }
                break;
            case KS:
                if (isKSOpen) {
                    KSAdControl.getInstance().showSplash(Constants.SplashActivity, adBean);
                } else {
                    Log.e(TAG_Splash, "ks 已停用");
                    onAdLoadFailHandler(adBean);
                    return;
                }
                break;
            case CSJ:
                if (isCSJOpen) {
                    TTAdControl.getInstance().showSplash(adBean);
                } else {
                    Log.e(TAG_Splash, "csj 已停用");
                    onAdLoadFailHandler(adBean);
                    return;
                }
                break;
            case YLH:
                if (isYLHOpen) {
                    YLHAdControl.getInstance().showSplash(Constants.SplashActivity, adBean);
                } else {
                    Log.e(TAG_Splash, "ylh 已停用");
                    onAdLoadFailHandler(adBean);
                    return;
                }
                break;
            default:
                onAdLoadFailHandler(adBean);
                return;
        }

        Log.i(TAG_Splash, "请求广告信息：" + adBean.toString());
        NetWorkUtil.postADEvent(adBean, AdConfigManager.AD_ACTION_REQ);
    }

    public static final String Interaction = "interaction";//插屏广告
    public static final String TAG_Interaction = TAG + "-interaction";

    /**
     * Must be non-zero, because canShowInteractionAd takes the counter modulo this value.
     */
    public static int interactionRate = 2;// 每几次展示插入一张插屏广告
    public static int showInteractionTimes = 0;// 记录展示 广告 的次数
    private static Activity interactionActivity = null;

    /**
     * Counts every call and returns true on every interactionRate-th one. With rate 2, calls 1, 2,
     * 3 and 4 give false, true, false, true.
     */
    public static boolean canShowInteractionAd() {
        showInteractionTimes += 1;
        return showInteractionTimes % interactionRate == 0;
    }

    /**
     * Stores the activity for the platform controls and tries the next interaction slot.
     */
    public static void showInteractionAd(Activity activity) {
        interactionActivity = activity;

        loadInteractionAd();
    }

    /**
     * Clearing the activity makes any later loadInteractionAd return at once, including one
     * started by a failure callback.
     */
    public static void hideInteractionAd() {
        interactionActivity = null;

        interactionAdIndex = 0;
    }

    private static int interactionAdIndex = 0;

    /**
     * Unlike banner and native, the index wraps to 0 when it passes the end. It is advanced before
     * the validity check, so a failure that re-enters here tries the next slot until the index
     * equals the list size. A successful show resets the index to 0.
     */
    private static void loadInteractionAd() {
        if (interactionActivity == null) {
            return;
        }
        if (mAdInfoEntity.getInteractionList() == null || mAdInfoEntity.getInteractionList().isEmpty()) {
            Log.e(TAG_Interaction, "未加载到广告，不再请求");
            return;
        }
        if (interactionAdIndex >= mAdInfoEntity.getInteractionList().size()) {
            interactionAdIndex = 0;
        }
        AdInfoEntity.AdBean adBean = mAdInfoEntity.getInteractionList().get(interactionAdIndex);
        interactionAdIndex++;
        if (!adBean.isValid()) {
            Log.i(TAG_Interaction, "无效广告位：" + adBean.toString());
            onAdLoadFailHandler(adBean);
            return;
        }

        Log.i(TAG_Interaction, "请求广告信息：" + adBean.toString());

        switch (adBean.getPlatform()) {
            case CSJ:
                if (isCSJOpen) {
                    TTAdControl.getInstance().showInteraction(interactionActivity, adBean);
                } else {
                    Log.e(TAG_Interaction, "csj 已停用");
                    onAdLoadFailHandler(adBean);
                    return;
                }
                break;
            case KS:
                if (isKSOpen) {
                    KSAdControl.getInstance().showInteraction(interactionActivity, adBean);
                } else {
                    Log.e(TAG_Interaction, "ks 已停用");
                    onAdLoadFailHandler(adBean);
                    return;
                }
                break;
            case YLH:
                if (isYLHOpen) {
                    YLHAdControl.getInstance().showInteraction(interactionActivity, adBean);
                } else {
                    Log.e(TAG_Interaction, "ylh 已停用");
                    onAdLoadFailHandler(adBean);
                    return;
                }
                break;
            default:
                onAdLoadFailHandler(adBean);
                return;
        }

        NetWorkUtil.postADEvent(adBean, AdConfigManager.AD_ACTION_REQ);
    }

    // 广告上报事件
    public static final String AD_ACTION_REQ = "req";
    /**
     * Event names posted through NetWorkUtil.postADEvent when a slot returns an ad, is shown,
     * clicked, or leads to an app install.
     */
    public static final String AD_ACTION_RETURN = "return_num";
    public static final String AD_ACTION_REVEAL = "reveal";
    public static final String AD_ACTION_CLICK = "click";
    public static final String AD_ACTION_INSTALL = "install";

    /**
     * 广告回调 -- 广告加载成功回调(多任务用)
     */
    public static void onAdCacheHandler(Object adObject, AdInfoEntity.AdBean adBean) {
        // Takes a loaded ad object and its slot. The return event is posted for any type, but only
        // Reward and Full ads are cached. The result counter is incremented before the duplicate
        // check, so a repeated callback for a slot that is already cached still counts toward the
        // batch.
        if (adBean == null) {
            return;
        }
        adBean.setHadClick(false);

        Log.i(TAG_CallBack, "广告返回成功 " + adBean.toString());

        NetWorkUtil.postADEvent(adBean, AD_ACTION_RETURN);
        switch (adBean.getType()) {
            case Reward:
                returnNum++;
                if (cacheRewardAdInfoList.contains(adBean)) {
                    return;
                }

                // Insertion keeps the cache in descending price order, and a new ad goes before
                // the first cached ad whose price it equals or beats. Example: cached prices 50,
                // 30, 10 and a new 30 give 50, 30 (new), 30, 10. A new 5 beats none of them and is
                // appended.
                boolean addToCache = false;
                for (AdInfoEntity.AdBean cachedBean : cacheRewardAdInfoList) {
                    if (adBean.getPrice() >= cachedBean.getPrice()) {
                        int index = cacheRewardAdInfoList.indexOf(cachedBean);
                        cacheRewardAdInfoList.add(index, adBean);
                        cacheRewardAdList.add(index, adObject);
                        addToCache = true;
                        break;
                    }
                }

                if (!addToCache) {
                    cacheRewardAdInfoList.add(adBean);
                    cacheRewardAdList.add(adObject);
                }

                Log.i(TAG_Reward, "返回结果：成功" + " 结果数：" + returnNum + " - 总结果数：" + totalReturnNum + " 缓存数：" + cacheRewardAdList.size() + " - 总缓存数：" + mAdInfoEntity.getConcurrentLoadNum()
                        + " 广告位下标：" + mAdInfoEntity.getRewardList().indexOf(adBean) + " 广告位信息：" + adBean.toString());
                Log.i(TAG_Reward, "缓存个数 =" + cacheRewardAdList.size() + " 总缓存个数=" + mAdInfoEntity.getConcurrentLoadNum());
                // While the cache is below getConcurrentLoadNum(), a finished batch clears
                // isLoading and schedules reLoadRewardAds 100 ms later. The flag must be cleared
                // first, or the reload would be refused. new Handler() binds to the calling
                // thread's Looper, so this must run on a thread that has one.
                if (cacheRewardAdList.size() < mAdInfoEntity.getConcurrentLoadNum()) {
                    if (returnNum == totalReturnNum) {
                        Log.i(TAG_Reward, "isLoading = false 1");
                        isLoading = false;
                        new Handler().postDelayed(AdConfigManager::reLoadRewardAds, 100);
                    }
                    return;
                }

                if (returnNum == totalReturnNum) {
                    Log.i(TAG_Reward, "isLoading = false 2");
                    isLoading = false;
                    Log.i(TAG_Reward, "请求完成，所用时间=" + (System.currentTimeMillis() - startTime) + "ms");
                }
                break;
            case Full:
                returnNum_full++;
                if (cacheFullAdInfoList.contains(adBean)) {
                    return;
                }

                boolean addToCache_full = false;
                for (AdInfoEntity.AdBean cachedBean : cacheFullAdInfoList) {
                    if (adBean.getPrice() >= cachedBean.getPrice()) {
                        int index = cacheFullAdInfoList.indexOf(cachedBean);
                        cacheFullAdInfoList.add(index, adBean);
                        cacheFullAdList.add(index, adObject);
                        addToCache_full = true;
                        break;
                    }
                }

                if (!addToCache_full) {
                    cacheFullAdInfoList.add(adBean);
                    cacheFullAdList.add(adObject);
                }

                Log.i(TAG_Full, "返回结果：成功" + " 结果数：" + returnNum_full + " - 总结果数：" + totalReturnNum_full + " 缓存数：" + cacheFullAdList.size()
                        + " - 总缓存数：" + mAdInfoEntity.getConcurrentLoadNum() + " 广告位下标：" + mAdInfoEntity.getFullList().indexOf(adBean) + " 广告位信息：" + adBean.toString());
                // The full-screen path restarts at once. reLoadFullAds passes its gate because
                // returnNum_full now equals totalReturnNum_full.
                if (cacheFullAdList.size() < mAdInfoEntity.getConcurrentLoadNum()) {
                    if (returnNum_full == totalReturnNum_full) {
                        reLoadFullAds();
                    }
                    return;
                }
                Log.i(TAG_Full, "请求完成，所用时间=" + (System.currentTimeMillis() - startTime_full) + "ms");
                break;
        }
    }

    /**
     * 广告回调 -- 广告加载失败
     */
    public static void onAdLoadFailHandler(AdInfoEntity.AdBean adBean) {
        // Routes a failed or skipped slot by getType(). Reward and full count the result and may
        // start the next batch or a repeat pass. Splash, banner and native move to their next
        // slot. Interaction retries until its index reaches the end of the list.
        if (adBean == null) {
            Log.e(TAG, "请求失败，广告信息为空");
            return;
        }

        Log.i(TAG_CallBack, "广告返回失败 " + adBean.toString());
        switch (adBean.getType()) {
            case Reward:
                returnNum++;
                Log.e(TAG_Reward, "返回结果：失败 结果数：" + returnNum + " - 总结果数：" + totalReturnNum + " 缓存数：" + cacheRewardAdList.size() + " - 总存数：" + mAdInfoEntity.getConcurrentLoadNum()
                        + " 广告位下标：" + mAdInfoEntity.getRewardList().indexOf(adBean) + " 广告位信息：" + adBean.toString());


                // When the cache is already full, only the batch bookkeeping is closed and no
                // further load starts.
                if (cacheRewardAdList.size() >= mAdInfoEntity.getConcurrentLoadNum()) {
                    if (returnNum == totalReturnNum) {
                        Log.i(TAG_Reward, "isLoading = false 4");
                        isLoading = false;
                        Log.i(TAG_Reward, "请求完成，所用时间=" + (System.currentTimeMillis() - startTime) + "ms");
                    }
                    return;
                }

                // The batch is finished and the cache is still short. If slots remain past the
                // last index tried, the next batch is loaded. Otherwise the whole list is walked
                // again from index 0, at most repeatNum times, by resetting loadTimes. isLoading
                // stays set while that retry round loads, and is cleared once no retry is left, so
                // that reLoadRewardAds can start a fresh round later.
                if (returnNum == totalReturnNum) {
                    // Example with seven slots and maxThreadNum 3: after batch 2, currRewardIndex
                    // is 5, which is below 6, so batch 3 loads slot 6. After batch 3 it is 6, and
                    // the repeat check below decides what follows.
                    if (currRewardIndex < mAdInfoEntity.getRewardList().size() - 1) {//没有重头请求
                        loadRewardAds();
                        return;
                    }

                    Log.e(TAG_Reward, "广告加载失败 全部请求完成，未获取任何广告");
                    //全部请求完成，未获取任何广告
                    if (currRepeatNum < repeatNum) {//允许重头请求
                        currRepeatNum = currRepeatNum + 1;
                        loadTimes = 0;
                        loadRewardAds();
                        return;
                    }

                    Log.i(TAG_Reward, "isLoading = false 3");
                    isLoading = false;
                    Log.e(TAG_Reward, "请求完成，所用时间=" + (System.currentTimeMillis() - startTime) + "ms");
                }
                break;
            case Splash:
                Log.e(TAG_Splash, "请求失败，请求下一个");
                showSplash();
                break;
            case Full:
                returnNum_full++;
                Log.e(TAG_Full, "返回结果：失败 结果数：" + returnNum_full + " - 总结果数：" + totalReturnNum_full + " 缓存数：" + cacheFullAdList.size()
                        + " - 总存数：" + mAdInfoEntity.getConcurrentLoadNum() + " 广告位下标：" + mAdInfoEntity.getFullList().indexOf(adBean) + " 广告位信息：" + adBean.toString());

                // No flag marks the end of a full-screen round. After the repeat pass the counters
                // are equal, so a later reLoadFullAds starts a fresh round.
                if (returnNum_full == totalReturnNum_full && cacheFullAdList.size() < mAdInfoEntity.getConcurrentLoadNum()) {
                    if (currIndex_full < mAdInfoEntity.getFullList().size() - 1) {//没有重头请求
                        loadFullAds();
                        return;
                    }
                    Log.e(TAG_Full, "广告加载失败 全部请求完成，未获取任何广告");
                    //全部请求完成，未获取任何广告
                    if (currRepeatNum_full < repeatNum_full) {//允许重头请求
                        currRepeatNum_full = currRepeatNum_full + 1;
                        loadTimes_full = 0;
                        loadFullAds();
                    }
                }
                break;
            case Banner:
                Log.e(TAG_Banner, "请求失败，请求下一个");
                bannerIndex += 1;
                loadBanner();
                break;
            case Native:
                Log.e(TAG_Native, "请求失败，请求下一个");
                nativeIndex += 1;
                loadNative();
                break;
            case Interaction:
                // interactionAdIndex was advanced before this slot was tried, so equality with the
                // list size means the last slot has failed.
                if (interactionAdIndex == mAdInfoEntity.getInteractionList().size()) {
                    Log.e(TAG_Interaction, "全部请求失败");
                } else {
                    Log.e(TAG_Interaction, "请求失败，请求下一个");
                    loadInteractionAd();
                }
                break;
        }
    }

    /**
     * 广告回调 -- 广告移除缓存
     */
    public static void onAdRemoveCacheHandler(AdInfoEntity.AdBean adBean) {
        // Drops a cached reward or full-screen ad without starting a reload. Other types are
        // ignored.
        if (adBean == null) {
            return;
        }

        Log.i(TAG_CallBack, "移除广告 " + adBean.toString());
        switch (adBean.getType()) {
            case Reward:
                removeCachedRewardAd(adBean);
                break;
            case Full:
                removeCachedFullAd(adBean);
                break;
        }
    }


    /**
     * 广告回调 -- 广告展示回调
     */
    private static int singleRewardAdClickTimes = 0;//同一个广告点击次数

    /**
     * A reward show resets the per-ad click count and increments today's reveal count, which the
     * click-rate limits use. It also stores the bean for install reporting, clears any earlier
     * detected app, starts the install watcher and persists the total under AD_Times. A reward
     * slot with ad type full is recorded as granted but without a platform result, so the close
     * path posts it to the server before answering the listener.
     */
    public static void onAdShowHandler(AdInfoEntity.AdBean adBean) {
        if (adBean == null) {
            return;
        }

        Log.i(TAG_CallBack, "展示广告:" + adBean.toString());

        NetWorkUtil.postADEvent(adBean, AD_ACTION_REVEAL);
        switch (adBean.getType()) {
            case Reward:
                MyApplication.stopBgm();

                if (adBean.getAdType().equals(Full)) {
                    recordIsGetReward(true, false);
                }

                int todayRevealTimes = Constants.sUserInfoBean.getAd_reveal_num() + 1;
                Constants.sUserInfoBean.setAd_reveal_num(todayRevealTimes);
                singleRewardAdClickTimes = 0;
                newAppInfo = null;
                newAppAdBean = adBean;
                startListenerNewInstallApp();

                int times = SharedPreferencesUtil.getInt("AD_Times", 0);
                times = times + 1;
                SharedPreferencesUtil.putInt("AD_Times", times);
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EventCode.RefreshDebugView));
                break;
            case Full:
            case Draw:
                MyApplication.stopBgm();
                break;
            case Interaction:
                interactionAdIndex = 0;
                MyApplication.stopBgm();
                break;
        }
    }

    /**
     * Blocks further ad loading, reports the limit to the server with empty callbacks and shows a
     * toast. After this, canShowAd changes only through checkAdCount, getAdInfoSuccess or
     * setCanShowAd.
     */
    private static void setAdCantShow() {
        canShowAd = false;
        NetWorkUtil.postUserAdLimit(new NetWorkCallBack() {
            @Override
            public void success() {
            }

            @Override
            public void fail() {
            }
        });
        ToastUtils.showLongToast("由于您频繁点击广告，今日广告已暂停，请明日再来");
    }

    /**
     * 广告回调 -- 广告点击回调
     */
    public static void onAdClickHandler(AdInfoEntity.AdBean adBean) {
        // Only reward-type clicks are counted and checked against limits. The click rate is
        // today's clicks divided by today's reveals, as a percentage: 3 clicks over 10 reveals
        // gives 30.0.
        if (adBean == null) {
            return;
        }
        NetWorkUtil.postADEvent(adBean, AD_ACTION_CLICK);
        if (adBean.getType().equals(Reward)) {
            for (AdInfoEntity.AdBean cachedBean : cacheRewardAdInfoList) {
                Log.i(TAG_CallBack, "已有的广告信息 " + cachedBean.toString());
            }

            singleRewardAdClickTimes += 1;
            int todayClickTimes = Constants.sUserInfoBean.getAd_click_num() + 1;
            Constants.sUserInfoBean.setAd_click_num(todayClickTimes);
            float todayClickRate = (todayClickTimes * 1.f) / Constants.sUserInfoBean.getAd_reveal_num() * 100;
            Log.i(TAG_LIMIT, "同一广告点击次数=" + singleRewardAdClickTimes);
            Log.i(TAG_LIMIT, "展示数=" + Constants.sUserInfoBean.getAd_reveal_num() + " 点击数=" + todayClickTimes + " 点击率=" + todayClickRate);

            // 广告限制条件3，同一广告位点击多少次弹出限制提示，同一广告位点击多少次强制回到首页 接口配置
            if (mAdInfoEntity.getLimit3_SingleToastClickNum() > 0 && mAdInfoEntity.getLimit3_SingleMaxClickNum() > 0) {//广告限制条件3生效
                // Limit 3 compares with ==, so the toast and the return to the main screen each
                // fire once per ad, at exactly those click counts. If both configured counts are
                // equal, only the toast fires.
                if (singleRewardAdClickTimes == mAdInfoEntity.getLimit3_SingleToastClickNum()) {
                    ToastUtils.showLongToast("请勿频繁点击广告，否则无法领取红包");
                } else if (singleRewardAdClickTimes == mAdInfoEntity.getLimit3_SingleMaxClickNum()) {
                    Log.e(TAG_LIMIT, "广告限制条件3：单个广告点击数超过限制=" + singleRewardAdClickTimes);
                    exitApp(showRewardActivity);
                }
            }

            if (mAdInfoEntity.getLimit4_ShowNum() > 0 && mAdInfoEntity.getLimit4_MaxClickNum() > 0 && mAdInfoEntity.getLimit4_ToastClickNum() > 0) {//广告限制条件4生效
                 /*
                  * 展示数不超过limit4_ShowNum且点击数达到limit4_ToastClickNum时，弹出提示
                  * 展示数不超过limit4_ShowNum且点击数超过limit4_MaxClickNum时，禁止展示
                  * 展示数大于limit5_ShowNum点击率超过limit5_ToastClickPercent%时，弹出提示
                  * 展示数大于limit5_ShowNum点击率超过limit5_MaxClickPercent%时，禁止展示
                  */
                if (Constants.sUserInfoBean.getAd_reveal_num() <= mAdInfoEntity.getLimit4_ShowNum()) {
                    // Limit 4 applies while reveals are at most limit4_ShowNum. Example with show
                    // 10, toast 3 and max 5: the third click within ten reveals warns, and the
                    // fifth or any later one blocks ads.
                    if (todayClickTimes == mAdInfoEntity.getLimit4_ToastClickNum()) {
                        ToastUtils.showLongToast("请勿频繁点击广告，否则无法领取红包");
                    } else if (todayClickTimes >= mAdInfoEntity.getLimit4_MaxClickNum()) {
                        Log.e(TAG_LIMIT, "广告限制条件4：点击数超过50%=" + todayClickRate);
                        setAdCantShow();
                    }
                }
            }

            if (mAdInfoEntity.getLimit5_ShowNum() > 0 && mAdInfoEntity.getLimit5_MaxClickPercent() > 0 && mAdInfoEntity.getLimit5_ToastClickPercent() > 0) {//广告限制条件5生效
                // Limit 5 applies once reveals exceed limit5_ShowNum, and it uses the rate.
                // Example with toast 30 and max 50: a rate of 40 warns, and 50 or more blocks ads.
                if (Constants.sUserInfoBean.getAd_reveal_num() > mAdInfoEntity.getLimit5_ShowNum()) {
                    if (todayClickRate >= mAdInfoEntity.getLimit5_ToastClickPercent() && todayClickRate < mAdInfoEntity.getLimit5_MaxClickPercent()) {
                        ToastUtils.showLongToast("请勿频繁点击广告，否则无法领取红包");
                    } else if (todayClickRate >= mAdInfoEntity.getLimit5_MaxClickPercent()) {
                        Log.e(TAG_LIMIT, "广告限制条件5：点击数超过50%=" + todayClickRate);
                        setAdCantShow();
                    }
                }
            }

            // Limit 1 is the overall daily click cap. It is checked after the other limits, so a
            // click can show a toast and block ads in the same call.
            if (mAdInfoEntity.getMaxClickNum() > 0 && todayClickTimes >= mAdInfoEntity.getMaxClickNum()) {//广告限制条件1生效
                Log.e(TAG_LIMIT, "广告限制条件1：点击数超出限制=" + todayClickTimes);
                setAdCantShow();
            }
            EventBus.getDefault().post(new MessageEvent(MessageEvent.EventCode.RefreshDebugView));
        }
    }

    /**
     * 广告回调 -- 广告关闭回调
     */
    public static void onAdClosedHandler(AdInfoEntity.AdBean adBean) {
        // A reward close removes the shown ad, refills the cache if it is below target, resumes
        // background music and resolves the reward for the stored listener. It then stops the
        // install watcher and increments the persisted WatchRewardNumber count.
        if (adBean == null) {
            return;
        }

        Log.i(TAG_CallBack, "关闭广告 " + adBean.toString());
        switch (adBean.getType()) {
            case Reward:
                removeCachedRewardAd(adBean);
                if (cacheRewardAdList.size() < mAdInfoEntity.getConcurrentLoadNum()) {
                    reLoadRewardAds();
                }
                MyApplication.startBgm();
                returnIsGetReward(adBean);

                stopListenerNewInstallApp();

                NetWorkUtil.checkAli();
                Constants.WatchRewardNumber = SharedPreferencesUtil.getInt("WatchRewardNumber", 0);
                Constants.WatchRewardNumber++;
                SharedPreferencesUtil.putInt("WatchRewardNumber", Constants.WatchRewardNumber);
                break;
            case Splash:
                if (mSplashFl != null) {
                    mSplashFl.setVisibility(View.GONE);
                }
                AdConfigManager.intoGame();
                break;
            case Full://插屏广告
                removeCachedFullAd(adBean);
                if (cacheFullAdList.size() < mAdInfoEntity.getConcurrentLoadNum()) {
                    reLoadFullAds();
                }
                MyApplication.startBgm();
                //插屏广告播放完后有反应时间
                if (mAdInfoEntity.getFullAdIntervalTime() == 0) {
                    canShowFullAd = true;
                } else {
                    // getFullAdIntervalTime() is in seconds: a value of 5 blocks showFullVideoAd
                    // for 5000 ms. The Handler binds to the calling thread's Looper.
                    canShowFullAd = false;
                    new Handler().postDelayed(() -> canShowFullAd = true, mAdInfoEntity.getFullAdIntervalTime() * 1000L);
                }
                break;
            // A draw ad close also resolves the reward for the stored listener, using whatever
            // hadGet and hadResult were last recorded.
            case Draw:
                MyApplication.startBgm();
                returnIsGetReward(adBean);
                break;
            case Interaction:
                MyApplication.startBgm();
                break;
        }
    }

    /**
     * Written by the install watcher on its timer thread and read when a reward ad closes. It is
     * set to null at each reward show.
     */
    private static PackageInfo newAppInfo = null;//最新被安装的新应用
    private static AdInfoEntity.AdBean newAppAdBean = null;//最新被安装的新应用对应的广告信息
    /**
     * Installs detected today, persisted under the DailyOpenTimes key and compared with
     * getMaxDownloadNum().
     */
    public static int dailyInstallTimes = 0;
    private static Timer sCheckNewAppTimer = null;

    /**
     * Called by the install watcher once for each detected app. Example: with getMaxDownloadNum()
     * 3, the third detected install blocks ads.
     */
    public static void onOpenHandler() {
        dailyInstallTimes += 1;
        SharedPreferencesUtil.putInt("DailyOpenTimes", dailyInstallTimes);
        Log.e(TAG, "dailyOpenTimes=" + dailyInstallTimes);
        // 广告限制条件2，应用安装次数达到一定数量时禁止展示广告 接口配置
        if (mAdInfoEntity.getMaxDownloadNum() > 0 && dailyInstallTimes >= mAdInfoEntity.getMaxDownloadNum()) {//广告限制条件2生效
            Log.e(TAG_LIMIT, "广告限制条件2：安装数超出限制=" + dailyInstallTimes);
            setAdCantShow();
            EventBus.getDefault().post(new MessageEvent(MessageEvent.EventCode.RefreshDebugView));
        }
    }

    public static PackageInfo getNewAppInfo() {
        return newAppInfo;
    }

    /**
     * Any previous watcher is cancelled first, so only one polls at a time. The new one polls
     * AppUtils.getNewApp() every second from the moment of the show. The first non-null result is
     * reported with the bean stored by onAdShowHandler, stops the watcher, counts toward the
     * install limit, and is queued once per package name for the open watcher.
     */
    private static void startListenerNewInstallApp() {
        stopListenerNewInstallApp();
        AppUtils.refreshOldList();

        sCheckNewAppTimer = new Timer();
        //定时检测
        TimerTask checkNewAppTask = new TimerTask() {
            @Override
            public void run() {
                newAppInfo = AppUtils.getNewApp();
                if (newAppInfo != null) {
                    Log.e(TAG_APP, "安装了新应用");

                    NetWorkUtil.postADEvent(newAppAdBean, AD_ACTION_INSTALL);
                    stopListenerNewInstallApp();
                    onOpenHandler();
                    boolean isInList = false;
                    for (PackageInfo packageInfo : needOpenAppInfoList) {
                        if (packageInfo.packageName.equals(newAppInfo.packageName)) {
                            isInList = true;
                            break;
                        }
                    }
                    if (!isInList) {
                        needOpenAppInfoList.add(newAppInfo);
                    }
                }
            }
        };
        sCheckNewAppTimer.schedule(checkNewAppTask, 0, 1000);
    }

    /**
     * A cancelled Timer cannot be scheduled again, which is why the start method creates a new one
     * each time.
     */
    private static void stopListenerNewInstallApp() {
        if (sCheckNewAppTimer != null) {
            sCheckNewAppTimer.cancel();
        }
    }

    /**
     * 监听打开新应用
     */
    private static List<PackageInfo> needOpenAppInfoList = new CopyOnWriteArrayList<>();
    /**
     * Latest usage-stats query result, shared between passes of the open-app timer.
     */
    private static List<UsageStats> mUsageStatsList;
    private static String lastApp = "";

    /**
     * Every second, and only while an installed app is queued, queries usage stats for the last
     * second and takes the package with the latest last-used time as the most recent app. A queued
     * package that matches it is removed. The queue is a CopyOnWriteArrayList, so the install
     * timer can add to it while this timer iterates over a snapshot.
     */
    private static void startListenerOpenApp(final Context context) {
        final UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (needOpenAppInfoList.isEmpty()) {
                    return;
                }
                // 获得当前时间
                long time = System.currentTimeMillis();
                mUsageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, time - 1000, time);

                if (null != mUsageStatsList && !mUsageStatsList.isEmpty()) {
                    // A TreeMap keyed by last-used time sorts ascending, so lastKey() is the most
                    // recent entry. Entries with the same time replace one another.
                    SortedMap<Long, UsageStats> mySortedMap = new TreeMap<>();
                    for (UsageStats usageStats : mUsageStatsList) {
                        mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                    }
                    lastApp = mySortedMap.get(mySortedMap.lastKey()).getPackageName();

                    for (PackageInfo packageInfo : needOpenAppInfoList) {
                        Log.i(TAG_APP, "待打开的应用:" + packageInfo.packageName);
                        if (lastApp.equals(packageInfo.packageName)) {
                            Log.i(TAG_APP, "已打开");
                            needOpenAppInfoList.remove(packageInfo);
                            // 移除后不再遍历，避免并发修改异常
                            break;
                        }
                    }
                }
            }
        };
        timer.schedule(task, 0, 1000);
    }

    /**
     * Reports whether usage-stats access is allowed according to AppOpsManager. If the check
     * throws, the method returns true.
     */
    private static boolean checkPermission(Context context) {
        boolean granted = true;
        try {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), context.getPackageName());
            granted = mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
        }
        return granted;
    }

    /**
     * Opens the system usage-access settings for this package. The result returns to the
     * activity's onActivityResult with request code 7745.
     */
    private static void getPermission(Activity mainActivity) {
        Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
        intent.setData(Uri.parse("package:" + MyApplication.getContext().getPackageName()));
        int requestCode = 7745;
        mainActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * 工具
     */
    private static void exitApp(Activity activity) {
        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainActivity in the
        // task. A null or destroyed activity does nothing.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        // 回到首页
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Current ad gate. setCanShowAd below overrides any limit decision until the next code path
     * writes the flag.
     */
    public static boolean isCanShowAd() {
        return canShowAd;
    }

    public static void setCanShowAd(boolean canShowAd) {
        AdConfigManager.canShowAd = canShowAd;
    }
}
