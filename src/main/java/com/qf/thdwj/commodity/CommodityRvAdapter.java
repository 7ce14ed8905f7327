/*
 * Binds one product card of a RecyclerView: a square image, the title, the classification, the
 * price, and a coupon line whose amount is drawn larger.
 */
package com.qf.thdwj.commodity;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qf.thdwj.R;
import com.qf.thdwj.utils.DpiUtils;
import com.qf.thdwj.utils.GlideUtils;
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter;
import com.yuyh.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

public class CommodityRvAdapter extends EasyRVAdapter<ClassifyInfoEntity> {
    public CommodityRvAdapter(Context context, List<ClassifyInfoEntity> list, int... layoutIds) {
        super(context, list, layoutIds);
    }

    @Override
    protected void onBindData(EasyRVHolder viewHolder, int position, ClassifyInfoEntity item) {
        //每个单独对应的ITEM布局
        ImageView imageView = viewHolder.getView(R.id.mo_img);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // Two cards fit across the width minus 45 dp of gaps. For example, a 1080 px screen with
        // 45 dp at 135 px gives (1080 - 135) / 2 = 472 px, and the height equals the width.
        layoutParams.width = (DpiUtils.getWidth() - DpiUtils.dipTopx(45)) / 2;
        layoutParams.height = layoutParams.width;
        imageView.setLayoutParams(layoutParams);
        // The stored picture URL gets an "http:" scheme prefix before loading.
        String imgUrl = "http:" + item.getPict_url();
        GlideUtils.setRoundCorner(mContext, imageView, imgUrl, 5, true, true, false, false);

        viewHolder.setText(R.id.mo_tittle_tv, item.getTitle());
        viewHolder.setText(R.id.mo_tag_tv, item.getClassify());


        // Whole prices drop the fraction, as on the detail page: 3.0 shows as "3".
        if (NumberUtils.isInteger(item.getZk_final_price())) {
            viewHolder.setText(R.id.mo_price_tv, String.valueOf((int)item.getZk_final_price()));
        } else {
            viewHolder.setText(R.id.mo_price_tv, String.valueOf(item.getZk_final_price()));
        }

        String amount;
        if (NumberUtils.isInteger(item.getCoupon_amount())) {
            amount = String.format("领券立减 %s 元", (int)item.getCoupon_amount());
        } else {
            amount = String.format("领券立减 %s 元", item.getCoupon_amount());
        }
        SpannableString spannableString = new SpannableString(amount);
        // Enlarges the text from index 4 up to, but not including, the last character, which
        // covers the amount and its spaces. For amount 5 the text has 8 characters, so the span
        // covers indices 4 to 6.
        spannableString.setSpan(new AbsoluteSizeSpan(DpiUtils.dipTopx(16)), 4, amount.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView coupon = viewHolder.getView(R.id.coupon_tv);
        coupon.setText(spannableString);
    }
}
