package com.qf.thdwj.utils;

import android.content.Context;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {

    /**
     * 读取 APK 中名为 fileName 的文件（根目录或任一目录下，如 META-INF/），失败返回 ""
     */
    public static String getChannelJsonDataFromApk(Context context, String fileName) {
        try (ZipFile zip = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.getName().equals(fileName) || entry.getName().endsWith("/" + fileName)) {
                    try (InputStream in = zip.getInputStream(entry)) {
                        return AppUtils.readText(in);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("getChannelJsonDataFromApk: " + e);
        }
        return "";
    }
}
