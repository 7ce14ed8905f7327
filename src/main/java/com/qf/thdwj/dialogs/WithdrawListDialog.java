/*
 * Shows the user's red-packet balance and a three-column grid of withdrawal amounts taken from a
 * WithdrawListEntity that must be supplied before the dialog is created, and sends the selected
 * amount when the button is pressed. The grid adapter and the click handler both hold the entity's
 * info list, so the Refresh_UserInfo handler refills that same list in place and notifies the
 * adapter. The dialog stays open after a withdrawal so the refreshed balance is visible.
 */
package com.qf.thdwj.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qf.thdwj.Constants;
import com.qf.thdwj.MessageEvent;
import com.qf.thdwj.MyApplication;
import com.qf.thdwj.R;
import com.qf.thdwj.adapters.WithdrawRvAdapter;
import com.qf.thdwj.entitys.WithdrawListEntity;
import com.qf.thdwj.fragments.BaseDialogFragment;
import com.qf.thdwj.interfaces.NetWorkListener;
import com.qf.thdwj.network.NetWorkUtil;
import com.qf.thdwj.utils.ToastUtils;
import com.qf.thdwj.utils.ViewUtils;

import java.util.List;

/**
 * 提现列表：余额、金额格子和提现按钮。提现成功后 NetWorkUtil 刷新用户信息，余额和金额格子随 Refresh_UserInfo 更新。
 */
public class WithdrawListDialog extends BaseDialogFragment {

    /**
     * Must be set through setWithdrawListEntity before onCreateDialog runs, because that method
     * dereferences it; its info list is the adapter's backing list.
     */
    private WithdrawListEntity mWithdrawListEntity;
    private TextView scoreTv;
    private WithdrawRvAdapter adapter;

    public static WithdrawListDialog getNewInstance() {
        return new WithdrawListDialog();
    }

    public void setWithdrawListEntity(WithdrawListEntity withdrawListEntity) {
        mWithdrawListEntity = withdrawListEntity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_withdraw_list, null);
        setContentView(R.style.MyDialog);
        setBannerFl((RelativeLayout) rootView);
        scoreTv = contentView.findViewById(R.id.withdraw_score_tv);
        // refreshScore reads Constants.sUserInfoBean, so user info must already be loaded when the
        // dialog opens.
        refreshScore();
        List<WithdrawListEntity.InfoBean> list = mWithdrawListEntity.getInfo();
        adapter = new WithdrawRvAdapter(getActivity(), list);
        adapter.setCanTxTv(contentView.findViewById(R.id.can_tx_tv));
        RecyclerView rv = contentView.findViewById(R.id.withdraw_rv);
        rv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rv.setAdapter(adapter);
        contentView.findViewById(R.id.withdraw_btn).setOnClickListener(v -> {
            if (ViewUtils.isNotRepeatClick()) {
                MyApplication.playWav(R.raw.click);
                // The amount is read from the adapter's selected index in the same list the grid
                // shows. It is in 1/10000 yuan, so an entry with amount 3000 requests 0.3 yuan.
                NetWorkUtil.withdraw(list.get(adapter.getSelect_index()).getAmount(), new NetWorkListener() {
                    @Override
                    public void fail(String msg) {
                        ToastUtils.showToast(msg);
                    }

                    @Override
                    public void success(Object o) {
                        // The dialog is not dismissed here; the balance and the grid update
                        // through eventBusCall once NetWorkUtil posts Refresh_UserInfo.
                        ToastUtils.showToast(String.valueOf(o));
                    }
                });
            }
        });
        return mDialog;
    }

    private void refreshScore() {
        int score = Constants.sUserInfoBean.getScore();
        // The score is shown raw and also converted to yuan by dividing by Constants.RATIOF, with
        // two decimals.
        scoreTv.setText(String.format("我的红包：%d（约%.2f元）", score, score / Constants.RATIOF));
    }

    @Override
    public void eventBusCall(MessageEvent event) {
        // The scoreTv check skips events that arrive before onCreateDialog has bound the views.
        if (event.getCode() == MessageEvent.EventCode.Refresh_UserInfo && scoreTv != null) {
            refreshScore();
            // 金额格子的“可提现”由服务器按余额给出，余额变了就重取
            NetWorkUtil.getWithdrawList(entity -> {
                // A null entity means the request failed, and the old amounts stay in place.
                if (entity != null) {
                    // The list is refilled in place rather than replaced, because the adapter and
                    // the click handler hold this list object.
                    mWithdrawListEntity.getInfo().clear();
                    mWithdrawListEntity.getInfo().addAll(entity.getInfo());
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
