/*
 * Holds app-wide audio and context state. onCreate stores the application context in a static
 * field first. It then sets up push and the WeChat API, and the static helpers read that context
 * afterwards. playWav lazily builds one shared SoundPool and caches each raw resource's sound id.
 * startBgm and stopBgm share one looping MediaPlayer that is created once and afterwards only
 * paused or restarted. The static helpers rely on onCreate having set sContext.
 */
package com.qf.thdwj;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.qf.thdwj.push.PushHelper;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

public class MyApplication extends Application {
    private static Context sContext;
    private static SoundPool sSoundPool;
    // raw 资源 id -> SoundPool 里的声音 id
    private static final SparseIntArray sSounds = new SparseIntArray();
    private static MediaPlayer sBgm;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Constants 的静态初始化要用到 context，必须最先设置
        sContext = this;
        PushHelper.preInit(this);
        // Full push initialisation runs only in the main process; other processes get only the
        // pre-init.
        if (PushHelper.isMainProcess(this)) {
            PushHelper.init(this);
        }
        Constants.wx_api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID, true);
        Constants.wx_api.registerApp(Constants.WX_APP_ID);
    }

    /**
     * 播放音效，第一次播放某个音效时先加载，加载完成后播放
     */
    public static void playWav(int rawResId) {
        if (sSoundPool == null) {
            sSoundPool = new SoundPool.Builder().setMaxStreams(5).build();
            sSoundPool.setOnLoadCompleteListener((pool, soundId, status) -> {
                // Status 0 means the load succeeded, so each newly loaded sound is played once
                // here; this is how the first playWav call for a resource is heard.
                if (status == 0) pool.play(soundId, 1f, 1f, 0, 0, 1f);
            });
        }
        // SparseIntArray returns 0 for a missing key, which is read as "never loaded": the sound
        // is loaded and the load listener plays it, while later calls play the cached id directly.
        int soundId = sSounds.get(rawResId);
        if (soundId != 0) {
            sSoundPool.play(soundId, 1f, 1f, 0, 0, 1f);
        } else {
            sSounds.put(rawResId, sSoundPool.load(sContext, rawResId, 1));
        }
    }

    /**
     * 背景音乐：没有单独的背景音乐资源，循环播放小音量的 click
     */
    public static void startBgm() {
        if (sBgm == null) {
            sBgm = MediaPlayer.create(sContext, R.raw.click);
            // MediaPlayer.create can return null; sBgm then stays null, so the next call tries to
            // create it again.
            if (sBgm == null) return;
            sBgm.setLooping(true);
            sBgm.setVolume(0.2f, 0.2f);
        }
        if (!sBgm.isPlaying()) sBgm.start();
    }

    public static void stopBgm() {
        // Pauses rather than releases, so startBgm resumes the same player.
        if (sBgm != null && sBgm.isPlaying()) sBgm.pause();
    }

    public static void sendUMEvent(String eventId) {
        MobclickAgent.onEvent(sContext, eventId);
    }
}
