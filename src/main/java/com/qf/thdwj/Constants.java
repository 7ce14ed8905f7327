/*
 * Holds the app's shared settings and global mutable state as static fields: fixed identifiers,
 * the live activity references, cached server entities and the counters for today's play time.
 * Other code reads and writes these fields directly, so every value is shared across the whole
 * process. A small set of static helpers works on that state. getTodayTotalTime and
 * synchronizationPlayTime keep the play-time total and its start stamp together and save the total
 * to preferences. The lookup helpers turn a 0-based position into the matching numbered getter on
 * a cached entity, and return 0 or null when the data is absent.
 */
package com.qf.thdwj;

import android.Manifest;

import androidx.appcompat.app.AppCompatActivity;

import com.qf.thdwj.activitys.MainActivity;
import com.qf.thdwj.activitys.RedBagGroupActivity;
import com.qf.thdwj.activitys.SplashActivity;
import com.qf.thdwj.entitys.BPRedBagEntity;
import com.qf.thdwj.entitys.ConfigEntity;
import com.qf.thdwj.entitys.DownloadEntity;
import com.qf.thdwj.entitys.InviteInfoEntity;
import com.qf.thdwj.entitys.OnlineSignEntity;
import com.qf.thdwj.entitys.RedBagListEntity;
import com.qf.thdwj.entitys.RobotEntity;
import com.qf.thdwj.entitys.UpdateEntity;
import com.qf.thdwj.entitys.UserInfoBean;
import com.qf.thdwj.utils.ACache;
import com.qf.thdwj.utils.LogUtil;
import com.qf.thdwj.utils.SharedPreferencesUtil;
import com.qf.thdwj.utils.TimeUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.List;

public class Constants {
    /**
     * 判断是否是测试模式，true显示debug界面，false隐藏
     */
    public static final boolean isTestModel = BuildConfig.DEBUG;
    /**
     * Fixed string value "1" kept under the name Android.
     */
    public static final String Android = "1";
    public static final String CHANNEL_FILE_NAME = "channel_file";
    public static final String ALIYUN_APPKEY = "YOUR_ALIYUN_APPKEY";
    public static final String APP_SECRET = "YOUR_APP_SECRET";
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String ANDROID_NET_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";


    public static final String JL_ID = "";//激励ID
    /**
     * *支付宝提现 */
    public static final String Ali_App_Id = "YOUR_ALIPAY_APP_ID";








    /**
     * Static references to live activities; they stay set until other code clears them, and
     * getActivity reads only the splash and main ones.
     */
    public static RedBagGroupActivity GroupActivity;
    public static String Channel = "base_channel";
    public static String City = "";
    public static SplashActivity SplashActivity;
    public static MainActivity MainActivity;
    public static AppCompatActivity TopActivity;
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    public static IWXAPI wx_api;
    public static int DialogCount = 0;
    public static UserInfoBean.InfoBean sUserInfoBean;
    /**
     * Created as soon as the class is first loaded, so any first use of Constants opens this
     * cache; its name is the package name followed by "_hbGameCache".
     */
    public static ACache sCaseACache = ACache.get(MyApplication.getContext(), MyApplication.getContext().getPackageName() + "_hbGameCache");

    /**
     * Requested as a group: storage write, phone state and fine location.
     */
    public static final String[] Permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};
    public static String sAliToken = "";
    /*
     * *GAME TOKEN */
    public static String sGameToken = "";
    public static String sUid = "";
    /**
     * 今日游戏开始的时间戳
     */
    public static long sTodayPlayStartTime = 0;
    public static int Dialog_Close_Delay_Time = 3000;

    public static int sTodayIntoTimes = 1;
    /**
     * 今日游戏时长(毫秒)
     */
    public static long sTodayPlayTime = 0;
    public static int WatchRewardNumber = 0;
    public static ConfigEntity sConfigBean = null;
    public static InviteInfoEntity sInviteInfoEntity = null;
    /**
     * 倒计时时长(分)
     */
    public static int sOnlineTime = 60;
    /**
     * Starts equal to sOnlineTime, 60 minutes, and is changed separately from it.
     */
    public static int sCurrOnlineTime = 60;

    public static RedBagListEntity sRedBagListBean = null;
    public static OnlineSignEntity sOnlineSignEntity = null;
    public static List<BPRedBagEntity.BPBean> sBPBeanList = null;
    public static UpdateEntity.DataBean sUpdateBean = null;
    public static RobotEntity sRobotEntity = null;
    public static DownloadEntity sDownloadEntity = null;
    /**
     * Two-element arrays that callers fill in; they start as zeros.
     */
    public static float[] floatLocation = new float[2];
    public static float[] float2Location = new float[2];
    /**
     * Float and int forms of the same 10000 scale, so callers can divide without casting.
     */
    public static final float RATIOF = 10000;
    public static final int RATIO = 10000;
    /**
     * 用于打开活动红包宝箱转动动画的标志
     */
    public static boolean PlayHbAnim = false;

    /**
     * 获取当前可用的Activity
     */
    public static AppCompatActivity getActivity() {
        // The splash activity wins when both are set; TopActivity and GroupActivity are never
        // consulted, so null is returned once neither of the two is set.
        if (SplashActivity != null) {
            return SplashActivity;
        } else if (MainActivity != null) {
            return MainActivity;
        }
        return null;
    }


    /**
     * 获取今天的游戏总时长
     */
    public static long getTodayTotalTime() {
        // Adds only the time since the last stamp and then resets the stamp, so repeated calls
        // never count the same span twice. For example, with a stamp of 1,000,000 and a current
        // time of 1,060,000, 60,000 ms is added. If the clock reads earlier than the stamp,
        // nothing is added but the stamp is still reset.
        long offsetTime = System.currentTimeMillis() - sTodayPlayStartTime;
        if (offsetTime > 0) {
            //累加之前的时间
            sTodayPlayTime += offsetTime;
            //记录到文件中
            SharedPreferencesUtil.putLong("today_total_time", sTodayPlayTime);
            LogUtil.i("在线时间(分)：" + TimeUtil.millisToMin(sTodayPlayTime));
        }

        //重新记录开始时间
        sTodayPlayStartTime = System.currentTimeMillis();
        //返回今日的总的时间戳
        return sTodayPlayTime;
    }


    /**
     * 同步游戏时长
     */
    public static void synchronizationPlayTime(int minute) {
        // Replaces the running total rather than adding to it, for example 5 minutes becomes
        // 300,000 ms, and the stamp reset that follows starts the next getTodayTotalTime span from
        // now.
        sTodayPlayTime = minute * 60 * 1000;
        //记录到文件中
        SharedPreferencesUtil.putLong("today_total_time", sTodayPlayTime);
        //重新记录开始时间
        sTodayPlayStartTime = System.currentTimeMillis();

    }


    /**
     * 获取在线福利红包的数额
     */
    public static int getOnlineCoinNumber(int position) {
        int coin = 0;
        // Without the cached list the result stays 0, the same value a missing entry or an
        // unmatched position gives.
        if (sRedBagListBean != null && sRedBagListBean.getList() != null) {
            try {
                // Positions 0 to 4 map to get_$1 to get_$5; any other position falls through and
                // returns 0.
                switch (position) {
                    case 0:
                        coin = sRedBagListBean.getList().getOnline().get_$1();
                        break;
                    case 1:
                        coin = sRedBagListBean.getList().getOnline().get_$2();
                        break;
                    case 2:
                        coin = sRedBagListBean.getList().getOnline().get_$3();
                        break;
                    case 3:
                        coin = sRedBagListBean.getList().getOnline().get_$4();
                        break;
                    case 4:
                        coin = sRedBagListBean.getList().getOnline().get_$5();
                        break;
                }
            } catch (Exception e) {
                //数据缺失时返回默认值
            }

        }

        return coin;
    }

    /**
     * 获取宝匣红包余额
     */
    public static int getBPCoinNumber(int position) {
        int coin = 0;
        if (sRedBagListBean != null && sRedBagListBean.getList() != null) {
            try {
                // Positions 0 to 9 map to get_$1 to get_$10, and only the first element of each
                // list is used; other positions return 0.
                switch (position) {
                    case 0:
                        coin = sRedBagListBean.getList().getFree().get_$1().get(0);
                        break;
                    case 1:
                        coin = sRedBagListBean.getList().getFree().get_$2().get(0);
                        break;
                    case 2:
                        coin = sRedBagListBean.getList().getFree().get_$3().get(0);
                        break;
                    case 3:
                        coin = sRedBagListBean.getList().getFree().get_$4().get(0);
                        break;
                    case 4:
                        coin = sRedBagListBean.getList().getFree().get_$5().get(0);
                        break;
                    case 5:
                        coin = sRedBagListBean.getList().getFree().get_$6().get(0);
                        break;
                    case 6:
                        coin = sRedBagListBean.getList().getFree().get_$7().get(0);
                        break;
                    case 7:
                        coin = sRedBagListBean.getList().getFree().get_$8().get(0);
                        break;
                    case 8:
                        coin = sRedBagListBean.getList().getFree().get_$9().get(0);
                        break;
                    case 9:
                        coin = sRedBagListBean.getList().getFree().get_$10().get(0);
                        break;
                }
            } catch (Exception e) {
                //数据缺失时返回默认值
            }

        }
        return coin;
    }

    /**
     * Maps positions 0 to 4 onto get_$1 to get_$5 of the cached sign-in entity; returns null when
     * that entity is not cached, the position is out of range, or a getter throws.
     */
    public static OnlineSignEntity.OnLineBean getItemBean(int position) {
        if (sOnlineSignEntity == null) {
            return null;
        }
        OnlineSignEntity.OnLineBean bean = null;
        try {
            switch (position) {
                case 0:
                    bean = sOnlineSignEntity.get_$1();
                    break;
                case 1:
                    bean = sOnlineSignEntity.get_$2();
                    break;
                case 2:
                    bean = sOnlineSignEntity.get_$3();
                    break;
                case 3:
                    bean = sOnlineSignEntity.get_$4();
                    break;
                case 4:
                    bean = sOnlineSignEntity.get_$5();
                    break;
            }
        } catch (Exception e) {
            //数据缺失时返回null
        }
        return bean;
    }

}
