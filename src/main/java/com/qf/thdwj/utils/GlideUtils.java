package com.qf.thdwj.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class GlideUtils {

    public static void setPic(Context context, ImageView iv, String url) {
        Glide.with(context).load(url).into(iv);
    }

    public static void setPic(Context context, ImageView iv, int resId) {
        Glide.with(context).load(resId).into(iv);
    }

    /**
     * 圆角图片，radius 单位 dp
     */
    public static void setRoundCorner(Context context, ImageView iv, String url, int radius) {
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(DpiUtils.dipTopx(radius))).into(iv);
    }

    public static void setRoundCorner(Context context, ImageView iv, int resId, int radius) {
        Glide.with(context).load(resId).transform(new CenterCrop(), new RoundedCorners(DpiUtils.dipTopx(radius))).into(iv);
    }

    /**
     * 只有选中的角是圆角
     */
    public static void setRoundCorner(Context context, ImageView iv, String url, int radius, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        float r = DpiUtils.dipTopx(radius);
        Glide.with(context).load(url).transform(new CenterCrop(),
                new GranularRoundedCorners(topLeft ? r : 0, topRight ? r : 0, bottomRight ? r : 0, bottomLeft ? r : 0)).into(iv);
    }
}
