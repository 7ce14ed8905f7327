/*
 * Builds a grid of withdrawal amount cells, three per row, with one cell selected. The selected
 * cell's message is copied into an outside TextView set through setCanTxTv, shown green when the
 * message reads as withdrawable and red otherwise. A click plays a sound, stores the position and
 * rebinds all rows so the highlight moves.
 */
package com.qf.thdwj.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qf.thdwj.MyApplication;
import com.qf.thdwj.R;
import com.qf.thdwj.entitys.WithdrawListEntity;
import com.qf.thdwj.utils.DpiUtils;
import com.qf.thdwj.utils.ViewUtils;
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter;
import com.yuyh.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

public class WithdrawRvAdapter extends EasyRVAdapter<WithdrawListEntity.InfoBean> {

    private int select_index = 0;
    /**
     * This must be set before binding, because the row at select_index (the first row by default)
     * writes to it with no null check.
     */
    private TextView canTxTv;

    public void setCanTxTv(TextView canTxTv) {
        this.canTxTv = canTxTv;
    }

    public int getSelect_index() {
        return select_index;
    }

    public WithdrawRvAdapter(Context context, List<WithdrawListEntity.InfoBean> data) {
        super(context, data, R.layout.item_withdraw);
    }

    @Override
    protected void onBindData(EasyRVHolder holder, int position, WithdrawListEntity.InfoBean amount) {
        View root_view = holder.getView(R.id.root_view);
        ViewGroup.LayoutParams layoutParams = root_view.getLayoutParams();
        // Sized like the invite grid but with 120dp taken off the screen width; the height is
        // width * 104 / 194 in integer math.
        layoutParams.width = (DpiUtils.getWidth() - DpiUtils.dipTopx(120)) / 3;
        layoutParams.height = layoutParams.width * 104 / 194;
        root_view.setLayoutParams(layoutParams);
        // Amounts are in units of 1/10000. For a total below 1 the cast gives 0, the float
        // remainder is NaN, and NaN != 0 is true, so 5000 (0.5) takes the decimal format.
        float total = (float)amount.getAmount()/10000;
        boolean isDecimal = total % (int) total != 0;
        if (isDecimal) {
            holder.setText(R.id.withdraw_number_tv, String.format(mContext.getString(R.string.withdraw), total));
        }else{
            holder.setText(R.id.withdraw_number_tv, String.format(mContext.getString(R.string.withdraw2), (int)total));
        }

        root_view.setOnClickListener(v -> {
            MyApplication.playWav(R.raw.click);
            select_index = position;
            notifyDataSetChanged();
        });

        holder.setVisible(R.id.tips_rl, true);
        ViewUtils.setViewTranslationAnim(holder.getView(R.id.tips_rl), -20, 1500);
        // Whether a cell can be withdrawn is read from its message text, which must contain both
        // "可" and "提现". The tip bubble animates on every row; only its icon depends on this check.
        boolean canTx = amount.getMsg().contains("可") && amount.getMsg().contains("提现");
        if (canTx) {
            holder.setVisible(R.id.tips_iv, true);
            holder.setImageResource(R.id.tips_iv, R.mipmap.tixian);
        }else{
            holder.setVisible(R.id.tips_iv, false);
        }

        if (select_index == position) {
            canTxTv.setText(amount.getMsg());
            canTxTv.setTextColor(ContextCompat.getColor(mContext, canTx ? R.color.green : R.color.red));
            holder.setImageResource(R.id.bg, R.drawable.shape_tx_tab_1);
            holder.setTextColor(R.id.withdraw_number_tv, ContextCompat.getColor(mContext, R.color.colorAccent));
        }else{
            holder.setImageResource(R.id.bg, R.drawable.shape_tx_tab_2);
            holder.setTextColor(R.id.withdraw_number_tv, ContextCompat.getColor(mContext, R.color.blue));
        }
    }
}
