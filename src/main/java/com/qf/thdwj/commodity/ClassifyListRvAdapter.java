/*
 * Binds one product entity into a list row: a rounded-corner image, title, category tag,
 * discounted price, struck-through original price, and a coupon line whose amount is drawn larger.
 * Each price and the coupon amount are shown as a whole number when NumberUtils.isInteger accepts
 * the value. Otherwise the value's default text form is used.
 */
package com.qf.thdwj.commodity;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.qf.thdwj.R;
import com.qf.thdwj.utils.DpiUtils;
import com.qf.thdwj.utils.GlideUtils;
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter;
import com.yuyh.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

public class ClassifyListRvAdapter extends EasyRVAdapter<ClassifyInfoEntity> {

    public ClassifyListRvAdapter(Context context, List<ClassifyInfoEntity> infos, int... layoutIds) {
        super(context, infos, layoutIds);
    }

    @Override
    protected void onBindData(EasyRVHolder holder, int position, ClassifyInfoEntity entity) {
        ImageView imageView =  holder.getView(R.id.mo_img);
        // The stored picture URL gets the http: scheme prepended before it is handed to Glide.
        String picUrl = "http:"+entity.getPict_url();
        GlideUtils.setRoundCorner(mContext,imageView,picUrl,5);

        holder.setText(R.id.mo_tittle_tv,entity.getTitle());
        holder.setText(R.id.mo_tag_tv,entity.getClassify());
        if (NumberUtils.isInteger(entity.getZk_final_price())){
            // The int cast drops the fractional part, so a price of 12.0 shows as 12 rather than
            // 12.0.
            holder.setText(R.id.mo_price_tv, String.valueOf((int) entity.getZk_final_price()));
        }else {
            holder.setText(R.id.mo_price_tv, String.valueOf(entity.getZk_final_price()));
        }

        TextView view = holder.getView(R.id.mo_real_price_tv);
        // OR-ing the flag keeps the paint's other flags, and applying it again on a recycled row
        // changes nothing.
        view.getPaint().setFlags(view.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        if (NumberUtils.isInteger(entity.getReserve_price())){
            holder.setText(R.id.mo_real_price_tv, "原价 "+(int) entity.getReserve_price());
        }else {
            holder.setText(R.id.mo_real_price_tv, "原价 "+entity.getReserve_price());
        }

        String couponStr;
        if (NumberUtils.isInteger(entity.getCoupon_amount())){
            couponStr = String.format("领券再减 %s 元", (int)entity.getCoupon_amount());
        }else {
            couponStr = String.format("领券再减 %s 元", entity.getCoupon_amount());
        }
        SpannableString spannableString = new SpannableString(couponStr);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DpiUtils.dipTopx(16));
        // The span starts at index 4, the space after the four-character prefix, and stops before
        // the final 元. For "领券再减 5 元" (length 8) it covers indices 4 to 6: the amount and the
        // spaces around it.
        spannableString.setSpan(absoluteSizeSpan,4,couponStr.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView)holder.getView(R.id.coupon_tv)).setText(spannableString);
    }

}
