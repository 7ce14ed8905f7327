package com.qf.thdwj.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.qf.thdwj.Constants;
import com.qf.thdwj.MessageEvent;
import com.qf.thdwj.entitys.DownloadEntity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUtil {
    // 最近下载完成的安装包
    private static File sApkFile;

    /**
     * 后台下载安装包，下载中发送进度（百分比，Float），完成时发送 100 并打开安装
     */
    public static void downloadApk(Activity activity, Uri uri, String fileName) {
        File dir = activity.getExternalFilesDir(null);
        File file = new File(dir != null ? dir : activity.getFilesDir(), fileName);
        DownloadEntity offer = Constants.sDownloadEntity;
        // 0% 排在主线程上已提交的显示进度弹框之后，弹框注册后才收得到
        new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(new MessageEvent(MessageEvent.EventCode.Refresh_Download_Progress, 0f)));
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
                long total = conn.getContentLength();
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int n, last = -1;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        int pro = total > 0 ? (int) (done * 100 / total) : 0;
                        if (pro != last && pro < 100) {
                            last = pro;
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.EventCode.Refresh_Download_Progress, (float) pro));
                        }
                    }
                } finally {
                    conn.disconnect();
                }
                sApkFile = file;
                // 只有试玩的安装包算下载完成（版本更新也走这里）
                if (offer != null && uri.toString().equals(offer.getData().getLink())) offer.setHadDownload(true);
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EventCode.Refresh_Download_Progress, 100f));
                activity.runOnUiThread(() -> installApk(activity));
            } catch (Exception e) {
                LogUtil.e("downloadApk: " + e);
                ToastUtils.showToast("下载失败");
            }
        }).start();
    }

    /**
     * 打开系统安装界面（requestCode 7754），先记下已安装应用供 AppUtils.getNewApp 对比
     */
    public static void installApk(Activity activity) {
        AppUtils.refreshOldList();
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", sApkFile) : Uri.fromFile(sApkFile);
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        activity.startActivityForResult(intent, 7754);
    }
}
