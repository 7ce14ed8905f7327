/*
 * Binds red-bag entries to list rows whose icon and timer follow the remaining countdown: zero
 * means the bag can be opened, so the open icon shows and the timer is hidden.
 */
package com.qf.thdwj.adapters;

import android.content.Context;

import com.qf.thdwj.R;
import com.qf.thdwj.entitys.BPRedBagEntity;
import com.qf.thdwj.utils.TimeUtil;
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter;
import com.yuyh.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

public class BpRvAdapter extends EasyRVAdapter<BPRedBagEntity.BPBean> {

    public BpRvAdapter(Context context, List<BPRedBagEntity.BPBean> data) {
        super(context, data, R.layout.item_bp_rv_layout);
    }

    @Override
    protected void onBindData(EasyRVHolder holder, int position, BPRedBagEntity.BPBean bpBean) {
        // Any nonzero countdown shows the gray icon and the time left, which is passed to TimeUtil
        // as a count of seconds.
        if (bpBean.getCountdown() == 0) {
            holder.setImageResource(R.id.hb_iv, R.mipmap.small_red_open);
            holder.setVisible(R.id.time_tv, false);
        }else{
            holder.setImageResource(R.id.hb_iv, R.mipmap.btn_open_hb_gray);
            holder.setVisible(R.id.time_tv, true);
            holder.setText(R.id.time_tv, TimeUtil.getHMSFromSecond(bpBean.getCountdown()));
        }
    }
}
