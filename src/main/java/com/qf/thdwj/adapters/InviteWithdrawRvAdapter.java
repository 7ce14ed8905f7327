/*
 * Lays out withdrawal amounts as a grid of three cells per row and tracks one selected cell. Each
 * amount is compared with the inviter balance in Constants.sInviteInfoEntity to decide whether a
 * withdrawable tip is shown. Clicking a cell stores its position and rebinds every row, so each
 * background is redrawn from select_index.
 */
package com.qf.thdwj.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.qf.thdwj.Constants;
import com.qf.thdwj.R;
import com.qf.thdwj.entitys.InviteTxListEntity;
import com.qf.thdwj.utils.DpiUtils;
import com.qf.thdwj.utils.ViewUtils;
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter;
import com.yuyh.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

public class InviteWithdrawRvAdapter extends EasyRVAdapter<InviteTxListEntity.DataBean> {
    /**
     * Set to true when a bound row passes the balance check; isCanTx reports it.
     */
    private boolean canTx = false;
    private int select_index = 0;

    public int getSelect_index() {
        return select_index;
    }

    public boolean isCanTx() {
        return canTx;
    }

    public InviteWithdrawRvAdapter(Context context, List<InviteTxListEntity.DataBean> data) {
        super(context, data, R.layout.item_withdraw);
    }

    @Override
    protected void onBindData(EasyRVHolder holder, int position, InviteTxListEntity.DataBean amount) {
        View root_view = holder.getView(R.id.root_view);
        ViewGroup.LayoutParams layoutParams = root_view.getLayoutParams();
        // Cell width is a third of the screen width less 80dp, and the height keeps a 194:104
        // ratio in integer math, so a 300px cell is 160px tall.
        layoutParams.width = (DpiUtils.getWidth() - DpiUtils.dipTopx(80)) / 3;
        layoutParams.height = layoutParams.width * 104 / 194;
        root_view.setLayoutParams(layoutParams);
        // Amounts are stored in units of 1/10000: 15000 becomes 1.5, which leaves a remainder by 1
        // and takes the decimal format, while 20000 becomes 2.0 and prints as the whole number 2.
        float total = (float)amount.getAmount()/10000;
        boolean isDecimal = total % (int) total != 0;
        if (isDecimal) {
            holder.setText(R.id.withdraw_number_tv, String.format(mContext.getString(R.string.withdraw), total));
        }else{
            holder.setText(R.id.withdraw_number_tv, String.format(mContext.getString(R.string.withdraw2), (int)total));
        }

        holder.setOnClickListener(R.id.root_view, v -> {
            select_index = position;
            notifyDataSetChanged();
        });

        // The balance must be strictly greater than the cell amount, so a balance equal to it
        // hides the tip.
        boolean canTx = Constants.sInviteInfoEntity.getData().getAmount() > total;

        if (canTx) {
            this.canTx = true;
            holder.setVisible(R.id.tips_rl, true);
            holder.setImageResource(R.id.tips_iv, R.mipmap.tips_green);
            holder.setText(R.id.tips_tv, "可提现");
            ViewUtils.setViewTranslationAnim(holder.getView(R.id.tips_rl), -20, 1500);
        }else{
            holder.setVisible(R.id.tips_rl, false);
        }

        if (select_index == position) {
            holder.setImageResource(R.id.bg, R.mipmap.my_hb_tx_box2);
            holder.setTextColor(R.id.withdraw_number_tv, ContextCompat.getColor(mContext, R.color.white));
        }else{
            holder.setImageResource(R.id.bg, R.mipmap.my_hb_tx_box1);
            holder.setTextColor(R.id.withdraw_number_tv, ContextCompat.getColor(mContext, R.color.blue));
        }
    }
}
