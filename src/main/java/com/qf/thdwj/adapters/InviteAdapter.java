/*
 * Binds invited sub-users to share rows, and renders a null list entry as an invite placeholder
 * cell.
 */
package com.qf.thdwj.adapters;

import android.content.Context;

import com.qf.thdwj.R;
import com.qf.thdwj.entitys.InviteInfoEntity;
import com.qf.thdwj.utils.GlideUtils;
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter;
import com.yuyh.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

public class InviteAdapter extends EasyRVAdapter<InviteInfoEntity.DataBean.SubUserBean> {


    public InviteAdapter(Context context, List<InviteInfoEntity.DataBean.SubUserBean> subUserBeans) {
        super(context, subUserBeans, R.layout.item_share_layout);
    }

    @Override
    protected void onBindData(EasyRVHolder holder, int position, InviteInfoEntity.DataBean.SubUserBean item) {
        // Null entries are handled: the else branch fills the row with the invite icon and prompt,
        // and clears the name so a recycled row keeps no earlier user.
        if (item != null) {
            holder.setText(R.id.user_name, item.getUsername());
            // The amount is scaled by 10000 and truncated, so 0.5 shows as 5000.
            holder.setText(R.id.today_earnings, "今日：" + (int)(item.getAmount()* 10000));
            GlideUtils.setPic(mContext, holder.getView(R.id.user_avatar_iv), item.getHead_img_url());
        }else{
            holder.setText(R.id.today_earnings, "点击邀请");
            holder.setText(R.id.user_name, "");
            GlideUtils.setPic(mContext, holder.getView(R.id.user_avatar_iv), R.mipmap.invite_icon);
        }
    }
}
